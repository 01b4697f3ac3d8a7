/*
 * Computes the MD5 digest of a byte array as text. Any exception yields null instead of throwing.
 */
package com.tordemex.passager.weixinpay;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回小写十六进制串
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// Masking gives 0..255 so negative bytes do not sign-extend. Each byte becomes two
				// digits, so a 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
