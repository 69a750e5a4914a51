/*
 * Lets the user pick how to bind a card. Each handler starts BindCardActivity for a result with
 * request code 0 and a "bindCardType" of 0 (phone), 1 (identity number) or 2 (card number). The
 * bind callbacks set result code 1 after a successful bind, and this activity then finishes too,
 * so going back does not show this menu again.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class JudgeBindCardActivity extends AppCompatActivity {
    public void back(View view) {
        finish();
    }

    //手机号
    public void bindCardByPhone(View v) {
        Intent intent = new Intent(this, BindCardActivity.class);
        intent.putExtra("bindCardType", 0);
        startActivityForResult(intent,0);
    }

    //身份证号
    public void bindCardByIdentity(View v) {
        Intent intent = new Intent(this, BindCardActivity.class);
        intent.putExtra("bindCardType", 1);
        startActivityForResult(intent,0);
    }

    //卡号
    public void bindCardByCardNo(View v) {
        Intent intent = new Intent(this, BindCardActivity.class);
        intent.putExtra("bindCardType", 2);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 closes this screen. Any other result, such as a plain back press from
        // the bind screen, leaves the menu open for another try.
        if (resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish is called after super.onBackPressed.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge_bind_card);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ToolbarUtils.setBackNavigation(this);
    }
}
