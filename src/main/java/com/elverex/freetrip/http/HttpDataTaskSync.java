/*
 * Performs the same request-and-classify flow as HttpDataTask, but on the calling thread, so
 * execute blocks until HttpConnection returns. The listener, if set, is called before execute
 * returns and gets the int flag back. The UPResponse is also returned directly to the caller.
 */
package com.elverex.freetrip.http;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection.HttpMethod;
import com.elverex.freetrip.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpDataTaskSync {
	private static final String tag = HttpDataTaskSync.class.getName();

	private HttpMethod mHttpMethod;
	private String mBaseUrl;
	private Map<String, String> mParams;
	private OnTaskFinishListener mTaskFinishListener = null;
	/**
	 * Passed back to the listener, boxed as an Integer, to identify which request finished.
	 */
	private int mFlag;

	private boolean mRequestGZipEnable = true;
	private boolean mResponseGZipEnable = true;

	private Context mContext = null;

	public HttpDataTaskSync(HttpMethod httpMethod, String baseUrl,
			Context context, boolean isSelfSvc, int flag) {
		this.mHttpMethod = httpMethod;
		this.mContext = context;
		this.mFlag = flag;
		// Paths for the app's own service get the fixed service prefix; other URLs are used as
		// given.
		if (isSelfSvc) {
			this.mBaseUrl = "http://app.travel-service.example/FreeTripSvc/service" + baseUrl;
		} else {
			this.mBaseUrl = baseUrl;
		}
		this.mParams = new HashMap<String, String>();
	}

	public HttpDataTaskSync(HttpMethod httpMethod,
			String baseUrl, Context context, int flag) {
		this(httpMethod, baseUrl, context, true, flag);
	}

	public void setOnTaskFinishListener(OnTaskFinishListener listener) {
		this.mTaskFinishListener = listener;
	}

	public void setRequestGZipEnable(boolean request) {
		this.mRequestGZipEnable = request;
	}

	public void setResponseGZipEnable(boolean response) {
		this.mResponseGZipEnable = response;
	}

	public void addParam(String name, String value) {
		if (name != null) {
			this.mParams.put(name, value);
		}
	}

	public void addParam(Map<String, String> params) {
		if (params != null) {
			for (String name : params.keySet()) {
				mParams.put(name, params.get(name));
			}
		}
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public void addParam(String name, long value) {
		addParam(name, String.valueOf(value));
	}

	public void addParam(String name, double value) {
		addParam(name, String.valueOf(value));
	}

	public UPResponse execute() {
		UPResponse response = null;
		try {
			LogUtils.Debug(tag, "Base URL: " + mBaseUrl);
			// Parameters and the joined URL are only logged here; HttpConnection does its own
			// joining for GET and DELETE.
			for (String key : mParams.keySet()) {
				LogUtils.Debug(tag, "Param name: " + key + ", Param value: "
						+ mParams.get(key));
			}
			String joinUrl = HttpConnection.jointUrl(mBaseUrl, mParams);
			LogUtils.Debug("joinUrl", joinUrl);
			HttpConnection httpCon = new HttpConnection(mBaseUrl,
					this.mParams, mHttpMethod, mContext);

			httpCon.setRequestGZipEnable(this.mRequestGZipEnable);
			httpCon.setResponseGZipEnable(this.mResponseGZipEnable);

			response = httpCon.sendRequest();
			try {
				if (mTaskFinishListener != null) {
					// These defaults match HttpDataTask for a missing response: status 1, no
					// message and custom code 0.
					int status = 1;
					String msg = null;
					int code = 0;

					if (response != null) {
						status = response.getHttpCode();
						msg = response.getMessage();
						code = response.getCode();
					}

					LogUtils.Debug(tag, "status code: " + status);
					// The same rule as HttpDataTask applies: any code other than 1, up to 299,
					// counts as success, so 201 succeeds and 404 fails.
					if (status != 1 && status <= 299) {
						mTaskFinishListener.onHttpRequestSuccess(status, code,
								msg, mFlag);
					} else {
						mTaskFinishListener.onHttpRequestFailed(status, code,
								msg, mFlag);
					}
				}
			} catch (Exception e) {
				// A listener exception is logged, and the response is still returned to the
				// caller.
				LogUtils.Error(tag, e.getMessage(), e);
			}
		} catch (Exception e) {
			LogUtils.Error(tag, e.getMessage(), e);
			// Only a failure outside the listener call, such as one while building or sending the
			// request, makes execute return null.
			response = null;
		}
		return response;
	}
}
