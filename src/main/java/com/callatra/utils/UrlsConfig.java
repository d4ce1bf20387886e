/*
 * Holds default share link, image, title and text as mutable static fields that other code may
 * overwrite.
 */
package com.callatra.utils;

/**
 * 分享的默认链接、图片与文案（服务器未下发时使用）
 */
public class UrlsConfig {
	public static String shareUrl = "http://share.example/zhiyeyaoshi/index.html";
	public static String shareImageUrl = "http://share.example/zhiyeyaoshi/share_logo.png";

	/**
	 * The second link and image hold the same values as the first pair; this set also adds a title
	 * and body text.
	 */
	public static String shareUrl2 = "http://share.example/zhiyeyaoshi/index.html";
	public static String shareImageUrl2 = "http://share.example/zhiyeyaoshi/share_logo.png";
	public static String shareTitle2 = "中药学职称考试APP上线了！";
	public static String shareContent2 = "本题库免费开放，包含中药学卫生专业资格考试（真）题，题目与答案解析持续更新中！";
}
