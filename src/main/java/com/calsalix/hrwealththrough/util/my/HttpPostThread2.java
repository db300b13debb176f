/*
 * Second user-module POST thread; it inherits everything, including the -1 failure message, and
 * changes nothing.
 */
package com.calsalix.hrwealththrough.util.my;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户模块的 POST 请求线程，同 HttpPostThread
 */
public class HttpPostThread2 extends HttpPostThread {

	public HttpPostThread2(List<NameValuePair> params, Handler handler, int what, String url) {
		super(params, handler, what, url);
	}
}
