/*
 * Shows or hides a left and a right arrow as a row of tabs scrolls sideways. setSomeParam must run
 * first to supply the tab layout, both arrows and the screen width; until then scroll changes are
 * ignored. An arrow shows only when more tabs lie past the screen edge on its side.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 详情页周期标签的横向滚动条：标签超出屏幕时，左右还有标签的一侧显示箭头
 */
public class DetailsHorizontalScrollView extends HorizontalScrollView {

	private View mNavLayout;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private int mScreenWidth;

	public DetailsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailsHorizontalScrollView(Context context) {
		super(context);
	}

	public void setSomeParam(RelativeLayout navLayout, ImageView leftImage, ImageView rightImage, Activity activity) {
		this.mNavLayout = navLayout;
		this.mLeftImage = leftImage;
		this.mRightImage = rightImage;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The tab row is compared with the full screen width, not with this view's width.
		mScreenWidth = metrics.widthPixels;
	}

	/**
	 * The arrows change only here, so they keep whatever visibility they had until the first
	 * scroll.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mNavLayout == null) {
			return;
		}
		// A row no wider than the screen cannot scroll, so both arrows are hidden.
		if (mNavLayout.getWidth() <= mScreenWidth) {
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
		} else if (l == 0) {// 最左边
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.VISIBLE);
		} else if (mNavLayout.getWidth() - l <= mScreenWidth) {// 最右边
			mLeftImage.setVisibility(View.VISIBLE);
			mRightImage.setVisibility(View.GONE);
		} else {
			mLeftImage.setVisibility(View.VISIBLE);
			mRightImage.setVisibility(View.VISIBLE);
		}
	}
}
