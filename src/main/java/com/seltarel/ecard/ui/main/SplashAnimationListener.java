/*
 * Once the splash animation ends, it launches IndexActivity through ActivityLauncher with the
 * boolean flag set to true. Start and repeat events are ignored.
 */
package com.seltarel.ecard.ui.main;

import android.view.animation.Animation;

import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ActivityLauncher.startActivity(activity, IndexActivity.class, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
