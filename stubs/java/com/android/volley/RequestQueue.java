// Replacement for Volley's RequestQueue (com.android.volley; see Response.java): each added
// request runs over java.net.HttpURLConnection on a background thread (POST: getParams() as a
// url-encoded form; headers from getHeaders(); timeouts and retries after a timeout from the retry
// policy), and its reply, decoded in the Content-Type charset (UTF-8 when none), or its error is
// delivered on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestQueue {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Volley");
        t.setDaemon(true);
        return t;
    });
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    public <T> void add(final Request<T> request) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String reply = perform(request);
                main.post(() -> request.deliverResponse(reply));
            } catch (VolleyError e) {
                main.post(() -> request.deliverError(e));
            } catch (Exception e) {
                VolleyError error = new VolleyError(e.toString());
                error.initCause(e);
                main.post(() -> request.deliverError(error));
            }
        });
    }

    private static String perform(Request<?> request) throws Exception {
        byte[] body = null;
        if (request.getMethod() == Request.Method.POST) {
            Map<String, String> params = request.getParams();
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            body = sb.toString().getBytes("UTF-8");
        }
        Map<String, String> headers = request.getHeaders();
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return send(request, headers, body, timeout);
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxNumRetries) {
                    throw new VolleyError("timeout: " + e.getMessage());
                }
                timeout += (int) (timeout * policy.backoffMultiplier);
            }
        }
    }

    private static String send(Request<?> request, Map<String, String> headers, byte[] body, int timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeIllegal(request.getUrl())).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(body != null ? "POST" : "GET");
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (body != null) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
        }
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            String message = "HTTP " + code + " " + conn.getResponseMessage();
            conn.disconnect();
            throw new VolleyError(message);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        Matcher m = CHARSET.matcher(conn.getContentType() == null ? "" : conn.getContentType());
        return out.toString(m.find() ? m.group(1) : "UTF-8");
    }

    /**
     * The url with each character that a URI may not hold (a space, non-ASCII text, braces...)
     * percent-encoded, so that the request line is a valid URI, as a device's HttpURLConnection
     * makes it: YJYHttpUtils.get2 puts its query values in the url unencoded.
     */
    private static String encodeIllegal(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int c = url.codePointAt(i);
            String ch = new String(Character.toChars(c));
            if (c < 128 && (Character.isLetterOrDigit(c) || "-_.!~*'();/?:@&=+$,#%".indexOf(c) >= 0)) {
                sb.append(ch);
            } else {
                for (byte b : ch.getBytes("UTF-8")) {
                    sb.append(String.format("%%%02X", b & 0xff));
                }
            }
            i += ch.length();
        }
        return sb.toString();
    }
}
