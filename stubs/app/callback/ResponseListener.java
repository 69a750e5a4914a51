// Stand-in for the (unavailable) BLE passthrough reader SDK: raw reply of the reader.
package app.callback;

public interface ResponseListener {

    void onResponse(int action, byte[] data);
}
