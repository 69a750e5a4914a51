// Stand-in for the (unavailable) payment gateway crypto library: the gateway stand-in (pay.http.auth) answers in plain JSON, so there is nothing to decrypt.
package pay.sdk.core.crypto;

import org.json.JSONObject;

public class CryptoUtil {
    private static final CryptoUtil INSTANCE = new CryptoUtil();

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    /** The reply's plain text. */
    public String decode(JSONObject response) {
        return String.valueOf(response);
    }
}
