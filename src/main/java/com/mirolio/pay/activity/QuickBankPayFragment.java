/*
 * Fragment for paying with a card not on file. onCreateView reads the order number and amount from
 * its arguments, inflates the form and fills the order summary. Submitting checks the four inputs
 * in order and stops at the first failure with a centered toast. It then writes the values into
 * the same arguments Bundle and posts a quickPaySendCodeReqMsg request, whose reply goes to
 * QuickPayResponseHandler. The Back strip leaves via PayUtils.FragmentGoBack.
 */
package com.mirolio.pay.activity;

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
 * 快捷支付
 */
public class QuickBankPayFragment extends Fragment implements View.OnClickListener {
	
	private EditText cardNoEdit,nameEdit,idCardEdit,phoneEdit;
	private Button submitButton;
	private String orderTime;
	private String bankName,platTransNo,totalFee;
	/**
	 * Host activity captured in onCreateView; resource lookups, toasts and the request all depend
	 * on it.
	 */
	Activity activity;
	/**
	 * Same Bundle object as the caller's arguments, so the card details put here also land in the
	 * caller's extras.
	 */
	Bundle args;
	private View rootView;
	Handler handler;
	
	private void initViews() {
		LinearLayout goBackLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_goback_lay"));
		goBackLayout.setOnClickListener(this);
		TextView titleView = (TextView) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_title_name_tx"));
		titleView.setText("本行快捷");
		// 确定按钮绑定
		submitButton = ((Button) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_activity_bank_pay_name_btn")));
		submitButton.setOnClickListener(this);
		TextView orderSumView = (TextView) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_pay_ordersum_tv"));
		TextView bankNameView = (TextView) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_bank_name_tv"));
		TextView orderTimeView = (TextView) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_time_order_tv"));
		TextView orderNoView = (TextView) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_pay_orderno_tv"));
		// The shown order time is the current time when the view is built, not a value from the
		// arguments.
		orderTime = PayUtils.GetNowDateTime();
		orderSumView.setText(totalFee + "元");
		bankNameView.setText("本行快捷");
		orderTimeView.setText(orderTime);
		orderNoView.setText(platTransNo);
		cardNoEdit = (EditText) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_bankno_edt"));
		nameEdit = (EditText) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_name_edt"));
		idCardEdit = (EditText) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_idcard_edt"));
		phoneEdit = (EditText) rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "pay_self_phone_edt"));
 	}

	public void sendQuickPayCode(Context context, Bundle args) {
		// 发送验证码请求
		String msg = MsgBuilder.buildMessage("quickPaySendCodeReqMsg", args, activity).toString();
		HttpSender.post(context, msg, responseHandler, Common.MSG_SENDCODE);
	}

	/**
	 * Built when the fragment is constructed, with a reference to it; every send-code reply goes
	 * there.
	 */
	ResponseCallback responseHandler = new  QuickPayResponseHandler(this);
	
	@Override
	public void onClick(View v) {
		// Views are matched by resource ids looked up by name at click time, using the same names
		// bound in initViews.
		if (v.getId() == ResourceUtil.getIdentifier(activity, "id", "pay_self_goback_lay")){
			PayUtils.FragmentGoBack(activity);
		}else if (v.getId() == ResourceUtil.getIdentifier(activity, "id", "pay_activity_bank_pay_name_btn")){
			String cardNo = cardNoEdit.getText().toString();
			String name = nameEdit.getText().toString();
			String idCard = idCardEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			if(TextUtils.isEmpty(cardNo)){
				PayUtils.ToastCenter(activity, "请输入银行卡号");
				return;
			}
			if(TextUtils.isEmpty(name)){
				PayUtils.ToastCenter(activity, "请输入姓名");
				return;
			}
			if(TextUtils.isEmpty(idCard)){
				PayUtils.ToastCenter(activity, "请输入18位身份证号");
				return;
			}
			if(TextUtils.isEmpty(phone)){
				PayUtils.ToastCenter(activity, "请输入银行预留手机号");
				return;
			}
			// Length checks run only after all empty checks, so an empty field gets its own
			// message. They test a minimum only: a 20-character ID passes.
			if(idCard.length() < 18){
				PayUtils.ToastCenter(activity, "身份证号码为18位");
				return;
			}
			if(phone.length() < 11){
				PayUtils.ToastCenter(activity, "预留手机号码格式错误");
				return;
			}
			args.putString("name", name);
			args.putString("bankno", cardNo);
			args.putString("idCard", idCard);
			args.putString("phone", phone);
			sendQuickPayCode(activity, args);
			PayUtils.showMyProgressDialog(activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(ResourceUtil.getIdentifier(activity, "layout",
				"pay_activity_bank_pay_name"), null);
		PayUtils.addActivity(activity);
        // Arguments must be set before the fragment is shown; without a Bundle the getString below
        // throws.
        args  = getArguments();
		platTransNo = args.getString("platTransNo");
		totalFee = args.getString("totalFee");
		bankName = args.getString("bankName");
		// Handler(Callback) binds to the looper of the thread running onCreateView, the UI thread,
		// so its toasts appear there.
		handler = new Handler(new ToastHandlerCallback(this));
		initViews();
		return rootView;
	}

}
