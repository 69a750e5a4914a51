// Stand-in for the (unavailable) payment gateway: one member's account, saved cards and SMS codes; only a test installs one (HttpSender.gateway).
package pay.http.auth;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.crypto.DigestUtil;

/**
 * Answers a request {@code {<name>ReqMsg: {fields}}} with {@code {<name>RspMsg: {msgrsp: {retcode,
 * retshow, ...}}}}, "0000" meaning done, worked out from the fields the request carries.
 */
public class Gateway {
    public BigDecimal balance = BigDecimal.ZERO; // account balance, yuan
    public long points; // account points
    public String payPassword = "";
    public final JSONArray cards = new JSONArray(); // saved cards, as memberacclist lists them
    final Map<String, String> codes = new HashMap<String, String>(); // seqid -> SMS code
    final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> last SMS code
    final Random random = new Random();
    int seq;

    public Gateway addCard(String accountNo, String name, String idNo, String mobile) throws JSONException {
        cards.put(new JSONObject().put("mobile", mobile).put("name", name).put("idno", idNo)
                .put("id", new JSONObject().put("accountno", accountNo)));
        return this;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    protected synchronized JSONObject answer(JSONObject request) throws JSONException {
        String name = request.keys().next();
        JSONObject req = request.getJSONObject(name);
        JSONObject rsp = new JSONObject().put("retcode", "0000").put("retshow", "交易成功");
        if ("pushOrderReqMsg".equals(name)) {
            // the order, pushed to the channel: UnionPay's trade number, Alipay's order parameters
            String order = req.optString("platTransNo");
            rsp.put("upmpPushTranNo", order);
            rsp.put("aliSignparams", "out_trade_no=" + order + "&total_fee=" + req.optString("totalFee"));
        } else if ("qurBalanceByTransReqMsg".equals(name)) {
            rsp.put("balanceAvailable", balance.toPlainString()).put("pointAvailable", String.valueOf(points));
        } else if ("memberacclistReqMsg".equals(name)) {
            rsp.put("acclist", new JSONObject().put("memberacc", cards));
        } else if ("quickPaySendCodeReqMsg".equals(name)) {
            String seqid = String.valueOf(++seq);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(seqid, code);
            smsCodes.put(req.optString("phone"), code);
            rsp.put("seqid", seqid).put("seqToken", DigestUtil.digest((seqid + req.optString("phone")).getBytes()));
        } else if ("plugPayReqMsg".equals(name)) {
            pay(req, rsp);
        } else {
            rsp.put("retcode", "9999").put("retshow", "未知报文");
        }
        return new JSONObject().put(name.replace("ReqMsg", "RspMsg"), new JSONObject().put("msgrsp", rsp));
    }

    // card pay confirmed by SMS code, or account pay by password (+ points at pointRate points per yuan)
    private void pay(JSONObject req, JSONObject rsp) throws JSONException {
        if (req.has("msgCode")) {
            if (!req.getString("msgCode").equals(codes.get(req.optString("seqid")))) {
                rsp.put("retcode", "0001").put("retshow", "验证码错误");
            }
            return;
        }
        if (!payPassword.equals(req.optString("payPassword"))) {
            rsp.put("retcode", "0306").put("retshow", "支付密码错误");
            return;
        }
        long used = req.optString("payTotalPoint").isEmpty() ? 0 : Long.parseLong(req.getString("payTotalPoint"));
        BigDecimal due = new BigDecimal(req.getString("totalFee"));
        if (used > 0) {
            due = due.subtract(new BigDecimal(used).divide(new BigDecimal(req.getString("pointRate")), 2, BigDecimal.ROUND_HALF_UP));
        }
        if (used > points || due.compareTo(balance) > 0) {
            rsp.put("retcode", "0002").put("retshow", "余额不足");
            return;
        }
        points -= used;
        balance = balance.subtract(due);
    }
}
