// Replacement for Volley's AuthFailureError (com.android.volley; see Response.java): what
// Request.getParams()/getHeaders() may throw; the request then fails with it.
package com.android.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
