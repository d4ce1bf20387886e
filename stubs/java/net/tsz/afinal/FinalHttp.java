// Replacement for afinal's FinalHttp (net.tsz.afinal, not served by any registry), with only the
// members this app calls: real HTTP through java.net.HttpURLConnection on a background thread,
// the AjaxCallBack callbacks delivered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10000;

    /** Connect and read timeout, in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** GET url?params. contentType: the callers pass null. */
    public <T> void get(String url, Header[] headers, String contentType, AjaxParams params, AjaxCallBack<T> callBack) {
        String query = params == null ? "" : params.toString();
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        send("GET", full, headers, null, callBack);
    }

    /** POST params as a url-encoded form, or as multipart/form-data when a file was put. */
    public <T> void post(String url, Header[] headers, String contentType, AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", url, headers, params == null ? new AjaxParams() : params, callBack);
    }

    private <T> void send(String method, String url, Header[] headers, AjaxParams body, AjaxCallBack<T> callBack) {
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                if (headers != null) {
                    for (Header h : headers) {
                        if (h != null) {
                            conn.setRequestProperty(h.getName(), h.getValue());
                        }
                    }
                }
                if (body != null) {
                    writeBody(conn, body, callBack);
                }
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String text = read(in, conn.getContentType());
                if (code >= 200 && code < 300) {
                    @SuppressWarnings("unchecked")
                    T t = (T) text;
                    mainHandler.post(() -> callBack.onSuccess(t));
                } else {
                    String msg = "HTTP " + code + " " + conn.getResponseMessage();
                    mainHandler.post(() -> callBack.onFailure(new Exception(msg), code, msg));
                }
            } catch (Exception e) {
                mainHandler.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
            }
        });
    }

    private void writeBody(HttpURLConnection conn, AjaxParams params, AjaxCallBack<?> callBack) throws Exception {
        byte[] data;
        if (params.getFiles().isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            data = params.toString().getBytes("UTF-8");
        } else {
            String boundary = "----FinalHttp" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : params.getParam().entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(Files.readAllBytes(e.getValue().toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            data = out.toByteArray();
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(data.length);
        OutputStream os = conn.getOutputStream();
        for (int sent = 0; sent < data.length; ) {
            int n = Math.min(64 * 1024, data.length - sent);
            os.write(data, sent, n);
            sent += n;
            long done = sent;
            mainHandler.post(() -> callBack.onLoading(data.length, done));
        }
        os.close();
    }

    /** The reply in its Content-Type charset, UTF-8 when none is given. */
    private static String read(InputStream in, String contentType) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
        return out.toString(m.find() ? m.group(1) : "UTF-8");
    }
}
