// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api; no registry serves
// JPush's Android SDK). Push is a service this project does not rebuild: nothing registers with a
// push server and no message ever arrives. It only keeps what the app gives it (debug mode, start,
// stop and resume, the alias), so a test or a run can see it. onResume/onPause feed JPush's usage
// statistics and have nothing to keep.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;
    public static boolean stopped;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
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
