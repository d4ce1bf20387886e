// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize; no registry serves Umeng share).
// Sharing is a service this project does not rebuild (see ShareAction). Activities hand their
// results to onActivityResult for the platform apps' replies; the stand-in starts no platform app,
// so there is nothing to take from them.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
