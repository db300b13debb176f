/*
 * Merges the latest quotes from MarketUtil's map for a type into quote objects, matching them by
 * contract code, and rescales raw prices by a unit. The merging methods change the given objects
 * in place and return them; an object whose code is not in the map is left unchanged. The two
 * scaling methods differ only in the DoubleUtil formatter they round through.
 */
package com.calsalix.hrwealththrough.util.market;

import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.util.DoubleUtil;

import java.util.List;
import java.util.Map;

public class DetailsUtils {

	/**
	 * 添加自选实现局部 取得当前数据 相同合约的数据
	 * 
	 * @param type
	 * @param items
	 * @return
	 */
	public static List<MyRealTime2> saveDateToMyRealTime2(String type,
			List<MyRealTime2> items) {

		// The map for this type is fetched once per call and then read by code for each item.
		Map<String, MyRealTime2> itemsMap = MarketUtil
				.getMyRealtimeMap(type);

		for (int i = 0; i < items.size(); i++) {
			MyRealTime2 myRealTime = items.get(i);

			// Null entries are skipped and stay in the list.
			if (myRealTime != null) {
				MyRealTime2 time2 = itemsMap.get(myRealTime.getCode());
				if (time2 != null) {
					myRealTime.setM_lOpen(time2.getM_lOpen());
					myRealTime.setM_lBuyPrice(time2.getM_lBuyPrice());
					myRealTime.setM_lMaxPrice(time2.getM_lMaxPrice());
					myRealTime.setM_lMinPrice(time2.getM_lMinPrice());
					myRealTime.setM_lNewPrice(time2.getM_lNewPrice());
					myRealTime.setM_lSellPrice(time2.getM_lSellPrice());
				}

			}

		}
		return items;
	}

	/**
	 * 添加自选实现局部 取得当前数据 相同合约的数据
	 * 
	 * @param type
	 * @param items
	 * @return
	 */
	public static MyRealTime2 saveDateToMyRealTime22(String type,
			MyRealTime2 items) {

		Map<String, MyRealTime2> itemsMap = MarketUtil
				.getMyRealtimeMap(type);

		if (items != null) {

			MyRealTime2 time2 = itemsMap.get(items.getCode());
			if (time2 != null) {
				items.setM_lOpen(time2.getM_lOpen());
				items.setM_lBuyPrice(time2.getM_lBuyPrice());
				items.setM_lMaxPrice(time2.getM_lMaxPrice());
				items.setM_lMinPrice(time2.getM_lMinPrice());
				items.setM_lNewPrice(time2.getM_lNewPrice());
				items.setM_lSellPrice(time2.getM_lSellPrice());
				// Unlike the list version, this one also copies the total and the seconds field.
				items.setM_lTotal(time2.getM_lTotal());
				items.setM_nSecond(time2.getM_nSecond());
			}

		}

		return items;
	}

	public static MyRealTime2 saveDateToMyRealTime22(String type, String code) {
		Map<String, MyRealTime2> itemsMap = MarketUtil
				.getMyRealtimeMap(type);
		// Returns null when the code is not in the map.
		return itemsMap.get(code);

	}

	public static MyRealTime2 saveDateToMyRealTime22(MyRealTime2 f, double unit) {

		// Scaling runs only when max, min, new and open are all set; otherwise f comes back
		// untouched. Each price is divided by unit, passed through DoubleUtil as text and parsed
		// back, e.g. 12345 with unit 100 is 123.45 before formatting.
		if (f.getM_lMaxPrice() != null && f.getM_lMinPrice() != null
				&& f.getM_lNewPrice() != null && f.getM_lOpen() != null) {

			f.setM_lBuyPrice(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lBuyPrice() / unit)));
			f.setM_lMaxPrice(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lMaxPrice() / unit)));
			f.setM_lMinPrice(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lMinPrice() / unit)));
			f.setM_lNewPrice(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lNewPrice() / unit)));
			f.setM_lOpen(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lOpen() / unit)));
			f.setM_lSellPrice(Double.parseDouble(DoubleUtil
					.getDoubleToString(f.getM_lSellPrice() / unit)));

		}
		return f;
	}
	
	
	public static MyRealTime2 saveDateToMyRealTime22waihui(MyRealTime2 f, double unit) {

		if (f.getM_lMaxPrice() != null && f.getM_lMinPrice() != null
				&& f.getM_lNewPrice() != null && f.getM_lOpen() != null) {

			// Same scaling and guard, with the rounding done through getDoubleToStringFour
			// instead.
			f.setM_lBuyPrice(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lBuyPrice() / unit)));
			f.setM_lMaxPrice(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lMaxPrice() / unit)));
			f.setM_lMinPrice(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lMinPrice() / unit)));
			f.setM_lNewPrice(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lNewPrice() / unit)));
			f.setM_lOpen(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lOpen() / unit)));
			f.setM_lSellPrice(Double.parseDouble(DoubleUtil
					.getDoubleToStringFour(f.getM_lSellPrice() / unit)));

		}
		return f;
	}
}
