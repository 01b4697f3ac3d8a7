/*
 * Part of the backend stand-in (see Backend): what the long-trip, company-car and v1 families share,
 * a reply envelope (its key names) and routes under a path prefix that answer under the backend's
 * lock, as V2Api's do.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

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
}
