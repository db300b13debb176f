/*
 * Binds a list of News_List articles to a list view in two layouts: articles with an empty image
 * field get a text-only row, and the rest get a row with a thumbnail. getView chooses the layout
 * for each article, keeps a recycled row only when the presence of the icon view
 * iv_news_listview1_icon1 matches that choice, and fills the row through the holder that
 * initTextRow or initImageRow stored as its tag. Titles pass through StringFilter, an empty media
 * name shows a fixed source label, and the show time is reparsed into a shorter form.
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
import com.calsalix.hrwealththrough.entity.information.News_List;
import com.calsalix.hrwealththrough.util.information.AsyncBitmapLoader;
import com.calsalix.hrwealththrough.util.information.ImageCallBack;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, in which case getCount reports no rows; getView indexes it only for positions
	 * below that count.
	 */
	private List<News_List> news_Lists;
	private LayoutInflater inflater;
	private AsyncBitmapLoader bitmapLoader;

	/**
	 * 更新数据
	 * 
	 * @param news_lists
	 */
	public void setNews_Lists(List<News_List> news_lists) {
		// Only swaps the reference; the list view shows the new articles after the caller calls
		// notifyDataSetChanged.
		this.news_Lists = news_lists;
	}

	public NewsAdapter(Context context, List<News_List> news_lists) {
		this.context = context;
		this.news_Lists = news_lists;
		this.inflater = LayoutInflater.from(context);
		// One image loader per adapter, shared by every thumbnail row.
		this.bitmapLoader = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		return news_Lists == null ? 0 : news_Lists.size();// 如果datalist为空就返回0,否则返回datalist的长度
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the News_List entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示
		News_List news_List = news_Lists.get(position);
		// Only an empty string selects the text row; any other value, null included, goes to the
		// image row and is handed to the loader.
		if ("".equals(news_List.getArt_Image())) {// 在判断是什么样式
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initTextRow(convertView);
			} else {
				View icon = (View) convertView
						.findViewById(R.id.iv_news_listview1_icon1);
				// The text layout has no icon view, so finding one means the recycled row is an
				// image row, and a new text row is inflated.
				if (icon != null) {// convertView != null,但是convertView !=listview自定义的view
					convertView = initTextRow(convertView);
				}
			}
			Tag1 holer;// define ViewTag
			holer = (Tag1) convertView.getTag();// get ViewTag
			// 设置资讯标题
			holer.tv_news_listview2_title.setText(StringFilter(news_List
					.getArt_Title()));
			// 来源为空时显示默认来源
			if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
				// An empty media name shows this fixed source label instead of a blank line.
				holer.tv_news_listview2_visitcount.setText("示例资讯");
			} else {
				holer.tv_news_listview2_visitcount.setText(news_List
						.getArt_Media_Name());
			}
			// 设置字体大小
			holer.tv_news_listview2_title
					.setTextSize(NewsController.getNewListFontSize(context));
			// 设置时间
			holer.tv_news_listview2_date.setText(WhatDayUtil.formatDate(
					"MM-dd HH:mm", WhatDayUtil.parseDate("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		} else {
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initImageRow(convertView);
			} else {
				View icon = (View) convertView
						.findViewById(R.id.iv_news_listview1_icon1);
				// Mirror check: a recycled row without the icon view is a text row, so an image
				// row is inflated before its tag is cast to Tag2.
				if (icon == null) {// convertView != null,但是convertView !=listview自定义的view
					convertView = initImageRow(convertView);
				}
			}
			Tag2 holer;// define ViewTag
			holer = (Tag2) convertView.getTag();// get ViewTag
			// 显示图片
			Bitmap bitmap = bitmapLoader.loaderBitmap(holer.iv_news_listview1_icon1,
					news_List.getArt_Image(), new ImageCallBack() {
						@Override
						public void imageLoader(ImageView imageView,
								Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}, 1);
			// A bitmap the loader returns at once is shown now; the callback above sets any
			// non-null bitmap it delivers later.
			if (bitmap != null) {
				holer.iv_news_listview1_icon1.setImageBitmap(bitmap);
			}
			// 设置资讯标题
			holer.tv_news_listview_title.setText(StringFilter(news_List
					.getArt_Title()));
			// 字体大小
			holer.tv_news_listview_title
					.setTextSize(NewsController.getNewListFontSize(context));
			// 设置资讯来源，为空时显示默认来源
			if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
				holer.tv_news_listview1_visitcount.setText("示例资讯");
			} else {
				holer.tv_news_listview1_visitcount.setText(news_List
						.getArt_Media_Name());
			}
			// 设置时间
			holer.tv_news_listview1_date.setText(WhatDayUtil.formatDate(
					"MM-dd HH:mm", WhatDayUtil.parseDate("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		}
		// Both branches parse the show time as yyyy-MM-dd HH:mm:ss and reformat it as MM-dd HH:mm,
		// so the row drops the year and the seconds.
		return convertView;
	}

	private View initImageRow(View convertView) {
		Tag2 tag2 = new Tag2();
		// Ignores the passed convertView and always inflates the thumbnail layout; getView later
		// casts its tag to Tag2.
		View vi = inflater.inflate(R.layout.activity_news_listview, null);
		tag2.iv_news_listview1_icon1 = (ImageView) vi
				.findViewById(R.id.iv_news_listview1_icon1);
		tag2.tv_news_listview_title = (TextView) vi
				.findViewById(R.id.tv_news_listview_title);
		tag2.tv_news_listview1_visitcount = (TextView) vi
				.findViewById(R.id.tv_news_listview1_visitcount);
		tag2.tv_news_listview1_date = (TextView) vi
				.findViewById(R.id.tv_news_listview1_date);
		vi.setTag(tag2);// set Tag
		return vi;
	}

	private View initTextRow(View convertView) {
		Tag1 tag1 = new Tag1();
		// Always inflates the text-only layout; getView later casts its tag to Tag1.
		View vi = inflater.inflate(R.layout.activity_news_listview2, null);
		tag1.tv_news_listview2_title = (TextView) vi
				.findViewById(R.id.tv_news_listview2_title);
		tag1.tv_news_listview2_visitcount = (TextView) vi
				.findViewById(R.id.tv_news_listview2_visitcount);
		tag1.tv_news_listview2_date = (TextView) vi
				.findViewById(R.id.tv_news_listview2_date);
		vi.setTag(tag1);// set Tag
		return vi;
	}

	// 无图的新闻
	class Tag1 {
		// 新闻只有标题、来源和日期
		TextView tv_news_listview2_title, tv_news_listview2_visitcount,
				tv_news_listview2_date;
	}

	// 带图的新闻
	class Tag2 {
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title, tv_news_listview1_visitcount,
				tv_news_listview1_date;
	}

	/**
	 * 过滤标题的方法[] !
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str)
			throws PatternSyntaxException {
		// Converts full-width punctuation to ASCII, drops 『 and 』, and trims; for example
		// "《报告》发布（全文）" becomes "<报告>发布(全文)". The title passed in must not be null.
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":");// 替换中文标号
		str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?")
				.replaceAll("《", "<").replaceAll("》", ">").replaceAll("（", "(")
				.replaceAll("）", ")");// 替换中文标号
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

}
