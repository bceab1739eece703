/*
 * Writes a Bitmap to external storage, either to a folder under the storage root or to a standard
 * public folder, choosing PNG or JPEG from the file name. Both save methods return true only if
 * the bitmap is non-null, storage is mounted, compression succeeds and the flush completes.
 * Exceptions are printed and the result is false.
 */
package com.elverex.freetrip.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：图片保存帮助类 
 */
public class SaveImageUtils {
	
	// 检查存储设备
	public static boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardBaseDir() {
		if (isSDCardMounted())
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		return null;
	}

	/**
	 * Gives a path starting with "null" when storage is unmounted, because getSDCardBaseDir then
	 * returns null; saveFileToSDCardCustomDir calls it only after checking the mount state.
	 */
	public static File getCustomDirPath(String path) {
		return new File(getSDCardBaseDir() + File.separator + path);
	}

	public static boolean saveFileToSDCardCustomDir(Bitmap bmp,String dirPath, String fileName) {
		boolean ret = false;
		if (bmp != null) {
			BufferedOutputStream bos = null;
			if (isSDCardMounted()) {
				File path = getCustomDirPath(dirPath);
				if (!path.exists()) {
					// The mkdirs result is not checked; if the folder cannot be created, opening
					// the stream below throws and the method returns false.
					path.mkdirs();
				}
				try {
					bos = new BufferedOutputStream(new FileOutputStream(new File(path, fileName)));
					boolean written;
					// The match is a substring test, so a name like a.png.jpg is saved as PNG. PNG
					// ignores the quality value of 100, while JPEG takes it as maximum quality.
					if(fileName.contains(".png")||fileName.contains(".PNG")){ //根据文件名判断要保存成什么图片格式
						written = bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
					}else{
						written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
					bos.flush();
					// Becomes true once compress reports success and flush returns without throwing.
					ret = written;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 保存图片到SDCard
	 * @param bmp
	 * @param type 从DIRECTORY_PICTURES:表示图片存放的标准目录 等文件夹中选择
	 * @param fileName 图片名称
	 * @return
	 */
	public static boolean saveFileToSDCardPublicDir(Bitmap bmp, String type, String fileName) {
		boolean ret = false;
		if (bmp != null) {
			BufferedOutputStream bos = null;
			if (isSDCardMounted()) {
				// Unlike the custom-folder method, this one does not create the public directory,
				// so a missing folder makes opening the stream fail and the method returns false.
				File path = Environment.getExternalStoragePublicDirectory(type);
				try {
					bos = new BufferedOutputStream(new FileOutputStream(new File(path, fileName)));
					boolean written;
					if(fileName.contains(".png")||fileName.contains(".PNG")){ //根据文件名判断要保存成什么图片格式
						written = bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
					}else{
						written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
					
					bos.flush();
					ret = written;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return ret;
	}

}
