/*
 * Keeps a watch-list of instrument codes in the "Index_Code" preferences as a JSON object whose
 * "list" array holds serialized CodeEntity items, and turns quote results into display rows. On
 * first entry three fixed codes are stored and a flag is cleared; after that, reads parse the
 * stored JSON. Edits go through one shared static list: adding or deleting loads it from
 * preferences if it is null, saveAddIndexCode writes it back, and removeAddIndexCode drops it
 * unsaved. The quote methods build MyRealTime2 rows from code-type info, then fill prices from
 * parsed results keyed by code, dividing raw values by the type's priceunit.
 */
package com.calsalix.hrwealththrough.util.market;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketUtil {

	
	// The pending edit of the watch-list; null until an edit loads it from preferences.
	static List<CodeEntity> codeEntities = null;

	
	/**
	 * 第一次进去时的默认行情
	 * @return
	 */
	public static List<CodeEntity> getDefaultCode(Context context){
		// This local list shadows the static edit list, which this method does not modify.
		List<CodeEntity> codeEntities = null;
		boolean isFrist = getIsFrist(context);
		// The codes are written before the flag is cleared, so once the flag is false the later
		// calls take the else branch and read the stored list.
		if(isFrist){
			codeEntities = new ArrayList<CodeEntity>();
			CodeEntity entity = new CodeEntity();
			entity.setCode("XAG");
			entity.setM_code_type((short)0X5B00);
			CodeEntity entity1 = new CodeEntity();
			entity1.setCode("TJAG");
			entity1.setM_code_type((short)0X5A00);
			CodeEntity entity2 = new CodeEntity();
			entity2.setCode("YDCL");
			entity2.setM_code_type((short)0X5A01);
			codeEntities.add(entity);
			codeEntities.add(entity1);
			codeEntities.add(entity2);
			String codeJson = codeEntityToJson(codeEntities);
			setIndexCode(context, codeJson);
			setIsFrist(context);
		}else{
			// getIndexCode hands back the static edit list when one is loaded, so unsaved
			// additions or deletions show up here.
			codeEntities = getIndexCode(context);
		}
		return codeEntities;
	}
	
	/**
	 * 判断是否为第一次进行情界面
	 * @param context
	 * @return  true 为第一次 
	 */
	public static boolean getIsFrist(Context context){
		SharedPreferences preferences = context.getSharedPreferences("Index_Code",Context.MODE_PRIVATE);
		
		// A missing key defaults to true, so a fresh install counts as a first entry.
		return preferences.getBoolean("IsFrist", true);
	}
	
	/**
	 * 不是第一次进入设置为false
	 * @param context
	 */
	public static void setIsFrist(Context context){
		SharedPreferences preferences = context.getSharedPreferences("Index_Code",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IsFrist", false);
		editor.commit();
		
	}
	
	/**
	 * 添加代码，已有9个时不再添加
	 * @param entity
	 * @param context
	 * @return 添加成功返回true
	 */
	public static boolean addIndexCode(CodeEntity entity,Context context){
		
		// true means the entity was added, false means the list already held 9.
		boolean added = true;
		if(codeEntities==null){
			codeEntities = getIndexCode(context);
			Log.i("zq","addIndexCode codeEntities   "+codeEntities.size());
		}
		
		// The cap is 9 entries. With 9 already held, the call returns false and leaves the list
		// unchanged. The entity is appended without checking for an equal code.
		if(codeEntities.size()>=9){
			added = false;
		}else {
			// The change lives only in the static list until saveAddIndexCode writes it.
			codeEntities.add(entity);
			Log.i("zq","addIndexCode codeEntities   "+codeEntities.size());
		}
		
		return added;
	}
	
	/**
	 * 保存所要销毁的
	 * @param context
	 */
	public static void saveAddIndexCode(Context context){
		// After a non-empty save the static list is reset so the next read reloads from
		// preferences; an emptied list is written as an empty "list" array, and with no edit
		// the stored codes are written back.
		if(codeEntities!=null && codeEntities.size()>0){
			String jsonCode = codeEntityToJson(codeEntities);
			setIndexCode(context, jsonCode);
			codeEntities = null;
		}else {
			// On this path the static list is not cleared, so an emptied list stays loaded and
			// keeps overriding preferences.
			String jsonCode = codeEntityToJson(getIndexCode(context));
			setIndexCode(context, jsonCode);
		}
				
	}
	
	/**
	 * Drops unsaved edits, so the next getIndexCode reads preferences again.
	 */
	public static void removeAddIndexCode(){
		if(codeEntities!=null){	
			codeEntities = null;
		}
	}

	/**
	 * 删除所要保存的
	 * @param entity
	 * @param context
	 */
	public static void deleteIndexCode(CodeEntity entity,Context context){
		// A list not loaded yet is filled from preferences before searching.
		if(codeEntities==null){
			codeEntities = getIndexCode(context);
		}
		// Matching uses the code string only and ignores the type. Only the first match is
		// removed, and an unknown code leaves the list unchanged.
		int position = -1;
		for(int i=0;i<codeEntities.size();i++){
			CodeEntity entity2= codeEntities.get(i);
			if(entity.getCode().equals(entity2.getCode())){
				position = i;
				break;
			}
		}
		
		if(position >= 0){
			codeEntities.remove(position);
		}
		
	}
	/**
	 * 保存codeEntity
	 * @param context
	 * @param codeJson
	 */
	public static void setIndexCode(Context context,String codeJson){
		SharedPreferences preferences = context.getSharedPreferences("Index_Code",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("index_code",codeJson);
		editor.commit();
	}
	
	/**
	 * 获得所要保存的代码
	 * @param context
	 * @return
	 */
	public static List<CodeEntity> getIndexCode(Context context){
		
		List<CodeEntity> entities = null;
		// A loaded in-memory list, even an emptied one, wins over preferences and is returned as
		// the same object, so callers that modify it modify the pending edit list.
		if(codeEntities!=null){
			entities =codeEntities;
		}else {
			SharedPreferences preferences = context.getSharedPreferences("Index_Code", Context.MODE_PRIVATE);
			String jsonCode =  preferences.getString("index_code", "");
			if(!"".equals(jsonCode)){
				entities = jsonToCodeEntity(jsonCode);
			}else{
				entities = new ArrayList<CodeEntity>();
			}
		}		
			
		return entities;
		
	}
	
	/**
	 * Produces {"list": [...]}, with each entity turned into a JSON value by fastjson.
	 * jsonToCodeEntity reads it back through getString("list"). If the put throws JSONException,
	 * the method returns null.
	 */
	public static String codeEntityToJson(List<CodeEntity> codeEntities){
		
		String codejson = null;
		JSONObject jsonObject = new JSONObject();
		
		JSONArray array = new JSONArray();
			for (int i=0;i<codeEntities.size();i++) {
			CodeEntity entity = codeEntities.get(i);
			array.add(JSON.toJSON(entity));
		}
		
		try {
			jsonObject.put("list", array);
			codejson =  jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return codejson;
		
	}
	
	
	
	/**
	 * Yields an empty list for null or empty input, and also for text that fails to parse, because
	 * the exception is caught and the fresh empty list is kept.
	 */
	@SuppressWarnings("unchecked")
	public static List<CodeEntity> jsonToCodeEntity(String json){
		List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();
		if(json!=null&&!"".equals(json)){
			try {
				JSONObject object = new JSONObject(json);
				String list = object.getString("list");
				codeEntities = (List<CodeEntity>) JSON.parseArray(list, CodeEntity.class);							
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return  codeEntities;
	}
	
	
	
	/**
	 * 根据代码生成带名称、昨收价的MyRealTime2列表
	 * @param codeEntities
	 * @param context
	 * @return
	 */
	public static List<MyRealTime2> getMyRealRimes(List<CodeEntity> codeEntities,Context context){
		// For each code, the type's info is found by the string form of its short type. That info
		// supplies open_close_time and priceunit, and its contract list supplies the name and
		// previous close.
		List<MyRealTime2> list = new ArrayList<MyRealTime2>();
		for(int i=0;i<codeEntities.size();i++){
			MyRealTime2 time2 = new MyRealTime2();
			CodeEntity entity = codeEntities.get(i);
			short code_type = entity.getM_code_type();
			String name = M_codeTypeUtils.codeTypeShortToString(code_type);
			Map<String, Object> map = M_codeTypeUtils.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(context, name));
			time2.setOpen_close_time((String)map.get("open_close_time"));
			time2.setPriceunit((String)map.get("priceunit"));
			List<CodeEntity> entities = (List<CodeEntity>) map.get("list");
			if(entities!=null){
				for(int j=0;j<entities.size();j++){
					CodeEntity entity2 = entities.get(j);
					if(entity.getCode().equals(entity2.getCode())){
						time2.setCode(entity.getCode());
						time2.setName(entity2.getName());
						// The previous close is parsed from the raw string without dividing by
						// priceunit.
						time2.setM_lPreClose1(Double.parseDouble(entity2.getPreclose()));
						break;
					}
				}
				
				// A row is added whenever the type has a contract list, even if no entry matched.
				// In that case the row has no code or name set.
				list.add(time2);
			}
		}
		return list;
	}
	
	
	/**
	 * 获得开盘时间
	 * @param context
	 * @param code_type
	 * @return
	 */
	public static String getOpen_Close_Time(Context context,short code_type){
		String info = M_codeTypeUtils.getM_codeTypeInfo(context, M_codeTypeUtils.codeTypeShortToString(code_type));
		Map<String, Object> map = M_codeTypeUtils.getM_codeTypeMap(info);
		return (String)map.get("open_close_time");
	}
	
	
	/**
	 * Merges both lists from EntityToJson.getRealMap into one map keyed by code. Prices stay raw,
	 * not divided by priceunit. Each field goes through ""+value and then Double.parseDouble, so
	 * any numeric field type becomes a double.
	 */
	public static Map<String, MyRealTime2> getMyRealtimeMap(String result){
		Map<String, MyRealTime2> map = new HashMap<String, MyRealTime2>();
		
		Map<String, Object> map_json = EntityToJson.getRealMap(result);
		List<RealDate> dates = (List<RealDate>) map_json.get("dates");
		List<RealTime2> time2s = (List<RealTime2>) map_json.get("time2s");
		if(dates!=null&&dates.size()>0){
			for(int i=0;i<dates.size();i++){
				RealDate entity = dates.get(i);
				MyRealTime2 time2 = new MyRealTime2(Double.parseDouble(""+entity.getM_lOpen()), 
				Double.parseDouble(""+entity.getM_lMaxPrice()), 
				Double.parseDouble(""+entity.getM_lMinPrice()),
				Double.parseDouble(""+entity.getM_lNewPrice()),
				""+entity.getM_lTotal(),
				""+entity.getM_nSecond());
				time2.setM_lBuyPrice(Double.parseDouble(""+entity.getM_lBuyPrice()));
				time2.setM_lSellPrice(Double.parseDouble(""+entity.getM_lSellPrice()));
				time2.setCode(entity.getM_cCode());
				time2.setM_codeType(entity.getM_cCodeType());
				time2.setM_lTotal(entity.getM_lTotal());
				time2.setM_nSecond(""+entity.getM_nSecond());
				// Entries from dates go in first, so if time2s holds the same code, its entry
				// overwrites this one.
				map.put(entity.getM_cCode(), time2);
				
			}
		}
	
		if(time2s!=null&&time2s.size()>0){
			for(int i=0;i<time2s.size();i++){
				RealTime2 realTime2 = time2s.get(i);
				MyRealTime2 time2 = new MyRealTime2(Double.parseDouble(""+realTime2.getM_lOpen()), 
						Double.parseDouble(""+realTime2.getM_lMaxPrice()), 
						Double.parseDouble(""+realTime2.getM_lMinPrice()),
						Double.parseDouble(""+realTime2.getM_lNewPrice()),
						""+realTime2.getM_lTotal(),
						""+realTime2.getM_nSecond());
				// Rows from time2s take their buy and sell from the "1" fields, while rows from
				// dates take them from the plain fields.
				time2.setM_lBuyPrice(Double.parseDouble(""+realTime2.getM_lBuyPrice1()));
				time2.setM_lSellPrice(Double.parseDouble(""+realTime2.getM_lSellPrice1()));
				time2.setCode(realTime2.getM_cCode());
				time2.setM_codeType(realTime2.getM_cCodeType());
				time2.setM_lTotal(""+realTime2.getM_lTotal());
				time2.setM_nSecond(""+realTime2.getM_nSecond());
				map.put(realTime2.getM_cCode(), time2);
			}
		}
		
		return map;
	}
	
	
	
	/**
	 * For each row whose code has an entry in the map, open, new, high and low are all set to
	 * 12.0. Other rows are left as they are, and the same list is returned.
	 */
	public static List<MyRealTime2> savaMyRealtime1(List<MyRealTime2> list,Map<String, MyRealTime2> map){
		
		for(int i=0;i<list.size();i++){
			MyRealTime2 time = list.get(i);
			MyRealTime2 time2 = map.get(time.getCode());
			if(time2!=null){
				Double.parseDouble(time.getPriceunit()+"");
				Double priceunitd = 12.0;
				time.setM_lOpen(priceunitd);
				time.setM_lNewPrice(priceunitd);
				time.setM_lMaxPrice(priceunitd);
				time.setM_lMinPrice(priceunitd);
			}
			
		}
		return list;
	}
	
	/**
	 * 用map中的行情除以priceunit后写入list
	 * @param list
	 * @param map
	 * @return
	 */
	public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> list,Map<String, MyRealTime2> map){
		
		for(int i=0;i<list.size();i++){
			MyRealTime2 time = list.get(i);
			MyRealTime2 time2 = map.get(time.getCode());
			if(time2!=null){
				Double priceunitd 	 =  Double.parseDouble(time.getPriceunit()+"");
				time.setM_lOpen(time2.getM_lOpen()/priceunitd);
				time.setM_lNewPrice(time2.getM_lNewPrice()/priceunitd);
				time.setM_lMaxPrice(time2.getM_lMaxPrice()/priceunitd);
				time.setM_lMinPrice(time2.getM_lMinPrice()/priceunitd);
				time.setM_codeType(time2.getM_codeType());
				time.setM_lTotal(time2.getM_lTotal());
				time.setM_nSecond(time2.getM_nSecond());
			}
			
		}
		return list;
	}
	
	
	/**
	 * 设置最新价
	 * @param map
	 * @param time2s
	 * @return
	 */
	public static List<MyRealTime2> setMyRealTime2sPrice(Map<String, String> map,List<MyRealTime2> time2s){
		
		for(int i=0;i<time2s.size();i++){
			MyRealTime2 entity = time2s.get(i);		
			String newPrice = map.get(entity.getCode());
			if(newPrice!=null&&!"".equals(newPrice)){
				entity.setM_lNewPrice(Double.parseDouble(newPrice));
			}	
		}
		return time2s;
	}
	
	
	
	

	/**
	 * 用最新价除以priceunit设置m_lPreClose1
	 * @param context
	 * @param map
	 * @param time2s
	 * @return
	 */
	public static List<MyRealTime2>  setmyRealTime2s(Context context,
			Map<String, String> map, List<MyRealTime2> time2s) {

		for (int i = 0; i < time2s.size(); i++) {

			MyRealTime2 entity = time2s.get(i);
			double priceunit = getPriceunit(context, entity.getM_codeType());
			String newPrice = map.get(entity.getCode());
			if (newPrice != null && !"".equals(newPrice)) {
				double newpriceDouble = Double.parseDouble(newPrice);
				entity.setM_lPreClose1(newpriceDouble/priceunit);
			}
		}
		return time2s;
	}


	
	/**
	 * 根据m_codeType 获取pricunit 
	 * @param context
	 * @param m_codeType
	 * @return priceunt
	 */
	public static double getPriceunit(Context context,short m_codeType){
		double priceunt = 1000;
		String m_code = M_codeTypeUtils.codeTypeShortToString(m_codeType);
		String info = M_codeTypeUtils.getM_codeTypeInfo(context,
				m_code);
		Map<String, Object> infoMap = M_codeTypeUtils.getM_codeTypeMap(info);
		String pricunt = (String) infoMap.get("priceunit");
		if(pricunt!=null){
			priceunt = Double.parseDouble(pricunt);
		}
		
		return priceunt;
	}
	
	/**
	 * 获得最新的realtime
	 * @param result
	 * @return
	 */
	public static Map<String, String> getNewRealtime(String result){
		Map<String, String> map = new HashMap<String, String>();
		
		Map<String, Object> map_json = EntityToJson.getRealMap(result);
		List<RealDate> dates = (List<RealDate>) map_json.get("dates");
		List<RealTime2> time2s = (List<RealTime2>) map_json.get("time2s");
		if(dates!=null){
			for(int i=0;i<dates.size();i++){
				map.put(dates.get(i).getM_cCode(), dates.get(i).getM_lNewPrice()+"");
			}
		}
		
		if(time2s!=null){
			for(int i=0;i<time2s.size();i++){
				map.put(time2s.get(i).getM_cCode(), time2s.get(i).getM_lNewPrice()+"");
				
			}
		}
		return map;
	}
	
}
