/*
 * Closes the activity's popup window on the first press of the menu key, and consumes that press
 * even when no popup is showing.
 */
package com.seltarel.ecard.ui.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * 菜单键关闭弹窗监听器
 */

class ActivityMenuKeyListener implements View.OnKeyListener{

    final GridChekActivity activity;
    ActivityMenuKeyListener(GridChekActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN counts, so held-key repeats and the key release fall through
        // to the false return and are left to other handlers.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
            return true;
        }
        return false;
    }
}
