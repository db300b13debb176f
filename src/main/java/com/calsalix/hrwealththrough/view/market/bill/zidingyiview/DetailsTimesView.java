/*
 * Draws an intraday price chart over the grid that MyGridChart paints: a price line, a running
 * volume-weighted average line, price and percent labels, a time axis, a details box that follows
 * a touch, and numbered markers for calendar events. setTimesList stores the data and fixes the
 * vertical range around a baseline price. onDraw then works out the pixel scales and calls
 * drawLines, drawTitles, drawDetails and drawquanquan in that order. Those methods pass
 * listjunjia, openMinutes, openTime, sessionMinutes and dataSpacing to each other through fields.
 * onTouchEvent and setMyindex change touchX, showDetails and mindex and request a redraw.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * UPER_CHART_BOTTOM, getUperChartHeight, getLowerChartHeight and getLatitudeSpacing come from
 * MyGridChart; this class only reads them to place its own drawing inside the grid.
 */
public class DetailsTimesView extends MyGridChart {
	/**
	 * Events marked on the time axis by drawquanquan; while this is null no markers are drawn.
	 */
	private List<Calendar_News> calendar_list;
	/**
	 * Compared as text with "-32512" to choose four-decimal DoubleUtil formatting. String.valueOf
	 * turns null into "null", so a null value takes the other branch instead of throwing.
	 */
	private String code_type;
	public List<Calendar_News> getCalendar_list() {
		return calendar_list;
	}

	public void setCalendar_list(List<Calendar_News> calendar_list) {
		this.calendar_list = calendar_list;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	/**
	 * 品种倍数
	 */
	private double pinzhongbeishu;

	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
	}

	/**
	 * 分时数据
	 */
	private List<TimeShare> timesList;

	private String hislen;

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	/**
	 * Caps how many points are scaled and drawn. It equals the larger of the two slot counts that
	 * onDraw divides the width by for dataSpacing.
	 */
	private final int DATA_MAX_COUNT = 1380;

	/**
	 * Stores every argument and sets the vertical range, but only when timesList is non-empty; a
	 * null or empty list leaves all fields as they were. index picks the baseline: "200" uses
	 * m_lPreClose1 / pinzhongbeishu and "100" uses preclose. Any other value stores the fields
	 * without computing a range or requesting a redraw. index must not be null once the list is
	 * non-empty, because equals is called on it.
	 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time,
			double m_lPreClose1, double preclose, String hislen, String index,
			double pinzhongbeishu, String code_type,
			List<Calendar_News> calendar_list) {
		if (timesList != null && timesList.size() > 0) {
			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.preclose = preclose;
			this.index = index;
			this.hislen = hislen;
			this.pinzhongbeishu = pinzhongbeishu;
			this.code_type = code_type;
			this.calendar_list = calendar_list;
			TimeShare data = timesList.get(0);

			double avgPrice;
			double minPrice;
			double maxPrice;

			if (index.equals("200")) {
				// A zero pinzhongbeishu gives infinity or NaN here rather than an exception, and
				// the string round trip parses either one back.
				avgPrice = Double.parseDouble(""
						+ (m_lPreClose1 / pinzhongbeishu));
				minPrice = BasicUtils.getMin(BasicUtils.getList(timesList));
				maxPrice = BasicUtils.getMax(BasicUtils.getList(timesList));
				// The int cast truncates toward zero before the value becomes a float, so 3.7 is
				// stored as 3.0; lowerHigh is built only from such truncated prices.
				float initPrice = (int) Float
						.parseFloat(""
								+ timesList.get(0)
										.getM_lNewPrice());

				initialWeightedIndex = avgPrice;
				lowerHigh = initPrice;

				// Only the first DATA_MAX_COUNT points count toward lowerHigh. minPrice and
				// maxPrice come from BasicUtils over the list before the loop, so the two
				// uperHalfHigh comparisons give the same result on every pass.
				for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
					data = timesList.get(i);
					initPrice = (int) Float.parseFloat(""
							+ data.getM_lNewPrice());

					// uperHalfHigh becomes the larger of its current value and each extreme's
					// distance from the baseline. With baseline 100, minimum 98 and maximum 103
					// the distances are 2 and 3, so from zero it becomes 3 and the chart spans 97
					// to 103.
					uperHalfHigh = uperHalfHigh > Math
							.abs(minPrice - initialWeightedIndex) ? uperHalfHigh
							: (float) Math
									.abs(minPrice - initialWeightedIndex);
					uperHalfHigh = uperHalfHigh > Math
							.abs(maxPrice - initialWeightedIndex) ? uperHalfHigh
							: (float) Math
									.abs(maxPrice - initialWeightedIndex);
					// lowerHigh ends as the largest truncated price, and onDraw divides the lower
					// chart height by it for lowerRate.
					lowerHigh = lowerHigh > initPrice ? lowerHigh : initPrice;
				}
				// postInvalidate may be called from any thread; it schedules onDraw, which reads
				// the fields set above.
				postInvalidate();

			} else if (index.equals("100")) {
				// Same steps as the "200" branch, except that the baseline is preclose used as
				// given.
				avgPrice = Double.parseDouble("" + preclose);
				minPrice = BasicUtils.getMin(BasicUtils.getList(timesList));
				maxPrice = BasicUtils.getMax(BasicUtils.getList(timesList));
				float initPrice = (int) Float
						.parseFloat(""
								+ timesList.get(0)
								.getM_lNewPrice());

				initialWeightedIndex = avgPrice;
				lowerHigh = initPrice;

				for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
					data = timesList.get(i);
					initPrice = (int) Float.parseFloat(""
							+ data.getM_lNewPrice());

					uperHalfHigh = uperHalfHigh > Math
							.abs(minPrice - initialWeightedIndex) ? uperHalfHigh
									: (float) Math
									.abs(minPrice - initialWeightedIndex);
					uperHalfHigh = uperHalfHigh > Math
							.abs(maxPrice - initialWeightedIndex) ? uperHalfHigh
									: (float) Math
									.abs(maxPrice - initialWeightedIndex);
					lowerHigh = lowerHigh > initPrice ? lowerHigh : initPrice;
				}
				postInvalidate();

			}
		}

	}

	/**
	 * Written only by setTimesList; "100" and "200" are the values it acts on.
	 */
	private String index;
	/**
	 * Baseline price when index is "100".
	 */
	private double preclose;

