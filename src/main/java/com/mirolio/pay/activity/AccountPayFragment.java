/*
 * Shows the account-balance payment screen and sends a plug-pay request built from the fragment's
 * arguments. onCreateView reads the order total, balance, points, point rate and transaction
 * number from getArguments(). initViews then shows those values in the layout and routes the back
 * area and pay button to onClick. On pay, the entered password and the useIntegral field are
 * written back into that same Bundle, so the message MsgBuilder builds from it carries them. The
 * reply goes to AccountPayResponseCallback.
 */
package com.mirolio.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

/**
 * 帐户余额支付
 */
@TargetApi(11)
public class AccountPayFragment extends Fragment implements View.OnClickListener {
	static int status;

	/**
	 * Inflated layout root; every findViewById in initViews searches under it, so onCreateView
	 * must set it before calling initViews.
	 */
	private View rootView;
	Activity activity;
	/**
	 * The same Bundle returned by getArguments(); onClick adds useIntegral and payPassword to it,
	 * and sendPayRequest serialises the whole object.
	 */
	Bundle arguments;

	private TextView usableIntegralTv; // 可用积分
	TextView orderSumTv; // 支付金额
	private TextView bankNameTv; // 支付方式
	private TextView amountTv; // 帐户余额
	EditText useIntegralEt; // 使用积分
	private EditText payPasswordEt; // 支付密码

	Button payButton; // 支付

	Handler handler;

	private int flag = 0;

	private String bankName;
	String totalFee;
	private String balanceA;
	private String integral;
	private String platTransNo;
	/**
	 * Package-visible and not assigned anywhere in this class; onClick copies its current value,
	 * which starts as null, into the request under "useIntegral".
	 */
	String useIntegral;
	private String pointRate;
	double pointRateValue;

	/**
	 * Created when the fragment object is constructed and passed to every send made by
	 * sendPayRequest.
	 */
	ResponseCallback responseCallback = new AccountPayResponseCallback(this);

	/*
	 * 编写支付请求报文并发送
	 */
	private void sendPayRequest(Context context, Bundle arguments) {
		// Builds the message from the whole arguments Bundle, so payPassword and useIntegral must
		// already be in it when onClick calls this.
		String msgStr = MsgBuilder.buildPlugPayMsg("plugPayReqMsg", arguments,
				context).toString();
		// The reply is routed to responseCallback, with Common.MSG_PLUGPAY identifying the message
		// type.
		HttpSender.send(context, msgStr, responseCallback, Common.MSG_PLUGPAY);
	}

	// 去掉末尾的0（零值原样返回）
	static Double stripTrailingZeros(Double num) {
		// Divides by 10 while the value is a nonzero multiple of 10, e.g. 1200.0 -> 120.0 -> 12.0,
		// stopping because 12 % 10 is 2; the zero check keeps 0 from looping forever, since 0 % 10
		// is 0. Values such as 2.5 come back unchanged, and a null argument throws
		// NullPointerException on unboxing.
		while (num != 0 && num % 10 == 0) {
			num = num / 10;
		}
		return num;
	}

	/*
	 * 初始化UI组件
	 */
	private void initViews() {
		// Handler(Callback) binds to the looper of the creating thread, here the UI thread running
		// onCreateView, and passes messages to ToastMessageCallback.
		handler = new Handler(new ToastMessageCallback(this));

		// 设置返回上一层监听器
		LinearLayout successBackLay = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_self_goback_lay"));
		// onClick tells this area apart from the pay button by comparing view ids resolved by
		// name.
		successBackLay.setOnClickListener(this);

		TextView titleTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_title_name_tx"));
		titleTv.setText("账户余额支付");
		payButton = (Button) rootView.findViewById((ResourceUtil.getResourceId(activity, "id", "pay_activity_account_pay_btn")));
		payButton.setOnClickListener(this);

		// 初始化UI控件
		bankNameTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_pay_bankname_tv"));
		orderSumTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_ordersum_tv"));
		amountTv = (TextView) rootView.findViewById(ResourceUtil.getResourceId(
				activity, "id", "pay_self_pay_amounts_tv"));
		usableIntegralTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_activity_account_usable_integral_tv"));

		bankNameTv.setText(getString((ResourceUtil.getResourceId(activity, "string", "pay_bankname"))));
		orderSumTv.setText(totalFee + "元");
		// balanceA must be a numeric string: a missing value makes parseFloat throw
		// NullPointerException and non-numeric text throws NumberFormatException. Parsing also
		// changes the display, e.g. "100" is shown as "100.0元".
		amountTv.setText((Float.parseFloat(balanceA)) + "元");
		usableIntegralTv.setText((integral) + "积分");

		useIntegralEt = (EditText) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_activity_account_use_integral_et"));
		// The points field starts disabled and unclickable; its only hook is the focus listener
		// attached below.
		useIntegralEt.setClickable(false);
		useIntegralEt.setEnabled(false);

		payPasswordEt = (EditText) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_activity_account_pay_password_et"));

		useIntegralEt.setOnFocusChangeListener(new PointsFocusListener(
				this));
	}

	/*
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View view) {
		// Ids are looked up at runtime by resource name, so both branches depend on the layout
		// defining these exact id names.
		if (view.getId() == ResourceUtil.getResourceId(activity, "id",
				"pay_self_goback_lay")) { // 返回按钮
			PayUtils.FragmentGoBack(activity);
		} else if (view.getId() == ResourceUtil.getResourceId(activity, "id",
				"pay_activity_account_pay_btn")) { // 确认支付按钮
			// 获取用户输入的支付密码和使用的积分
			String payPassWord = payPasswordEt.getText().toString();
			// Both values go into arguments before the empty-password check, so a rejected click
			// still leaves them in the Bundle; the next valid click overwrites them.
			arguments.putString("useIntegral", useIntegral);
			// 将支付密码放入arguments
			arguments.putString("payPassword", payPassWord);
			// 如果用户未输入支付密码，给出提示
			if (TextUtils.isEmpty(payPassWord)) {
				// Returns before the progress dialog is shown, so an empty password opens no
				// dialog.
				PayUtils.ToastCenter(activity, "请输入支付密码");
				return;
			}
			// 打开等待动画
			PayUtils.showMyProgressDialog(activity);
			// 发起支付请求
			sendPayRequest(activity, arguments);
		}
	}

	// 生命周期回调：创建碎片视图时调用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every resource lookup in this class resolves against this activity.
		activity = getActivity();
		rootView = inflater
				.inflate(
						ResourceUtil.getResourceId(activity, "layout",
								"pay_activity_account_pay"), null);

		// 添加Activity到容器中
		PayUtils.addActivity(activity);
		// 获取装载数据的Bundle实例
		arguments = getArguments();
		// 获取传递的数据并保存为成员变量
		bankName = getArguments().getString("bankName");
		totalFee = getArguments().getString("totalFee");
		balanceA = getArguments().getString("balanceA");
		integral = getArguments().getString("integral");
		pointRate = getArguments().getString("pointRate");
		// A null or empty pointRate becomes "0", giving 0.0; "0.01" gives 0.01, and any other
		// non-numeric text throws NumberFormatException.
		pointRateValue = Double
				.parseDouble(TextUtils.isEmpty(pointRate) ? "0" : pointRate);

		platTransNo = getArguments().getString("platTransNo");

		// 初始化UI
		initViews();
		return rootView;
	}
}
