/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and carries the ciphertext as Base64.
 * Encryption uses the class's own key and turns any failure into an empty string. Decryption takes
 * its key from the caller and throws instead, so callers must handle the two sides' failures
 * differently.
 */
package com.dordadex.butterfly.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加解密: AES/ECB/PKCS5Padding，密文为Base64文本
 */
public class EncryptUtil {

	/** 接口AES密钥(16字节)，HttpCallBack解密时传入同一个值 */
	private static final String AES_KEY = "YOUR_AES_KEY_16B";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * AES加密，返回Base64文本(不换行)；加密失败时返回空串
	 *
	 * @param data 明文
	 * @return 密文
	 */
	public static String encodeAES(String data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The UTF-8 bytes of the key string are the AES key, so it must encode to 16, 24 or 32
			// bytes; otherwise init throws and the method returns an empty string.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * AES解密Base64密文；密文或密钥不对时抛出异常
	 *
	 * @param key  16字节密钥
	 * @param data 密文
	 * @return 明文
	 */
	public static String decodeAES(String key, String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// DEFAULT decoding accepts line-wrapped Base64 as well as the unwrapped text that
		// encodeAES produces.
		byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
