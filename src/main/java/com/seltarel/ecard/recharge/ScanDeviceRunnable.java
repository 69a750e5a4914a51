package com.seltarel.ecard.recharge;

final class ScanDeviceRunnable implements Runnable {
    ScanDeviceRunnable() {
    }

    @Override
    public void run() {
        synchronized (this) {
            int i = 0;
            BleRechargeHelper.scanner.a(0L);
            BleRechargeHelper.lock.lock();
            try {
                BleRechargeHelper.nearestDevice = null;
            } finally {
                BleRechargeHelper.lock.unlock();
            }
            BleRechargeHelper.lastRssi = -100;
            while (BleRechargeHelper.nearestDevice == null && i < 10000 && BleRechargeHelper.scanner.a() && BleRechargeHelper.deviceManager.b() == 0) {
                i++;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!BleRechargeHelper.scanner.a() || BleRechargeHelper.deviceManager.b() != 0) {
                BleRechargeHelper.scanner.b();
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                BleRechargeHelper.scanner.b();
                BleRechargeHelper.lock.lock();
                try {
                    if (BleRechargeHelper.nearestDevice != null) {
                        BleRechargeHelper.scanner.b();
                        BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
                        BleRechargeHelper.deviceManager.a(BleRechargeHelper.nearestDevice.getAddress());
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
