/*
 * Binds News_List articles to a list view in two layouts, using the same scheme as NewsAdapter:
 * text-only rows when the image field is empty and thumbnail rows otherwise, told apart on reuse
 * by whether iv_news_listview1_icon1 is present. Each row shows the filtered title, the
 * Art_Docu_Reader value as a second filtered line where NewsAdapter shows a media name, and the
 * show time reformatted with the year kept. The holders built by initTextRow and initImageRow are
 * stored as row tags and cast back in getView.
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

/**
 *一览金融
 *
 */
public class WatchingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, in which case getCount reports no rows and getView is not asked for any.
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
		// Only swaps the reference; the list view refreshes after the caller calls
		// notifyDataSetChanged.
		this.news_Lists = news_lists;
	}

	public WatchingAdapter(Context context, List<News_List> news_lists) {
		this.context = context;
		this.news_Lists = news_lists;
		this.inflater = LayoutInflater.from(context);
		this.bitmapLoader = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		return news_Lists == null ? 0 : news_Lists.size();// 如果datalist为空就返回0,否则返回datalist的长度
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the News_List entry.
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
		// Only an empty string selects the text row; null or any other value goes to the image
		// row.
		if ("".equals(news_List.getArt_Image())) {// 在判断是什么样式
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initTextRow(convertView);
			} else {
				View icon = (View) convertView
						.findViewById(R.id.iv_news_listview1_icon1);
				// The text layout has no icon view, so a recycled row that has one is an image row
				// and must be replaced.
				if (icon != null) {// convertView != null,但是convertView !=listview自定义的view
					convertView = initTextRow(convertView);
				}
			}
			Tag1 holer;// define ViewTag
			holer = (Tag1) convertView.getTag();// get ViewTag
			// 设置资讯标题
			holer.tv_news_listview2_title.setText(StringFilter(news_List
					.getArt_Title()));
			// 设置字体大小
			holer.tv_news_listview2_title
					.setTextSize(NewsController.getNewListFontSize(context));
			//设置作者
			holer.tv_watching_listview_title2.setText(StringFilter(news_List
					.getArt_Docu_Reader()));
			// 设置时间
			holer.tv_news_listview2_date.setText(WhatDayUtil.formatDate(
					"yyyy-MM-dd HH:mm", WhatDayUtil.parseDate("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		} else {
			if (convertView == null) {// 判断缓存
				// 初始化view
				convertView = initImageRow(convertView);
			} else {
				View icon = (View) convertView
						.findViewById(R.id.iv_news_listview1_icon1);
				// A recycled text row has no icon view, so an image row is inflated before its tag
				// is cast to Tag2.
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
			// A bitmap returned at once is shown now; the callback sets any non-null bitmap
			// delivered later.
			if (bitmap != null) {
				holer.iv_news_listview1_icon1.setImageBitmap(bitmap);
			}
			// 设置资讯标题
			holer.tv_news_listview_title.setText(StringFilter(news_List
					.getArt_Title()));
			//设置作者
			holer.tv_watching_listview_title.setText(StringFilter(news_List
					.getArt_Docu_Reader()));
			// Only the title follows the news font size from NewsController; the author and date
			// lines keep the sizes from their layouts.
			holer.tv_news_listview_title
					.setTextSize(NewsController.getNewListFontSize(context));
			// 设置时间
			holer.tv_news_listview1_date.setText(WhatDayUtil.formatDate(
					"yyyy-MM-dd HH:mm", WhatDayUtil.parseDate("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		}
		// Both branches reformat yyyy-MM-dd HH:mm:ss as yyyy-MM-dd HH:mm, which keeps the year and
		// drops only the seconds.
		return convertView;
	}

	private View initImageRow(View convertView) {
		Tag2 tag2 = new Tag2();
		// Always inflates the thumbnail layout, whatever convertView was passed.
		View vi = inflater.inflate(R.layout.activity_watching_listview, null);
		tag2.iv_news_listview1_icon1 = (ImageView) vi
				.findViewById(R.id.iv_news_listview1_icon1);
		tag2.tv_news_listview_title = (TextView) vi
				.findViewById(R.id.tv_news_listview_title);
		tag2.tv_news_listview1_date = (TextView) vi
				.findViewById(R.id.tv_news_listview1_date);
		tag2.tv_watching_listview_title = (TextView) vi
				.findViewById(R.id.tv_watching_listview_title);
		vi.setTag(tag2);// set Tag
		return vi;
	}

	private View initTextRow(View convertView) {
		Tag1 tag1 = new Tag1();
		View vi = inflater.inflate(R.layout.activity_watching_listview2, null);
		// The text layout's title is found by tv_news_listview_title, the same id as the title in
		// the image layout, so only the icon view can tell the two layouts apart.
		tag1.tv_news_listview2_title = (TextView) vi
				.findViewById(R.id.tv_news_listview_title);
		tag1.tv_news_listview2_date = (TextView) vi
				.findViewById(R.id.tv_news_listview2_date);
		// Holds the Art_Docu_Reader line in the text layout; the image layout uses
		// tv_watching_listview_title instead.
		tag1.tv_watching_listview_title2 = (TextView) vi
				.findViewById(R.id.tv_watching_listview_title2);
		vi.setTag(tag1);// set Tag
		return vi;
	}

	// 无图的新闻
	class Tag1 {
		// 新闻只有标题、日期和作者
		TextView tv_news_listview2_title,  tv_news_listview2_date,tv_watching_listview_title2;
	}

	// 带图的新闻
	class Tag2 {
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title, tv_news_listview1_date,tv_watching_listview_title;
	}

	/**
	 * 过滤标题的方法[] !
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str)
			throws PatternSyntaxException {
		// Titles and Art_Docu_Reader values both pass through this filter, so both must be
		// non-null. Full-width punctuation becomes ASCII, 『 and 』 are removed, and the result is
		// trimmed.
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
