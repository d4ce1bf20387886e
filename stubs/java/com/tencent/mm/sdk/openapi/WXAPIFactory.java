// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi; no registry serves
// the old SDK, only the newer opensdk). Billing through WeChat is a service this project does not
// rebuild. The API it makes answers unpaid: it says WeChat is not installed while
// `wxAppInstalled` is false (the default; only a test may set it), and a request it is sent is
// only kept, with the app id registered, so no payment ever completes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static boolean wxAppInstalled;
    public static String registeredAppId;
    public static PayReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}
