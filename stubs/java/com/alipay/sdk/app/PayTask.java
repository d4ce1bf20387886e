// Stand-in for Alipay's PayTask (com.alipay.sdk.app; no registry serves the Alipay SDK). Billing
// is a service this project does not rebuild: pay() keeps the order it is given and answers with
// the raw result in `answer`, which is unpaid (the user cancelled, status 6001). Only a test may
// set `answer` to a paid result; nothing here ever does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static volatile String answer = "resultStatus={6001};memo={用户取消};result={}";
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        return answer;
    }
}
