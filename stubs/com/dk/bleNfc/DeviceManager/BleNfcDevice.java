// Stand-in for the (unavailable) BLE-NFC reader SDK: the reader device over Android's BluetoothGatt.
package com.dk.bleNfc.DeviceManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dk.bleNfc.command.DeviceCommand;
import com.dk.bleNfc.command.SyncCommand;
import com.dk.bleNfc.exception.ProtocolException;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Connects to the reader by address and reports to its DeviceListener: onFlag(true) when ready,
 * onFlag(false) when the connection attempt fails, onStateChanged(false) when the link drops, and
 * onPacketResult(true, cardType, uid, ats) when the reader's card search finds a card. The reader
 * notifies a found card as [CODE_CARD_FOUND, cardType, uid(4), ats...]; other requests follow
 * DeviceManager's framing.
 */
public class BleNfcDevice {

    static final byte CODE_SEARCH_CARD = 0x02;
    static final byte CODE_STOP_SEARCH = 0x03;
    static final byte CODE_RESET = 0x04;
    static final byte CODE_BEEP = 0x05;
    static final byte CODE_CARD_FOUND = 0x06;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public DeviceManager deviceManager;
    final Context context;
    DeviceListener listener;
    /** 0 idle, 1 connecting, 2 connected */
    private volatile int status = 0;
    private volatile boolean autoSearching = false;
    /** Command object of the card found last; null until a card is found. */
    private volatile DeviceCommand command;

    public BleNfcDevice(Context context) {
        this.context = context;
        this.deviceManager = new DeviceManager();
    }

    public void setDeviceListener(DeviceListener listener) {
        this.listener = listener;
    }

    /** Command object for APDUs to the card found last, or null. */
    public DeviceCommand getCommand() {
        return command;
    }

    /** 0 when not connected or connecting. */
    public int getStatus() {
        return status;
    }

    public void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || status != 0) {
            return;
        }
        status = 1;
        adapter.getRemoteDevice(address).connectGatt(context, false, new GattCallback());
    }

    /**
     * Asks the reader to search for cards every interval until stopAutoSearch(); found cards come
     * through onPacketResult. Returns whether the reader accepted.
     */
    public boolean searchCard(byte interval, byte cardType) throws ProtocolException {
        byte[] reply = exchangeAndWait(CODE_SEARCH_CARD, new byte[]{interval, cardType});
        autoSearching = reply.length > 0 && reply[0] == 0;
        return autoSearching;
    }

    public boolean isAutoSearching() {
        return autoSearching;
    }

    public void stopAutoSearch() {
        try {
            exchangeAndWait(CODE_STOP_SEARCH, new byte[0]);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        autoSearching = false;
    }

    /** Resets the reader's card field; the card found last is dropped. */
    public void reset() throws ProtocolException {
        command = null;
        autoSearching = false;
        exchangeAndWait(CODE_RESET, new byte[0]);
    }

    /** Sounds the reader's buzzer times times, onMs on and offMs off. */
    public void beep(int onMs, int offMs, int times) {
        deviceManager.exchange(CODE_BEEP, new byte[]{
                (byte) (onMs >> 8), (byte) onMs, (byte) (offMs >> 8), (byte) offMs, (byte) times}, null);
    }

    private byte[] exchangeAndWait(byte code, byte[] payload) throws ProtocolException {
        final byte[][] replyHolder = new byte[1][];
        final boolean[] successHolder = new boolean[1];
        final Semaphore semaphore = new Semaphore(0);
        deviceManager.exchange(code, payload, new DeviceManager.ResultCallback() {
            @Override
            public void onResult(boolean success, byte[] data) {
                replyHolder[0] = data;
                successHolder[0] = success;
                semaphore.release();
            }
        });
        try {
            if (!semaphore.tryAcquire(1000L, TimeUnit.MILLISECONDS)) {
                throw new ProtocolException("reader did not answer");
            }
        } catch (InterruptedException e) {
            throw new ProtocolException("interrupted");
        }
        if (!successHolder[0] || replyHolder[0] == null) {
            throw new ProtocolException("reader not connected");
        }
        return replyHolder[0];
    }

    private void onNotified(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        byte[] payload = Arrays.copyOfRange(value, 1, value.length);
        if (value[0] != CODE_CARD_FOUND) {
            deviceManager.onReply(value[0], payload);
            return;
        }
        if (payload.length < 5 || payload[0] == 0) {
            return;
        }
        int cardType = payload[0] & 0xff;
        byte[] uid = Arrays.copyOfRange(payload, 1, 5);
        byte[] ats = Arrays.copyOfRange(payload, 5, payload.length);
        command = new SyncCommand(deviceManager, uid, ats);
        if (listener != null) {
            listener.onPacketResult(true, cardType, uid, ats);
        }
    }

    private void onReady(BluetoothGatt gatt) {
        BluetoothGattCharacteristic write = null;
        BluetoothGattCharacteristic notify = null;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    write = c;
                }
                if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notify = c;
                }
            }
        }
        if (write == null || notify == null) {
            gatt.disconnect();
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
        deviceManager.gatt = gatt;
        deviceManager.writeCharacteristic = write;
        status = 2;
        if (listener != null) {
            listener.onFlag(true);
        }
    }

    private class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = status == 2;
                status = 0;
                autoSearching = false;
                command = null;
                deviceManager.onDisconnected();
                gatt.close();
                if (listener != null) {
                    if (wasConnected) {
                        listener.onStateChanged(false);
                    } else {
                        listener.onFlag(false);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
            if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
                onReady(gatt);
            } else {
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            onNotified(c.getValue());
        }
    }
}
