// Stand-in for the (unavailable) BLE passthrough reader SDK: all queued packets were written.
package app.callback;

public interface ResultListener {

    void onComplete();
}
