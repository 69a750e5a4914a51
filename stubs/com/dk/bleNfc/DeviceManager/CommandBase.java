// Stand-in for the (unavailable) BLE-NFC reader SDK: base of a handler for one completed exchange with the reader.
package com.dk.bleNfc.DeviceManager;

public class CommandBase {

    /** Called once per completed exchange; the base class does nothing. */
    public void onReceive(boolean successful, byte[] data) {
    }
}
