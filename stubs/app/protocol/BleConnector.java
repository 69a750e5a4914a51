// Stand-in for the (unavailable) BLE passthrough reader SDK: GATT link to the reader over Android's BluetoothGatt.
package app.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.BleManager;
import app.bluetooth.BleProto;
import app.callback.ConnectCallback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Connects to the reader, takes its first writable characteristic for CommandSender's packets and
 * its first notifying one for replies. After each completed write the next packet goes out
 * (CommandSender.writeNextPacket). Replies are read in the framing CommandSender sends: frames of
 * [FE01, length, cmd id, seq, DataReq], whose data is a chunk [seq, remaining count, length, bytes,
 * XOR]; the bytes of all chunks up to the one with remaining count 0 are one reply, handed to
 * CommandSender.dispatchResult(1, reply).
 */
public class BleConnector {

    /** Characteristic CommandSender writes its packets to. */
    public static BluetoothGattCharacteristic characteristic;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static ConnectCallback connectCallback;
    private static volatile BluetoothGatt connectingGatt;
    private static volatile boolean connected;
    private static ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();
    private static ByteArrayOutputStream replyBuffer = new ByteArrayOutputStream();

    public static void connect(BluetoothDevice device, long timeoutMilliseconds, ConnectCallback callback) {
        connectCallback = callback;
        connected = false;
        frameBuffer.reset();
        replyBuffer.reset();
        final BluetoothGatt gatt = device.connectGatt(BleManager.context, false, new GattCallback());
        connectingGatt = gatt;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connected && connectingGatt == gatt) {
                    connectingGatt = null;
                    if (gatt != null)
                        gatt.close();
                    notifyStatus(301);
                }
            }
        }, timeoutMilliseconds);
    }

    private static void notifyStatus(final int status) {
        final ConnectCallback callback = connectCallback;
        if (callback == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 0)
                    callback.onConnectLost();
                else
                    callback.onConnectStatusChange(status);
            }
        });
    }

    private static void onReady(BluetoothGatt gatt) {
        BluetoothGattCharacteristic write = null;
        BluetoothGattCharacteristic notify = null;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
                    write = c;
                if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0)
                    notify = c;
            }
        }
        if (write == null || notify == null) {
            // 300: the device does not offer the reader's characteristics
            connectingGatt = null;
            gatt.disconnect();
            gatt.close();
            notifyStatus(300);
            return;
        }
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue((notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(config);
        }
        characteristic = write;
        BleManager.bluetoothGatt = gatt;
        connected = true;
        connectingGatt = null;
        notifyStatus(1);
    }

    /** Collects notified bytes into frames and frames into one reply. */
    private static void onNotified(byte[] value) {
        if (value == null)
            return;
        frameBuffer.write(value, 0, value.length);
        byte[] buffer = frameBuffer.toByteArray();
        while (buffer.length >= 8) {
            if (HexUtil.bytesToInt(buffer, 0, 2) != 65025) {
                frameBuffer.reset();
                return;
            }
            int frameLength = HexUtil.bytesToInt(buffer, 2, 2);
            if (frameLength < 8) {
                frameBuffer.reset();
                return;
            }
            if (buffer.length < frameLength)
                return;
            byte[] body = Arrays.copyOfRange(buffer, 8, frameLength);
            buffer = Arrays.copyOfRange(buffer, frameLength, buffer.length);
            frameBuffer.reset();
            frameBuffer.write(buffer, 0, buffer.length);
            onFrame(body);
        }
    }

    private static void onFrame(byte[] body) {
        byte[] chunk;
        try {
            chunk = BleProto.DataReq.parseFrom(body).getData().toByteArray();
        } catch (Exception e) {
            LogUtil.log("bad frame " + HexUtil.bytesToHex(body));
            return;
        }
        if (chunk.length < 3)
            return;
        int remaining = chunk[1] & 0x7f;
        int length = Math.min(chunk[2] & 0xff, chunk.length - 3);
        replyBuffer.write(chunk, 3, length);
        if (remaining == 0) {
            final byte[] reply = replyBuffer.toByteArray();
            replyBuffer.reset();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommandSender.dispatchResult(1, reply);
                }
            });
        }
    }

    private static class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                if (connected && BleManager.bluetoothGatt == gatt) {
                    connected = false;
                    notifyStatus(0);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && connectingGatt == gatt)
                onReady(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommandSender.writeNextPacket();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            onNotified(c.getValue());
        }
    }
}
