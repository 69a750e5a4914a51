/*
 * Binds a card to a phone number: the user enters a phone, asks the server for a verification
 * code, then submits the phone, the code and the card number along with the stored session token.
 * The request-code button starts a background thread that lowers the shared countdown field once a
 * second and posts messages to LoginHandler. The handler updates the button label on the main
 * thread, and when the count ends it makes the button clickable again and resets the count to 60.
 * The CircularProgressButton's state is saved once in onCreate, and restoring it returns the
 * button to idle after a failed check or a server reply.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LoginActivity extends AppCompatActivity{
    EditText editUsername,codeInput,cardInput;
    Button requestCodeButton;
    private CircularProgressButton circularButton;

    /**
     * Written both by the request-code click and by bindCard, each time from the current text of
     * the phone field.
     */
    String phone;
    /**
     * Snapshot taken in onCreate after indeterminate mode is switched on and before any progress
     * is set, so restoring it puts the button back in its idle look.
     */
    private Parcelable savedState;
    private String code;
    private String cardNumber;

    private void initViews() {
        editUsername = (EditText) findViewById(R.id.edit_username);
        codeInput = (EditText) findViewById(R.id.login_input_code_et);
        cardInput = (EditText) findViewById(R.id.edit_card);

        setupRequestCodeButton();
    }

    private void setupRequestCodeButton() {
        requestCodeButton = (Button) findViewById(R.id.login_request_code_btn);
        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = editUsername.getText().toString();
                // An invalid number stops here, before the request is sent and before the
                // countdown starts, so the button stays clickable.
                if (!PhoneUtils.checkPhoneNumber(phone)){
                    return;
                }
                // The request runs asynchronously, and the countdown below starts at once whatever
                // its result. Only a failure gives feedback, because onResponse is empty.
                ApiClient.getInstance().sendVerifyCode(phone, new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        DialogUtils.showToast(LoginActivity.this,"请检查网络是否连接");
                    }

                    @Override
                    public void onResponse(LBaseModel responseModel) throws IOException {

                    }
                });
                // Blocking clicks keeps a second countdown thread from starting while one is
                // running. The RESET_BUTTON message turns clicks back on.
                requestCodeButton.setClickable(false);
                requestCodeButton.setText("重新发送(" + countdown + ")");
                // Counts down once per second and lets the handler refresh the button text
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 60, the loop sends a label update, sleeps and decrements
                        // 60 times, so countdown reaches 0 and the reset message follows. The
                        // handler reads countdown when it handles each message, not when the
                        // message was sent.
                        while (countdown > 0) {
                            handler.sendEmptyMessage(SHOW_COUNTDOWN);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep still falls through to the decrement, so
                                // that second is counted anyway.
                                e.printStackTrace();
                            }
                            countdown--;
                        }
                        handler.sendEmptyMessage(RESET_BUTTON);
                    }
                }).start();

            }
        });
    }

    /**
     * These message codes are shared between the countdown thread and LoginHandler: one refreshes
     * the label, the other ends the countdown.
     */
    private static final int SHOW_COUNTDOWN = -9;
    private static final int RESET_BUTTON = -8;

    /**
     * Seconds left before another code may be requested. The background thread decrements it, and
     * the handler reads it and sets it back to 60.
     */
    int countdown = 60;

    public void back(View view) {
        finish();
    }

    public void bindCard(View view) {
        phone = editUsername.getText().toString();
        code = codeInput.getText().toString();
        cardNumber = cardInput.getText().toString();

        // The token is read from the application object and passed to the request without a check.
        String token = MyApplication.getInstance().getSessionId();
        // The progress cycles on repeated presses: 0 becomes 50, which shows the spinner in
        // indeterminate mode, then 50 becomes 100, and 100 becomes 0.
        if (circularButton.getProgress() == 0) {
            circularButton.setProgress(50);
        } else if (circularButton.getProgress() == 100) {
            circularButton.setProgress(0);
        } else {
            circularButton.setProgress(100);
        }

        if (!(PhoneUtils.checkPhoneNumber(phone))) {
            return;
        }
        // Every field must be non-empty. Otherwise the button is restored and a toast asks the
        // user to fill in the form, with no request sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(code)){
            circularButton.onRestoreInstanceState(savedState);
            DialogUtils.showToast(this,"请详细填写!");
            return;
        }
        ApiClient.getInstance().bindCardByPhone(token, phone, code, cardNumber, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                circularButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(LoginActivity.this,"请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel responseModel) throws IOException {
                circularButton.onRestoreInstanceState(savedState);
                // Only status 200 counts as success, and then the activity closes. Any other
                // status shows the server's errorMesg and leaves the screen open.
                if (responseModel.status == 200) {
                    DialogUtils.showToast(LoginActivity.this, "绑卡成功");
                    finish();
                } else {
                    circularButton.onRestoreInstanceState(savedState);
                    DialogUtils.showToast(LoginActivity.this, responseModel.errorMesg);
                }
            }
        });
    }

    public void login(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        circularButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        circularButton.setIndeterminateProgressMode(true);
        savedState = circularButton.onSaveInstanceState();
        initViews();
        // The handler is assigned at the end of onCreate. The countdown thread only reaches it
        // after a button click, which cannot happen before onCreate returns.
        handler = new LoginHandler(this);
    }

    private LoginHandler handler;

    /**
     * Static, holding the activity through a WeakReference, so queued messages do not keep a
     * closed activity in memory. It drops a message once the activity has been collected. Its
     * default constructor binds it to the looper of the thread that creates it, which is the main
     * thread in onCreate.
     */
    static class LoginHandler extends Handler {
        WeakReference<LoginActivity> activityRef;

        public LoginHandler(LoginActivity activity) {
            activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == SHOW_COUNTDOWN) {
                activity.requestCodeButton.setText("重新发送(" + activity.countdown + ")");
            } else if (msg.what == RESET_BUTTON) {
                activity.requestCodeButton.setText("获取验证码");
                activity.requestCodeButton.setClickable(true);
                activity.countdown = 60;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any countdown messages still queued once the activity is no longer visible.
        handler.removeCallbacksAndMessages(null);
    }

}
