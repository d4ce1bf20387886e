// Replacement for Volley's RequestQueue (com.android.volley; see Response.java): each added
// request is handed to the served okhttp3 on a background thread (POST: getParams() as a
// url-encoded form; headers from getHeaders(); timeouts and retries after a timeout from the retry
// policy), and its reply, decoded in the Content-Type charset (UTF-8 when none), or its error is
// delivered on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class RequestQueue {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Volley");
        t.setDaemon(true);
        return t;
    });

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

    /** okhttp3 percent-encodes what a URI may not hold (YJYHttpUtils.get2 puts query values in the url unencoded). */
    private static String perform(Request<?> request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        if (request.getMethod() == Request.Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            Map<String, String> params = request.getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.post(form.build());
        }
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
            try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new VolleyError("HTTP " + response.code() + " " + response.message());
                }
                return response.body().string();
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxNumRetries) {
                    throw new VolleyError("timeout: " + e.getMessage());
                }
                timeout += (int) (timeout * policy.backoffMultiplier);
            }
        }
    }
}
