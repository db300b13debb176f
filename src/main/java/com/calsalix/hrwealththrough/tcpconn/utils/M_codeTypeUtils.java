/*
 * Stores and reads code-type JSON text in a private SharedPreferences file and turns that text
 * into a map. It also converts code-type values between short and four-hex-digit strings. The read
 * path is getM_codeTypeInfo followed by getM_codeTypeMap. The two switch methods cover the same
 * sixteen values and invert each other on that set.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取codetype信息
 */
public class M_codeTypeUtils {
	
	/**
	 * 保存m_CodeType信息
	 * @param context
	 * @param key
	 * @param content
	 */
	public static void saveM_codeTypeInfo(Context context, String key, String content) {
		// Both accessors open the same M_CodeTypeInfo file, so keys saved here are read back by
		// getM_codeTypeInfo.
		SharedPreferences sharedPreferences = context.getSharedPreferences("M_CodeTypeInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(key, content);
		// commit writes synchronously on the calling thread. Its boolean success result is not
		// checked.
		edit.commit();
	}
	
	
	/**
	 * 获取m_CodeType内容
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getM_codeTypeInfo(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("M_CodeTypeInfo", Context.MODE_PRIVATE);
		// A missing key returns an empty string, not null. Passed to getM_codeTypeMap, that string
		// makes new JSONObject throw, so the map holds only an empty list.
		return sharedPreferences.getString(key, "");
	}
	
	/**
	 * m_CodeType存放到Map-----比如：市场代码以及最小变动单位等
	 * @param jsonString
	 */
	public static Map<String, Object> getM_codeTypeMap(String jsonString){
		Map<String, Object> map = null;
		// null input gives null. Any other text gives a map, even when parsing fails.
		if(jsonString != null){
			map = new HashMap<String, Object>();
			try {
				JSONObject jo = new JSONObject(jsonString);
				map.put("date", jo.getString("date"));
				map.put("priceunit", jo.getString("priceunit"));
				map.put("open_close_time", jo.getString("open_close_time"));
				
				List<CodeEntity> codeEntitys = new ArrayList<CodeEntity>();
				// parseArray's result replaces the initial list. Malformed list text raises
				// fastjson's unchecked exception, which the catch below does not handle.
				codeEntitys = JSON.parseArray(jo.getString("list"), CodeEntity.class);
				
				map.put("list", codeEntitys);
			} catch (JSONException e) {
				e.printStackTrace();
				// After a failure the map keeps any keys already put, plus an empty list. Example:
				// a missing priceunit leaves date and an empty list.
				map.put("list", new ArrayList<CodeEntity>());
			}
		}else{
			map = null;
		}
		return map;
	}
	
	/**
	 * short类型转String
	 * @param m_codeType
	 * @return
	 */
	public static String codeTypeShortToString(short m_codeType){
		String result = null;
		// Only the sixteen listed values produce a string; any other short returns null. Example:
		// 0x5a0a gives "5a0a".
		switch (m_codeType) {
		case 0x5a00: result = "5a00"; break;
		case 0x5a01: result = "5a01"; break;
		case 0x5a02: result = "5a02"; break;
		case 0x5a03: result = "5a03"; break;
		case 0x5a04: result = "5a04"; break;
		case 0x5a05: result = "5a05"; break;
		case 0x5a06: result = "5a06"; break;
		case 0x5a07: result = "5a07"; break;
		case 0x5a08: result = "5a08"; break;
		case 0x5a09: result = "5a09"; break;
		case 0x5a0a: result = "5a0a"; break;
		case 0x5a0b: result = "5a0b"; break;
		case 0x5700: result = "5700"; break;
		case 0x5400: result = "5400"; break;
		case 0x5b00: result = "5b00"; break;
		// 0x8100 is 33024, above Short.MAX_VALUE, so the label needs the cast; as a short it
		// equals -32512.
		case (short) 0x8100: result = "8100"; break;		// 负值
		}
		return result;
	}
	
	/**
	 * String转short类型
	 */
	public static short codeTypeStringToShort(String m_codeType){
		// Unknown strings return 0, which no listed code uses. A null argument throws
		// NullPointerException, because a switch on String calls hashCode.
		short result = 0;
		switch (m_codeType) {
		case "5a00": result = 0x5a00; break;
		case "5a01": result = 0x5a01; break;
		case "5a02": result = 0x5a02; break;
		case "5a03": result = 0x5a03; break;
		case "5a04": result = 0x5a04; break;
		case "5a05": result = 0x5a05; break;
		case "5a06": result = 0x5a06; break;
		case "5a07": result = 0x5a07; break;
		case "5a08": result = 0x5a08; break;
		case "5a09": result = 0x5a09; break;
		case "5a0a": result = 0x5a0a; break;
		case "5a0b": result = 0x5a0b; break;
		case "5700": result = 0x5700; break;
		case "5400": result = 0x5400; break;
		case "5b00": result = 0x5b00; break;
		case "8100": result = (short) 0x8100; break;		// 负值
		}
		return result;
	}

}
