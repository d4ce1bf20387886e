/*
 * Static helpers that leave the app for a contact channel. They place a direct phone call once
 * call permission is granted, or open a QQ chat or QQ group through custom URI schemes. An empty
 * identifier only shows a toast and sends no intent.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class AssistUtils {

    //打电话
    public static void CallPhone(final Activity activity, final String phoneNumber) {
        // The permission request is asynchronous. The number check and ACTION_CALL run only inside
        // success(), which is called only when CALL_PHONE is granted.
        PermissionManager.callPhone(activity, new PermissionManager.PermissionListener() {
            @Override
            public void success() {
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(activity, "拨打电话异常!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent call = new Intent();
                    call.setAction(Intent.ACTION_CALL);
                    call.setData(Uri.parse("tel:" + phoneNumber));
                    activity.startActivity(call);
                }
            }
        });
    }

    //跳转QQ聊天
    public static void GoQQChat(Activity activity, String qq){
        // startActivity throws ActivityNotFoundException when no installed app handles the URI
        // scheme. The catch reports that as QQ not being installed.
        try {
            if (TextUtils.isEmpty(qq)){
                Toast.makeText(activity, "QQ异常!", Toast.LENGTH_SHORT).show();
            }else {
                String url = "mqq://im/chat?chat_type=wpa&uin=" + qq;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

        } catch (Exception e) {
            Toast.makeText(activity, "请安装手机QQ", Toast.LENGTH_SHORT).show();
        }
    }

    //跳转QQ群
    public static void GoQQGroup(Activity activity, String qq){
        try {
            if (TextUtils.isEmpty(qq)){
                Toast.makeText(activity, "QQ异常!", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent();
                // qq is appended unencoded as the last query value of an inner URL that is already
                // percent-encoded, so it must contain only URL-safe characters.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq));
                activity.startActivity(intent); // 发起群聊
            }
        } catch (Exception e) {
            Toast.makeText(activity, "请安装手机QQ", Toast.LENGTH_SHORT).show();

        }
    }


}
