package app.bluetooth;

import android.app.Activity;

import app.callback.ErrorListener;
import app.callback.ResponseListener;
import app.protocol.CommandSender;

class ResponseCallback implements ResponseListener {
    final BleManager outer;
    final ErrorListener callback;

    ResponseCallback(BleManager bleManager, ErrorListener errorListener) {
        outer = bleManager;
        callback = errorListener;
    }

    @Override
    public void onResponse(int action, byte[] data) {
        CommandSender.responseCallback = null;
        ((Activity) BleManager.context).runOnUiThread(new ResponseRunnable(this, action, data));
    }
}
