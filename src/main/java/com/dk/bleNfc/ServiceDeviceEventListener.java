/*
 * Receives events from the NFC device, passes most of them to the service's deviceCallback when
 * one is set, and writes debug log lines. Byte arrays are turned into lowercase hex, two digits
 * per byte, before logging. onConnectionChanged and onBytes only call the base class, and onBytes
 * also logs; neither reaches deviceCallback.
 */
package com.dk.bleNfc;

import android.util.Log;

import com.dk.bleNfc.DeviceManager.DeviceListener;

class ServiceDeviceEventListener extends DeviceListener {

    /**
     * deviceCallback is read from this service on every event, so a callback set or cleared after
     * construction takes effect on the next event.
     */
    final BleNfcDeviceService service;

    ServiceDeviceEventListener(BleNfcDeviceService service){
        this.service = service;
    }

    @Override
    public void onStateChanged(boolean flag) {
        // The flag is forwarded for both values, and the log line is written for both values too.
        super.onStateChanged(flag);
        if(this.service.deviceCallback != null){
            this.service.deviceCallback.onStateChanged(flag);
        }

        Log.d("BleNfcDeviceService","BleNfcDeviceService设备断开链接");
    }

    @Override
    public void onConnectionChanged(boolean flag) {
        // Connection changes go only to the base class; deviceCallback is not called.
        super.onConnectionChanged(flag);
    }

    @Override
    public void onFlag(boolean flag) {
        super.onFlag(flag);
        if(this.service.deviceCallback != null){
            this.service.deviceCallback.onFlag(flag);
        }
        // Only a true flag is logged, though a false one is still forwarded above.
        if(flag){
            Log.d("BleNfcDeviceService","BleNfcDeviceService设备连接成功");
        }
    }

    @Override
    public void onBytes(byte[] value) {
        super.onBytes(value);
        //收到Apdu回调
        StringBuilder builder = new StringBuilder();
        for (byte b : value) {
            builder.append(String.format("%02x",b));
        }
        Log.d("BleNfcDeviceService","BleNfcDeviceService接收到APDU回调："+builder);
    }

    @Override
    public void onByteValue(byte value) {
        // Unlike the other handlers, this one does not call the base class before forwarding.
        if(this.service.deviceCallback != null){
            this.service.deviceCallback.onByteValue(value);
        }
        // Only 1 and 2 are logged.
        switch (value){
            case 1:
                Log.d("BleNfcDeviceService","BleNfcDeviceService接收到按键短按回调");
                break;
            case 2:
                Log.d("BleNfcDeviceService","BleNfcDeviceService接收到按键长按回调");
                break;
        }
    }

    @Override
    public void onPacketResult(boolean found, int cardType, byte[] uid, byte[] ats) {
        super.onPacketResult(found, cardType, uid, ats);
        if(this.service.deviceCallback != null){
            this.service.deviceCallback.onPacketResult(found ,cardType ,uid ,ats);
        }

        // UID and ATS are only logged for a successful activation with a non-zero card type; a failed
        // result is still forwarded above.
        if(found&&cardType!=0){
            // A null uid or ats in a found result with a non-zero card type would throw a
            // NullPointerException in these loops.
            StringBuilder builder1 = new StringBuilder();
            for (byte b : uid) {
                builder1.append(String.format("%02x",b));
            }
            StringBuilder builder2 = new StringBuilder();
            for (byte b : ats) {
                builder2.append(String.format("%02x",b));
            }

            // Example: uid {0x04, 0xa1} and ats {0x75} are logged as "UID->04a1 ATS->75".
            Log.d("BleNfcDeviceService","BleNfcDeviceService接收到激活卡片回调："+"UID->"+builder1+" ATS->"+builder2);
        }
    }
}
