// Stand-in for the (unavailable) BLE passthrough reader SDK: result of one passthrough exchange.
package app.callback;

public interface ErrorListener {

    /** code 1 = success with the reply data; other codes as in app.bluetooth.ErrorMessages (data may be null). */
    void onPassthroughFinish(int code, byte[] data);
}
