package com.seltarel.ecard.recharge;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.bluetooth.constants.BluetoothConstants;
import com.seltarel.ecard.ui.bluetooth.common.HexConverter;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.utils.uiutils.ToastUtil;
import com.kingdom.recharge.CardPublicMessage;

import java.io.PrintStream;
import java.util.Arrays;

import device.card.bluetooth.sdk.callback.ConnectCallback;

final class RechargeDeviceListener extends com.dk.bleNfc.DeviceManager.k {
    boolean readWriteCard(int cardType) {
        if (cardType == 1) {
            com.dk.bleNfc.c.c_2 card = (com.dk.bleNfc.c.c_2) BleRechargeHelper.deviceManager.a();
            if (card != null) {
                BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
                String hexString = HexConverter.toHexString(card.c);
                Log.e("ContentValues", "readWriteCardDemo: first" + hexString.substring(14, 18));
                Log.e("ContentValues", "readWriteCardDemo: second" + hexString.substring(22, 26));
                BluetoothConstants.physicalCardNumber = (hexString.substring(14, 18) + hexString.substring(22, 26) + card.a()).toUpperCase();
                Log.e("ContentValues", "readWriteCardDemo: 物理卡号" + BluetoothConstants.physicalCardNumber);
                try {
                    card.a(com.dk.bleNfc.b.a_2.a(""));
                    byte[] selectResponse = card.a(com.dk.bleNfc.b.a_2.a(""));
                    if (selectResponse.length <= 2) {
                        Log.e("ContentValues", "readWriteCardDemo: 33333333333333333333");
                    } else {
                        byte[] balanceResponse = card.a(com.dk.bleNfc.b.a_2.a(""));
                        BluetoothConstants.balance = "" + Integer.parseInt(HexConverter.toHexString(balanceResponse).substring(0, 8), 16);
                        Log.e("ContentValues", "readWriteCardDemo: 余额是" + BluetoothConstants.balance);
                        BleRechargeHelper.cardBuffer = card.a(com.dk.bleNfc.b.a_2.a(""));
                        String publicFileHex = HexConverter.toHexString(BleRechargeHelper.cardBuffer).toUpperCase();
                        Log.e("ContentValues", "readWriteCardDemo:0015file " + publicFileHex);
                        BluetoothConstants.cardNumber = publicFileHex.substring(21, 40);
                        BluetoothConstants.cardTypeCode = publicFileHex.substring(56, 60);
                        Log.e("ContentValues", "readWriteCardDemo: 卡号是" + BluetoothConstants.cardNumber);
                        CardPublicMessage cardPublicMessage = new CardPublicMessage();
                        cardPublicMessage.toObject(BleRechargeHelper.cardBuffer, BleRechargeHelper.isSuccessStatus(balanceResponse) ? Arrays.copyOfRange(balanceResponse, 0, balanceResponse.length - 2) : BleRechargeHelper.EMPTY_BYTES);
                        if (BleRechargeHelper.publicMessageListener != null) {
                            BleRechargeHelper.publicMessageListener.onSuccess(cardPublicMessage);
                        }
                        Log.e("ContentValues", "" + BluetoothConstants.cardTypeCode);
                        String responseHex = HexConverter.toHexString(card.a(com.dk.bleNfc.b.a_2.a("")));
                        Log.e("ContentValues", "" + responseHex);
                        int length = responseHex.length();
                        BluetoothConstants.overdraftAmount = responseHex.substring(16, 24);
                        Log.e("ContentValues", "readWriteCardDemo:透支金额 " + BluetoothConstants.overdraftAmount);
                        String statusWord = responseHex.substring(length - 4, length);
                        Log.e("ContentValues", "readWriteCardDemo: " + statusWord);
                        if (!statusWord.equals("9000")) {
                            BluetoothConstants.terminalNumber = "000000000000";
                            BluetoothConstants.lastTransactionTime = "00000000000000";
                        }
                        BleRechargeHelper.activeCommand = card;
                    }
                } catch (com.dk.bleNfc.a.a_2 e) {
                    try {
                        BleRechargeHelper.autoSearchCard();
                    } catch (com.dk.bleNfc.a.b_2 e2) {
                        e2.printStackTrace();
                    }
                    RechargeActivity.myProgressDialog.dismiss();
                    ToastUtil.showToast(MyApplication.getInstance().getContext(), "请将卡片放在读卡器上或确认卡号是否正确");
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void a(byte b) {
        if (b == 1) {
            PrintStream printStream = System.out;
            printStream.println("");
        } else if (b == 2) {
            PrintStream printStream2 = System.out;
            printStream2.println("Activity接收到按键长按回调");
        }
    }

    @Override
    public void a(boolean connected) {
        super.a(connected);
        Log.i("BlueToothUtils", "" + connected);
        if (connected) {
            Log.i("BlueToothUtils", "onReceiveConnectBtDevice======>Activity设备连接成功");
            BleRechargeHelper.messageLog.delete(0, BleRechargeHelper.messageLog.length());
            BluetoothDevice device = BleRechargeHelper.nearestDevice;
            try {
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
    public void a(boolean found, int cardType, byte[] cardUid, byte[] cardInfo) {
        Log.i("BlueToothUtils", "onReceiveRfnSearchCard===>");
        super.a(found, cardType, cardUid, cardInfo);
        if (found && cardType != 0) {
            new Thread(new CardReadRunnable(this, cardType)).start();
        } else {
            Log.i("BlueToothUtils", "CARD_TYPE_NO_DEFINE");
        }
    }

    @Override
    public void a(byte[] apdu) {
        super.a(apdu);
        System.out.println("Activity接收到APDU回调：" + com.dk.bleNfc.b.a_2.a(apdu));
    }

    @Override
    public void b(boolean state) {
        super.b(state);
        BleRechargeHelper.connected = false;
        Log.i("BlueToothUtils", "onReceiveDisConnectDevice======>Activity设备断开链接");
        ConnectCallback connectCallback = BleRechargeHelper.pendingCallback;
        if (connectCallback != null) {
            connectCallback.onDisconnect();
        }
    }

    @Override
    public void c(boolean state) {
        super.c(state);
    }
}
