/*
 * Hashes text to an MD5 hex string; the two checked exceptions, which the Java platform does not
 * raise for MD5 and UTF-8, are rethrown unchecked.
 */
package com.quanolix.ibv.crypto;

import com.quanolix.ibv.IBVRuntimeException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptHelper {

	/**
	 * MD5 of the UTF-8 text, as 32 lower-case hex digits.
	 */
	public static String encodeMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives 0 to 255, and %02x pads to two digits, so byte 0x0a
				// becomes "0a" and each of the 16 bytes adds exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IBVRuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IBVRuntimeException(e);
		}
	}
}
