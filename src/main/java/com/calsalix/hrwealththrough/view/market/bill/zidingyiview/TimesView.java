/*
 * Draws an intraday price chart on top of the grid laid out by MyGridChart. setTimesList stores
 * the points and session settings, works out the previous close and the largest gap from it, then
 * posts a redraw. onDraw turns the view size into a pixel scale, then draws the price line and the
 * running average line, the price and time labels, and finally an optional detail box at touchX.
 * Nothing is drawn until setTimesList has received a non-empty list.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 绘制分时线
 *
 */
public class TimesView extends MyGridChart {
	// 分时数据集合
	private List<TimeShare> timesList;

	// 上下图的边界值，即上图的最低点的y值，下图的最低点的y值
	private float uperBottom, lowerBottom;
	// 上下图的高度
	private float uperHeight, lowerHeight;
	// 相邻数据点在X轴上的间距
	private float dataSpacing;
	// 昨收价（已除以品种倍数）
	private double initialWeightedIndex;
	// 相对昨收的最大差价
	private float uperHalfHigh;
	// 下图的最大值
	private float lowerHigh;

	// 上下图中的比率
	private float uperRate, lowerRate;

	// 是否显示详细数据
	private boolean showDetails;

	// 触摸点的x坐标
	private float touchX;

	/**
	 * Session string that BasicUtils parses for the open minute, the close minute and the session
	 * length used by the X axis and spacing.
	 */
	private String open_close_time;

	/**
	 * Raw previous close as passed in; setTimesList divides it by pinzhongbeishu to get
	 * initialWeightedIndex.
	 */
	private double m_lPreClose1;

	private String hislen;

	private double pinzhongbeishu;

	/**
	 * When this equals "-32512", prices are formatted with DoubleUtil.getDoubleToStringFour
	 * instead of "#.##".
	 */
	private String code_type;
	private String startString1;
	/**
	 * Session open in minutes, written by drawTitles and added to the touched column index in
	 * drawDetails.
	 */
	private int openMinutes;
	/**
	 * Caps how many points are drawn and scanned, and sets how many X slots the width is divided
	 * into unless the session length is 1320.
	 */
	private final int DATA_MAX_COUNT = 1380;

	public TimesView(Context context) {
		super(context);
		init();
	}

