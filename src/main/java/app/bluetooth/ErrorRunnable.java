package app.bluetooth;

import app.callback.ActionCallback;

class ErrorRunnable implements Runnable {
    final BleManager outer;
    final ActionCallback callback;
    final int errorCode;

    ErrorRunnable(BleManager paramBleManager, ActionCallback callback, int code) {
        outer = paramBleManager;
        this.callback = callback;
        errorCode = code;
    }

    @Override
    public void run() {
        callback.onScanFailed(errorCode);
    }
}
