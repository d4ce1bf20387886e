// Replacement for afinal's FinalHttp (net.tsz.afinal, not served by any registry), with only the
// members this app calls: real HTTP handed to the served okhttp3, the AjaxCallBack callbacks
// delivered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        send(full, headers, null, callBack);
    }

    /** POST params as a url-encoded form, or as multipart/form-data when a file was put. */
    public <T> void post(String url, Header[] headers, String contentType, AjaxParams params, AjaxCallBack<T> callBack) {
        // contentType is dropped here, and the body's own type is sent instead, whereas afinal
        // adds contentType as the request's Content-Type header when it is not null.
        send(url, headers, params == null ? new AjaxParams() : params, callBack);
    }

    private <T> void send(String url, Header[] headers, AjaxParams body, AjaxCallBack<T> callBack) {
        mainHandler.post(callBack::onStart);
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
            if (headers != null) {
                for (Header h : headers) {
                    if (h != null) {
                        request.header(h.getName(), h.getValue());
                    }
                }
            }
            if (body != null) {
                request.post(counted(body(body), callBack));
            }
        } catch (Exception e) {
            mainHandler.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
            return;
        }
        OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String text = r.body().string();
                    if (r.isSuccessful()) {
                        @SuppressWarnings("unchecked")
                        T t = (T) text;
                        mainHandler.post(() -> callBack.onSuccess(t));
                    } else {
                        int code = r.code();
                        String msg = "HTTP " + code + " " + r.message();
                        mainHandler.post(() -> callBack.onFailure(new Exception(msg), code, msg));
                    }
                }
            }
        });
    }

    private static RequestBody body(AjaxParams params) {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.getParam().entrySet()) {
            form.add(e.getKey(), e.getValue());
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), e.getValue()));
        }
        return params.getFiles().isEmpty() ? form.build() : multipart.build();
    }

    /** The body, telling onLoading the total and the bytes sent so far as it is written. */
    private RequestBody counted(RequestBody body, AjaxCallBack<?> callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Progress here follows the request body and is posted on every write, whereas
                // afinal's onLoading follows the reply as it is read, at most once per its
                // progress rate.
                long total = contentLength();
                BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        long done = sent += count;
                        mainHandler.post(() -> callBack.onLoading(total, done));
                    }
                });
                body.writeTo(out);
                out.flush();
            }
        };
    }
}
