/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16 digest bytes as hex, two characters per
 * byte, high nibble first.
 */
package com.fendetro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class Md5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lower-case hex characters, e.g. "" gives
	 * "d41d8cd98f00b204e9800998ecf8427e". A null argument returns null.
	 */
	public static String getMD5Str(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The right shift keeps the sign, so the mask is needed. Example: byte 0xd4 is
				// -44, -44 >> 4 is -3, and -3 & 0x0f is 13, giving 'd'; the low nibble, 4, gives
				// '4'.
				out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			// every Java platform has UTF-8
			throw new IllegalStateException(e);
		}
	}

}
