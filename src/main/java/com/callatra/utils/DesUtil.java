/*
 * Encrypts and decrypts text with DES, converting between UTF-8 plaintext and Base64 ciphertext;
 * each call builds its own cipher from the key, so calls share no state.
 */
package com.callatra.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密，与服务器的约定：DES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节（DESKeySpec 用前 8 字节），
 * 密文为不换行的标准 Base64，明文 UTF-8
 */
public class DesUtil {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * DESKeySpec needs at least 8 key bytes and throws on a shorter key; encode and decode pass
	 * that exception, like any padding or Base64 failure, on to the caller.
	 */
	private static Cipher cipher(String key, int mode) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}

	/** 加密，返回 Base64 密文 */
	public static String encode(String key, String data) throws Exception {
		return Base64.encodeToString(cipher(key, Cipher.ENCRYPT_MODE).doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
	}

	/** 解密 Base64 密文 */
	public static String decode(String key, String data) throws Exception {
		// Base64 is decoded before decryption, so the input must be the output of encode with the
		// same key.
		return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF_8);
	}
}
