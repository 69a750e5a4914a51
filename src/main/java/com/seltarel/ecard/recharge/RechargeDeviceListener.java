/*
 * Handles reader events for the recharge flow. A connect flag posts a delayed auto-search request,
 * a found card starts CardReadRunnable on a new thread, and a state change reports the lost
 * connection. readWriteCard, called from CardReadRunnable, runs a blocking series of card
 * exchanges for card type 1 and stores what it reads in BluetoothConstants and BleRechargeHelper
 * statics.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.DeviceManager.DeviceListener;
import com.dk.bleNfc.command.SyncCommand;
import com.dk.bleNfc.exception.CommandException;
import com.dk.bleNfc.exception.ProtocolException;
import com.dk.bleNfc.util.HexUtil;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.bluetooth.constants.BluetoothConstants;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.kingdom.recharge.CardPublicMessage;

import java.util.Arrays;

import app.callback.ConnectCallback;

final class RechargeDeviceListener extends DeviceListener {
    /**
     * Returns false only when an exchange throws CommandException; any other type, a null command
     * or a short select reply all return true.
     */
    boolean readWriteCard(int cardType) {
        if (cardType == 1) {
            SyncCommand card = (SyncCommand) BleRechargeHelper.deviceManager.getCommand();
            if (card != null) {
                BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
                String hexString = HexUtil.toHexString(card.response);
                Log.e("ContentValues", "readWriteCardDemo: first" + hexString.substring(14, 18));
                Log.e("ContentValues", "readWriteCardDemo: second" + hexString.substring(22, 26));
                // Each byte is two hex characters, so characters 14-17 and 22-25 are response
                // bytes 7-8 and 11-12; the response needs at least 13 bytes or substring throws.
                BluetoothConstants.physicalCardNumber = (hexString.substring(14, 18) + hexString.substring(22, 26) + card.toText()).toUpperCase();
                Log.e("ContentValues", "readWriteCardDemo: 物理卡号" + BluetoothConstants.physicalCardNumber);
                try {
                    // The first reply is discarded; only the second decides whether the card
                    // answered with data.
                    card.sendAndWait(HexUtil.fromHexString(""));
                    byte[] selectResponse = card.sendAndWait(HexUtil.fromHexString(""));
                    // A reply of two bytes or fewer carries no data, so nothing more is read,
                    // activeCommand is left as it was and the method still returns true.
                    if (selectResponse.length <= 2) {
                        Log.e("ContentValues", "readWriteCardDemo: 33333333333333333333");
                    } else {
                        byte[] balanceResponse = card.sendAndWait(HexUtil.fromHexString(""));
                        if (BleRechargeHelper.isSuccessStatus(balanceResponse)) {
                            // The first 8 hex characters are read in base 16, e.g. 000003E8 gives
                            // 1000; values of 80000000 or more do not fit an int and parseInt
                            // throws. After an unsuccessful reply the previous balance stays.
                            BluetoothConstants.balance = "" + Integer.parseInt(HexUtil.toHexString(balanceResponse).substring(0, 8), 16);
                        }
                        Log.e("ContentValues", "readWriteCardDemo: 余额是" + BluetoothConstants.balance);
                        BleRechargeHelper.cardBuffer = card.sendAndWait(HexUtil.fromHexString(""));
                        String publicFileHex = HexUtil.toHexString(BleRechargeHelper.cardBuffer).toUpperCase();
                        Log.e("ContentValues", "readWriteCardDemo:0015file " + publicFileHex);
                        // Characters 21-39 are 19 hex digits starting in the second half of byte
                        // 10; characters 56-59 are bytes 28-29, so this reply needs at least 30
                        // bytes.
                        BluetoothConstants.cardNumber = publicFileHex.substring(21, 40);
                        BluetoothConstants.cardTypeCode = publicFileHex.substring(56, 60);
                        Log.e("ContentValues", "readWriteCardDemo: 卡号是" + BluetoothConstants.cardNumber);
                        CardPublicMessage cardPublicMessage = new CardPublicMessage();
                        // A successful balance reply loses its last two bytes; otherwise
                        // EMPTY_BYTES is passed.
                        cardPublicMessage.toObject(BleRechargeHelper.cardBuffer, BleRechargeHelper.isSuccessStatus(balanceResponse) ? Arrays.copyOfRange(balanceResponse, 0, balanceResponse.length - 2) : BleRechargeHelper.EMPTY_BYTES);
                        // The listener is optional; without one the message is built but not
                        // delivered.
                        if (BleRechargeHelper.publicMessageListener != null) {
                            BleRechargeHelper.publicMessageListener.onSuccess(cardPublicMessage);
                        }
                        Log.e("ContentValues", "" + BluetoothConstants.cardTypeCode);
                        String responseHex = HexUtil.toHexString(card.sendAndWait(HexUtil.fromHexString("")));
                        Log.e("ContentValues", "" + responseHex);
                        int length = responseHex.length();
                        if (responseHex.endsWith("9000")) {
                            // Characters 16-23 are bytes 8-11, kept as hex text; a reply not
                            // ending in 9000 leaves the previous amount.
                            BluetoothConstants.overdraftAmount = responseHex.substring(16, 24);
                        }
                        Log.e("ContentValues", "readWriteCardDemo:透支金额 " + BluetoothConstants.overdraftAmount);
                        // The last four characters are the reply's final two bytes, so the reply
                        // must hold at least two bytes.
                        String statusWord = responseHex.substring(length - 4, length);
                        Log.e("ContentValues", "readWriteCardDemo: " + statusWord);
                        if (!statusWord.equals("9000")) {
                            // Without 9000 the terminal number and last transaction time become
                            // all-zero strings of 12 and 14 digits.
                            BluetoothConstants.terminalNumber = "000000000000";
                            BluetoothConstants.lastTransactionTime = "00000000000000";
                        }
                        // Set only once the whole sequence has completed.
                        BleRechargeHelper.activeCommand = card;
                    }
                } catch (CommandException e) {
                    // A failed exchange restarts auto search, closes the progress dialog and asks
                    // for the card in a toast; a ProtocolException from the search is only
                    // printed.
                    try {
                        BleRechargeHelper.autoSearchCard();
                    } catch (ProtocolException e2) {
                        e2.printStackTrace();
                    }
                    RechargeActivity.myProgressDialog.dismiss();
                    DialogUtils.showToast(MyApplication.getInstance().getContext(), "请将卡片放在读卡器上或确认卡号是否正确");
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onByteValue(byte b) {
        // Values other than 1 and 2 are ignored.
        if (b == 1) {
            System.out.println("");
        } else if (b == 2) {
            System.out.println("Activity接收到按键长按回调");
        }
    }

    @Override
    public void onFlag(boolean connected) {
        super.onFlag(connected);
        Log.i("BlueToothUtils", "" + connected);
        if (connected) {
            Log.i("BlueToothUtils", "onReceiveConnectBtDevice======>Activity设备连接成功");
            BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
            try {
                // Waits 500 ms on the callback's thread before posting 20001, the value
                // ConnectHandler answers by starting an auto-search thread; an interrupt skips the
                // post.
                Thread.sleep(500);
                BleRechargeHelper.uiHandler.sendEmptyMessage(20001);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("BlueToothUtils", "onReceiveConnectBtDevice======>Activity设备连接不成功");
        }
    }

    @Override
    public void onPacketResult(boolean found, int cardType, byte[] cardUid, byte[] cardInfo) {
        Log.i("BlueToothUtils", "onReceiveRfnSearchCard===>");
        super.onPacketResult(found, cardType, cardUid, cardInfo);
        // A card found with a nonzero type is read on a new thread so the blocking exchanges stay
        // off this callback's thread.
        if (found && cardType != 0) {
            new Thread(new CardReadRunnable(this, cardType)).start();
        } else {
            Log.i("BlueToothUtils", "CARD_TYPE_NO_DEFINE");
        }
    }

    @Override
    public void onBytes(byte[] apdu) {
        super.onBytes(apdu);
        System.out.println("Activity接收到APDU回调：" + HexUtil.toHexString(apdu));
    }

    @Override
    public void onStateChanged(boolean state) {
        super.onStateChanged(state);
        // Every state value is treated as a disconnect: connected is cleared and the pending
        // callback is told.
        BleRechargeHelper.connected = false;
        Log.i("BlueToothUtils", "onReceiveDisConnectDevice======>Activity设备断开链接");
        // Read once into a local so the null check and the call use the same value.
        ConnectCallback connectCallback = BleRechargeHelper.pendingCallback;
        if (connectCallback != null) {
            connectCallback.onConnectLost();
        }
    }

    @Override
    public void onConnectionChanged(boolean state) {
        super.onConnectionChanged(state);
    }
}
