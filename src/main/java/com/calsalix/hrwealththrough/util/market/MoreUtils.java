/*
 * Builds the rows for all contracts of one code type and fills in their prices. getCodeEntity
 * reads the type's contract list and stamps each entry with the type's short code.
 * setCodEntityToMoreTypeEntity copies those entries into MoreTypeEntity rows, and
 * setCodeEntityToMoreTypeEntitys marks the rows whose code is already in a watch-list. Prices come
 * as a code-to-newest-price map from getMoreRealtime. setNewPricesToMoreEntity divides them by
 * priceunit as it copies them, while setNewPriceToMoreEntity writes them raw for upsetpDouble to
 * divide afterward. Applying both paths to the same rows would divide twice.
 */
package com.calsalix.hrwealththrough.util.market;

import android.content.Context;

import com.calsalix.hrwealththrough.entity.market.MoreTypeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreUtils {

	
	
	
	/**
	 * 获得该类型下的所有合约
	 */
	public static List<CodeEntity> getCodeEntity(String code_type,Context context){
		
		// Returned empty when the type map is null. Otherwise the type's own list is returned, and
		// its entries have their type set in place.
		List<CodeEntity> list = new ArrayList<CodeEntity>();
		
		String info = M_codeTypeUtils.getM_codeTypeInfo(context, code_type);
	    Map<String, Object> codeTypeMap = M_codeTypeUtils.getM_codeTypeMap(info);
	    if(codeTypeMap!=null){
	    	list = (List<CodeEntity>) codeTypeMap.get("list");
	    }
	    
	    for(int i=0;i<list.size();i++){
	    	CodeEntity entity = list.get(i);
	    	entity.setM_code_type(M_codeTypeUtils.codeTypeStringToShort(code_type));
	    }
	    
		return list;		
		
	}
	
	/**
	 * 获得pricunit
	 * @param context
	 * @param m_codeType
	 * @return
	 */
	public static double getPriceunit(Context context,short m_codeType){
		// Falls back to 1000 when the type's info has no "priceunit" value.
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
	 * 把codeEntities转换为MoreTypeEntity并加入moreTypeEntities
	 * @param codeEntities
	 * @param moreTypeEntities
	 * @return
	 */
	public static List<MoreTypeEntity> setCodEntityToMoreTypeEntity(List<CodeEntity> codeEntities,List<MoreTypeEntity> moreTypeEntities){
		if(codeEntities!=null&&codeEntities.size()>0){
			for(int i=0;i<codeEntities.size();i++){
				CodeEntity entity = codeEntities.get(i);
				MoreTypeEntity entity2 = new MoreTypeEntity();
				entity2.setCode(entity.getCode());
				entity2.setName(entity.getName());
				entity2.setM_code_type(entity.getM_code_type());
				// Double.parseDouble throws if the previous-close string is null or not a number.
				entity2.setPreclose(Double.parseDouble(entity.getPreclose()));
				moreTypeEntities.add(entity2);
			}
			return moreTypeEntities;
		}else{
			return moreTypeEntities;
		} 
	}
	
	/**
	 * 已在codeEntities中的合约标记为已添加
	 * @param moreTypeEntities
	 * @param codeEntities
	 * @return
	 */
	public static List<MoreTypeEntity> setCodeEntityToMoreTypeEntitys(List<MoreTypeEntity> moreTypeEntities,List<CodeEntity> codeEntities){
		
		// Each watch-list code sets isAdd to 1 on the first row with the same code. Rows that
		// match nothing keep their current isAdd value.
		if(codeEntities!=null){
			for(int i=0;i<codeEntities.size();i++){
				CodeEntity codeEntity = codeEntities.get(i);
				for(int j=0;j<moreTypeEntities.size();j++){
					MoreTypeEntity moreTypeEntity = moreTypeEntities.get(j);
					if(codeEntity.getCode().equals(moreTypeEntity.getCode())){
						moreTypeEntity.setIsAdd(1);
						break;
					}
				}
			}
		}
		return moreTypeEntities;
		
	}
	
	
	
	/**
	 * 获得最新的realtime map
	 * @param result
	 * @return
	 */
	public static Map<String, String> getMoreRealtime(String result){
		// Maps each code to its newest raw price as a string. Entries from time2s overwrite
		// entries from dates that share a code.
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
	
	/**
	 * 用最新价除以priceunit设置m_lNewPrice
	 * @param context
	 * @param map
	 * @param moreTypeEntities
	 * @return
	 */
	public static List<MoreTypeEntity> setNewPricesToMoreEntity(Context context,Map<String, String> map, List<MoreTypeEntity> moreTypeEntities) {

		// Each row looks up its own priceunit, so rows of different types in one list are divided
		// correctly.
		for (int i = 0; i < moreTypeEntities.size(); i++) {

			MoreTypeEntity entity = moreTypeEntities.get(i);
			double priceunit = getPriceunit(context, entity.getM_code_type());
			String newPrice = map.get(entity.getCode());
			if (newPrice != null && !"".equals(newPrice)) {
				double newpriceDouble = Double.parseDouble(newPrice);
				entity.setM_lNewPrice(newpriceDouble/priceunit);
			}
		}
		return moreTypeEntities;
	}
	
	/**
	 * 设置list中的m_lNewPrice
	 * @param map
	 * @param moreTypeEntities
	 * @return
	 */
	public static List<MoreTypeEntity> setNewPriceToMoreEntity(Map<String, String> map,List<MoreTypeEntity> moreTypeEntities){
		
		// Writes raw prices, which are expected to go through upsetpDouble next.
		for(int i=0;i<moreTypeEntities.size();i++){
			MoreTypeEntity moreTypeEntity = moreTypeEntities.get(i);
			String newPrice = map.get(moreTypeEntity.getCode());
			if(newPrice!=null&&!"".equals(newPrice)){
				moreTypeEntity.setM_lNewPrice(Double.parseDouble(newPrice));
			}
			
		}
		
		return moreTypeEntities;
	}
	
	/**
	 *  m_lNewPrice除以priceunit
	 * @param list
	 * @param m_code_type
	 * @return
	 */
	public static List<MoreTypeEntity> upsetpDouble(Context context,List<MoreTypeEntity> list,short m_code_type){
		
		// One priceunit, taken from the given type, is applied to every row. Each call divides the
		// current new price again, including rows that received no fresh price.
		double pricunt = getPriceunit(context, m_code_type);
		for(int i=0;i<list.size();i++){
			MoreTypeEntity entity = list.get(i);
			entity.setM_lNewPrice(entity.getM_lNewPrice()/pricunt);
		}
		
		return list;
	}
	
	
	public static List<MoreTypeEntity> upsetpDouble2(Context context,List<MoreTypeEntity> list){
		// All rows use the first row's type for priceunit. An empty list is returned without any
		// lookup. Example: a previous close of 5230 with priceunit 1000 becomes 5.23.
		if(list.size()>0){
			double pricunt = getPriceunit(context, list.get(0).getM_code_type());
			for (int i = 0; i < list.size(); i++) {
				MoreTypeEntity entity = list.get(i);
				entity.setPreclose(entity.getPreclose() / pricunt);
			}
			return list;
		}else {
			return list;
		}
		
	}
}
