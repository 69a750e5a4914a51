/*
 * Shows a card's recharge records, read over NFC when the incoming intent carries a tag and over
 * Bluetooth otherwise, with both paths reporting to the same CardHistoryListener. onCreate builds
 * the views, then initNFC creates the foreground NFC helper and passes the launch intent through
 * onNewIntent, the same path later tag intents take. onResume and onPause forward to the helper,
 * and a card-absent event from the Bluetooth helper closes the screen.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.recharge.SlotConfig;
import com.seltarel.ecard.ui.recharge.adapter.RechargeRecordAdapter;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.NFCReader;
import com.kingdom.recharge.Records;
import com.kingdom.recharge.callback.RechargeListening;

public class CardHistoryActivity extends AppCompatActivity implements BleRechargeHelper.CardStateListener {
    ListView listView;
    RelativeLayout emptyPage;
    MyProgressDialog progressDialog;
    RechargeRecordAdapter adapter;
    private NfcForegroundHelper nfcHelper;
    private IsoDep isoDep;
    private NFCReader nfcReader;

    RechargeListening<Records> rechargeListener=new CardHistoryListener(this);

    private void initNFC(){
        SlotConfig.slot=2;
        nfcHelper =new NfcForegroundHelper(this);
        // Feeding the launch intent through the same path as later tag intents makes the first
        // read start at creation instead of waiting for a new intent.
        onNewIntent(getIntent());
        nfcHelper.checkNfcState(this,this);
    }

    private void initView() {
        BleRechargeHelper.setCardStateListener(this);
        progressDialog=new MyProgressDialog(this,"加载中。。。");
        emptyPage=findViewById(R.id.empty_page);
        ToolbarUtils.setBackNavigation(this);
        listView=findViewById(R.id.listview);
    }

    @Override
    public void onCardAbsent() {
        // This listener is registered in initView, so removing the card over Bluetooth ends this
        // screen.
        finish();
    }

    /**
     * Only valid after onNewIntent has set isoDep and nfcReader from a tag; it is called from
     * there alone.
     */
    public void readRecords(){
        nfcReader.readRecord(isoDep,rechargeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reader screen answers 1001 (read over the existing Bluetooth connection) or 1002.
        if( data != null && resultCode ==1001){
            // 蓝牙充值读卡
            if(BleRechargeHelper.isConnected()){
                BleRechargeHelper.readCardRecords(rechargeListener);
            }
        }
        else if (data != null && resultCode == 1002) {
            // Unlike the 1001 case, this code reads without first checking isConnected.
            BleRechargeHelper.readCardRecords(rechargeListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_history);
        initView();
        initNFC();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            isoDep = IsoDep.get(tag);
            // A fresh reader is created for each tag, replacing the one from any earlier tap.
            nfcReader = new NFCReader();
            readRecords();  //读取Nfc卡充值记录
        } else {
            BleRechargeHelper.readCardRecords(rechargeListener);  //读取蓝牙卡充值记录
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcHelper.onResume();
    }
}
