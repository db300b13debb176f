/*
 * A PagerAdapter whose pages are Views built by subclasses in getView. Pages removed by
 * destroyItem are kept in a list and handed back as convertView for the next page created. Each
 * page View also serves as its own page key.
 */
package com.calsalix.hrwealththrough.view.market;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面由getView给出的PagerAdapter，移出的页面留给下一页复用（同ListView的convertView）
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/** 移出的页面 */
	private final List<View> scrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes the page scrapped most recently, or null when none is waiting, in which case
		// getView must build a new view.
		View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// The scrap list has no size limit, and a scrapped view may come back for any position, so
		// getView must reset all of its content.
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 第position页的视图；convertView为可复用的旧页面，没有时为null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
