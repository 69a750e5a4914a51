// Stand-in for the plug-in's (unavailable) Alipay wrapper: there is no Alipay here, so the payment fails.
package com.mirolio.pay.alipay;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class AlipayPayer {
    private final Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order signParams describes; without Alipay it says the payment failed. */
    public void pay(View payButton, String signParams) {
        Toast.makeText(activity, "支付宝支付失败", Toast.LENGTH_SHORT).show();
    }
}
