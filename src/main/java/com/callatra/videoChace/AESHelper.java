/*
 * Decrypts one cached video segment file with AES and writes the plaintext to a destination file.
 */
package com.callatra.videoChace;

import com.callatra.utils.LogUtils;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 缓存视频分片的解密：分片以 AES/ECB/PKCS5Padding 加密，密钥为 key 的 UTF-8 字节（16 字节）
 */
public class AESHelper {

	/** 把 srcPath 解密写到 dstPath；失败只记日志，dstPath 保持原样。 */
	public static void decryptFile(String key, String srcPath, String dstPath) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's UTF-8 bytes must be 16, 24 or 32 long for AES; otherwise init throws and
			// the catch only logs.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			// The whole file is read and decrypted in memory at once, so memory use is about twice
			// the segment size.
			byte[] plain = cipher.doFinal(M3u8Server.readFile(srcPath));
			FileOutputStream out = new FileOutputStream(dstPath);
			out.write(plain);
			out.close();
		} catch (Exception e) {
			LogUtils.e("AESHelper", "decrypt " + srcPath + " failed: " + e);
		}
	}
}
