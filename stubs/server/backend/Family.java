/*
 * Part of the backend stand-in (see Backend): what the long-trip, company-car and v1 families share,
 * a reply envelope (its key names) and routes under a path prefix that answer under the backend's
 * lock, as V2Api's do; and the WeChat/Alipay checkout parameters (V2Api's and the long trip's).
 */
package backend;

import java.security.KeyPairGenerator;
import java.util.*;

class Family {
    final Backend b;
    /** prefix of the paths; keys of the envelope: success flag and code (null: none), message, value */
    final String prefix, flag, code, msg, value;

    Family(Backend b, String prefix, String flag, String code, String msg, String value) {
        this.b = b; this.prefix = prefix; this.flag = flag; this.code = code; this.msg = msg; this.value = value;
    }

    Map<String, Object> ok(Object v) { return reply(true, "成功", v); }

    Map<String, Object> fail(String message) { return reply(false, message, null); }

    /** Thrown by a handler: answers fail(message). */
    Backend.Status refuse(String message) { return new Backend.Status(200, Backend.GSON.toJson(fail(message))); }

    private Map<String, Object> reply(boolean ok, String message, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (flag != null) m.put(flag, ok);
        if (code != null) m.put(code, ok ? 0 : 1);
        m.put(msg, message);
        m.put(value, v);
        return m;
    }

    void on(String method, String path, Backend.Handler h) {
        b.on(method, prefix + path, r -> { synchronized (b) { return h.handle(r); } });
    }

    /** The WeChat (1) or Alipay (2) checkout parameters of a payment (the payment itself never completes here). */
    static Map<String, Object> checkout(int method, Backend.User u, long tradeNo, String subject, double due) throws Exception {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (method == 1) return V2Api.map("CheckoutResult", "2", "AppWechatParam", V2Api.map("AppID", "wxstub" + u.id, "MchID", "1000" + u.id,
                "PrepayID", "wx" + tradeNo + nonce.substring(0, 8), "NonceStr", nonce, "Timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "Key", UUID.randomUUID().toString().replace("-", "")));
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return V2Api.map("CheckoutResult", "2", "AlipayParam", V2Api.map("OrderInfo", String.format(
                "partner=\"2088%08d\"&seller_id=\"pay@ridehail.example\"&out_trade_no=\"%d\"&subject=\"%s\"&body=\"订单%d\"&total_fee=\"%.2f\"&notify_url=\"http://api2.ridehail.example/api/v2/pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"",
                u.id, tradeNo, subject, tradeNo, due), "PrivateKey", Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded())));
    }
}
