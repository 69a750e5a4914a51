/*
 * When the popup closes, it fades the activity's main layout from half to full opacity, and
 * setFillAfter keeps the final opaque state once the animation ends.
 */
package com.seltarel.ecard.ui.main;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final GridChekActivity activity;

    PopupDismissListener(GridChekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setFillAfter(true);
        activity.mainLayout.startAnimation(animation);
    }
}
