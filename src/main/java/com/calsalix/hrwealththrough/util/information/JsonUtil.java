/*
 * Parses JSON text from the information APIs into entity lists or single entities using fastjson.
 * List methods share one helper that turns any parse error into null; the high-importance calendar
 * method builds on the calendar list and returns an empty list instead. No method throws for
 * malformed input.
 */
package com.calsalix.hrwealththrough.util.information;

import com.alibaba.fastjson.JSON;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.entity.information.FlashList;
import com.calsalix.hrwealththrough.entity.information.Flash_News;
import com.calsalix.hrwealththrough.entity.information.Important_News;
import com.calsalix.hrwealththrough.entity.information.News_List;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: JsonUtil
 * @Description: 解析资讯接口返回的Json串（列表为Json数组，正文为Json对象）
 * 
 */
public class JsonUtil {

	/** 财经日历重要程度：高 */
	private static final String IMPORTANCE_HIGH = "3";

	/**
	 * @Title: getFlashList
	 * @Description: 快讯列表
	 * @param str
	 *            json串
	 * @return 解析失败返回null，空数组返回空集合
	 */
	public static List<FlashList> getFlashList(String str) {
		return getList(str, FlashList.class);
	}

	/**
	 * @Title: getNewsList
	 * @Description: 新闻列表
	 */
	public static List<News_List> getNewsList(String str) {
		return getList(str, News_List.class);
	}

	/**
	 * @Title: getImportantList
	 * @Description: 要闻列表（新闻和财经数据）
	 */
	public static List<Important_News> getImportantList(String str) {
		return getList(str, Important_News.class);
	}

	/**
	 * @Title: getCalendarList
	 * @Description: 财经日历列表
	 */
	public static List<Calendar_News> getCalendarList(String str) {
		return getList(str, Calendar_News.class);
	}

	/**
	 * @Title: getImportanceCalendarList
	 * @Description: 财经日历中重要程度高的条目，解析失败时为空集合
	 */
	public static List<Calendar_News> getImportanceCalendarList(String str) {
		// The result list is created first, so a failed parse returns it empty.
		List<Calendar_News> list = new ArrayList<Calendar_News>();
		List<Calendar_News> calendars = getCalendarList(str);
		if (calendars != null) {
			for (Calendar_News calendar : calendars) {
				// Compared as text, so only the exact string "3" counts as high; a numeric 3
				// written as "3.0" does not match.
				if (IMPORTANCE_HIGH.equals(calendar.getFinance_Importance())) {
					list.add(calendar);
				}
			}
		}
		return list;
	}

	/**
	 * @Title: getFlashNews
	 * @Description: 新闻正文
	 * @return 解析失败返回null
	 */
	public static Flash_News getFlashNews(String str) {
		try {
			return JSON.parseObject(str, Flash_News.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Shared by all list methods, so they all return null on error and an empty list for an empty
	 * array.
	 */
	private static <T> List<T> getList(String str, Class<T> clazz) {
		try {
			return JSON.parseArray(str, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
