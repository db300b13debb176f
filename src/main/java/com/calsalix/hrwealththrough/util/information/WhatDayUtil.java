/*
 * Formats and parses dates with the Chinese locale and derives day headings, hour:minute text and
 * the weekday number from server timestamps. Parse failures become null and a null date formats as
 * "", so the display methods return "" for bad input instead of throwing.
 */
package com.calsalix.hrwealththrough.util.information;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间的格式化与解析（服务端时间格式为 "yyyy-MM-dd HH:mm:ss"）
 */
public class WhatDayUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间，按 pattern 格式化
	 */
	public static String getDate(String pattern) {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe, so these
		// methods can be called from any thread.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * 按 pattern 解析时间字符串，解析不了返回 null
	 */
	public static Date parseDate(String pattern, String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			// A bad string gives null, which formatDate turns into "" for the display methods.
			return null;
		}
	}

	/**
	 * 按 pattern 格式化时间，null 为 ""
	 */
	public static String formatDate(String pattern, Date date) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 按 pattern 格式化时间戳（秒）
	 */
	public static String getDateString(String pattern, long time) {
		// The time is in seconds and is multiplied by 1000 for Date, which expects milliseconds.
		return formatDate(pattern, new Date(time * 1000));
	}

	/**
	 * 两个时间是否在同一天
	 */
	public static boolean isSameDay(String date1, String date2) {
		// Two unparseable strings both become "" and so count as the same day.
		return formatDate("yyyy-MM-dd", parseDate(PATTERN, date1)).equals(
				formatDate("yyyy-MM-dd", parseDate(PATTERN, date2)));
	}

	/**
	 * 快讯列表的日期标题，如 "2015年12月01日 星期二"
	 */
	public static String getDayHeading(String updateTime) {
		return formatDate("yyyy年MM月dd日 EEEE", parseDate(PATTERN, updateTime));
	}

	/**
	 * 时:分
	 */
	public static String getHourMinute(String updateTime) {
		return formatDate("HH:mm", parseDate(PATTERN, updateTime));
	}

	/**
	 * 今天是星期几："1".."7"，星期一为 "1"
	 */
	public static String getWeek() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);// 星期日为 1
		// Shifts Sunday = 1 to Monday = 1: Sunday 1 gives (6 % 7) + 1 = 7, Monday 2 gives (7 % 7)
		// + 1 = 1.
		return String.valueOf((dayOfWeek + 5) % 7 + 1);
	}
}
