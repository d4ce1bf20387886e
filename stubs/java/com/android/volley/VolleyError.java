// Replacement for Volley's VolleyError (com.android.volley; see Response.java for why the served
// Volley is not used): a failed request, its message telling why.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
