/*
 * Shows the String carried by a code-1 message as a toast over the fragment's host activity, and
 * reports every message as handled.
 */
package com.mirolio.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * @类说明: 弹出Toast框
 */
class ToastHandlerCallback implements Handler.Callback {
    final QuickBankPayFragment fragment;

    ToastHandlerCallback(QuickBankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1){
        	String data = (String) msg.obj;
        	Toast.makeText(fragment.activity, ""+data, 1000).show();
        }
        return true;
    }
}
