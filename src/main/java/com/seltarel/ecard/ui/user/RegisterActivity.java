/*
 * Registration screen for a phone-number account, with a password, a repeated password, an SMS
 * verification code and an agreement checkbox. The code button requests a public key and stores it
 * through SpUtils; if the number is valid it asks ApiClient to send a verification code. Meanwhile
 * a background thread counts down countdownSeconds and posts messages to MyHandle, which updates
 * the button and finally re-enables it. The register button validates the form step by step, calls
 * ApiClient.register, and on status 200 moves on to LoginActivity. onCreate must assign handle
 * before any code-button tap, because the countdown thread posts to it.
 */
package com.seltarel.ecard.ui.user;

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
import android.widget.CheckBox;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RegisterActivity extends AppCompatActivity {

    EditText editText_register_name;
    EditText editText_register_password;
    EditText editText_register_password_agin;
    EditText inputCodeEt;
    CircularProgressButton button_register;
    CheckBox register_checkbox;
    private Parcelable parcelable;
    String register_name;
    String register_password;
    String register_password_agin;
    private String register_inputCodeEt;
    private String register;
    Button requestCodeBtn;
    /**
     * Seconds left before the code button can be pressed again. The countdown thread decrements it
     * from 60 to 0, and message -8 resets it to 60 for the next request.
     */
    int countdownSeconds=60;
    private MyHandle handle;
    private String mPublicKeyStr;
    String mPhoneNums;

    /**
     * The class is static, so it holds no implicit reference to the activity. The WeakReference
     * lets the activity be collected, and messages that arrive after that are ignored.
     */
    static class MyHandle extends Handler {
        WeakReference<RegisterActivity> mReference;

        public MyHandle(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity=mReference.get();
            if (activity == null) {
                return;
            }
            // Message -9 redraws the button with the current countdownSeconds, read when the
            // message is handled rather than when it was sent. Message -8 restores the original
            // label, re-enables clicks and resets the counter to 60.
            switch (msg.what){
                case -9:
                    activity.requestCodeBtn.setText("重新发送(" + activity.countdownSeconds + ")");
                    break;
                case -8:
                    activity.requestCodeBtn.setText("获取验证码");
                    activity.requestCodeBtn.setClickable(true);
                    activity.countdownSeconds =60;
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Returns true if any of the four inputs captured by getRegisterInfo is empty, so it must run
     * after getRegisterInfo. The agreement checkbox is checked separately.
     */
    private boolean CheckInputIsEmpty() {
        if (TextUtils.isEmpty(register_name) || TextUtils.isEmpty(register_password) ||
                TextUtils.isEmpty(register_password_agin) || TextUtils.isEmpty(register_inputCodeEt)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean CheckPassWordIsEqual() {
        if (register_password.equals(register_password_agin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts lengths from 6 to 20 inclusive and shows its own toast on rejection, so callers only
     * restore the button. For example, a 5-character password fails the first test, a 21-character
     * one fails the second, and lengths 6 and 20 both pass.
     */
    private boolean CheckPassWordLength() {
        if (register_password.length() < 6) {
            DialogUtils.showToast(RegisterActivity.this, "密码必须大于6个字符!");
            return false;
        } else if (register_password.length() > 20) {
            DialogUtils.showToast(RegisterActivity.this, "密码必须小于20个字符!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reorders its arguments for registerAndStatus, which takes the code first and then passes
     * username, password and code to ApiClient.register in that order.
     */
    private void InsertRegisterInfo(String username, String inputCode, String password) {
        registerAndStatus(inputCode, username, password);
    }

    private void getRegisterInfo() {
        register_name = editText_register_name.getText().toString();
        register_password = editText_register_password.getText().toString();
        register_password_agin = editText_register_password_agin.getText().toString();
        register_inputCodeEt=inputCodeEt.getText().toString();
    }

    private void init() {
        editText_register_name = (EditText) findViewById(R.id.registerActivity_name);
        editText_register_password = (EditText) findViewById(R.id.registerActivity_password);
        editText_register_password_agin = (EditText) findViewById(R.id.registerActivity_rePassword);
        inputCodeEt= (EditText) findViewById(R.id.login_input_code_et);
        register_checkbox= (CheckBox) findViewById(R.id.register_checkbox);
        button_register = (CircularProgressButton) findViewById(R.id.register_button);
        button_register.setIndeterminateProgressMode(true);
        parcelable = button_register.onSaveInstanceState();
        initSMS();
    }
    private void initSMS() {
        requestCodeBtn= (Button) findViewById(R.id.login_request_code_btn);
        requestCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification code is requested only inside this callback, after the key is
                // saved and the phone number is read again from the field.
                ApiClient.getInstance().getPublicKey(new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        DialogUtils.showToast(RegisterActivity.this, "请检查网络是否连接");
                        button_register.onRestoreInstanceState(parcelable);
                    }

                    @Override
                    public void onResponse(LBaseModel response) throws IOException {
                        if (!CommonUtils.checkResponse(RegisterActivity.this, response)) {
                            return;
                        }
                        mPublicKeyStr = response.resultData.publicKeyStr;
                        SpUtils.savePublicKey(RegisterActivity.this,mPublicKeyStr);
                        mPhoneNums=editText_register_name.getText().toString();
                        if (PhoneUtils.checkPhoneNumber(mPhoneNums)) {
                            ApiClient.getInstance().sendVerifyCode(mPhoneNums, new ApiCallback() {
                                @Override
                                public void onFailure(String msg) {
                                    DialogUtils.showToast(RegisterActivity.this, "请检查网络是否连接");
                                }

                                @Override
                                public void onResponse(LBaseModel response) throws IOException {
                                }
                            });
                        }
                    }
                });
                // This runs once getPublicKey returns, independently of its callback, so the
                // button is disabled and the countdown starts as soon as the number passes
                // PhoneUtils.
                mPhoneNums=editText_register_name.getText().toString();
                if (PhoneUtils.checkPhoneNumber(mPhoneNums)) {
                    requestCodeBtn.setClickable(false);
                    requestCodeBtn.setText("重新发送(" + countdownSeconds + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each iteration posts -9, sleeps one second, then decrements.
                            // Starting from 60, this posts 60 updates for the values 60 down to 1,
                            // then posts -8 once the counter reaches 0.
                            while (countdownSeconds > 0) {
                                handle.sendEmptyMessage(-9);
                                if (countdownSeconds <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countdownSeconds--;
                            }
                            handle.sendEmptyMessage(-8);
                        }
                    }).start();

                }
            }
        });

    }
    /**
     * Both callbacks restore the register button before reporting, so it stops spinning whatever
     * the outcome. Only status 200 counts as success; any other status shows the server's
     * errorMesg.
     */
    private void registerAndStatus(String inputCode, String username, String password) {
        try {
            ApiClient.getInstance().register(username, password, inputCode, new ApiCallback() {
                @Override
                public void onFailure(String msg) {
                    button_register.onRestoreInstanceState(parcelable);
                    DialogUtils.showToast(RegisterActivity.this, "请检查网络是否连接");
                }
                @Override
                public void onResponse(LBaseModel response) throws IOException {
                    button_register.onRestoreInstanceState(parcelable);
                    if(response.status==200){
                        DialogUtils.showToast(RegisterActivity.this, "注册成功");
                        ActivityLauncher.startActivity(RegisterActivity.this, LoginActivity.class, true);
                    }
                    else {
                        DialogUtils.showToast(RegisterActivity.this, response.errorMesg);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the request are printed and not shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        init();
        button_register.setOnClickListener(new Register_OnClickLister());
        ToolbarUtils.setBackNavigation(RegisterActivity.this);
         handle=new MyHandle(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending message and callback on the handler, so countdown
        // updates queued while the screen is stopped are dropped.
        handle.removeCallbacksAndMessages(null);
    }

    private class Register_OnClickLister implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // Progress goes from 0 to 50 (spinning), from 100 to 0, and otherwise to 100. Every
            // check below that fails puts back the idle state captured in init.
            if (button_register.getProgress() == 0) {
                button_register.setProgress(50);
            } else if (button_register.getProgress() == 100) {
                button_register.setProgress(0);
            } else {
                button_register.setProgress(100);
            }
            // The agreement checkbox is tested before the register request can be sent.
            if (!register_checkbox.isChecked()) {
                button_register.onRestoreInstanceState(parcelable);
                DialogUtils.showToast(RegisterActivity.this, "请接受服务协议!");
                return;
            }
            // After the checkbox, the checks run in a fixed order: empty fields, password length,
            // matching passwords, then phone format. Only the first failure is reported.
            getRegisterInfo();
            if (CheckInputIsEmpty()) {
                button_register.onRestoreInstanceState(parcelable);
                DialogUtils.showToast(RegisterActivity.this, "请详细填写!");
            } else if (CheckPassWordLength()) {
                if (!CheckPassWordIsEqual()) {
                    button_register.onRestoreInstanceState(parcelable);
                    DialogUtils.showToast(RegisterActivity.this, "两次输入的密码不相同,请您重新输入!");
                } else {
                    // An invalid number restores the button and returns without a toast here.
                    if(PhoneUtils.checkPhoneNumber(register_name)){
                        InsertRegisterInfo(register_name,register_inputCodeEt,register_password);
                    }
                    else {
                        button_register.onRestoreInstanceState(parcelable);
                        return;
                    }
                }
            } else {
                button_register.onRestoreInstanceState(parcelable);
            }

        }

    }
}
