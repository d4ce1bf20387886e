// Replacement for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder, not served by any
// registry): builds an okhttp3 POST, multipart when a file was added, else a url-encoded form.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private final OkHttpClient client;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // Each file part is sent as application/octet-stream here, whereas okhttputils guesses the
        // type from the file name and uses that value only when no type is known.
        files.add(MultipartBody.Part.createFormData(name, filename,
                RequestBody.create(MediaType.get("application/octet-stream"), file)));
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (MultipartBody.Part part : files) {
                multi.addPart(part);
            }
            body = multi.build();
        }
        return new RequestCall(client, new Request.Builder().url(url).post(body).build());
    }
}
