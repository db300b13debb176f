/*
 * Binds flash-news items to list rows, and only items of type "0" are bound to the row layout. The
 * map is keyed by row position as a string and decides whether a row shows a day heading above its
 * time. Content text is cleaned through Utils.replcText and StringFilter, sized from
 * NewsController and coloured by the item's importance flag. Rows reuse their views through a Tag1
 * kept as the view tag.
 */
package com.calsalix.hrwealththrough.adapter.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.FlashList;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 快讯数据适配器
 * 
 */
public class FlashListAdapters extends BaseAdapter {
	/** 上下文 */
	private Context context;
	/** 快讯集合 */
	private List<FlashList> flashs;
	/** 日期标识 */
	private Map<String, Boolean> map;

	private LayoutInflater inflater;

	/**
	 * Replaces the list and the map together so the headings stay matched to positions; the
	 * adapter does not refresh the list view itself.
	 */
	public void setFlashs(List<FlashList> flashs, Map<String, Boolean> map) {
		this.flashs = flashs;
		this.map = map;
	}

	public FlashListAdapters(Context context, List<FlashList> flashs, Map<String,
			Boolean> map) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.flashs = flashs;
		this.map = map;
	}

	@Override
	public int getCount() {
		return flashs != null ? flashs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		FlashList flash = flashs.get(position);
		// An item of any other type gets no binding, and the view passed in is returned unchanged.
		if ("0".equals(flash.getType())) {
			if (view == null) {
				view = initFlashRow(view);
			} else {
				// 判断服用的view 是那一个item view
				if (view.findViewById(R.id.tv_flash_listview1_year) == null) {
					view = initFlashRow(view);
				}
			}
			Tag1 tag1 = (Tag1) view.getTag();
			tag1.tv_flash_listview1_time.setText(WhatDayUtil
					.getHourMinute(flash.getUpdateTime()));
			// An empty refer URL gives the plain filtered text; otherwise the filtered text goes
			// through Utils.getCharSequence first.
			if ("".equals(flash.getNews_ReferUrl())) {
				tag1.tv_flash_listview1_content.setText(FlashListAdapters
						.StringFilter(Utils.replcText(flash.getNews_Content())));
			} else {
				tag1.tv_flash_listview1_content.setText(Utils
						.getCharSequence(FlashListAdapters
								.StringFilter(Utils.replcText(flash.getNews_Content()))));
			}
					tag1.tv_flash_listview1_content.setTextSize(NewsController
							.getNewListFontSize(context));
	
					// Importance "0" uses red2; every other value, null included, uses
					// text_background3.
					if ("0".equals(flash.getNews_Important())) {
						tag1.tv_flash_listview1_content.setTextColor(context.getResources().getColor(R.color.red2));
					}else {
						tag1.tv_flash_listview1_content.setTextColor(context.getResources().getColor(R.color.text_background3));
					}
					// The null check keeps a missing entry from failing when it is unboxed. For
					// example, an entry "3" mapped to true shows the day heading on row 3, while a
					// missing or false entry hides the heading with GONE.
					if ((map.get(position + "") != null)
							&& map.get(position + "")) {
						tag1.tv_flash_listview1_year.setText(WhatDayUtil
								.getDayHeading(flash.getUpdateTime()));
						tag1.tv_flash_listview1_year.setVisibility(View.VISIBLE);
					} else {
						tag1.tv_flash_listview1_year.setVisibility(View.GONE);
					}
		}
		return view;
	}

	/**
	 * Applies the same mapping as CalendarAdapter.StringFilter: full-width brackets and
	 * punctuation become ASCII, then 『 and 』 are removed and the ends trimmed.
	 */
	public static String StringFilter(String str)
			throws PatternSyntaxException {
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
				.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	/**
	 * Ignores the view it is given and always inflates a new row, then tags that row with its
	 * freshly looked-up views.
	 */
	private View initFlashRow(View view) {
		Tag1 tag1;
		view = inflater.inflate(R.layout.activity_flash_listview1,
				null);
		tag1 = new Tag1();
		tag1.tv_flash_listview1_year = (TextView) view
				.findViewById(R.id.tv_flash_listview1_year);
		tag1.tv_flash_listview1_time = (TextView) view
				.findViewById(R.id.tv_flash_listview1_time);
		tag1.tv_flash_listview1_content = (TextView) view
				.findViewById(R.id.tv_flash_listview1_content);
		view.setTag(tag1);
		return view;
	}

	class Tag1 {
		TextView tv_flash_listview1_year;
		TextView tv_flash_listview1_time;
		TextView tv_flash_listview1_content;
	}
	
}
