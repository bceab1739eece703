/*
 * Runs one HttpConnection request on an AsyncTask background thread and hands the result to an
 * OnTaskFinishListener on the UI thread, as either success or failure. Callers build the task, add
 * parameters and optional gzip settings, then call the no-argument execute. doInBackground sends
 * the request, and onPostExecute classifies the returned UPResponse. A caller-supplied flag object
 * is passed back untouched, so one listener can tell several tasks apart. setCancled suppresses
 * the callback.
 */
package com.elverex.freetrip.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.elverex.freetrip.http.HttpConnection.HttpMethod;
import com.elverex.freetrip.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpDataTask extends AsyncTask<String, Integer, UPResponse> {
	private static final String tag = HttpDataTask.class.getName();

	// 请求方式
	private HttpMethod mHttpMethod;
	// web服务请求地址
	private String mBaseUrl;
	// 请求参数
	private Map<String, String> mParams;
	// 请求任务完成监听器
	private OnTaskFinishListener mTaskFinishListener = null;
	// 请求完成时传给请求任务完成监听器的标志位信息
	private Object mFlag = null;
	// 是否取消请求任务
	private boolean isCancled;

	// 是否压缩请求的数据
	private boolean mRequestGZipEnable = true;
	// 是否压缩响应的数据
	private boolean mResponseGZipEnable = true;

	private Context mContext = null;

	/**
	 * 构造函数
	 * 
	 * @param httpMethod
	 *            请求方式
	 * @param listener
	 *            请求任务完成监听器
	 * @param baseUrl
	 *            请求地址
	 * @param context
	 * @param flag
	 *            通知标志位,用于当请求完成通知监听器接口方法时携带该标志位信息
	 * @param isSelfSvc
	 *            true表示请求自己的服务，false表示请求其它服务
	 */
	public HttpDataTask(HttpMethod httpMethod,
			OnTaskFinishListener listener, String baseUrl, Context context,
			Object flag, boolean isSelfSvc) {
		this.mHttpMethod = httpMethod;
		this.mTaskFinishListener = listener;
		this.mFlag = flag;
		this.mContext = context;
		// Paths for the app's own service get the fixed service prefix; any other URL is used
		// exactly as given.
		if (isSelfSvc) {
			this.mBaseUrl = "http://app.travel-service.example/FreeTripSvc/service" + baseUrl;
		} else {
			this.mBaseUrl = baseUrl;
		}
		this.mParams = new HashMap<String, String>();
	}

	/**
	 * 构造函数
	 * 
	 * @param httpMethod
	 * @param baseUrl
	 * @param context
	 */
	public HttpDataTask(HttpMethod httpMethod,
			String baseUrl, Context context) {
		// The shorthand constructors all target the app's own service and leave the listener or
		// flag null when not supplied.
		this(httpMethod, null, baseUrl, context, null, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param httpMethod
	 * @param baseUrl
	 * @param context
	 * @param flag
	 */
	public HttpDataTask(HttpMethod httpMethod,
			String baseUrl, Context context, Object flag) {
		this(httpMethod, null, baseUrl, context, flag, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param httpMethod
	 * @param listener
	 * @param baseUrl
	 * @param context
	 */
	public HttpDataTask(HttpMethod httpMethod,
			OnTaskFinishListener listener, String baseUrl, Context context) {
		this(httpMethod, listener, baseUrl, context, null, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param httpMethod
	 * @param listener
	 * @param baseUrl
	 * @param context
	 * @param flag
	 */
	public HttpDataTask(HttpMethod httpMethod,
			OnTaskFinishListener listener, String baseUrl, Context context,
			Object flag) {
		this(httpMethod, listener, baseUrl, context, flag, true);
	}

	/**
	 * 添加请求参数
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParam(String name, String value) {
		// A null name is ignored, but a null value is stored as given.
		if (name != null) {
			this.mParams.put(name, value);
		}
	}

	/**
	 * 以Map的形式添加请求参数
	 * 
	 * @param params
	 */
	public void addParam(Map<String, String> params) {
		if (params != null) {
			for (String name : params.keySet()) {
				mParams.put(name, params.get(name));
			}
		}
	}

	/**
	 * 添加int类型的请求参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * 添加long类型的请求参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParam(String name, long value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * 添加double类型的请求参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParam(String name, double value) {
		addParam(name, String.valueOf(value));
	}

	/**
	 * 设置请求任务完成监听器
	 * 
	 * @param listener
	 */
	public void setOnTaskFinishListener(OnTaskFinishListener listener) {
		this.mTaskFinishListener = listener;
	}

	/**
	 * 获取是否取消请求任务标志
	 * 
	 * @return
	 */
	public boolean isCancled() {
		return isCancled;
	}

	/**
	 * 设置是否取消请求任务
	 * 
	 * @param cancled
	 */
	public void setCancled(boolean cancled) {
		this.isCancled = cancled;
		// cancel(true) asks AsyncTask to interrupt the worker. The flag also makes doInBackground
		// and onPostExecute return early if they still run.
		if (cancled) {
			super.cancel(true);
		}
	}

	/**
	 * 设置是否对请求数据进行压缩
	 * 
	 * @param request
	 */
	public void setRequestGZipEnable(boolean request) {
		this.mRequestGZipEnable = request;
	}

	/**
	 * 设置是否对响应数据进行压缩
	 * 
	 * @param response
	 */
	public void setResponseGZipEnable(boolean response) {
		this.mResponseGZipEnable = response;
	}

	@SuppressLint("NewApi")
	public void execute() {
		// Clears any earlier cancel flag first. On Honeycomb and later the thread-pool executor is
		// used, so several tasks run in parallel instead of on AsyncTask's serial default.
		this.isCancled = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			super.execute();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UPResponse doInBackground(String... params) {

		UPResponse response = null;
		// Returning null makes onPostExecute treat the result as httpCode 1, unless the cancel
		// flag is still set there.
		if (isCancled) {
			return response;
		}

		try {
			// The Context is passed on, so HttpConnection's connectivity check and token handling
			// apply to this request.
			HttpConnection httpCon = new HttpConnection(mBaseUrl,
					this.mParams, mHttpMethod, mContext);
			httpCon.setRequestGZipEnable(this.mRequestGZipEnable);// 请求数据是否进行压缩
			httpCon.setResponseGZipEnable(this.mResponseGZipEnable);// 请求响应数据是否进行压缩
			response = httpCon.sendRequest();
		} catch (Exception e) {
			LogUtils.Error(tag, e.getMessage(), e);
		}

		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

	}

	@Override
	protected void onPostExecute(UPResponse response) {
		super.onPostExecute(response);
		// 如果取消任务
		if (isCancled) {
			return;
		}

		try {
			if (mTaskFinishListener != null) {
				// These defaults stand for a missing response: httpCode 1, no message and custom
				// code 0.
				int httpCode = 1;
				String msg = null;
				int code = 0;

				if (response != null) {
					httpCode = response.getHttpCode();
					msg = response.getMessage();
					code = response.getCode();
				}

				LogUtils.Debug(tag, "status code: " + httpCode);
				// Success means a real HTTP code up to 299. For example, 200 goes to
				// onHttpRequestSuccess, while 404, 500 and the marker 1 go to onHttpRequestFailed.
				if (httpCode != 1 && httpCode <= 299) {
					mTaskFinishListener.onHttpRequestSuccess(httpCode, code,
							msg, mFlag);
				} else {
					mTaskFinishListener.onHttpRequestFailed(httpCode, code,
							msg, mFlag);
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by the listener are logged here, so they do not propagate out of
			// the UI-thread callback.
			LogUtils.Error(tag, e.getMessage(), e);
		}
	}
}
