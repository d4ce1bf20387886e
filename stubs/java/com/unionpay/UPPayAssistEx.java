// Stand-in for UnionPay's payment plug-in launcher (com.unionpay; no registry serves the UnionPay
// SDK). Billing is a service this project does not rebuild: startPay() keeps the trade number it
// is given and, on the main thread, hands the activity's onActivityResult an Intent whose
// extra "pay_result" is `answer`: "cancel" (unpaid). Only a test may set `answer` to "success";
// nothing here ever does.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    public static String answer = "cancel";
    public static String lastTn;

    public static void startPay(final Activity activity, String spId, String sysProvider, String tn,
                                String mode) {
        lastTn = tn;
        final Intent data = new Intent().putExtra("pay_result", answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
