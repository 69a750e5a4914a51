/*
 * Writes data send and receive messages to the Android debug log under the CommandSender tag.
 */
package app.protocol;

import android.util.Log;

/**
 * 数据收发日志
 */
public class LogUtil {

    public static void log(String message) {
        Log.d("CommandSender", message);
    }
}
