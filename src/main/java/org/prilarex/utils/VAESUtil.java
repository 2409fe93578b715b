/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and returns Base64 text, and decrypt
 * reverses both steps. The static initializer builds one shared encrypt cipher and one shared
 * decrypt cipher from KEY through resetKey, and setKey rebuilds both for a new password.
 */
package org.prilarex.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class VAESUtil {
	private static Cipher DECRYPT_CIPHER;
	private static Cipher ENCRYPT_CIPHER;
	private static String KEY = "PLACEHOLDER_KEY!";
	private static BASE64Encoder ENCODER = new BASE64Encoder();
	private static BASE64Decoder DECODER = new BASE64Decoder();

	static {
		resetKey();
	}

	private static void resetKey() {
		try {
			// AES accepts only 16, 24 or 32 key bytes, so the UTF-8 length of KEY must be one of
			// these; otherwise init throws and the exception is only printed.
			byte[] raw = KEY.getBytes("utf-8");

			SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
			ENCRYPT_CIPHER = Cipher.getInstance("AES/ECB/PKCS5Padding");
			ENCRYPT_CIPHER.init(Cipher.ENCRYPT_MODE, keySpec);

			DECRYPT_CIPHER = Cipher.getInstance("AES/ECB/PKCS5Padding");
			DECRYPT_CIPHER.init(Cipher.DECRYPT_MODE, keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized with encrypt and decrypt, so no call can use the shared ciphers while they are
	 * being rebuilt.
	 */
	public static synchronized void setKey(String password){
		KEY = password;
		resetKey();
	}
	
	public static synchronized String encrypt(String text) {
		try {
			byte[] encrypted = ENCRYPT_CIPHER.doFinal(text.getBytes("utf-8"));
			return ENCODER.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when the text is not valid Base64, or when padding fails, as it does for a
	 * wrong key.
	 */
	public static synchronized String decrypt(String text) {
		try {
			byte[] encrypted = DECODER.decodeBuffer(text);

			byte[] original = DECRYPT_CIPHER.doFinal(encrypted);

			return new String(original, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
