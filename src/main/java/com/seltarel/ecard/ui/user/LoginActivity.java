/*
 * Login screen that takes a phone number, username or ID card number in one field, with a radio
 * group choosing which, plus a password. onCreate wires the views, pre-fills a saved phone and
 * decrypted password from MyApplication's UserBean, and routes clicks through onClick. Tapping
 * login runs submitLogin, which copies the field into one of phoneNumber, userName or idCard,
 * validates the input and requests a public key with a LoginKeyCallback. doLogin sends all three
 * identifiers and the password with a LoginCallback. The other links open the unfreeze,
 * password-recovery or registration screens.
 */
package com.seltarel.ecard.ui.user;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.utils.AesUtil;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    EditText usernameEdit;
    EditText passwordEdit;
    TextView unfreezeText;
    TextView findPwdText;
    TextView registerText;
    CircularProgressButton loginButton;
    Parcelable buttonState;
    String publicKey;

    private RadioGroup loginTypeGroup;
    private RadioButton phoneRadio;
    private RadioButton idRadio;
    private RadioButton usernameRadio;

    /**
     * submitLogin leaves at most one of these non-empty. doLogin sends all three, so the two
     * unused ones go as empty strings rather than null.
     */
    private String userName = "";
    private String phoneNumber = "";
    private String idCard = "";
    private String password;

    int retryCount = 5;


    private void fetchPublicKey() {
        ApiClient.getInstance().getPublicKey(new LoginKeyCallback(this));
    }

    private void bindClickListeners() {
        unfreezeText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void fillSavedAccount() {
        UserBean user = MyApplication.getInstance().getUserBean();
        // Both the phone and the stored password must be present. The username is filled before
        // decryption, so if AesUtil throws, the phone stays filled and the password field is left
        // as it was.
        if (user.phone != null && user.pwd != null) {
            try {
                usernameEdit.setText(user.phone);
                passwordEdit.setText(AesUtil.decryptDefault(user.pwd));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void doLogin() {
        ApiClient.getInstance().login(userName, phoneNumber, idCard, password, new LoginCallback(this));
    }

    private void initView() {
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        passwordEdit = (EditText) findViewById(R.id.edit_pwd);
        unfreezeText = (TextView) findViewById(R.id.card_unfreeze);
        findPwdText = (TextView) findViewById(R.id.find_pwd);
        registerText = (TextView) findViewById(R.id.register);

        phoneRadio = (RadioButton) findViewById(R.id.radio_phone);
        // Phone mode is the default, so submitLogin validates the input as a phone number until
        // the user picks another type.
        phoneRadio.setChecked(true);
        usernameRadio = (RadioButton) findViewById(R.id.radio_username);
        idRadio = (RadioButton) findViewById(R.id.radio_id);
        loginTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
        loginTypeGroup.setOnCheckedChangeListener(new LoginTypeChangeListener(this));

    }

    public void submitLogin() {
        // Each branch clears the two unused identifiers, so switching type between attempts cannot
        // leave a stale value from an earlier attempt.
        if (phoneRadio.isChecked()) {
            phoneNumber = usernameEdit.getText()
                    .toString();
            userName = "";
            idCard = "";
        }
        if (usernameRadio.isChecked()) {
            phoneNumber = "";
            userName = usernameEdit.getText()
                    .toString();
            idCard = "";
        }
        if (idRadio.isChecked()) {
            phoneNumber = "";
            userName = "";
            idCard = usernameEdit.getText()
                    .toString();
        }
        password = passwordEdit.getText().toString();
        // 0 becomes 50 and spins, 100 returns to 0, and anything else becomes 100. Every failed
        // check below restores the idle state saved in onCreate.
        if (loginButton.getProgress() == 0) {
            loginButton.setProgress(50);
        } else if (loginButton.getProgress() == 100) {
            loginButton.setProgress(0);
        } else {
            loginButton.setProgress(100);
        }

        // The phone format is checked before emptiness, so in phone mode an empty field is handled
        // by PhoneUtils and returns without the hint toast.
        if (phoneRadio.isChecked()) {
            if (!PhoneUtils.checkPhoneNumber(phoneNumber)) {
                loginButton.onRestoreInstanceState(buttonState);
                return;
            }
        }
        if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
            // The field's own hint is reused as the prompt, so the message matches what the empty
            // field displays.
            DialogUtils.showToast(LoginActivity.this, usernameEdit.getHint().toString());
            loginButton.onRestoreInstanceState(buttonState);
            return;
        }
        //密码为空
        else if (TextUtils.isEmpty(password)) {
            DialogUtils.showToast(LoginActivity.this, "请输入密码");
            loginButton.onRestoreInstanceState(buttonState);
            return;
        } else {
            // Passing validation only starts the public-key request; nothing else is sent from
            // this method.
            fetchPublicKey();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            submitLogin();
            return;
        }
        // Ids other than the login button go through the two lookup switches. An id with no mapped
        // class yields null, and the click then does nothing.
        Class<?> activityClass = getActivityClass(id);
        if (activityClass != null) {
            ActivityLauncher.startActivity(this, activityClass, getIsFinish(id));
        }
    }

    /**
     * Returns true for every id except register, so the unfreeze and password-recovery screens are
     * launched with the flag set and registration is launched with it cleared.
     */
    private Boolean getIsFinish(int id) {
        Boolean isFinish = true;
        switch (id) {
            case R.id.card_unfreeze:
                break;
            case R.id.find_pwd:
                break;
            case R.id.register:
                isFinish = false;
                break;
        }
        return isFinish;

    }

    private Class<?> getActivityClass(int viewId) {
        Class<?> activityClass = null;
        switch (viewId) {
            case R.id.card_unfreeze:
                activityClass = UnFreezeActivity.class;
                break;
            case R.id.find_pwd:
                activityClass = FindPassWordActivity.class;
                break;
            case R.id.register:
                activityClass = RegisterActivity.class;
                break;

        }
        return activityClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        loginButton = (CircularProgressButton) findViewById(R.id.login_btn);
        loginButton.setIndeterminateProgressMode(true);
        // Captured right after indeterminate mode is enabled and before any tap, this is the idle
        // state that every failed submit restores.
        buttonState = loginButton.onSaveInstanceState();


        initView();
        fillSavedAccount();
        bindClickListeners();
        ToolbarUtils.setBackNavigation(LoginActivity.this);
    }


}
