/*
 * Combines Volley's success and error listeners so one object handles both outcomes.
 */
package com.example.psygarden.http;

import com.android.volley.Response;

public interface ApiListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
