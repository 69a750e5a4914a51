/*
 * Scans for a BLE reader and connects to the strongest one found. It clears the shared
 * nearestDevice, waits while ScanResultListener fills it, lets the scan run 500 ms longer so a
 * stronger device can replace the first, then connects to whatever remains.
 */
package com.seltarel.ecard.recharge;

final class ScanDeviceRunnable implements Runnable {
    @Override
    public void run() {
        // Locks only this runnable instance, so it serializes just the runs that share one
        // instance.
        synchronized (this) {
            int i = 0;
            BleRechargeHelper.scanner.startScan(0L);
            BleRechargeHelper.lock.lock();
            try {
                BleRechargeHelper.nearestDevice = null;
            } finally {
                BleRechargeHelper.lock.unlock();
            }
            BleRechargeHelper.lastRssi = -100;
            // Polls in 1 ms sleeps for at most 10000 passes, at least about 10 s, leaving early
            // once a device appears, scanning stops or getStatus() is no longer 0.
            while (BleRechargeHelper.nearestDevice == null && i < 10000 && BleRechargeHelper.scanner.isScanning() && BleRechargeHelper.deviceManager.getStatus() == 0) {
                i++;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If scanning ended or the status changed, the scan is just stopped; otherwise a
            // device was seen or the wait ran out.
            if (!BleRechargeHelper.scanner.isScanning() || BleRechargeHelper.deviceManager.getStatus() != 0) {
                BleRechargeHelper.scanner.stopScan();
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                BleRechargeHelper.scanner.stopScan();
                BleRechargeHelper.lock.lock();
                try {
                    // The connect happens under the lock so ScanResultListener cannot swap the
                    // device during the call.
                    if (BleRechargeHelper.nearestDevice != null) {
                        BleRechargeHelper.scanner.stopScan();
                        BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
                        BleRechargeHelper.deviceManager.connect(BleRechargeHelper.nearestDevice.getAddress());
                    } else {
                        BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
                    }
                } finally {
                    BleRechargeHelper.lock.unlock();
                }
            }
        }
    }
}
