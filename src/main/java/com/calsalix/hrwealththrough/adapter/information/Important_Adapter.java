/*
 * Fills a list view with two kinds of rows from one list of Important_News: entries of type 0
 * become news rows with an optional icon, a time and coloured content, and entries of type 1
 * become economic-calendar rows with name, previous, expected and actual values. getView picks the
 * layout from the entry type, keeps a recycled row only if it already has that layout, and reaches
 * the child views through the holder that initNewsRow or initCalendarRow stored as the row's tag.
 * Colours, text size and icon visibility are set on every bind, because a recycled row still
 * carries the values of the entry it showed before. News content is cleaned by StringFilter before
 * display.
 */
package com.calsalix.hrwealththrough.adapter.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.Important_News;
import com.calsalix.hrwealththrough.util.information.AsyncBitmapLoader;
import com.calsalix.hrwealththrough.util.information.ImageCallBack;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 重要资讯Adapter
 *
 */
public class Important_Adapter extends BaseAdapter {
	/**
	 * Used for colour resources and for the font size read from NewsController on every bind.
	 */
	private Context context;
	/**
	 * One loader per adapter, created in the constructor and shared by every news row that shows
	 * an icon.
	 */
	private AsyncBitmapLoader bitmapLoader;
	/**
	 * May be null, in which case getCount reports no rows; getView reads it by position without a
	 * null check, so it relies on the list view asking only for positions below getCount.
	 */
	private List<Important_News> important_News_Lists;
	private LayoutInflater inflater;

	/**
	 * Builds the inflater and the image loader once from the given context; the list reference is
	 * stored as passed.
	 */
	public Important_Adapter(Context context,	List<Important_News> important_News_Lists){
		this.context = context;
		this.important_News_Lists = important_News_Lists;
		this.inflater = LayoutInflater.from(context);
		this.bitmapLoader = new AsyncBitmapLoader(context);
	}

	
	/**
	 * 更新数据
	 * 
	 * @param important_News_Lists
	 */
	public void setNews_Lists(List<Important_News> important_News_Lists) {
		// Only swaps the reference; the list view shows the new entries after the caller calls
		// notifyDataSetChanged on this adapter.
		this.important_News_Lists = important_News_Lists;
	}

	@Override
	public int getCount() {
		return important_News_Lists == null ? 0 : important_News_Lists.size();// 如果datalist为空就返回0,否则返回datalist的长度
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the Important_News at that position; code that
		// needs the entry must index the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same entry only while the list order
		// is unchanged.
		return position;
	}

	/**
	 * 第一种布局
	 * @param convertView
	 * @return
	 */
	private View initNewsRow(View convertView) {
		// The passed convertView is ignored; a fresh news layout is always inflated, with no
		// parent given.
		convertView = inflater.inflate(	R.layout.activity_important_listview, null);// 定义样式 
		Tag1 holer = new Tag1();
		holer.important_icon = (ImageView) convertView
				.findViewById(R.id.important_icon);
		holer.tv_flash_listview1_time = (TextView) convertView
				.findViewById(R.id.tv_flash_listview1_time);
		holer.tv_flash_listview1_content = (TextView) convertView
				.findViewById(R.id.tv_flash_listview1_content);
		// getView casts this tag back to Tag1, so every view returned from here must carry it.
		convertView.setTag(holer);// set Tag
		return convertView;
	}

