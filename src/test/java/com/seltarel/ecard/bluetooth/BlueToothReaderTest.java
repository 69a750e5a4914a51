/*
 * Tests the reader list screen and the BLE-NFC service on Robolectric's Bluetooth shadows.
 * advertise hands scan results to every scan callback registered with the default adapter's
 * scanner, offerReaderService gives a GATT a service to discover, and replyFrame builds a reader's
 * notification in the framing the app writes. A test opens a screen or starts the service,
 * advertises readers, moves the looper clock so the scan runs its course, taps a row, simulates
 * the GATT connection and then checks the list, connect state, result code and the shared
 * connected flag.
 */
package com.seltarel.ecard.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.dk.bleNfc.BleNfcDeviceService;
import com.google.protobuf.ByteString;
import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.ui.bluetooth.BlueToothActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.BleManager;
import app.bluetooth.BleProto;

/** The reader screen (scan, tap to connect) and the BLE-NFC service, with readers made of Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothReaderTest extends ScreenDriver {

    /**
     * Runs before each test body, so bluetoothOffReportsOneScanFailure can still turn the adapter
     * off.
     */
    @Before public void bluetoothOn() { shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true); }

    /** The reader state lives in static fields, which outlast a test in this JVM: leave it unconnected. */
    @After public void disconnect() {
        BlueToothActivity.connectState = 0;
        BleManager.context = null;
        BleManager.bluetoothAdapter = null;
        BleManager.bluetoothGatt = null;
    }

    @Test public void scanListsReadersAndRefreshScansAgain() {
        BlueToothActivity screen = open(BlueToothActivity.class);
        advertise(-60, reader("00:11:22:33:44:01", "Artc_Wechat"), reader("00:11:22:33:44:02", "Phone"),
                reader("00:11:22:33:44:03", "gxecard"), reader("00:11:22:33:44:04", "artc_gxecard"));
        // Ten seconds of looper time lets the scan run to its end before the list and spinner are
        // read.
        idle(Duration.ofSeconds(10));
        // Of the four names advertised, "Phone" is left out; the others stay in the order they
        // were advertised.
        assertEquals(Arrays.asList("Artc_Wechat", "gxecard", "artc_gxecard"), shown(screen));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.id_swipe_ly);
        assertFalse(refresh.isRefreshing());

        // Called directly, onRefresh empties the list at once, so the next scan lists only the
        // reader that advertises to it.
        screen.onRefresh();
        assertEquals(Arrays.asList(), shown(screen));
        advertise(-60, reader("00:11:22:33:44:03", "gxecard"));
        idle(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("gxecard"), shown(screen));
    }

    @Test public void onlyTheThreeReaderNamesAreListed() {
        BlueToothActivity screen = open(BlueToothActivity.class);
        // Null, empty, "GXECARD", "artc_wechat" and "gxecard2" are all dropped, while
        // "Artc_Wechat" and "gxecard" are listed elsewhere: names must match exactly, case
        // included.
        advertise(-60, reader("00:11:22:33:45:01", null), reader("00:11:22:33:45:02", ""),
                reader("00:11:22:33:45:03", "GXECARD"), reader("00:11:22:33:45:04", "artc_wechat"),
                reader("00:11:22:33:45:05", "gxecard2"), reader("00:11:22:33:45:06", "artc_gxecard"));
        // Checked before the scan ends as well as after, so the filter holds both as results
        // arrive and in the final list.
        assertEquals(Arrays.asList("artc_gxecard"), shown(screen)); // as each device is found
        idle(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("artc_gxecard"), shown(screen)); // the list at the end of the scan
    }

    /** With Bluetooth off the screen stops its spinner on the one failure reported; no scan follows it. */
    @Test public void bluetoothOffReportsOneScanFailure() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BlueToothActivity screen = open(BlueToothActivity.class);
        idle(Duration.ofSeconds(10));
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.id_swipe_ly)).isRefreshing());
        // Exactly one log line under the screen's tag may start with onScannedFailed.
        assertEquals(1, ShadowLog.getLogsForTag("BlueToothActivity===>").stream().filter(log -> log.msg.startsWith("onScannedFailed")).count());
    }

    /** A pull to refresh while a tapped reader connects: the init still goes to the reader tapped. */
    @Test public void refreshWhileConnectingInitsTheTappedReader() {
        BlueToothActivity screen = open(BlueToothActivity.class);
        BluetoothDevice wechat = reader("00:11:22:33:48:01", "Artc_Wechat");
        advertise(-60, wechat);
        idle(Duration.ofSeconds(10));
        tap(screen, 0);
        screen.onRefresh();
        // The first GATT opened on the tapped device, the one the tap's connect made.
        BluetoothGatt gatt = shadowOf(wechat).getBluetoothGatts().get(0);
        offerReaderService(gatt);
        shadowOf(wechat).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(Duration.ofSeconds(1));
        // State 1 after the simulated connect shows the init went to the tapped reader although
        // the refresh came in between.
        assertEquals(1, BlueToothActivity.connectState);
    }

    @Test public void tapConnectsPassthroughReaderWith1001AndBleNfcReaderWith1002() throws Exception {
        BlueToothActivity screen = open(BlueToothActivity.class);
        BluetoothDevice wechat = reader("00:11:22:33:46:01", "Artc_Wechat");
        advertise(-60, wechat);
        idle(Duration.ofSeconds(10));
        tap(screen, 0);
        BluetoothGatt gatt = shadowOf(wechat).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic notify = offerReaderService(gatt);
        shadowOf(wechat).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(Duration.ofSeconds(1));
        // The frame starts with an 8-byte header (FE01, two length bytes, two command-id bytes,
        // two sequence bytes), as replyFrame lays out; the rest is a DataReq whose data is the
        // first chunk.
        byte[] frame = shadowOf(gatt).getLatestWrittenBytes();
        byte[] chunk = BleProto.DataReq.parseFrom(Arrays.copyOfRange(frame, 8, frame.length)).getData().toByteArray();
        // chunk[3] is the first data byte, after the chunk's seq, count and length bytes.
        assertEquals((byte) 0xA2, chunk[3]); // the init command A2, in CommandSender's chunk [seq, count, length, data, xor]
        assertEquals(1, BlueToothActivity.connectState);

        notify.setValue(replyFrame(new byte[]{(byte) 0xA2, 0})); // the reader answers A2 with status 0
        // The reply is delivered through the GATT callback as a notification on the notifying
        // characteristic would be.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        idle(Duration.ofSeconds(1));
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(BleRechargeHelper.connected);
        assertEquals("蓝牙连接成功", ShadowToast.getTextOfLatestToast());

        BlueToothActivity second = open(BlueToothActivity.class);
        // Cleared first so that its true value afterwards comes from the second connect, not the
        // first.
        BleRechargeHelper.connected = false;
        advertise(-60, reader("00:11:22:33:46:02", "gxecard"));
        idle(Duration.ofSeconds(10));
        tap(second, 0);
        // A "gxecard" reader is answered with 1002 and state 2 at the tap, with no GATT steps
        // simulated in this test.
        assertEquals(1002, shadowOf(second).getResultCode());
        assertEquals(2, BlueToothActivity.connectState);
        assertTrue(BleRechargeHelper.connected);
    }

    @Test public void serviceScansAndConnectsTheStrongestReader() throws Exception {
        MyApplication app = MyApplication.getInstance();
        BleNfcDeviceService service = Robolectric.setupService(BleNfcDeviceService.class);
        // bindService on the application now hands back this service's own binder, so
        // startBleService talks to the instance made here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleNfcDeviceService.class), service.onBind(null));
        BleRechargeHelper.startBleService(null);
        await(() -> !scanCallbacks().isEmpty());
        Thread.sleep(200); // the scan thread clears its last choice right after the scan starts
        BluetoothDevice weak = reader("00:11:22:33:47:01", "gxecard"), strongest = reader("00:11:22:33:47:02", "gxecard"),
                later = reader("00:11:22:33:47:03", "gxecard"), tie = reader("00:11:22:33:47:04", "gxecard");
        // Of -80, -50, -60 and a second -50, only the first -50 gets a GATT: a later reader with
        // an equal signal does not replace it, nor does a weaker one.
        advertise(-80, weak);
        advertise(-50, strongest);
        advertise(-60, later);
        advertise(-50, tie);
        await(() -> !shadowOf(strongest).getBluetoothGatts().isEmpty());
        assertEquals(1, shadowOf(strongest).getBluetoothGatts().size());
        for (BluetoothDevice other : new BluetoothDevice[]{weak, later, tie})
            assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());

        offerReaderService(shadowOf(strongest).getBluetoothGatts().get(0));
        shadowOf(strongest).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(2, service.device.getStatus());
    }

    static BluetoothDevice reader(String address, String name) {
        // The name is set on the device's shadow; null is allowed and used by the name test.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    static List<ScanCallback> scanCallbacks() {
        // A copy, so the loop in advertise is not affected if the scanner's set of callbacks
        // changes while results are delivered.
        return new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
    }

    /** The devices advertise to the scans in progress. */
    static void advertise(int rssi, BluetoothDevice... devices) {
        for (ScanCallback callback : scanCallbacks())
            for (BluetoothDevice device : devices)
                callback.onScanResult(1, new ScanResult(device, null, rssi, 0));
    }

    /** A reader's GATT service: one characteristic to write requests to, one that notifies replies. */
    static BluetoothGattCharacteristic offerReaderService(BluetoothGatt gatt) {
        // A write characteristic and a notify characteristic on one primary service, made
        // discoverable so service discovery after the connect finds them.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        return notify;
    }

    /** A one-chunk reply in the framing CommandSender uses: [FE01, length, cmd id, seq] + DataReq{[seq, 0x80, length, data, xor]}. */
    static byte[] replyFrame(byte[] data) {
        byte[] chunk = new byte[data.length + 4];
        chunk[0] = 1;
        chunk[1] = (byte) 0x80;
        chunk[2] = (byte) data.length;
        System.arraycopy(data, 0, chunk, 3, data.length);
        // The xor covers chunk[1] up to the last data byte, not the seq byte: for data {A2, 00}
        // the chunk is [01, 80, 02, A2, 00, 20], since 80^02^A2^00 = 20.
        for (int i = 1; i < chunk.length - 1; i++) chunk[chunk.length - 1] ^= chunk[i];
        byte[] body = BleProto.DataReq.newBuilder().setData(ByteString.copyFrom(chunk)).build().toByteArray();
        byte[] frame = new byte[body.length + 8];
        frame[0] = (byte) 0xFE;
        frame[1] = 0x01;
        // The whole frame's length, header included, goes in bytes 2 and 3, high byte first.
        frame[2] = (byte) (frame.length >> 8);
        frame[3] = (byte) frame.length;
        // The command id 30001 goes high byte first in bytes 4 and 5; bytes 6 and 7 hold sequence
        // 1.
        frame[4] = (byte) (30001 >> 8);
        frame[5] = (byte) 30001;
        frame[7] = 1;
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    static List<String> shown(BlueToothActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        // Each row is built fresh through the adapter's getView with no view to reuse, then its
        // name text is read.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(rowText(list, i, R.id.bluetooth_name));
        return names;
    }

    static void tap(BlueToothActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The row position doubles as the item id; idle then runs what the click posted to the
        // main looper.
        list.performItemClick(rowView(list, position), position, position);
        idle();
    }
}
