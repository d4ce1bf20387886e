// Stand-in for Umeng share's ShareAction (com.umeng.socialize; no registry serves Umeng share).
// Sharing to QQ, QZone, WeChat and WeChat Moments is a service this project does not rebuild: no
// platform app is opened. share() keeps the action as the last one shared, so a test or a run can
// see what would have gone out, and reports success to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    public static ShareAction lastShared;

    private SHARE_MEDIA platform;
    private String title, text, imageUrl, targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShared = this;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(platform);
                }
            });
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
