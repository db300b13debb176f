package com.calsalix.hrwealththrough.util.my;

import com.alibaba.fastjson.JSON;
import com.calsalix.hrwealththrough.entity.my.ApiResult;
import com.calsalix.hrwealththrough.entity.my.Opinion;
import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.entity.my.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsonUtils
 * @Description: 解析Json串
 * 
 */
public class JsonUtils {
	/**
	 * @Title: getUserInfo
	 * @Description: 将JSON串解析为UserInfo对象
	 * @param str
	 *            json串
	 * @return UserInfo 用户信息对象
	 * @throws
	 */
	public static UserInfo getUserInfo(String str) {
		UserInfo userInfo = null;
		// A null input returns null without any parsing.
		if (str != null) {
			// Turns every \" into ", so a JSON object that arrives escaped inside another string
			// can be parsed; for example {\"id\":1} becomes {"id":1}.
			String info = str.replace("\\\"", "\"");
			userInfo = new UserInfo();
			userInfo = JSON.parseObject(info, UserInfo.class);
		}

		return userInfo;
	}

	/**
	 * @throws
	 * @Title: getApiResult
	 * @Description: 将JSON串解析为ApiResult对象
	 * @param str
	 *            json串
	 * @return ApiResult 操作结果对象
	 */
	public static ApiResult getApiResult(String str) {
		ApiResult apiResult = null;
		if (str != null) {
			apiResult = JSON.parseObject(str, ApiResult.class);
		}
		return apiResult;
	}

	/**
	 * 
	* @Title: getOpinionCode 
	* @Description: 获取意见反馈，提交图片后，返回的图片id
	* @param result
	* @return 图片id
	* @throws
	 */
	public static Opinion getOpinionCode(String result) {
		Opinion opinioncode = null;
		// Null or empty input returns null. The Opinion is created only after getInt succeeds, so
		// a body without an integer "res" also returns null.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonobject = new JSONObject(result);
				int res = jsonobject.getInt("res");
				opinioncode = new Opinion();
				opinioncode.setCode(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return opinioncode;
	}

	/**
	 * 
	* @Title: getToken 
	* @Description: 获取云通信Token值
	* @param result json串
	* @return code==200时,成功获取到token字符串，返回当前用户的Token字符串值；否则返回空字符串
	* @throws
	 */
	public static String getToken(String result) {
		// Returns "" when code is anything other than 200, or when "code" or "token" is missing.
		String token = "";
		try {
			JSONObject jsonobject = new JSONObject(result);
			int code = jsonobject.getInt("code");
			if (code == 200) {
				token = jsonobject.getString("token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
	
	/**
	 * 
	* @Title: getVersion 
	* @Description: 获取最新版本信息
	* @param result
	* @return Version
	* @throws
	 */
	public static Version getVersion(String result) {
		Version version = null;
		try {
			// Every field is required. A single missing or mistyped key throws, and the partly
			// filled Version is dropped.
			JSONObject jsonObject = new JSONObject(result);
			version = new Version();
			version.setVersion_code(jsonObject.getInt("version_code"));
			version.setVersion_name(jsonObject.getString("version_name"));
			version.setVersion_features(jsonObject.getString("version_features"));
			// The size is taken from the "apk_size_show" key, not from "apk_size".
			version.setApk_size(jsonObject.getString("apk_size_show"));
			version.setApk_time(jsonObject.getString("apk_time"));
			version.setApk_url(jsonObject.getString("apk_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			version = null;
		}
		return version;
	}
}
