// Stand-in for NetEase IM's NIMClient (com.netease.nimlib.sdk; no registry serves the NIM SDK).
// IM sign-in is a service this project does not rebuild: the AuthService it hands out accepts any
// account, keeps the LoginInfo it is given as the signed-in one and answers onSuccess with it on
// the main thread once a callback is set. It posts no notification, so the notification switch
// and settings have nothing to act on.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    public static LoginInfo loginInfo;

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            loginInfo = info;
            return new AbortableFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                }
            };
        }
    };

    public static <T> T getService(Class<T> service) {
        return service.cast(AUTH);
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
