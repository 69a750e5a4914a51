/*
 * Click listener that opens FixNickNamActivity from the held CountInfoActivity, with the launcher
 * flag set to false.
 */
package com.seltarel.ecard.ui.user;

import android.view.View;

import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

class NickNameClickListener implements View.OnClickListener {
    final CountInfoActivity countInfoActivity;

    NickNameClickListener(CountInfoActivity countInfoActivity) {
        this.countInfoActivity = countInfoActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivity(countInfoActivity, FixNickNamActivity.class, false);
    }
}
