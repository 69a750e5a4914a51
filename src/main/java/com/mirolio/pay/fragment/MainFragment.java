/*
 * Host activity of the payment plug-in. On first creation it adds one starting fragment to
 * main_content under the tag "cashier" and puts that transaction on the back stack. The back key
 * goes to PayUtils.FragmentGoBack instead of the default finish.
 */
package com.mirolio.pay.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.activity.CashierDeskFragment;
import com.mirolio.pay.activity.QuickBankPayFragment;
import com.mirolio.pay.activity.ResourceUtil;

/**
 * 支付插件的宿主Activity：在main_content中显示收银台及之后的各支付页面
 */
@TargetApi(11)
public class MainFragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "layout", "pay_fragment_main"));
		// On recreation the fragment manager restores the fragments itself; adding the first
		// screen again would stack a second copy.
		if (savedInstanceState == null) {
			// 收银台（或GoPayBankPlugin的新卡表单：它不给payTypeArray）放入回退栈：回退栈只剩它时，返回即询问是否放弃付款
			Fragment first = new CashierDeskFragment();
			if (getIntent().getStringArrayExtra("payTypeArray") == null) {
				first = new QuickBankPayFragment();
				// Only the new-card form gets the intent's extras; the cashier is created here
				// without arguments.
				first.setArguments(getIntent().getExtras());
			}
			getFragmentManager().beginTransaction()
					.add(ResourceUtil.getResId(this, "id", "main_content"), first, "cashier")
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void onBackPressed() {
		PayUtils.FragmentGoBack(this);
	}
}
