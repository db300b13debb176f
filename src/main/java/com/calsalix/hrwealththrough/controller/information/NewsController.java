/*
 * Sends paged list requests and a request with no fields to separate HTTP endpoints, and keeps
 * three kinds of local state in private SharedPreferences. List JSON is stored under caller-chosen
 * keys in "News_Json", a boolean under "news_icon" in "About_Shared", and an int list font size in
 * "Font_Size". Each request passes its name/value pairs, the caller's Handler and code to a new
 * HttpPostThread and returns nothing. The getters fall back to "", false and 16 when nothing has
 * been stored.
 */
package com.calsalix.hrwealththrough.controller.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.calsalix.hrwealththrough.util.information.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsController {

	/**
	 * 推荐要闻
	 * @param handler
	 * @param post_code
	 */
	public static void getImportantList(int type, int Page,int pageSize, final Handler handler,final int post_code) {

		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		// The three ints are sent as decimal text, so type 1, Page 2 and pageSize 20 are sent as
		// "1", "2" and "20"; getNewsList sends the same three fields to a different endpoint.
		parms.add(new BasicNameValuePair("type", type+""));
		parms.add(new BasicNameValuePair("Page", Page+""));
		parms.add(new BasicNameValuePair("pageSize", pageSize+""));
		new HttpPostThread(parms, handler, post_code, "http://news.api.example/KxHandler.ashx").start();
	}

	/**
	 * 获取表格首页
	 * @param handler
	 * @param post_code
	 */
	public static void getBGLList(Handler handler, int post_code) {

		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		// The parameter list stays empty, so this POST carries no form fields.
		new HttpPostThread(parms, handler, post_code, "http://news.api.example/bglhandler.ashx").start();
	}

	/**
	 * 获取新闻列表
	 * @param handler
	 * @param post_code
	 */
	public static void getNewsList(int type, int Page,int pageSize, final Handler handler,final int post_code) {

		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		parms.add(new BasicNameValuePair("type", type+""));
		parms.add(new BasicNameValuePair("Page", Page+""));
		parms.add(new BasicNameValuePair("pageSize", pageSize+""));
		new HttpPostThread(parms, handler, post_code, "http://news.api.example/listhandler.ashx").start();
	}

	/**
	 * 保存返回列表数据
	 * @param context
	 * @param key
	 * @param json
	 */
	public static void setNewsJson(Context context, String key, String json) {

		SharedPreferences shared = context.getSharedPreferences("News_Json", Context.MODE_PRIVATE);
		// commit() writes synchronously, and its boolean result is not checked.
		shared.edit().putString(key, json).commit();
		
	}
	
	/**
	 * 获取返回列表数据
	 * @param context
	 * @param key
	 */
	public static String getFNewsJson(Context context, String key) {

		SharedPreferences shared = context.getSharedPreferences("News_Json", Context.MODE_PRIVATE);
		return shared.getString(key, "");
		
	}
	
	/**
	 *	设置新闻阅读模式
	 */
	public static void setNewsIcon(Context context, boolean icon) {

		SharedPreferences shared = context.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
		shared.edit().putBoolean("news_icon", icon).commit();

	}

	/**
	 *	获取新闻阅读模式
	 */
	public static boolean getNewsIcon(Context context) {

		SharedPreferences shared = context.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
		// This returns false until setNewsIcon has stored a value.
		return shared.getBoolean("news_icon", false);

	}

	
	/**
	 *	设置新闻列表文字大小
	 */
	public static void setNewsListFontSize(Context context, int size) {

		SharedPreferences shared = context.getSharedPreferences("Font_Size", Context.MODE_PRIVATE);
		shared.edit().putInt("list_font_size", size).commit();

	}

	
	/**
	 *	获取新闻列表文字大小 
	 */
	public static int getNewListFontSize(Context context) {

		SharedPreferences shared = context.getSharedPreferences("Font_Size", Context.MODE_PRIVATE);
		// This returns 16 until setNewsListFontSize stores a size, and no range check is made when
		// the size is stored or read.
		return shared.getInt("list_font_size", 16);

	}

}
