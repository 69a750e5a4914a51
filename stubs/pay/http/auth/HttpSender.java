// Stand-in for the (unavailable) payment gateway transport library: no payment gateway can be reached, so every request fails (unpaid) unless a test installs a Gateway.
package pay.http.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request message to the payment gateway and reports the reply to the callback on the main
 * thread, after the caller's code has run (as an asynchronous HTTP client does).
 */
public class HttpSender {

    /** Test hook: the gateway that answers; null (the default): no gateway is reachable. */
    public static Gateway gateway;

    public static void send(Context context, final String body, final ResponseCallback callback, int code) {
        final Gateway answering = gateway;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                if (answering == null) {
                    callback.onFailure(0, new Header[0], new IOException("payment gateway unreachable"), (JSONObject) null);
                } else {
                    try {
                        callback.onSuccess(200, new Header[0], answering.answer(new JSONObject(body)));
                    } catch (JSONException e) {
                        callback.onFailure(400, new Header[0], e, (JSONObject) null);
                    }
                }
                callback.onFinish();
            }
        });
    }

    public static void post(Context context, String body, ResponseCallback callback, int code) {
        send(context, body, callback, code);
    }
}
