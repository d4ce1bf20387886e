// Stand-in for the old WeChat SDK's payment request (com.tencent.mm.sdk.modelpay; no registry
// serves the old SDK, only the newer opensdk). See WXAPIFactory.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
