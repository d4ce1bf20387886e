// Replacement for Volley's StringRequest (com.android.volley.toolbox; see
// com/android/volley/Response.java): a request whose reply goes to the listener as text.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response, getRequestType());
        }
    }
}
