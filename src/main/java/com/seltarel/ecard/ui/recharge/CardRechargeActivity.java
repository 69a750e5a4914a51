/*
 * Runs an NFC card recharge screen. onCreate converts the requested amount, builds a progress
 * dialog and then sets up an NfcForegroundHelper, whose onPause and onResume calls follow the
 * activity lifecycle. Each intent that carries an NFC tag creates a fresh NFCReader, including the
 * intent that launched the activity.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.NFCReader;

public class CardRechargeActivity extends AppCompatActivity {

    private int amount;
    private NfcForegroundHelper nfcDispatcher;
    private MyProgressDialog progressDialog;
    private NFCReader nfcReader;
    private void initNfc() {
        nfcDispatcher = new NfcForegroundHelper(this);
        // Sends the launch intent through the same path as later intents, so a tag that started
        // the activity is handled too.
        onNewIntent(getIntent());
        nfcDispatcher.checkNfcState(this, this);
    }


    private void initProgress() {
        ToolbarUtils.setBackNavigation(this);
        progressDialog = new MyProgressDialog(this, "充值过程中请勿移开卡");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recharge);
        // The money extra is multiplied by 100: with no extra it defaults to 1, giving 100, and a
        // value of 5 gives 500.
        amount = getIntent().getIntExtra("money", 1) * 100;
        initProgress();
        initNfc();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        Tag tagFromIntent = intent.getParcelableExtra("android.nfc.extra.TAG");
        if (tagFromIntent != null) {
            nfcReader = new NFCReader();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcDispatcher.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcDispatcher.onResume();
    }
}
