/*
 * Handles a tap on the type tab: it switches the activity to page 1, highlights the type label and
 * arrow while the area label turns black and its arrow is reset, then opens the type popup.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.seltarel.ecard.R;

/**
 * 类型按钮点击监听
 */
class TypeTabClickListener implements View.OnClickListener {

    final GridChekActivity activity;
    TypeTabClickListener(GridChekActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // pageIndex is set first because switchFragment is passed that field.
        activity.pageIndex=1;
        activity.switchFragment(activity.pageIndex);
        activity.allAreaText.setTextColor(Color.rgb(0, 0, 0));
        activity.partAreaText.setTextColor(Color.rgb(231, 0, 16));
        activity.rotateArrow(activity.partAreaImage);
        // The area arrow gets wrap-content width, full height and a 4-pixel left margin, mirroring
        // what AreaTabClickListener does to the type arrow.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(4, 0, 0, 0);
        activity.allAreaImage.setLayoutParams(layoutParams);
        activity.partAreaImage.setImageResource(R.drawable.up_arrow_red);
        activity.allAreaImage.setImageResource(R.drawable.down_arrow_gray);
        activity.showTypePopup();
    }
}
