/*
 * Shows the logged-in user's account details and offers account cancellation. onCreate stores the
 * session id in phone, asks the API for bound cards when it is set, loads a saved avatar from
 * local storage and snapshots the progress button's idle state. onResume then pulls the current
 * UserBean from the application and fills the phone, login IP and name views, so changes made on
 * other screens show when the user returns. logout depends on phone: when it is set, a
 * confirmation dialog goes to DeleteAccountClickListener; when it is empty, the user is sent to
 * LoginActivity.
 */
package com.seltarel.ecard.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CountInfoActivity extends Activity {
    public UserBean user;
    TextView phoneText, userIdText, nameText,cardNumText;
    RelativeLayout nameLayout;
    ImageView logoView;
    String cardNo;
    CircularProgressButton progressButton;
    Parcelable savedState;
    private String phone;

    /**
     * Runs on every onResume and re-reads the user each time. Fields that are null or empty leave
     * whatever the view already shows, and the name row's click listener is reattached on each
     * call.
     */
    private void bindViews() {
        phoneText = (TextView) this.findViewById(R.id.phoneNum);
        userIdText = (TextView) this.findViewById(R.id.user_id);
        nameText = (TextView) this.findViewById(R.id.name);

        if (!CommonUtils.isNullOrEmpty(user.phone)) {
            StringBuilder sb = new StringBuilder(user.phone);
            // mask the middle digits of the phone number
            if (sb.length() > 6) {
                // Characters at indices 3 to 6 are replaced, so 13812345678 becomes 138****5678.
                // The length check ensures the end index 7 stays within the string.
                sb.replace(3, 7, "****");
            }
            phoneText.setText(sb.toString());
        }

        if (!CommonUtils.isNullOrEmpty(user.login_ip)) {
            userIdText.setText(user.login_ip);
        }

        if (!CommonUtils.isNullOrEmpty(user.name)) {
            nameText.setText(user.name);
        }

        nameLayout = (RelativeLayout) findViewById(R.id.name_rl);
        nameLayout.setOnClickListener(new NickNameClickListener(this));
    }
    /**
     * Advances the progress button before checking the session: 0 goes to 50 (indeterminate), 100
     * goes back to 0, and any other value goes to 100.
     */
    public void logout(View view) {

        if (progressButton.getProgress() == 0) {
            progressButton.setProgress(50);
        } else if (progressButton.getProgress() == 100) {
            progressButton.setProgress(0);
        } else {
            progressButton.setProgress(100);
        }

        // phone holds the session id read in onCreate, so an empty value means no session and
        // leads to the login redirect.
        if (!TextUtils.isEmpty(phone)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("一旦注销将永久删除账号！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DeleteAccountClickListener(this));
            builder.setNegativeButton("取消", new RestoreButtonDismissListener(this));
            builder.create().show();

        } else {
            DialogUtils.showToast(CountInfoActivity.this, "请登录后再试");
            ActivityLauncher.startActivity(CountInfoActivity.this, LoginActivity.class, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_info);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ToolbarUtils.setBackNavigation(this);
        // The session id, not a phone number, is stored here, and logout tests it to decide
        // between the dialog and the redirect.
        phone = MyApplication.getInstance().getSessionId();
        if (!TextUtils.isEmpty(phone)) {
            ApiClient.getInstance().getBoundCards(phone,
                    new BindedCardCallback(this));

        }

        logoView = (ImageView) findViewById(R.id.logo);
        // The avatar is loaded from a locally saved file path only when one exists. The
        // placeholder drawable shows until Picasso has the image.
        if (!TextUtils.isEmpty(SpUtils.getImagePath(this))) {


            Picasso.with(this)
                    .load(new File(SpUtils.getImagePath(this)))
                    .placeholder(R.drawable.zhanghulogo)
                    .into(logoView);

        }

        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
        // Taken before any click changes the progress, so restoring this state returns the button
        // to idle.
        savedState = progressButton.onSaveInstanceState();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume so bindViews shows changes made elsewhere, such as a new
        // nickname.
        user = MyApplication.getInstance().getUserBean();
        bindViews();

    }

}
