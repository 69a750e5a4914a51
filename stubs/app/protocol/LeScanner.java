// Stand-in for the (unavailable) BLE passthrough reader SDK: timed scan over Android's BluetoothLeScanner (API 21+).
package app.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.ActionCallback;

import java.util.ArrayList;

public class LeScanner {

    /**
     * Scans for timeoutMilliseconds, reports each new device, then the whole list (or 201 when
     * nothing was found). 100 when there is no adapter or it is off, 200 when the system scan fails.
     */
    public static void scan(BluetoothAdapter adapter, Context context, long timeoutMilliseconds, final ActionCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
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
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (!finished[0] && device != null && !devices.contains(device)) {
                    devices.add(device);
                    callback.onDeviceFound(device);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (finished[0])
                    return;
                finished[0] = true;
                callback.onScanFailed(200);
            }
        };
        scanner.startScan(scanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finished[0])
                    return;
                finished[0] = true;
                try {
                    scanner.stopScan(scanCallback);
                } catch (Exception e) {
                }
                if (devices.isEmpty())
                    callback.onScanFailed(201);
                else
                    callback.onScanComplete(devices);
            }
        }, timeoutMilliseconds);
    }
}
