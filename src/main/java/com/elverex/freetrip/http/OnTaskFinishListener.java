package com.elverex.freetrip.http;

public interface OnTaskFinishListener {
	/**
	 * 
	 * @param status
	 *            状态码
	 * @param msg
	 *            数据
	 * @param flag
	 *            标志信息
	 */
	void onHttpRequestSuccess(int status, int code, Object msg, Object flag);

	/**
	 * 
	 * @param status
	 *            状态码
	 * @param msg
	 *            数据
	 * @param flag
	 *            标志信息
	 */
	void onHttpRequestFailed(int status, int code, Object msg, Object flag);

}
