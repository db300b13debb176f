/*
 * Starts background HTTP requests for market chart data. Each static method packs its five values
 * into name-value pairs and passes them, with the caller's Handler and message code, to a new
 * HttpGetThread aimed at one fixed market host. Both methods send the same keys to the same path.
 * They differ only in the Handler the caller supplies, so callers tell replies apart by Handler
 * and code.
 */
package com.calsalix.hrwealththrough.controller.market.bill.applition;

import android.os.Handler;

import com.calsalix.hrwealththrough.util.HttpGetThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * k线
 */
public class MarketController {
	/**
	 * 大宗商品获取K线
	 * @param excode
	 * @param code
	 * @param time
	 * @param token
	 * @param key
	 * @param handler
	 * @param what
	 */
	public static void KlinesView (String excode, String code, String time, String token,
			String key, Handler handler, int what) {
		// The pairs go in the order excode, code, time, token, key. The thread starts at once, so
		// this returns before any reply exists.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("excode", excode));
		parms.add(new BasicNameValuePair("code", code));
		parms.add(new BasicNameValuePair("time", time));
		parms.add(new BasicNameValuePair("token", token));
		parms.add(new BasicNameValuePair("key", key));
		new HttpGetThread(parms, handler, what, "http://htmmarket.fx678.com/" +
				"time.php").start();
	}
	
	
	/**
	 * 获取柱状线数据
	 * @param excode
	 * @param code
	 * @param time
	 * @param token
	 * @param key
	 * @param handlerk
	 * @param what
	 */
	public static void ZhuzhuanglinesView (String excode,String code, String time, String token,
			String key, Handler handlerk, int what) {
		// The keys and path are the same as in KlinesView, so only handlerk and what tell this
		// request's reply apart from a K-line reply.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("excode", excode));
		parms.add(new BasicNameValuePair("code", code));
		parms.add(new BasicNameValuePair("time", time));
		parms.add(new BasicNameValuePair("token", token));
		parms.add(new BasicNameValuePair("key", key));
		new HttpGetThread(parms, handlerk, what, "http://htmmarket.fx678.com/" +
				"time.php").start();
	}
	
	




}
