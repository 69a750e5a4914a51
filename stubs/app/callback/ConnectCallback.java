// Stand-in for the (unavailable) BLE passthrough reader SDK: connection callback.
package app.callback;

public interface ConnectCallback {

    /** 1 = connected and ready; other codes as in app.bluetooth.ErrorMessages (301 = timeout). */
    void onConnectStatusChange(int status);

    /** An established connection was lost. */
    void onConnectLost();
}
