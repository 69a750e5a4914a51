/*
 * Checks the points typed into AccountPayFragment when that field loses focus, and recomputes the
 * amount still to pay. A value that is not a multiple of the point rate, or that falls outside the
 * allowed range, clears the field. It also resets the shown sum to the full fee, disables the pay
 * button and opens an error dialog. A valid value enables the button and stores payTotalPoint in
 * the arguments bundle.
 */
package com.mirolio.pay.activity;

import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.Lzutil.PayUtils;

class PointsFocusListener implements View.OnFocusChangeListener {
	final AccountPayFragment owner;

	PointsFocusListener(AccountPayFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			try {
				this.owner.useIntegral = owner.useIntegralEt.getText()
						.toString();
				double totlFee;
				if (!TextUtils.isEmpty(owner.useIntegral)) {
					totlFee = Double.parseDouble(owner.totalFee);
					double payPoint = Double.parseDouble(owner.useIntegral);
					double rate = AccountPayFragment.stripTrailingZeros(owner.pointRateValue);
					if (payPoint % rate != 0) {
						String deni = "输入的积分必须为" + (int) rate + "的整数倍";
						owner.orderSumTv.setText(totlFee + "元");
						owner.useIntegralEt.setText("");
						owner.payButton.setClickable(false);
						PayUtils.pwdErrorDialog(owner.activity, deni);
						return;
					}
					// The allowed range runs from AccountPayFragment.status up to pointRateValue
					// × totalFee. For example, with a rate of 100 and a fee of 12.5, at most 1250
					// points are accepted.
					if (!(payPoint <= owner.pointRateValue * totlFee && payPoint >= AccountPayFragment.status)) {
						String deni = "输入积分超出当前订单金额所需积分";
						owner.payButton.setClickable(false);
						owner.useIntegralEt.setText("");
						owner.orderSumTv.setText(totlFee + "元");
						PayUtils.pwdErrorDialog(owner.activity, deni);
						return;
					}
					owner.payButton.setClickable(true);
					owner.arguments.putString("payTotalPoint", owner.useIntegral);
					// Points convert at pointRateValue per unit of fee. For example, with a fee of
					// 12.5, a rate of 100 and 300 points, 12.5 − 3 = 9.5 is shown.
					double jieguo=totlFee - payPoint / owner.pointRateValue;
				    double sheng = PayUtils.accurateOperation(jieguo);
					owner.orderSumTv.setText(sheng + "元");
				} else {
					owner.orderSumTv.setText(owner.totalFee + "元");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
