package com.calsalix.hrwealththrough.controller.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.calsalix.hrwealththrough.util.information.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AboutController {

	/**
	 * 获取版本名称
	 */
	public static String getAppVersion(Context context) {
		/** 版本名称 */
		String app_version = "";
		// Both lookups go through this app's own package name, so the not-found branch should not
		// normally be reached.
		PackageManager manager = context.getPackageManager();
		try {
			/** 获得对应包信息 */
			PackageInfo packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			/** 版本名称 */
			app_version = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "" if the package lookup fails, so callers see an empty name rather than null.
		return app_version;
	}

	/**
	 * 获取版本号
	 */
	public static int getAppVersionCode(Context context) {
		/** 版本号 */
		int app_version_code = 0;
		PackageManager manager = context.getPackageManager();
		try {
			/** 获得对应包信息 */
			PackageInfo packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			/** 版本号 */
			app_version_code = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns 0 if the package lookup fails; a real version code from the package will not be
		// mistaken for this only if it is above 0.
		return app_version_code;
	}

	/**
	 * 判断是否为初次启动
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getAppIsOneStart(Context context, String key) {
		
		// A key that was never written reads as true, so every key counts
		// as a first start until setAppIsOneStart stores false.
		SharedPreferences shared = context.getSharedPreferences("Is_One_Start", Context.MODE_PRIVATE);
		return shared.getBoolean(key, true);
		
	}

	/**
	 * 首次登录（启动）应用的状态
	 * @param context
	 * @param key
	 */
	public static void setAppIsOneStart(Context context, String key, boolean value) {

		SharedPreferences shared = context.getSharedPreferences("Is_One_Start", Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread, and its success flag is ignored.
		shared.edit().putBoolean(key, value).commit();

	}

	/**
	 * 获取信息
	 * @param handler
	 * @param type
	 */
	public static void getVersion(Handler handler, int type) {
		
		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		parms.add(new BasicNameValuePair("typeName", "中金网"));
		// The request runs on its own thread; the handler and type are passed to HttpPostThread so
		// callers can tell this response apart from others.
		new HttpPostThread(parms, handler, type, "http://cms.app.example/AppPreservation/getapp").start();
		
	}

}
