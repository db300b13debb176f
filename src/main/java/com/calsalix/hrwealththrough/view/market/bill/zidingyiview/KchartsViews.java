/*
 * Draws a candlestick chart with two parts. The upper price region shows candles plus either
 * moving-average or Bollinger lines, chosen by getType(). The lower region shows MACD, KDJ, RSI,
 * BIAS or CCI, depending on the selected tab. setOHLCData takes the bar list, loads indicator
 * periods from shared preferences, builds the line lists and indicator entities, and calls
 * setCurrentData to fix the visible window and its price range. onDraw paints the two regions, the
 * axis titles and a tapped bar's detail box, in that order. Touch gestures move the window start,
 * change the bar count, or ask the DetailsActivity for more history at either end.
 */
package com.calsalix.hrwealththrough.view.market.bill.zidingyiview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.calsalix.hrwealththrough.entity.market.klinesentity.BIASEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.BOLLEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.CCIEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.KCharEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.KDJEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.MACDEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.MALineEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.RSIEntity;
import com.calsalix.hrwealththrough.util.App;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;
import com.calsalix.hrwealththrough.view.market.moreactivity.DetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类实现K线各项指标图形、边际、数字等逻辑 K线图配色： MA： #12efc4 #fe4d93 #ea6107 MACD：
 * DEA：#12efc4 DIF：#fe4d93 MACD: >0:red <0: green KDJ： K：#12efc4 D:#fe4d93 J:#ea6107
 * OHLC： 上升：red 下降:green
 */
public class KchartsViews extends MyGridChart_k implements MyGridChart_k.OnTabClickListener {

	/**
	 * White. Used for the upper Y-axis price labels and for the lower region's max, mid and min
	 * labels; the X-axis dates use the grey below.
	 */
	private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color
			.parseColor("#ffffff");

	private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color
			.parseColor("#666666");
	/**
	 * Floor for the visible bar count. zoomOut never goes below it, and when the data holds fewer
	 * bars setCurrentData raises mShowDataNum to it, leaving the window longer than the list.
	 */
	private static final int MIN_CANDLE_NUM = 45;// 屏幕显示的最少数量
	/**
	 * Starting bar count. With 200 bars the first window shows 25; with 30 bars setCurrentData
	 * turns it into 45.
	 */
	private static final int DEFAULT_CANDLE_NUM = 25;// 默认的显示数量

	/**
	 * Number of bars laid across the width. mCandleWidth is (width - 4) divided by this value, so
	 * changing it rescales every region.
	 */
	private int mShowDataNum = DEFAULT_CANDLE_NUM;// 需要显示的总数据个数
	/**
	 * Index in mOHLCData of the rightmost visible bar. Bars mDataStartIndext through
	 * mDataStartIndext + mShowDataNum - 1 are drawn from right to left, and the indicator lists
	 * are indexed with the same numbers.
	 */
	private int mDataStartIndext;// 需要显示的开始位置
	/**
	 * Bar count as of the last onDraw. onTouchEvent compares datasize - mShowDataNum with the
	 * start index to detect the far end of the data.
	 */
	private int datasize;// 数据总大小
	/**
	 * Bars in display order. Index 0 is drawn rightmost, and the bar at index + 1 serves as the
	 * previous bar for the detail box colours and the change rate.
	 */
	private List<KCharEntity> mOHLCData; // 所有数据

	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Set by a tap in onTouchEvent and cleared by a move. When set, onDraw paints the detail box
	 * for the bar under mStartX.
	 */
	private boolean showDetails;
	/**
	 * Upper and lower Bollinger bands from GetMdData, ordered like mOHLCData starting at index 0.
	 */
	List<Float> UPValues;
	List<Float> DNValues;
	private List<MALineEntity> MALineData;
	private List<BOLLEntity> bollLineData;

	/**
	 * Lower-region indicator data. init fills these with entities built from null, and setOHLCData
	 * rebuilds them from the bars.
	 */
	public MACDEntity mMACDData;
	public KDJEntity mKDJData;
	public RSIEntity mRSIData;

	public BIASEntity mBIASData;
	public CCIEntity mCCIData;
	
	/**
	 * Last touch position, taken from getRawX/getRawY. Besides driving drag deltas, mStartX picks
	 * the bar shown in the detail box and in every region's value labels.
	 */
	private float mStartX;
	private float mStartY;
	/**
	 * Pinch scale. During a pinch, mCurrentRate is mOldRate times the finger-distance ratio;
	 * ACTION_UP stores it into mOldRate so the next pinch continues from it.
	 */
	private float mOldRate = 1.0f;
	private float mCurrentRate = 1.0f;

	/**
	 * Length of the last MA line, updated only while getType() is "MA". Every region clamps its
	 * selected index to maLineSize - 1.
	 */
	private int maLineSize; // MALINE数据的大小
	private int selectIndext; // 选中的数据点

	/**
	 * Price range of the visible window. setCurrentData recomputes it from bar lows and highs plus
	 * the visible MA or Bollinger values; it is -1 until then.
	 */
	private double mMinPrice;
	private double mMaxPrice;
	/**
	 * Horizontal space per bar, in pixels. It is set at the start of drawUpperRegion and reused by
	 * the lower region, the detail box and the touch index math.
	 */
	private double mCandleWidth;
	/**
	 * Selected lower-region indicator. drawLowerRegion matches it case-insensitively after
	 * trimming.
	 */
	private String mTabTitle;
	/**
	 * History selector passed in by setOHLCData. Values 1 to 10 choose the
	 * getHistory/getMoreHistory arguments in onTouchEvent; any other value requests nothing.
	 */
	private int kPosition;
	private boolean isbianhua = false;
	private int isShoudong_macd;
	private int bollPeriod;
	private int bollDeviations;
	private int isShoudong_boll;
	private int isShoudong;
	
	private String code;
	private int m_lBeginPosition;
	
	/**
	 * Most formatting branches compare its text with "-32512" to choose four-decimal output over
	 * two decimals. The MACD and KDJ axis labels test against "32512".
	 */
	private short code_type;
	private int maPeriod1;
	private int maPeriod2;
	private int maPeriod3;
	/**
	 * Indicator settings read from the "zhibiao_Set" preferences in setOHLCData. baocun_boll_2 is
	 * the band-width multiplier, not a period. setKlineValues and setKlineValues_boll overwrite
	 * the MA and Bollinger values.
	 */
	private int baocun_ma_1, baocun_ma_2, 
		baocun_ma_3, baocun_boll_1, baocun_boll_2;
	private int baocun_kdj_1, baocun_kdj_2, 
		baocun_kdj_3;

	private int baocun_rsi_1, baocun_rsi_2, 
		baocun_bias_1, baocun_cci_1;
	private DetailsActivity m_activity;
	double nLenStart = 0;
	private float mCurrentLength;
	private float mOriginalLength;
	private int baocun_macd_1, baocun_macd_2;
	private int baocun_macd_3;
	private boolean mIsFirst = true;

	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	private static final int ZOOM = 3;
	/**
	 * Gesture state: DOWN after a press, then MOVE or ZOOM once setTouchMode sees more than
	 * MIN_MOVE_DISTANCE pixels, and NONE after release or cancel.
	 */
	private static int TOUCH_MODE;

	/**
	 * Pixel threshold. Below it a press still counts as a tap, and drag or vertical-zoom steps
	 * shorter than it are ignored.
	 */
	private static final int MIN_MOVE_DISTANCE = 5;
	
	
	
	/**
	 * onTouchEvent calls getHistory/getMoreHistory on this activity during moves, so it has to be
	 * set before the view receives move events.
	 */
	public void setM_activity(DetailsActivity m_activity) {
		this.m_activity = m_activity;
	}

	public boolean isIsbianhua() {
		return isbianhua;
	}

	public void setIsbianhua(boolean isbianhua) {
		this.isbianhua = isbianhua;
	}

	public int getIsShoudong_macd() {
		return isShoudong_macd;
	}

	public void setIsShoudong_macd(int isShoudong_macd) {
		this.isShoudong_macd = isShoudong_macd;
	}

	public int getBollPeriod() {
		return bollPeriod;
	}

	public void setBollPeriod(int bollPeriod) {
		this.bollPeriod = bollPeriod;
	}

	public int getBollDeviations() {
		return bollDeviations;
	}

	public void setBollDeviations(int bollDeviations) {
		this.bollDeviations = bollDeviations;
	}

	public int getIsShoudong_boll() {
		return isShoudong_boll;
	}

	public void setIsShoudong_boll(int isShoudong_boll) {
		this.isShoudong_boll = isShoudong_boll;
	}

	public int getIsShoudong() {
		return isShoudong;
	}

	public void setIsShoudong(int isShoudong) {
		this.isShoudong = isShoudong;
	}

	public int getMaPeriod1() {
		return maPeriod1;
	}
	public void setMaPeriod1(int maPeriod1) {
		this.maPeriod1 = maPeriod1;
	}

	public int getMaPeriod2() {
		return maPeriod2;
	}

	public void setMaPeriod2(int maPeriod2) {
		this.maPeriod2 = maPeriod2;
	}

	public int getMaPeriod3() {
		return maPeriod3;
	}
	public void setMaPeriod3(int maPeriod3) {
		this.maPeriod3 = maPeriod3;
	}
	
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public short getCode_type() {
		return code_type;
	}
	
	public void setCode_type(short code_type) {
		this.code_type = code_type;
	}

	public KchartsViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KchartsViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KchartsViews(Context context) {
		super(context);
		init();
	}

 
	
	/**
	 * Shared by all constructors. It registers this view as the base grid's tab listener, resets
	 * window and selection state, and caches the display size.
	 */
	private void init() {
		Log.i("Test", "====33-=---走init方法");
		// Tab clicks in the base class come back through onTabClick, which swaps mTabTitle.
		super.setOnTabClickListener(this);
		mShowDataNum = DEFAULT_CANDLE_NUM;
		mDataStartIndext = 0;
		showDetails = false;
		mMaxPrice = -1.0;
		mMinPrice = -1.0;
		mTabTitle = "MACD";
		mOHLCData = new ArrayList<KCharEntity>();
		// Entities built from null fill these fields until setOHLCData rebuilds them from the
		// bars.
		mMACDData = new MACDEntity(null);
		mKDJData = new KDJEntity(null);
		mRSIData = new RSIEntity(null);

		mBIASData = new BIASEntity(null);
		mCCIData = new CCIEntity(null);
		DisplayMetrics display = App.getAppContext().getResources()
				.getDisplayMetrics();
		mScreenWidth = display.widthPixels;
		mScreenHeight = display.heightPixels;
	}

