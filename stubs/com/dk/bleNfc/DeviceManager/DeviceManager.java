// Stand-in for the (unavailable) BLE-NFC reader SDK: one request/reply exchange at a time with the reader over Android's BluetoothGatt.
package com.dk.bleNfc.DeviceManager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Stand-in framing: a request is written as [code, payload...] to the reader's writable
 * characteristic; the reader notifies [code, payload...] with the same code as its reply.
 */
public class DeviceManager {

    public interface ResultCallback {
        void onResult(boolean success, byte[] data);
    }

    /** APDU passed through to the card. */
    static final byte CODE_APDU = 0x01;

    BluetoothGatt gatt;
    BluetoothGattCharacteristic writeCharacteristic;
    private byte pendingCode;
    private ResultCallback pendingCallback;

    /**
     * Sends an APDU to the card on the reader; the callback gets the card's reply (status word
     * included), or false when nothing could be sent.
     */
    public void send(byte[] apdu, ResultCallback callback) {
        exchange(CODE_APDU, apdu, callback);
    }

    /** A null callback sends without waiting for the reply. */
    synchronized void exchange(byte code, byte[] payload, ResultCallback callback) {
        if (gatt == null || writeCharacteristic == null || payload == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        byte[] frame = new byte[payload.length + 1];
        frame[0] = code;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        if (callback != null) {
            pendingCode = code;
            pendingCallback = callback;
        }
        writeCharacteristic.setValue(frame);
        if (!gatt.writeCharacteristic(writeCharacteristic) && callback != null) {
            pendingCallback = null;
            callback.onResult(false, null);
        }
    }

    /** A reply from the reader: completes the waiting exchange with the same code. */
    void onReply(byte code, byte[] payload) {
        ResultCallback callback;
        synchronized (this) {
            if (pendingCallback == null || pendingCode != code) {
                return;
            }
            callback = pendingCallback;
            pendingCallback = null;
        }
        callback.onResult(true, payload);
    }

    /** The link is gone: a waiting exchange fails. */
    void onDisconnected() {
        ResultCallback callback;
        synchronized (this) {
            gatt = null;
            writeCharacteristic = null;
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    public void close() {
        BluetoothGatt current = gatt;
        onDisconnected();
        if (current != null) {
            current.disconnect();
            current.close();
        }
    }
}
