/*
 * Handles a tap on the area tab: it switches the activity to page 0, highlights the area label and
 * arrow while resetting the type ones, then opens the area popup.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.SpUtils;

/**
 * 地区按钮点击监听
 */
class AreaTabClickListener implements View.OnClickListener {

    final GridChekActivity activity;

    AreaTabClickListener(GridChekActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logs the area id currently saved in preferences, for debugging.
        Log.i("appdebug", "area2="+ SpUtils.getAreaId(activity));
        activity.pageIndex = 0;
        activity.switchFragment(activity.pageIndex);
        activity.allAreaText.setTextColor(Color.rgb(231, 0, 16));
        activity.partAreaText.setTextColor(Color.rgb(0, 0, 0));
        activity.rotateArrow(activity.allAreaImage);
        // The type arrow gets wrap-content width, full height and a left margin of 4 pixels;
        // TypeTabClickListener gives the area arrow the same params when the other tab is chosen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(4, 0, 0, 0);
        activity.partAreaImage.setLayoutParams(layoutParams);
        activity.allAreaImage.setImageResource(R.drawable.up_arrow_red);
        activity.partAreaImage.setImageResource(R.drawable.down_arrow_gray);
        activity.showAreaPopup();
    }
}
