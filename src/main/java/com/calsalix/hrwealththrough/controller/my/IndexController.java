/*
 * Gathers the app's account network calls and its locally stored user state behind static methods.
 * Each request method builds name-value pairs and starts a new HTTP thread with the caller's
 * Handler and code, then returns at once. The account endpoints under /touguapi join their path to
 * a host that getUrl picks at random on every call, while feedback, the app list and the token
 * request use fixed hosts. The other methods read and write private SharedPreferences files, and
 * each write is committed synchronously.
 */
package com.calsalix.hrwealththrough.controller.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.util.my.HttpGetThread3;
import com.calsalix.hrwealththrough.util.my.HttpPostThread;
import com.calsalix.hrwealththrough.util.my.HttpPostThread2;
import com.calsalix.hrwealththrough.util.my.HttpPostThreadappinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的业务逻辑处理控制层
 * 
 * @ClassName: IndexController
 * 
 */
public class IndexController {

	/**
	 * 用户登录
	 * 
	 * @param loginname
	 * @param pwd
	 * @param handler
	 * @param code
	 */
	public static void userLogin(String loginname, String pwd, Handler handler,
			int code) {
		// Only loginname and passwd are sent. Because getUrl runs while the URL is built, two
		// logins in a row may reach different hosts.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("loginname", loginname));
		parms.add(new BasicNameValuePair("passwd", pwd));

		HttpGetThread3 httpGetThread3 = new HttpGetThread3(parms, handler, code,
				getUrl() + "/touguapi/login");
		// start() moves the request off the calling thread, so this returns before any login
		// result. HttpGetThread3 holds the Handler and code for reply handling.
		httpGetThread3.start();

	}

