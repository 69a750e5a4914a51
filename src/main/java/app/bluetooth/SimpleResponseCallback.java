/*
 * Receives the reply for sendPayloads, clears CommandSender.responseCallback so later dispatches
 * skip it, and posts SimpleResponseRunnable through BleManager.context, which must be an Activity.
 */
package app.bluetooth;

import android.app.Activity;

import app.callback.ErrorListener;
import app.callback.ResponseListener;
import app.protocol.CommandSender;

class SimpleResponseCallback implements ResponseListener {
    final BleManager manager;
    final ErrorListener callback;

    SimpleResponseCallback(BleManager bleManager, ErrorListener errorListener) {
        manager = bleManager;
        callback = errorListener;
    }

    @Override
    public void onResponse(int action, byte[] data) {
        CommandSender.responseCallback = null;
        ((Activity) BleManager.context).runOnUiThread(new SimpleResponseRunnable(this, action, data));
    }
}
