/*
 * Runs one HTTP request on its own thread and posts the UTF-8 response body to a Handler under the
 * caller's what code. connect() builds and sends the request and subclasses replace it to POST;
 * failed() reports errors and subclasses replace it to signal differently. Any non-200 status is
 * turned into an IOException, so every failure goes through failed().
 */
package com.calsalix.hrwealththrough.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * GET 请求线程：参数拼在地址后面，响应体（字符串）以 what 发给 handler
 */
public class HttpGetThread extends Thread {

	/**
	 * May be null, in which case encode yields an empty query.
	 */
	protected List<NameValuePair> params;
	protected Handler handler;
	protected int what;
	protected String url;

	public HttpGetThread(List<NameValuePair> params, Handler handler, int what, String url) {
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = connect();
			try {
				// For a GET, reading the response code is what actually sends the request.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				// The message goes to the handler's thread, so the callback runs there and not on
				// this worker.
				handler.obtainMessage(what, out.toString("UTF-8")).sendToTarget();
			} finally {
				// Runs on success and on failure, so the connection is always released.
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception message includes the status code for non-200 replies, which subclasses
			// pass on.
			failed(e);
		}
	}

	/**
	 * 发出请求
	 */
	protected HttpURLConnection connect() throws IOException {
		String query = encode(params);
		String address = url;
		if (query.length() > 0) {
			// Joins with '&' when the URL already has a query: "a?x=1" with b=2 becomes
			// "a?x=1&b=2".
			address = url + (url.contains("?") ? "&" : "?") + query;
		}
		return open(address);
	}

	/**
	 * 请求失败：仍以 what 回复，内容为空串，调用方解析不出数据即按失败处理
	 */
	protected void failed(IOException e) {
		// The same what code is used, so callers tell failure from success only by the empty body.
		handler.obtainMessage(what, "").sendToTarget();
	}

	/**
	 * 打开连接（连接 10 秒、读取 15 秒超时）
	 */
	public static HttpURLConnection open(String address) throws IOException {
		// Static and shared with HttpPostThread and HttpUtils, so all requests get the same
		// timeouts in milliseconds.
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		return conn;
	}

	/**
	 * 参数编码为 name=value&name=value（UTF-8）
	 */
	protected static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value still writes "name=", sending the parameter with an empty value.
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}
}
