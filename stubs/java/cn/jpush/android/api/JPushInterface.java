// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api; no registry serves
// JPush's Android SDK). Push is a service this project does not rebuild: nothing registers with a
// push server and no message ever arrives. It only keeps whether push is stopped and the alias, so
// a test can see them; debug mode, init and onResume/onPause have nothing to keep.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean stopped;
    public static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Keeps the alias the app registers for this device (JPushUtils.setAlias hands it on). */
    public static void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }
}
