// Stand-in for the (unavailable) BLE passthrough reader SDK: scan result callback.
package app.callback;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public interface ActionCallback {

    /** Scan could not run or found nothing; code as in app.bluetooth.ErrorMessages. */
    void onScanFailed(int code);

    /** A device seen for the first time in this scan. */
    void onDeviceFound(BluetoothDevice device);

    /** Scan time is over; every device seen in this scan. */
    void onScanComplete(ArrayList<BluetoothDevice> devices);
}
