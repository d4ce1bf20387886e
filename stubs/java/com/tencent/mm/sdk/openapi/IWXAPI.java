// Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi; no registry serves the old
// SDK, only the newer opensdk). See WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
