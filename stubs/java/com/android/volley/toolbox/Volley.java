// Replacement for Volley's Volley (com.android.volley.toolbox; see com/android/volley/Response.java).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
