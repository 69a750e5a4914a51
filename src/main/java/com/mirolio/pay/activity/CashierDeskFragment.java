/*
 * Cashier screen where the user picks one of five payment channels and starts the matching flow.
 * onCreateView reads order data, server settings and the enabled channel tokens from the host
 * activity's intent extras. It stores the connection settings in Common statics, shows only the
 * enabled channel rows, and binds a listener object to each row and to the pay button. submitPay
 * dispatches on payType: it sends a request whose reply reaches one of the ResponseCallback
 * fields, launches UnionPay directly, or replaces main_content with a bank-card fragment. For
 * WeChat, prepareWechatPay fills and signs payReq, and sendWechatPayReq hands it to the SDK.
 */
package com.mirolio.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.common.Common;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pay.crypto.DigestUtil;
import pay.http.auth.HttpSender;
import pay.http.auth.MsgBuilder;
import pay.http.auth.ResponseCallback;

/**
 * 支付收银台
 */
@TargetApi(11)
public class CashierDeskFragment extends Fragment {
	private View rootView;
	Activity activity;

	private TextView titleTv; // 标题
	private TextView orderSumTv; // 支付金额
	private TextView orderNoTv; // 订单号

	private ImageView accountBalanceIv; // 帐户余额按钮
	private ImageView wechatIv; // 微信按钮
	private ImageView unionPayIv; // 银联按钮
	private ImageView bankEasyPayIv; // 本行快捷支付按钮
	private ImageView alipayIv; // 支付宝按钮

	private RelativeLayout accountBalanceLayout; // 帐户余额选项栏
	private RelativeLayout wechatLayout; // 微信选项栏
	private RelativeLayout unionPayLayout; // 银联选项栏
	private RelativeLayout bankEasyPayLayout; // 本行快捷支付选项栏
	private RelativeLayout alipayLayout; // 支付宝选项栏

	/**
	 * The intent extras Bundle, not getArguments(). Every message builder reads it, it is
	 * forwarded as-is to the bank-card fragments, and keys such as API_KEY, APP_ID, prepayId,
	 * modeType and memberNo are read from it.
	 */
	Bundle arguments;
	/**
	 * Created in onCreateView with PayHandlerCallback; messages sent to it are handled on the UI
	 * thread.
	 */
	Handler handler;
	Button payButton; // 确认支付按钮

	/**
	 * prepareWechatPay appends each computed signature here.
	 */
	private StringBuffer logBuffer;
	private String totalFee, outTradeNo;
	String platTransNo;

	/**
	 * Created once in onCreateView; prepareWechatPay overwrites its fields, so it must run before
	 * sendWechatPayReq.
	 */
	private PayReq payReq; // 微信支付请求
	/**
	 * Must be present in the extras, because updatePayTypeVisibility reads its length.
	 */
	private String[] payTypes; // 后台管理可用的支付方式数组
	
	/**
	 * While it stays -1, submitPay only shows a "choose a method" toast and
	 * refreshPayTypeSelection leaves every icon unselected.
	 */
	int payType = -1; // -1未选择 0银联 1微信 2本行快捷 3帐户余额 4支付宝
	/**
	 * Index order matches the payType codes 0..4. Entries are only ever set to 1, so a channel
	 * enabled by any token stays enabled.
	 */
	private int[] payTypeEnabled = { 0, 0, 0, 0, 0 }; //依次为是否可用：银联,微信,本行快捷,帐户余额,支付宝

	/**
	 * Shared by isWechatAvailable and sendWechatPayReq; the app id is registered with it only when
	 * a request is sent.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
	/**
	 * Reply handlers: this one serves payType 4, unionPayOrderCallback the UnionPay order,
	 * balanceCallback the balance query, and pushOrderRetryCallback the WeChat order.
	 */
	ResponseCallback pushOrderCallback = new PushOrderCallback(this);
	ResponseCallback unionPayOrderCallback = new PushOrderUpmpCallback(this);
	AlertDialog dialog = null;
	ResponseCallback balanceCallback = new BalanceQueryCallback(this);
	ResponseCallback pushOrderRetryCallback = new PushOrderRetryResponseCallback(this);

