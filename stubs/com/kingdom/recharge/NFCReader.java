// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: e-purse card operations over an NFC IsoDep.
package com.kingdom.recharge;

import android.nfc.tech.IsoDep;

import com.kingdom.recharge.callback.RechargeListening;
import com.kingdom.recharge.utils.Iso7816;
import com.kingdom.recharge.utils.Util;

import java.io.IOException;
import java.util.Locale;

/**
 * Runs ISO 7816-4 / e-purse commands on the IsoDep it is handed, on the calling thread, and reports
 * through the listener on that same thread. The IsoDep is connected when needed and left connected,
 * because a load (recharge_init then recharge_confirm) must stay in one card session.
 */
public class NFCReader {
    private static final String SELECT_MF = "00A40000023F00";
    private static final String SELECT_PURSE_APP = "00A40000021001";
    /** READ BINARY of the public information file, short file id 0x15. */
    private static final String READ_PUBLIC_FILE = "00B0950000";
    private static final String GET_BALANCE = "805C000204";
    /** READ RECORD of the transaction file, short file id 0x18 (P2 = 0x18 << 3 | 4). */
    private static final String READ_RECORD = "00B2%02XC400";
    /** INITIALIZE FOR PURCHASE, key 1, amount 0: reads the offline counter and overdraft limit. */
    private static final String INIT_FOR_PURCHASE = "805001020B0100000000%s0F";
    /** INITIALIZE FOR LOAD, key 1, amount, terminal. */
    private static final String INIT_FOR_LOAD = "805000020B01%08X%s10";
    /** CREDIT FOR LOAD: date and time (7 bytes) and MAC2 (4 bytes). */
    private static final String CREDIT_FOR_LOAD = "805200000B%s%s04";
    private static final int MAX_RECORDS = 10;

    public NFCReader() {
    }

    public void read_card_public_message(IsoDep isoDep, RechargeListening<CardPublicMessage> listening) {
        try {
            selectApp(isoDep);
            Iso7816.Response publicFile = send(isoDep, READ_PUBLIC_FILE);
            Iso7816.Response balance = send(isoDep, GET_BALANCE);
            if (!publicFile.isOkey() || !balance.isOkey()) {
                listening.onFail(-1);
                return;
            }
            CardPublicMessage message = new CardPublicMessage();
            message.toObject(publicFile.getData(), balance.getData());
            listening.onSuccess(message);
        } catch (IOException e) {
            listening.onFail(-1);
        }
    }

    /**
     * @param amount     load amount in cents
     * @param terminalNo 12 hex digits of the terminal number
     */
    public void recharge_init(IsoDep isoDep, int amount, String terminalNo, RechargeListening<RechargeInitInfo> listening) {
        try {
            selectApp(isoDep);
            Iso7816.Response publicFile = send(isoDep, READ_PUBLIC_FILE);
            byte[] record = isoDep.transceive(hex(String.format(Locale.US, READ_RECORD, 1)));
            Iso7816.Response purchaseInit = send(isoDep, String.format(Locale.US, INIT_FOR_PURCHASE, terminalNo));
            Iso7816.Response loadInit = send(isoDep, String.format(Locale.US, INIT_FOR_LOAD, amount, terminalNo));
            if (!publicFile.isOkey() || !purchaseInit.isOkey() || !loadInit.isOkey()) {
                listening.onFail(-1);
                return;
            }
            RechargeInitInfo info = new RechargeInitInfo();
            info.toObject(isoDep.getTag().getId(), publicFile.getData(), record, amount,
                    purchaseInit.getData(), loadInit.getData());
            listening.onSuccess(info);
        } catch (IOException e) {
            listening.onFail(-1);
        }
    }

    /**
     * Writes the load started by recharge_init, then reads the new online counter and balance
     * (INITIALIZE FOR LOAD with amount 0). -1: the card refused the load; -2: the card was lost
     * during the write, so whether it was written is unknown.
     *
     * @param TIM  date and time of the load, yyyyMMddHHmmss
     * @param MAC2 8 hex digits issued by the server
     */
    public void recharge_confirm(IsoDep isoDep, String TIM, String MAC2, String terminalNo,
                                 RechargeListening<RechargeConfirmInfo> listening) {
        Iso7816.Response credit;
        try {
            connect(isoDep);
            credit = send(isoDep, String.format(Locale.US, CREDIT_FOR_LOAD, TIM, MAC2));
        } catch (IOException e) {
            listening.onFail(-2);
            return;
        }
        if (!credit.isOkey()) {
            listening.onFail(-1);
            return;
        }
        String tac = Util.toHexString(credit.getData());
        try {
            Iso7816.Response loadInit = send(isoDep, String.format(Locale.US, INIT_FOR_LOAD, 0, terminalNo));
            if (!loadInit.isOkey()) {
                listening.onSuccess(new RechargeConfirmInfo("", "", tac, "0"));
                return;
            }
            byte[] data = loadInit.getData();
            listening.onSuccess(new RechargeConfirmInfo(
                    String.valueOf(CardPublicMessage.toLong(data, 4, 2)),
                    String.valueOf(CardPublicMessage.toLong(data, 0, 4)), tac, "0"));
        } catch (IOException e) {
            listening.onSuccess(new RechargeConfirmInfo("", "", tac, "0"));
        }
    }

    /**
     * Reads the transaction records 1..10, stopping at the first one the card does not return;
     * blank records are left out.
     */
    public void readRecord(IsoDep isoDep, RechargeListening<Records> listening) {
        try {
            selectApp(isoDep);
            Records records = new Records();
            for (int i = 1; i <= MAX_RECORDS; i++) {
                Iso7816.Response response = send(isoDep, String.format(Locale.US, READ_RECORD, i));
                if (!response.isOkey()) {
                    break;
                }
                Record record = new Record(response);
                if (record.type != 2) {
                    records.records.add(record);
                }
            }
            listening.onSuccess(records);
        } catch (IOException e) {
            listening.onFail(-1);
        }
    }

    private void connect(IsoDep isoDep) throws IOException {
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
    }

    private void selectApp(IsoDep isoDep) throws IOException {
        connect(isoDep);
        send(isoDep, SELECT_MF);
        Iso7816.Response response = send(isoDep, SELECT_PURSE_APP);
        if (!response.isOkey()) {
            throw new IOException("purse application not found");
        }
    }

    private Iso7816.Response send(IsoDep isoDep, String apdu) throws IOException {
        return new Iso7816.Response(isoDep.transceive(hex(apdu)));
    }

    private static byte[] hex(String s) {
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
