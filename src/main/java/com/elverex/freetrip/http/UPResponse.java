/*
 * Mutable holder for one request result; each field starts at 0 or null until its setter runs, and
 * nothing is checked or derived.
 */
package com.elverex.freetrip.http;

/**
 * 请求结果：http状态码，响应头status_code中的自定义状态码，以及响应内容
 */
public class UPResponse {
	private int httpCode;
	private int code;
	private String message;

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
