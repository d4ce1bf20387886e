/*
 * Shares web pages, pictures and plain text to QQ, QZone, WeChat and WeChat Moments through the
 * Umeng ShareAction builder. Each public method fixes a platform and hands off to shareWeb,
 * sharePic or a text share; shareWeb and sharePic also attach an adapter that turns Umeng
 * callbacks into ShareListener calls. SHARE_TYPE converts to and from SHARE_MEDIA by constant name
 * only, so its names must match SHARE_MEDIA's exactly.
 */
package com.callatra.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享：QQ、QQ 空间、微信、朋友圈
 */
public class ShareUtils {

	/** 分享平台（与友盟的 SHARE_MEDIA 同名）；type 与分享弹窗 DialogShare 回传的序号一致 */
	public enum SHARE_TYPE {
		/**
		 * The numbers 1 to 4 come back only from getType; conversion to SHARE_MEDIA ignores them
		 * and uses the constant name.
		 */
		QQ(1), QZONE(2), WEIXIN(3), WEIXIN_CIRCLE(4);

		private final int type;

		SHARE_TYPE(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		private SHARE_MEDIA media() {
			// valueOf throws IllegalArgumentException when SHARE_MEDIA has no constant of this
			// name, so renaming a constant here breaks every share to that platform.
			return SHARE_MEDIA.valueOf(name());
		}
	}

	/** 分享结果 */
	public interface ShareListener {
		void onReuslt(SHARE_TYPE type);

		void onError(SHARE_TYPE type, Throwable t);

		void onCancel(SHARE_TYPE type);
	}

	public static void shareQQ(Activity activity, String title, String content, String imageUrl, String targetUrl,
			ShareListener listener) {
		shareWeb(activity, SHARE_TYPE.QQ, title, content, imageUrl, targetUrl, listener);
	}

	public static void shareQZONE(Activity activity, String title, String content, String imageUrl, String targetUrl,
			ShareListener listener) {
		shareWeb(activity, SHARE_TYPE.QZONE, title, content, imageUrl, targetUrl, listener);
	}

	public static void shareWeiXin(Activity activity, String title, String content, String imageUrl, String targetUrl,
			ShareListener listener) {
		shareWeb(activity, SHARE_TYPE.WEIXIN, title, content, imageUrl, targetUrl, listener);
	}

	public static void shareWeiXinCircle(Activity activity, String title, String content, String imageUrl,
			String targetUrl, ShareListener listener) {
		shareWeb(activity, SHARE_TYPE.WEIXIN_CIRCLE, title, content, imageUrl, targetUrl, listener);
	}

	/** 微信或朋友圈分享纯文字 */
	public static void shareWeiXinPureText(Activity activity, String text, SHARE_TYPE type) {
		// No callback is attached, so the caller gets no result, error or cancel notice; type
		// should be WEIXIN or WEIXIN_CIRCLE as the method name says.
		new ShareAction(activity).setPlatform(type.media()).withText(text).share();
	}

	/** 微信分享一张图片 */
	public static void sharePicWeiXin(Activity activity, String imageUrl, ShareListener listener) {
		sharePic(activity, SHARE_TYPE.WEIXIN, imageUrl, listener);
	}

	/** 朋友圈分享一张图片 */
	public static void sharePicWeiXinCircle(Activity activity, String imageUrl, ShareListener listener) {
		sharePic(activity, SHARE_TYPE.WEIXIN_CIRCLE, imageUrl, listener);
	}

	private static void shareWeb(Activity activity, SHARE_TYPE type, String title, String content, String imageUrl,
			String targetUrl, ShareListener listener) {
		// A page share carries title, text, a thumbnail image URL and the link opened on tap; a
		// null listener leads to a null callback.
		new ShareAction(activity).setPlatform(type.media()).withTitle(title).withText(content).withImageUrl(imageUrl)
				.withTargetUrl(targetUrl).setCallback(callback(listener)).share();
	}

	private static void sharePic(Activity activity, SHARE_TYPE type, String imageUrl, ShareListener listener) {
		// A picture share sends only the image, with no title, text or link.
		new ShareAction(activity).setPlatform(type.media()).withImageUrl(imageUrl).setCallback(callback(listener)).share();
	}

	/** 把友盟的回调转为 ShareListener；listener 为 null 时不回调 */
	private static UMShareListener callback(final ShareListener listener) {
		// Without a listener there is nothing to forward to, so no adapter is built.
		if (listener == null) {
			return null;
		}
		return new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				// Converts back by name; a callback for a platform outside the four SHARE_TYPE
				// constants would make valueOf throw here.
				listener.onReuslt(SHARE_TYPE.valueOf(platform.name()));
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				listener.onError(SHARE_TYPE.valueOf(platform.name()), t);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				listener.onCancel(SHARE_TYPE.valueOf(platform.name()));
			}
		};
	}
}
