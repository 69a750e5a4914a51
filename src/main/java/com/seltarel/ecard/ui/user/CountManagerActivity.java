/*
 * Account-settings menu in which every row's click lands in the single onClick. That method either
 * asks for logout confirmation or opens the matching screen. Confirmation is handled by
 * LogoutConfirmListener. requestLogout sends the current session id to the API's logout call and
 * reports the result to a LogoutCallback bound to this activity.
 */
package com.seltarel.ecard.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

public class CountManagerActivity extends AppCompatActivity implements View.OnClickListener {

	Button logoutButton;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout freezeAccountLayout;
	private RelativeLayout countInfoLayout;

	/**
	 * Reads the session id at call time, so it uses whatever session the application holds when
	 * the logout is requested.
	 */
	final void requestLogout() {
		String session = MyApplication.getInstance().getSessionId();
		ApiClient.getInstance().logout(session, new LogoutCallback(this));
	}

	private void initView() {
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);

		changePasswordLayout = (RelativeLayout) findViewById(R.id.changePassword);
		changePasswordLayout.setOnClickListener(this);

		freezeAccountLayout = (RelativeLayout) findViewById(R.id.freezeAccount);
		freezeAccountLayout.setOnClickListener(this);

		countInfoLayout = (RelativeLayout) findViewById(R.id.count_info);
		countInfoLayout.setOnClickListener(this);

		String phone = MyApplication.getInstance().getUserBean().phone;

	}

	@Override
	public void onClick(View v) {
		// Assigned only in the three navigation branches. Logout and unknown ids return early, so
		// the launch after the switch always has a class.
		Class<? extends Activity> clazz;

		switch (v.getId()) {

			// Logout launches nothing itself; what follows is left to the confirmation listener.
			case R.id.logout:
				DialogUtils.showCancelConfirm(CountManagerActivity.this,
						"是否需要退出",
						new LogoutConfirmListener(CountManagerActivity.this));
				return;
			case R.id.count_info:
				clazz = CountInfoActivity.class;
				break;
			case R.id.changePassword:
				clazz = FixPasswordActivity.class;
				break;
			case R.id.freezeAccount:
				clazz = FreezeAccountActivity.class;
				break;

			default:
				return;
		}

		// Every navigation case passes false here, whereas the redirects to LoginActivity in this
		// package pass true.
		ActivityLauncher.startActivity(CountManagerActivity.this, clazz, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_manager);
		initView();
	}
}
