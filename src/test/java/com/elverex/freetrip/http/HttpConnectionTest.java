/*
 * Runs HttpConnection against a JDK HttpServer bound to a free loopback port. The server's single
 * handler stores each request's headers, raw query and body in volatile fields, which the test
 * reads once sendRequest returns. The path /fail gets a plain 500 reply. Every other path gets a
 * gzipped 200 reply carrying status_code and access_token headers. setUp starts a new server for
 * each test and tearDown stops it, so no request state carries over between tests.
 */
package com.elverex.freetrip.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection.HttpMethod;
import com.elverex.freetrip.util.TokenUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.up.freetrip.domain.account.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * HttpConnection against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
	private HttpServer mServer;
	private String mUrl;
	/**
	 * These fields are volatile because the server's own thread writes them and the test thread
	 * reads them.
	 */
	private volatile Headers mRequestHeaders;
	private volatile String mRequestQuery;
	private volatile String mRequestBody;
	private Context mContext;

	@Before
	public void setUp() throws IOException {
		mContext = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				mRequestHeaders = exchange.getRequestHeaders();
				mRequestQuery = exchange.getRequestURI().getRawQuery();
				InputStream in = exchange.getRequestBody();
				// The body is unzipped only when the request declares gzip, so mRequestBody always
				// holds the decoded text.
				if ("gzip".equals(mRequestHeaders.getFirst("Content-Encoding"))) {
					in = new GZIPInputStream(in);
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// The loop ends when read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				mRequestBody = body.toString("UTF-8");
				if (exchange.getRequestURI().getPath().equals("/fail")) {
					byte[] reply = "server error".getBytes("UTF-8");
					exchange.sendResponseHeaders(500, reply.length);
					exchange.getResponseBody().write(reply);
				} else {
					exchange.getResponseHeaders().add("status_code", "60001");
					// The token arrives as a JSON object in a header, with expiresIn set to -1.
					exchange.getResponseHeaders().add("access_token", "{\"accessToken\":\"abc\",\"expiresIn\":-1}");
					exchange.getResponseHeaders().add("Content-Encoding", "gzip");
					// A length of 0 makes the server use chunked encoding, because the gzipped
					// size is not known before writing.
					exchange.sendResponseHeaders(200, 0);
					OutputStream out = new GZIPOutputStream(exchange.getResponseBody());
					out.write("[{\"cityId\":1},\n{\"cityId\":2}]".getBytes("UTF-8"));
					// Closing the gzip stream writes its trailer and also closes the response body
					// beneath it.
					out.close();
				}
				exchange.close();
			}
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Test
	public void postSendsGzipFormAndReadsGzipReplyStatusCodeAndToken() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", "东京");
		UPResponse response = new HttpConnection(mUrl + "/city", params, HttpMethod.POST, mContext).sendRequest();

		assertEquals("gzip", mRequestHeaders.getFirst("Content-Encoding"));
		assertEquals("cityName=%E4%B8%9C%E4%BA%AC", mRequestBody);
		// No account has been stored yet, so the first request carries no access_token header.
		assertNull(mRequestHeaders.getFirst("access_token"));
		assertEquals(200, response.getHttpCode());
		assertEquals(60001, response.getCode());
		// The reply has a line break between its two objects, but the message has none, so reading
		// the body drops line separators.
		assertEquals("[{\"cityId\":1},{\"cityId\":2}]", response.getMessage());
		assertEquals("abc", TokenUtils.getAccessToken(mContext));

		// once signed in, the saved token goes with every request
		Account account = new Account();
		account.setAccountId(5);
		SPUtilsLoginStatus.setUserInfo(account);
		new HttpConnection(mUrl + "/city", params, HttpMethod.GET, mContext).sendRequest();
		assertEquals("abc", mRequestHeaders.getFirst("access_token"));
		// With GET, the same parameters go into the query string with a leading "&", and the saved
		// token is sent as a header.
		assertEquals("&cityName=%E4%B8%9C%E4%BA%AC", mRequestQuery);
	}

	@Test
	public void failedRequestsKeepTheirStatusAndClientFailuresGiveOne() {
		UPResponse response = new HttpConnection(mUrl + "/fail", null, HttpMethod.GET, mContext).sendRequest();
		assertEquals(500, response.getHttpCode());
		// A 500 reply has no status_code header, so getCode stays 0 and the message holds the
		// error body.
		assertEquals(0, response.getCode());
		assertEquals("server error", response.getMessage());

		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The field is cleared so that assertNull proves this request never reached the server.
		mRequestHeaders = null;
		response = new HttpConnection(mUrl + "/city", null, HttpMethod.GET, mContext).sendRequest();
		// With no active network, sendRequest returns httpCode 1 and FreeTripApp reports no
		// network.
		assertEquals(1, response.getHttpCode());
		assertNull(mRequestHeaders);
		assertTrue(FreeTripApp.getInstance().isNoNetWork());
	}
}
