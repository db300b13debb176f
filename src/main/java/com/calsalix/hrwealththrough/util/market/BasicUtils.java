/*
 * Static helpers for the market screens: they parse and format quote times and prices, size views
 * from the screen, and throttle repeated taps. The time helpers cut fixed character positions out
 * of the strings they are given, so inputs must follow that layout or substring and parse throw.
 * The four double-click guards share one static timestamp, so a tap accepted by any of them starts
 * the window for all of them. getList sorts prices ascending, which getMax and getMin rely on when
 * they read the ends of the list.
 */
package com.calsalix.hrwealththrough.util.market;

import android.app.Activity;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BasicUtils {

	/**
	 * 给ListView动态设置高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh from the adapter and measured with unspecified width and height,
		// so the total is the sum of the rows' natural heights.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds count-1 dividers, none for an empty adapter.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 获取屏幕宽度
	 * 
	 */
	public static final int getWindowsWidth(Activity activity) {
		// Fills the metrics from the activity's default display; widthPixels is in physical
		// pixels.
		DisplayMetrics dm = new DisplayMetrics();
		// 获取窗口对象
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取宽度
		return dm.widthPixels;
	}

	/**
	 * 实时行情 时间戳转换
	 * 
	 * @param timeString
	 * @return
	 */
	public static String TimeStamp2Date(String timeString) {
		// The input is Unix seconds; multiplying by 1000 gives the milliseconds Date expects, and
		// the clock time is shown in the device's default time zone. Non-numeric text throws
		// NumberFormatException.
		Long timestamp = Long.parseLong(timeString) * 1000;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String date = format.format(new Date(timestamp));
		return date;
	}

	/**
	 * 实时行情
	 * 截取时间
	 * @param time
	 * @return
	 */
	public static String getTimeSrtring(String time) {
		String hour = "";
		String minute = "";
		int length = time.length();
		// Only the last four characters are used, as HHmm; a string shorter than four characters
		// throws.
		String s = time.substring(length - 4, length);
		hour = s.substring(0, 2);
		minute = s.substring(2);
		StringBuffer buffer = new StringBuffer();
		buffer.append(hour);
		buffer.append(":");
		buffer.append(minute);
		return buffer.toString();
	}

	/**
	 * 期货时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static String getSystemTimeSrtring(String time) {
		String hour = "";
		String minute = "";
		int length = time.length();
		String s = time.substring(length - 4, length);
		// Takes the last four characters as HHmm, so "0930" becomes "09:30".
		hour = s.substring(0, 2);
		minute = s.substring(2);
		StringBuffer buffer = new StringBuffer();
		buffer.append(hour);
		buffer.append(":");
		buffer.append(minute);
		return buffer.toString();
	}

	/**
	 * 获取时间戳
	 * 
	 * @return
	 */

	public static String getSystemTimes() {
		Long nowTime = System.currentTimeMillis();
		// currentTimeMillis currently has 13 digits, so the first 10 are the whole seconds.
		String timestamp = String.valueOf(nowTime).substring(0, 10);
		return timestamp;
	}

	/**
	 * 图形分时还是五日分时
	 * 
	 * @param time
	 * @return
	 */
	public static String getFenshi(String time) {
		// Reads characters 1-3 and 13-15 as minute counts and divides each by 60 with integer
		// division, so 540 and 900 give "9" and "15", joined as "915" with no separator.
		String start = time.substring(1, 4);
		String end = time.substring(13, 16);
		int kaipan = Integer.parseInt(start);
		int shoupan = Integer.parseInt(end);
		int kai = kaipan / 60;
		int shou = shoupan / 60;

		String xStart = new StringBuilder(String.valueOf(kai)).toString();
		String xEnd = new StringBuilder(String.valueOf(shou)).toString();
		StringBuffer buffer = new StringBuffer();
		buffer.append(xStart);
		buffer.append(xEnd);
		return buffer.toString();
	}

	/**
	 * 获取分钟数
	 * 
	 * @param time
	 * @return
	 */

	public static int getMinutes(String time) {

		String hourTens = time.substring(0, 1);
		String hourUnits = time.substring(1, 2);
		String minuteTens = time.substring(3, 4);
		String minuteUnits = time.substring(4, 5);
		// Reads "HH:mm" digit by digit, skipping the colon at index 2, so "09:30" gives 0*600 +
		// 9*60 + 3*10 + 0 = 570.
		int minutes = (Integer.parseInt(hourTens) * 10) * 60
				+ Integer.parseInt(hourUnits) * 60 + (Integer.parseInt(minuteTens) * 10)
				+ Integer.parseInt(minuteUnits);
		return minutes;

	}

	public static int getSystemMinutes(String time) {
		String hourTens = time.substring(0, 1);
		String hourUnits = time.substring(1, 2);
		String minuteTens = time.substring(3, 4);
		// Same layout, but the last minute digit is ignored, which rounds down to ten minutes:
		// "09:35" gives 540 + 30 = 570.
		int minutes = (Integer.parseInt(hourTens) * 10) * 60
				+ Integer.parseInt(hourUnits) * 60 + (Integer.parseInt(minuteTens) * 10);
		return minutes;
	}

	/**
	 * 将毫秒数转化成03:25
	 * 
	 * @param milliSecondTime
	 * @return
	 */
	public static String calculatTime(int milliSecondTime) {

		// Whole hours are taken first, then whole minutes from the remainder, so 12,300,000 ms
		// gives 3 hours and 25 minutes, printed "03:25"; seconds are dropped.
		int hour = milliSecondTime / (1000 * 60 * 60);

		int minute = (milliSecondTime - 1000 * 60 * 60 * hour) / (1000 * 60);

		if (minute >= 60) {
			minute %= 60;
			hour += minute / 60;
		}
		String sh;
		String sm;
		sh = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
		sm = minute < 10 ? "0" + String.valueOf(minute) : String
				.valueOf(minute);
		return new StringBuilder(String.valueOf(sh)).append(":").append(sm)
				.toString();
	}

	/**
	 * 开收盘时间显示
	 * 
	 * @param time
	 * @return
	 */
	public static int getkaishouTimes(String time) {
		String time1 = time.substring(1, 4); // 获取开盘时间
		String time2 = time.substring(5, 9); // 闭盘时间
		String time3 = time.substring(11, 12); // 开盘时间
		String time4 = time.substring(13, 16); // 闭盘时间

		// Adds two differences: the digits at 5-8 minus those at 1-3, plus the digits at 13-15
		// minus the single digit at 11.
		int minutes = (Integer.parseInt(time2) - Integer.parseInt(time1))
				+ (Integer.parseInt(time4) - Integer.parseInt(time3));
		return minutes;

	}

	public static int getkaipanTimes(String time) {

		int minutes = 0;
		int timeLength = time.length();
		// An empty string skips parsing and yields 0; otherwise the three characters that end 27
		// from the end are parsed, so inputs shorter than 30 characters throw.
		if (timeLength > 0 && !"".equals(timeLength)) {
			String text = time.substring(timeLength - 30, timeLength - 27); // 开盘时间
			minutes = Integer.parseInt(text);
		}

		return minutes;
	}

	public static int getshoupanTimes(String time) {
		String time1 = time.substring(13, 16); // 收盘时间
		int minutes = Integer.parseInt(time1);
		return minutes;

	}

	/**
	 * 详情七: 持仓回本输入时间使用
	 * 
	 * @param time
	 * @return
	 */
	public static String getMydetailed(String time) {
		String Year = "";
		String Month = "";
		String Day = "";
		int length = time.length();
		// Empty input yields null. The last four characters become month and day and everything
		// before them the year, so "12345678" gives "1234/56/78".
		if (length == 0) {
			return null;
		} else {
			Year = time.substring(0, length - 4);
			Month = time.substring(length - 4, length - 2);
			Day = time.substring(length - 2, length);
			StringBuffer buffer = new StringBuffer();
			buffer.append(Year);
			buffer.append("/");
			buffer.append(Month);
			buffer.append("/");
			buffer.append(Day);
			return buffer.toString();
		}
	}

	/**
	 * 五日行情小标的下方时间显示
	 * 
	 * @param time
	 * @return
	 */
	public static String getFiveAndOther(String time) {
		String hour = "";
		String minute = "";
		int length = time.length();
		// Inputs under nine characters yield null; longer ones use their last four characters as
		// HH:mm.
		if (length < 9) {
			return null;
		} else {
			hour = time.substring(length - 4, length - 2);
			minute = time.substring(length - 2, length);
			StringBuffer buffer = new StringBuffer();
			buffer.append(hour);
			buffer.append(":");
			buffer.append(minute);
			return buffer.toString();
		}
	}

	/**
	 * Millisecond time of the last tap accepted by any of the four guards below; it starts at 0,
	 * so the first tap is never treated as fast.
	 */
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {// 抽屉点击
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A repeat within 500 ms returns true without updating lastClickTime, so the window keeps
		// running from the last accepted tap; a zero or negative gap counts as a new tap.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean addFastDoubleClick() {// 期货报价点击+提醒
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Same rule and the same 500 ms window as isFastDoubleClick, on the shared timestamp.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean myisFastDoubleClick() {//我的行情点击
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Same guard with a 900 ms window.
		if (0 < timeD && timeD < 900) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public static boolean TmyisFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Same guard with a 1700 ms window.
		if (0 < timeD && timeD < 1700) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	
	
	

	/**
	 * 行情数据的格式转换
	 * 
	 * @param values
	 * @return
	 */
	public static String getpriceFormat(double values) {
		String pattern = "0.00";
		DecimalFormat df = new DecimalFormat(pattern);
		// The double goes through its decimal text into BigDecimal, so rounding acts on the
		// printed digits; DecimalFormat rounds half-even, so 2.345 gives "2.34" and 2.355 gives
		// "2.36".
		String value = new StringBuilder(String.valueOf(values)).toString();
		BigDecimal bigDecimal = new BigDecimal(value);
		String newValues = df.format(bigDecimal);
		return newValues;

	}
	
	
	public  static String getSystemTime(){
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		// The fields are appended without zero padding, so month 3, day 5, hour 9, minute 7 prints
		// "3-5 9:7".
		int month=t.month+1; // Time.month 从0开始
		int date=t.monthDay;
		int hour=t.hour; // 0-23
		int minute=t.minute;
		StringBuffer buffer = new StringBuffer();
		buffer.append(month);
		buffer.append("-");
		buffer.append(date);
		buffer.append(" ");
		buffer.append(hour);
		buffer.append(":");
		buffer.append(minute);
		return buffer.toString();
		
	}
	
	public static void formatDot(CharSequence s,EditText et){
		
		String ss=s.toString();

    	// Text with more than two digits after the dot is cut to two, e.g. "1.234" becomes "1.23";
    	// the checks below then see the cut value.
    	if(ss.contains(".")){
    		if(ss.length()-1-ss.indexOf(".") > 2){
    			ss = ss.substring(0,ss.indexOf(".")+3);
    			et.setText(ss);
    			et.setSelection(ss.length());
    		}
    	}
    	// A lone "." becomes "0.", with the cursor moved to the end.
    	if(ss.trim().substring(0).equals(".")){
    		ss = "0" + ss;
    		et.setText(ss);
    		et.setSelection(ss.length());
    	}
    	// A leading zero followed by anything but a dot collapses to "0", e.g. "05" becomes "0",
    	// with the cursor put after it.
    	if(ss.startsWith("0")&&ss.trim().length()>1){
    		if(!ss.substring(1, 2).equals(".")){
    			et.setText(ss.substring(0, 1));
    			et.setSelection(1);
    			return;
    		}
		}
	}
	
	
	/**
	 * 取出最新价并升序排列
	 * @param TimesList
	 * @return
	 */
	
	
	public static List<Double> getList(List<TimeShare> TimesList){
		
		List<Double> listnewValues=new ArrayList<Double>();
		for (int i = 0; i < TimesList.size(); i++) {
    		// Each price goes through its string form back to a Double; the sort below then orders
    		// them ascending, one entry per element of TimesList.
    		Double m_lNewPrice = Double.parseDouble(new StringBuilder(String.valueOf(TimesList.get(i).getM_lNewPrice())).toString());
    		listnewValues.add(m_lNewPrice);
		}
		Collections.sort(listnewValues);
		return listnewValues;
		
	}
	/**
	 * 获取数组最大值
	 * @param newValuesList
	 * @return
	 */
	public static double getMax(List<Double> newValuesList){
		// Returns the last element; after getList's ascending sort that is the largest price.
		// An empty list throws.
		double maxs=newValuesList.get(newValuesList.size()-1);
		return maxs;
	}
	/**
	 * 获取数组最小值
	 * @param newValuesMin
	 * @return
	 */
	public static double getMin(List<Double> newValuesMin){
		// Returns index 0; after an ascending sort that is the smallest. An empty list throws.
		double mins=newValuesMin.get(0);
		return mins;
	}
	
	/**
	 * 竖排期货个股横排时间显示自由度
	 * @return
	 */
	public static int getZhuTuiTime(String time){
		int mytime=1;
		// Null, empty, blank or the text "null" keep the default 1; otherwise the number is
		// divided by 60, so "300" gives 5. Non-numeric text throws.
		if (time != null && !time.isEmpty()&&time.trim().length()>0&&!"".equals(time)&&!"null".equals(time)) {
			mytime = Integer.parseInt(time);
			mytime = mytime / 60;
			Log.i("Test", "时间========="+mytime);
		}
		
		
		return mytime;
	}
	
	
	/**
	 * Holds the last result of getpriceFormatfour; each call overwrites it.
	 */
	private static String vlaueString;
	
   
	   /**
	    * 行情数据小数点划分
	    * @param vlaue
	    * @return
	    */
		public static String getpriceFormatfour(double vlaue) {
			// Decimal places shrink as the value grows: four below 10, three below 100, two below
			// 1000, one from 1000 up. For example, 5.1 gives "5.1000", 56.25 gives "56.250" and
			// 12345.67 gives "12345.7"; any negative value falls into the first band.
			if (vlaue < 10) {
				String pattern = "#0.0000";
				java.text.DecimalFormat formatter = new java.text.DecimalFormat();
				formatter.applyPattern(pattern);
				vlaueString = formatter.format(vlaue);
			} else if (vlaue < 100) {
				String pattern = "#0.000";
				java.text.DecimalFormat formatter = new java.text.DecimalFormat();
				formatter.applyPattern(pattern);
				vlaueString = formatter.format(vlaue);
			} else if (vlaue < 1000) {
				String pattern = "#0.00";
				java.text.DecimalFormat formatter = new java.text.DecimalFormat();
				formatter.applyPattern(pattern);
				vlaueString = formatter.format(vlaue);
			} else if (vlaue < 10000) {
				String pattern = "#0.0";
				java.text.DecimalFormat formatter = new java.text.DecimalFormat();
				formatter.applyPattern(pattern);
				vlaueString = formatter.format(vlaue);
			} else {
				String pattern = "#0.0";
				java.text.DecimalFormat formatter = new java.text.DecimalFormat();
				formatter.applyPattern(pattern);
				vlaueString = formatter.format(vlaue);
			}
			return vlaueString;
		}
	
}
