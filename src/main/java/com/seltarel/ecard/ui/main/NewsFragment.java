/*
 * Two-tab screen whose news and notice buttons switch the single container main_fra between
 * FirstFragment and SecondeFragment. onCreateView inflates the layout and wires the back
 * navigation. onActivityCreated then styles the buttons, shows the first fragment and installs the
 * tab click listeners, which call switchFragment. Each child fragment is created and added on its
 * first selection and afterwards is only hidden and shown, so its state survives tab switches.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class NewsFragment extends Fragment {
    Button newsButton;                      //=========两个TAB=============
    Button noticeButton;
    FirstFragment firstFragment;
    SecondeFragment secondFragment;
    GradientDrawable strokeDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_news, container, false);
        ToolbarUtils.setBackNavigationInView(view);
            return view;
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons are found through the activity's view tree, not this fragment's view, so
        // their ids must be present there by the time onActivityCreated runs.
        newsButton = getActivity().findViewById(R.id.news);
        noticeButton = getActivity().findViewById(R.id.notice);
        newsButton.setBackgroundColor(Color.rgb(231,0,16));
        newsButton.setTextColor(Color.rgb(255,255,255));
        noticeButton.setBackgroundColor(Color.rgb(255,255,255));
        noticeButton.setTextColor(Color.rgb(231,0,16));
        // This stroke drawable replaces the white background color set just before, leaving the
        // notice tab with a 1 pixel red outline and no fill colour.
        strokeDrawable = new GradientDrawable();                                 //修改第二个TAB的样式
        strokeDrawable.setStroke(1, Color.rgb(231, 0, 16));
        noticeButton.setBackground(strokeDrawable);
        switchFragment(getChildFragmentManager(),0);             //设置为默认显示的fragment
        newsButton.setOnClickListener(new FirstTabClickListener(this));                     //设置TAB的点击事件
        noticeButton.setOnClickListener(new SecondTabClickListener(this));
    }
        /**
         * Runs one transaction that hides every child already created and then shows the selected
         * one. An index other than 0 or 1 leaves both children hidden.
         */
        void switchFragment(FragmentManager fm,  int index) {                //========设置Fragment的显示
            FragmentTransaction transaction = fm.beginTransaction();
            hideFragments(transaction);
            switch (index) {
                case 0:
                    if (firstFragment == null) {
                        firstFragment = new FirstFragment();
                        transaction.add(R.id.main_fra, firstFragment);
                    }
                    transaction.show(firstFragment);
                    break;
                case 1:
                    // The second fragment is added once and reused on later switches, like the first.
                    if (secondFragment == null) {
                        secondFragment = new SecondeFragment();
                        transaction.add(R.id.main_fra, secondFragment);
                    }
                    transaction.show(secondFragment);
                    break;
            }
            transaction.commit();
        }
    /**
     * The null checks let this run before either child has been created, as on the first call from
     * onActivityCreated.
     */
    private void hideFragments(FragmentTransaction transaction) {                  //=========隐藏Fragment
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
    }
}
