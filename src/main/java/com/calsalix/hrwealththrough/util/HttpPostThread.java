/*
 * Sends the parameters as a UTF-8 form body instead of a query string; reading the reply and
 * failure handling come unchanged from HttpGetThread.run.
 */
package com.calsalix.hrwealththrough.util;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POST 请求线程：参数以 UTF-8 表单提交，其余同 HttpGetThread
 */
public class HttpPostThread extends HttpGetThread {

	public HttpPostThread(List<NameValuePair> params, Handler handler, int what, String url) {
		super(params, handler, what, url);
	}

	@Override
	protected HttpURLConnection connect() throws IOException {
		// Encoded before the connection opens, so an encoding error fails before any network work.
		byte[] body = encode(params).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Obtaining the output stream connects and writing sends the body; run then reads the
		// response code from this connection.
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return conn;
	}
}
