/*
 * Constant strings for building HTTP requests: a base address with relative account paths, full
 * endpoint addresses for login, device info, feedback, flash news, calendar, token and news text,
 * two method-name values, and request header values.
 */
package com.calsalix.hrwealththrough.util.my;

/**
 * @ClassName: UrlUtil
 */
public class UrlUtil {
	// Common
	public static final String Http_head = "http://192.168.1.246:8066";

	// 登录注册
	public static final String User_Logins = "/touguapi/login";
	/**
	 * These paths begin with "/" and hold no host, so they form a full address only when joined to
	 * a host such as Http_head.
	 */
	public static final String Msm_Code = "/touguapi/sendvalidatecode";
	public static final String User_Regist = "/touguapi/register";
	public static final String Reset_Pwd = "/touguapi/resetuserpassword";
	public static final String Binding_Mobile = "/touguapi/updateusermobile";
	public static final String User_Infos = "/touguapi/getuserinfo";
	public static final String Change_Nickname = "/touguapi/UpdateNickname";

	/**
	 * 登录
	 * 
	 */
	public static final String User_Login = "http://accountapi.account-a.example/touguapplogin.ashx";

	/**
	 * A second login address kept beside User_Login; nothing in this class chooses between them.
	 */
	public static final String User_Login2 = "http://accountapi.account-b.example/touguapplogin.ashx";

	/**
	 * 设备信息
	 * 
	 */
	public static final String App_Info_Send = "http://zjbpcverapi.vendor.example/ashx/Addappinfo.ashx";

	/**
	 * 意见反馈
	 * 
	 */
	public static final String User_Send = "http://yijian.vendor.example/Handlers/AddFeedback.ashx";

	/* 快讯 */
	public static final String FLASH_URL = "http://qapi.vendor.example:83/LightHandler.ashx";
	/* 日历 */
	public static final String CALENDAR_URL = "http://cjrlapi.partner.example/FinanceCalendarHandler.ashx";
	public static final String Url_Token = "http://203.0.113.23:8889/RongYunHandler.ashx";
	public static final String NEWS_TEXT_URL = "http://newsappapi.vendor.example/detailhandler.ashx";

	/**
	 * Method-name value that goes with CALENDAR_URL.
	 */
	public static final String Calendar_methed = "getlist";

	/**
	 * Method-name value that goes with FLASH_URL.
	 */
	public static final String Flash_methed = "getlistbefore";

	public static final String Update_Version_Url = "http://hrcms.vendor.example/AppPreservation/getapp";

	/**
	 * 请求头
	 */
	public static final String Accept = "application/json"; // 请求头
	/**
	 * Declares request bodies as key=value pairs joined by "&".
	 */
	public static final String Content_Type = "application/x-www-form-urlencoded"; // 请求类型
	public static final String User_Agent = "VendorClient/1.0"; // UserAgent
	/**
	 * UrlUtils holds its own copy of these header values, so changing one copy leaves the other
	 * unchanged.
	 */
	public static final String Connstr = "YOUR_CONNSTR";
	public static final String UserAgent = "HrAccount_WebApiClient_Global"; // UserAgent
	public static final String user_Source = "TouGuApp123";
	public static final String Source = "vendor.example";
}
