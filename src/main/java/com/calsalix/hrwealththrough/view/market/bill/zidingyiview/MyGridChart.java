/*
 * Draws the shared background grid for price charts: a bordered upper chart, a bordered lower
 * chart beneath it, dashed latitude lines, a dashed midline in the lower chart and vertical lines
 * through both. initChartSize splits the view height into a title strip, the upper chart, an
 * axis-title gap, an optional tab strip and the lower chart. It stores these edges in fields that
 * subclasses read when they draw over the grid. Sizes are recomputed on every size change and
 * whenever the title strip or tab strip is switched on or off.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表的网格：上表（价格）与下表（成交量、指标），子类在其上绘制
 */
public class MyGridChart extends View {

	/** 背景色 */
	private static final int DEFAULT_BACKGROUD = Color.parseColor("#18191e");
	/** 边框色 */
	private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#3c3f47");
	/** 网格线色 */
	private static final int DEFAULT_LATITUDE_COLOR = Color.parseColor("#2a2e36");
	/** 上表纬线间隔数，子类在每条纬线上标一个价格 */
	private static final int DEFAULT_UPER_LATITUDE_NUM = 4;
	/** 经线间隔数 */
	private static final int DEFAULT_LONGITUDE_NUM = 4;
	/** 上方标题栏高度 */
	private static final float DEFAULT_TOP_TITLE_HEIGHT = 24;
	/** 上下表之间X轴标题的高度 */
	private static final float DEFAULT_AXIS_TITLE_HEIGHT = 30;
	/** 下表标签栏高度 */
	protected static final float DEFAULT_LOWER_CHART_TAB_HEIGHT = 40;

	/** 上表底边的Y坐标 */
	protected float UPER_CHART_BOTTOM;
	/** 下表顶边的Y坐标 */
	protected float LOWER_CHART_TOP;

	private float uperChartTop;
	private float uperChartHeight;
	private float lowerChartHeight;
	private float latitudeSpacing;

	private boolean showLowerChartTabs = true;
	private boolean showTopTitles = true;

	public MyGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridChart(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initChartSize();
	}

	/**
	 * 按视图高度分配上下表：上表占三分之二，下表占三分之一
	 */
	private void initChartSize() {
		float height = getHeight();
		// When titles are hidden the upper chart starts at y=1 so its top border stays inside the
		// view.
		uperChartTop = showTopTitles ? DEFAULT_TOP_TITLE_HEIGHT : 1;
		float middle = DEFAULT_AXIS_TITLE_HEIGHT + (showLowerChartTabs ? DEFAULT_LOWER_CHART_TAB_HEIGHT : 0);
		// Example: height 400 with titles and tabs gives top 24, middle 30+40 = 70, charts
		// 400-1-24-70 = 305, upper 203.33, lower 101.67, latitude spacing 50.83, UPER_CHART_BOTTOM
		// 227.33 and LOWER_CHART_TOP 297.33.
		float charts = height - 1 - uperChartTop - middle;
		// A view shorter than the fixed strips gets zero-height charts instead of negative ones.
		if (charts < 0) {
			charts = 0;
		}
		uperChartHeight = charts * 2 / 3;
		lowerChartHeight = charts - uperChartHeight;
		latitudeSpacing = uperChartHeight / DEFAULT_UPER_LATITUDE_NUM;
		UPER_CHART_BOTTOM = uperChartTop + uperChartHeight;
		// Measured up from the bottom edge, so the gap between the two charts always equals
		// middle.
		LOWER_CHART_TOP = height - 1 - lowerChartHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(DEFAULT_BACKGROUD);
		// Drawing stops one pixel short of the right and bottom edges, and starts at x=1, so
		// stroked borders stay inside the view.
		float right = getWidth() - 1;
		float bottom = getHeight() - 1;

		Paint border = new Paint();
		border.setColor(DEFAULT_BORDER_COLOR);
		border.setStyle(Paint.Style.STROKE);
		// 上表、下表边框
		canvas.drawRect(1, uperChartTop, right, UPER_CHART_BOTTOM, border);
		canvas.drawRect(1, LOWER_CHART_TOP, right, bottom, border);

		Paint grid = new Paint();
		grid.setColor(DEFAULT_LATITUDE_COLOR);
		grid.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		// 上表纬线
		for (int i = 1; i < DEFAULT_UPER_LATITUDE_NUM; i++) {
			// i runs from 1 to 3, giving three inner lines spaced latitudeSpacing apart; the top
			// and bottom edges are the border itself.
			float y = UPER_CHART_BOTTOM - latitudeSpacing * i;
			canvas.drawLine(1, y, right, y, grid);
		}
		// 下表中线
		float lowerMiddle = LOWER_CHART_TOP + lowerChartHeight / 2;
		canvas.drawLine(1, lowerMiddle, right, lowerMiddle, grid);
		// 经线
		float longitudeSpacing = (right - 1) / DEFAULT_LONGITUDE_NUM;
		for (int i = 1; i < DEFAULT_LONGITUDE_NUM; i++) {
			float x = 1 + longitudeSpacing * i;
			canvas.drawLine(x, uperChartTop, x, UPER_CHART_BOTTOM, grid);
			canvas.drawLine(x, LOWER_CHART_TOP, x, bottom, grid);
		}
	}

	public float getUperChartHeight() {
		return uperChartHeight;
	}

	public float getLowerChartHeight() {
		return lowerChartHeight;
	}

	/** 上表相邻两条纬线的间距 */
	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

	public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
		// Recomputes from the current height without calling invalidate, so the new split appears
		// on the next draw. Before layout the height is 0, and the chart heights stay 0 until
		// onSizeChanged.
		initChartSize();
	}

	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
		initChartSize();
	}
}
