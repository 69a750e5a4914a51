/*
 * Fragment screen that lists a member's saved bank accounts for quick payment. onCreateView
 * inflates the layout, reads the arguments bundle and calls initViews, which first posts the
 * account-list request. The reply goes to MemberAccountCallback, and parseBankList turns JSON into
 * SelectBankEntity rows. Row taps and the next button go to separate listener classes. The
 * new-card row opens QuickBankPayFragment with this fragment's arguments. sendQuickPayCode posts a
 * send-code request whose reply goes to SendCodeCallback.
 */
package com.mirolio.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.SelectBankEntity;

import pay.bank.select.SelectBankAdapter;
import pay.http.auth.HttpSender;
import pay.http.auth.MsgBuilder;
import pay.http.auth.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform Fragment rather than an Activity. The TargetApi annotation marks it for Honeycomb,
 * where that Fragment class first appeared.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BankPayActivity extends Fragment {

	Activity activity;
	Bundle extras;
	SelectBankAdapter adapter;
	List<SelectBankEntity> banks;
	ListView bankListView;
	private View rootView;

	private RelativeLayout newCardLayout;
	private TextView nextButton;
	private TextView orderPriceText;

	/**
	 * Created at the end of onCreateView, after initViews has already sent the bank-list request.
	 * It forwards messages to BankListHandlerCallback.
	 */
	Handler handler;

	/**
	 * Field initializers run when the fragment is constructed, so this exists before queryBankList
	 * first uses it.
	 */
	ResponseCallback bankListCallback = new MemberAccountCallback(this);

	/**
	 * A JSONArray yields one entity per element. Anything else is cast to JSONObject and yields a
	 * single entity. Each entity takes mobile, name and idno, plus accountno from a nested id
	 * object. A JSONException stops parsing, but entities added so far are still returned, so the
	 * list may be partial or empty.
	 */
	public static List<SelectBankEntity> parseBankList(Object result) {
		List<SelectBankEntity> banks = new ArrayList<SelectBankEntity>();
		try {
			// the server sends either an array of accounts or a single account object
			if (result instanceof JSONArray) {
				JSONArray array = (JSONArray) result;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					SelectBankEntity entity = new SelectBankEntity();
					entity.setPhone(object.getString("mobile"));
					entity.setName(object.getString("name"));
					entity.setIdNo(object.getString("idno"));
					JSONObject accountObject = object.getJSONObject("id");
					entity.setBankCode(accountObject.getString("accountno"));
					banks.add(entity);
				}
			} else {
				JSONObject object = (JSONObject) result;
				SelectBankEntity entity = new SelectBankEntity();
				entity.setPhone(object.getString("mobile"));
				entity.setName(object.getString("name"));
				entity.setIdNo(object.getString("idno"));
				JSONObject accountObject = object.getJSONObject("id");
				entity.setBankCode(accountObject.getString("accountno"));
				banks.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return banks;
	}

	/**
	 * Requires activity, rootView and extras to be set first. The bank-list request goes out
	 * before any view is looked up.
	 */
	private void initViews() {
		queryBankList(activity);

		((LinearLayout) rootView.findViewById(ResourceUtil.getResId(activity,
				"id", "pay_self_goback_lay")))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PayUtils.FragmentGoBack(activity);
					}
				});

		TextView titleName = (TextView) rootView.findViewById(ResourceUtil
				.getResId(activity, "id", "pay_self_title_name_tx"));
		titleName.setText("本行快捷");

		bankListView = (ListView) rootView.findViewById(ResourceUtil.getResId(
				activity, "id", "select_bank_gv"));
		newCardLayout = (RelativeLayout) rootView.findViewById(ResourceUtil
				.getResId(activity, "id", "select_bank_new_card_rel"));
		nextButton = (TextView) rootView.findViewById(ResourceUtil.getResId(
				activity, "id", "select_bank_next"));
		orderPriceText = (TextView) rootView.findViewById(ResourceUtil
				.getResId(activity, "id", "select_bank_order_price_tv"));
		// String concatenation shows the text null if totalFee is missing from the arguments.
		orderPriceText.setText("￥" + extras.getString("totalFee"));

		nextButton.setOnClickListener(new SelectBankNextClickListener(this));
		newCardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickBankPayFragment fragment = new QuickBankPayFragment();
				fragment.setArguments(extras);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(
						ResourceUtil.getResId(activity, "id", "main_content"),
						fragment, "quickpay");
				transaction.addToBackStack(null);
				// Plain commit, unlike commitAllowingStateLoss, throws IllegalStateException if it
				// is called after the host's state was saved.
				transaction.commit();
			}
		});

		bankListView.setOnItemClickListener(new BankItemClickListener(this));
	}

	/**
	 * Asks for page 1 with 20 accounts for extras' memberNo. Both paging values are sent as
	 * strings.
	 */
	private void queryBankList(Context context) {

		JSONObject memberacc = new JSONObject();
		JSONObject innerObject = new JSONObject();

		try {
			memberacc.put("pagesize", "20");
			memberacc.put("indexpage", "1");

			// If memberNo is missing, putting a null value into the JSONObject removes the key, so
			// memberno is simply absent from the request.
			innerObject.put("memberno", extras.getString("memberNo"));
			memberacc.put("memberacc", innerObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = MsgBuilder.buildMessage(memberacc,
				"memberacclistReqMsg", context, extras).toString();

		HttpSender.send(context, body, bankListCallback, 92);
	}

	ResponseCallback sendCodeCallback = new SendCodeCallback(this);

	/**
	 * The body is built from the given bundle but with the fragment's own activity rather than the
	 * context argument. It is sent with Common.MSG_SENDREPEATCODE, and the reply goes to
	 * sendCodeCallback.
	 */
	public void sendQuickPayCode(Context context, Bundle arguments) {
		String body = MsgBuilder.buildNamedMessage("quickPaySendCodeReqMsg",
				arguments, this.activity).toString();
		HttpSender.send(context, body, sendCodeCallback, Common.MSG_SENDREPEATCODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: activity is needed to resolve the layout, and extras must be set
		// before initViews reads memberNo and totalFee.
		activity = getActivity();
		rootView = inflater.inflate(
				ResourceUtil.getResId(activity, "layout",
						"pay_activity_select_bank"), null);
		PayUtils.addActivity(activity);
		extras = getArguments();
		initViews();
		PayUtils.showMyProgressDialog(activity);
		handler = new Handler(new BankListHandlerCallback(this));
		return rootView;
	}

}
