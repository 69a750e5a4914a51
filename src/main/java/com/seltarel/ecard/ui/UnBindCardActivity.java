/*
 * Shows the card number passed in the launching intent and lets the user unbind that card after
 * confirming in a dialog. onCreate reads the "card_Num" extra before initCardNumber displays it,
 * and it saves the progress button's state so that both network callbacks can restore it.
 * Confirming sends the session id and card number to ApiClient.unbindCard, and a passing response
 * opens IndexActivity. Cancelling opens CardInfoActivity instead.
 */
package com.seltarel.ecard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;

public class UnBindCardActivity extends AppCompatActivity {
	private String cardNum;
	TextView cardText;
	private CircularProgressButton unbindButton;
	/**
	 * Snapshot of the progress button, taken once in onCreate. Restoring it resets the button when
	 * the unbind request ends, whether it succeeded or failed.
	 */
	private Parcelable buttonState;

private void initCardNumber(){
	cardText = (TextView) findViewById(R.id.edit_card);
	cardText.setText(cardNum);
	// Without a "card_Num" extra, cardNum is null and the text view is left with null text, which
	// a TextView shows as empty.
	if(null==cardNum)
		return ;
	cardText.setText(cardNum);
}

	//返回
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_bind_card);
		// 实现透明状态栏的两行代码
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		unbindButton= (CircularProgressButton) findViewById(R.id.circularButton1);
		unbindButton.setIndeterminateProgressMode(true);
		// Saved before any progress value is set, so restoring it takes the button back to its
		// starting state.
		buttonState = unbindButton.onSaveInstanceState();

		ToolbarUtils.setBackNavigation(this); 	 //侵入标题栏

		cardNum=this.getIntent().getStringExtra("card_Num");
		initCardNumber();

	}

	//解绑
	public void unbindcard(View view){
		// Cycles the button through its states: 0 goes to 50, 100 goes back to 0, and any other
		// value goes to 100. The confirmation dialog is shown whichever branch runs.
		if(unbindButton.getProgress() == 0) {
			unbindButton.setProgress(50);
		} else if(unbindButton.getProgress() == 100) {
			unbindButton.setProgress(0);
		} else {
			unbindButton.setProgress(100);
		}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认要解除绑定吗！");
			builder.setTitle("提示");

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The session id is what gets passed as the phone argument of unbindCard.
					String phone= MyApplication.getInstance().getSessionId();
					ApiClient.getInstance().unbindCard(phone, cardNum, new ApiCallback() {
						@Override
						public void onFailure(String errorMsg) {
							DialogUtils.showToast(UnBindCardActivity.this, "请检查网络是否连接");
							unbindButton.onRestoreInstanceState(buttonState);
						}

						@Override
						public void onResponse(LBaseModel response) throws IOException {
							unbindButton.onRestoreInstanceState(buttonState);
							if (CommonUtils.checkResponse(UnBindCardActivity.this, response)) {
								 DialogUtils.showToast(UnBindCardActivity.this, "解绑成功");
								 ActivityLauncher.startActivity(UnBindCardActivity.this, IndexActivity.class, true);
							}
							}
					});


					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling does more than close the dialog: it also navigates to
					// CardInfoActivity.
					ActivityLauncher.startActivity(UnBindCardActivity.this, CardInfoActivity.class, true);
					dialog.dismiss();
				}
			});
			builder.create().show();
	}
}
