/*
 * Android service, meant to be bound in-process, that creates a BLE connection manager and an NFC
 * device object in onCreate and closes the device's manager in onDestroy. Both objects get
 * listener instances built from field initializers that hold a reference back to this service.
 * Clients bind, fetch the service through LocalBinder, then install their own DeviceListener and
 * BleStateListener through the setters.
 */
package com.dk.bleNfc;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dk.bleNfc.BleManager.BleConnectionManager;
import com.dk.bleNfc.BleManager.BleStateListener;
import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.dk.bleNfc.DeviceManager.DeviceListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BleNfcDeviceService extends Service {

    /**
     * 对象，方便调用
     */
    public DeviceListener deviceCallback;
    public BleStateListener stateCallback;
    public BleNfcDevice device;
    public BleConnectionManager connectionManager;

    /**
     * One binder instance is returned from every onBind call, so all bound clients reach this same
     * service object.
     */
    private final IBinder binder = new LocalBinder();
    BluetoothDevice bluetoothDevice = null;
    Lock lock = new ReentrantLock();


    int rssi = -100;

    /**
     * Needs device to have been created in onCreate; the only caller shown is onDestroy, which
     * runs after onCreate.
     */
    private void closeDevice() {
        this.device.deviceManager.close();
    }

    /**
     * Stored only; the setters can be called at any time after binding, and a later call replaces
     * the earlier listener.
     */
    public void setStateCallback(BleStateListener listener) {
        this.stateCallback = listener;
    }

    public void setDeviceCallback(DeviceListener listener) {
        this.deviceCallback = listener;
    }


    //**************服务固定方法***************************//
    public class LocalBinder extends Binder {
        /**
         * Hands the bound client the service object itself, so it can call the setters and use
         * device and connectionManager directly.
         */
        public BleNfcDeviceService getService() {
            return BleNfcDeviceService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Field initializers run at construction, so bleListener and deviceListener are already
        // set when onCreate uses them.
        this.connectionManager = new BleConnectionManager(this, bleListener);
        this.device = new BleNfcDevice(this);
        this.device.setDeviceListener(deviceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.closeDevice();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base class's default start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    //********************接口回调事件*****************************//

    //接口回调
    private BleStateListener bleListener = new ServiceBleStateListener(this);


    //设备回调
    private DeviceListener deviceListener = new ServiceDeviceEventListener(this);

}
