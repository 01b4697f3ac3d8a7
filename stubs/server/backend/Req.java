/*
 * Part of the backend stand-in (see Backend): one HTTP request as the handlers read it.
 * param(name) looks in the query string, an urlencoded form body and multipart fields, with names
 * compared case-insensitively (the app sends both "itemsPerPage" and "itemsperpage").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;

/**
 * The constructor reads the whole body once and folds repeated slashes in the path. It parses the
 * query first, then the form or multipart body, and putIfAbsent keeps a query value over a body
 * field with the same name. JSON bodies are not parsed and stay available through bodyText. The
 * router must set matcher before group is called.
 */
public class Req {
    /** An uploaded file part. */
    public static class Part {
        public final String filename;
        public final byte[] data;
        Part(String filename, byte[] data) {
            this.filename = filename; this.data = data;
        }
    }

    public final String method, path;
    public final byte[] body;
    public final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpExchange ex;
    Matcher matcher;

    Req(HttpExchange ex) throws Exception {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        body = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery());
        String ct = header("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) multipart(ct);
        else if (ct == null || ct.contains("urlencoded")) form(new String(body, StandardCharsets.UTF_8));
    }

    public String group(int i) { return matcher.group(i); }

    public String param(String name) { return params.get(name); }

    public String param(String name, String dflt) { String v = params.get(name); return v == null ? dflt : v; }

    public int intParam(String name, int dflt) {
        try { return Integer.parseInt(params.get(name).trim()); } catch (Exception e) { return dflt; }
    }

    public double doubleParam(String name, double dflt) {
        try { return Double.parseDouble(params.get(name).trim()); } catch (Exception e) { return dflt; }
    }

    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    private void form(String s) {
        if (s == null || s.isEmpty() || s.trim().startsWith("{") || s.trim().startsWith("[")) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            params.putIfAbsent(k, v);
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private void multipart(String ct) {
        String boundary = ct.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);   // byte-preserving
        for (String p : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = p.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = p.substring(0, sep), data = p.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) files.put(name, new Part(filename, bytes));
            else params.putIfAbsent(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
