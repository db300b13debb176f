/*
 * Opens a GET connection with the shared timeouts and hands back the response body stream, or null
 * on a non-200 reply or an I/O error.
 */
package com.calsalix.hrwealththrough.util.information;

import com.calsalix.hrwealththrough.util.HttpGetThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * HTTP 工具
 */
public class HttpUtils {

	/**
	 * GET 请求，返回响应体的输入流；失败返回 null（由调用方关闭）
	 */
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = HttpGetThread.open(url);
			// On success the connection is left open, since the caller still reads from its
			// stream.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			// Only a non-200 reply reaches this line; an I/O error skips it.
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
