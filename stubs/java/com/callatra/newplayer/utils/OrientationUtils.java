// Stand-in for GSYVideoPlayer's OrientationUtils (outside player code that lived under this
// package; not in the first commit). It turns the activity between portrait and landscape when
// asked; the sensor-driven turning it would switch on with setEnable is not rebuilt, so there is
// no sensor listener to release.
package com.callatra.newplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.callatra.newplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
    }

    public void resolveByClick() {
        turn(!landscape);
    }

    public void backToProtVideo() {
        if (landscape) {
            turn(false);
        }
    }

    public void releaseListener() {
    }

    private void turn(boolean toLandscape) {
        landscape = toLandscape;
        activity.setRequestedOrientation(toLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
