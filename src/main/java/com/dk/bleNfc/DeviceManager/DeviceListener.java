/*
 * Base for device event callbacks: every method is an empty no-op, so subclasses override only the
 * events they need, such as those CommandDispatcher invokes on the manager's general listener.
 */
package com.dk.bleNfc.DeviceManager;

abstract public class DeviceListener {
    public void onByteValue(byte value) { }
    public void onFlag(boolean flag) { }
    public void onPacketResult(boolean found, int cardType, byte[] uid, byte[] ats) { }
    public void onDataReceived(boolean successful, byte[] data) { }
    public void onBytes(byte[] apdu) { }
    public void onStateChanged(boolean ready) { }
    public void onDataUpdated(boolean successful, byte[] dataRaw) { }
    public void onDataWritten(byte[] data) { }
    public void onConnectionChanged(boolean ready) { }
    public void onRawData(byte[] data) { }
}