	public TimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}


	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}


	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	/**
	 * Hides the base chart's lower tabs and top titles and zeroes every derived value, so onDraw
	 * draws only the grid until data arrives.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);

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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timesList != null && timesList.size() > 0) {
			// Insets of 2 to 4 px keep the lines and labels off the grid borders.
			uperBottom = UPER_CHART_BOTTOM - 2.0f;
			uperHeight = getUperChartHeight() - 4;
			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2.0f;
			// Each minute gets an equal share of the width less 4 px; the *10 and /10 cancel. For
			// example, a width of 1384 with 1380 slots gives 1 px per point.
			if(BasicUtils.getkaishouTimes(open_close_time)==1320){
				dataSpacing = ((float)((getWidth()-4) * 10) / (float) 10)
						/ 1320;	
			}else {
				dataSpacing = ((float)((getWidth()-4) * 10) / (float) 10)
						/ DATA_MAX_COUNT;
			}

			// Pixels per price unit, chosen so that uperHalfHigh fills half the upper height and
			// the previous close sits in the middle. For example, a height of 400 with
			// uperHalfHigh 2 gives 100 px per unit. A zero range keeps the old rate.
			if (uperHalfHigh > 0)
				uperRate = (uperHeight / uperHalfHigh) / 2;
			if (lowerHigh > 0)
				lowerRate = (lowerHeight / lowerHigh);

			// The order matters. drawTitles sets openMinutes, and drawDetails reads it to compute the
			// time under the touch.
			drawLines(canvas);
			drawTitles(canvas);

			drawDetails(canvas);
		}
	}

	/**
	 * 画出分时图的详细数据的框和数据
	 * @param canvas
	 */
	private void drawDetails(Canvas canvas) {
		// The box goes in the upper left, or against the right edge when the touch is in the left
		// half, so it does not cover the touched point.
		if (!showDetails)
			return;
		float startX = 5;
		float startY = 4;
		float endX = 146;
		float endY = 95;
		float viewWidth = getWidth();
		if (touchX < viewWidth / 2) {
			endX = viewWidth - 4;
			startX = viewWidth - 4 - 143;
		}

		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setAlpha(150);
		canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);
		canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom,
				paint);

		canvas.drawRect(startX, startY, endX, endY, paint);
		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		canvas.drawLine(startX, startY, startX, endY, borderPaint);
		canvas.drawLine(startX, startY, endX, startY, borderPaint);
		canvas.drawLine(endX, endY, endX, startY, borderPaint);
		canvas.drawLine(endX, endY, startX, endY, borderPaint);
		Paint textPaint = new Paint();
		textPaint.setTextSize(22);
		textPaint.setColor(Color.WHITE);
		textPaint.setFakeBoldText(true);
		try {

			// Column index is the truncated (touchX - 2) / dataSpacing. For example, touchX 102
			// with a spacing of 1 gives column 100 and a time of openMinutes + 100 minutes. An
			// index past the list throws, which the catch below turns into placeholders.
			TimeShare fenshiData = timesList
					.get((int) ((touchX - 2) / dataSpacing));
			int column=(int) ((touchX - 2) / dataSpacing);
			int ss=(openMinutes+column)*60*1000;
			String times3=BasicUtils.calculatTime(ss);
			canvas.drawText("时间: " + times3, startX + 1, startY + 22, textPaint);
			canvas.drawText("价格:", startX + 1, startY + 44, textPaint);
			// Price is red at or above the previous close and green below it, the same rule the
			// percentage uses.
			double price = Double.parseDouble((fenshiData.getM_lNewPrice())+"");
			if (price >= initialWeightedIndex) {
				textPaint.setColor(Color.RED);
			} else {
				textPaint.setColor(Color.GREEN);
			}
			canvas.drawText(new DecimalFormat("#.##").format(price),
					startX + 1 + 55, startY + 44, textPaint);
			textPaint.setColor(Color.WHITE);
			canvas.drawText("涨跌:", startX + 1, startY + 66, textPaint);
			// The percentage shown is the touched point's change against the previous close.
       		double change =(price - initialWeightedIndex)/ initialWeightedIndex;
			if (change >= 0) {
				textPaint.setColor(Color.RED);
			} else {
				textPaint.setColor(Color.GREEN);
			}
			canvas.drawText(new DecimalFormat("#.##%").format(change),
					startX + 1 + 55, startY + 66, textPaint);
			textPaint.setColor(Color.WHITE);
			canvas.drawText("成交:",
					startX + 1, startY + 88, textPaint);
			textPaint.setColor(Color.YELLOW);
			canvas.drawText((fenshiData.getM_lTotal()) + "",
					startX + 1+55,  startY + 88, textPaint);
		} catch (Exception e) {
			canvas.drawText("时间: --", startX + 1, startY + 22, textPaint);
			canvas.drawText("价格: --", startX + 1,  startY + 44, textPaint);
			canvas.drawText("涨跌: --", startX + 1,  startY + 66, textPaint);
			canvas.drawText("成交: --", startX + 1,  startY + 88, textPaint);
		}
	}

	/**
	 * 画上图的价格刻度、涨跌幅以及X轴上的时间
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {
		float viewWidth = getWidth();

		Paint paint = new Paint();
		paint.setTextSize(22);
		// Appending "" turns a null code_type into "null", so the comparison cannot throw.
		if("-32512".equals(code_type+"")){
			// 画上图最小值处的绿字
			paint.setColor(Color.GREEN);
			canvas.drawText("" + DoubleUtil.getDoubleToStringFour(initialWeightedIndex-uperHalfHigh), 8, uperBottom, paint);
			// Five levels run from previous close minus uperHalfHigh at uperBottom up to previous
			// close plus uperHalfHigh at y 22, one latitude spacing apart. For example, a close of
			// 50 with uperHalfHigh 2 labels -4%, -2%, 0, 2% and 4%. Percent text is right-aligned
			// by estimating 11 px per character: "0.00%" sits at width - 68.
			String str = new DecimalFormat("#.##%").format(-uperHalfHigh/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom, paint);
			// 画上图下半部一半处的绿字
			canvas.drawText("" + DoubleUtil.getDoubleToStringFour(initialWeightedIndex-uperHalfHigh*0.5f), 8, uperBottom
					- getLatitudeSpacing(), paint);
			str = new DecimalFormat("#.##%").format(-uperHalfHigh*0.5f/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom
					- getLatitudeSpacing(), paint);
			// 画昨收处的白字
			paint.setColor(Color.WHITE);
			canvas.drawText("" + DoubleUtil.getDoubleToStringFour(initialWeightedIndex), 8, uperBottom - getLatitudeSpacing()
					* 2, paint);
			str = "0.00%";
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom - getLatitudeSpacing()
					* 2, paint);
			// 画上图上半部一半处的红字
			paint.setColor(Color.RED);
			canvas.drawText("" + DoubleUtil.getDoubleToStringFour(uperHalfHigh*0.5f+initialWeightedIndex), 8, uperBottom - getLatitudeSpacing()
					* 3, paint);
			str = new DecimalFormat("#.##%").format(uperHalfHigh*0.5f/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom - getLatitudeSpacing()
					* 3, paint);
			// 画上图最大值处的红字
			canvas.drawText("" + DoubleUtil.getDoubleToStringFour(uperHalfHigh+initialWeightedIndex), 8, 22, paint);
			str = new DecimalFormat("#.##%").format(uperHalfHigh/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, 22, paint);

		}
		else {
			// 画上图最小值处的绿字
			paint.setColor(Color.GREEN);
			// Same layout as the branch above, with the prices rounded to at most two decimals.
			canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex-uperHalfHigh), 8, uperBottom, paint);
			String str = new DecimalFormat("#.##%").format(-uperHalfHigh/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom, paint);
			// 画上图下半部一半处的绿字
			canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex-uperHalfHigh*0.5f), 8, uperBottom
					- getLatitudeSpacing(), paint);
			str = new DecimalFormat("#.##%").format(-uperHalfHigh*0.5f/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom
					- getLatitudeSpacing(), paint);
			// 画昨收处的白字
			paint.setColor(Color.WHITE);
			canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex), 8, uperBottom - getLatitudeSpacing()
					* 2, paint);
			str = "0.00%";
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom - getLatitudeSpacing()
					* 2, paint);
			// 画上图上半部一半处的红字
			paint.setColor(Color.RED);
			canvas.drawText(new DecimalFormat("#.##").format(uperHalfHigh*0.5f+initialWeightedIndex), 8, uperBottom - getLatitudeSpacing()
					* 3, paint);
			str = new DecimalFormat("#.##%").format(uperHalfHigh*0.5f/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, uperBottom - getLatitudeSpacing()
					* 3, paint);
			// 画上图最大值处的红字
			canvas.drawText(new DecimalFormat("#.##").format(uperHalfHigh+initialWeightedIndex), 8, 22, paint);
			str = new DecimalFormat("#.##%").format(uperHalfHigh/initialWeightedIndex);
			canvas.drawText(str, viewWidth - 13 - str.length()*22/2, 22, paint);

		}

		// Session length is split into eight integer-minute steps. Ticks 2 to 7 count forward from
		// the open, and tick 8 counts back one step from the close. For example, 270 minutes gives
		// steps of 33, so the remainder lands in the gap between ticks 7 and 8 (39 minutes).
		int i = BasicUtils.getkaipanTimes(open_close_time)*60*1000;//开盘时间转换为毫秒
		int endTime = BasicUtils.getshoupanTimes(open_close_time)*60*1000;//收盘时间转换为毫秒
		String endtime2 = BasicUtils.calculatTime(endTime);
		int zongTime = BasicUtils.getkaishouTimes(open_close_time);//开收盘时间总差的分钟数
		int meifenTime = zongTime/8;//平均分成8段，每段的分钟数
		openMinutes =BasicUtils.getkaipanTimes(open_close_time);
		int starttime1 = openMinutes*60*1000;//开盘时间转换为毫秒
		startString1 = BasicUtils.calculatTime(starttime1);
		int starttime2 = openMinutes*60*1000+meifenTime*1*60*1000;//第2个刻度的时间（毫秒）
		String startString2 = BasicUtils.calculatTime(starttime2);
		int starttime3 = openMinutes*60*1000+meifenTime*2*60*1000;//第3个刻度的时间（毫秒）
		String startString3 = BasicUtils.calculatTime(starttime3);
		int starttime4 = openMinutes*60*1000+meifenTime*3*60*1000;//第4个刻度的时间（毫秒）
		String startString4 = BasicUtils.calculatTime(starttime4);
		int starttime5 = openMinutes*60*1000+meifenTime*4*60*1000;//第5个刻度的时间（毫秒）
		String startString5 = BasicUtils.calculatTime(starttime5);
		int starttime6 = openMinutes*60*1000+meifenTime*5*60*1000;//第6个刻度的时间（毫秒）
		String startString6 = BasicUtils.calculatTime(starttime6);
		int starttime7 = openMinutes*60*1000+meifenTime*6*60*1000;//第7个刻度的时间（毫秒）
		String startString7 = BasicUtils.calculatTime(starttime7);
		int starttime8 = endTime-meifenTime*1000*60;//收盘前一段的时间（毫秒）
		String startString8= BasicUtils.calculatTime(starttime8);
		// 画上图X轴坐标
		paint.setColor(Color.parseColor("#666666"));
		
		// Time labels sit below the upper chart at eighths of the width, shifted left by about
		// half a label, and the close time is pinned to the right edge.
		canvas.drawText(startString1, 2, uperBottom + 22, paint);
		canvas.drawText(startString2, viewWidth / 8-25, uperBottom + 22, paint);
		canvas.drawText(startString3, viewWidth / 8*2-30, uperBottom + 22, paint);
		canvas.drawText(startString4, viewWidth / 8*3-30, uperBottom + 22, paint);
		canvas.drawText(startString5, viewWidth / 8*4-30, uperBottom + 22, paint);
		canvas.drawText(startString6, viewWidth / 8*5-30, uperBottom + 22, paint);
		canvas.drawText(startString7, viewWidth / 8*6-30, uperBottom + 22, paint);
		canvas.drawText(startString8, viewWidth / 8*7-30, uperBottom + 22, paint);
		canvas.drawText(endtime2,viewWidth-2-55,uperBottom + 22, paint);
	}

	/**
	 * 画分时图
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		// Each point is joined to the previous one; the first point only sets the starting
		// position. The price maps to uperBottom - (price - (close - uperHalfHigh)) * uperRate.
		// For example, a close of 50, uperHalfHigh 2, a rate of 100 and a price of 51 give
		// uperBottom - 300.
		float currentX = 0;
		float currentY = 0;
		float currentY1 = 0;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		float Sumturnover=0,Sumvolume = 0,Averageprice=0;
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimeShare fenshiData = timesList.get(i);
			// 上图里的值
			float value = (float) (uperBottom - (fenshiData.getM_lNewPrice()+uperHalfHigh-initialWeightedIndex) * uperRate);
			
			//计算平均值
			float price=Float.parseFloat(fenshiData.getM_lNewPrice()+"");
			float volume=Float.parseFloat(fenshiData.getM_lTotal()+"");
			float turnover=price*volume;
			// The average is the running sum of price times volume over the running volume. For
			// example, 10×100 then 12×300 gives 4600/400 = 11.5. A zero total volume gives 0/0 =
			// NaN.
			Sumturnover+=turnover;
			float sumvolume=Float.parseFloat(fenshiData.getM_lTotal()+"");
			Sumvolume+=sumvolume;
			Averageprice=Sumturnover/Sumvolume;
			float averageprice=(float)(uperBottom-(uperHalfHigh+Averageprice-initialWeightedIndex) * uperRate);
			if (i != 0) {
				paint.setColor(Color.parseColor("#ff6600"));
				paint.setStrokeWidth(3);
				canvas.drawLine(currentX, currentY, +dataSpacing * i + 3, value, paint);
				
				paint.setColor(Color.parseColor("#95B003"));
				canvas.drawLine(currentX, currentY1, 3 + dataSpacing * i, averageprice, paint);
			}
			currentX = 3 + dataSpacing * i;
			currentY = value;
			currentY1 = averageprice;
		}
		//画出均价的文字
		Paint paint2 = new Paint();
		// The label shows the average of the last drawn point, placed near the top centre at
		// fractions of the view size.
		paint2.setColor(Color.parseColor("#95B003"));
		paint2.setStrokeWidth(3);
		float w=getWidth();
		float f=w/320;
		paint2.setTextSize(DensityUtil.sp2px(getContext(), 9));
		int pingmu = getWidth();
		float gaodu = getHeight();
		canvas.drawText("均价：", pingmu / 2.5f, gaodu / 23,
				paint2);
		DecimalFormat df = new DecimalFormat("0.00");	
		String avgText=Averageprice+"";
		// Skips the value when the running average is NaN, which happens when the summed volume is
		// zero.
		if(!"NaN".equals(avgText)){
			if("-32512".equals(code_type+"")){
				String f0=DoubleUtil.getDoubleToStringFour(Double.parseDouble(avgText));
				canvas.drawText(f0+"", pingmu / 2.1f, gaodu / 23,
						paint2);
			}
			else {
				String f0= df.format(new BigDecimal(avgText));
				canvas.drawText(f0+"", pingmu / 2.1f, gaodu / 23,
						paint2);
			}
		}
	}

	/**
	 * 设置分时图中的数据
	 * @param timesList
	 */
	public void setTimesList(List<TimeShare> timesList,String open_close_time, Double m_lPreClose1, String hislen, double pinzhongbeishu, String code_type) {
		// A null or empty list is ignored and keeps the earlier data and settings.
		if (timesList != null && timesList.size() > 0) {
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.m_lPreClose1 = m_lPreClose1;
			this.hislen = hislen;
			this.pinzhongbeishu = pinzhongbeishu;
			this.code_type = code_type;
			TimeShare fenshiData = timesList.get(0);
			// The previous close is scaled by the multiplier. For example, 5000 / 100 gives 50.
			// The string round trip leaves the value unchanged.
			double initialWeightedIndex = Double.parseDouble((new StringBuilder(String.valueOf(m_lPreClose1/pinzhongbeishu))).toString());
			double min = BasicUtils.getMin(BasicUtils.getList(timesList));
			double max = BasicUtils.getMax(BasicUtils.getList(timesList));
			float uperHalfHigh = 0;
			// Prices here are cut to whole units, so lowerHigh is the largest integer part among
			// the first 1380 prices.
			float low1 = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice()+"");
			float lowerHigh = low1;
			Log.i("Test", "qq=====开始时间");
			// The loop only repeats the same min/max comparison; it starts at 0 so that a single
			// data point also sets uperHalfHigh.
			for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
				TimeShare fenshiData1 = timesList.get(i);
			
				float low = (int) Float.parseFloat(fenshiData1.getM_lNewPrice()+"");
				//取上下相对昨收的最大差值
				uperHalfHigh = (float) (uperHalfHigh > Math.abs(min - initialWeightedIndex) ? uperHalfHigh : Math.abs(min - initialWeightedIndex));
				uperHalfHigh = (float) (uperHalfHigh > Math.abs(max - initialWeightedIndex) ? uperHalfHigh : Math.abs(max - initialWeightedIndex));
				
				lowerHigh = lowerHigh > low ? lowerHigh : low;
			}
			Log.i("Test", "qq=====结束时间");
			// Fields are set only after all values are computed, and postInvalidate schedules
			// onDraw on the UI thread, so this method can be called from another thread.
			this.initialWeightedIndex = initialWeightedIndex;
			this.uperHalfHigh =  uperHalfHigh;
			this.lowerHigh = lowerHigh;
			postInvalidate();
		}
	}
}
