/*
 * Static helper that runs card recharge steps (start a recharge, pass a TPDU through, read the
 * public file and balance, read transaction records) over one of two links chosen by
 * BlueToothActivity.connectState. With state 1 it sends payloads through BleManager and continues
 * in chains of callback objects such as PassthroughCallback, ConfirmCallback and InitCallback, or
 * ReadRecordsCallback and RecordsCallbackImpl. With state 2 it takes the SyncCommand from
 * deviceManager and sends commands one after another, checking status words with isSuccessStatus.
 * The static fields hold the shared session: deviceManager, the bound bleService, listeners and a
 * message log. readPublicMessage reloads deviceManager from bleService, while the other state-2
 * paths use whatever is stored there.
 */
package com.seltarel.ecard.recharge;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import app.bluetooth.BleManager;
import com.dk.bleNfc.BleManager.BleConnectionManager;
import com.dk.bleNfc.BleManager.BleStateListener;
import com.dk.bleNfc.BleNfcDeviceService;
import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.dk.bleNfc.DeviceManager.DeviceListener;
import com.dk.bleNfc.command.SyncCommand;
import com.dk.bleNfc.exception.CommandException;
import com.dk.bleNfc.exception.ProtocolException;
import com.dk.bleNfc.util.HexUtil;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.bluetooth.BlueToothActivity;
import com.seltarel.ecard.ui.bluetooth.constants.BluetoothStub;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.kingdom.recharge.Record;
import com.kingdom.recharge.Records;
import com.kingdom.recharge.callback.RechargeListening;
import com.kingdom.recharge.utils.Iso7816;
import com.kingdom.recharge.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BleRechargeHelper {
    /**
     * Stored by startBleService.
     */
    public static RechargeListening<CardPublicMessage> publicMessageListener;
    /**
     * Set through setCardStateListener and called by readRecords without a null check, so it must
     * be set before a record read can fail.
     */
    public static CardStateListener cardStateListener;
    static Handler uiHandler = new ConnectHandler();
    static BluetoothDevice nearestDevice;
    static int lastRssi = -100;
    static SyncCommand activeCommand = null;
    static BleNfcDeviceService bleService;
    /**
     * Cleared at the start of searchDevice and appended to by autoSearchCard when no card is
     * found.
     */
    static StringBuffer messageLog = new StringBuffer();
    static DeviceListener deviceListener = new ConnectStateListener();
    /**
     * Installed on bleService by startBleService when the service is already available.
     */
    static DeviceListener sessionListener = new RechargeDeviceListener();
    static Lock lock = new ReentrantLock();
    /**
     * Cleared by disconnect and reported by isConnected.
     */
    public static boolean connected = false;
    /**
     * Shared zero-length array used as balance data when the balance read does not end in the
     * success status.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    private static Intent serviceIntent;
    /**
     * Used for bindService in startBleService and for unbindService in disconnect, so both calls
     * must use this same object.
     */
    private static ServiceConnection serviceConnection = new PrimaryNfcServiceConnection();
    private static ServiceConnection serviceConnectionAlt = new SecondaryNfcServiceConnection();
    static BleConnectionManager scanner;
    static BluetoothStub deviceState = new BluetoothStub();
    static ProcessCallback pendingCallback;
    /**
     * Reassigned from bleService.device by readPublicMessage; the other methods use the stored
     * value, so it must be non-null before they reach it.
     */
    static BleNfcDevice deviceManager;
    public static BleStateListener scanCallback = new ScanResultListener();
    static byte[] cardBuffer;

    /**
     * Builds a RechargeInitInfo for the amount and terminal number and reports it to listening;
     * state 1 hands the work to RechargeStartCallback through BleManager, and state 2 runs it
     * inline. The two checks are separate ifs, but connectState holds one value, so at most one
     * branch runs.
     */
    public static void initRecharge(int amount, String terminalNo, RechargeListening<RechargeInitInfo> listening) {
        if (BlueToothActivity.connectState == 1) {
            BleManager.getInstance().sendPayload("", "", new RechargeStartCallback(amount, terminalNo, listening));
        }

        if (BlueToothActivity.connectState == 2) {
            try {
                // A null command ends the method without calling listening.
                SyncCommand syncCommand = (SyncCommand)deviceManager.getCommand();
                if (syncCommand != null) {
                    String hex = HexUtil.toHexString(syncCommand.response);
                    // Each byte is two hex characters, so characters 14–17 and 22–25 are response
                    // bytes 7–8 and 11–12; a response starting 00 01 02 03 04 05 06 A1 B2 gives
                    // "A1B2" from the first substring.
                    hex = hex.substring(14, 18) + hex.substring(22, 26) + syncCommand.toText();
                    String cardId = hex.toUpperCase();
                    byte[] cardInfo = syncCommand.response;
                    byte[] physicalNumber = new byte[12];
                    // physicalNumber is zero except index 3 (response byte 8) and indices 6–11
                    // (response bytes 11–16), so the response needs at least 17 bytes or arraycopy
                    // throws.
                    System.arraycopy(cardInfo, 8, physicalNumber, 3, 1);
                    System.arraycopy(cardInfo, 11, physicalNumber, 6, 6);

                    hex = "";
                    // The three reads run in this order, and their raw responses, status bytes
                    // included, go to toObject unchecked; a timeout or failed result in any of
                    // them throws and skips to the catch.
                    byte[] publicFile = syncCommand.sendAndWait(HexUtil.fromHexString(hex));
                    hex = "";
                    byte[] record = syncCommand.sendAndWait(HexUtil.fromHexString(hex));
                    hex = "";
                    byte[] initPurchase = syncCommand.sendAndWait(HexUtil.fromHexString(hex));
                    byte[] header = new byte[0];
                    byte[] amountBytes = Util.toBytes(amount);
                    // 17-byte request: header, 4-byte amount, 6-byte terminal number
                    byte[] request = new byte[17];
                    System.arraycopy(header, 0, request, 0, 6);
                    System.arraycopy(amountBytes, 0, request, 6, 4);
                    // terminalNo must decode to at least six bytes, that is twelve hex characters;
                    // request index 16 stays zero.
                    System.arraycopy(HexUtil.fromHexString(terminalNo), 0, request, 10, 6);
                    byte[] initResponse = syncCommand.sendAndWait(request);
                    // Only this last response's status decides between onSuccess and onFail(-1).
                    boolean success = isSuccessStatus(initResponse);
                    if (success) {
                        RechargeInitInfo info = new RechargeInitInfo();
                        Log.i("BlueToothUtils=====>", "phynum=======>" + physicalNumber);
                        info.toObject(physicalNumber, publicFile, record, amount, initPurchase, initResponse);
                        Log.i("BlueToothUtils=====>", "publicFile" + publicFile);
                        Log.i("BlueToothUtils=====>", "record" + record);
                        Log.i("BlueToothUtils=====>", "initPurchase" + initPurchase);
                        Log.i("BlueToothUtils=====>", "initRecharge" + initResponse);
                        listening.onSuccess(info);
                    } else {
                        listening.onFail(-1);
                    }
                }
            } catch (CommandException commandException) {
                // Timeouts, failed results and interrupted waits all arrive here and end in
                // onFail(-1); unchecked exceptions are not caught.
                Log.i("BlueToothUtils====>", commandException.toString());
                commandException.printStackTrace();
                listening.onFail(-1);
            }
        }

    }

    /**
     * Devices whose name equals the literal connect through deviceManager, with the callback
     * parked in pendingCallback; any other device goes through BleManager with 5000 as its timeout
     * argument.
     */
    public static void connectDevice(BluetoothDevice device, ProcessCallback callback) {
        // getName() must return non-null or this comparison throws NullPointerException.
        if (device.getName().equals("0123")) {
            pendingCallback = callback;
            deviceManager.connect(device.getAddress());
        } else {
            BleManager.getInstance().connectDevice(5000L, device, callback);
        }

    }

    public static void setCardStateListener(CardStateListener listener) {
        cardStateListener = listener;
    }

    public static void scheduleSearch(DeviceScanCallback callback) {
        BleManager.getInstance().scan(10000L, callback);
    }

    public static void startBleService(RechargeListening<CardPublicMessage> listening) {
        serviceIntent = new Intent(MyApplication.getInstance().getContext(), BleNfcDeviceService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        MyApplication.getInstance().getContext().bindService(serviceIntent, serviceConnection, 1);
        publicMessageListener = listening;
        Log.i("onShenResume===>", "mBleNfcDeviceService===>" + bleService);
        // bindService returns before the connection is made, so if bleService is still null here,
        // sessionListener is not installed on this call.
        if (bleService != null) {
            bleService.setDeviceCallback(sessionListener);
        }

    }

    /**
     * Sends the joined head and tail through BleManager with PassthroughCallback in every state.
     * In state 2 it also sends them synchronously, then a confirm command, then calls initRecharge
     * with amount 0 wrapped in RechargeConfirmAdapter.
     */
    public static void passthroughTpdu(String tpduHead, String tpduTail, String terminalNo, RechargeListening<RechargeConfirmInfo> listening) {
        String prefix = "";
        Log.d("ContentValues", "111111\u53d1\u9001\u6570\u636epassthroughTPDU: \uff1d805200000B" + tpduHead + tpduTail);
        BleManager.getInstance().sendPayload(prefix, "" + tpduHead + tpduTail, new PassthroughCallback(terminalNo, listening));
        if (BlueToothActivity.connectState == 2) {
            SyncCommand syncCommand = (SyncCommand)deviceManager.getCommand();

            try {
                byte[] response = syncCommand.sendAndWait(HexUtil.fromHexString(prefix + tpduHead + tpduTail));
                boolean success = isSuccessStatus(response);
                if (success) {
                    byte[] confirmResponse = syncCommand.sendAndWait(HexUtil.fromHexString(""));
                    success = isSuccessStatus(confirmResponse);
                    if (success) {
                        // In state 2, initRecharge takes its synchronous branch, so the result
                        // reaches listening through the adapter before this method returns.
                        initRecharge(0, terminalNo, new RechargeConfirmAdapter(response, listening));
                    }
                }
                // success is false here if either the TPDU step or the confirm step returned a
                // non-success status; the shared variable lets one test report both.
                if (!success) {
                    listening.onFail(-1);
                }
            } catch (CommandException commandException) {
                commandException.printStackTrace();
                listening.onFail(-1);
            }
        }

    }

    /**
     * Reads record slots 1 to 10, one per call, recursing with index + 1 until index passes 10,
     * then reports the accumulated records. One Records object is filled across the whole chain,
     * and the BleManager payload is sent on every call in range, with RecordsCallbackImpl
     * continuing the chain on that path.
     */
    static void readRecords(int index, RechargeListening<Records> listening, Records records) {
        String request;
        if (index <= 10) {
            request = "";
            // Slot 10 uses its own request text instead of the index-based one.
            if (index == 10) {
                request = "";
            } else {
                request = "" + index + "";
            }

            BleManager.getInstance().sendPayload("", request, new RecordsCallbackImpl(listening, records, index));
            if (BlueToothActivity.connectState == 2) {
                SyncCommand syncCommand = (SyncCommand)deviceManager.getCommand();
                if (syncCommand != null) {
                    byte[] response;
                    try {
                        response = syncCommand.sendAndWait(HexUtil.fromHexString(request));
                        boolean success = isSuccessStatus(response);
                        // A non-success status stops the chain with onFail(0); records already
                        // added stay in the shared object.
                        if (!success) {
                            listening.onFail(0);
                            return;
                        }

                        Iso7816.Response isoResponse = new Iso7816.Response(response);
                        Record record = new Record(isoResponse);
                        // Type-2 records are left out but still use up their slot, so a chain can
                        // yield fewer than ten records.
                        if (record.type != 2) {
                            records.records.add(record);
                        }

                        // In this path onSuccess fires after each successful slot with the partial
                        // list and once more past slot 10, so a full run from index 1 calls it
                        // eleven times.
                        listening.onSuccess(records);
                        readRecords(index + 1, listening, records);
                    } catch (CommandException commandException) {
                        // A timeout or failed result ends the chain: the card search is retried, a
                        // toast is shown and cardStateListener is told the card is absent, while
                        // listening gets no onFail.
                        try {
                            autoSearchCard();
                        } catch (ProtocolException protocolException) {
                            protocolException.printStackTrace();
                        }
                        DialogUtils.showToast(MyApplication.getInstance().getContext(), "\u8bf7\u5c06\u5361\u7247\u653e\u5728\u8bfb\u5361\u5668\u4e0a");
                        cardStateListener.onCardAbsent();

                        commandException.printStackTrace();
                    }
                } else {
                    // A null command is handled like a missing card, without the search retry.
                    DialogUtils.showToast(MyApplication.getInstance().getContext(), "\u8bf7\u5c06\u5361\u7247\u653e\u5728\u8bfb\u5361\u5668\u4e0a");
                    cardStateListener.onCardAbsent();
                }
            }
        } else {
            listening.onSuccess(records);
        }

    }

    /**
     * Reads the public file and balance into a CardPublicMessage. The BleManager payload with
     * ReadPublicCallback is sent in every state; in state 2, deviceManager is first refreshed from
     * bleService.device, so bleService must be set.
     */
    public static void readPublicMessage(RechargeListening<CardPublicMessage> listening) {
        String payload = "";
        BleManager.getInstance().sendPayload(payload, "", new ReadPublicCallback(listening));
        if (BlueToothActivity.connectState == 2) {
            deviceManager = bleService.device;
            SyncCommand syncCommand = (SyncCommand)deviceManager.getCommand();

            try {
                // The public-file response is passed on with its status bytes unchecked; only the
                // balance status chooses between real data and EMPTY_BYTES.
                byte[] publicFile = syncCommand.sendAndWait(HexUtil.fromHexString(""));
                byte[] balanceResponse = syncCommand.sendAndWait(HexUtil.fromHexString(""));
                byte[] balanceData;
                boolean success = isSuccessStatus(balanceResponse);
                if (success) {
                    // strip the two status bytes
                    balanceData = Arrays.copyOfRange(balanceResponse, 0, balanceResponse.length - 2);
                } else {
                    balanceData = EMPTY_BYTES;
                }

                CardPublicMessage message = new CardPublicMessage();
                message.toObject(publicFile, balanceData);
                Log.d("ContentValues", "onPassthoughFinish: " + message.getBAL());
                listening.onSuccess(message);
            } catch (CommandException commandException) {
                // On timeout or failure listening receives neither onSuccess nor onFail; the
                // dialog is closed, the device reset and the card searched for again, and a failed
                // reset does not stop the search.
                if (RechargeActivity.myProgressDialog != null) {
                    RechargeActivity.myProgressDialog.dismiss();
                }
                try {
                    deviceManager.reset();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }
                try {
                    boolean flag = autoSearchCard();
                    if (flag) {
                        DialogUtils.showToast(MyApplication.getInstance().getContext(), "");
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }

                commandException.printStackTrace();
            }
        }

    }

    // true when the trailing status word is 0x9000
    static boolean isSuccessStatus(byte[] response) {
        // Needs at least two bytes or indexing throws. For a response ending 90 00, the
        // sign-extended byte gives high = -112 << 8 = -28672, low = 0, and the result matches; one
        // ending 6A 82 gives 27266 and does not. The & 0xff keeps the low byte's sign bits from
        // overwriting the high part.
        int length = response.length;
        int high = response[length - 2] << 8;
        return (short) (response[length - 1] & 0xff | high) == -28672;
    }

    /**
     * Sends the three record arguments as one batch through BleManager with ReadRecordsCallback,
     * and in state 2 starts the synchronous readRecords chain at slot 1 with a fresh Records.
     */
    public static void readCardRecords(RechargeListening<Records> listening) {
        String payload = "";
        Log.d("ContentValues", "readCardPublicMessage111: " + System.currentTimeMillis());
        BleManager.getInstance().sendPayloads(payload, buildRecordArgs(), new ReadRecordsCallback(listening));
        if (BlueToothActivity.connectState == 2) {
            SyncCommand syncCommand = (SyncCommand)deviceManager.getCommand();
            Records records = new Records();
            readRecords(1, listening, records);
        }

    }

    public static void disconnect() {
        connected = false;
        BleManager.getInstance().disconnect();
        // unbindService throws IllegalArgumentException when serviceConnection is not bound, so
        // call this only after startBleService has bound it.
        MyApplication.getInstance().getContext().unbindService(serviceConnection);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void searchDevice() {
        messageLog.delete(0, messageLog.length());
        // A scan thread starts only when no scan is running and the device status is 0; scanner
        // and deviceManager must already be set.
        if (!scanner.isScanning() && deviceManager.getStatus() == 0) {
            Log.i("BlueToothUtils", "searchNearestBleDevice====>" + deviceManager);
            (new Thread(new ScanDeviceRunnable())).start();
        }
    }

    /**
     * Calls searchCard until it reports a card, at most eleven times: with the post-increment
     * check i++ >= 10, the calls made with i = 0 through 10 all run before the loop breaks. A
     * ProtocolException from searchCard leaves at once, without writing the log.
     */
    public static boolean autoSearchCard() throws ProtocolException {
        int i = 0;
        boolean found = false;
        while(true) {
            found = deviceManager.searchCard((byte)20, (byte)2);
            if (found || i++ >= 10) {
                break;
            }
        }

        // The note lands in messageLog, which searchDevice clears before its next scan.
        if (!found) {
            messageLog.append("\u4e0d\u652f\u6301\u81ea\u52a8\u5bfb\u5361\uff01\r\n");
            Log.i("BlueToothUtils", "msgBuffer=======>" + messageLog.toString());
        }

        return found;
    }

    /**
     * Builds a fresh list on each call; readCardRecords hands its three entries to sendPayloads.
     */
    static ArrayList<String> buildRecordArgs() {
        ArrayList<String> args = new ArrayList<>();
        args.add("");
        args.add("");
        args.add("");
        return args;
    }

    /**
     * readRecords calls onCardAbsent when a record read fails or no command is available.
     */
    public interface CardStateListener {
        void onCardAbsent();
    }
}
