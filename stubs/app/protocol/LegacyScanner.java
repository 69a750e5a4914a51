// Stand-in for the (unavailable) BLE passthrough reader SDK: timed scan over Android's BluetoothAdapter.startLeScan (API 18-20).
package app.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.ActionCallback;

import java.util.ArrayList;

public class LegacyScanner {

    /**
     * Scans for timeoutMilliseconds, reports each new device, then the whole list (or 201 when
     * nothing was found). 100 when there is no adapter, 200 when the scan does not start.
     */
    public static void scan(final BluetoothAdapter adapter, Context context, long timeoutMilliseconds, final ActionCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (adapter == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFailed(100);
                }
            });
            return;
        }
        final ArrayList<BluetoothDevice> devices = new ArrayList<>();
        final boolean[] finished = new boolean[1];
        final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished[0] && device != null && !devices.contains(device)) {
                            devices.add(device);
                            callback.onDeviceFound(device);
                        }
                    }
                });
            }
        };
        if (!adapter.startLeScan(scanCallback)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFailed(200);
                }
            });
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finished[0] = true;
                adapter.stopLeScan(scanCallback);
                if (devices.isEmpty())
                    callback.onScanFailed(201);
                else
                    callback.onScanComplete(devices);
            }
        }, timeoutMilliseconds);
    }
}
