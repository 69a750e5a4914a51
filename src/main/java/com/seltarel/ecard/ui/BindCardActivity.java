/*
 * Lets a signed-in user bind a card in one of three ways, chosen by the bindCardType intent extra:
 * 0 uses phone number, SMS code and card number, 1 uses card number and identity number, and 2
 * uses a card number read over NFC. onCreate builds the views, shows only the matching input
 * layout and starts NFC handling; a tag delivered through onNewIntent is read to fill the NFC card
 * number text. bindCard dispatches on the same extra to one of three request methods, and each of
 * them, on an accepted reply, sets result code 1 and opens CardInfoActivity. A worker thread and a
 * static Handler share countdownSeconds to run the 60-second resend countdown on the code button.
 */
package com.seltarel.ecard.ui;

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
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.NFCReader;
import com.kingdom.recharge.callback.RechargeListening;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class BindCardActivity extends AppCompatActivity {
    EditText usernameEdit;
    EditText verificationCodeEdit;
    EditText cardNumberEdit;
    /**
     * Written both by the code button's click handler and by bindCardByPhone, each from the phone
     * field.
     */
    String phoneNumber;
    private String verificationCode;
    private String cardNo;

    private Button bindButton;
    /**
     * Snapshot of the bind button's state taken in onCreate right after inflation; bindCardByPhone
     * restores it after each early exit and after each reply.
     */
    private Parcelable buttonState;
    private EditText identityNumberEdit;
    private EditText cardIdentityEdit;

    private MyProgressDialog progressDialog;
    private TextView nfcCardNoText;
    private NfcForegroundHelper nfcHelper;
    /**
     * Stays null until a tag arrives in onNewIntent, and readCard does nothing while it is null.
     */
    private NFCReader nfcReader;
    private IsoDep isoDep;
    private LinearLayout phoneLayout;
    private LinearLayout identityLayout;
    private LinearLayout cardNoLayout;

    /**
     * Passing the launch intent to onNewIntent means an activity started by a tag reads that card
     * at once; this needs nfcCardNoText, so initViews must run first.
     */
    private void initNfc() {
        nfcHelper = new NfcForegroundHelper(this);
        onNewIntent(getIntent());
        nfcHelper.checkNfcState(this, this);
    }


    /**
     * Sends the number shown in nfcCardNoText, which only a successful NFC read fills; if it is
     * empty, a toast asks the user to read the card and nothing is sent.
     */
    private void bindCardByCardNo() {
        if (CommonUtils.isNullOrEmpty(nfcCardNoText.getText().toString())) {
            DialogUtils.showToast(this, "请先读卡!");
            return;
        }
        progressDialog.show();
        ApiClient.getInstance().bindCardByCardNo(MyApplication.getInstance().getSessionId(), nfcCardNoText.getText().toString(), new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                // The dialog is dismissed on both the failure and the reply paths, so it never
                // stays on screen.
                progressDialog.dismissSafely();
                DialogUtils.showToast(BindCardActivity.this, "请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel res) throws IOException {
                progressDialog.dismissSafely();
                if (CommonUtils.checkResponse(BindCardActivity.this, res)) {
                    DialogUtils.showToast(BindCardActivity.this, "恭喜绑定成功");
                    // The caller receives result code 1 with no data.
                    setResult(1, null);
                    ActivityLauncher.startActivity(BindCardActivity.this, CardInfoActivity.class, true);
                }

            }
        });

    }

    /**
     * Checks the card field before the identity field, so with both empty only the card prompt
     * appears.
     */
    private void bindCardByIdentity() {

        if (CommonUtils.isNullOrEmpty(cardIdentityEdit.getText().toString())) {
            DialogUtils.showToast(this, "请先输入卡号!");
            return;
        }
        if (CommonUtils.isNullOrEmpty(identityNumberEdit.getText().toString())) {
            DialogUtils.showToast(this, "请先输入身份证号!");
            return;
        }
        progressDialog.show();
        // The API takes the identity number before the card number, the reverse of the order of
        // the checks above.
        ApiClient.getInstance().bindCardByIdentity(MyApplication.getInstance().getSessionId(), identityNumberEdit.getText().toString(), cardIdentityEdit.getText().toString(), new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(BindCardActivity.this, "请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel res) throws IOException {
                progressDialog.dismissSafely();
                if (CommonUtils.checkResponse(BindCardActivity.this, res)) {
                    DialogUtils.showToast(BindCardActivity.this, "恭喜绑定成功");
                    setResult(1, null);
                    ActivityLauncher.startActivity(BindCardActivity.this, CardInfoActivity.class, true);
                }
            }
        });
    }

    /**
     * Creates progressDialog, which every bind request shows, so no bind method may run before
     * this.
     */
    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        verificationCodeEdit = (EditText) findViewById(R.id.login_input_code_et);
        cardNumberEdit = (EditText) findViewById(R.id.edit_card);

        initRequestCodeButton();

        phoneLayout = (LinearLayout) findViewById(R.id.bindCardByPhone);
        identityLayout = (LinearLayout) findViewById(R.id.bindCardByIdentity);
        cardNoLayout = (LinearLayout) findViewById(R.id.bindCardByCardNo);
        identityNumberEdit = (EditText) findViewById(R.id.edit_idendity);
        cardIdentityEdit = (EditText) findViewById(R.id.edit_card_identity);
        nfcCardNoText = (TextView) findViewById(R.id.text_card_nfc);
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        updateBindLayout();
    }

    /**
     * Shows exactly one of the three layouts for type 0, 1 or 2, and a missing extra counts as 0;
     * any other value leaves all three as the layout file set them.
     */
    private void updateBindLayout() {
        int bindCardType = getIntent().getIntExtra("bindCardType", 0);
        switch (bindCardType) {
            case 0:
                phoneLayout.setVisibility(View.VISIBLE);
                identityLayout.setVisibility(View.GONE);
                cardNoLayout.setVisibility(View.GONE);
                break;
            case 1:
                phoneLayout.setVisibility(View.GONE);
                identityLayout.setVisibility(View.VISIBLE);
                cardNoLayout.setVisibility(View.GONE);
                break;
            case 2:
                phoneLayout.setVisibility(View.GONE);
                identityLayout.setVisibility(View.GONE);
                cardNoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    Button requestCodeButton;
    /**
     * Seconds left before the code can be requested again: the worker thread decrements it, the
     * handler reads it on the main thread, and the handler sets it back to 60 when the countdown
     * ends.
     */
    int countdownSeconds = 60;

    /**
     * On click, stops if PhoneUtils rejects the typed number; otherwise it sends the code request
     * and, without waiting for a reply, disables the button and starts the countdown.
     */
    private void initRequestCodeButton() {
        requestCodeButton = (Button) findViewById(R.id.login_request_code_btn);
        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = usernameEdit.getText().toString();
                boolean valid = PhoneUtils.checkPhoneNumber(phoneNumber);
                if (!valid) {
                    return;
                }
                ApiClient.getInstance().sendVerifyCode(phoneNumber, new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        DialogUtils.showToast(BindCardActivity.this, "请检查网络是否连接");
                    }

                    // A server reply is ignored here; only a network failure gives the user a
                    // toast.
                    @Override
                    public void onResponse(LBaseModel res) throws IOException {
                    }
                });
                // The button is disabled and labelled before the thread starts, so it shows 60 at
                // once.
                requestCodeButton.setClickable(false);
                requestCodeButton.setText("重新发送(" + countdownSeconds + ")");

                // Each second the thread posts -9 so the handler redraws the label with the
                // current count, then decrements it: from 60 it posts 60, 59, down to 1, leaves
                // the loop at 0 and posts -8 to restore the button.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (countdownSeconds > 0) {
                            handler.sendEmptyMessage(-9);
                            if (countdownSeconds <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only logged, and the count still drops
                                // by one, so that tick is shorter.
                                e.printStackTrace();
                            }
                            countdownSeconds--;
                        }
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
            }
        });
    }

    /**
     * Reads the card's public data from the IsoDep captured in onNewIntent; on success the card
     * number goes into nfcCardNoText for bindCardByCardNo to send, and on failure a toast says no
     * card was recognised.
     */
    public void readCard() {
        if (nfcReader != null) {
            nfcReader.read_card_public_message(isoDep, new RechargeListening() {
                public void showCardNumber(CardPublicMessage cardPublicMessage) {
                    nfcCardNoText.setText(cardPublicMessage.getCARDNO());
                }

                @Override
                public void onFail(int i) {
                    DialogUtils.showToast(BindCardActivity.this, "未识别到卡");
                }

                @Override
                public void onSuccess(Object o) {
                    // 读卡成功后获取卡面信息
                    showCardNumber((CardPublicMessage) o);
                }
            });
        }
    }


    /**
     * Dispatches on the same extra that chose the visible layout, so the request always matches
     * the fields shown; an unknown type does nothing.
     */
    public void bindCard(View view) {
        int bindCardType = getIntent().getIntExtra("bindCardType", 0);
        switch (bindCardType) {
            case 0:
                bindCardByPhone();
                break;
            case 1:
                bindCardByIdentity();
                break;
            case 2:
                bindCardByCardNo();
                break;
        }

    }

    /**
     * Checks the phone format first and then that phone, code and card number are all filled in;
     * each early exit restores the saved button state.
     */
    public void bindCardByPhone() {
        phoneNumber = usernameEdit.getText().toString();
        verificationCode = verificationCodeEdit.getText().toString();
        cardNo = cardNumberEdit.getText().toString();
        // This local holds the session id, not the typed number, and is sent as the first API
        // argument.
        String phone = MyApplication.getInstance().getSessionId();
        if (!PhoneUtils.checkPhoneNumber(phoneNumber)) {
            bindButton.onRestoreInstanceState(buttonState);
            return;
        }

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(verificationCode)) {
            bindButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "请详细填写!");
            return;
        }
        progressDialog.show();
        ApiClient.getInstance().bindCardByPhone(phone, phoneNumber, verificationCode, cardNo, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismissSafely();
                // The button state is restored on failure as well as on reply, so the button
                // returns to its initial state either way.
                bindButton.onRestoreInstanceState(buttonState);
                DialogUtils.showToast(BindCardActivity.this, "请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel res) throws IOException {
                progressDialog.dismissSafely();
                bindButton.onRestoreInstanceState(buttonState);
                if (CommonUtils.checkResponse(BindCardActivity.this, res)) {
                    DialogUtils.showToast(BindCardActivity.this, "恭喜绑定成功");
                    setResult(1, null);
                    ActivityLauncher.startActivity(BindCardActivity.this, CardInfoActivity.class, true);
                }

            }

        });


    }

    /**
     * Only closes this screen, returning to whatever is below it in the back stack.
     */
    public void login(View view) {
        finish();
    }

    /**
     * The button state is saved before anything can change it, and initViews runs before initNfc
     * because a card read at launch writes to nfcCardNoText. The handler is assigned last; only
     * the countdown uses it, and the countdown starts on a click, so the handler is set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        // On API 19 and above the status and navigation bars become translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        bindButton = (Button) findViewById(R.id.bind_btn);
        buttonState = bindButton.onSaveInstanceState();
        ToolbarUtils.setBackNavigation(this);
        initViews();
        initNfc();
        handler = new BindCardHandler(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {

        // The tag is null when the intent did not come from NFC, such as a normal launch, and then
        // nothing happens.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // 获取当前intent中的NFC卡的TAG
        if (tag != null) {
            isoDep = IsoDep.get(tag);
            // A new reader is made for each tag, and readCard then uses it.
            nfcReader = new NFCReader();
            readCard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with nfcHelper.onResume in onResume.
        nfcHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在该Activity中屏蔽其他的NFC的Activity
        nfcHelper.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops countdown messages already queued; the worker thread is not interrupted here.
        handler.removeCallbacksAndMessages(null);
    }

    private BindCardHandler handler;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * -9 redraws the label with the current count; -8 restores the default text, makes the button
     * clickable and sets the count back to 60 so the next request starts from 60 again.
     */
    static class BindCardHandler extends Handler {

        WeakReference<BindCardActivity> activityRef;

        public BindCardHandler(BindCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindCardActivity self = activityRef.get();
            if (msg.what == -9) {
                self.requestCodeButton.setText("重新发送(" + self.countdownSeconds + ")");
            } else if (msg.what == -8) {
                self.requestCodeButton.setText("获取验证码");
                self.requestCodeButton.setClickable(true);
                self.countdownSeconds = 60;
            }

        }
    }
}
