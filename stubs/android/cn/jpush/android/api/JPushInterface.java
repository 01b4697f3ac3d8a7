// Stand-in for JPush (cn.jpush.android.api.JPushInterface), the push service. init() starts a
// background poller of the backend stand-in's push channel on this machine:
//   GET http://api2.ridehail.example/stub/push?alias=ALIAS -> [{"message":"...","extras":"{...}"}, ...]
// (each message is answered once). While an alias is set it polls about every second and hands each
// message to the app's own receiver as JPush does: a broadcast of ACTION_MESSAGE_RECEIVED inside the
// app's package with EXTRA_MESSAGE and EXTRA_EXTRA, sent on the main looper. The alias is kept in
// the app's preferences, as JPush keeps it across starts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    static final String PUSH_URL = "http://api2.ridehail.example/stub/push?alias=";
    private static final String PREFS = "cn.jpush.android.stub";

    private static volatile Context context;
    private static volatile String alias;
    private static Thread poller;

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        alias = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("alias", null);
        if (poller == null) {
            poller = new Thread(JPushInterface::poll, "jpush-stub");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public static void setAlias(Context ctx, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(ctx, newAlias, null, callback);
    }

    /** A null alias leaves the alias as it is; "" clears it. Answers 0 (success) to the callback. */
    public static void setAliasAndTags(Context ctx, final String newAlias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
            ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("alias", newAlias).apply();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, newAlias, tags));
        }
    }

    private static void poll() {
        while (true) {
            try {
                Thread.sleep(1000);
                final Context ctx = context;
                String a = alias;
                if (ctx == null || a == null || a.isEmpty()) continue;
                HttpURLConnection c = (HttpURLConnection) new URL(PUSH_URL + URLEncoder.encode(a, "UTF-8")).openConnection();
                c.setConnectTimeout(3000);
                c.setReadTimeout(3000);
                if (c.getResponseCode() != 200) {
                    c.disconnect();
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                JSONArray list = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject m = list.getJSONObject(i);
                    final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(ctx.getPackageName())
                            .putExtra(EXTRA_MESSAGE, m.optString("message"))
                            .putExtra(EXTRA_EXTRA, m.optString("extras"));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (ctx == context) ctx.sendBroadcast(intent);
                    });
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // the push channel is not reachable now: try again on the next round
            }
        }
    }
}
