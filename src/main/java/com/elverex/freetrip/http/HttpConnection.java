/*
 * Sends one HTTP request through Apache HttpClient and folds the outcome into a UPResponse holding
 * the HTTP status, a custom code taken from the status_code header, and the body text. The
 * constructor fixes the URL, method, optional parameters and Context, and the gzip setters must be
 * called before sendRequest. sendRequest checks connectivity, builds the request via getRequest,
 * attaches the stored token, executes it, saves any returned token and reads the body. GET and
 * DELETE put parameters in the query string, while POST and PUT send a form body. Failures are
 * never thrown; an HTTP code of 1 marks no network or an exception.
 */
package com.elverex.freetrip.http;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.NetUtils;
import com.elverex.freetrip.util.TokenUtils;
import com.elverex.freetrip.util.UserInfoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipCompressingEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection {
	private static final String TAG = HttpConnection.class.getName();

	/**
	 * 请求方式
	 * 
	 * 
	 */
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}

	private String mUrl = null;
	/**
	 * May be null; then GET and DELETE keep the URL unchanged, and POST and PUT send an empty form
	 * body.
	 */
	private Map<String, String> mParams = null;
	private HttpMethod mMethod = HttpMethod.GET;
	/**
	 * When true, POST and PUT bodies are gzip-compressed and marked with a Content-Encoding
	 * header; GET and DELETE ignore it.
	 */
	private boolean mRequestGzipEnable = true;
	/**
	 * When true, the request asks for gzip via Accept-Encoding; sendRequest still decompresses
	 * only when the response itself declares gzip.
	 */
	private boolean mResponseGzipEnable = true;
	/**
	 * When null, sendRequest skips the connectivity check and goes straight to the network.
	 */
	private Context mContext = null;

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            访问服务器路径地址
	 * @param method
	 *            请求方式, GET/POST/PUT/DELETE
	 */
	public HttpConnection(String url, HttpMethod method, Context context) {
		this.mUrl = url;
		this.mMethod = method;
		this.mContext = context;
	}

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            访问服务器路径地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            请求方式, GET/POST/PUT/DELETE
	 */
	public HttpConnection(String url, Map<String, String> params,
			HttpMethod method, Context context) {
		this.mUrl = url;
		this.mParams = params;
		this.mMethod = method;
		this.mContext = context;
	}

	/**
	 * 设置请求数据是否压缩
	 * 
	 * @param request
	 */
	public void setRequestGZipEnable(boolean request) {
		this.mRequestGzipEnable = request;
	}

	/**
	 * 设置响应数据是否为压缩
	 * 
	 * @param response
	 */
	public void setResponseGZipEnable(boolean response) {
		this.mResponseGzipEnable = response;
	}

	/**
	 * 发送请求
	 * 
	 * @return
	 */
	public UPResponse sendRequest() {
		UPResponse upResponse = new UPResponse();
		HttpClient httpClient = null;
		BufferedReader reader = null;
		try {
			// Connectivity is checked only when a Context was given. Without a network, the
			// app-wide no-network flag is raised and httpCode 1 is returned without opening a
			// connection.
			if (mContext != null) {
				FreeTripApp app = FreeTripApp.getInstance();
				boolean isConnect = NetUtils.isConnect(mContext);
				if (!isConnect) {
					if (!app.isNoNetWork()) {
						app.setNotNetWork(true);
					}
					upResponse.setHttpCode(1);
					return upResponse;
				} else {
					// Clears the app-wide flag so other code sees the network as available again.
					app.setNotNetWork(false);
				}
			}
			// 设置http properties
			HttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts come from Consts; hitting either raises an exception that
			// ends as httpCode 1.
			HttpConnectionParams.setConnectionTimeout(httpParams, Consts.TIMEOUT_CONN);
			HttpConnectionParams.setSoTimeout(httpParams, Consts.TIMEOUT_SOCK);
			// A new client is built per call, and its connection manager is shut down in finally,
			// so no connection is reused between requests.
			httpClient = new DefaultHttpClient(httpParams);

			// 创建请求
			HttpUriRequest request = getRequest();

			// The stored user token, when non-empty, goes out in a custom access_token header.
			String uptoken = UserInfoUtils.getUserInfoToken(mContext);
			if(!TextUtils.isEmpty(uptoken)) {
				request.addHeader("access_token", uptoken);
			}
			// 发送http请求
			HttpResponse response = httpClient.execute(request);

			// 获取http响应中的自定义token
			String customToken = getFirstHeaderValue(response, "access_token");

			// A token in the response's access_token header, matched ignoring case, is handed to
			// TokenUtils.saveToken.
			if (customToken != null) {
				TokenUtils.saveToken(mContext, customToken);
			}

			// 获取http状态码
			int httpCode = response.getStatusLine().getStatusCode();
			upResponse.setHttpCode(httpCode);

			// 获取自定义状态码
			String codeStr = getFirstHeaderValue(response, "status_code");
			// A missing or non-numeric status_code header leaves the custom code at 0; a parse
			// error is logged, not thrown.
			int code = 0;
			if (!TextUtils.isEmpty(codeStr)) {
				try {
					code = Integer.parseInt(codeStr);
				} catch (Exception e) {
					LogUtils.Error(TAG, e.getMessage(), e);
				}
			}
			upResponse.setCode(code);

			// 获取响应数据的编码类型
			String contentEncode = getFirstHeaderValue(response,
					"Content-Encoding");
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				InputStream stream = null;
				// 判断数据是否为压缩数据，若压缩了就解压数据得到输出流
				if (TextUtils.equals(contentEncode, "gzip")) {
					GzipDecompressingEntity gzipEntity = new GzipDecompressingEntity(
							httpEntity);
					stream = gzipEntity.getContent();
				} else {
					stream = httpEntity.getContent();
				}

				// 读取输入流中的数据
				reader = new BufferedReader(new InputStreamReader(stream));
				StringBuilder strBuf = new StringBuilder();
				String line = reader.readLine();
				while (line != null) {
					strBuf.append(line);
					line = reader.readLine();
				}
				upResponse.setMessage(strBuf.toString());
			}
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage(), e);
			// Any failure after the connectivity check, such as a timeout or bad URL, is reported
			// as httpCode 1 instead of being thrown.
			upResponse.setHttpCode(1);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.Error(TAG, e.getMessage());
				}
			}
		}
		return upResponse;
	}

	/**
	 * 得到相应的请求对象
	 * 
	 * @return
	 */
	private HttpUriRequest getRequest() {
		HttpUriRequest httpRequest = null;
		// Each of the four enum values sets httpRequest, so the header step below always has a
		// request to work on.
		switch (mMethod) {
		// POST请求
		case POST:
			httpRequest = new HttpPost(mUrl);
			// setRequestEntity casts to HttpEntityEnclosingRequestBase, which holds only for these
			// POST and PUT branches.
			setRequestEntity(httpRequest);
			break;
		// PUT请求
		case PUT:
			httpRequest = new HttpPut(mUrl);
			setRequestEntity(httpRequest);
			break;
		// GET请求
		case GET:
			// The joined URL overwrites mUrl, so after this call the field already contains the
			// query string.
			mUrl = jointUrl(mUrl, mParams);
			httpRequest = new HttpGet(mUrl);
			break;
		// DELETE请求
		case DELETE:
			mUrl = jointUrl(mUrl, mParams);
			httpRequest = new HttpDelete(mUrl);
			break;
		}

		// 如果设置为响应数据启用压缩
		if (mResponseGzipEnable) {
			// 设置http头，其中Accept-Encoding为gzip表示请求的响应数据为压缩数据
			httpRequest.setHeader("Accept-Encoding", "gzip");
		}
		return httpRequest;
	}

	/**
	 * 填充请求数据
	 * 
	 * @param httpRequest
	 */
	private void setRequestEntity(HttpUriRequest httpRequest) {
		HttpEntity entity = null;
		// A null parameter map still yields an empty form entity, so POST and PUT always carry a
		// body.
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		if (mParams != null) {
			for (String name : mParams.keySet()) {
				listParams.add(new BasicNameValuePair(name, mParams.get(name)));
			}
		}
		// 将请求数据放到实体中，如果设置为请求数据需要被压缩则先对数据进行压缩
		try {
			// UTF-8 is a charset every Java platform supports, so the checked exception is wrapped
			// rather than handled.
			entity = new UrlEncodedFormEntity(listParams, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		// 判断是否需要压缩数据
		if (this.mRequestGzipEnable) {
			// The compressing wrapper must be paired with the Content-Encoding header set next so
			// the server knows to inflate the body.
			entity = new GzipCompressingEntity(entity);
			// 设置http头，其中Content-Encoding为gzip表示对数据进行了压缩
			httpRequest.setHeader("Content-Encoding", "gzip");
		}
		// 设置请求数据到请求对象中
		((HttpEntityEnclosingRequestBase) httpRequest).setEntity(entity);
	}

	/**
	 * 将请求参数拼接到请求地址中
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @return
	 */
	public static String jointUrl(String url, Map<String, String> params) {
		// A null map returns the URL unchanged. Otherwise a question mark is added unless the URL
		// already ends with one, and each entry is appended as an ampersand-prefixed name=value
		// pair, in map iteration order. Only the value is URL-encoded in UTF-8.
		if (params != null) {
			if (!url.endsWith("?")) {
				url += "?";
			}
			for (String name : params.keySet()) {
				try {
					url += ("&" + name + "=" + URLEncoder.encode(
							params.get(name), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtils.Error(TAG, e.getMessage(), e);
				}
			}
		}
		return url;
	}

	/**
	 * 获取http响应中指定key的http头数据
	 * 
	 * @param response
	 * @param key
	 * @return
	 */
	private String getFirstHeaderValue(HttpResponse response, String key) {
		try {
			// Returns the value of the first header whose name equals key ignoring case, or null
			// when none matches or reading the headers fails.
			Header[] headers = response.getAllHeaders();
			for (Header header : headers) {
				String name = header.getName();
				String value = header.getValue();
				if (name.equalsIgnoreCase(key)) {
					return value;
				}
			}
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage());
		}
		return null;
	}
}
