/*
 * Shows a list of Calendar_News entries for one day of the current week. onActivityCreated reads
 * today's date and week number, binds the views, marks today's column and calls getData. Online,
 * getData requests the list for time_nyr through CalendarController. Offline, it parses the JSON
 * cached under "Calendar_Whole_json". Replies arrive on handler as what 0 for a normal load or 1
 * for pull-to-refresh, and good ones rebuild the adapter and store the JSON and a timestamp under
 * "Calendar_whole". onResume reloads on later resumes when data is missing or the timestamp check
 * passes. Tapping a day moves time_nyr to that date and loads again.
 */
package com.calsalix.hrwealththrough.view.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.information.CalendarAdapter;
import com.calsalix.hrwealththrough.controller.information.CalendarController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.view.information.XListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends Fragment implements View.OnClickListener {

	/**
	 * Held across onCreateView calls so the layout is inflated once and reused when the fragment's
	 * view is recreated.
	 */
	private View view;
	private XListView lv_calendar;
	private FrameLayout fl_fragmen;
	private CalendarAdapter adapter;

	private LinearLayout monday_linearLayout, tuesday_linearLayout,
			wednesday_linearLayout, thursday_linearLayout, friday_linearLayout,
			saturday_linearLayout, sunday_linearLayout;

	private TextView monday_text, tuesday_text, wednesday_text, thursday_text,
			friday_text, saturday_text, sunday_text;

	private ImageView monday_icon, tuesday_icon, wednesday_icon, thursday_icon,
			friday_icon, saturday_icon, sunday_icon;
	/**
	 * Null until a reply or the cache parses; onResume treats null as "no data".
	 */
	private List<Calendar_News> calendars;

	/**
	 * time_nyr is the yyyy-MM-dd date sent with each request; time_week is matched against the day
	 * labels and parsed as an int in onClick; filter is passed unchanged with every request.
	 */
	private String time_nyr, time_week, filter = "";

	private ImageView iv_flash_nodata;
	/**
	 * False during the first onResume so it does not repeat the request getData just made; set
	 * true afterwards.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.calendar, null);
		}
		// A reused view may still sit in its old parent; detaching it avoids the "child already
		// has a parent" IllegalStateException when the new container adds it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	// 由于view需要被加载所以这边需要使用这个函数
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTime(); // 获取时间
		// 控件初始化
		initView();
		// 获取数据
		getData();

	}

	@Override
	public void onResume() {
		//非初次进入且无数据或数据超时则重新请求
		if(flag&&NetworkUtil.isNetworkConnected(getActivity())&&(calendars==null||Utils.getTimeUnix(getActivity(), "Calendar_whole",10))){
			CalendarController.getList(time_nyr, filter, handler, 0);
			// Shows the loading frame; handler case 0 hides it again.
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		//开关
		flag=true;
	}
	
	private void initView() {
		
		// getView() is non-null here because onCreateView has already returned the view.
		iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		// Paging is off, so the empty onLoadMore is never needed.
		lv_calendar.setPullLoadEnable(false);
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// 重新请求更新
					CalendarController.getList(time_nyr, filter, handler, 1);
					// 请求期间禁用下拉刷新
					lv_calendar.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查您的网络连接！");
				}
			}

			@Override
			public void onLoadMore() {

			}
		});

		// 初始化控件
		monday_text = (TextView) getView().findViewById(R.id.monday_text);
		tuesday_text = (TextView) getView().findViewById(R.id.tuesday_text);
		wednesday_text = (TextView) getView()
				.findViewById(R.id.wednesday_text);
		thursday_text = (TextView) getView().findViewById(R.id.thursday_text);
		friday_text = (TextView) getView().findViewById(R.id.friday_text);
		saturday_text = (TextView) getView().findViewById(R.id.saturday_text);
		sunday_text = (TextView) getView().findViewById(R.id.sunday_text);

		monday_icon = (ImageView) getView().findViewById(R.id.monday_icon);
		tuesday_icon = (ImageView) getView().findViewById(R.id.tuesday_icon);
		wednesday_icon = (ImageView) getView()
				.findViewById(R.id.wednesday_icon);
		thursday_icon = (ImageView) getView().findViewById(R.id.thursday_icon);
		friday_icon = (ImageView) getView().findViewById(R.id.friday_icon);
		saturday_icon = (ImageView) getView().findViewById(R.id.saturday_icon);
		sunday_icon = (ImageView) getView().findViewById(R.id.sunday_icon);

		monday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.monday_linearLayout);
		monday_linearLayout.setOnClickListener(this);

		tuesday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.tuesday_linearLayout);
		tuesday_linearLayout.setOnClickListener(this);

		wednesday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.wednesday_linearLayout);
		wednesday_linearLayout.setOnClickListener(this);

		thursday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.thursday_linearLayout);
		thursday_linearLayout.setOnClickListener(this);

		friday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.friday_linearLayout);
		friday_linearLayout.setOnClickListener(this);

		saturday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.saturday_linearLayout);
		saturday_linearLayout.setOnClickListener(this);

		sunday_linearLayout = (LinearLayout) getView().findViewById(
				R.id.sunday_linearLayout);
		sunday_linearLayout.setOnClickListener(this);

		// Relies on time_week, so getTime must run first, as in onActivityCreated.
		initViewset();
	}

	// 获取时间
	private void getTime() {
		time_nyr = WhatDayUtil.getDate("yyyy-MM-dd");
		time_week = WhatDayUtil.getWeek();
	}

	// 获取时间，拿取当前日期设置控件
	private void initViewset() {

		// At most one column is marked: the first whose label text equals time_week. If none
		// matches, nothing changes, and a marked label no longer holds its day text afterwards.
		if (monday_text.getText().toString().equals(time_week)) {
			monday_text.setText("今天");
			monday_text.setTextColor(getResources().getColor(R.color.register));
			monday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (tuesday_text.getText().toString().equals(time_week)) {
			tuesday_text.setText("今天");
			tuesday_text.setTextColor(getResources().getColor(R.color.register));
			tuesday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (wednesday_text.getText().toString().equals(time_week)) {
			wednesday_text.setText("今天");
			wednesday_text
					.setTextColor(getResources().getColor(R.color.register));
			wednesday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (thursday_text.getText().toString().equals(time_week)) {
			thursday_text.setText("今天");
			thursday_text
					.setTextColor(getResources().getColor(R.color.register));
			thursday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (friday_text.getText().toString().equals(time_week)) {
			friday_text.setText("今天");
			friday_text.setTextColor(getResources().getColor(R.color.register));
			friday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (saturday_text.getText().toString().equals(time_week)) {
			saturday_text.setText("今天");
			saturday_text
					.setTextColor(getResources().getColor(R.color.register));
			saturday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		} else if (sunday_text.getText().toString().equals(time_week)) {
			sunday_text.setText("今天");
			sunday_text
					.setTextColor(getResources().getColor(R.color.register));
			sunday_icon.setImageResource(R.drawable.calendar_big_icon_a);
		}
	}

	// 获取数据
	private void getData() {
		// The cache holds the last good reply under a single key, whatever date it was for, so
		// offline every day shows the same entries.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// 获取当前最新的数据
			CalendarController.getList(time_nyr, filter, handler, 0);
			
		} else {
			Utils.initToast(getActivity(), "请检查您的网络连接！");
			String result = CalendarController.getCalendarJson(getActivity(),"Calendar_Whole_json");
			 // A null parse result is handled like an empty list by the check below.
			 calendars = JsonUtil.getCalendarList(result);
			// 实例化适配器，传递数据
			adapter = new CalendarAdapter(getActivity(), calendars);
			lv_calendar.setAdapter(adapter);
			fl_fragmen.setVisibility(View.GONE);
			//判断是否有数据
			if (calendars != null && calendars.size() > 0) {
				iv_flash_nodata.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.VISIBLE);
			}else {
				iv_flash_nodata.setVisibility(View.VISIBLE);
				lv_calendar.setVisibility(View.GONE);
			}
		}
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			String result;
			switch (msg.what) {
			case 0:// 正常方式请求
				// msg.obj is expected to be the response text.
				result = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result);
				// Any non-null list, even an empty one, replaces the adapter and is cached and
				// timestamped.
				if (calendars != null) {
					// 实例化适配器，传递数据
					adapter = new CalendarAdapter(getActivity(), calendars);
					lv_calendar.setAdapter(adapter);
					// 获取系统时间,保存系统时间
					Utils.setTimeUnix(getActivity(), "Calendar_whole");
					CalendarController.setCalendarJson(getActivity(), "Calendar_Whole_json",result);
					
					//判断是否有数据
					if (calendars.size() > 0) {
						iv_flash_nodata.setVisibility(View.GONE);
						lv_calendar.setVisibility(View.VISIBLE);
					}else {
						iv_flash_nodata.setVisibility(View.VISIBLE);
						lv_calendar.setVisibility(View.GONE);
					}
					
				} else {
					if (calendars == null) {
						Utils.initToast(getActivity(), "请求失败！");
					}
					iv_flash_nodata.setVisibility(View.VISIBLE);
				}
				// 关掉进度条
				fl_fragmen.setVisibility(View.GONE);

				break;
			case 1:// 刷新
				result = msg.obj.toString();
				// Parsed into a local so that a failed refresh does not discard the list already
				// shown.
				List<Calendar_News> calendars1 = JsonUtil.getCalendarList(result);
				// A failed reply (null) keeps the day shown.
				if (calendars1 != null) {
					calendars = calendars1;
				}
				// 判断获取的数据
				if (calendars1 != null && calendars1.size() > 0) {
					CalendarController.setCalendarJson(getActivity(), "Calendar_Whole_json",result);
					// 实例化适配器，传递数据
					adapter = new CalendarAdapter(getActivity(), calendars);
					lv_calendar.setAdapter(adapter);
					Utils.initToast(getActivity(), "数据更新成功！");
					// 获取系统时间，重置系统时间
					Utils.setTimeUnix(getActivity(), "Calendar_whole");
				} else if (calendars1 == null) {
					Utils.initToast(getActivity(), "请求失败！");
				}
				
				//判断是否有数据
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// 打开下拉刷新功能
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();

				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		// The tapped day of this week (Monday 1, as WhatDayUtil.getWeek) is marked and loaded.
		List<View> days = Arrays.<View>asList(monday_linearLayout, tuesday_linearLayout, wednesday_linearLayout,
				thursday_linearLayout, friday_linearLayout, saturday_linearLayout, sunday_linearLayout);
		ImageView[] icons = { monday_icon, tuesday_icon, wednesday_icon, thursday_icon, friday_icon, saturday_icon, sunday_icon };
		// Only the seven day layouts register this listener, so indexOf finds v and day is 1 to 7.
		int day = days.indexOf(v) + 1;
		Calendar c = Calendar.getInstance();
		// Example: tapping Wednesday gives day 3; with time_week "5" the calendar moves by 3 - 5 =
		// -2, so time_nyr becomes the date two days before today. A non-numeric time_week makes
		// Integer.valueOf throw.
		c.add(Calendar.DATE, (day - Integer.valueOf(time_week)));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time_nyr = sdf.format(c.getTime());
		// Clears every icon, including today's marker, so only the tapped day stays marked;
		// today's label text and color are unchanged.
		for (ImageView icon : icons) {
			icon.setImageDrawable(null);
		}
		icons[day - 1].setImageResource(R.drawable.calendar_big_icon_a);
		// getData uses the new time_nyr; online, the reply goes through case 0 and replaces the
		// list.
		getData();
	}
}
