package com.calsalix.hrwealththrough.util.my;

import java.util.Random;

/**
 * 
 * @ClassName: UrlUtils
 * @Description: URL工具类
 *
 */
public class UrlUtils {

	/* 请求头 */
	public static final String Accept = "application/json"; // 请求头
	public static final String Content_Type = "application/x-www-form-urlencoded"; // 请求类型
	public static final String User_Agent = "VendorClient/1.0"; // UserAgent
	public static final String Connstr = "YOUR_CONNSTR";
	public static final String UserAgent = "HrAccount_WebApiClient_Global"; // UserAgent
	public static final String user_Source = "TouGuApp123";
	public static final String Source = "vendor.example";

	/**
	 * The same relative paths as in UrlUtil, so an edit to one class does not change the other.
	 */
	public static final String Reset_Pwd = "/touguapi/resetuserpassword"; // 重置密码
	public static final String Binding_Mobile = "/touguapi/updateusermobile"; //绑定手机号
	public static final String Msm_Code = "/touguapi/sendvalidatecode"; // 验证码
	public static final String User_Regist = "/touguapi/register"; // 用户注册

	/* 获取可用访问域名 */
	public static String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		// A new Random is made on every call, so no generator state carries over between calls.
		Random r = new Random();
		// nextInt(5) returns 0 to 4 with equal odds, so each host has a one-in-five chance; for
		// example 3 selects the fourth host.
		int num = r.nextInt(5);
		switch (num) {
		case 0:
			sb.append("api.host0.example");
			break;
		case 1:
			sb.append("api.host1.example");
			break;
		case 2:
			sb.append("api.host2.example");
			break;
		case 3:
			sb.append("api.host3.example");
			break;

		// Only 4 can reach here, since cases 0 to 3 are listed above.
		default:
			sb.append("api.host4.example");
			break;
		}
		// The host has no trailing slash, so a path such as Reset_Pwd, which starts with "/", can
		// be appended directly.
		return sb.toString();
	}
}
