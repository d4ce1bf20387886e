/*
 * Keeps one shared Volley request queue so every caller sends requests through the same queue,
 * each with a fixed timeout and retry policy.
 */
package com.example.psygarden.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApiUtil {

    private RequestQueue queue;
    private static ApiUtil instance;

    private ApiUtil(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    /**
     * 网络访问连接对象
     */
    public static ApiUtil getInstance(Context context) {
        // Double-checked locking: the context given on the first call builds the queue, and later
        // calls ignore their context.
        if (instance == null) {
            synchronized (ApiUtil.class) {
                if (instance == null) {
                    instance = new ApiUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送请求（已设置Retry）
     */
    public void sendRequest(Request request) {
        request.setRequestType(request.getUrl());
        // The initial timeout is 20 s with one retry. A backoff multiplier of 1.0 doubles the
        // timeout, so the retry waits 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        queue.add(request);
    }
}
