/*
 * Checks ShareUtils against a test ShareAction. It checks the type numbers that the share dialog
 * and screens compare, and that a WeChat Moments share passes its platform, title, text, image and
 * link. It also checks that only a share made with a listener reports back, once the main looper
 * has run.
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void sharesToThePlatformTheDialogCodeNamesAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ShareUtils.SHARE_TYPE> done = new ArrayList<>();
        ShareUtils.ShareListener listener = new ShareUtils.ShareListener() {
            @Override
            public void onReuslt(ShareUtils.SHARE_TYPE type) {
                done.add(type);
            }

            @Override
            public void onError(ShareUtils.SHARE_TYPE type, Throwable t) {
            }

            @Override
            public void onCancel(ShareUtils.SHARE_TYPE type) {
            }
        };
        // DialogShare hands back 2 for QZone, 3 for WeChat, 4 for Moments; the screens compare with getType().
        assertEquals(2, ShareUtils.SHARE_TYPE.QZONE.getType());
        assertEquals(3, ShareUtils.SHARE_TYPE.WEIXIN.getType());
        assertEquals(4, ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType());

        // Only this share is given a listener; the QQ share below is given null.
        ShareUtils.shareWeiXinCircle(activity, "title", "content", "http://img.example/a.png", "http://share.example/", listener);
        // lastShared is the ShareAction that the most recent share call built, so it must be read
        // before the next share replaces it.
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals("title", shared.getTitle());
        assertEquals("content", shared.getText());
        assertEquals("http://img.example/a.png", shared.getImageUrl());
        assertEquals("http://share.example/", shared.getTargetUrl());

        ShareUtils.shareQQ(activity, "t", "c", "i", "u", null);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShared.getPlatform());
        // The result is only checked after the main looper has been idled, so any callbacks posted
        // there have run by then.
        shadowOf(Looper.getMainLooper()).idle();
        // There is one result, for Moments alone: the QQ share had no listener to report to.
        assertEquals(1, done.size());
        assertEquals(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE, done.get(0));
    }
}
