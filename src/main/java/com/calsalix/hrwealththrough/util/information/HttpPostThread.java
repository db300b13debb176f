/*
 * Information-module POST thread; it adds nothing to the shared POST thread and behaves exactly
 * like it.
 */
package com.calsalix.hrwealththrough.util.information;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 资讯的 POST 请求线程
 */
public class HttpPostThread extends com.calsalix.hrwealththrough.util.HttpPostThread {

	public HttpPostThread(List<NameValuePair> params, Handler handler, int what, String url) {
		super(params, handler, what, url);
	}
}
