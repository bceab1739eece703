/*
 * Downloads one URL into a file on its own thread and reports through a Handler: progress
 * percentages while reading, then completion or an error. Start it with start(). run issues a GET,
 * creates the target directory and streams the body to path/fileName in 1 KB chunks. Every outcome
 * is sent as a Message whose obj carries the payload, so results arrive on the Handler's thread
 * rather than this one.
 */
package com.elverex.freetrip.http;

import android.os.Handler;
import android.os.Message;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloadAsync extends Thread {
	private static final String TAG = HttpDownloadAsync.class.getName();
	/**
	 * Must be non-null, since every outcome, errors included, is posted through it.
	 */
	private Handler mHandler = null;
	private String mUrl = null;
	private String mFileName = "";
	/**
	 * The directory is created through FileUtils.mkDirs before the file is opened.
	 */
	private String mPath;

	public HttpDownloadAsync(Handler handler, String url, String path,
			String fileName) {
		this.mHandler = handler;
		this.mUrl = url;
		this.mPath = path;
		this.mFileName = fileName;
	}

	@Override
	public void run() {
		doGet();
	}

	private void doGet() {
		// A fresh client is used per download and shut down in finally.
		HttpClient httpClient = new DefaultHttpClient();
		HttpEntity entity = null;
		Message msg = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			LogUtils.Debug(TAG, "Base url: " + mUrl);
			HttpGet httpGet = new HttpGet(mUrl);
			HttpResponse response = httpClient.execute(httpGet);
			entity = response.getEntity();
			// This is negative when the server sends no Content-Length, which switches progress
			// messages off.
			long fileSize = entity.getContentLength();
			is = entity.getContent();
			if (is == null) {
				// Routes a body-less response into the error-message path.
				throw new RuntimeException("stream is null");
			}
			FileUtils.mkDirs(mPath);
			File dFile = new File(mPath, mFileName);
			// Opens without append, so an existing file of the same name is overwritten.
			fos = new FileOutputStream(dFile);
			int readLen = 0;
			byte[] buf = new byte[1024];
			long time = System.currentTimeMillis();
			int numread;

			while (true) {
				numread = is.read(buf);
				readLen += numread;
				long curTime = System.currentTimeMillis();
				// 每隔一秒通知一次下载进度
				if (fileSize > 0 && curTime - time > 1000) {
					msg = mHandler.obtainMessage(Consts.MSG_NET_RES_GET,
							(int) (readLen * 100L / fileSize));
					mHandler.sendMessage(msg);
					time = curTime;
				}

				// read returns -1 at end of stream; only that ends the loop, so a short read just
				// writes fewer bytes.
				if (numread < 0) {
					break;
				}

				fos.write(buf, 0, numread);
			}

			// Closed before success is reported so the file is complete on disk; finally closes
			// them again, which closeQuietly tolerates.
			is.close();
			fos.close();

			// Completion sends two messages in this order: MSG_DOWNLOAD_OK with 100, then
			// MSG_NET_RES_OK with the text complete.
			msg = mHandler.obtainMessage(Consts.MSG_DOWNLOAD_OK, 100);
			mHandler.sendMessage(msg);
			msg = mHandler.obtainMessage(Consts.MSG_NET_RES_OK, "complete");
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			// Any network, file or null-stream failure becomes one MSG_NET_RES_ERR message
			// carrying e.toString(); a partly written file stays on disk.
			msg = mHandler.obtainMessage(Consts.MSG_NET_RES_ERR, e.toString());
			mHandler.sendMessage(msg);
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void doPost() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpEntity entity = null;
		Message msg = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			LogUtils.Debug(TAG, "Base url: " + mUrl);
			HttpPost httpPost = new HttpPost(mUrl);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			entity = response.getEntity();
			long fileSize = entity.getContentLength();
			is = entity.getContent();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			FileUtils.mkDirs(mPath);
			File dFile = new File(mPath, mFileName);
			fos = new FileOutputStream(dFile);
			int readLen = 0;
			byte[] buf = new byte[1024];
			long time = System.currentTimeMillis();
			int numread;

			while (true) {
				numread = is.read(buf);
				readLen += numread;
				long curTime = System.currentTimeMillis();
				if (fileSize > 0 && curTime - time > 1000) {
					msg = mHandler.obtainMessage(Consts.MSG_NET_RES_GET,
							(int) (readLen * 100L / fileSize));
					mHandler.sendMessage(msg);
					time = curTime;
				}

				if (numread < 0) {
					break;
				}

				fos.write(buf, 0, numread);
			}

			is.close();
			fos.close();

			msg = mHandler.obtainMessage(Consts.MSG_DOWNLOAD_OK, 100);
			mHandler.sendMessage(msg);
			msg = mHandler.obtainMessage(Consts.MSG_NET_RES_OK, "complete");
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			msg = mHandler.obtainMessage(Consts.MSG_NET_RES_ERR, e.toString());
			mHandler.sendMessage(msg);
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			httpClient.getConnectionManager().shutdown();
		}
	}

	/** Closes a stream of a download that may have failed; CopyOfHttpDownloadAsync uses it too. */
	static void closeQuietly(Closeable c) {
		// Null is skipped and IOException swallowed, so cleanup never replaces the outcome already
		// reported.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
