/*
 * Offers static helpers for account requests, the app version check and a full-screen popup. The
 * request methods send the same keys as several in IndexController, but through the util
 * HttpGetThread or HttpPostThread with a base from UrlUtils.getUrl, or a fixed host for the
 * version check. Each starts its thread and returns at once. The version getters read this app's
 * own package info, and getPopupWindow2 builds, shows and returns a popup in one call.
 */
package com.calsalix.hrwealththrough.controller.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.util.HttpGetThread;
import com.calsalix.hrwealththrough.util.HttpPostThread;
import com.calsalix.hrwealththrough.util.my.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户操作控制层
 */
public class UserController {
	/**
	 * 用户注册
	 * 
	 * @param loginname
	 *            登录用户名
	 * @param passwd
	 *            密码
	 * @param handler
	 * @param code
	 */
	public static void UserRegist(String loginname, String passwd,
			Handler handler, int code) {
		// Sends loginname and passwd to the register path appended to the UrlUtils base.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("loginname", loginname));
		parms.add(new BasicNameValuePair("passwd", passwd));

		HttpGetThread httpGetThread = new HttpGetThread(parms, handler, code,
				UrlUtils.getUrl() + "/touguapi/register");
		httpGetThread.start();

	}

	/**
	 * 获取短信验证码接口
	 * 
	 * @param moblie
	 * @param handler
	 * @param code
	 */
	public static void getMsmCode(String moblie, Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("mobile", moblie));

		HttpGetThread httpGetThread = new HttpGetThread(params, handler, code,
				UrlUtils.getUrl() + "/touguapi/sendvalidatecode");
		httpGetThread.start();
	}

	/**
	 * uid arrives here as a String and is sent unchanged, whereas IndexController.bindingMoblie
	 * takes an int. The four keys are the same.
	 */
	public static void bindingMoblie(String uid, String mobile,
			String password, String msm_code, Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("passwd", password));
		params.add(new BasicNameValuePair("vcode", msm_code));
		params.add(new BasicNameValuePair("newmobile", mobile));

		HttpGetThread httpGetThread = new HttpGetThread(params, handler, code,
				UrlUtils.getUrl() + "/touguapi/updateusermobile");
		httpGetThread.start();

	}

	public static void resetPwd(String mobile, String newpwd, String msm_code,
			Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("newpasswd", newpwd));
		params.add(new BasicNameValuePair("vcode", msm_code));
		params.add(new BasicNameValuePair("mobile", mobile));
		HttpGetThread httpGetThread = new HttpGetThread(params, handler, code,
				UrlUtils.getUrl() + "/touguapi/resetuserpassword");
		httpGetThread.start();
	}

	/**
	 * 检查app版本
	 * 
	 * @param handler
	 * @param code
	 */
	public static void getVersion(Handler handler, int code) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		// typeName is a fixed app label, so every call asks about the same app. No local version
		// is sent, which leaves any comparison, for example against getAppVersionCode, to the
		// caller.
		parms.add(new BasicNameValuePair("typeName", "金融家VIP"));
		HttpPostThread httpPostThread = new HttpPostThread(parms, handler,
				code, "http://cms.app.example/AppPreservation/getapp");
		httpPostThread.start();
	}

	/**
	 * 获取app版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// Stays 0 if the package lookup throws, so callers get 0 rather than an exception.
		int app_version_code = 0;
		// 获取包管理对象
		PackageManager manager = context.getPackageManager();
		try {
			// 获取包信息
			PackageInfo packageinfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			app_version_code = packageinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version_code;
	}

	/**
	 * 获取app版本号名字
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Stays null if the lookup throws, so callers must handle a null name.
		String app_version_name = null;
		// 获取包管理对象
		PackageManager manager = context.getPackageManager();
		try {
			// 获取包信息
			PackageInfo packageinfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			app_version_name = packageinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version_name;
	}

	/**
	 * 获取窗口
	 * 
	 * @param context
	 * @param v
	 * @param parent
	 * @return
	 */
	public static PopupWindow getPopupWindow2(Context context, View v,
			View parent) {
		// The popup fills the parent in both directions and is focusable, so it takes key input
		// while shown.
		PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		// 设置好参数之后再显示在父视图中央，无偏移
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// update() reapplies the settings to the window already on screen. The returned popup is
		// visible, so callers keep it to change or dismiss it.
		popupWindow.update();
		return popupWindow;
	}

	

}
