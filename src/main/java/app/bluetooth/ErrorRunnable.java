/*
 * Delivers a scan failure code to callback.onScanFailed; BleManager.scan posts it with
 * runOnUiThread so the callback runs on the UI thread.
 */
package app.bluetooth;

import app.callback.ActionCallback;

class ErrorRunnable implements Runnable {
    final BleManager manager;
    final ActionCallback callback;
    final int errorCode;

    ErrorRunnable(BleManager manager, ActionCallback callback, int code) {
        this.manager = manager;
        this.callback = callback;
        errorCode = code;
    }

    @Override
    public void run() {
        callback.onScanFailed(errorCode);
    }
}
