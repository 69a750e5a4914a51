// Stand-in for the (unavailable) payment gateway transport library: the reply callback the gateway's HttpSender calls.
package pay.http.auth;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply callback of {@link HttpSender}: onStart, then onSuccess (the gateway answered, in JSON) or
 * onFailure (no answer), then onFinish. All run on the main thread.
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
