/*
 * Extracts every entry of a zip file into a folder, rebuilding its directory tree and overwriting
 * existing files. Before anything is written for an entry, its destination is resolved to a
 * canonical path and checked to lie inside the target folder. An entry that resolves outside, for
 * example through "..", stops the extraction with an IOException, and files already written stay
 * on disk.
 */
package com.elverex.freetrip.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩工具类
 */
public class UPZipUtils {

	/**
	 * 把 zip 文件解压到目标文件夹，保留 zip 内的目录结构，同名文件被覆盖
	 */
	public static void unZipFile(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		folder.mkdirs();
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			// One buffer is reused for every entry.
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File dest = new File(folder, entry.getName());
				String destPath = dest.getCanonicalPath();
				String folderCanonical = folder.getCanonicalPath();
				// Adding the separator stops a sibling folder such as "out2" from passing as
				// inside "out".
				if (!destPath.equals(folderCanonical) && !destPath.startsWith(folderCanonical + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					dest.mkdirs();
					continue;
				}
				// Parent folders are created here as well, because a file entry may come before,
				// or without, its directory entry.
				dest.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(dest);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
