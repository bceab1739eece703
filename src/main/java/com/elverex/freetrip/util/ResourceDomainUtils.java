/*
 * Holds the host name used for resource URLs. The name is fetched on request from the server
 * through an asynchronous HttpDataTask, which reports back to this singleton's listener methods.
 * Until a successful reply arrives, and after any failure, getResourceDomain returns the built-in
 * default.
 */
package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;

public class ResourceDomainUtils implements OnTaskFinishListener {
	private final static String TAG = ResourceDomainUtils.class.getName();
	private static ResourceDomainUtils mInstance;
	private final static int GET_DOMAIN_MSG = 100;
	private Context mContext;
	private String mResourceDomain;
	
	private ResourceDomainUtils(Context context) {
		mContext = context;
	}
	
	public static ResourceDomainUtils getInstance() {
		if (mInstance == null)
			mInstance = new ResourceDomainUtils(FreeTripApp.getInstance());
		return mInstance;
	}
	
	public String getResourceDomain() {
		return mResourceDomain != null ? mResourceDomain : "resource.cdn.example";
	}
	
	public void fetchNewDomain() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, 
				this, "/miscell/domain/resource/latest", mContext, GET_DOMAIN_MSG);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int httpcode, int errorCode, Object content, Object flag) {
		try {
			// The flag is the request code passed to HttpDataTask. A reply whose content is not a
			// String, or whose flag is not numeric, throws inside the try and is only logged,
			// leaving the previous domain in place.
			int msgType = Integer.parseInt(flag.toString());
			switch (msgType) {
			case GET_DOMAIN_MSG:
				mResourceDomain = (String)content;
				LogUtils.Info(TAG, "switch server to "+mResourceDomain);
				break;
			}
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage());
		}
	}

	@Override
	public void onHttpRequestFailed(int httpcode, int errorCode, Object content, Object flag) {
	}
}
