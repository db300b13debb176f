/*
 * Sends date-range list requests, caches returned JSON and one chosen date in private
 * SharedPreferences, and sets a flag image on an ImageView from a short code. Each request packs
 * its values into name/value pairs and passes them, with the caller's Handler and code, to a new
 * HttpPostThread, so no method here returns the response. JSON lives under caller-chosen keys in
 * "Calendar_Json", and the date lives alone in "Calendar_Date", so the two never overwrite each
 * other.
 */
package com.calsalix.hrwealththrough.controller.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.util.information.HttpPostThread;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalendarController {

	/**
	 * 获取列表信息
	 * @param handler 
	 * @param post_code
	 */
	public static void getList(String startDate, String endDate, Handler handler, int post_code) {
		
		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		parms.add(new BasicNameValuePair("op", "getlist"));
		// Both dates are sent unchanged as p1 and p2, so their format and order are up to the
		// caller; nothing checks that startDate comes before endDate.
		parms.add(new BasicNameValuePair("p1", startDate));
		parms.add(new BasicNameValuePair("p2", endDate));
		new HttpPostThread(parms, handler, post_code, "http://calendar.api.example/FinanceCalendarHandler.ashx").start();
		
	}

	/**
	 *	日历数据json
	 * @param context
	 * @param key
	 * @param json
	 */
	public static void setCalendarJson(Context context, String key, String json) {

		SharedPreferences shared = context.getSharedPreferences("Calendar_Json", Context.MODE_PRIVATE);
		// commit() writes synchronously before returning, and its boolean result is not checked.
		shared.edit().putString(key, json).commit();
		
	}

	/**
	 *	日历数据json
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getCalendarJson(Context context, String key) {

		SharedPreferences shared = context.getSharedPreferences("Calendar_Json", Context.MODE_PRIVATE);
		// An empty string, not null, means nothing is cached under this key, so a caller must
		// treat "" as no data before parsing.
		return shared.getString(key, "");
		
	}

	/** 日历日期*/
	/**
	 *	设置日历日期
	 * @param context
	 * @param date
	 */
	public static void setCalendarDate(Context context, String date) {

		SharedPreferences shared = context.getSharedPreferences("Calendar_Date", Context.MODE_PRIVATE);
		shared.edit().putString("Calendar-date", date).commit();
		
	}
	/**
	 *	获取日历日期
	 * @param context
	 */
	public static String getCalendarDate(Context context) {

		SharedPreferences shared = context.getSharedPreferences("Calendar_Date", Context.MODE_PRIVATE);
		// Today's yyyy-MM-dd date is computed on every call but is used only when no date has been
		// stored, so until setCalendarDate runs the result follows the current day.
		String date = WhatDayUtil.getDate("yyyy-MM-dd");
		return shared.getString("Calendar-date", date);
		
	}

	/**
	 *	关注 设置国家
	 * @param country
	 * @param imageView 
	 */
	public static void setCountry(String country, ImageView imageView) {

		// Matching uses exact String equality, and a null country throws NullPointerException from
		// the switch.
		switch (country) {
		case "AU":
			imageView.setImageResource(R.drawable.ao_daliya106);
			break;
		case "CA":
			imageView.setImageResource(R.drawable.jia_nada106);
			break;
		case "CH":
			imageView.setImageResource(R.drawable.rui_shi106);
			break;
		case "CN":
			imageView.setImageResource(R.drawable.zhong_guo106);
			break;
		// TW uses the same drawable as CN.
		case "TW":
			imageView.setImageResource(R.drawable.zhong_guo106);
			break;
		case "DE":
			imageView.setImageResource(R.drawable.de_guo106);
			break;
		case "HK":
			imageView.setImageResource(R.drawable.xiang_gang106);
			break;
		case "FR":
			imageView.setImageResource(R.drawable.fa_guo106);
			break;
		case "JP":
			imageView.setImageResource(R.drawable.ri_ben106);
			break;
		case "IT":
			imageView.setImageResource(R.drawable.yi_dali106);
			break;
		case "KR":
			imageView.setImageResource(R.drawable.han_guo106);
			break;
		case "SG":
			imageView.setImageResource(R.drawable.xin_jiapo106);
			break;
		case "NZ":
			imageView.setImageResource(R.drawable.xin_xilan106);
			break;
		case "EU":
			imageView.setImageResource(R.drawable.ou_yuan106);
			break;
		case "GB":
			imageView.setImageResource(R.drawable.ying_guo106);
			break;
		case "OECD":
			imageView.setImageResource(R.drawable.oecd106);
			break;
		case "US":
			imageView.setImageResource(R.drawable.mei_guo106);
			break;
		// An unmatched code leaves the ImageView's current image in place rather than clearing it,
		// so a reused view keeps its previous flag.
		default:
			break;
		}
	}

}
