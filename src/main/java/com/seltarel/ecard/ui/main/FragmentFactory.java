/*
 * Maps a tab position to a new fragment: 0 gives IntroduceFragment, 1 SignCardFragment, 2
 * UnSignCardFragment and 3 SetFragment.
 */
package com.seltarel.ecard.ui.main;

import android.support.v4.app.Fragment;

/**
 * Fragment工厂
 */
public class FragmentFactory {

    /**
     * Each call builds a fresh instance; any position outside 0 to 3 returns null, so callers must
     * check.
     */
    public static Fragment createFragment(int position){
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new IntroduceFragment();
                break;
            case 1:
                fragment = new SignCardFragment();
                break;
            case 2:
                fragment = new UnSignCardFragment();
                break;
            case 3:
                fragment = new SetFragment();
                break;
        }
        return fragment;
    }
}
