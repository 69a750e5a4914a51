package com.dk.bleNfc.DeviceManager;

/**
 * Every callback is an empty default, so a subclass overrides only the events it needs.
 */
abstract public class DeviceListener {
    public void onByteValue(byte value) { }
    public void onFlag(boolean flag) { }
    public void onPacketResult(boolean successful, int commandCode, byte[] parameters, byte[] value) { }
    public void onDataReceived(boolean successful, byte[] senderInfo) { }
    public void onBytes(byte[] readerID) { }
    public void onStateChanged(boolean ready) { }
    public void onDataUpdated(boolean successful, byte[] dataRaw) { }
    public void onDataWritten(byte[] measurementID) { }
    public void onConnectionChanged(boolean ready) { }
    public void onRawData(byte[] data) { }
}
