/*
 * SMS-code confirmation screen for the bank quick-pay flow. onCreateView reads totalFee from the
 * arguments Bundle, shows it with a fixed bank label, and starts a 120-second SendCodeTimer. The
 * timer keeps the send-code button disabled with a seconds countdown, and onFinish makes it
 * clickable again. Both the send-code and pay buttons share one VerifyClickListener. sendSmsCode
 * and sendPayRequest build messages from an arguments Bundle and send their replies to
 * sendCodeCallback and payCallback.
 */
package com.mirolio.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.common.Common;

import pay.http.auth.HttpSender;
import pay.http.auth.MsgBuilder;
import pay.http.auth.ResponseCallback;

/* 
 *** 快捷支付确认页面***
 */
@TargetApi(11)
public class NotePayFragment extends Fragment {

	private View rootView;
	EditText codeEt; // 验证码输入框
	private Button sendCodeButton; // 发送验证码按钮
	Bundle arguments;
	Activity activity;
	
	private String bankName, totalFee;
	/**
	 * Started in onCreateView; it drives the label and clickability of sendCodeButton.
	 */
	SendCodeTimer codeTimer;

	/**
	 * One instance is shared by the send-code button and the pay button.
	 */
	View.OnClickListener clickListener = new VerifyClickListener(this);
	ResponseCallback payCallback = new VerifyPayCallback(this);
	ResponseCallback sendCodeCallback = new VerifySendCodeCallback(this);
	boolean codeSent;

	// 发送验证码
	final void sendSmsCode(Context context) {
		// Opens the progress dialog itself; sendPayRequest shows none.
		PayUtils.showMyProgressDialog(activity);
		// Builds from the arguments field; the context parameter is used only for sending.
		String msgStr = MsgBuilder.buildQuickPaySendCodeMsg(
				"quickPaySendCodeReqMsg", arguments, activity).toString();
		HttpSender.send(context, msgStr, sendCodeCallback, Common.MSG_SENDCODE);
	}

	// 发送支付请求
	final void sendPayRequest(Context context, Bundle arguments) {
		// Builds from the Bundle parameter, not the field, and uses the activity field as the
		// build context.
		String msgStr = MsgBuilder.buildPlugPayMsgForActivity(
				"plugPayReqMsg", arguments, activity).toString();
		HttpSender
				.send(context, msgStr, payCallback, Common.MSG_PLUGPAY);
	}

	// 生命周期回调：创建碎片视图时调用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater
				.inflate(
						ResourceUtil.getResourceId(activity, "layout",
								"pay_activity_note_pay"), null);

		// 添加Activity到容器中(PayUtils.java)
		PayUtils.addActivity(activity);
		
		// 获取装载跳转数据的Bundle实例
		arguments = getArguments();
		// 获取选中的银行名称
		bankName = arguments.getString("bankName");
		// 获取需要支付的总金额
		totalFee = arguments.getString("totalFee");

		// 初始化UI控件
		LinearLayout callBackLL = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_self_goback_lay"));
		codeEt = (EditText) rootView.findViewById(ResourceUtil.getResourceId(
				activity, "id", "pay_input_code_edt"));
		Button payOkBtn = (Button) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_pay_ok"));
		sendCodeButton = (Button) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_pay_code"));
		TextView totalFeeTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pa_input_code_price"));
		TextView bankNameTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_input_code_bankname"));

		// 更新UI控件上的数据
		totalFeeTv.setText(totalFee + "元");
		bankNameTv.setText("本行快捷");
		callBackLL.setOnClickListener(new VerifyBackClickListener(this));
		sendCodeButton.setOnClickListener(clickListener);
		payOkBtn.setOnClickListener(clickListener);

		// 120000 ms total with 1000 ms ticks: the button counts down from about 120 seconds and
		// becomes clickable again after two minutes.
		codeTimer = new SendCodeTimer(120000, 1000);
		codeTimer.start();
		// Disabled right away; each onTick also disables it again.
		sendCodeButton.setClickable(false);
		return rootView;
	}

	/* 封装倒计时 */
	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and makes the button clickable, so another code can be requested.
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setTextColor(Color.BLACK);
			sendCodeButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "pay_activity_note_btn_shape"));
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 119,600 ms left shows "剩余119秒".
			sendCodeButton.setText("剩余" + millisUntilFinished / 1000 + "秒");
			sendCodeButton.setTextColor(Color.BLACK);
			sendCodeButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "pay_activity_note_btn_shape"));
			sendCodeButton.setClickable(false);
		}
	}
}
