/*
 * Registers a new account from a phone number, an SMS verification code and a password entered
 * twice. The code button first fetches a public key, saves it through SpUtils, and then asks the
 * server to send a code to the typed number. In the same click, if the number passes PhoneUtils, a
 * background thread counts the shared field i down from 60 and posts messages to MyHandle, which
 * relabels the button on the main thread. The register button checks the agreement box and the
 * fields, then calls ApiClient.register; on status 200 it opens MainActivity. Every failure path
 * restores the register button from a state snapshot taken in init.
 */
package com.seltarel.ecard.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Public key from the last successful getPublicKey reply; it is also persisted through
     * SpUtils.
     */
    private String mPublicKeyStr;
    /**
     * Created in onCreate after init, before any click can start the countdown thread that posts
     * to it.
     */
    private MyHandle handle;
    EditText editText_register_name;
    EditText editText_register_password;
    EditText editText_register_password_agin;
    EditText inputCodeEt;
    String register_name;
    String register_password;
    String register_password_agin;
    private String register_inputCodeEt;

    /**
     * Written both in the click handler and in the key callback, each time read fresh from the
     * name field.
     */
    String mPhoneNums;

    CheckBox register_checkbox;
    //发送验证码
    Button requestCodeBtn;

    /**
     * Its progress is stepped on each register click and reset by restoring parcelable.
     */
    CircularProgressButton button_register;

    /**
     * Snapshot of the register button taken right after indeterminate mode is turned on and before
     * any progress is set; restoring it returns the button to that first state.
     */
    private Parcelable parcelable;


    private String register;

    /**
     * 初始化组件
     */
    private void init() {
        editText_register_name = (EditText) findViewById(R.id.registerActivity_name);
        editText_register_password = (EditText) findViewById(R.id.registerActivity_password);
        editText_register_password_agin = (EditText) findViewById(R.id.registerActivity_rePassword);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        register_checkbox = (CheckBox) findViewById(R.id.register_checkbox);
        button_register = (CircularProgressButton)findViewById(R.id.register_button);
        button_register.setIndeterminateProgressMode(true);//设置for false 将显示进度栏顶部之前返回到原来的位置 则设置为true  会一边旋转一遍显示状态
        // Must come after setIndeterminateProgressMode so the restored state keeps that mode.
        parcelable = button_register.onSaveInstanceState();
         initSMS();
    }
    //发送验证码
    private void initSMS() {
        requestCodeBtn = (Button) findViewById(R.id.login_request_code_btn);
        requestCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // The verification code is sent only after the key reply passes
                  // CommonUtils.checkResponse; if the key request fails, no code is requested,
                  // though the countdown below still runs.
                  ApiClient.getInstance().getPublicKey(new ApiCallback() {
                      @Override
                      public void onFailure(String description) {
                          DialogUtils.showToast(RegisterActivity.this,"请检查网络是否连接");
                          button_register.onRestoreInstanceState(parcelable);
                      }

                      @Override
                      public void onResponse(LBaseModel baseModel) throws IOException {  //保存公钥
                          // A rejected key reply returns before the key is saved or any code is
                          // sent.
                          if (!CommonUtils.checkResponse(RegisterActivity.this, baseModel)) {
                              return;
                          }
                          mPublicKeyStr  = baseModel.resultData.publicKeyStr;
                          SpUtils.savePublicKey(RegisterActivity.this,mPublicKeyStr);

                          //请求验证码
                          mPhoneNums = editText_register_name.getText().toString();//phone number
                          // The number is read again here because the callback runs after the
                          // click, so the field may have been edited in between.
                          if (PhoneUtils.checkPhoneNumber(mPhoneNums)) {
                              ApiClient.getInstance().sendVerifyCode(mPhoneNums, new ApiCallback() {
                                  @Override
                                  public void onFailure(String description) {
                                      DialogUtils.showToast(RegisterActivity.this,"请检查网络是否连接");
                                  }

                                  @Override
                                  public void onResponse(LBaseModel baseModel) throws IOException {

                                  }
                              });
                          }
                      }
                  });
                //发送验证码 --定时一分钟
                mPhoneNums = editText_register_name.getText().toString();
                if (PhoneUtils.checkPhoneNumber(mPhoneNums)) {
                    // The button stays unclickable until the handler receives -8.
                    requestCodeBtn.setClickable(false);
                    requestCodeBtn.setText("重新发送(" + i + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The thread decrements the shared i once per second and posts -9
                            // before each sleep, so the handler shows the current value. Trace
                            // from 60: post, sleep, i becomes 59, and so on until i reaches 0
                            // after about 60 seconds, then -8 is posted.
                            for (; i > 0; i--) {
                                handle.sendEmptyMessage(-9);
                                if (i <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            handle.sendEmptyMessage(-8);
                        }
                    }).start();
                }
            }});
    }

    /**
     * 获取输入信息
     */
    private void getRegisterInfo() {
        // getText().toString() never yields null, so the checks below only need to test for empty
        // strings.
        register_name = editText_register_name.getText().toString();
        register_password = editText_register_password.getText().toString();
        register_password_agin = editText_register_password_agin.getText().toString();
        register_inputCodeEt = inputCodeEt.getText().toString();

    }

    /**
     * 输入不能有空的情况
     */
    private boolean CheckInputIsEmpty() {
        // True when any one of the four fields is empty; the register click then stops with a
        // toast.
        return TextUtils.isEmpty(register_name) || TextUtils.isEmpty(register_password) || TextUtils.isEmpty(register_password_agin)|| TextUtils.isEmpty(register_inputCodeEt);
    }

    /**
     * 判断两次密码是否相等
     */
    private boolean CheckPassWordIsEqual() {
        // Compared only after the length check has passed.
        return register_password.equals(register_password_agin);
    }

    /**
     * 判断输入的密码是否合法！
     * 密码6-20位
     */
    private boolean CheckPassWordLength() {
        // The bounds are inclusive: lengths 6 through 20 pass. Example: "abc12" (5) is rejected, a
        // 20-character password is accepted, and 21 characters are rejected.
        if (register_password.length() < 6) {
            DialogUtils.showToast(this, "密码必须大于6个字符!");
            return false;
        } else if (register_password.length() > 20) {
            DialogUtils.showToast(this, "密码必须小于20个字符!");
            return false;
        }
        return true;

    }

    /**
     * 输入为合法时添加用户信息
     */
    private void InsertRegisterInfo(final String register_name, String verifyCodeStr, final String register_password) {

          // Arguments are reordered here: (name, code, password) becomes (code, phone, password),
          // and registerAndStatus passes them on as (phone, password, code).
          registerAndStatus(verifyCodeStr,register_name,register_password);

    }
    /**
     *注册
     */
    private void registerAndStatus(String verifyCode, final String phone, String register_password) {
        // The catch only covers exceptions thrown while the request is being issued, not those
        // inside the callback.
        try {
            ApiClient.getInstance().register( phone, register_password, verifyCode, new ApiCallback() {
                @Override
                public void onFailure(String description) {
                    button_register.onRestoreInstanceState(parcelable);
                    DialogUtils.showToast(RegisterActivity.this,"请检查网络是否连接");
                }

                @Override
                public void onResponse(LBaseModel baseModel) throws IOException {
                    // The button is restored on every reply, success or not.
                    button_register.onRestoreInstanceState(parcelable);
                    // Success is judged only by status 200, not through CommonUtils.checkResponse
                    // as the key request is; any other status shows the server's errorMesg.
                    if (baseModel.status == 200) {
                        DialogUtils.showToast(RegisterActivity.this, "注册成功");
                        // The true flag is passed to ActivityLauncher along with the target,
                        // taking the user to MainActivity after registration.
                        ActivityLauncher.startActivity(RegisterActivity.this, MainActivity.class, true);
                    } else {//错误信息
                        DialogUtils.showToast(RegisterActivity.this,baseModel.errorMesg);

                    }

                }
            });


        } catch (Exception e) {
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
        // Translucent status and navigation bars need API 19 or later; older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        /**
         * 初始化控件
         */
        init();
        /**
         * 注册按钮监听
         */
        button_register.setOnClickListener(new Register_OnClickLister());
        ToolbarUtils.setBackNavigation(this);

        handle=new MyHandle(this);

    }


    @Override
    public void onStop() {
        super.onStop();
        // Pending countdown messages are dropped when the activity stops, so the handler does not
        // touch the button afterwards.
        handle.removeCallbacksAndMessages(null);
    }

    /**
     * Handles register clicks: it steps the button's progress first, then runs the checks in order
     * (agreement box, empty fields, length, match, phone number) and stops at the first failure.
     */
    private class Register_OnClickLister implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Progress steps 0 to 50, 100 to 0, and any other value to 100; with indeterminate
            // mode on, 50 shows the spinning state while the request runs.
            if (button_register.getProgress() == 0) {
                button_register.setProgress(50);
            } else if (button_register.getProgress() == 100) {
                button_register.setProgress(0);
            } else {
                button_register.setProgress(100);
            }
            //是否同意服务协议
            if (!register_checkbox.isChecked()) {
                button_register.onRestoreInstanceState(parcelable);
                DialogUtils.showToast(RegisterActivity.this, "请接受服务协议!");
                return;
            }
            getRegisterInfo();
                if (CheckInputIsEmpty()) //输入没有空的情况
                {
                    button_register.onRestoreInstanceState(parcelable);
                    DialogUtils.showToast(RegisterActivity.this, "请详细填写!");
                }
                else {
                    if (CheckPassWordLength()) {//密码长度验证
                        if (CheckPassWordIsEqual()) {//两次密码是否相等
                            //判断手机号合法性
                            if (!PhoneUtils.checkPhoneNumber(register_name)) {
                                // No toast is shown here; the button is only reset.
                                button_register.onRestoreInstanceState(parcelable);
                                return;
                            }
                            //输入为合法时添加注册信息
                            InsertRegisterInfo(register_name,register_inputCodeEt,register_password);
                        } else {
                            button_register.onRestoreInstanceState(parcelable);
                            DialogUtils.showToast(RegisterActivity.this, "两次输入的密码不相同,请您重新输入!");
                        }
                    }else {
                        button_register.onRestoreInstanceState(parcelable);
                    }
                }
        }
    }

    //获取验证码倒计时
    int i = 60;
    /**
     * Runs on the main thread for the countdown thread: -9 shows the remaining seconds from the
     * shared i, and -8 restores the label, makes the button clickable and resets i to 60 for the
     * next request. The activity is held only through a WeakReference.
     */
    static class MyHandle extends Handler {
        //存储组件对象
        WeakReference<RegisterActivity> mReference;
        public MyHandle(RegisterActivity activity){
            this.mReference=new WeakReference<RegisterActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity=mReference.get();
            if (msg.what==-9) {
                activity.requestCodeBtn.setText("重新发送(" + activity.i + ")");
            } else if (msg.what==-8) {
                activity.requestCodeBtn.setText("获取验证码");
                activity.requestCodeBtn.setClickable(true);
                activity.i = 60;
            }
        }
    }

}
