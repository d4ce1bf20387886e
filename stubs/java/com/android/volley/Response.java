// Replacement for Volley's Response (com.android.volley) in the changed form this app calls: both
// callbacks also receive the request's type tag (Request.setRequestType, by default its url). The
// served Volley has one-argument callbacks and cannot be used.
package com.android.volley;

public class Response {

    public interface Listener<T> {
        void onResponse(T response, String requestType);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, String requestType);
    }
}
