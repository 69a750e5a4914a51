/*
 * Sets the card consumption list layout, then sets up back navigation on its toolbar through
 * ToolbarUtils, after the layout is in place.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class CardComsumeListActivity extends AppCompatActivity {

    /**
     * 初始化Window
     */
    private void initWindow() {
        ToolbarUtils.setBackNavigation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_comsume_list);
        initWindow();
    }
}