	/**
	 * 第二种布局
	 * @param convertView
	 * @return
	 */
	private View initCalendarRow(View convertView) {
		// Always inflates a fresh calendar layout; tv_flash_listview2_before exists only in this
		// layout, which is what getView checks to tell a recycled calendar row apart.
		convertView = inflater.inflate(	R.layout.activity_important_listview2, null);// 定义样式 
		Tag2 holer = new Tag2();
		holer.tv_flash_listview2_time = (TextView) convertView
				.findViewById(R.id.tv_flash_listview2_time);
		holer.tv_flash_listview2_content = (TextView) convertView
				.findViewById(R.id.tv_flash_listview2_content);
		holer.tv_flash_listview2_before = (TextView) convertView
				.findViewById(R.id.tv_flash_listview2_before);
		holer.tv_flash_listview2_prediction = (TextView) convertView
				.findViewById(R.id.tv_flash_listview2_prediction);
		holer.tv_flash_listview2_result = (TextView) convertView
				.findViewById(R.id.tv_flash_listview2_result);
		convertView.setTag(holer);// set Tag
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Entries whose type is neither 0 nor 1 match no branch, and convertView is returned as it
		// came in.
		Important_News important_news = important_News_Lists.get(position);
		if (important_news.getType() == 0) {// 运营重要新闻
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initNewsRow(convertView);
			} else {
				// A recycled row that lacks the news layout's time view must be a calendar row, so
				// a new news row is inflated rather than casting its Tag2 to Tag1.
				View timeView = (View) convertView
						.findViewById(R.id.tv_flash_listview1_time);
				if (timeView == null) {// convertView != null,但是convertView !=listview自定义的view
					// 初始化view
					convertView = initNewsRow(convertView);
				}
			}
			Tag1 holer;// define ViewTag
			holer = (Tag1) convertView.getTag();// get ViewTag
			// Visibility is set in both directions because a recycled row may have had its icon
			// hidden by an earlier entry with no image.
			if (!important_news.getNews_ImageUrl().equals("")) {
				holer.important_icon.setVisibility(View.VISIBLE);
				// A bitmap that the loader returns straight away is shown at once; the callback
				// sets any non-null bitmap it later delivers on the image view it is handed.
				Bitmap bitmap = bitmapLoader.loaderBitmap(holer.important_icon,
						important_news.getNews_ImageUrl(),
						new ImageCallBack() {
							@Override
							public void imageLoader(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						}, 1);
				if (bitmap != null) {
					holer.important_icon.setImageBitmap(bitmap);
				}
			} else {
				holer.important_icon.setVisibility(View.GONE);
			}
			// 时间
			holer.tv_flash_listview1_time.setText(WhatDayUtil
					.getHourMinute(important_news.getUpdateTime()));
			// 内容
			if ("".equals(important_news.getNews_ReferUrl())) {
				// Without a refer URL the cleaned text is set as a plain string; the other branch
				// does the same cleaning and then passes the result through Utils.getCharSequence.
				String content = Utils.replcText(important_news
						.getNews_Content());
				holer.tv_flash_listview1_content.setText(StringFilter(content));
			} else {
				String content = Utils.replcText(important_news
						.getNews_Content());
				String valueString = StringFilter(content);
				holer.tv_flash_listview1_content.setText(Utils
						.getCharSequence(valueString));
			}
			// 字体大小
			holer.tv_flash_listview1_content.setTextSize(NewsController.getNewListFontSize(context));

			// 红色或者灰色字体
			if (important_news.getNews_Important() == 0) {
				// Importance 0 gives red2 and any other value gives text_background3; both cases
				// set a colour so that a recycled row never keeps the previous entry's colour.
				holer.tv_flash_listview1_content.setTextColor(context
						.getResources().getColor(R.color.red2));
			} else {
				holer.tv_flash_listview1_content.setTextColor(context
						.getResources().getColor(R.color.text_background3));
			}
		} else if (important_news.getType() == 1) {// 财经日历
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initCalendarRow(convertView);
			} else {
				// Mirror of the news check: without the previous-value view the recycled row is a
				// news row, so a calendar row is inflated.
				View beforeView = (View) convertView
						.findViewById(R.id.tv_flash_listview2_before);
				if (beforeView == null) {// convertView != null,但是convertView !=listview自定义的view
					convertView = initCalendarRow(convertView);
				}
			}
			Tag2 holer;// define ViewTag
			holer = (Tag2) convertView.getTag();// get ViewTag
			// 时间
			holer.tv_flash_listview2_time.setText(WhatDayUtil
					.getHourMinute(important_news.getUpdateTime()));
			// 名称
			holer.tv_flash_listview2_content.setText(important_news
					.getFinance_Name());
			// 字体大小
			holer.tv_flash_listview2_content.setTextSize(NewsController.getNewListFontSize(context));

			// This name and colour are only a starting state, because both Finance_Rank branches
			// below replace the content with coloured markup.
			holer.tv_flash_listview2_content.setTextColor(context
					.getResources().getColor(R.color.lable_text_background));
			// 前值：
			holer.tv_flash_listview2_before.setText("前值：" + important_news.getFinance_Before());
			holer.tv_flash_listview2_before.setTextColor(context
					.getResources().getColor(R.color.lable_text_background));
			// 预期：
			String prediction = important_news.getFinance_Prediction();
			// Null and empty both give the "--" placeholder for the expected value.
			if ("".equals(prediction)||prediction==null) {
				holer.tv_flash_listview2_prediction.setText("预期："+"--");
			}else {
				holer.tv_flash_listview2_prediction.setText("预期："	+ important_news.getFinance_Prediction());
			}
			// 实际
			holer.tv_flash_listview2_result.setText("实际："	+ important_news.getFinance_Result());

			// type: 0 其他, 1 影响, 2 利空, 3 利多
			if (important_news.getFinance_Rank() > 2) {
				// Ranks above 2 are highlighted: previous, expected and unmatched actual values
				// turn red2 instead of the neutral label colour used in the else branch.
				int type = 0;
				// Only effects longer than two characters are matched, on their first two; for
				// example a four-character effect starting with 利多 gives type 3, a red2 result and
				// a red bracketed effect, while an effect of exactly two characters takes the else
				// path and leaves type at 0.
				if (important_news.getFinance_Effect().length() > 2) {
					switch (important_news.getFinance_Effect().substring(0, 2)) {
					case "利多":
						type = 3;
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.red2));

						break;
					case "利空":
						type = 2;
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.green));
						break;
					case "影响":
						type = 1;	
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.blue));
						break;
					default:
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.red2));
						break;
					}
				} else {
					holer.tv_flash_listview2_result.setTextColor(context
							.getResources().getColor(R.color.red2));
				}
				// Builds the content as font-tag markup for Utils.getCharSequences: types 1 to 3
				// bracket the effect in blue, green or red, type 0 shows it unbracketed in grey,
				// and in this branch the name is always red.
				switch (type) {
				case 0:
					
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#666666'>"
									+ important_news.getFinance_Effect()
									+ "</font>"
									+ "<font color='#ff090a'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					
					break;

				case 1:
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#075dba'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#ff090a'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				case 2:
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#008000'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#ff090a'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				case 3:

					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#ff090a'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#ff090a'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				}
				// Set after the switch so that they override the label colour given to the
				// previous value earlier in this call.
				holer.tv_flash_listview2_before.setTextColor(context
						.getResources().getColor(R.color.red2));
				holer.tv_flash_listview2_prediction.setTextColor(context
						.getResources().getColor(R.color.red2));
			} else {
				// Same prefix matching as the highlighted branch, but here unmatched and short
				// effects fall back to lable_text_background.
				int type2 = 0;
				if (important_news.getFinance_Effect().length() > 2) {
					switch (important_news.getFinance_Effect().substring(0, 2)) {
					case "利多":
						type2 = 3;
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.red2));
						break;
					case "利空":
						type2 = 2;
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.green));
						break;
					case "影响":
						type2 = 1;
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(R.color.blue));
						break;
					default:
						holer.tv_flash_listview2_result.setTextColor(context
								.getResources().getColor(
										R.color.lable_text_background));
						break;
					}
				} else {
					holer.tv_flash_listview2_result.setTextColor(context
							.getResources().getColor(
									R.color.lable_text_background));
				}
				// If the first two characters match no case, type2 stays 0 and the result gets the
				// neutral label colour, as a short effect does.
				switch (type2) {
				// In this branch the name stays grey #666666 for every type; only the effect part
				// changes colour with type2.
				case 0:
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#666666'>"
									+ important_news.getFinance_Effect()
									+ "</font>"
									+ "<font color='#666666'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				case 1:
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#075dba'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#666666'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				case 2:
					
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#008000'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#666666'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				case 3:
					holer.tv_flash_listview2_content.setText(Utils
							.getCharSequences("<font color='#ff090a'>"
									+ "["
									+ important_news.getFinance_Effect()
									+ "]"
									+ "</font>"
									+ "<font color='#666666'>"
									+ important_news.getFinance_Name()
									+ "</font>"));
					break;
				}
				// Resetting these to the label colour clears any red2 left on a recycled row by a
				// higher-ranked entry.
				holer.tv_flash_listview2_before.setTextColor(context
						.getResources().getColor(
								R.color.lable_text_background));
				holer.tv_flash_listview2_prediction.setTextColor(context
						.getResources().getColor(
								R.color.lable_text_background));
			}
		}

		return convertView;

	}

	/**
	 * View holder for the news layout, stored as the row's tag in initNewsRow.
	 */
	class Tag1 {
		// 重要资讯内容
		ImageView important_icon;
		TextView tv_flash_listview1_time, tv_flash_listview1_content;
	}

	/**
	 * View holder for the calendar layout, stored as the row's tag in initCalendarRow.
	 */
	class Tag2 {
		// 财经日历的名称、前值、预期和实际
		TextView tv_flash_listview2_time, tv_flash_listview2_content,
				tv_flash_listview2_before, tv_flash_listview2_prediction,
				tv_flash_listview2_result;
	}
	
	/**
	 * 过滤标题的方法[] !
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str)
			throws PatternSyntaxException {
		// Full-width brackets, punctuation and parentheses become their ASCII forms, so "【快讯】加息！"
		// becomes "[快讯]加息!"; each pattern is a single plain character, so replaceAll matches it
		// literally.
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":");// 替换中文标号
		str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?")
				.replaceAll("《", "<").replaceAll("》", ">").replaceAll("（", "(")
				.replaceAll("）", ")");// 替换中文标号
		// The 『 and 』 marks are removed rather than replaced, and then surrounding whitespace is
		// trimmed; str must not be null, because the first replaceAll calls a method on it.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

}
