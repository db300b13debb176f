/*
 * User-module GET thread that changes only failure reporting: errors are sent with what code -1
 * and the exception text instead of the caller's code.
 */
package com.calsalix.hrwealththrough.util.my;

import android.os.Handler;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户模块的 GET 请求线程；失败时以 what = -1 通知（服务器异常）
 */
public class HttpGetThread3 extends com.calsalix.hrwealththrough.util.HttpGetThread {

	public HttpGetThread3(List<NameValuePair> params, Handler handler, int what, String url) {
		super(params, handler, what, url);
	}

	@Override
	protected void failed(IOException e) {
		// The caller's what code is dropped, so a handler must check -1 separately from its own
		// codes.
		handler.obtainMessage(-1, String.valueOf(e)).sendToTarget();
	}
}
