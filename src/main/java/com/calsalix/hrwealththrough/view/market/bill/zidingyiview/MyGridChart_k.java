/*
 * Adds a strip of indicator tab titles to the grid, drawn just above the lower chart. A touch
 * inside that strip picks the tab under the finger, records its index in shared preferences,
 * notifies the listener and redraws with the chosen tab highlighted. Drawing and touch handling
 * both skip the strip when tabs are hidden or no titles are set.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * K线图的网格：在上下表之间加一排下表指标的标签（MACD、KDJ……），点击标签切换下表指标
 */
public class MyGridChart_k extends MyGridChart {

	/** 下表指标的标签 */
	private String[] lowerChartTabTitles;
	/** 选中的标签 */
	private int selectedTab = 0;
	/** 上表的均线类型：MA 或 BOLL */
	private String type = "MA";
	private OnTabClickListener onTabClickListener;

	public MyGridChart_k(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridChart_k(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridChart_k(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isShowLowerChartTabs() || lowerChartTabTitles == null || lowerChartTabTitles.length == 0) {
			return;
		}
		// 标签栏紧挨下表上方，等分宽度
		float top = LOWER_CHART_TOP - DEFAULT_LOWER_CHART_TAB_HEIGHT;
		// The width is divided equally: with 4 titles on a 720px view each tab is 180px wide, and
		// title i is centred at 180*i+90.
		float tabWidth = getWidth() / (float) lowerChartTabTitles.length;
		Paint paint = new Paint();
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < lowerChartTabTitles.length; i++) {
			paint.setColor(i == selectedTab ? Color.parseColor("#ff6600") : Color.parseColor("#e8e8e8"));
			// The baseline sits 8px below the middle of the strip, 28px below its top.
			canvas.drawText(lowerChartTabTitles[i], tabWidth * i + tabWidth / 2, top + DEFAULT_LOWER_CHART_TAB_HEIGHT / 2 + 8, paint);
		}
	}

	/**
	 * 点在标签栏上：切换指标，把标签下标记入 "setValue" 的 "shezhi_index"（设置按钮按它弹出参数框），返回true；
	 * 否则返回false
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isShowLowerChartTabs() && lowerChartTabTitles != null && lowerChartTabTitles.length > 0) {
			float top = LOWER_CHART_TOP - DEFAULT_LOWER_CHART_TAB_HEIGHT;
			// Only the 40px band directly above LOWER_CHART_TOP counts; a touch anywhere else
			// returns false.
			if (event.getY() >= top && event.getY() < LOWER_CHART_TOP) {
				// Example: x=500 on a 720px view with 4 tabs gives 500/180 = 2; the clamp covers a
				// touch at or past the right edge.
				int index = (int) (event.getX() / (getWidth() / (float) lowerChartTabTitles.length));
				if (index >= lowerChartTabTitles.length) {
					index = lowerChartTabTitles.length - 1;
				}
				selectedTab = index;
				// The index is stored as a string, and commit writes it synchronously before the
				// listener runs.
				SharedPreferences.Editor editor = getContext().getSharedPreferences("setValue", Context.MODE_PRIVATE).edit();
				editor.putString("shezhi_index", index + "");
				editor.commit();
				if (onTabClickListener != null) {
					onTabClickListener.onTabClick(index);
				}
				postInvalidate();
				// Every event inside the band, whether DOWN, a MOVE or UP, selects a tab, writes
				// the preference and notifies the listener.
				return true;
			}
		}
		return false;
	}

	public String[] getLowerChartTabTitles() {
		return lowerChartTabTitles;
	}

	public void setLowerChartTabTitles(String[] lowerChartTabTitles) {
		this.lowerChartTabTitles = lowerChartTabTitles;
		// postInvalidate allows this setter to be called from a thread other than the UI thread.
		postInvalidate();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	/**
	 * 下表标签的点击
	 */
	public interface OnTabClickListener {
		void onTabClick(int indext);
	}
}
