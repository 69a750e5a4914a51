// Stand-in for the (unavailable) payment gateway transport library: builds the gateway request messages.
package pay.http.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request is {@code {<name>: {<field>: <value>, ...}}}: the message name the caller gives and the
 * text values of the caller's Bundle (order, member and payment fields).
 */
public class MsgBuilder {

    static JSONObject build(String name, JSONObject body, Bundle fields) {
        JSONObject message = new JSONObject();
        try {
            if (fields != null) {
                for (String key : fields.keySet()) {
                    Object value = fields.get(key);
                    if (value instanceof String && !body.has(key)) {
                        body.put(key, value);
                    }
                }
            }
            message.put(name, body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    public static JSONObject buildPushOrderMsg(String name, Bundle fields, Context context) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildBalanceQueryMsg(String name, Bundle fields, Context context) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildUnionPayOrderMsg(String name, Bundle fields, Context context) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildWechatOrderMsg(String name, Bundle fields, Context context) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildPlugPayMsg(String name, Bundle fields, Context context) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildQuickPaySendCodeMsg(String name, Bundle fields, Activity activity) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildPlugPayMsgForActivity(String name, Bundle fields, Activity activity) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildMessage(JSONObject body, String name, Context context, Bundle fields) {
        return build(name, body, fields);
    }

    public static JSONObject buildMessage(String name, Bundle fields, Activity activity) {
        return build(name, new JSONObject(), fields);
    }

    public static JSONObject buildNamedMessage(String name, Bundle fields, Activity activity) {
        return build(name, new JSONObject(), fields);
    }
}
