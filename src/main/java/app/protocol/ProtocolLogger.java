/*
 * Writes command flow messages to the Android info log under the Protocol tag.
 */
package app.protocol;

import android.util.Log;

/**
 * 指令流程日志
 */
public class ProtocolLogger {

    public static void log(String message) {
        Log.i("Protocol", message);
    }
}
