// Replacement for okhttputils' OkHttpUtils (com.zhy.http.okhttp, not served by any registry), with
// only what this app calls: a POST form builder handing on to the served okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder(CLIENT);
    }
}
