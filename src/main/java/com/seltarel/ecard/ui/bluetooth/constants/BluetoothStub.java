package com.seltarel.ecard.ui.bluetooth.constants;

/**
 * Empty class with no members; it only occupies a type name in this package.
 */
public class BluetoothStub {
}
