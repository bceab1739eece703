/*
 * Resolves server-relative paths against the resource domain, extracts file names, checks for and
 * creates paths, and copies a stream into a file.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件及资源地址工具类
 * <p>
 * 服务器返回的图片、APK 地址是资源域名下的相对路径，由 getFullUrl 拼上 ResourceDomainUtils 保存的域名。
 */
public class FileUtils {
	private final static String TAG = FileUtils.class.getName();

	/**
	 * 相对路径拼成资源域名下的完整地址；空串、null 以及已带协议（http://、file:// 等）的地址原样返回
	 */
	public static String getFullUrl(String path) {
		if (TextUtils.isEmpty(path) || path.contains("://")) {
			return path;
		}
		String domain = ResourceDomainUtils.getInstance().getResourceDomain();
		return "http://" + domain + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * APK 与其它资源放在同一资源域名下
	 */
	public static String getFullApkUrl(String appUrl) {
		return getFullUrl(appUrl);
	}

	/**
	 * 路径或地址的最后一段，如 "theme/a/fg.png" 得到 "fg.png"
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		// With no slash, lastIndexOf returns -1, so +1 gives 0 and the whole path is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean isFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static void mkDirs(String path) {
		new File(path).mkdirs();
	}

	/**
	 * 把输入流写到指定文件（父目录不存在时先创建），结束后关闭输入流
	 */
	public static boolean copyFile(InputStream in, String fileName) {
		if (in == null || TextUtils.isEmpty(fileName)) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(fileName);
			// A bare file name has no parent, hence the null check.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closed here so that a failing close is reported as false; the second close in
			// finally then has no effect.
			out.close();
			return true;
		} catch (IOException e) {
			LogUtils.Error(TAG, e.getMessage(), e);
			return false;
		} finally {
			// Once past the null check, the input stream is closed on every path, so callers must
			// not reuse it.
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LogUtils.Error(TAG, e.getMessage(), e);
			}
		}
	}
}