	// 计算生成签名
	private String buildSign(List<NameValuePair> params) {
		// Joins params as name=value& in list order and then appends key=API_KEY, e.g. [appid=A,
		// noncestr=N] gives "appid=A&noncestr=N&key=K". No sorting happens here, so callers must
		// pass params already in the order to be signed.
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			strBuilder.append(params.get(i).getName());
			strBuilder.append('=');
			strBuilder.append(params.get(i).getValue());
			strBuilder.append('&');
		}
		strBuilder.append("key=");
		// A missing API_KEY is appended as the text "null", which StringBuilder does for null
		// strings.
		strBuilder.append(arguments.getString("API_KEY"));
		String content = strBuilder.toString();
		// getBytes() uses the platform default charset, and the digest is upper-cased before it is
		// returned.
		return DigestUtil.digest(content.getBytes()).toUpperCase();
	}

	// 发送推单报文
	private void requestPushOrder(Context context) {
		// 生成推单报文
		String msgStr = MsgBuilder.buildPushOrderMsg("pushOrderReqMsg",
				arguments, context).toString();
		// submitPay opens the progress dialog before calling this; the reply goes to
		// pushOrderCallback.
		HttpSender
				.send(context, msgStr, pushOrderCallback, Common.MSG_PUSHORDER);
	}

	// 银联支付
	void startUnionPay(String sn, Activity activity) {
		// modeType from the extras is passed unchanged as the mode argument, and sn is passed as
		// the order information.
		String mMode = arguments.getString("modeType");
		UPPayAssistEx.startPay(activity, null, null, sn, mMode);
	}

	// 查询帐户余额
	private void requestBalance(Context context) {
		// The reply goes to balanceCallback under MSG_QURBALANCE, the only request here that does
		// not use MSG_PUSHORDER.
		String msgStr = MsgBuilder.buildBalanceQueryMsg("qurBalanceByTransReqMsg", arguments, context).toString();
		HttpSender
				.send(context, msgStr, balanceCallback, Common.MSG_QURBALANCE);
	}

	// 银联下单报文
	private void requestUnionPayOrder(Context context) {
		// Uses the UnionPay-specific builder with the same request name as the other push orders.
		String msgStr = MsgBuilder.buildUnionPayOrderMsg(
				"pushOrderReqMsg", arguments, context).toString();
		HttpSender.send(context, msgStr, unionPayOrderCallback,
				Common.MSG_PUSHORDER);
	}
	
	// 微信下单
	private void requestWechatOrder(Context context) {
		String msgStr = MsgBuilder.buildWechatOrderMsg("pushOrderReqMsg", arguments, context).toString();
		// An exception thrown by send is printed and not rethrown, so submitPay still returns
		// normally.
		try {
			HttpSender.send(context, msgStr, pushOrderRetryCallback,
					Common.MSG_PUSHORDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据商户配置，设置可用支付方式
	private void updatePayTypeVisibility() {
		// Unknown tokens are ignored and duplicates set the same flag again. For example,
		// {"HXWeChatPay","Alipay"} gives {0,1,0,0,1}, so only the WeChat row and the payType 4 row
		// are shown.
		int length = payTypes.length;
		for (int i = 0; i < length; i++) {
			if ("HXUPPay".equals(payTypes[i])) {
				payTypeEnabled[0] = 1;
			} else if ("HXWeChatPay".equals(payTypes[i])) {
				payTypeEnabled[1] = 1;
			} else if ("HXBankEasyPay".equals(payTypes[i])) {
				payTypeEnabled[2] = 1;
			} else if ("HXAccountBalancePay".equals(payTypes[i])) {
				payTypeEnabled[3] = 1;
			} else if ("Alipay".equals(payTypes[i])) {
				payTypeEnabled[4] = 1;
			}
		}

		// 对应支付方式不可用，则不显示相应选项栏
		if (payTypeEnabled[0] == 1) {
			unionPayLayout.setVisibility(View.VISIBLE);
		} else {
			unionPayLayout.setVisibility(View.GONE);
		}

		if (payTypeEnabled[1] == 1) {
			wechatLayout.setVisibility(View.VISIBLE);
		} else {
			wechatLayout.setVisibility(View.GONE);
		}

		if (payTypeEnabled[2] == 1) {
			bankEasyPayLayout.setVisibility(View.VISIBLE);
		} else {
			bankEasyPayLayout.setVisibility(View.GONE);
		}

		if (payTypeEnabled[3] == 1) {
			accountBalanceLayout.setVisibility(View.VISIBLE);
		} else {
			accountBalanceLayout.setVisibility(View.GONE);
		}
		
		if (payTypeEnabled[4] == 1) {
			alipayLayout.setVisibility(View.VISIBLE);
		} else {
			alipayLayout.setVisibility(View.GONE);
		}
		
	}

	// 设置按钮监听器
	private void bindClickListeners() {
		// Each listener receives this fragment; this must run after onCreateView has found all six
		// views.
		unionPayLayout.setOnClickListener(new UnionPayClickListener(this));
		wechatLayout.setOnClickListener(new WechatClickListener(this));
		bankEasyPayLayout
				.setOnClickListener(new BankEasyPayClickListener(this));
		accountBalanceLayout
				.setOnClickListener(new AccountBalanceClickListener(this));
		alipayLayout.setOnClickListener(new AlipayClickListener(this));
		payButton.setOnClickListener(new PayButtonClickListener(this));
	}

	// 生成随机字符串
	private String generateNonceStr() {
		// Hashes the decimal text of a random int from 0 to 9999.
		Random random = new Random();
		return DigestUtil.digest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	// 获取当前时间的秒数
	private long currentTimestamp() {
		// Converts milliseconds to whole seconds by integer division, e.g. 12,345 ms becomes 12.
		return System.currentTimeMillis() / 1000;
	}

	// 提交支付方式
	protected void submitPay() {
		// 银联支付
		if (payType == 0) {
			// 判断是否可以调起银联客户端
			if (Common.returnMessage.equals("1")) {
				// Sends no network request, so no progress dialog is opened.
				startUnionPay(platTransNo, activity);
			} else {
				PayUtils.showMyProgressDialog(activity);
				requestUnionPayOrder(activity);
			}
		}
		// 微信支付
		else if (payType == 1) {
			// 检查是否安装微信客户端
			if (isWechatAvailable()) {
				PayUtils.showMyProgressDialog(activity);
				requestWechatOrder(activity);
			} else {
				showMessageDialog(activity, "检查到未安装微信客户端，请选择其他支付方式!");
			}
		}
		// 本行快捷支付
		else if (payType == 2) {
			// 判断是否有可用的银行卡
			if (TextUtils.isEmpty(arguments.getString("memberNo"))) {
				// 开通银行卡
				Fragment fragment = new QuickBankPayFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace((ResourceUtil
						.getResourceId(activity, "id", "main_content")),fragment, "binfo");
				// setArguments is called after replace but before commit, while the fragment is
				// not yet attached. Both branches add to the back stack, so Back returns to this
				// screen.
				fragment.setArguments(arguments);
				transaction.addToBackStack(null);
				transaction.commit();
			} else {
				// 快捷支付
				Fragment fragment = new BankPayActivity();
				fragment.setArguments(arguments);
				getFragmentManager().beginTransaction().replace((ResourceUtil
						.getResourceId(activity, "id", "main_content")),
						fragment, "select").addToBackStack(null).commit();
			}
		}
		// 帐户余额支付
		else if (payType == 3) {
			PayUtils.showMyProgressDialog(activity);
			requestBalance(activity);
		}
		// 支付宝支付
		else if (payType == 4) {
			PayUtils.showMyProgressDialog(activity);
			requestPushOrder(activity);
		} else {
			// Reached with payType -1 or any value outside 0..4.
			Toast.makeText(activity, "请选择支付方式！", Toast.LENGTH_SHORT).show();
		}
	}

	// 显示提示框
	public void showMessageDialog(Activity activity,String message) {
		// Builds a local dialog with a single button, whose clicks go to
		// MessageDialogClickListener.
		AlertDialog dialog=new AlertDialog.Builder(activity)  
		.setTitle("温馨提示")
		.setMessage(message)
		.setNegativeButton("确定",new MessageDialogClickListener(this))   
		.create();
		dialog.show();
		
	}

	// 设置支付方式的单选按钮
	protected void refreshPayTypeSelection() {
		// All five icons are reset first and only the current payType is then marked, so exactly
		// one icon is selected for 0..4 and none for other values.
		unionPayIv.setBackgroundResource(ResourceUtil.getResourceId(activity,
				"drawable", "hx_pay_unselected_img"));
		wechatIv.setBackgroundResource(ResourceUtil.getResourceId(activity,
				"drawable", "hx_pay_unselected_img"));
		bankEasyPayIv.setBackgroundResource(ResourceUtil.getResourceId(
				activity, "drawable", "hx_pay_unselected_img"));
		accountBalanceIv.setBackgroundResource(ResourceUtil.getResourceId(
				activity, "drawable", "hx_pay_unselected_img"));
		alipayIv.setBackgroundResource(ResourceUtil.getResourceId(
				activity, "drawable", "hx_pay_unselected_img"));

		switch (payType) {
		case 0: // 银联支付
			unionPayIv.setBackgroundResource(ResourceUtil.getResourceId(
					activity, "drawable", "hx_pay_selected_img"));
			break;
		case 1: // 微信支付
			wechatIv.setBackgroundResource(ResourceUtil.getResourceId(activity,
					"drawable", "hx_pay_selected_img"));
			break;
		case 2: // 本行快捷支付
			bankEasyPayIv.setBackgroundResource(ResourceUtil.getResourceId(
					activity, "drawable", "hx_pay_selected_img"));
			break;
		case 3: // 帐户余额支付
			accountBalanceIv.setBackgroundResource(ResourceUtil.getResourceId(
					activity, "drawable", "hx_pay_selected_img"));
			break;
		case 4: //支付宝支付
			alipayIv.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "hx_pay_selected_img"));
			break;
		default:
			break;
		}
	}

	// 准备调起微信支付
	public void prepareWechatPay() {
		// 微信支付相关参数
		payReq.appId = arguments.getString("APP_ID");
		// MCH_ID, prepayId and SW are read from arguments at call time, so prepayId must already
		// be present in the Bundle.
		payReq.partnerId = arguments.getString("MCH_ID");
		payReq.prepayId = arguments.getString("prepayId");
		payReq.packageValue = arguments.getString("SW");
		// A new nonce and timestamp are made on each call, so two calls produce different
		// signatures.
		payReq.nonceStr = generateNonceStr();
		payReq.timeStamp = String.valueOf(currentTimestamp());
		// buildSign keeps list order, so the signed string follows this ascending-name order:
		// appid, noncestr, package, partnerid, prepayid, timestamp.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
		payReq.sign = buildSign(signParams);
		logBuffer.append("sign\n" + payReq.sign + "\n\n");
	}

	// 调起微信支付
	public void sendWechatPayReq() {
		// Registers the same APP_ID that prepareWechatPay put into payReq, just before the request
		// is sent.
		wxApi.registerApp(arguments.getString("APP_ID"));
		wxApi.sendReq(payReq);
	}
	
	public boolean isWechatAvailable() {
		// The client must be both installed and API-capable; submitPay checks this before any
		// WeChat order is sent.
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	// 生命周期回调：创建碎片视图时调用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(ResourceUtil.getResourceId(activity,
				"layout", "pay_activity_desk_pay"), null);

		// 将activity添加进列表
		PayUtils.addActivity(activity);
		// 初始化成员变量并获取传递的数据
		payReq = new PayReq();
		logBuffer = new StringBuffer();
		// The host intent must carry extras; the getString calls below read from this Bundle.
		arguments = activity.getIntent().getExtras();
		totalFee = arguments.getString("totalFee");
		outTradeNo = arguments.getString("outTradeNo");
		// The server URL, IV and secret key go into Common statics and are replaced each time this
		// view is created.
		Common.deskHttpUrl = arguments.getString("httpUrl");
		Common.deskIv = arguments.getString("iv");
		Common.deskSecretKey = arguments.getString("SecretKey");
		payTypes = arguments.getStringArray("payTypeArray");
		platTransNo = arguments.getString("platTransNo");

		// 初始化UI控件
		LinearLayout callBackLL = (LinearLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_self_goback_lay"));
		titleTv = (TextView) rootView.findViewById(ResourceUtil.getResourceId(
				activity, "id", "pay_self_title_name_tx"));
		titleTv.setText("收银台");
		orderNoTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_pay_orderno_tv"));
		orderSumTv = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_self_pay_ordersum_tv"));
		unionPayIv = (ImageView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_iv"));
		wechatIv = (ImageView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_cashier_desk_pay_wechat_iv"));
		bankEasyPayIv = (ImageView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_cashier_desk_pay_lzbank_iv"));
		accountBalanceIv = (ImageView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_cashier_desk_pay_account_iv"));
		alipayIv = (ImageView) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_activity_cashier_desk_pay_alipay_iv1"));

		payButton = (Button) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id", "pay_cashier_desk_pay_btn"));
		unionPayLayout = (RelativeLayout) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_ll"));
		wechatLayout = (RelativeLayout) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_ll1"));
		bankEasyPayLayout = (RelativeLayout) rootView.findViewById(ResourceUtil
				.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_ll2"));
		accountBalanceLayout = (RelativeLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_ll3"));
		alipayLayout = (RelativeLayout) rootView
				.findViewById(ResourceUtil.getResourceId(activity, "id",
						"pay_cashier_desk_pay_unionpay_4"));

		// 更新和设置UI
		updatePayTypeVisibility();
		bindClickListeners();
		// Shows the merchant order number when it is present, and platTransNo otherwise.
		orderNoTv.setText(TextUtils.isEmpty(outTradeNo) ? platTransNo : outTradeNo);
		orderSumTv.setText(totalFee + "元");

		// 为handler指定回调接口
		handler = new Handler(new PayHandlerCallback(this));
		
		// 设置监听器
		callBackLL.setOnClickListener(new CashierBackClickListener(this));
		return rootView;
	}
}