	/**
	 * 绘制选中K线的详细信息
	 * 
	 * @param canvas
	 */
	private void drawCandleDetails(Canvas canvas) {
		// Runs only after a tap. The box is placed on the side away from the finger, and the
		// tapped bar index is derived from mStartX the same way as the regions' value labels.
		if (showDetails) {

			float widthTemp = getWidth();
			float X1, X2, Y1, Y2;
			X1 = 3;
			Y1 = 27;
			X2 = 245;
			Y2 = 294;
			// The box is 242 px wide. A tap in the left half moves it to the right edge (X2 =
			// width - 4); otherwise it stays at x 3 to 245, so the box does not cover the touched
			// bar.
			if (mStartX < widthTemp / 2) {
				X2 = widthTemp - 4;
				X1 = X2 - 242;
			}
			// Counts candle widths from the right edge to the touch point. Example: width 1084,
			// mStartX 542, mCandleWidth 15.88 and start 10 give (1082 - 542) / 15.88 = 34.0, so
			// bar 44.
			selectIndext = (int) (((widthTemp - 2 - mStartX) / mCandleWidth) + mDataStartIndext);
			// 绘制详细信息背景
			Paint mPaint = new Paint();
			mPaint.setColor(Color.LTGRAY);
			mPaint.setAlpha(150);
			// Vertical cross-hair through the touch point in both the upper and the lower chart.
			// The grey rectangle behind the text uses the same translucent paint.
			canvas.drawLine(mStartX, 24.0f, mStartX, UPER_CHART_BOTTOM, mPaint);
			canvas.drawLine(mStartX, getHeight() - 2, mStartX,
					LOWER_CHART_TOP, mPaint);
			canvas.drawRect(X1, Y1, X2, Y2, mPaint);
			Paint dPaint = new Paint();
			dPaint.setColor(Color.WHITE);
			dPaint.setStrokeWidth(2.0f);
			canvas.drawLine(X1, Y1, X1, Y2, dPaint);
			canvas.drawLine(X1, Y1, X2, Y1, dPaint);
			canvas.drawLine(X2, Y2, X2, Y1, dPaint);
			canvas.drawLine(X2, Y2, X1, Y2, dPaint);
			// 绘制字符
			Paint pPaint = new Paint();
			pPaint.setTextSize(29);
			pPaint.setColor(Color.WHITE);
			pPaint.setFakeBoldText(true);
			// Both branches draw the same rows: date, open, high, low, close and change. This one
			// formats prices to four decimals via DoubleUtil; the other uses #.##.
			if ("-32512".equals(code_type+"")) {
				// A tap left of the oldest drawn bar yields an index past the end of the list. A
				// Toast is then shown instead of the text, from inside the draw pass.
				if(mOHLCData.size() <= selectIndext){
					Toast.makeText(getContext(),"此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
				} else {
					canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime()
							+ "", X1 + 1 + 44, Y1 + 22 + 10, pPaint);
					canvas.drawText("开盘:", X1 + 10, Y1 + 44 + 22 + 10, pPaint);
					
					double open = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
					// Open is red when at or above the previous bar's close. For the last bar in
					// the list get(selectIndext + 1) throws, and the catch draws the open in white
					// without a comparison.
					try {
						double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext+1).getClose());
						if(open >= ysdclose){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
						canvas.drawText(DoubleUtil.getDoubleToStringFour(open), X1 + 1 + 77, Y1 + 44 + 22
								+ 10, pPaint);
					} catch (Exception e) {
						canvas.drawText(DoubleUtil.getDoubleToStringFour(open), X1 + 1 + 77, Y1 + 44 + 22
								+ 10, pPaint);
					}
					
					pPaint.setColor(Color.WHITE);
					canvas.drawText("最高:", X1 + 10, Y1 + 88 + 22 + 10, pPaint);
					double high = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
					// The oldest bar has no previous close: colse is NaN, and high and low are
					// drawn uncoloured.
					double colse = selectIndext + 1 < mOHLCData.size() ? Double
							.parseDouble(mOHLCData.get(selectIndext + 1).getClose()) : Double.NaN;
					if (colse < high) {
						pPaint.setColor(Color.RED);
					} else if (colse >= high) {
						pPaint.setColor(Color.GREEN);
					}
					canvas.drawText(DoubleUtil.getDoubleToStringFour(high), X1
							+ 1 + 77, Y1 + 88 + 22 + 10, pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("最低:", X1 + 10, Y1 + 132 + 22 + 10, pPaint);

					double low = Double.parseDouble(mOHLCData.get(selectIndext)
							.getLow());
					try {
						// Red when the previous close is at or below this bar's low. Example: with
						// low 10.0, a previous close of 9.8 gives red and 10.2 gives green.
						if (colse <= low) {
							pPaint.setColor(Color.RED);
						} else if (colse > low) {
							pPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
						
					}
					canvas.drawText(DoubleUtil.getDoubleToStringFour(low), X1 + 1 + 77, Y1 + 132 + 22 + 10,
							pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("收盘:", X1 + 10, Y1 + 176 + 22 + 10, pPaint);

					double close = Double.parseDouble(mOHLCData.get(selectIndext)
							.getClose());
					
					try {
						// The previous bar's midpoint, (low + high) / 2.
						double yesdopen = (Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow())+Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh()))/2;
						if(yesdopen <= close){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
						
					}
					canvas.drawText(DoubleUtil.getDoubleToStringFour(close), X1 + 1 + 77, Y1 + 176 + 22
							+ 10, pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("涨跌幅:", X1 + 10, Y1 + 220 + 22 + 10, pPaint);

					// Change in percent against the previous bar's close. Example: close 10.5 and
					// previous close 10.0 give 0.5 / 10.0 * 100 = 5, shown as 5%. For the last bar
					// the lookup throws and "--" is shown.
					try {
						double yesdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
						double priceRate = (close-yesdclose) / yesdclose*100;
						if(priceRate >= 0){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
						canvas.drawText(DoubleUtil.getDoubleToString(priceRate)+"%", X1 + 1 + 99, Y1 + 220 + 22 + 10, pPaint);
					} catch (Exception e) {
						canvas.drawText("--", X1 + 1 + 99, Y1 + 220 + 22 + 10, pPaint);
					}
				}
			} else {
				// 绘制字符
				if(mOHLCData.size() <= selectIndext){
					Toast.makeText(getContext(),"此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
				} else {
					canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime()
							+ "", X1 + 1 + 44, Y1 + 22 + 10, pPaint);
					canvas.drawText("开盘:", X1 + 10, Y1 + 44 + 22 + 10, pPaint);
					
					double open = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
					try {
						double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext+1).getClose());
						if(open >= ysdclose){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
						canvas.drawText(new DecimalFormat("#.##").format(open), X1 + 1 + 77, Y1 + 44 + 22
								+ 10, pPaint);
					} catch (Exception e) {
						canvas.drawText(new DecimalFormat("#.##").format(open), X1 + 1 + 77, Y1 + 44 + 22
								+ 10, pPaint);
					}
					
					pPaint.setColor(Color.WHITE);
					canvas.drawText("最高:", X1 + 10, Y1 + 88 + 22 + 10, pPaint);
					double high = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
					double colse = selectIndext + 1 < mOHLCData.size() ? Double
							.parseDouble(mOHLCData.get(selectIndext + 1).getClose()) : Double.NaN;
					if (colse < high) {
						pPaint.setColor(Color.RED);
					} else if (colse >= high) {
						pPaint.setColor(Color.GREEN);
					}
					canvas.drawText(new DecimalFormat("#.##").format(high), X1
							+ 1 + 77, Y1 + 88 + 22 + 10, pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("最低:", X1 + 10, Y1 + 132 + 22 + 10, pPaint);

					double low = Double.parseDouble(mOHLCData.get(selectIndext)
							.getLow());
					try {
						if (colse <= low) {
							pPaint.setColor(Color.RED);
						} else if (colse > low) {
							pPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
						
					}
					canvas.drawText(new DecimalFormat("#.##").format(low), X1 + 1 + 77, Y1 + 132 + 22 + 10,
							pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("收盘:", X1 + 10, Y1 + 176 + 22 + 10, pPaint);

					double close = Double.parseDouble(mOHLCData.get(selectIndext)
							.getClose());
					
					try {
						double yesdopen = (Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow())+Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh()))/2;
						if(yesdopen <= close){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
						
					}
					canvas.drawText(new DecimalFormat("#.##").format(close), X1 + 1 + 77, Y1 + 176 + 22
							+ 10, pPaint);

					pPaint.setColor(Color.WHITE);
					canvas.drawText("涨跌幅:", X1 + 10, Y1 + 220 + 22 + 10, pPaint);

					try {
						double yesdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
						// No * 100 here, because the #.##% pattern multiplies by 100 itself: 0.05
						// prints as 5%.
						double priceRate = (close-yesdclose) / yesdclose;
						if(priceRate >= 0){
							pPaint.setColor(Color.RED);
						}else{
							pPaint.setColor(Color.GREEN);
						}
						canvas.drawText(new DecimalFormat("#.##%").format(priceRate), X1 + 1 + 99, Y1 + 220 + 22 + 10, pPaint);
					} catch (Exception e) {
						canvas.drawText("--", X1 + 1 + 99, Y1 + 220 + 22 + 10, pPaint);
					}
				}
			}
		}
	}

	/**
	 * 
	 * draw title y: min price~max price
	 * 
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {
		// Price labels sit on the five grid lines of the upper chart, from mMinPrice at the bottom
		// to mMaxPrice at the top in quarter steps. Example: min 10 and max 12 give 10, 10.5, 11,
		// 11.5 and 12.
		Paint paint = new Paint();
		paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		paint.setTextSize(22);
		// Y轴的标题
		if ("-32512".equals(code_type+"")) {
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice), 1,
					UPER_CHART_BOTTOM - 1, paint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1,
					paint);
			
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2
					- 1, paint);
			
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3
					- 1, paint);
			
			// The top label is fixed at y 44 rather than derived from getLatitudeSpacing.
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice), 1, 24 + 20, paint);
		} else {
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 1,
					UPER_CHART_BOTTOM - 1, paint);
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1,
					paint);
			
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2
					- 1, paint);
			
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
					/ 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3
					- 1, paint);
			
			canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, 24 + 20, paint);
		}
		// Dates follow the right-to-left bar layout. The first window bar (index mDataStartIndext)
		// goes at the right edge, the middle bar in the centre, and the last window bar at the
		// left.
		paint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
		
		// X轴的标题
		canvas.drawText(mOHLCData.get(mDataStartIndext).getUpdatetime() + "",
				getWidth() - 99 - 4, UPER_CHART_BOTTOM + 22, paint);
		// When the window runs past the end of the list (for example 45 bars requested from 30),
		// the middle or left lookup throws and those dates are left out.
		try {
			canvas.drawText(String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum/2).getUpdatetime()),
					getWidth()/2-49.5f, UPER_CHART_BOTTOM + 22, paint);
			canvas.drawText(String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum-1).getUpdatetime()),
					2f, UPER_CHART_BOTTOM + 22, paint);
		} catch (Exception e) {
		}

	}

	/**
	 * 绘制上半部分：K线蜡烛及均线
	 * 
	 * @param canvas
	 */
	private void drawUpperRegion(Canvas canvas) {

		// Candles and the MA or Bollinger overlay share one scale: y = (mMaxPrice - price) *
		// ySpacing + 26. The 26 px at the top are left free for the line titles.
		Log.i("Test", "====33-=---走drawUpperRegion方法");
		int w = getWidth();

		Paint redPaint = new Paint();// 画红色粗线
		redPaint.setColor(Color.RED);
		// Body width for candle rectangles and the open-close stroke: integer w / mShowDataNum
		// minus 4 px of gap. Example: 1084 / 68 = 15, giving 11 px.
		redPaint.setStrokeWidth((float) (w / mShowDataNum) - 4);

		Paint redLinePaint = new Paint();// 画红色直线
		redLinePaint.setColor(Color.RED);
		redLinePaint.setStrokeWidth(1.0f);

		Paint greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStrokeWidth((float) (w / mShowDataNum) - 4);

		Paint greenLinePaint = new Paint();
		greenLinePaint.setColor(Color.GREEN);
		greenLinePaint.setStrokeWidth(1.0f);

		// Equals (w - 4) / mShowDataNum as a double. Example: w 1084 and 68 bars give 15.88 px per
		// bar.
		mCandleWidth = (w - 4) / 10.0 * 10 / mShowDataNum;// 每个长方体的宽度
		// 上部分画蜡烛高度
		
		
		double upperRegionHeight = getUperChartHeight() -2; 
		// Pixels per price unit in the upper chart. It needs mMaxPrice and mMinPrice from
		// setCurrentData.
		double ySpacing = upperRegionHeight / (mMaxPrice - mMinPrice);
		// 开盘收盘的Y轴坐标 上面空出22+4的文字空间
		for (int i = 0; i < mShowDataNum && (mDataStartIndext + i) < mOHLCData.size(); i++) {
			// Bar i of the window sits i widths from the right edge. The loop stops early when the
			// window runs past the data.
			KCharEntity data = mOHLCData.get(mDataStartIndext + i);
			float start = (float) ((mMaxPrice - Double.parseDouble(data.getOpen()))
					* ySpacing + 22+4);
			float end = (float) ((mMaxPrice - Double.parseDouble(data.getClose()))
					* ySpacing + 22+4);
			float high = (float) ((mMaxPrice - Double.parseDouble(data.getHigh()))
					* ySpacing + 22+4);
			float low = (float) ((mMaxPrice - Double.parseDouble(data.getLow()))
					* ySpacing + 22+4);

			// 开始X轴坐标
			float StartXcoordinate = (float) (w - 2 - mCandleWidth * (i + 1));
			// 结束X轴坐标
			float EndXcoordinate = (float) (w - 3 - mCandleWidth * i);
			// X轴中点
			float centorXCoordinate = (float) (w - 3 - mCandleWidth * i- (mCandleWidth - 1)/ 2);

			// A smaller y means a higher price. So start < end means open above close, a falling
			// bar drawn green; equal y gives a flat line; otherwise the bar is rising and drawn
			// red.
			if (start < end) {
				canvas.drawRect(StartXcoordinate, end, EndXcoordinate, start,
						greenPaint);
				// 画最低价至最高价
				canvas.drawLine(centorXCoordinate, high, centorXCoordinate,
						low, greenLinePaint);

				// 画开盘至收盘
				canvas.drawLine(centorXCoordinate, start, centorXCoordinate,
						end, greenPaint);

			} else if (start == end) {
				// 画与收盘线等宽的线
				canvas.drawLine(StartXcoordinate, start, EndXcoordinate, start,
						greenLinePaint);
				// 画最低价至最高价
				canvas.drawLine(centorXCoordinate, high, centorXCoordinate,
						low, greenLinePaint);
			} else {
				// 画蜡烛实体
				canvas.drawRect(StartXcoordinate, start, EndXcoordinate, end,
						redPaint);
				// 画最低价至最高价
				canvas.drawLine(centorXCoordinate, high, centorXCoordinate,
						low, redLinePaint);
				// 画收盘至开盘线
				canvas.drawLine(centorXCoordinate, end, centorXCoordinate,
						start, redPaint);
			}

		}
		// 绘制均线
		String linetype = getType();
		// getType() comes from the base class. Only "MA" and "BOLL" draw an overlay.
		if (linetype.equals("MA")) {
			// 当前选中位置的MALINE数据下标
			int MyselectIndext = (int) ((w - 2 - mStartX) / mCandleWidth + mDataStartIndext);

			// Clamps the touched bar so that a touch left of the last MA value shows that last
			// value.
			if (MyselectIndext >= maLineSize) {
				MyselectIndext = maLineSize-1;
			}
			
			int size = MALineData.size();
			// Width divided by the number of lines, so each title gets an equal slice along the
			// top edge.
			float Myselect_Title_width = w / 10F * 10F / size;// 均线标题的宽度
			for (int i = 0; i < size; i++) {
				MALineEntity maLineEntity = MALineData.get(i);
				float preX = 0f;
				float preY = 0f;
				Paint p = new Paint();
				p.setColor(maLineEntity.getLineColor());
				p.setTextSize(22);
				
				// 当前选中位置的MALINE数据
				if(MyselectIndext < maLineEntity.getLineData().size()) {
					if("-32512".equals(code_type+"")){
						canvas.drawText(maLineEntity.getTitle()+"="+DoubleUtil.getDoubleToStringFour(maLineEntity.getLineData().get(MyselectIndext)), 2+i*(Myselect_Title_width), 22, p);
					}else{
						canvas.drawText(maLineEntity.getTitle()+"="+new DecimalFormat("#.##").format(maLineEntity.getLineData().get(MyselectIndext)), 2+i*(Myselect_Title_width), 22, p);
					}
				} else {
					canvas.drawText(maLineEntity.getTitle()+"=", 2+i*(Myselect_Title_width), 22, p);
				}
				
				// MA lists line up with mOHLCData from index 0 but are shorter by period - 1, so
				// each line ends before the oldest visible bars.
				for (int j = 0; j < mShowDataNum	&& ((mDataStartIndext + j) < maLineEntity.getLineData().size()); j++) {
					
					if (j != 0) {
						canvas.drawLine(preX, preY + 22+4, (float) (w - 2 - mCandleWidth
								* (j) - mCandleWidth * (0.5)),  
								(float) ((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + j))
								* ySpacing + 22+4), p);	
					} 
					
					// preY is stored without the 26 px title offset; it is added back when the
					// next segment is drawn from this point.
					preX = (float) (w - 2 - mCandleWidth * (j) - mCandleWidth* (0.5));
					preY = (float) ((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + j))* ySpacing);
				}
			}
		} else if (linetype.equals("BOLL")) {
			// bollLineData holds DOWN, MID and UP, in that order. The bands from GetMdData are
			// period - 1 values shorter than MID.
			int size = bollLineData.size();
			float bollTitle_width = w / 10F * 10F / size;
			for (int i = 0; i < size; i++) {
				BOLLEntity bollLineEntity = bollLineData.get(i);
				// A null or empty list returns from drawUpperRegion at once, so later entries in
				// bollLineData are not drawn either.
				if (bollLineEntity.getBollLineData() == null|| bollLineEntity.getBollLineData().size() <= 0) {
					return;
				}

				float preX = 0f;
				float preY = 0f;
				Paint p = new Paint();
				p.setColor(bollLineEntity.getLineColor());
				p.setTextSize(22);
				
				// 当前选中位置的数据下标
				int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);

				if (MyselectIndext >= maLineSize) {
					MyselectIndext = maLineSize-1;
				}

				if(MyselectIndext < bollLineEntity.getBollLineData().size()) {
					if("-32512".equals(code_type+"")){
						canvas.drawText(bollLineEntity.getTitle()+"="+DoubleUtil.getDoubleToStringFour(bollLineEntity.getBollLineData().get(MyselectIndext)), 2+i*(bollTitle_width), 22, p);
					}else{
						canvas.drawText(bollLineEntity.getTitle()+"="+new DecimalFormat("#.##").format(bollLineEntity.getBollLineData().get(MyselectIndext)), 2+i*(bollTitle_width), 22, p);
					}
				} else {
					canvas.drawText(bollLineEntity.getTitle()+"=", 2+i*(bollTitle_width), 22, p);
				}
				
				
				for (int j = 0; j < mShowDataNum && ((mDataStartIndext + j) < bollLineEntity.getBollLineData().size()); j++) {
					if (j != 0) {
						// 连接上个点到下个点的折线
						
						canvas.drawLine(
								preX,
								preY + 22+4,
								(float) (w - 2 - mCandleWidth * (j) - mCandleWidth
										* (0.5)),
								(float) ((mMaxPrice - bollLineEntity.getBollLineData()
										.get(mDataStartIndext + j))
										* ySpacing + 22+4), p);
					} 
					preX = (float) (w - 2 - mCandleWidth * (j) - mCandleWidth
							* (0.5));
					preY = (float) ((mMaxPrice - bollLineEntity.getBollLineData().get(
							mDataStartIndext + j)) * ySpacing);

				}
			}
		}
	}

	/**
	 * 绘制下半部分,根据指标绘制
	 * 
	 * @param canvas
	 */
	private void drawLowerRegion(Canvas canvas) {
		// The lower region spans from LOWER_CHART_TOP + 1 down to 4 px above the view bottom. Each
		// indicator is scaled so that its range minimum sits at the bottom and its maximum at the
		// top.
		float top;// 下半部分顶部
		float hight;// 下半部分高度
		hight = this.getHeight();
		top = LOWER_CHART_TOP + 1;
		hight = hight - top - 4;
		// 当前的整个试图的宽度
		float w = this.getWidth();
		
		new DisplayMetrics();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float densityDpi = dm.density;
		Paint p = new Paint();
		p.setColor(Color.parseColor("#12efc4"));
		// Text size is chosen by screen density (2, 3, 4 or other). The three paints carry the
		// first, second and third line colours of each indicator.
		if(densityDpi == 3){
			p.setTextSize(DensityUtil.sp2px(getContext(), 9));
		} else if(densityDpi == 2){
			p.setTextSize(DensityUtil.sp2px(getContext(), 11));
		} else if(densityDpi == 4){
			p.setTextSize(DensityUtil.sp2px(getContext(), 8));
		} else{
			p.setTextSize(DensityUtil.sp2px(getContext(), 8));
		}
		
		Paint p1 = new Paint();
		p1.setColor(Color.parseColor("#fe4d93"));
		if(densityDpi == 3){
			p1.setTextSize(DensityUtil.sp2px(getContext(), 9));
		} else if(densityDpi == 2){
			p1.setTextSize(DensityUtil.sp2px(getContext(), 11));
		} else if(densityDpi == 4){
			p1.setTextSize(DensityUtil.sp2px(getContext(), 8));
		} else{
			p1.setTextSize(DensityUtil.sp2px(getContext(), 9));
		}
		
		Paint p2 = new Paint();
		p2.setColor(Color.parseColor("#ea6107"));
		if(densityDpi == 3){
			p2.setTextSize(DensityUtil.sp2px(getContext(), 9));
		} else if(densityDpi == 2){
			p2.setTextSize(DensityUtil.sp2px(getContext(), 11));
		} else if(densityDpi == 4){
			p2.setTextSize(DensityUtil.sp2px(getContext(), 8));
		} else{
			p2.setTextSize(DensityUtil.sp2px(getContext(), 9));
		}
		
		Paint paint = new Paint();
		paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		paint.setTextSize(22);
		
		// Each branch follows the same steps. It finds min and max, derives ySpacing = height /
		// (max - min), draws each segment from the current point back to the previous one, then
		// prints the selected values and the periods.
		if (mTabTitle.trim().equalsIgnoreCase("MACD")) {
			List<Double> macdValues = mMACDData.getMACD();
			List<Double> deaValues = mMACDData.getDEA();
			List<Double> difValues = mMACDData.getDIF();
			Log.i("Test", "=-=-=-=-=-macd重绘方法");
			// 获得MACD'最大值，最小值,先循环得出最大值，最小值，保存下来，为了绘制处波浪线
			double min = deaValues.get(mDataStartIndext);// 下标
			// The range starts from DEA at the start index and takes in MACD, DEA and DIF over the
			// visible bars, so the histogram and both lines share one scale.
			double max = min;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum	&& i < macdValues.size(); i++) {
				min = min < macdValues.get(i) ? min : macdValues.get(i);
				min = min < deaValues.get(i) ? min : deaValues.get(i);
				min = min < difValues.get(i) ? min : difValues.get(i);

				max = max > macdValues.get(i) ? max : macdValues.get(i);
				max = max > deaValues.get(i) ? max : deaValues.get(i);
				max = max > difValues.get(i) ? max : difValues.get(i);
			}

			// 画积分柱bar
			double ySpacing = hight / (max - min);// 每份的
			Paint bar = new Paint();
			
			// Y of the value 0 is max * ySpacing + top. Example: max 2, min -2 and height 200 give
			// ySpacing 50 and zeroY = top + 100. When every value is negative the result lies
			// above the region and is clamped to top.
			float zeroY = (float) (max * ySpacing) + top;// 0值所在的Y坐标
			if (zeroY < top) {
				zeroY = top;
			}

			float preDeaValue = 0f;
			float preDifValue = 0f;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < macdValues.size(); i++) {
				// Positive histogram values are red boxes from the value up to zero; negative
				// values are green boxes from zero down. A bar under 0.55 px tall is drawn as a
				// line along zero so it stays visible.
				if (macdValues.get(i) >= 0) {
					// 红色通道
					bar.setColor(Color.RED);
					float y = (float) ((max - macdValues.get(i)) * ySpacing)
							+ top;
					// 边界
					if ((zeroY - y) < 0.55f) {
						canvas.drawLine(w
								- 1
								- (float) mCandleWidth
								* (i + 1 - mDataStartIndext), zeroY, w - 2
								- (float) mCandleWidth * (i - mDataStartIndext),zeroY, bar);
					} else {
						canvas.drawRect(w
								- 1
								- (float) mCandleWidth
								* (i + 1 - mDataStartIndext), y, w - 2
								- (float) mCandleWidth * (i - mDataStartIndext),
								zeroY, bar);
					}
				} else {
					// 绿色通道
					bar.setColor(Color.GREEN);

					float y1 = (float) ((max - macdValues.get(i)) * ySpacing)
							+ top;
					if ((y1 - zeroY) < 0.55f) {
						canvas.drawLine(w
								- 1
								- (float) mCandleWidth
								* (i + 1 - mDataStartIndext), zeroY, w - 2
								- (float) mCandleWidth * (i - mDataStartIndext),zeroY, bar);
					} else {
						canvas.drawRect(w
								- 1
								- (float) mCandleWidth
								* (i + 1 - mDataStartIndext), zeroY, w- 2
								- (float) mCandleWidth * (i - mDataStartIndext),y1, bar);
					}
				}

				// The first visible bar has no predecessor, so the lines start at the second. Each
				// segment joins bar i's centre to the y stored for bar i - 1.
				if (i != mDataStartIndext) {
					// DEA
					canvas.drawLine(w
							- 1
							- (float) mCandleWidth
							* (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2, (float) ((max - deaValues
							.get(i)) * ySpacing) + top, w - 2
							- (float) mCandleWidth * (i - mDataStartIndext)
							+ (float) mCandleWidth / 2, preDeaValue, p);
					// DIF
					canvas.drawLine(w
							- 1
							- (float) mCandleWidth
							* (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2, (float) ((max - difValues
							.get(i)) * ySpacing) + top, w - 2
							- (float) mCandleWidth * (i - mDataStartIndext)
							+ (float) mCandleWidth / 2, preDifValue, p1);
				}

				preDeaValue = (float) ((max - deaValues.get(i)) * ySpacing)
						+ top;
				preDifValue = (float) ((max - difValues.get(i)) * ySpacing)
						+ top;
				
				Paint periodPaint = new Paint();
				periodPaint.setColor(Color.parseColor("#215199"));
				if(densityDpi == 3){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				} else if(densityDpi == 2){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
				} else if(densityDpi == 4){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else{
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				
				// Same touch-to-bar conversion as drawCandleDetails, clamped to maLineSize - 1, so
				// the labels follow the tapped bar.
				int MyselectIndext = (int) ((getWidth() - 2 	- mStartX) / mCandleWidth + mDataStartIndext);

				if (MyselectIndext >= maLineSize) {
					MyselectIndext = maLineSize-1;
				}
				
				// The printed periods are the preference values loaded in setOHLCData, not the
				// ones later passed to drawKline_macd.
				canvas.drawText("("+baocun_macd_1+","+baocun_macd_2+","+baocun_macd_3+")", 80, 22+top-2, periodPaint);
				if(MyselectIndext < deaValues.size()) {
					if("-32512".equals(code_type+"")){
						canvas.drawText("DEA:"+BasicUtils.getpriceFormatfour(deaValues.get(MyselectIndext)), 200, 22+top-2, p);
						canvas.drawText("DIF:"+BasicUtils.getpriceFormatfour(difValues.get(MyselectIndext)), 350, 22+top-2, p1);
						canvas.drawText("MACD:"+BasicUtils.getpriceFormatfour(macdValues.get(MyselectIndext)), 500, 22+top-2, p2);
					} else {
						canvas.drawText("DEA:"+BasicUtils.getpriceFormat(deaValues.get(MyselectIndext)), 200, 22+top-2, p);
						canvas.drawText("DIF:"+BasicUtils.getpriceFormat(difValues.get(MyselectIndext)), 350, 22+top-2, p1);
						canvas.drawText("MACD:"+BasicUtils.getpriceFormat(macdValues.get(MyselectIndext)), 500, 22+top-2, p2);
					}
				} else {
					canvas.drawText("DEA:", 200, 22+top-2, p);
					canvas.drawText("DIF:", 350, 22+top-2, p1);
					canvas.drawText("MACD:", 500, 22+top-2, p2);
				}
			}

			// Axis labels at top, middle and bottom show max, (max + min) / 2 and min. This test
			// is against "32512".
			if("32512".equals(code_type+"")){
				canvas.drawText(new DecimalFormat("#.####").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.####").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.####").format(min), 2, top+hight, paint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.##").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.##").format(min), 2, top+hight, paint);
			}

		} else if (mTabTitle.trim().equalsIgnoreCase("KDJ")) {
			// KDJ uses the same scaling as MACD, over K, D and J, without a zero line.
			List<Double> KValues = mKDJData.getK();
			List<Double> DValues = mKDJData.getD();
			List<Double> JValues = mKDJData.getJ();

			// 求最大值，最小值
			double min = KValues.get(mDataStartIndext);
			double max = min;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum 	&& i < KValues.size(); i++) {
				min = min < KValues.get(i) ? min : KValues.get(i);
				min = min < DValues.get(i) ? min : DValues.get(i);
				min = min < JValues.get(i) ? min : JValues.get(i);

				max = max > KValues.get(i) ? max : KValues.get(i);
				max = max > DValues.get(i) ? max : DValues.get(i);
				max = max > JValues.get(i) ? max : JValues.get(i);
			}
			// Y轴比例
			double ySpacing = hight / (max - min);
			float preKValue = 0f;
			float preDValue = 0f;
			float preJValue = 0f;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum	&& i < KValues.size(); i++) {
				if (i != mDataStartIndext) {
					// K
					canvas.drawLine(w
							- 1
							- (float) mCandleWidth
							* (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2, (float) ((max - KValues
							.get(i)) * ySpacing) + top, w - 2
							- (float) mCandleWidth * (i - mDataStartIndext)
							+ (float) mCandleWidth / 2, preKValue, p);
					// D
					canvas.drawLine(w
							- 1
							- (float) mCandleWidth
							* (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2, (float) ((max - DValues
							.get(i)) * ySpacing) + top, w - 2
							- (float) mCandleWidth * (i - mDataStartIndext)
							+ (float) mCandleWidth / 2, preDValue, p1);
					// J
					canvas.drawLine(w
							- 1
							- (float) mCandleWidth
							* (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2, (float) ((max - JValues
							.get(i)) * ySpacing) + top, w - 2
							- (float) mCandleWidth * (i - mDataStartIndext)
							+ (float) mCandleWidth / 2, preJValue, p2);
				}
				preKValue = (float) ((max - KValues.get(i)) * ySpacing) + top;
				preDValue = (float) ((max - DValues.get(i)) * ySpacing) + top;
				preJValue = (float) ((max - JValues.get(i)) * ySpacing) + top; 
				
				Paint periodPaint = new Paint();
				periodPaint.setColor(Color.parseColor("#215199"));
				if(densityDpi == 3){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				} else if(densityDpi == 2){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
				} else if(densityDpi == 4){
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else{
					periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
				if (MyselectIndext >= maLineSize) {
					MyselectIndext = maLineSize-1;
				}
				canvas.drawText("("+baocun_kdj_1+","+baocun_kdj_2+","+baocun_kdj_3+")", 80, 22+top-2, periodPaint);
				if(MyselectIndext < KValues.size()) {
					if("-32512".equals(code_type+"")){
						canvas.drawText("K:"+BasicUtils.getpriceFormatfour(KValues.get(MyselectIndext)), 200, 22+top-2, p);
						canvas.drawText("D:"+BasicUtils.getpriceFormatfour(DValues.get(MyselectIndext)), 350, 22+top-2, p1);
						canvas.drawText("J:"+BasicUtils.getpriceFormatfour(JValues.get(MyselectIndext)), 500, 22+top-2, p2);
					} else {
						canvas.drawText("K:"+BasicUtils.getpriceFormat(KValues.get(MyselectIndext)), 200, 22+top-2, p);
						canvas.drawText("D:"+BasicUtils.getpriceFormat(DValues.get(MyselectIndext)), 350, 22+top-2, p1);
						canvas.drawText("J:"+BasicUtils.getpriceFormat(JValues.get(MyselectIndext)), 500, 22+top-2, p2);
					}
				} else {
					canvas.drawText("K:", 200, 22+top-2, p);
					canvas.drawText("D:", 350, 22+top-2, p1);
					canvas.drawText("J:", 500, 22+top-2, p2);
				}
			}
			if("32512".equals(code_type+"")){
				canvas.drawText(new DecimalFormat("#.####").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.####").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.####").format(min), 2, top+hight, paint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.##").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.##").format(min), 2, top+hight, paint);
			}
		} else if (mTabTitle.trim().equalsIgnoreCase("RSI")) {
			List<Float> CRsi6Values = mRSIData.getRsi6();
			List<Float> CRsi12Values = mRSIData.getRsi12();
			// RSI draws nothing, not even labels, when the RSI6 list is null or empty.
			if(CRsi6Values == null || CRsi6Values.size() <= 0){
				return;
			}
			
			// RSI6 and RSI12 share one scale, whose range starts at RSI6 of the first visible bar.
			double min = CRsi6Values.get(mDataStartIndext);
			double max = min;
			
			// 获得Rsi6'最大值，最小值,先循环得出最大值，最小值，保存下来，为了绘制处波浪线
			if(CRsi6Values!=null && CRsi6Values.size()>0){
				// These range loops start at index 0. The scale therefore covers every bar from
				// index 0 to the end of the window, including bars scrolled off to the right.
				for (int i = 0; i < mDataStartIndext + mShowDataNum && i < CRsi6Values.size(); i++) {
					min = min < CRsi6Values.get(i) ? min : CRsi6Values.get(i);
					max = max > CRsi6Values.get(i) ? max : CRsi6Values.get(i);
				}
			}
			
			// 获得Rsi12'最大值，最小值,先循环得出最大值，最小值，保存下来，为了绘制处波浪线
			if(CRsi12Values!=null && CRsi12Values.size()>0){
				for (int i = 0; i < mDataStartIndext + mShowDataNum && i < CRsi12Values.size(); i++) {
					min = min < CRsi12Values.get(i) ? min : CRsi12Values.get(i);
					max = max > CRsi12Values.get(i) ? max : CRsi12Values.get(i);
				}
			}
			
			double ySpacing = hight / (max - min);

			// 绘制RSI折线
			float preRsi6Value = 0f;
			float preRsi12Value = 0f;
			
			if(CRsi6Values!=null && CRsi6Values.size()>0 ){
				// 计算CRsi6在屏幕中的所有点
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < CRsi6Values.size(); i++) {
					if (i != mDataStartIndext) {
						canvas.drawLine(
								w
										- 1
										- (float) mCandleWidth
										* (i + 1 - mDataStartIndext)
										+ (float) mCandleWidth / 2,
								(float) ((max - CRsi6Values.get(i)) * ySpacing)
										+ top, w - 2
										- (float) mCandleWidth
										* (i - mDataStartIndext)
										+ (float) mCandleWidth / 2,
								preRsi6Value, p);
					} 
					
					preRsi6Value = (float) ((max - CRsi6Values.get(i)) * ySpacing) + top;

					// 获得MYSELECTINDEXT
					int MyselectIndext = (int) ((getWidth() - 2	- mStartX) / mCandleWidth + mDataStartIndext);

					// RSI1's label uses the index clamped to maLineSize - 1.
					if (MyselectIndext >= maLineSize) {
						MyselectIndext = maLineSize-1;
					}
					
				if(MyselectIndext < CRsi6Values.size()) {
					if("-32512".equals(code_type+"")){
						canvas.drawText("RSI1:"+BasicUtils.getpriceFormatfour(CRsi6Values.get(MyselectIndext)), 200, 22+top-2, p);
					} else {
						canvas.drawText("RSI1:"+BasicUtils.getpriceFormat(CRsi6Values.get(MyselectIndext)), 200, 22+top-2, p);
					}
				} else {
					canvas.drawText("RSI1:", 200, 22+top-2, p);
				}
				}
			}
			
			if(CRsi12Values!=null && CRsi12Values.size()>0){
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < CRsi12Values.size(); i++) {
					if (i != mDataStartIndext) {
						canvas.drawLine(w
								- 1
								- (float) mCandleWidth
								* (i + 1 - mDataStartIndext)
								+ (float) mCandleWidth / 2,
								(float) ((max - CRsi12Values.get(i)) * ySpacing)
								+ top, w - 2
								- (float) mCandleWidth
								* (i - mDataStartIndext)
								+ (float) mCandleWidth / 2,
								preRsi12Value, p1);
					} 
					
					preRsi12Value = (float) ((max - CRsi12Values.get(i)) * ySpacing) + top;
					
					// 获得MYSELECTINDEXT
					int MyselectIndext = (int) ((getWidth() - 2 	- mStartX) / mCandleWidth + mDataStartIndext);

					// Unlike the other indicators, this index is not clamped to maLineSize.
					if (MyselectIndext <  CRsi12Values.size()) {
						if("-32512".equals(code_type+"")){
							canvas.drawText("RSI2:"+BasicUtils.getpriceFormatfour(CRsi12Values.get(MyselectIndext)), 400, 22+top-2, p1);
						} else {
							canvas.drawText("RSI2:"+BasicUtils.getpriceFormat(CRsi12Values.get(MyselectIndext)), 400, 22+top-2, p1);
						}
					} else {
						canvas.drawText("RSI2:", 400, 22+top-2, p1);
					}
				}
			}
			
			Paint periodPaint = new Paint();
			periodPaint.setColor(Color.parseColor("#215199"));
			if(densityDpi == 3){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			} else if(densityDpi == 2){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 15));
			} else if(densityDpi == 4){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
			} else{
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			}
			canvas.drawText("("+baocun_rsi_1+","+baocun_rsi_2+")", 80, 22+top-2, periodPaint);
			if("-32512".equals(code_type+"")){
				canvas.drawText(DoubleUtil.getDoubleToStringFour(max), 2, 22+top-2, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour(min), 2, top+hight, paint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.##").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.##").format(min), 2, top+hight, paint);
			}
			
		} else if (mTabTitle.trim().equalsIgnoreCase("BIAS")) {
			// BIAS and CCI each draw a single line, read from a float array, with the same
			// from-index-0 range as RSI. An empty array draws nothing.
			float[] Bias6 = mBIASData.getBias6();
			if(Bias6 == null || Bias6.length <= 0){
				return;
			}
			
			double min = Bias6[mDataStartIndext];
			double max = min;
			for (int i = 0; i < mDataStartIndext + mShowDataNum && i < Bias6.length; i++) {
				min = min < Bias6[i] ? min : Bias6[i];
				max = max > Bias6[i] ? max : Bias6[i];
			}
			double ySpacing = hight / (max - min);
			// 上一个点据坐标，第一次是屏幕刚开始画
			float preH6 = 0f;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Bias6.length; i++) {
				if (i != mDataStartIndext) {

					// BIAS
					canvas.drawLine(w - 1
							- (float) mCandleWidth * (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2,
							(float) ((max - Bias6[i]) * ySpacing) + top, w - 2
									- (float) mCandleWidth
									* (i - mDataStartIndext)
									+ (float) mCandleWidth / 2, preH6, p);
				}
				preH6 = (float) ((max - Bias6[i]) * ySpacing) + top;
				
				// 获得MYSELECTINDEXT
				int MyselectIndext = (int) ((getWidth() - 2 	- mStartX) / mCandleWidth + mDataStartIndext);

				if (MyselectIndext >= maLineSize) {
					MyselectIndext = maLineSize-1;
				}
				
				if(MyselectIndext < Bias6.length) {
					if("-32512".equals(code_type+"")){
						canvas.drawText("BIAS:"+BasicUtils.getpriceFormatfour(Bias6[MyselectIndext]), 200, 22+top-2, p);
					} else {
						canvas.drawText("BIAS:"+BasicUtils.getpriceFormat(Bias6[MyselectIndext]), 200, 22+top-2, p);
					}
				} else {
					canvas.drawText("BIAS:", 200, 22+top-2, p);
				}
			}
			
			Paint periodPaint = new Paint();
			periodPaint.setColor(Color.parseColor("#215199"));
			if(densityDpi == 3){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			} else if(densityDpi == 2){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
			} else if(densityDpi == 4){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
			} else{
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			}
			canvas.drawText("("+baocun_bias_1+")", 80, 22+top-2, periodPaint);
			if("-32512".equals(code_type+"")){
				canvas.drawText(DoubleUtil.getDoubleToStringFour(max), 2, 22+top-2, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour(min), 2, top+hight, paint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.##").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.##").format(min), 2, top+hight, paint);
			}

		} else if (mTabTitle.trim().equalsIgnoreCase("CCI")) {
			// CCI draws its line in the second line colour (p1) and its label in the first (p).
			float[] CCI6 = mCCIData.getCCI6();
			
			if(CCI6 == null || CCI6.length <= 0){
				return;
			}
			
			double min = CCI6[mDataStartIndext];
			double max = min;
			for (int i = 0; i < mDataStartIndext + mShowDataNum && i < CCI6.length; i++) {
				min = min < CCI6[i] ? min : CCI6[i];
				max = max > CCI6[i] ? max : CCI6[i];
			}
			double ySpacing = hight / (max - min);
			// 上一个点据坐标，第一次是屏幕刚开始画
			float preC6 = 0f;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < CCI6.length; i++) {
				if (i != mDataStartIndext) {
					// CCI
					canvas.drawLine(w - 1
							- (float) mCandleWidth * (i + 1 - mDataStartIndext)
							+ (float) mCandleWidth / 2,
							(float) ((max - CCI6[i]) * ySpacing) + top, w - 2
									- (float) mCandleWidth
									* (i - mDataStartIndext)
									+ (float) mCandleWidth / 2, preC6, p1);
				}
				preC6 = (float) ((max - CCI6[i]) * ySpacing) + top;
				
				// 获得MYSELECTINDEXT
				int MyselectIndext = (int) ((getWidth() - 2 	- mStartX) / mCandleWidth + mDataStartIndext);

				if (MyselectIndext >= maLineSize) {
					MyselectIndext = maLineSize-1;
				}
				
				if(MyselectIndext < CCI6.length) {
					if("-32512".equals(code_type+"")){
						canvas.drawText("CCI:"+BasicUtils.getpriceFormatfour(CCI6[MyselectIndext]), 200, 22+top-2, p);
					} else {
						canvas.drawText("CCI:"+BasicUtils.getpriceFormat(CCI6[MyselectIndext]), 200, 22+top-2, p);
					}
				} else {
					canvas.drawText("CCI:", 200, 22+top-2, p);
				}
			}
			Paint periodPaint = new Paint();
			periodPaint.setColor(Color.parseColor("#215199"));
			if(densityDpi == 3){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			} else if(densityDpi == 2){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
			} else if(densityDpi == 4){
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
			} else{
				periodPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
			}
			canvas.drawText("("+baocun_cci_1+")", 80, 22+top-2, periodPaint);
			if("-32512".equals(code_type+"")){
				canvas.drawText(DoubleUtil.getDoubleToStringFour(max), 2, 22+top-2, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour(min), 2, top+hight, paint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(max), 2, 22+top-2, paint);
				canvas.drawText(new DecimalFormat("#.##").format((max+min)/2), 2, hight / 2+top+22, paint);
				canvas.drawText(new DecimalFormat("#.##").format(min), 2, top+hight, paint);
			}
		} 

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking with ACTION_MASK strips the pointer index, so second-finger events match
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:// 第一个手指按下
			// Raw screen coordinates are stored. Later drag deltas and the selected-candle
			// position are measured from them.
			// TOUCH_MODE is static, so the gesture state is shared by every instance of this view.
			TOUCH_MODE = DOWN;
			mStartX = event.getRawX();
			mStartY = event.getRawY();
			break;
		// ACTION_UP has no break. After saving the pinch scale and re-arming the first-distance
		// capture, it runs the pointer-up handling too.
		case MotionEvent.ACTION_UP:
			mOldRate = mCurrentRate;
			mIsFirst = true;
		case MotionEvent.ACTION_POINTER_UP: {

			// Still in DOWN means the finger never moved past MIN_MOVE_DISTANCE, so this is a tap.
			// If the base class does not consume it and it lies more than 2 px inside either edge,
			// the detail box is enabled; a redraw is posted for every tap.
			if (TOUCH_MODE == DOWN) {
				TOUCH_MODE = NONE;
				if (!super.onTouchEvent(event)) {
					if (mStartX > 2 && mStartX < this.getWidth() - 2) {
						showDetails = true;// 显示详细信息
					}
				}
				postInvalidate();
			} else {
				TOUCH_MODE = NONE;
			}
		}
			break;
			// 两指缩放显示的数量
		case MotionEvent.ACTION_MOVE:
			// Pinch handling. The first two-finger move records the finger distance; later moves
			// scale mOldRate by current over original distance. Example: mOldRate 1 and a distance
			// going from 200 to 400 give rate 2, so 60 bars.
			if (event.getPointerCount() == 2 && mOHLCData.size() > 0) {
				if (mIsFirst) {
					mOriginalLength = (float) Math.sqrt(Math.pow(
							(event.getX(0) - event.getX(1)), 2)
							+ Math.pow((event.getY(0) - event.getY(1)), 2));
					mIsFirst = false;
				} else {
					mCurrentLength = (float) Math.sqrt(Math.pow(
							(event.getX(0) - event.getX(1)), 2)
							+ Math.pow((event.getY(0) - event.getY(1)), 2));
					mCurrentRate = mOldRate
							* (mCurrentLength / mOriginalLength);
					Log.i("Test", "==--2-----"+mCurrentRate);
					// 根据缩放比例确定显示数量
					if (mCurrentRate > 0 && mCurrentRate <= 0.6){
						// A wider spread means fewer, wider bars. The rate maps in 0.5 steps from
						// 72 bars (rate up to 0.6) down to 16 (up to 10); anything else, including
						// rates over 10, gives 14. setCurrentData then fits the window to the
						// data.
						mShowDataNum = 72;
						setCurrentData();
						postInvalidate();
					}else if (mCurrentRate > 0.6 && mCurrentRate <= 1) {
						mShowDataNum = 68;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 1 && mCurrentRate <= 1.5) {
						mShowDataNum = 64;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 1.5 && mCurrentRate <= 2) {
						mShowDataNum = 60;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 2 && mCurrentRate <= 2.5) {
						mShowDataNum = 56;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 2.5 && mCurrentRate <= 3) {
						mShowDataNum = 52;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 3 && mCurrentRate <= 3.5) {
						mShowDataNum = 48;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 3.5 && mCurrentRate <= 4) {
						mShowDataNum = 44;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 4 && mCurrentRate <= 4.5) {
						mShowDataNum = 40;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 4.5 && mCurrentRate <= 5) {
						mShowDataNum = 36;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 5 && mCurrentRate <= 5.5) {
						mShowDataNum = 34;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 5.5 && mCurrentRate <= 6) {
						mShowDataNum = 32;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 6 && mCurrentRate <= 6.5) {
						mShowDataNum = 30;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 6.5 && mCurrentRate <= 7) {
						mShowDataNum = 28;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 7 && mCurrentRate <= 7.5) {
						mShowDataNum = 26;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 7.5 && mCurrentRate <= 8) {
						mShowDataNum = 24;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 8 && mCurrentRate <= 8.5) {
						mShowDataNum = 22;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 8.5 && mCurrentRate <= 9) {
						mShowDataNum = 20;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 9 && mCurrentRate < 9.5) {
						mShowDataNum = 18;
						setCurrentData();
						postInvalidate();
					} else if (mCurrentRate > 9.5 && mCurrentRate <= 10) {
						mShowDataNum = 16;
						setCurrentData();
						postInvalidate();
					} else {
						mShowDataNum = 14;
						setCurrentData();
						postInvalidate();
					}

					invalidate();
				}
			}

			// The pinch above, dragging and paging below need data.
			if (mOHLCData == null || mOHLCData.size() <= 0) {
				break;
			}
			// Any move with data present hides the detail box.
			showDetails = false;
			if (TOUCH_MODE == MOVE) {// 左右拖动时候

				// Each move past 5 px shifts the window by exactly one bar, whatever the distance.
				// It also resets the reference point, so the next shift needs another 5 px.
				float disX = event.getRawX() - mStartX;// 负数向左，正数向右
				// 移动事件会频繁出现 稍微移动时过滤掉
				if (Math.abs(disX) < MIN_MOVE_DISTANCE) {
					break;
				}
				mStartX = event.getRawX();
				mStartY = event.getRawY();
				// 向左移动,开始位置递减
				if (disX < 0){
					// Dragging left lowers the start index toward index 0 at the right edge,
					// stopping at 0. Dragging right raises it, and setCurrentData caps it at size
					// - mShowDataNum.
					mDataStartIndext--;
					if (mDataStartIndext < 0) {
						mDataStartIndext = 0;
					} 
				}else if (disX > 0){
					mDataStartIndext++;
				}
				setCurrentData();
				postInvalidate();
			} else if (TOUCH_MODE == ZOOM) {
				// Vertical drag changes the bar count by one per 5 px step: upward calls zoomOut,
				// downward calls zoomIn.
				float disY = event.getRawY() - mStartY;
				// 过滤频繁移动
				if (Math.abs(disY) < MIN_MOVE_DISTANCE) {
					break;
				}
				mStartX = event.getRawX();
				mStartY = event.getRawY();
				// 向上减少显示数量，向下增加显示数量
				if (disY < 0) {
					zoomOut();
				} else {
					zoomIn();
				}
				setCurrentData();
				postInvalidate();
			} else if (TOUCH_MODE == DOWN) {

				// The first move past the threshold decides between drag and vertical zoom for the
				// rest of the gesture.
				setTouchMode(event);
			}
			
			// History requests run on every move event that BasicUtils.isFastDoubleClick lets
			// through, in any mode, pinches included.
			int Datashowsize = mShowDataNum;
			int Dataindex = mDataStartIndext;
			Log.i("Test", "===-44=-=--=数据大小=="+datasize+"Datashowsize=="+Datashowsize+"Dataindex=="+Dataindex);
			if (!BasicUtils.isFastDoubleClick()) {// 快速点击判断
				Log.i("Test", "===-44=-=--=");
				// At start index 0 (the right-hand edge), getHistory is called while the
				// activity's m_lBeginPosition differs from the bar count. Each kPosition from 1 to
				// 10 sends its own fixed arguments.
				if (Dataindex == 0) {// 向左
					if(m_activity.m_lBeginPosition != mOHLCData.size()){// 加载更多
						if (kPosition == 1) {
							m_activity.getHistory((short)16, (short)200, (short)1, "b");
							Log.i("Test", "===-44=-=--=测试一下下===");
						} else if(kPosition == 2){
							m_activity.getHistory((short)48, (short)200, (short)1, "e");
						} else if(kPosition == 3){
							m_activity.getHistory((short)48, (short)600, (short)3, "f");
						} else if(kPosition == 4){
							m_activity.getHistory((short)48, (short)1200, (short)6, "g");
						} else if(kPosition == 5){
							m_activity.getHistory((short)48, (short)2400, (short)12, "h");
						} else if(kPosition == 6){
							m_activity.getHistory((short)192, (short)24000, (short)120, "i");
						} else if(kPosition == 7){
							m_activity.getHistory((short)192, (short)-29536, (short)180, "j");
						} else if(kPosition == 8){
							m_activity.getHistory((short)192, (short)-17536, (short)240, "k");
						} else if(kPosition == 9){
							m_activity.getHistory((short)16, (short)1400, (short)7, "c");
						} else if(kPosition == 10){
							m_activity.getHistory((short)16, (short)6000, (short)30, "d");
						}
					}
				}else if(datasize - Datashowsize == Dataindex) {// 向右拖动时候
					// When the window reaches the left end of the data, judged with datasize from
					// the last onDraw, getMoreHistory is called with the same per-kPosition
					// arguments.
					if (kPosition == 1) {
						m_activity.getMoreHistory((short)16, (short)200, (short)1, "b");
						Log.i("Test", "===-44=-=--=测试一下下===");
					} else if(kPosition == 2){
						m_activity.getMoreHistory((short)48, (short)200, (short)1, "e");
					} else if(kPosition == 3){
						m_activity.getMoreHistory((short)48, (short)600, (short)3, "f");
					} else if(kPosition == 4){
						m_activity.getMoreHistory((short)48, (short)1200, (short)6, "g");
					} else if(kPosition == 5){
						m_activity.getMoreHistory((short)48, (short)2400, (short)12, "h");
					} else if(kPosition == 6){
						m_activity.getMoreHistory((short)192, (short)24000, (short)120, "i");
					} else if(kPosition == 7){
						m_activity.getMoreHistory((short)192, (short)-29536, (short)180, "j");
					} else if(kPosition == 8){
						m_activity.getMoreHistory((short)192, (short)-17536, (short)240, "k");
					} else if(kPosition == 9){
						m_activity.getMoreHistory((short)16, (short)1400, (short)7, "c");
					} else if(kPosition == 10){
						m_activity.getMoreHistory((short)16, (short)6000, (short)30, "d");
					}
				}
			}
			break;
		// A cancelled gesture resets the mode but keeps mStartX, so the labels stay on the last
		// touched bar.
		case MotionEvent.ACTION_CANCEL:
			TOUCH_MODE = NONE;
			break;
		default:
			break;
		}

		// 不拦截，从ACTION_DOWN开始的事件序列都会交给自己处理
		return true;
	}

	/**
	 * Fits mShowDataNum and mDataStartIndext to the data and recomputes mMinPrice and mMaxPrice
	 * for the window. Call it after any change to the data, the count, the start index or the
	 * overlay lines, before drawing.
	 */
	private void setCurrentData() {
		if (mShowDataNum > mOHLCData.size()) {
			// 每页显示的数量大于数据的数量，则直接显示
			mShowDataNum = mOHLCData.size();
		} if(MIN_CANDLE_NUM > mOHLCData.size()){
			// With fewer than 45 bars the count becomes 45, more than the data, so the bars fill
			// only part of the width. Example: 30 bars give mShowDataNum 45 and start 0.
			mShowDataNum = MIN_CANDLE_NUM;
		} 
		// Example: with 100 bars and 68 shown, a start of 40 would end at 108, so the start
		// becomes 32.
		if (mShowDataNum > mOHLCData.size()) {
			// 每页显示的数量大于数据的数量，则直接显示
			mDataStartIndext = 0;
		} else if ((mShowDataNum + mDataStartIndext) > mOHLCData.size()) {
			// 取值超过界限
			mDataStartIndext = mOHLCData.size() - mShowDataNum;
		}
		// 每次去显示的最小，最大值
		mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getLow());
		// The range begins at the first window bar's low and high, then takes in each later window
		// bar.
		mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getHigh());
		for (int i = mDataStartIndext + 1; i < mOHLCData.size() && i < (mShowDataNum + mDataStartIndext); i++) {
			KCharEntity data = mOHLCData.get(i);
			mMinPrice = mMinPrice < Double.parseDouble(data.getLow()) ? mMinPrice : Double.parseDouble(data.getLow());
			mMaxPrice = mMaxPrice > Double.parseDouble(data.getHigh()) ? mMaxPrice : Double.parseDouble(data.getHigh());
		}
		// 均线
		String linetype = getType();
		// The overlay lines widen the range, so MA or band values outside the candle extremes stay
		// on screen.
		if (linetype.equals("MA")) {
			for (MALineEntity maLineEntity : MALineData) {
				// maLineSize ends up as the length of the last MA line. Draw code uses it to clamp the
				// selected index.
				maLineSize = maLineEntity.getLineData().size();
				for (int i = mDataStartIndext; i < maLineEntity.getLineData().size() 	&& i < (mShowDataNum + mDataStartIndext); i++) {
					mMinPrice = mMinPrice < maLineEntity.getLineData().get(i) ? mMinPrice
							: maLineEntity.getLineData().get(i);
					mMaxPrice = mMaxPrice > maLineEntity.getLineData().get(i) ? mMaxPrice
							: maLineEntity.getLineData().get(i);
				}
			}
		} else if (linetype.equals("BOLL")) {
			for (BOLLEntity bollLineEntity : bollLineData) {
				for (int i = mDataStartIndext; i < bollLineEntity.getBollLineData().size() && i < (mShowDataNum + mDataStartIndext); i++) {
					mMinPrice = mMinPrice < bollLineEntity.getBollLineData().get(i) ? mMinPrice
							: bollLineEntity.getBollLineData().get(i);
					mMaxPrice = mMaxPrice > bollLineEntity.getBollLineData().get(i) ? mMaxPrice
							: bollLineEntity.getBollLineData().get(i);
				}
			}
		} 
	}

	/**
	 * zoom in(increase the candle number)
	 */
	private void zoomIn() {
		// Adds one bar per step. Above the data size it settles at the size, or at MIN_CANDLE_NUM
		// when the data is smaller than that.
		mShowDataNum = mShowDataNum + 1;
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM <= mOHLCData.size() ?  mOHLCData.size():MIN_CANDLE_NUM;
		}
	}

	/**
	 * zoom out(reduce the candle number)
	 */
	private void zoomOut() {
		// Removes one bar per step, never going below MIN_CANDLE_NUM (45).
		mShowDataNum = mShowDataNum - 1;
		if (mShowDataNum < MIN_CANDLE_NUM) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
	}

	/**
	 * 設置觸摸事件
	 * 
	 * @param event
	 */
	private void setTouchMode(MotionEvent event) {
		float dx = Math.abs(event.getRawX() - mStartX);
		float dy = Math.abs(event.getRawY() - mStartY);
		// Straight-line distance from the press. Example: dx 3 and dy 4 give 5, which does not
		// pass the threshold; dx 4 and dy 4 give 5.66, which sets a mode.
		if (FloatMath.sqrt(dx * dx + dy * dy) > MIN_MOVE_DISTANCE) {
			// More vertical than horizontal movement means vertical zoom. Ties and wider moves
			// mean drag.
			if (dx < dy) {
				TOUCH_MODE = ZOOM;// 缩放
			} else {
				TOUCH_MODE = MOVE;// 移动操作
			}
			// Resetting the reference point makes later move checks measure from here.
			mStartX = event.getRawX();
			mStartY = event.getRawY();
		}
	}	

	
	/**
	 * Simple moving average of closes over time_span bars. Returns null when there is no data, or
	 * when time_span is below 2 or above the bar count.
	 */
	private List<Float> initBollMA(List<KCharEntity> mOHLCData, int time_span) {
		if (time_span < 2 || mOHLCData == null || mOHLCData.size() <=0 || time_span > mOHLCData.size()) {
			return null;
		}
		Log.i("Test", "数据大小==="+mOHLCData.size());
		// Works on a reversed copy, so the running sum walks from the highest index down to index
		// 0. Each average covers a bar and the time_span - 1 bars at higher indices.
		List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
		for(int i = mOHLCData.size()-1; i >= 0; i--){
			KCharEntity data = mOHLCData.get(i);
			m_OHLCData.add(data);
		}

		float[] MAValues = new float[m_OHLCData.size()];
		float weight = 0.0f;
		float preClose = 0;
		// 先累加前time_span-1个收盘价
		for (int i = 0; i < time_span - 1; i++) {
			weight += Float.parseFloat(m_OHLCData.get(i).getClose());
		}
		for (int i = time_span - 1; i < m_OHLCData.size(); i++) {
			// Sliding sum: drop the close that left the window, then add the new one. Example:
			// time_span 3 and closes 10, 11, 12, 13 give 33 / 3 = 11, then 33 - 10 + 13 = 36, so
			// 12.
			weight -= preClose;
			weight += Float.parseFloat(m_OHLCData.get(i).getClose());
			MAValues[i] = weight / time_span;
			preClose = Float.parseFloat(m_OHLCData.get(i - time_span+ 1).getClose());
		}
		
		List<Float> nMAValues = new ArrayList<Float>();
		// Reversing back makes index 0 match mOHLCData index 0. Skipping zeros drops the time_span
		// - 1 unfilled slots and any average exactly 0, leaving size - time_span + 1 values
		// otherwise.
		for (int i = MAValues.length-1; i >= 0 ; i--) {
			if (MAValues[i] != 0) {
				nMAValues.add(MAValues[i]);
			}
		}
		return nMAValues;
	}

	/**
	 * Fills UPValues and DNValues with Bollinger bands for time_span: the moving average plus and
	 * minus baocun_boll_2 times a root-mean-square deviation. Without more than 2 * time_span - 2
	 * bars, both lists stay empty.
	 */
	private void GetMdData(List<KCharEntity> mOHLCData, int time_span) {
		UPValues = new ArrayList<Float>();
		DNValues = new ArrayList<Float>();
		if (mOHLCData != null && mOHLCData.size() > 0 && time_span <= mOHLCData.size() && time_span >= 2 && time_span+time_span-2 < mOHLCData.size()) {
			List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
			for(int i = mOHLCData.size()-1; i >= 0; i--){
				KCharEntity data = mOHLCData.get(i);
				m_OHLCData.add(data);
			}
			// Same running-average step as initBollMA, on a reversed copy.
			float[] MAValues = new float[m_OHLCData.size()];
			float weight = 0.0f;
			float preClose = 0;
			// 先累加前time_span-1个收盘价
			for (int i = 0; i < time_span - 1; i++) {
				weight += Float.parseFloat(m_OHLCData.get(i).getClose());
			}
			for (int i = time_span - 1; i < m_OHLCData.size(); i++) {
				weight -= preClose;
				weight += Float.parseFloat(m_OHLCData.get(i).getClose());
				MAValues[i] = weight / time_span;
				preClose = Float.parseFloat(m_OHLCData.get(i - time_span+ 1).getClose());
			}
			float nWeight = 0.0f;
			float preDeNum = 0;
			float[] UValues = new float[m_OHLCData.size()];
			float[] DValues = new float[m_OHLCData.size()];
			// Seeds the squared-deviation sum with time_span - 1 terms, starting where the first
			// average exists. Each term is a close minus the average at its own index.
			for(int i = time_span-1; i < time_span+time_span-2; i++){
				KCharEntity data = m_OHLCData.get(i);
				float tempSub = Float.parseFloat(data.getClose()) - MAValues[i];
				nWeight += tempSub*tempSub;
			} 
			// Each step adds the new squared deviation and drops the one time_span positions back
			// (preDeNum), so nWeight covers the last time_span terms. Example: time_span 2 fills
			// bands from reversed index 2.
			for (int i = time_span+time_span-2; i < m_OHLCData.size(); i++) {
				nWeight -= preDeNum;
				float preSub = Float.parseFloat(m_OHLCData.get(i).getClose()) - MAValues[i];
				nWeight += preSub * preSub;
				// Population deviation (divided by time_span, not time_span-1), scaled by the
				// stored multiplier. That multiplier is read from preferences with a default of
				// 2.
				float nTempSub = (float) Math.sqrt(nWeight/time_span)*baocun_boll_2;
				UValues[i] = MAValues[i] + nTempSub;
				DValues[i] = MAValues[i] - nTempSub;
				preClose = Float.parseFloat(m_OHLCData.get(i - time_span+ 1).getClose());
				// The oldest term of the current window, subtracted at the next iteration.
				preDeNum = (preClose - MAValues[i - time_span + 1]) * (preClose - MAValues[i - time_span + 1]);
			}
			
			// Reversed back and zero-filtered like initBollMA. The bands hold 2 * time_span - 2
			// fewer values than there are bars, which is time_span - 1 fewer than the matching MID
			// line.
			for (int i = UValues.length-1; i >= 0 ; i--) {
				if (UValues[i] != 0) {
					UPValues.add(UValues[i]);
				}
			}
			for (int i = DValues.length-1; i >= 0 ; i--) {
				if (DValues[i] != 0) {
					DNValues.add(DValues[i]);
				}
			}
		}
	}

 
	public List<KCharEntity> getOHLCData() {
		return mOHLCData;
	}
	
	/**
	 * 设置K线详情
	 * @param OHLCData 数据包
	 */
	public void setOHLCData(List<KCharEntity> OHLCData, int kPosition, short code_type, String code, int m_lBeginPosition) {
		// Lists with fewer than two bars are ignored, leaving the previous data on screen.
		if (OHLCData == null || OHLCData.size() <= 1) {
			return;
		}
		// The caller's list object itself is kept; onTouchEvent and onDraw read it directly.
		mOHLCData = OHLCData;
		this.code_type = code_type;
		this.code = code;
		this.m_lBeginPosition = m_lBeginPosition;
		
		//获取存储的值
		SharedPreferences sharedPreferences_zhibiao = App.getAppContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
		// 使用getInt方法获得value，注意第二个参数是value的默认值
		baocun_ma_1 = sharedPreferences_zhibiao.getInt("shezhi_ma_1",2);
		// Defaults when nothing was saved: MA 2/3/4, Bollinger period 5 with multiplier 2, MACD
		// 12/26/9, KDJ 9/3/3, RSI 6/12, BIAS 6, CCI 6.
		baocun_ma_2 = sharedPreferences_zhibiao.getInt("shezhi_ma_2",3);
		baocun_ma_3 = sharedPreferences_zhibiao.getInt("shezhi_ma_3",4);
		baocun_boll_1 = sharedPreferences_zhibiao.getInt("shezhi_boll_1",5);
		baocun_boll_2 =sharedPreferences_zhibiao.getInt("shezhi_boll_2",2);
		
		baocun_macd_1 = sharedPreferences_zhibiao.getInt("shezhi_macd_1",12);
		baocun_macd_2 = sharedPreferences_zhibiao.getInt("shezhi_macd_2",26);
		baocun_macd_3 = sharedPreferences_zhibiao.getInt("shezhi_macd_3",9);
		
		baocun_kdj_1 = sharedPreferences_zhibiao.getInt("shezhi_kdj_1",9);
		baocun_kdj_2 = sharedPreferences_zhibiao.getInt("shezhi_kdj_2",3);
		baocun_kdj_3 = sharedPreferences_zhibiao.getInt("shezhi_kdj_3",3);
		
		baocun_rsi_1 = sharedPreferences_zhibiao.getInt("shezhi_rsi_1",6);
		baocun_rsi_2 = sharedPreferences_zhibiao.getInt("shezhi_rsi_2",12);
		baocun_bias_1 = sharedPreferences_zhibiao.getInt("shezhi_bias",6);
		baocun_cci_1 = sharedPreferences_zhibiao.getInt("shezhi_cci",6);

		// Order matters: the MA and Bollinger lists must exist before setCurrentData reads them
		// for the price range. The indicator entities are rebuilt from the same list.
		if (mOHLCData.size() > 1) {
			
			initMALineData();//均线图
			
			initBollLineData();//boll图
			
			mMACDData = new MACDEntity(mOHLCData);//macd图
			
			mKDJData = new KDJEntity(mOHLCData);
			
			mRSIData = new RSIEntity(mOHLCData);
			mBIASData = new BIASEntity(mOHLCData);
			mCCIData = new CCIEntity(mOHLCData);
			this.kPosition = kPosition;

			// initMALineData adds three lines, so setCurrentData and a redraw follow every
			// accepted data set.
			if (MALineData.size() > 1) {
				setCurrentData();
				postInvalidate();
			}
		}
	}

	/**
	 * Builds the three MA overlays from baocun_ma_1 to baocun_ma_3, using the first, second and
	 * third line colours.
	 */
	private void initMALineData() {
		// 获取的时间线请小于全局数据长度
		if(baocun_ma_1 < mOHLCData.size() && baocun_ma_2 < mOHLCData.size() && baocun_ma_3 < mOHLCData.size() && mOHLCData.size() > 13){
	
			// Used when every period is below the bar count and there are more than 13 bars.
			MALineEntity lineEntity_5 = new MALineEntity();
			lineEntity_5.setTitle("MA" + baocun_ma_1);
			lineEntity_5.setLineColor(Color.parseColor("#12efc4"));
			lineEntity_5.setLineData(initBollMA(mOHLCData, baocun_ma_1));
			
			MALineEntity lineEntity_8 = new MALineEntity();
			lineEntity_8.setTitle("MA" + baocun_ma_2);
			lineEntity_8.setLineColor(Color.parseColor("#fe4d93"));
			lineEntity_8.setLineData(initBollMA(mOHLCData, baocun_ma_2));
			
			
			MALineEntity lineEntity_10 = new MALineEntity();
			lineEntity_10.setTitle("MA" + baocun_ma_3);
			lineEntity_10.setLineColor(Color.parseColor("#ea6107"));
			lineEntity_10.setLineData(initBollMA(mOHLCData, baocun_ma_3));
			
			MALineData = new ArrayList<MALineEntity>();
			MALineData.add(lineEntity_5);
			MALineData.add(lineEntity_8);
			MALineData.add(lineEntity_10);
		} else {
			// Otherwise each line is computed with period 2 and gets the first colour; the titles
			// still read MA2, MA3 and MA4.
			MALineEntity lineEntity_5 = new MALineEntity();
			lineEntity_5.setTitle("MA" + 2);
			lineEntity_5.setLineColor(Color.parseColor("#12efc4"));
			lineEntity_5.setLineData(initBollMA(mOHLCData, 2));
			
			MALineEntity lineEntity_8 = new MALineEntity();
			lineEntity_8.setTitle("MA" + 3);
			lineEntity_8.setLineColor(Color.parseColor("#12efc4"));
			lineEntity_8.setLineData(initBollMA(mOHLCData, 2));
			
			
			MALineEntity lineEntity_10 = new MALineEntity();
			lineEntity_10.setTitle("MA" + 4);
			lineEntity_10.setLineColor(Color.parseColor("#12efc4"));
			lineEntity_10.setLineData(initBollMA(mOHLCData, 2));
			
			MALineData = new ArrayList<MALineEntity>();
			MALineData.add(lineEntity_5);
			MALineData.add(lineEntity_8);
			MALineData.add(lineEntity_10);
		}

	}
	
	/**
	 * Builds the DOWN, MID and UP Bollinger lines. GetMdData runs first because it fills UPValues
	 * and DNValues, which the entities take.
	 */
	private void initBollLineData() {
		// baocun_boll_1 is the period when it is below the bar count and there are more than 3
		// bars; otherwise the period is 2.
		if(baocun_boll_1 < mOHLCData.size() && mOHLCData.size() > 3){
			GetMdData(mOHLCData, baocun_boll_1);
			
			BOLLEntity UP = new BOLLEntity();
			UP.setTitle("UP");
			UP.setLineColor(Color.parseColor("#12efc4"));
			UP.setLineData(UPValues);
			
			BOLLEntity MID = new BOLLEntity();
			MID.setTitle("MID");
			MID.setLineColor(Color.parseColor("#fe4d93"));
			MID.setLineData(initBollMA(mOHLCData, baocun_boll_1));
			
			BOLLEntity DOWN = new BOLLEntity();
			DOWN.setTitle("DOWN");
			DOWN.setLineColor(Color.parseColor("#ea6107"));
			DOWN.setLineData(DNValues);
			
			// Stored as DOWN, MID, UP. drawUpperRegion lays out titles and stops on an empty band
			// in this order.
			bollLineData = new ArrayList<BOLLEntity>();
			bollLineData.add(DOWN);
			bollLineData.add(MID);
			bollLineData.add(UP);
			
		} else {
			GetMdData(mOHLCData, 2);
			BOLLEntity UP = new BOLLEntity();
			UP.setTitle("UP");
			UP.setLineColor(Color.parseColor("#12efc4"));
			UP.setLineData(UPValues);
			
			BOLLEntity MID = new BOLLEntity();
			MID.setTitle("MID");
			MID.setLineColor(Color.parseColor("#fe4d93"));
			MID.setLineData(initBollMA(mOHLCData, 2));
			
			BOLLEntity DOWN = new BOLLEntity();
			DOWN.setTitle("DOWN");
			DOWN.setLineColor(Color.parseColor("#ea6107"));
			DOWN.setLineData(DNValues);
			
			bollLineData = new ArrayList<BOLLEntity>();
			bollLineData.add(DOWN);
			bollLineData.add(MID);
			bollLineData.add(UP);
		}
	}

	@Override
	public void onTabClick(int indext) {
		// The tab index picks a title from the base class. drawLowerRegion draws nothing for
		// titles other than MACD, KDJ, RSI, BIAS or CCI.
		String[] titles = getLowerChartTabTitles();
		mTabTitle = titles[indext];
		postInvalidate();

	}
	
	/**
	 * Records the values, then rebuilds the MA lines from the periods passed in.
	 */
	public void setKlineValues(int maPeriod1, int maPeriod2, int maPeriod3, int isShoudong) {
		this.maPeriod1 = maPeriod1;
		this.maPeriod2 = maPeriod2;
		this.maPeriod3 = maPeriod3;
		this.isShoudong = isShoudong;
		// initMALineData reads the baocun_ma fields, so copying the new periods here is what
		// applies them. They are not saved, and the next setOHLCData reloads the preference
		// values.
		baocun_ma_1 = maPeriod1;
		baocun_ma_2 = maPeriod2;
		baocun_ma_3 = maPeriod3;
		initMALineData();
		setCurrentData();
		postInvalidate();
	}
	
	public void setKlineValues_boll(int bollPeriod, int bollDeviations, int isShoudong_boll) {
		this.bollPeriod = bollPeriod;
		this.bollDeviations = bollDeviations;
		this.isShoudong_boll = isShoudong_boll;
		// bollDeviations becomes the band multiplier used by GetMdData.
		baocun_boll_1 = bollPeriod;
		baocun_boll_2 = bollDeviations;
		initBollLineData();
		setCurrentData();
		postInvalidate();
	}
	
	public void drawKline_macd(int seek1_macd, int seek2_macd, int seek3_macd, int isShoudong_macd) {
		// Hands the period change and the recalculation to the entity. The period label in the
		// lower region still shows baocun_macd_1 to baocun_macd_3.
		mMACDData.setKlineValues_macd(seek1_macd, seek2_macd, seek3_macd, isShoudong_macd);
		mMACDData.CalculateValues(mOHLCData);
		postInvalidate();
	}
	
	public void setKlineValues_kdj(int seek1_kdj, int seek2_kdj, int seek3_kdj, int isShoudong_kdj) {
		mKDJData.setKlineValues_kdj(seek1_kdj, seek2_kdj, seek3_kdj, isShoudong_kdj);
		mKDJData.CalculateValues_kdj(mOHLCData);
		postInvalidate();
	}
	
	public void setKlineValues_rsi(int seek1_rsi, int seek2_rsi, int isShoudong_rsi) {
		mRSIData.setKlineValues_rsi(seek1_rsi, seek2_rsi, isShoudong_rsi);
		mRSIData.CalculateValues_rsi(mOHLCData);
		postInvalidate();
	}
	
	public void setKlineValues_bias(int seek1_bias, int isShoudong_bias) {
		mBIASData.setKlineValues_bias(seek1_bias, isShoudong_bias);
		mBIASData.CalculateValues_bias(mOHLCData);
		postInvalidate();
	}
	
	public void setKlineValues_cci(int seek1_cci, int isShoudong_cci) {
		mCCIData.setKlineValues_cci(seek1_cci, isShoudong_cci);
		mCCIData.CalculateValues_cci(mOHLCData);
		postInvalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("Test", "====33-=---走onDraw方法");
		super.onDraw(canvas);
		// Nothing is drawn until setOHLCData has supplied at least two bars.
		if (mOHLCData == null || mOHLCData.size() <= 1) {
			return;
		}
		// drawUpperRegion goes first because it sets mCandleWidth, which the lower region and the
		// detail box use.
		drawUpperRegion(canvas);
		drawLowerRegion(canvas);
		drawTitles(canvas);
		// Drawn last so the box covers both charts. Afterwards datasize is set for onTouchEvent's
		// end-of-data check.
		drawCandleDetails(canvas);
		// 数据总大小
		datasize = mOHLCData.size();
	}

}
