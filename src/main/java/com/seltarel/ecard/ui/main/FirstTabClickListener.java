/*
 * Shows the news fragment's first child page and swaps the two tab buttons' looks: the first tab
 * becomes red with white text, and the second becomes white with red text.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Color;
import android.view.View;

class FirstTabClickListener implements View.OnClickListener {


    final NewsFragment fragment;

    FirstTabClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchFragment(fragment.getChildFragmentManager(), 0);
        fragment.newsButton.setBackgroundColor(Color.rgb(231, 0, 16));
        fragment.newsButton.setTextColor(Color.rgb(255, 255, 255));

        fragment.noticeButton.setBackgroundColor(Color.rgb(255, 255, 255));
        fragment.noticeButton.setTextColor(Color.rgb(231, 0, 16));
        // setBackground replaces the white colour set two lines above with the stroke drawable, so
        // these calls must stay in this order for the outline to show.
        fragment.noticeButton.setBackground(fragment.strokeDrawable);
    }
}
