/*
 * Requests runtime permissions through RxPermissions and calls a PermissionListener only when
 * access is granted. Each request method asks for a fixed set of permissions, receives one
 * combined boolean and passes it to subscribe. subscribe then runs success() or shows a toast and
 * opens this app's settings page. The result arrives asynchronously, so callers put the work that
 * needs the permission inside success().
 */
package com.example.psygarden.newService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionManager {
    public interface PermissionListener{
        void success();
    }

    /**
     * Overload for a per-permission result. A grant runs the listener. A denial that may still be
     * asked again opens settings. A denial without a rationale, as after "don't ask again", only
     * shows the toast.
     */
    public static void subscribe(Activity context, Permission permission,PermissionListener listener){
        if (permission.granted) {
            listener.success();
        } else if (permission.shouldShowRequestPermissionRationale) {
            //上次permission被拒绝
            Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
            startAppSettings(context);
        } else {
            Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overload for the combined result: any denial shows the toast and opens the settings page.
     */
    public static void subscribe(Activity context, boolean granted,PermissionListener listener){
        if (granted) {
            listener.success();
        } else {
            Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
            startAppSettings(context);
        }
    }



    @SuppressLint("CheckResult")
    public static void camera(Activity context,PermissionListener listener){
        RxPermissions rxPermissions = new RxPermissions(context);
        // With several permissions, RxPermissions emits a single true only when every one is
        // granted, so denying just the camera still leads to settings.
        rxPermissions.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA
                ).subscribe(granted -> {
                    subscribe(context,granted,listener);
        });
    }

    @SuppressLint("CheckResult")
    public static void storage(Activity context,PermissionListener listener){
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            subscribe(context,granted,listener);
        });
    }

    @SuppressLint("CheckResult")
    public static void phoneState(Activity context,PermissionListener listener){
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(READ_PHONE_STATE
        ).subscribe(granted -> {
            subscribe(context,granted,listener);
        });
    }

    @SuppressLint("CheckResult")
    public static void callPhone(Activity context,PermissionListener listener){
        RxPermissions rxPermissions = new RxPermissions(context);
        // AssistUtils.CallPhone waits on this request before dialing.
        rxPermissions.request(CALL_PHONE
        ).subscribe(granted -> {
            subscribe(context,granted,listener);
        });
    }

    @SuppressLint("CheckResult")
    public static void sendSms(Activity context,PermissionListener listener){
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(SEND_SMS
        ).subscribe(granted -> {
            subscribe(context,granted,listener);
        });
    }

    /**
     * The package: URI opens the system details page for this app, where the user can grant
     * permissions by hand.
     */
    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
