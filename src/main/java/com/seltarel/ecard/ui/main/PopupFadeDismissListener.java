/*
 * When the popup closes, the main layout fades from half to full opacity, and fillAfter keeps the
 * opaque end state once the animation ends.
 */
package com.seltarel.ecard.ui.main;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

/**
 * 弹窗消失监听器
 */
class PopupFadeDismissListener implements PopupWindow.OnDismissListener{

    final GridChekActivity activity;
    PopupFadeDismissListener(GridChekActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F,1F);
        alphaAnimation.setFillAfter(true);
        activity.mainLayout.startAnimation(alphaAnimation);
    }
}
