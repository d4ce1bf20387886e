// Replacement for Volley's Request (com.android.volley; see Response.java), with only the members
// this app calls or overrides. RequestQueue does the HTTP.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private String requestType;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1f);

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The tag handed to both callbacks; the url when none is set. */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    protected String getRequestType() {
        return requestType != null ? requestType : url;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** The form fields of a POST body; GET requests send their url as it is. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Called on the main thread with the reply decoded in its charset. */
    protected abstract void deliverResponse(String response);

    /** Called on the main thread when the request failed. */
    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error, getRequestType());
        }
    }
}
