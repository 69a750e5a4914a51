/*
 * Shows the news fragment's second child page and mirrors the first tab's styling: the second tab
 * becomes red with white text, and the first becomes white with red text.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Color;
import android.view.View;

class SecondTabClickListener implements View.OnClickListener {


    final NewsFragment fragment;

    SecondTabClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchFragment(fragment.getChildFragmentManager(), 1);
        fragment.newsButton.setBackgroundColor(Color.rgb(255, 255, 255));
        fragment.newsButton.setTextColor(Color.rgb(231, 0, 16));
        // Must come after setBackgroundColor, because setBackground replaces that white fill with
        // the stroke drawable.
        fragment.newsButton.setBackground(fragment.strokeDrawable);
        fragment.noticeButton.setBackgroundColor(Color.rgb(231, 0, 16));
        fragment.noticeButton.setTextColor(Color.rgb(255, 255, 255));

    }
}
