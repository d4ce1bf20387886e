/*
 * Writes a bitmap to a file as a JPEG at quality 100.
 */
package com.callatra.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class CameraUtil {

	/** 把图片以 JPEG 写入 file，返回文件路径；写入失败时返回 null */
	public static String saveBitmap2file(Bitmap bitmap, File file) {
		// try-with-resources closes the stream on success and on failure; a failed open or write
		// returns null.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
