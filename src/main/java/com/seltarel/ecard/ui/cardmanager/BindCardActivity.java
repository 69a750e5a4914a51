/*
 * Binds a card to the current session in one of three ways, chosen by the "bindCardType" intent
 * extra: phone number plus SMS code (0), identity number plus card number (1), or a card number
 * read over NFC (2). showBindLayout shows the block for that type, and bindCard sends the click to
 * the matching bind method. Each bind method checks its inputs, shows progressDialog and calls
 * ApiClient with a callback that holds this activity. The SMS countdown shares countdownSeconds
 * and handler with RequestCodeClickListener and CountdownRunnable. NFC tags arriving in
 * onNewIntent are read by NFCReader, and CardReadListener fills nfcCardText, which bindByNfcCard
 * then submits.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.NFCReader;

import java.lang.ref.WeakReference;

public class BindCardActivity extends AppCompatActivity {
    EditText phoneInput;
    EditText codeInput;
    EditText cardInput;
    Button requestCodeButton;

    private LinearLayout phoneLayout;
    private LinearLayout identityLayout;
    private LinearLayout cardNoLayout;
    private EditText identityInput;
    private EditText cardNoInput;
    TextView nfcCardText;

    Button bindButton;
    /**
     * Snapshot of bindButton taken in onCreate before any change; the phone path and
     * BindPhoneCallback restore it to put the button back in its starting state.
     */
    Parcelable bindButtonState;
    MyProgressDialog progressDialog;
    String phoneNumber;
    private String smsCode;
    private String cardNumber;
    /**
     * Receives the countdown messages that the background countdown thread posts, so that the
     * button text is changed on the main thread.
     */
    BindCardHandler handler;

    private NfcForegroundHelper nfcHelper;
    private NFCReader nfcReader;
    private IsoDep isoDep;

    /**
     * Shared between the main thread and CountdownRunnable: the thread decrements it once per
     * second, and message -8 resets it to 60 for the next request.
     */
    int countdownSeconds = 60;

    private void bindByNfcCard() {
        // nfcCardText stays empty until CardReadListener reports a successful read, so this check
        // blocks binding before a card has been read.
        if (CommonUtils.isNullOrEmpty(nfcCardText.getText().toString())) {
            DialogUtils.showToast(this, "请先读卡!");
            return;
        }
        progressDialog.show();
        //请求接口绑定
        ApiClient.getInstance().bindCardByCardNo(
                MyApplication.getInstance().getSessionId(),
                nfcCardText.getText().toString(),
                new BindCardNoCallback(this));
    }

    private void bindByIdentity() {
        if (CommonUtils.isNullOrEmpty(cardNoInput.getText().toString())) {
            DialogUtils.showToast(this, "请先输入卡号!");
            return;
        }
        if (CommonUtils.isNullOrEmpty(identityInput.getText().toString())) {
            DialogUtils.showToast(this, "请先输入身份证号!");
            return;
        }
        progressDialog.show();
        //请求接口绑定
        ApiClient.getInstance().bindCardByIdentity(
                MyApplication.getInstance().getSessionId(),
                identityInput.getText().toString(),
                cardNoInput.getText().toString(),
                new BindIdentityCallback(this));
    }

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.edit_username);
        codeInput = (EditText) findViewById(R.id.login_input_code_et);
        cardInput = (EditText) findViewById(R.id.edit_card);
        // Wires the request-code button. It runs inside bindViews, which onCreate calls after
        // bindButton has been assigned.
        initSMS();

        phoneLayout = (LinearLayout) findViewById(R.id.bindCardByPhone);
        identityLayout = (LinearLayout) findViewById(R.id.bindCardByIdentity);
        cardNoLayout = (LinearLayout) findViewById(R.id.bindCardByCardNo);
        identityInput = (EditText) findViewById(R.id.edit_idendity);
        cardNoInput = (EditText) findViewById(R.id.edit_card_identity);
        nfcCardText = (TextView) findViewById(R.id.text_card_nfc);
        // Every bind method and callback uses this dialog, so it must be created here before the
        // user can press bind.
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));

        showBindLayout();
    }

    private void showBindLayout() {
        // A missing extra gives 0, so the phone layout is the default.
        int bindCardType = getIntent().getIntExtra("bindCardType", 0);
        switch (bindCardType) {
            case 0:
                phoneLayout.setVisibility(View.VISIBLE);
                identityLayout.setVisibility(View.GONE);
                break;
            case 1:
                phoneLayout.setVisibility(View.GONE);
                identityLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                phoneLayout.setVisibility(View.GONE);
                identityLayout.setVisibility(View.GONE);
                cardNoLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Types 0 and 1 hide the card-number block, and case 2 hides the other two blocks. Any
        // other value leaves all three blocks as the layout inflated them.
        if (bindCardType == 0 || bindCardType == 1) {
            cardNoLayout.setVisibility(View.GONE);
        }
    }

    private void initSMS() {
        requestCodeButton = (Button) findViewById(R.id.login_request_code_btn);
        requestCodeButton.setOnClickListener(new RequestCodeClickListener(this));
    }

    public void bindByPhone() {
        phoneNumber = phoneInput.getText().toString();
        smsCode = codeInput.getText().toString();
        cardNumber = cardInput.getText().toString();

        String sessionId = MyApplication.getInstance().getSessionId();


        // An invalid phone number only restores the button and makes no request.
        if (PhoneUtils.checkPhoneNumber(phoneNumber)) {
            // The phone number is tested again for emptiness together with the other two fields,
            // and any blank field stops the request.
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cardNumber) ||
                    TextUtils.isEmpty(smsCode)) {
                bindButton.onRestoreInstanceState(bindButtonState);
                DialogUtils.showToast(this, "请详细填写!");
            } else {
                //请求接口,绑定
                progressDialog.show();
                ApiClient.getInstance().bindCardByPhone(sessionId, phoneNumber, smsCode, cardNumber, new BindPhoneCallback(this));
            }
        } else {
            bindButton.onRestoreInstanceState(bindButtonState);
        }
    }

    public void bindCard(View view) {
        // Reads the extra again with the same default of 0 that showBindLayout uses. A value
        // outside 0 to 2 makes the click do nothing.
        int bindCardType = getIntent().getIntExtra("bindCardType", 0);
        switch (bindCardType) {
            case 0:
                bindByPhone();
                break;
            case 1:
                bindByIdentity();
                break;
            case 2:
                bindByNfcCard();
                break;
        }
    }

    public void login(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        bindButton = (Button) findViewById(R.id.bind_btn);
        // Captured before bindViews runs, so the saved state is the button as inflated.
        bindButtonState = bindButton.onSaveInstanceState();
        ToolbarUtils.setBackNavigation(this);

        bindViews();
        // The helper's onResume and onPause are forwarded from this activity's lifecycle methods
        // below.
        nfcHelper = new NfcForegroundHelper(this);

        handler = new BindCardHandler(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent that carries a tag starts a read. Each tag gets a new IsoDep and a new
        // NFCReader before readCard runs.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            isoDep = IsoDep.get(tag);
            nfcReader = new NFCReader();
            readCard();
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

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued -9 and -8 messages so that none of them are handled while the activity is
        // stopped.
        handler.removeCallbacksAndMessages(null);
    }

    public void readCard() {
        // nfcReader is set only in onNewIntent, so calling this before any tag has arrived does
        // nothing.
        if (null == nfcReader) {
            return;
        }
        nfcReader.read_card_public_message(isoDep, new CardReadListener(this));
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    static class BindCardHandler extends Handler {
        WeakReference<BindCardActivity> activityRef;

        public BindCardHandler(BindCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // -9 shows the seconds left, for example "重新发送(42)". -8 restores the label, makes
                // the button clickable again and resets the counter to 60.
                case -9:
                    activity.requestCodeButton.setText("重新发送(" + activity.countdownSeconds + ")");
                    break;

                case -8:
                    activity.requestCodeButton.setText("获取验证码");
                    activity.requestCodeButton.setClickable(true);

                    activity.countdownSeconds = 60;
                    break;
            }

        }
    }
}
