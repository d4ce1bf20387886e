/*
 * Starts external actions from an Activity: a direct phone call, a one-to-one chat through the mqq
 * URI scheme, and a group link. Each method checks its argument first and shows a short toast
 * instead of launching when the argument is empty.
 */
package com.callatra.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 底层业务的便捷方法
 * 
 * 
 */

public class AssistUtils {

	/**
	 * 拨打电话
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public static void CallPhone(Activity context, String phoneNumber) {
		// When requestPermissions returns false, the method ends without calling and without any
		// toast, even if the number is empty.
		boolean isCallPhone = PermissionHelper.requestPermissions(context, new String[]{ "android.permission.CALL_PHONE"}, 0);
		if (isCallPhone) {
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(context, "拨打电话异常!", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 拨打QQ对话
	 * 
	 * @param QQ
	 *            qq
	 */
	public static void GoQQChat(Activity context, String QQ) {
		// startActivity throws when no installed app handles the URI. The catch turns that into a
		// toast asking the user to install the app.
		try {
			if (TextUtils.isEmpty(QQ)) {
				Toast.makeText(context, "QQ异常!", Toast.LENGTH_SHORT).show();
			} else {
				String url1 = "mqq://im/chat?chat_type=wpa&uin=" + QQ;
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
			}
		} catch (Exception e1) {
			Toast.makeText(context, "请安装手机QQ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 拨打QQ群聊
	 * 
	 * @param QQs
	 *            qqs
	 */
	public static void GoQQGroup(Activity context, String QQs) {
		try {
			if (TextUtils.isEmpty(QQs)) {
				Toast.makeText(context, "QQ异常!", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// QQs is appended after the fixed, already percent-encoded prefix without any
				// further encoding.
				intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + QQs));
				context.startActivity(intent);
			}
		} catch (Exception e1) {
			Toast.makeText(context, "请安装手机QQ", Toast.LENGTH_SHORT).show();
		}
	}

}
