// Stand-in for the (unavailable) BLE-NFC reader SDK: device scan over Android's BluetoothLeScanner.
package com.dk.bleNfc.BleManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BleConnectionManager {

    final Context context;
    final BleStateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private volatile boolean scanning = false;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanning && listener != null) {
                listener.onScanDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
        }
    };

    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public BleConnectionManager(Context context, BleStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts a scan; it stops by itself after timeoutMilliseconds, or runs until stopScan() when
     * the timeout is 0. Nothing happens when Bluetooth is off or absent.
     */
    public synchronized void startScan(long timeoutMilliseconds) {
        if (scanning) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = (adapter == null || !adapter.isEnabled()) ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanning = true;
        if (listener != null) {
            listener.onStartScan();
        }
        scanner.startScan(scanCallback);
        if (timeoutMilliseconds > 0) {
            handler.postDelayed(stopTask, timeoutMilliseconds);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(stopTask);
        if (!scanning) {
            return;
        }
        scanning = false;
        try {
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
        }
    }
}