	/**
	 * 意见反馈
	 * 
	 * @param contents
	 * @param handler
	 * @param code
	 */
	public static void usersend(String contents, Handler handler, int code) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("content", contents));
		// fullname and contact are always empty strings and SendType is the fixed value 5, so only
		// content varies between feedback posts.
		parms.add(new BasicNameValuePair("fullname", ""));
		parms.add(new BasicNameValuePair("contact", ""));
		parms.add(new BasicNameValuePair("SendType", "5"));

		HttpPostThread2 httpPostThread2 = new HttpPostThread2(parms, handler,
				code, "http://feedback.app.example/Handlers/AddFeedback.ashx");
		httpPostThread2.start();

	}

	/**
	 * 上传应用列表信息
	 * 
	 * @param contents
	 * @param handler
	 * @param code
	 */
	public static void AppInfoSend(String contents, Handler handler, int code) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		// The whole app list travels as one string under applist. Whether it has been sent is
		// tracked apart from this call, through isSendAppInfo and setSendAppInfo.
		parms.add(new BasicNameValuePair("applist", contents));
		HttpPostThreadappinfo httpPostThreadappinfo = new HttpPostThreadappinfo(
				parms, handler, code,
				"http://appinfo.app.example/ashx/Addappinfo.ashx");
		httpPostThreadappinfo.start();
	}

	/**
	 * 获取用户信息接口V2
	 * 
	 * @param uid
	 * @param handler
	 * @param code
	 */
	public static void requestUserInfo(int uid, Handler handler, int code) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("uid", uid + ""));

		HttpGetThread3 httpGetThread3 = new HttpGetThread3(parms, handler, code,
				getUrl() + "/touguapi/getuserinfo");
		httpGetThread3.start();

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

		// This only requests the SMS code. bindingMoblie and resetPwd later send that code back as
		// vcode.
		HttpGetThread3 httpGetThread3 = new HttpGetThread3(params, handler,
				code, getUrl() + "/touguapi/sendvalidatecode");
		httpGetThread3.start();
	}

	/**
	 * 更新用户手机号码接口
	 * 
	 * @param uid
	 * @param mobile
	 * @param password
	 * @param msm_code
	 * @param handler
	 * @param code
	 */
	public static void bindingMoblie(int uid, String mobile, String password,
			String msm_code, Handler handler, int code) {
		// Binding sends the account password and the SMS code in the same call. The new number
		// goes under newmobile, not mobile, and the int uid becomes its decimal text, so 42 is
		// sent as "42".
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("uid", uid + ""));
		params.add(new BasicNameValuePair("passwd", password));
		params.add(new BasicNameValuePair("vcode", msm_code));
		params.add(new BasicNameValuePair("newmobile", mobile));

		HttpGetThread3 httpGetThread3 = new HttpGetThread3(params, handler,
				code, getUrl() + "/touguapi/updateusermobile");
		httpGetThread3.start();

	}

	/**
	 * 重置用户密码接口
	 * 
	 * @param mobile
	 * @param newpwd
	 * @param msm_code
	 * @param handler
	 * @param code
	 */
	public static void resetPwd(String mobile, String newpwd, String msm_code,
			Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// No uid or old password is sent here. The mobile number and the vcode from getMsmCode go
		// with the new password.
		params.add(new BasicNameValuePair("newpasswd", newpwd));
		params.add(new BasicNameValuePair("vcode", msm_code));
		params.add(new BasicNameValuePair("mobile", mobile));
		HttpGetThread3 httpGetThread3 = new HttpGetThread3(params, handler,
				code, getUrl() + "/touguapi/resetuserpassword");
		httpGetThread3.start();
	}

	/**
	 * 获取用户登录状态
	 */
	public static boolean isUserLogin(Context con) {
		SharedPreferences sp = con
				.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		// Defaults to false when never written, so a fresh install reads as logged out. This
		// ISLOGIN key is separate from the login key used by setLogin and getLogin, though both
		// live in User_info.
		return sp.getBoolean("ISLOGIN", false);
	}

	/**
	 * 修改登陆用户登陆状态
	 */
	public static void setUserLogin(Context con, boolean isLogin) {
		SharedPreferences sp = con
				.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		// commit() writes synchronously, so an isUserLogin call right after this already sees the
		// new value. Its boolean result is ignored.
		sp.edit().putBoolean("ISLOGIN", isLogin).commit();

	}

	/**
	 * 获取APPINFO 是否发送
	 */
	public static boolean isSendAppInfo(Context con) {
		SharedPreferences sp = con
				.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// Defaults to true when nothing is stored, unlike the login flags, which default to false.
		return sp.getBoolean("ISSEND", true);
	}

	/**
	 * 修改APPINFO 是否发送
	 */
	public static void setSendAppInfo(Context con, boolean isSend) {
		SharedPreferences sp = con
				.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		sp.edit().putBoolean("ISSEND", isSend).commit();

	}

	/**
	 * 检测当前是否为WIFI网络
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false. Any other type, such as mobile data, also gives false.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 设置登陆用户的数据
	 */
	public static void setUserInfo(Context con, UserInfo userInfo) {
		// Writes fifteen profile fields into User_info_DB through one editor and commits them
		// together at the end. getUserInfo reads the same fifteen keys back.
		SharedPreferences sp = con.getSharedPreferences("User_info_DB",
				Context.MODE_PRIVATE);
		Editor edi = sp.edit();

		edi.putString("mobile", userInfo.getMobile());
		edi.putInt("uid", userInfo.getUid());
		edi.putString("nickname", userInfo.getNickname());
		edi.putString("avatar", userInfo.getAvatar());
		edi.putInt("vipgrade", userInfo.getVipgrade());
		edi.putInt("tgid", userInfo.getTgid());
		edi.putInt("type", userInfo.getType());
		edi.putString("account", userInfo.getAccount());
		edi.putString("loginname", userInfo.getLoginname());
		edi.putString("mobiledes", userInfo.getMobiledes());
		edi.putString("tgname", userInfo.getTgname());
		edi.putInt("tgsex", userInfo.getTgsex());
		edi.putString("tgtel", userInfo.getTgtel());
		edi.putString("tgavatar", userInfo.getTgavatar());
		edi.putString("tgintro", userInfo.getTgintro());
		edi.commit();

	}

	/**
	 * 获取登陆用户的信息
	 */
	public static UserInfo getUserInfo(Context con) {
		// Builds a new UserInfo from User_info_DB on each call. Missing keys fall back to empty
		// strings, to 0 for uid, tgid, type and vipgrade, and to -1 for tgsex, so a never-saved
		// profile has uid 0 and a stored tgsex of 0 stays distinguishable.
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp = con.getSharedPreferences("User_info_DB",
				Context.MODE_PRIVATE);

		userInfo.setMobile(sp.getString("mobile", ""));
		userInfo.setUid(sp.getInt("uid", 0));
		userInfo.setNickname(sp.getString("nickname", ""));
		userInfo.setAvatar(sp.getString("avatar", ""));
		userInfo.setAccount(sp.getString("account", ""));
		userInfo.setTgid(sp.getInt("tgid", 0));
		userInfo.setType(sp.getInt("type", 0));
		userInfo.setVipgrade(sp.getInt("vipgrade", 0));
		userInfo.setMobiledes(sp.getString("mobiledes", ""));
		userInfo.setLoginname(sp.getString("loginname", ""));
		userInfo.setTgname(sp.getString("tgname", ""));
		userInfo.setTgsex(sp.getInt("tgsex", -1));
		userInfo.setTgtel(sp.getString("tgtel", ""));
		userInfo.setTgavatar(sp.getString("tgavatar", ""));
		userInfo.setTgintro(sp.getString("tgintro", ""));
		return userInfo;
	}

	/**
	 * 保存登录状态
	 * 
	 * @param con
	 * @param flag
	 */
	public static void setLogin(Context con, boolean flag) {
		SharedPreferences sp = con.getSharedPreferences("User_info",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("login", flag).commit();
	}

	/**
	 * 获取登录状态
	 */
	public static boolean getLogin(Context con) {
		SharedPreferences sp = con.getSharedPreferences("User_info",
				Context.MODE_PRIVATE);
		return sp.getBoolean("login", false);
	}

	/**
	 * 保存客户端后台返回的token
	 */
	public static void setUserToken(Context con, String token) {
		// Overwrites any earlier token. getUserToken returns an empty string until one is stored.
		SharedPreferences sp = con.getSharedPreferences("User_info_token",
				Context.MODE_PRIVATE);
		Editor edi = sp.edit();
		edi.putString("token", token);
		edi.commit();
	}

	/**
	 * 获取客户端后台返回的token
	 */
	public static String getUserToken(Context con) {
		SharedPreferences sp = con.getSharedPreferences("User_info_token",
				Context.MODE_PRIVATE);
		return sp.getString("token", "");
	}

	/**
	 * 获取App第一次启动状态
	 */
	public static boolean getAppIsOneStart(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("Is_One_Start",
				Context.MODE_PRIVATE);
		// Each key is its own first-start flag and reads true until a value is stored for it, so
		// different screens can track their first start independently.
		return sp.getBoolean(key, true);
	}

	/**
	 * 保存app的第一次启动的信息
	 */
	public static void setAppIsOneStart(Context context, String key,
			boolean value) {
		SharedPreferences sp = context.getSharedPreferences("Is_One_Start",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 随机选择一个接口域名
	 */
	public static String getUrl() {
		// The result holds only scheme and host, with no trailing slash. Callers append paths that
		// begin with a slash, for example /touguapi/login.
		StringBuffer buf = new StringBuffer();
		buf.append("http://");
		// nextInt(5) yields 0 to 4 with equal chance. For example, 2 picks the third host and 4
		// falls to the default branch, so each of the five hosts can be chosen. A new Random is
		// made per call.
		int current = new Random().nextInt(5);
		switch (current) {
		case 0:
			buf.append("api1.backend.example");
			break;
		case 1:
			buf.append("api2.backend.example");
			break;
		case 2:
			buf.append("api3.backend.example");
			break;
		case 3:
			buf.append("api4.backend.example");
			break;
		default:
			buf.append("api5.backend.example");
			break;
		}
		return buf.toString();
	}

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
		// Sends the same register keys as UserController.UserRegist, but through HttpGetThread3
		// and this class's getUrl host.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("loginname", loginname));
		parms.add(new BasicNameValuePair("passwd", passwd));

		HttpGetThread3 httpGetThread3 = new HttpGetThread3(parms, handler, code,
				getUrl() + "/touguapi/register");
		httpGetThread3.start();

	}

	/**
	 * 更改用户昵称
	 * 
	 * @param userID
	 * @param newName
	 * @param handler
	 * @param code
	 */
	public static void ChangeNickname(int userID, String newName,
			Handler handler, int code) {
		// The int user id is sent as text under uid alongside the new nickname. The path uses the
		// mixed-case UpdateNickname.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("uid", userID + ""));
		parms.add(new BasicNameValuePair("nickname", newName));

		HttpGetThread3 httpGetThread3 = new HttpGetThread3(parms, handler, code,
				getUrl() + "/touguapi/UpdateNickname");
		httpGetThread3.start();
	}

	/**
	 * Posts op=gettoken with the user id, display name and avatar path to a fixed host through
	 * HttpPostThread, bypassing getUrl. The Handler and code go with the thread.
	 */
	public static void getRongToken(String user_id, String user_name,
			String user_icon, Handler handler, int code) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("op", "gettoken"));// 操作
		parms.add(new BasicNameValuePair("userid", user_id));// 用户id
		parms.add(new BasicNameValuePair("name", user_name));// 昵称
		parms.add(new BasicNameValuePair("portraituri", user_icon));// 图片路径
		HttpPostThread httpPostThread = new HttpPostThread(parms, handler,
				code, "http://203.0.113.23:8889/RongYunHandler.ashx");
		httpPostThread.start();
	}

}
