/*
 * A background thread downloads a URL by sending a form POST with no fields and writing the
 * response body to mPath/mFileName. It reports through the given Handler: progress percentages at
 * most about once a second, then MSG_DOWNLOAD_OK and MSG_NET_RES_OK when the stream ends, or
 * MSG_NET_RES_ERR with the exception text on any failure. The finally block closes both streams
 * and shuts down the client's connection manager whichever way run ends.
 */
package com.elverex.freetrip.http;

import android.os.Handler;
import android.os.Message;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class CopyOfHttpDownloadAsync extends Thread {

	private final static String TAG = CopyOfHttpDownloadAsync.class.getName();

	private String mPath;
	private Handler mHandler = null;

	private String mUrl = null;
	private String mFileName = "";

	public CopyOfHttpDownloadAsync(Handler handle, String url, String path,
			String fileName) {
		mHandler = handle;
		mUrl = url;
		mPath = path;
		mFileName = fileName;
	}

	@Override
	public void run() {
		// A new client is created for each run and shut down in finally, so no connection outlives
		// the download.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			LogUtils.Debug(TAG, "Base url: " + mUrl);
			HttpPost httpPost = new HttpPost(mUrl);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();

			// This is the declared content length, which may be unknown. When it is not positive,
			// no progress messages are sent.
			long fileSize = entity.getContentLength();
			is = entity.getContent();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			// Creates the target directory first so that opening the FileOutputStream does not
			// fail on a missing folder.
			FileUtils.mkDirs(mPath);
			File dFile = new File(mPath, mFileName);
			fos = new FileOutputStream(dFile);
			int readLen = 0;
			byte[] buf = new byte[1024];
			long time = System.currentTimeMillis();

			while (true) {
				int numread = is.read(buf);
				readLen += numread;
				// 减轻发消息的负担
				long curTime = System.currentTimeMillis();
				// Combining the one-second gap with a known size limits how many messages are
				// sent.
				if (curTime - time > 1000 && fileSize > 0) {
					// Because 100L makes the product a long, large files do not overflow: 512000
					// of 1024000 bytes gives 51200000 / 1024000 = 50.
					Message msg = mHandler.obtainMessage(
							Consts.MSG_NET_RES_GET,
							(int) (100L * readLen / fileSize));
					mHandler.sendMessage(msg);
					time = curTime;
				}
				// A negative read means end of stream. It is checked before write so that a -1
				// count is never passed to fos.write.
				if (numread < 0) {
					is.close();
					fos.close();
					// These two messages are sent in order, completion at 100 and then the
					// "complete" status, so a handler can treat the second as final.
					Message msg = mHandler.obtainMessage(
							Consts.MSG_DOWNLOAD_OK, 100);
					mHandler.sendMessage(msg);
					msg = mHandler.obtainMessage(
							Consts.MSG_NET_RES_OK, "complete");
					mHandler.sendMessage(msg);
					break;
				}

				fos.write(buf, 0, numread);
			}

		} catch (Exception e) {
			// 异常信息提示
			Message msg = mHandler.obtainMessage(Consts.MSG_NET_RES_ERR,
					e.toString());
			mHandler.sendMessage(msg);
		} finally {
			HttpDownloadAsync.closeQuietly(fos);
			// 关闭连接
			httpClient.getConnectionManager().shutdown();
			HttpDownloadAsync.closeQuietly(is);
		}
	}
}
