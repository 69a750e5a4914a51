/*
 * Shows the signed-in user's account screen. onCreate reads the session id and, when there is one,
 * asks the server for the bound card, filling in its number once the reply passes the response
 * check. It loads the avatar from a saved local image path or, without one, from the server keyed
 * by the session id. onResume re-reads the user from the application object and refreshes phone,
 * login IP and name, so changes made on the nickname screen appear on return. The logout button
 * asks for confirmation before opening the deletion screen, or sends a signed-out user to the main
 * screen.
 */
package com.seltarel.ecard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class CountInfoActivity extends Activity {

    private String cardNo;
    private CircularProgressButton logoutButton;
    public UserBean user;
    TextView phoneNumView;
    TextView userIdView;
    ImageView logoView;
    RelativeLayout nameLayout;
    TextView cardNumView;
    TextView nameView;
    /**
     * Snapshot of the logout button taken in onCreate after indeterminate mode is set; restoring
     * it when the dialog is cancelled undoes the progress change made in logout.
     */
    private Parcelable buttonState;
    /**
     * Session id read once in onCreate; an empty value is treated as signed out, both for the card
     * request and for logout.
     */
    private String tokenId;

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        phoneNumView = (TextView) findViewById(R.id.phoneNum);
        userIdView = (TextView) findViewById(R.id.user_id);
        nameView = (TextView) findViewById(R.id.name);
        // Fields whose value is empty keep whatever text the view already has.
        if (!CommonUtils.isNullOrEmpty(user.phone)) {
            StringBuilder s = new StringBuilder(user.phone);
            // Masks the middle of the phone number only when it has 7 or more characters:
            // "13812345678" has characters 3 to 6 replaced, giving "138****5678".
            if (s.length() > 6) {
                s.replace(3, 7, "****");
            }
            phoneNumView.setText(s.toString());
        }

        // The view with id user_id is filled with the login IP.
        if (!CommonUtils.isNullOrEmpty(user.login_ip)) {
            userIdView.setText(user.login_ip);
        }
        if (!CommonUtils.isNullOrEmpty(user.name)) {
            nameView.setText(user.name);
        }

        // Because onResume calls this method on every return, a name changed on the nickname
        // screen shows up without extra work.
        nameLayout = (RelativeLayout) findViewById(R.id.name_rl);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(CountInfoActivity.this, FixNickNamActivity.class, false);
            }
        });


    }

    /**
     * 注销账户
     */
    public void logout(View view) {
        // Cycles the button's progress: 0 becomes 50, which in indeterminate mode shows the
        // spinner, 100 becomes 0, and any other value becomes 100.
        if (logoutButton.getProgress() == 0) {
            logoutButton.setProgress(50);
        } else if (logoutButton.getProgress() == 100) {
            logoutButton.setProgress(0);
        } else {
            logoutButton.setProgress(100);
        }

        // With a session, confirming opens the deletion screen, while cancelling restores the
        // saved idle button and closes the dialog.
        if (!TextUtils.isEmpty(tokenId)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("一旦注销将永久删除账号！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityLauncher.startActivity(CountInfoActivity.this, DeleteAccountActivity.class, true);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutButton.onRestoreInstanceState(buttonState);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            DialogUtils.showToast(this, "请登录后再试");
            ActivityLauncher.startActivity(this, MainActivity.class, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_info);
        // Translucent status and navigation bar flags are set only from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ToolbarUtils.setBackNavigation(this);
        tokenId = MyApplication.getInstance().getSessionId();
        if (!TextUtils.isEmpty(tokenId)) {
            // Without a session no request is sent and the card number view keeps its layout text.
            ApiClient.getInstance().getBoundCards(tokenId, new ApiCallback() {
                @Override
                public void onFailure(String msg) {
                    DialogUtils.showToast(CountInfoActivity.this, "请检查网络是否连接");
                }

                @Override
                public void onResponse(LBaseModel model) throws IOException {
                    // The card number comes from the nested result and is shown only when it is
                    // non-empty.
                    if (CommonUtils.checkResponse(CountInfoActivity.this, model)) {
                        cardNumView = (TextView) findViewById(R.id.card_Num);
                        cardNo = model.resultData.bindedCard.card_no;
                        if (!TextUtils.isEmpty(cardNo)) {
                            cardNumView.setText(cardNo);
                        }
                    }
                }
            });
        }

        logoView = (ImageView) findViewById(R.id.logo);
        // A saved local image path takes precedence; otherwise the avatar is requested with the
        // session id as a query parameter, and the placeholder shows while it loads.
        if (!TextUtils.isEmpty(SpUtils.getImagePath(this))) {
            Picasso.with(this).load(new File(SpUtils.getImagePath(this)))//从文件中获取图片
                    .placeholder(R.drawable.zhanghulogo)
                    .into(logoView);
        } else {
            Picasso.with(this).load("https://service.example/ecard-iapp/getNickHead?tokenId=" + tokenId)
                    .placeholder(R.drawable.zhanghulogo)
                    .into(logoView);
        }
        // The state is saved after indeterminate mode is switched on, so later restores keep that
        // mode.
        logoutButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        logoutButton.setIndeterminateProgressMode(true);
        buttonState = logoutButton.onSaveInstanceState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the fields reflect the latest stored user before
        // showUserInfo reads them.
        user = MyApplication.getInstance().getUserBean();
        showUserInfo();

    }
}