	public double getPreclose() {
		return preclose;
	}

	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}

	/**
	 * Raw value that setTimesList divides by pinzhongbeishu to get the baseline when index is
	 * "200".
	 */
	private double m_lPreClose1;
	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	/**
	 * 开收盘时间
	 */
	private String open_close_time;
	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	/**
	 * 显示的范围,不包括上下留出的空白
	 */
	private float uperBottom, uperHeight;
	/**
	 * Lower chart bounds set in onDraw: lowerBottom is 3 px above the view's bottom edge.
	 * drawDetails uses both to draw the lower part of the touch line.
	 */
	private float lowerBottom, lowerHeight;

	/**
	 * Pixels per minute on the time axis. It is set in onDraw and used for x positions in
	 * drawLines, for the touch-to-column lookup and for the marker positions.
	 */
	private float dataSpacing;

	/**
	 * 作为图表中线的基准价
	 */
	private double initialWeightedIndex;

	/**
	 * Largest distance of the minimum or maximum price from initialWeightedIndex; the upper chart
	 * shows initialWeightedIndex plus or minus this value.
	 */
	private float uperHalfHigh;

	/**
	 * Largest truncated price from setTimesList; onDraw only computes lowerRate when it is
	 * positive.
	 */
	private float lowerHigh;

	/**
	 * 这是将率据大小映射到View大小的比率
	 * */
	private float uperRate;

	/**
	 * Lower chart pixels per unit of lowerHigh, computed in onDraw.
	 */
	private float lowerRate;

	/**
	 * Every constructor runs init after the superclass constructor, so the fields start at zero
	 * and the superclass titles and tabs are off.
	 */
	public DetailsTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailsTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailsTimesView(Context context) {
		super(context);
		init();
	}

	/**
	 * 子类的扩展： 初始化： 有些上端的值不显示
	 * */
	private void init() {
		// The superclass's lower tabs and top titles are turned off; drawTitles draws this chart's
		// own labels instead.
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		// With timesList null, onDraw skips all of this class's drawing until setTimesList
		// supplies data.
		timesList = null;
		uperBottom = 0;
		uperHeight = 0;

		lowerBottom = 0;
		lowerHeight = 0;

		dataSpacing = 0;

		initialWeightedIndex = 0;

		uperHalfHigh = 0;
		lowerHigh = 0;

		uperRate = 0;
		lowerRate = 0;

		showDetails = false;
		touchX = 0;

	}

	/* 是否在触摸-绘制详情 */
	private boolean showDetails;
	/**
	 * x of the last down or move event; drawDetails maps it to a data column and draws the
	 * vertical line there.
	 */
	private float touchX;
	private int sessionMinutes;

	/**
	 * 重写绘制方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// The superclass draws first, so everything below paints over its grid.
		super.onDraw(canvas);

		// With no data nothing below runs, so the zero uperRate and dataSpacing from init are
		// never used for an empty list.
		if (timesList != null && timesList.size() > 0) {
			// uperBottom is 2 px above the superclass's UPER_CHART_BOTTOM and uperHeight is 4 px
			// less than its upper chart height, which leaves a margin inside the grid.
			uperBottom = 0 + UPER_CHART_BOTTOM - 2;
			uperHeight = getUperChartHeight() - 4;

			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2;

			// sessionMinutes is the session length. It sets the horizontal scale and is read again
			// by drawquanquan.
			sessionMinutes = BasicUtils.getkaishouTimes(open_close_time);
			// A 1320-minute session spreads the width minus 4 px over 1320 slots, and any other
			// length uses 1380. For a 1324 px wide view the first case gives exactly 1 px per
			// minute.
			if (sessionMinutes == 1320) {
				dataSpacing = (getWidth() - 4) * 10 / (float) 10 / (float) 1320;

			} else {
				dataSpacing = (getWidth() - 4) * 10 / (float) 10 / (float) 1380;
			}

			// uperRate maps the full span of 2 × uperHalfHigh onto uperHeight: with a height of
			// 300 px and uperHalfHigh 3, one price unit is 50 px. A zero range keeps the previous
			// rate instead of dividing by zero.
			if (uperHalfHigh > 0) {
				uperRate = uperHeight / uperHalfHigh / (float) 2;
			}

			// Same zero guard for the lower chart.
			if (lowerHigh > 0) {
				lowerRate = lowerHeight / lowerHigh;
			}

			// The order of these calls matters. drawLines fills listjunjia and drawTitles sets
			// openMinutes, and drawDetails reads both. drawquanquan reads openTime, which
			// drawTitles also sets.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);

			drawquanquan(canvas);
		}
	}

	/**
	 * 绘制详情
	 * 
	 * @param canvas
	 */

	private void drawDetails(Canvas canvas) {
		// Draws only while a touch is active: a vertical line through touchX in both chart parts,
		// then a box listing time, price, change, volume and average price. If reading the touched
		// point throws, the box shows "--" for every value.
		if (showDetails) {
			float w = getWidth();

			/* 矩形背景的左上角坐标 */
			float left = 5;
			float top = 4;

			/* 矩形背景的右下角坐标 */
			float right = 245;
			float bottom = 227;

			// The box is 240 px wide at the left by default. It moves to the right edge when the
			// touch is in the left half, so it stays on the side away from the finger.
			if (touchX < w / (float) 2) {
				right = w - 4;
				left = w - 4 - 242;
			}

			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);

			/* 绘制触摸位置的竖线 */
			paint.setAlpha(150);
			// The line runs from y 2 to UPER_CHART_BOTTOM, then again over the lower chart from
			// lowerBottom - lowerHeight to lowerBottom.
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX,
					lowerBottom, paint);

			/* 绘制“详情背景” */
			canvas.drawRect(left, top, right, bottom, paint);

			/* 绘制详情背景的白色边框 */
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStrokeWidth(2);

			/* 左-上-右-下*/
			canvas.drawLine(left, top, left, bottom, borderPaint);
			canvas.drawLine(left, top, right, top, borderPaint);
			canvas.drawLine(right, bottom, right, top, borderPaint);
			canvas.drawLine(right, bottom, left, bottom, borderPaint);

			Paint textPaint = new Paint();
			textPaint.setTextSize(32);
			textPaint.setColor(Color.WHITE);

			textPaint.setFakeBoldText(true);
			try {
				// The column is (touchX - 2) / dataSpacing, truncated: with dataSpacing 1, a touch
				// at x 302 reads point 300. A touch past the last point throws
				// IndexOutOfBoundsException, which the catch below turns into the "--" display.
				TimeShare data = timesList
						.get((int) ((touchX - 2) / dataSpacing));

				// For "-32512", values use DoubleUtil.getDoubleToStringFour and "#.####"; the else
				// branch uses getDoubleToString and "#.##". Both branches draw the same five rows
				// at the same positions.
				if ((new StringBuilder(String.valueOf(code_type)).toString())
						.equals("-32512")) {
					/* 时间 */
					int column = (int) ((touchX - 2) / dataSpacing);

					/* 以分钟为单位 */

					int s = (openMinutes + column) * 60 * 1000;

					// The time is openMinutes plus the column, in minutes, converted to
					// milliseconds for calculatTime. With openMinutes 360 and column 300 that is
					// 660 minutes, or 39,600,000 ms. drawTitles must already have set openMinutes
					// in this pass.
					String times3 = BasicUtils.calculatTime(s);

					canvas.drawText("时间: ", left + 10, top + 22 + 10, textPaint);

					canvas.drawText(times3, left + 77 + 10, top + 22 + 10,
							textPaint);

					/* 价格 */
					canvas.drawText("价格:", left + 10, top + 44 + 22 + 10,
							textPaint);
					double myprice = Double.parseDouble(""
							+ data.getM_lNewPrice());
					double price = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(myprice));

					// Both prices are rounded the same way before the comparison, so a difference
					// smaller than the rounding shows white. Red means above the baseline and
					// green means below it.
					double myinitialWeightedIndex = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(initialWeightedIndex));
					if (price > myinitialWeightedIndex) {
						textPaint.setColor(Color.RED);
					} else if (price < myinitialWeightedIndex) {
						textPaint.setColor(Color.GREEN);
					} else if (price == myinitialWeightedIndex) {
						textPaint.setColor(Color.WHITE);
					}

					DecimalFormat df = new DecimalFormat("#.####");
					canvas.drawText(df.format(price), left + 77 + 10, top + 44
							+ 22 + 10, textPaint);
					textPaint.setColor(Color.WHITE);

					/* 涨跌 */
					canvas.drawText("涨跌:", left + 10, top + 88 + 22 + 10,
							textPaint);

					double newvalues = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(data.getM_lNewPrice()));
					double zuoshou = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(myinitialWeightedIndex));
					// The change is relative to the baseline: 101.5 against 100 gives 0.015, which
					// "#.##%" shows as 1.5%. A zero baseline gives infinity or NaN, not an
					// exception.
					double change = (newvalues - zuoshou) / zuoshou;

					if (change > 0) {
						textPaint.setColor(Color.RED);
					} else if (change < 0) {
						textPaint.setColor(Color.GREEN);
					} else if (change == 0) {
						textPaint.setColor(Color.WHITE);
					}

					DecimalFormat df2 = new DecimalFormat("#.##%");
					canvas.drawText(df2.format(change), left + 77 + 10, top
							+ 88 + 22 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					/* 成交 */
					canvas.drawText("成交:", left + 10, top + 88 + 44 + 22 + 10,
							textPaint);
					textPaint.setColor(Color.YELLOW);
					canvas.drawText("" + data.getM_lTotal(), left + 77 + 10,
							top + 88 + 44 + 22 + 10, textPaint);

					/* 均价 */
					textPaint.setColor(Color.WHITE);
					canvas.drawText("均价:", left + 10, top + 88 * 2 + 22 + 10,
							textPaint);

					textPaint.setColor(Color.parseColor("#95B003"));
					// drawLines filled listjunjia earlier in the same onDraw with one entry per
					// data index, so column picks the running average at the touched point.
					String junjia = DoubleUtil.getDoubleToStringFour(Double
							.parseDouble("" + listjunjia.get(column)));
					canvas.drawText(junjia, left + 77 + 10, top + 88 * 2 + 22
							+ 10, textPaint);

				} else {
					/* 时间 */
					int column = (int) ((touchX - 2) / dataSpacing);

					int s = (openMinutes + column) * 60 * 1000;

					String times3 = BasicUtils.calculatTime(s);

					canvas.drawText("时间: ", left + 10, top + 22 + 10, textPaint);

					canvas.drawText(times3, left + 77 + 10, top + 22 + 10,
							textPaint);

					/* 价格 */
					canvas.drawText("价格:", left + 10, top + 44 + 22 + 10,
							textPaint);

					double myprice = Double.parseDouble(""
							+ data.getM_lNewPrice());
					// This branch rounds with getDoubleToString instead of the four-decimal
					// helper; the colour comparison below uses these rounded values.
					double price = Double.parseDouble(DoubleUtil
							.getDoubleToString(myprice));

					double myinitialWeightedIndex = Double.parseDouble(DoubleUtil
							.getDoubleToString(initialWeightedIndex));
					if (price > myinitialWeightedIndex) {
						textPaint.setColor(Color.RED);
					} else if (price < myinitialWeightedIndex) {
						textPaint.setColor(Color.GREEN);
					} else if (price == myinitialWeightedIndex) {
						textPaint.setColor(Color.WHITE);
					}

					DecimalFormat df = new DecimalFormat("#.##");
					canvas.drawText(df.format(price), left + 77 + 10, top + 44
							+ 22 + 10, textPaint);
					textPaint.setColor(Color.WHITE);

					/* 涨跌 */
					canvas.drawText("涨跌:", left + 10, top + 88 + 22 + 10,
							textPaint);

					double newvalues = Double.parseDouble(DoubleUtil
							.getDoubleToString(data.getM_lNewPrice()));
					double zuoshou = Double.parseDouble(DoubleUtil
							.getDoubleToString(myinitialWeightedIndex));
					// Same relative change as in the four-decimal branch, computed from the values
					// rounded here.
					double change = (newvalues - zuoshou) / zuoshou;

					if (change > 0) {
						textPaint.setColor(Color.RED);
					} else if (change < 0) {
						textPaint.setColor(Color.GREEN);
					} else if (change == 0) {
						textPaint.setColor(Color.WHITE);
					}

					DecimalFormat df2 = new DecimalFormat("#.##%");
					canvas.drawText(df2.format(change), left + 77 + 10, top
							+ 88 + 22 + 10, textPaint);
					textPaint.setColor(Color.WHITE);

					/* 成交 */

					canvas.drawText("成交:", left + 10, top + 88 + 44 + 22 + 10,
							textPaint);
					textPaint.setColor(Color.YELLOW);
					canvas.drawText("" + data.getM_lTotal(), left + 77 + 10,
							top + 88 + 44 + 22 + 10, textPaint);

					textPaint.setColor(Color.WHITE);
					/* 均价 */
					// 均价 = 成交总金额之和 / 成交总量之和

					canvas.drawText("均价:", left + 10, top + 88 * 2 + 22 + 10,
							textPaint);

					textPaint.setColor(Color.parseColor("#95B003"));
					// Reads the same per-index running average from listjunjia as the other
					// branch.
					String junjia = DoubleUtil.getDoubleToString(Double
							.parseDouble("" + listjunjia.get(column)));
					canvas.drawText(junjia, left + 77 + 10, top + 88 * 2 + 22
							+ 10, textPaint);

				}

			} catch (Exception e) {
				/* 时间 */
				canvas.drawText("时间: --", left + 10, top + 22 + 10, textPaint);

				/* 价格 */
				canvas.drawText("价格: --", left + 10, top + 44 + 22 + 10,
						textPaint);

				/* 涨跌 */
				canvas.drawText("涨跌: --", left + 10, top + 88 + 22 + 10,
						textPaint);

				/* 成交 */
				canvas.drawText("成交: --", left + 10, top + 88 + 44 + 22 + 10,
						textPaint);

				/* 均价 */
				canvas.drawText("均价: --", left + 10, top + 88 * 2 + 22 + 10,
						textPaint);
			}
		}
	}

	/**
	 * Opening time as text, set in drawTitles; drawquanquan turns it back into minutes with
	 * BasicUtils.getMinutes to place the markers.
	 */
	private String openTime;
	/**
	 * Opening time in minutes from BasicUtils.getkaipanTimes, set in drawTitles and read by
	 * drawDetails.
	 */
	private int openMinutes;

	/**
	 * 绘制文字说明
	 * 
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {

		// Draws five price labels on the left and matching percent labels on the right, then nine
		// time labels just below the upper chart.
		float wh = getWidth();

		Paint paint = new Paint();
		paint.setTextSize(22);

		// Rows from the bottom are: baseline minus uperHalfHigh (green), minus half of it, the
		// baseline (white), plus half (red), and plus all of it at y 22. With baseline 100 and
		// uperHalfHigh 3, the prices are 97, 98.5, 100, 101.5 and 103, and the percents are -3%,
		// -1.5%, 0.00%, 1.5% and 3%.
		if ((new StringBuilder(String.valueOf(code_type)).toString())
				.equals("-32512")) {
			paint.setColor(Color.GREEN);

			String tempa = DoubleUtil.getDoubleToStringFour(initialWeightedIndex
					- uperHalfHigh);
			canvas.drawText((tempa), 2, uperBottom, paint);
			DecimalFormat df1 = new DecimalFormat("#.##%");
			String value1 = df1.format(-uperHalfHigh / initialWeightedIndex);

			// Right-hand labels are roughly right-aligned by allowing 11 px per character (length
			// × 22 / 2) from the right edge.
			canvas.drawText((value1), wh - 5 - value1.length() * 22 / 2,
					uperBottom, paint);

			String tempb = DoubleUtil
					.getDoubleToStringFour(initialWeightedIndex - (float) 0.5
							* uperHalfHigh);
			// Each row sits one getLatitudeSpacing() above the previous one, counting up from
			// uperBottom.
			canvas.drawText((tempb), 2, uperBottom - getLatitudeSpacing(),
					paint);

			DecimalFormat df2 = new DecimalFormat("#.##%");
			String value2 = df2.format(-(float) 0.5f * uperHalfHigh
					/ initialWeightedIndex);
			canvas.drawText((value2), wh - 5 - value2.length() * 22 / 2,
					uperBottom - getLatitudeSpacing(), paint);

			paint.setColor(Color.WHITE);
			String tempc = DoubleUtil
					.getDoubleToStringFour(initialWeightedIndex);
			canvas.drawText((tempc), 2, uperBottom - getLatitudeSpacing() * 2,
					paint);

			// The middle row is the baseline itself, so its percent is a fixed string.
			String value3 = "0.00%";
			canvas.drawText((value3), wh - 6 - value3.length() * 22 / 2,
					uperBottom - getLatitudeSpacing() * 2, paint);

			paint.setColor(Color.RED);
			String tempd = DoubleUtil
					.getDoubleToStringFour((float) 0.5 * uperHalfHigh
							+ initialWeightedIndex);
			canvas.drawText((tempd), 2, uperBottom - getLatitudeSpacing() * 3,
					paint);

			DecimalFormat df4 = new DecimalFormat("#.##%");
			String value4 = df4.format((float) 0.5 * uperHalfHigh
					/ initialWeightedIndex);
			canvas.drawText((value4), wh - 6 - value4.length() * 22 / 2,
					uperBottom - getLatitudeSpacing() * 3, paint);
			String teme = DoubleUtil.getDoubleToStringFour(uperHalfHigh
					+ initialWeightedIndex);
			// The top row uses a fixed y of 22 instead of stepping another spacing up from
			// uperBottom.
			canvas.drawText((teme), 2, 22, paint);
			DecimalFormat df5 = new DecimalFormat("#.##%");
			String value5 = df5.format(uperHalfHigh / initialWeightedIndex);
			canvas.drawText((value5), wh - 6 - value5.length() * 22 / 2, 22,
					paint);
		} else {

			paint.setColor(Color.GREEN);

			// Same rows and positions as the "-32512" branch, with two-decimal "#.##" formatting.
			String tempa = new DecimalFormat("#.##")
					.format(initialWeightedIndex - uperHalfHigh);
			canvas.drawText((tempa), 2, uperBottom, paint);

			DecimalFormat df = new DecimalFormat("#.##%");
			String value1 = df.format(-uperHalfHigh / initialWeightedIndex);
			canvas.drawText((value1), wh - 5 - value1.length() * 22 / 2,
					uperBottom, paint);
			String tempb = new DecimalFormat("#.##")
					.format(initialWeightedIndex - (float) 0.5 * uperHalfHigh);
			canvas.drawText((tempb), 2, uperBottom - getLatitudeSpacing(),
					paint);
			DecimalFormat df2 = new DecimalFormat("#.##%");
			String value2 = df2.format(-(float) 0.5f * uperHalfHigh
					/ initialWeightedIndex);
			canvas.drawText((value2), wh - 5 - value2.length() * 22 / 2,
					uperBottom - getLatitudeSpacing(), paint);
			paint.setColor(Color.WHITE);
			String tempc = new DecimalFormat("#.##")
					.format(initialWeightedIndex);
			canvas.drawText((tempc), 2, uperBottom - getLatitudeSpacing() * 2,
					paint);
			String value3 = "0.00%";
			canvas.drawText((value3), wh - 6 - value3.length() * 22 / 2,
					uperBottom - getLatitudeSpacing() * 2, paint);
			paint.setColor(Color.RED);
			String tempd = new DecimalFormat("#.##")
					.format((float) 0.5 * uperHalfHigh + initialWeightedIndex);
			canvas.drawText((tempd), 2, uperBottom - getLatitudeSpacing() * 3,
					paint);
			DecimalFormat df4 = new DecimalFormat("#.##%");
			String value4 = df4.format((float) 0.5 * uperHalfHigh
					/ initialWeightedIndex);
			canvas.drawText((value4), wh - 6 - value4.length() * 22 / 2,
					uperBottom - getLatitudeSpacing() * 3, paint);

			String teme = new DecimalFormat("#.##")
					.format(uperHalfHigh + initialWeightedIndex);
			canvas.drawText((teme), 2, 22, paint);
			DecimalFormat df5 = new DecimalFormat("#.##%");
			String value5 = df5.format(uperHalfHigh / initialWeightedIndex);
			canvas.drawText((value5), wh - 6 - value5.length() * 22 / 2, 22,
					paint);
		}
		// BasicUtils returns minutes, so each time is converted to milliseconds before
		// calculatTime formats it.
		int timesString = (BasicUtils.getkaipanTimes(open_close_time)) * 60
				* 1000;
		openTime = BasicUtils.calculatTime(timesString);
		int endTime = (BasicUtils.getshoupanTimes(open_close_time)) * 60 * 1000;
		String endtime2 = BasicUtils.calculatTime(endTime);
		int zongTime = BasicUtils.getkaishouTimes(open_close_time);
		// Integer division splits the session into eighths, so a 1380-minute session gives 172
		// minutes per step and drops the half minute.
		int meifenTime = zongTime / 8;

		// openMinutes is also the base for the time shown in the details box, so this method has
		// to run before drawDetails.
		openMinutes = BasicUtils.getkaipanTimes(open_close_time);
		int starttime1 = (openMinutes) * 60 * 1000;
		String startString1 = BasicUtils.calculatTime(starttime1);
		int starttime2 = (openMinutes) * 60 * 1000 + meifenTime * 60 * 1000;
		String startString2 = BasicUtils.calculatTime(starttime2);
		int starttime3 = (openMinutes) * 60 * 1000 + meifenTime * 2 * 60 * 1000;
		String startString3 = BasicUtils.calculatTime(starttime3);
		int starttime4 = (openMinutes) * 60 * 1000 + meifenTime * 3 * 60 * 1000;
		String startString4 = BasicUtils.calculatTime(starttime4);
		int starttime5 = (openMinutes) * 60 * 1000 + meifenTime * 4 * 60 * 1000;
		String startString5 = BasicUtils.calculatTime(starttime5);
		int starttime6 = (openMinutes) * 60 * 1000 + meifenTime * 5 * 60 * 1000;
		String startString6 = BasicUtils.calculatTime(starttime6);
		int starttime7 = (openMinutes) * 60 * 1000 + meifenTime * 6 * 60 * 1000;
		String startString7 = BasicUtils.calculatTime(starttime7);
		// The eighth label counts one step back from the close instead of seven steps forward from
		// the open, so it always sits one step before the closing label.
		int starttime8 = endTime - meifenTime * 1000 * 60;
		String startString8 = BasicUtils.calculatTime(starttime8);
		paint.setColor(Color.parseColor("#666666"));
		// Labels sit 22 px below uperBottom at x = width / 8 × k, shifted 15 or 30 px left. The
		// closing time is placed 57 px from the right edge.
		canvas.drawText(startString1, 2, uperBottom + 22, paint);
		canvas.drawText(startString2, wh / 8 - 15, uperBottom + 22, paint);
		canvas.drawText(startString3, wh / 8 * 2 - 30, uperBottom + 22, paint);
		canvas.drawText(startString4, wh / 8 * 3 - 30, uperBottom + 22, paint);
		canvas.drawText(startString5, wh / 8 * 4 - 30, uperBottom + 22, paint);
		canvas.drawText(startString6, wh / 8 * 5 - 30, uperBottom + 22, paint);
		canvas.drawText(startString7, wh / 8 * 6 - 30, uperBottom + 22, paint);
		canvas.drawText(startString8, wh / 8 * 7 - 30, uperBottom + 22, paint);
		canvas.drawText(endtime2, wh - 2 - 55, uperBottom + 22, paint);
	}

	/**
	 * Running average price for each data index. drawLines rebuilds it on every draw and
	 * drawDetails reads it.
	 */
	private List<Float> listjunjia = new ArrayList<Float>();

	/**
	 * Index of the calendar event drawn in the highlight colour; setMyindex sets it, and it starts
	 * at 0.
	 */
	private int mindex;
	/**
	 * Places a numbered gray circle on the time axis for each calendar event, then paints the one
	 * at mindex again in orange. Event and opening times are minutes of the day, and an event
	 * earlier than the open is moved past it by adding 1440. With an open at 360, an event at 120
	 * lands 1440 - 360 + 120 = 1200 minutes in.
	 */
	private void drawquanquan(Canvas canvas) {
		List<Double> listcaijingTime = new ArrayList<Double>();
		if (calendar_list != null) {
			for (int i = 0; i < calendar_list.size(); i++) {
				String caijingTime = calendar_list.get(i).getFinance_Time();
				// Takes the text after "T" without its last three characters, so a value ending in
				// T08:30:00 yields 08:30. With no "T", indexOf returns -1 and the slice starts at
				// the beginning.
				int index = caijingTime.indexOf("T");
				String akk = caijingTime.substring(index + 1,
						caijingTime.length() - 3);
				double fenzhongshu = BasicUtils.getMinutes(akk);
				listcaijingTime.add(fenzhongshu);
			}
			Paint numberPaint = new Paint();
			numberPaint.setTextSize(18);
			numberPaint.setColor(Color.parseColor("#2a2e36"));
			Paint circlePaint = new Paint();
			circlePaint.setTextSize(18);
			circlePaint.setColor(Color.parseColor("#9b9b9b"));
			Paint selectedCirclePaint = new Paint();
			selectedCirclePaint.setTextSize(18);
			selectedCirclePaint.setColor(Color.parseColor("#ff6600"));
			Paint whitePaint = new Paint();
			whitePaint.setTextSize(18);
			whitePaint.setColor(Color.parseColor("#ffffff"));
			// Both session lengths use the same formulas here; only dataSpacing, which onDraw sets
			// from sessionMinutes, changes the result.
			for (int i = 0; i < listcaijingTime.size(); i++) {
				if (sessionMinutes == 1320) {
					if (listcaijingTime.get(i) < BasicUtils
							.getMinutes(openTime)) {
						canvas.drawCircle(
								Float.parseFloat(""
										+ ((1440 - BasicUtils
												.getMinutes(openTime) + listcaijingTime
												.get(i)) * dataSpacing)),
								uperBottom + 22 - 20, 12, circlePaint);
						// Numbers are drawn 5 minutes (5 × dataSpacing px) left of the circle's
						// centre and 5 px lower, which puts them inside the 12 px circle.
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat(""
										+ ((1440 - BasicUtils
												.getMinutes(openTime)
												+ listcaijingTime.get(i) - 5) * dataSpacing)),
								uperBottom + 22 - 15, numberPaint);
					} else {
						canvas.drawCircle(
								Float.parseFloat(""
										+ ((listcaijingTime.get(i) - BasicUtils
												.getMinutes(openTime)) * dataSpacing)),
								uperBottom + 22 - 20, 12, circlePaint);
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat(""
										+ ((listcaijingTime.get(i)
												- BasicUtils
														.getMinutes(openTime) - 5) * dataSpacing)),
								uperBottom + 22 - 15, numberPaint);
					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils
							.getMinutes(openTime)) {
						canvas.drawCircle(
								Float.parseFloat(""
										+ ((1440 - BasicUtils
												.getMinutes(openTime) + listcaijingTime
												.get(i)) * dataSpacing)),
								uperBottom + 22 - 20, 12, circlePaint);
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat(""
										+ ((1440 - BasicUtils
												.getMinutes(openTime)
												+ listcaijingTime.get(i) - 5) * dataSpacing)),
								uperBottom + 22 - 15, numberPaint);
					} else {
						canvas.drawCircle(
								Float.parseFloat(""
										+ ((listcaijingTime.get(i) - BasicUtils
												.getMinutes(openTime)) * dataSpacing)),
								uperBottom + 22 - 20, 12, circlePaint);
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat(""
										+ ((listcaijingTime.get(i)
												- BasicUtils
														.getMinutes(openTime) - 5) * dataSpacing)),
								uperBottom + 22 - 15, numberPaint);
					}
				}
			}

			// The second pass repaints only the selected marker in orange over the gray circle
			// from the first pass; a mindex outside the list highlights nothing.
			for (int i = 0; i < listcaijingTime.size(); i++) {
				if (sessionMinutes == 1320) {
					if (listcaijingTime.get(i) < BasicUtils
							.getMinutes(openTime)) {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ ((1440 - BasicUtils
													.getMinutes(openTime) + listcaijingTime
													.get(i)) * dataSpacing)),
									uperBottom + 22 - 20, 12, selectedCirclePaint);
							// In this 1320-minute branch the selected number moves 5 px left, not
							// 5 × dataSpacing as in the first pass.
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat(""
											+ ((1440 - BasicUtils
													.getMinutes(openTime) + listcaijingTime
													.get(i))
													* dataSpacing - 5)),
									uperBottom + 22 - 15, numberPaint);
						}

					} else {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ ((listcaijingTime.get(i) - BasicUtils
													.getMinutes(openTime)) * dataSpacing)),
									uperBottom + 22 - 20, 12, selectedCirclePaint);
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat(""
											+ ((listcaijingTime.get(i) - BasicUtils
													.getMinutes(openTime))
													* dataSpacing - 5)),
									uperBottom + 22 - 15, numberPaint);
						}

					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils
							.getMinutes(openTime)) {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ ((1440 - BasicUtils
													.getMinutes(openTime) + listcaijingTime
													.get(i)) * dataSpacing)),
									uperBottom + 22 - 20, 12, selectedCirclePaint);
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat(""
											+ ((1440 - BasicUtils
													.getMinutes(openTime) + listcaijingTime
													.get(i) - 5) * dataSpacing)),
									uperBottom + 22 - 15, numberPaint);
						}

					} else {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ ((listcaijingTime.get(i) - BasicUtils
													.getMinutes(openTime)) * dataSpacing)),
									uperBottom + 22 - 20, 12, selectedCirclePaint);
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat(""
											+ ((listcaijingTime.get(i) - BasicUtils
													.getMinutes(openTime) - 5) * dataSpacing)),
									uperBottom + 22 - 15, numberPaint);
						}

					}
				}
			}

		}
	}

	/**
	 * 绘制分时线和均价线
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {

		// Previous point of each line; each segment joins it to the current point.
		float uperWhiteX = 0;
		float uperWhiteY = 0;
		float uperYellowY = 0;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Running sums for the average line; they start from zero on every draw.
		float sumTimesTurnover = 0;
		float sumTimesVolume = 0;

		float avgPrice = 0;

		/* 每次重绘都重新计算均价，保证与当前分时数据的下标对应 */
		listjunjia.clear();

		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimeShare data = timesList.get(i);

			// The y for a price is uperBottom - (price + uperHalfHigh - baseline) × uperRate, so
			// baseline - uperHalfHigh lands on uperBottom. With baseline 100, uperHalfHigh 3 and
			// uperRate 50, a price of 101 is 200 px above it.
			float endWhiteY = (float) (uperBottom - ((data.getM_lNewPrice()
					+ uperHalfHigh - initialWeightedIndex) * uperRate));

			/* 以下为计算均线 */
			float price = Float.parseFloat(""
					+ data.getM_lNewPrice());
			float volume = Float.parseFloat(""
					+ data.getM_lTotal());
			// This builds a volume-weighted average: prices 10 and 12 with volumes 100 and 300
			// give (1000 + 3600) / 400 = 11.5 after the second point.
			float turnover = price * volume;
			sumTimesTurnover += turnover;
			float sumvolume = Float
					.parseFloat("" + data.getM_lTotal());
			sumTimesVolume += sumvolume;
			// While the total volume is still zero this is 0 / 0, which is NaN, and that NaN is
			// what gets stored in listjunjia.
			avgPrice = sumTimesTurnover / sumTimesVolume;
			listjunjia.add(avgPrice);

			float endYelloY = (float) (uperBottom - ((avgPrice + uperHalfHigh - initialWeightedIndex) * uperRate));

			// The first point has no predecessor, so segments start at index 1.
			if (i != 0) {
				paint.setColor(Color.parseColor("#ff6600"));

				paint.setStrokeWidth(3);
				canvas.drawLine(uperWhiteX, uperWhiteY, 3 + i * dataSpacing,
						endWhiteY, paint);

				// 均线
				paint.setColor(Color.parseColor("#95B003"));
				canvas.drawLine(uperWhiteX, uperYellowY, 3 + i * dataSpacing,
						endYelloY, paint);
			}

			uperWhiteX = 3 + i * dataSpacing;
			uperWhiteY = endWhiteY;
			uperYellowY = endYelloY;
		}

		// 均价显示
		Paint paint2 = new Paint();

		paint2.setColor(Color.parseColor("#95B003"));
		paint2.setStrokeWidth(3);

		float w = getWidth();
		float f = w / 320;

		paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8.5f));
		int pingmu = this.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// The label baseline is 18 px only when density is exactly 2; every other density uses 28.
		if (density == 2) {
			canvas.drawText("均价：", pingmu / (float) 8 * 3, 18, paint2);
			DecimalFormat df = new DecimalFormat("0.00");
			String avgText = (new StringBuilder(String.valueOf(avgPrice))).toString();
			// avgPrice is NaN when the total volume is zero, and the value is skipped then; new
			// BigDecimal("NaN") would throw.
			if (!"NaN".equals(avgText)) {
				if ((new StringBuilder(String.valueOf(code_type)).toString())
						.equals("-32512")) {
					double jd = Double.parseDouble(avgText);
					String f0 = DoubleUtil.getDoubleToStringFour(jd);
					canvas.drawText((new StringBuilder(String.valueOf(f0)))
							.toString(), pingmu / (float) 8 * 3.5f, 18, paint2);
				} else {

					// Codes other than "-32512" show two decimals through "0.00".
					String f0 = df.format(new BigDecimal(avgText));
					canvas.drawText((new StringBuilder(String.valueOf(f0)))
							.toString(), pingmu / (float) 8 * 3.5f, 18, paint2);
				}
			}
		} else {
			canvas.drawText("均价：", pingmu / (float) 8 * 3, 28, paint2);
			DecimalFormat df = new DecimalFormat("0.00");
			String avgText = (new StringBuilder(String.valueOf(avgPrice))).toString();
			if (!"NaN".equals(avgText)) {
				if ((new StringBuilder(String.valueOf(code_type)).toString())
						.equals("-32512")) {
					double jd = Double.parseDouble(avgText);
					String f0 = DoubleUtil.getDoubleToStringFour(jd);
					canvas.drawText((new StringBuilder(String.valueOf(f0)))
							.toString(), pingmu / (float) 8 * 3.5f, 28, paint2);
				} else {

					String f0 = df.format(new BigDecimal(avgText));
					canvas.drawText((new StringBuilder(String.valueOf(f0)))
							.toString(), pingmu / (float) 8 * 3.5f, 28, paint2);
				}
			}
		}

	}

	/**
	 * 重写滑动事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move events show the details at the touch; up, outside and cancel events hide
		// them.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// getRawX is measured from the screen's left edge, not the view's.
			touchX = event.getRawX();
			// A touch within 2 px of either edge returns false without changing showDetails or
			// redrawing. On a down event, returning false means the rest of that gesture is not
			// delivered here.
			if (touchX < 2 || touchX > getWidth() - 2) {
				return false;
			}
			showDetails = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			// Releasing clears the flag and requests a redraw, so the box and the line go away.
			showDetails = false;
			postInvalidate();
			break;
		default:
			break;
		}
		// Returning true consumes the event, so the following move and up events keep coming to
		// this view.
		return true;
	}

	/**
	 * Selects which calendar marker drawquanquan highlights, replaces the event list and requests
	 * a redraw. position is compared with list indexes, so a value outside the list highlights
	 * nothing.
	 */
	public void setMyindex(int position, List<Calendar_News> calendar_list) {
		mindex = position;
		this.calendar_list = calendar_list;
		Log.i("Test", "====-=-333=====" + mindex);
		postInvalidate();
	}

}
