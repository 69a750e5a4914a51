/*
 * Wires NFC into one Activity: the constructor takes the default NfcAdapter, builds a
 * PendingIntent that reopens the same activity single-top, installs an NDEF push message on API 14
 * and later, and records the adapter state. onResume and onPause must be called from the
 * activity's matching lifecycle methods. They switch foreground dispatch for IsoDep and NfcF tags,
 * and on API 10–13 also legacy foreground push. A device without NFC is tolerated: each adapter
 * call is guarded, and getNfcState reports -1.
 */
package com.seltarel.ecard.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.Build;

/**
 * Helper to do the following:
 * 1. Check NFC availability
 * 2. Set up foreground dispatch for IsoDep and NfcF tags
 * 3. Push NDEF data to other devices
 */
public final class NfcForegroundHelper {

    private final Activity activity;
    /**
     * Null on a device without NFC hardware.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Built once and handed to enableForegroundDispatch on every onResume.
     */
    private PendingIntent pendingIntent;

    /**
     * Each inner array is one alternative, and a tag must support every technology in at least one
     * of them, so these two single-entry arrays match a tag with IsoDep or with NfcF.
     */
    private static String[][] techLists;
    private static IntentFilter[] intentFilters;

    /**
     * Snapshot taken in the constructor and not updated afterwards; getNfcState rereads the
     * adapter on each call.
     */
    private int nfcState;

    static {
        // The IntentFilter constructor with a MIME type declares the checked
        // MalformedMimeTypeException, hence the try.
        try {
            techLists = new String[][] {
                    new String[] {IsoDep.class.getName()},
                    new String[] {NfcF.class.getName()}
            };

            intentFilters = new IntentFilter[] { new IntentFilter(
                    NfcAdapter.ACTION_TECH_DISCOVERED, "*/*"), };

        } catch (Exception e) {
            // should never happen
        }
    }

    public NfcForegroundHelper(final Activity activity) {
        this.activity = activity;
        // getDefaultAdapter returns null when the device has no NFC.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);

        // SINGLE_TOP makes a dispatched tag reach an activity already on top through onNewIntent
        // instead of starting a new instance.
        final Intent intent = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);

        setPushEnabled(true);

        nfcState = getNfcState();
    }

    // Setting Android Beam to configure your Android application to send NDEF
    // messages over NFC.
    @SuppressLint("NewApi")
    private void setPushEnabled(boolean flag) {
        // setNdefPushMessage exists from API 14; a false flag clears nothing here.
        final int version = Build.VERSION.SDK_INT;
        if (nfcAdapter != null && version >= 14 && flag) {
            nfcAdapter.setNdefPushMessage(createPushMessage(), activity);
        }
    }

    /**
     * Enables or disables foreground NDEF push on API levels 10 to 13.
     * 
     * @param flag true to enable, false to disable
     */
    private void setForegroundPush(boolean flag) {
        if (nfcAdapter == null) {
            return;
        }
        final int version = Build.VERSION.SDK_INT;
        // Legacy foreground push applies only from API 10 to 13; on 14 and later this method does
        // nothing.
        if (version >= 10 && version < 14) {
            if (flag) {
                nfcAdapter.enableForegroundNdefPush(activity,
                        createPushMessage());
            } else {
                nfcAdapter.disableForegroundNdefPush(activity);
            }
        }
    }

    NdefMessage createPushMessage() {
        // The leading '3' is a placeholder overwritten below with the URI identifier code; for
        // example "3abc" becomes the bytes 0x03, 'a', 'b', 'c'.
        final String cmdUri = "3play.google.com/store/apps/details?id=com.sinpo.xnfc";

        final byte[] rawUri = cmdUri.getBytes();
        rawUri[0] = 3; // URI identifier code 3 stands for "http://"

        return new NdefMessage(new NdefRecord[] {
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                        NdefRecord.RTD_URI, null, rawUri) });
    }

    /**
     * Checks whether the device has NFC at all.
     */
    public void checkNfcState(final Context context, final Activity activity) {
        if (getNfcState() == -1) {
            int slot = SlotConfig.slot;
        }
    }

    /**
     * -1 means no adapter, 1 means enabled, and 0 means present but switched off.
     */
    public int getNfcState() {
        if (nfcAdapter == null) {
            return -1;
        } else {
            if (nfcAdapter.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Foreground dispatch must be disabled before the activity's onPause returns, so this is meant
     * to be called from it.
     */
    public void onPause() {
        setForegroundPush(false);
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * enableForegroundDispatch must run on the main thread while the activity is resumed, so this
     * belongs in onResume.
     */
    public void onResume() {
        setForegroundPush(true);
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent,
                    intentFilters, techLists);
        }
    }
}
