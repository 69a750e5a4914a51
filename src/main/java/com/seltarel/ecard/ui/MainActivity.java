/*
 * Login screen where the user signs in by phone number, user name or user id, chosen with a radio
 * group. The typed account goes into exactly one of three fields and the other two are set to
 * empty strings. A login first fetches a public key from the server, stores it through SpUtils,
 * and only then calls doLogin. On success the token becomes the application session id, and the
 * user is saved with the password AES-encrypted; on API 23 and above IndexActivity is started
 * before this screen finishes. Status 402 reports how many attempts remain, or that the account is
 * locked. At start the saved phone and decrypted password are filled in.
 */
package com.seltarel.ecard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.ui.user.UnFreezeActivity;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.AesUtil;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    TextView unfreezeText,findPwdText;
    EditText accountInput,passwordInput;
    private RadioGroup radioGroup;
    private RadioButton usernameRadio,phoneRadio,idRadio;
    private String password;
    private CircularProgressButton loginButton;
    private Parcelable savedState;
    private String publicKey;
    int maxAttempts = 5;
    /**
     * Exactly one of these three holds the typed account for a given login. The other two are sent
     * as empty strings.
     */
    private String username = "";
    private String phone = "";
    private String userId = "";

    /**
     * Runs only when both the saved phone and the saved password exist. The phone is set before
     * decryption, so if decryption throws, the account field is filled and the password field
     * stays empty.
     */
    private void fillSavedUser() {

        UserBean user = MyApplication.getInstance().getUserBean();
        if (user.phone == null || user.pwd == null){
            return;
        }
        try {
            accountInput.setText(user.phone);
            passwordInput.setText(AesUtil.decryptDefault(user.pwd));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.edit_username);
        passwordInput = (EditText) findViewById(R.id.edit_pwd);
        unfreezeText = (TextView) findViewById(R.id.card_unfreeze);
        findPwdText = (TextView) findViewById(R.id.find_pwd);
        phoneRadio = (RadioButton) findViewById(R.id.radio_phone);
        // The phone option is checked before the listener is attached, so the hint listener does
        // not run for this first selection.
        phoneRadio.setChecked(true);
        usernameRadio = (RadioButton) findViewById(R.id.radio_username);
        idRadio = (RadioButton) findViewById(R.id.radio_id);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the hint changes. The account value is read from the same field whatever
                // option is checked.
                switch (checkedId){
                    case R.id.radio_phone:
                        accountInput.setHint("请输入手机号码");
                        break;
                    case R.id.radio_id:
                        accountInput.setHint("请输入用户id号");
                        break;
                    case R.id.radio_username:
                        accountInput.setHint("请输入用户名");
                        break;
                }
            }
        });

    }

    /**
     * Uses the username, phone, userId and password fields set by login(). It is only called after
     * the public key has been fetched and saved.
     */
    private void doLogin() {

        ApiClient.getInstance().login(username, phone, userId, password, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                loginButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(MainActivity.this,"请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel responseModel) throws IOException {
                // The button is reset before any branch runs, so each reply leaves it idle.
                loginButton.onRestoreInstanceState(savedState);
                String token = responseModel.resultData.tokenId;
                // Success needs both a non-empty token and status 200. The token is read from
                // resultData before the status is checked.
                if (!TextUtils.isEmpty(token) && responseModel.status == 200) {
                    DialogUtils.showToast(MainActivity.this, "登录成功");
                    MyApplication.getInstance().setSessionId(token);
                    try {
                        // The password is stored encrypted with AesUtil's default key. If
                        // encrypting or saving throws, the error is printed and the activity does
                        // not finish.
                        UserBean user  = new UserBean(responseModel.resultData.user.name,
                                AesUtil.encryptDefault(password),
                                responseModel.resultData.user.login_name,
                                responseModel.resultData.user.phone,
                                responseModel.resultData.user.login_ip);
                        MyApplication.getInstance().saveUser(MainActivity.this,user);

                        // Below API 23 no next screen is started, and the activity just finishes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityLauncher.startActivity(MainActivity.this, IndexActivity.class, false);
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseModel.status == 402) {
                    // When login_left_count is 0 the account is reported as locked. Otherwise a
                    // dialog shows the number of attempts left, for example 3, before a 24-hour
                    // lock.
                    if (responseModel.resultData.login_left_count == 0) {
                        DialogUtils.showToast(MainActivity.this, "用户已经被锁定，请24小时候再试！");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("您还有" + responseModel.resultData.login_left_count + "次机会，您的账号就会被锁定24小时");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loginButton.onRestoreInstanceState(savedState);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    // Any other status shows the server's errorMesg.
                    loginButton.onRestoreInstanceState(savedState);
                    DialogUtils.showToast(MainActivity.this, responseModel.errorMesg);
                }
            }
        });
    }

    private void setupLinks() {
        unfreezeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(MainActivity.this, UnFreezeActivity.class, true);
            }
        });
        findPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(MainActivity.this, FindPassWordActivity.class, true);
            }
        });
    }

    public void login(View view) {
        // A radio group allows only one checked button, so exactly one of these three branches
        // assigns the account.
        if (phoneRadio.isChecked()) {
            phone = accountInput.getText().toString();
            username = "";
            userId = "";
        }
        if (usernameRadio.isChecked()) {
            username = accountInput.getText().toString();
            phone = "";
            userId = "";
        }
        if (idRadio.isChecked()) {
            phone = "";
            username = "";
            userId = accountInput.getText().toString();
        }
        password = passwordInput.getText().toString();

        // The same progress cycle as the bind screen: 0 to 50 (spinner), 50 to 100, and 100 to 0.
        if (loginButton.getProgress() == 0) {
            loginButton.setProgress(50);
        } else if (loginButton.getProgress() == 100) {
            loginButton.setProgress(0);
        } else {
            loginButton.setProgress(100);
        }

        // The number format is checked only in phone mode. User names and ids skip this check.
        if (phoneRadio.isChecked() && !PhoneUtils.checkPhoneNumber(phone)) {
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        // The emptiness check reads the field text directly, so it covers all three account modes.
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            DialogUtils.showToast(this, "请输入账号");
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showToast(this, "请输入密码");
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        // The public key is fetched and stored before the actual login request
        ApiClient.getInstance().getPublicKey(new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                loginButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(MainActivity.this,"请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel responseModel) throws IOException {
                // If CommonUtils rejects the key response, the button is restored and no login is
                // sent.
                if (!CommonUtils.checkResponse(MainActivity.this, responseModel)) {
                    loginButton.onRestoreInstanceState(savedState);
                    return;
                }
                // The publicKey field keeps the most recently fetched key.
                publicKey = responseModel.resultData.publicKeyStr;
                SpUtils.savePublicKey(MainActivity.this,publicKey);
                doLogin();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // On API 19 and above the status bar and navigation bar are made translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        loginButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        loginButton.setIndeterminateProgressMode(true);
        savedState = loginButton.onSaveInstanceState();
        initViews();
        // Must follow initViews, because it writes into the input fields that initViews looks up.
        fillSavedUser();
        setupLinks();
        ToolbarUtils.setBackNavigation(this);
    }


    public void register(View view) {
        ActivityLauncher.startActivity(MainActivity.this, RegisterActivity.class, false);
    }

}
