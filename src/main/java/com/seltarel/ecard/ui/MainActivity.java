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
import com.seltarel.ecard.model.LBaseModel;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.ui.user.UnFreezeActivity;
import com.seltarel.ecard.utils.ActivityNavigator;
import com.seltarel.ecard.utils.AvatarStorage;
import com.seltarel.ecard.utils.CryptoUtil;
import com.seltarel.ecard.utils.InputValidator;
import com.seltarel.ecard.utils.MyApplication;
import com.seltarel.ecard.utils.ToastUtils;
import com.seltarel.ecard.utils.WindowUtil;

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
    private String username = "";
    private String phone = "";
    private String userId = "";

    private void fillSavedUser() {

        UserBean user = MyApplication.getInstance().getUserBean();
        if (user.phone == null || user.pwd == null){
            return;
        }
        try {
            accountInput.setText(user.phone);
            passwordInput.setText(CryptoUtil.decrypt(user.pwd));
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
        phoneRadio.setChecked(true);
        usernameRadio = (RadioButton) findViewById(R.id.radio_username);
        idRadio = (RadioButton) findViewById(R.id.radio_id);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    private void doLogin() {

        ApiClient.getInstance().login(username, phone, userId, password, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                loginButton.onRestoreInstanceState(savedState);
                ToastUtils.show(MainActivity.this,"请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel responseModel) throws IOException {
                loginButton.onRestoreInstanceState(savedState);
                String token = responseModel.resultData.tokenId;
                if (!TextUtils.isEmpty(token) && responseModel.status == 200) {
                    ToastUtils.show(MainActivity.this, "登录成功");
                    MyApplication.getInstance().setPhone(token);
                    try {
                        UserBean user  = new UserBean(responseModel.resultData.user.name,
                                CryptoUtil.encrypt(password),
                                responseModel.resultData.user.login_name,
                                responseModel.resultData.user.phone,
                                responseModel.resultData.user.login_ip);
                        MyApplication.getInstance().saveUser(MainActivity.this,user);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityNavigator.start(MainActivity.this, IndexActivity.class, false);
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseModel.status == 402) {
                    if (responseModel.resultData.login_left_count == 0) {
                        ToastUtils.show(MainActivity.this, "用户已经被锁定，请24小时候再试！");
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
                    loginButton.onRestoreInstanceState(savedState);
                    ToastUtils.show(MainActivity.this, responseModel.errorMesg);
                }
            }
        });
    }

    private void setupLinks() {
        unfreezeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(MainActivity.this, UnFreezeActivity.class, true);
            }
        });
        findPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(MainActivity.this, FindPassWordActivity.class, true);
            }
        });
    }

    public void login(View view) {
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

        if (loginButton.getProgress() == 0) {
            loginButton.setProgress(50);
        } else if (loginButton.getProgress() == 100) {
            loginButton.setProgress(0);
        } else {
            loginButton.setProgress(100);
        }

        if (phoneRadio.isChecked() && !InputValidator.checkPhone(phone)) {
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            ToastUtils.show(this, "请输入账号");
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            loginButton.onRestoreInstanceState(savedState);
            return;
        }
        // The public key is fetched and stored before the actual login request
        ApiClient.getInstance().getPublicKey(new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                loginButton.onRestoreInstanceState(savedState);
                ToastUtils.show(MainActivity.this,"请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel responseModel) throws IOException {
                publicKey = responseModel.resultData.publicKeyStr;
                AvatarStorage.savePublicKey(MainActivity.this,publicKey);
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


        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        loginButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        loginButton.setIndeterminateProgressMode(true);
        savedState = loginButton.onSaveInstanceState();
        initViews();
        fillSavedUser();
        setupLinks();
        WindowUtil.setup(this);
    }


    public void register(View view) {
        ActivityNavigator.start(MainActivity.this, RegisterActivity.class, false);
    }

}
