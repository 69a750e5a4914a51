// Stand-in for the (unavailable) UnionPay SDK: there is no UnionPay payment control here, so no payment is started.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** Starts the UnionPay control for trade number tn; here none is installed: nothing starts, -1. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // Always -1 and nothing starts, unlike UnionPay's SDK, which opens its payment control.
        return -1;
    }
}
