// Stand-in for the (unavailable) payment gateway crypto library: the same reply decoding as CryptoUtil, under the name some callers use.
package pay.sdk.core.crypto;

import org.json.JSONObject;

public class CryptoHelper {
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    public String decrypt(JSONObject response) {
        return CryptoUtil.getInstance().decode(response);
    }
}
