/*
 * Payment result screen that reports the outcome to the host app and closes the payment
 * activities. onCreateView reads the result flag, message, amount and transaction number from
 * getArguments(). showResult reveals either the success or the failure layouts and starts
 * ResultCountdownTimer. finishPayment is reached from the back area, the return button or the
 * timer's onFinish. It cancels the timer, passes "success" or "fail" to Common.payResultCallback,
 * and calls PayUtils.exitActivity.
 */
package com.mirolio.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.common.Common;

/**
 * 支付结果界面； 10秒后自动回调支付结果并退出；
 * 点击返回或退出按钮，则停止计时并回调支付结果后退出；
 */
@TargetApi(11)
public class PayResultFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private Activity activity; // Fragment所在的activity

	/**
	 * Only the exact string "1" counts as success. Any other value shows the failure layout and
	 * reports "fail", and a null value throws at equals.
	 */
	private String isSuccess; // 是否交易成功
	private String outTradeNo;
	private String totalFee;
	private String payMsg;
	private String title; // 界面标题
	private String intentData;

	private Bundle intentExtras; // 接收intent的bundle实例

	private String platTransNo;

	private TextView countdownTv; // 倒数计时器
	
	/**
	 * Created in showResult; finishPayment and onDestroyView both cancel it, so showResult must
	 * have run before either.
	 */
	private ResultCountdownTimer countdownTimer;
	

	private void showResult() {
		LinearLayout sucImageLl = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"self_pay_result_suc_linlay"));
		LinearLayout sucMessageLl = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"self_pay_result_suc_msg_linlay"));
		LinearLayout failImageLl = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"self_pay_result_error_linlay"));
		LinearLayout failMessageLl = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"self_pay_result_error_msg_linlay"));

		// Only the matching pair is made VISIBLE; the other pair keeps the visibility set in the
		// layout.
		if (isSuccess.equals("1")) {
			sucImageLl.setVisibility(View.VISIBLE);
			sucMessageLl.setVisibility(View.VISIBLE);
		} else {
			failImageLl.setVisibility(View.VISIBLE);
			failMessageLl.setVisibility(View.VISIBLE);
		}

		// 获取界面各个控件并更新数据
		TextView priceTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_finish_price"));
		TextView errorTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_finish_error_msg"));
		TextView orderNoTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_finish_ordernotv"));
		countdownTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "self_suc_countdown_tv"));
		LinearLayout callBackLL = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_self_goback_lay"));
		Button payGoMainButton = (Button) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "self_pay_go_main_btn"));

		priceTv.setText("" + totalFee + "元");
		errorTv.setText(payMsg);
		// The order-number row shows platTransNo, not outTradeNo.
		orderNoTv.setText(platTransNo);

		// 设置标题
		TextView titleTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_title_name_tx"));
		titleTv.setText("付款结果");

		callBackLL.setOnClickListener(this);
		payGoMainButton.setOnClickListener(this);

		// 10000 ms with 1000 ms ticks: onTick updates countdownTv about once a second, and
		// onFinish calls finishPayment.
		countdownTimer = new ResultCountdownTimer(10000, 1000);
		countdownTimer.start();

	}
	
	public void finishPayment() {
		// Cancelled first, so after a manual exit the timer's onFinish cannot report the result a
		// second time.
		countdownTimer.cancel();
		if (isSuccess.equals("1")) {
			// Common.payResultCallback must be non-null here.
			Common.payResultCallback.payResult("success");
		} else {
			Common.payResultCallback.payResult("fail");
		}
		// Exits only after the result has been reported.
		PayUtils.exitActivity();
	}

	@Override
	public void onClick(View view) {
		// The back area and the return button end the flow in the same way.
		if (view.getId() == ResourceUtil.getResourceId(activity, "id",
				"pay_self_goback_lay")
				|| view.getId() == ResourceUtil.getResourceId(activity, "id",
						"self_pay_go_main_btn")) {
			finishPayment();
		}
	}

	// 生命周期回调：创建碎片视图时调用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater
				.inflate(
						ResourceUtil.getResourceId(activity, "layout",
								"pay_activity_pay_finish"), null);

		// 添加Activity到容器中
		PayUtils.addActivity(activity);

		intentExtras = activity.getIntent().getExtras();
		isSuccess = getArguments().getString("isSuc");
		title = getArguments().getString("title");
		payMsg = getArguments().getString("paymsg");
		outTradeNo = getArguments().getString("outTradeNo");
		intentData = getArguments().getString("intent");
		totalFee = getArguments().getString("totalFee");
		platTransNo = getArguments().getString("platTransNo");

		showResult();

		return rootView;
	}

	// 碎片视图销毁时（系统返回、旋转重建）停止计时，免得之后仍回调并退出
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		countdownTimer.cancel();
	}

	/* 封装倒计时 */
	class ResultCountdownTimer extends CountDownTimer {
		public ResultCountdownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			finishPayment();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer seconds, e.g. 9,400 ms left shows 9.
			countdownTv.setText("在" + millisUntilFinished / 1000 + "秒后自动跳转至商户...");
		}
	}
}
