// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi; no registry serves
// the old SDK, only the newer opensdk). Billing through WeChat is a service this project does not
// rebuild. The API it makes answers unpaid: it says WeChat is not installed, and a request it is
// sent goes nowhere, so no payment ever completes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return true;
            }
        };
    }
}
