/*
 * Computes the MD5 digest of a file's contents as a lowercase hex string, reading the file in 8 KB
 * chunks and closing the stream even when a read fails.
 */
package com.elverex.freetrip.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 校验工具
 */
public class MD5 {

	/**
	 * 文件内容的 MD5，小写十六进制
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Rewraps a missing algorithm as an IOException, so callers handle only one checked
			// exception.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
			// digits, so the 16-byte digest always gives 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
