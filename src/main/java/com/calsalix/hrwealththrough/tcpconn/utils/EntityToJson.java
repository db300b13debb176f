/*
 * Converts market data lists between beans and JSON text. fastjson converts each object, and an
 * org.json object wraps the arrays under fixed keys. Each serializer writes keys that a matching
 * parser reads back, so writer and reader must agree on the names. Wrapper-level JSONExceptions
 * are printed and swallowed: list parsers then return null, and getRealMap returns an empty map.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calsalix.hrwealththrough.entity.market.topentity.ZhuTuiTimeShareTrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShareTrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendaPackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转json
 */
public class EntityToJson {
	/**
	 * 实体转json(五档)
	 * @param resultmap
	 * @return
	 */
	public static String realPackageJSON(Map<String,Object> resultmap){
		// Unchecked casts. The map must hold both lists under these keys, as getRealMap builds it,
		// or the size loops throw NullPointerException.
		List<RealDate> dates = (List<RealDate>) resultmap.get("dates");
		List<RealTime2> time2s = (List<RealTime2>) resultmap.get("time2s");
		JSONObject resultjsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<dates.size();i++){
			RealDate realDate = dates.get(i);
			// JSON.toJSON builds each element from the bean's getters, so only properties exposed
			// by getters appear in the output.
			jsonArray.add(JSON.toJSON(realDate));
		}
		
		JSONArray jsonArray2 = new JSONArray();
		for(int i=0;i<time2s.size();i++){
			RealTime2 realTime2 = time2s.get(i);
			jsonArray2.add(JSON.toJSON(realTime2));
		}
		
		// If put throws, the exception is printed and the method still returns the object's text,
		// which may then lack these keys.
		try {
			resultjsonObject.put("dates", jsonArray);
			resultjsonObject.put("time2s", jsonArray2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultjsonObject.toString();
		
	}
	
	/**
	 * json转实体(五档)
	 * @return
	 */
	public static Map<String, Object> getRealMap(String json){
		Map<String, Object> jsonDataMap = new HashMap<String, Object>();
		try {
			// Both puts come after both reads, so a missing key or malformed wrapper leaves the
			// map empty. Malformed array text instead raises fastjson's own unchecked exception,
			// which this catch does not handle.
			JSONObject jsonObject = new JSONObject(json);
			List<RealDate> dates = JSON.parseArray(jsonObject.getString("dates"), RealDate.class);
			List<RealTime2> time2s = JSON.parseArray(jsonObject.getString("time2s"), RealTime2.class);
			jsonDataMap.put("dates", dates);
			jsonDataMap.put("time2s", time2s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonDataMap;
	}
	
	/**
	 * 实体转json(分时详情信息)
	 * @param trendaPackages
	 * @return
	 */
	public static String trendaPackageJson(List<TrendaPackage> trendaPackages){
		JSONObject resultjsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// trendaPackages must not be null. An empty list yields an empty "trendaPackages" array.
		for(int i=0;i<trendaPackages.size();i++){
			TrendaPackage trendaPackage = trendaPackages.get(i);
			jsonArray.add(JSON.toJSON(trendaPackage));
		}
		try {
			resultjsonObject.put("trendaPackages", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultjsonObject.toString();
	}
	
	/**
	 * 时分图
	 * @param timeShares
	 */
	public static JSONObject TimeShareToJson(List<TimeShare> timeShares){
		// Unlike trendaPackageJson, this returns the JSONObject itself and leaves toString to the
		// caller. getTimeShares and getZhuShares read the timeShares key written here.
		JSONObject resultjsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<timeShares.size();i++){
			TimeShare timeShare = timeShares.get(i);
			jsonArray.add(JSON.toJSON(timeShare));
		}
		try {
			resultjsonObject.put("timeShares", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultjsonObject;
	}
	
	/**
	 * json转实体(实体转json(分时详情信息))
	 * @return
	 */
	public static List<TrendaPackage> getTrendaPackages(String json){
		// Stays null if the wrapper text cannot be parsed or lacks the trendaPackages key, so
		// callers must check for null.
		List<TrendaPackage> trendaPackages = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			trendaPackages = JSON.parseArray(jsonObject.getString("trendaPackages"), TrendaPackage.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trendaPackages;
	}
	
	/**
	 * 核新图-时分图
	 * @return
	 */
	public static List<TimeShareTrendaPackage> getTimeShares(String json){
		List<TimeShareTrendaPackage> timeshares = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Reads TimeShare-shaped JSON into TimeShareTrendaPackage. This works because fastjson
			// binds by property name and both classes expose the same two getter and setter pairs.
			timeshares = JSON.parseArray(jsonObject.getString("timeShares"), TimeShareTrendaPackage.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeshares;
	}
	
	/**
	 * 走势图
	 * @param json
	 * @return
	 */
	public static List<ZhuTuiTimeShareTrendaPackage> getZhuShares(String json){
		List<ZhuTuiTimeShareTrendaPackage> timeshares = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Reads the same timeShares key as getTimeShares but binds the elements to a different
			// class. It returns null on a JSONException.
			timeshares = JSON.parseArray(jsonObject.getString("timeShares"), ZhuTuiTimeShareTrendaPackage.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeshares;
	}
}
