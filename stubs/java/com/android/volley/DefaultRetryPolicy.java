// Replacement for Volley's DefaultRetryPolicy (com.android.volley; see Response.java): the
// timeout of the first try, how many tries follow a timeout, and how much each adds to the timeout.
package com.android.volley;

public class DefaultRetryPolicy {

    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
