// Stand-in for the (unavailable) BLE passthrough reader SDK: checks that BLE can be used, over Android's BluetoothAdapter.
package app.protocol;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

public class BleChecker {

    /**
     * @return 1 when BLE can be used, 102 when Android is older than 4.3, 100 when Bluetooth is off or absent
     */
    public static int check() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return 102;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled())
            return 100;
        return 1;
    }
}
