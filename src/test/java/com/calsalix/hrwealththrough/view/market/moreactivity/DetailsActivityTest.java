package com.calsalix.hrwealththrough.view.market.moreactivity;

import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsalix.hrwealththrough.controller.information.CalendarController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.entity.market.klinesentity.KCharEntity;
import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.util.market.DetailsUtils;
import com.calsalix.hrwealththrough.util.market.MoreUtils;
import com.calsalix.hrwealththrough.view.information.CalendarTextActivity;
import com.calsalix.hrwealththrough.view.market.AutoScrollViewPager;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.DetailsTimesView;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.KchartsViews;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** The symbol detail as MoreActivity's rows and the watch-list's chart open it, with the quote service and the stand-ins running. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

	/** XAG of 5b00.txt: previous close 1785 in price units of 100. */
	static final double PRECLOSE = 17.85;

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.reset();
		Host.startServers();
		// what the start page keeps of the code-type file (StartPageActivity.HttpThread)
		M_codeTypeUtils.saveM_codeTypeInfo(app, "5b00",
				new String(Files.readAllBytes(new File("stubs/data/initinfo/5b00.txt").toPath()), Charset.forName("GBK")));
		app.startService(service());
		Host.serve();
	}

	@After
	public void tearDown() {
		app.stopService(service());
		Host.serve();
	}

	private Intent service() {
		Intent intent = new Intent(ConstUtils.SERVICE);
		intent.setPackage(app.getPackageName());
		return intent;
	}

	/** The intent of a MoreActivity row (MoreTypeAdapter): previous close already in yuan, index "100". */
	static DetailsActivity openFromList(Context app, int calendarSize) {
		Intent intent = new Intent(app, DetailsActivity.class);
		intent.putExtra("code", "XAG");
		// The same code type as the file name 5b00.txt.
		intent.putExtra("code_type", (short) 0x5b00);
		intent.putExtra("name", "现货白银");
		intent.putExtra("preclose", PRECLOSE);
		intent.putExtra("index", "100");
		// calendar_size travels as a string, not an int.
		intent.putExtra("calendar_size", calendarSize + "");
		return Host.launch(intent);
	}

	static boolean until(BooleanSupplier cond) {
		// Gives up after 20 s and returns false, so every caller asserts the result.
		return Host.idleUntil(cond, 20000);
	}

	@Test
	public void quotePanelShowsTheQuoteColouredBySignAndFollowsPushes() {
		DetailsActivity a = openFromList(app, 0);
		TextView price = a.findViewById(R.id.tv_details_newprice);
		assertTrue(until(() -> price.length() > 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_calendar_data).getVisibility());
		double p = Double.parseDouble(price.getText().toString());
		// The change is measured from the price as displayed.
		double change = p - PRECLOSE;
		assertEquals("17.85", text(a, R.id.tv_details_preclose));
		assertEquals(DoubleUtil.getDoubleToString(change), text(a, R.id.tv_details_agino));
		assertEquals(DoubleUtil.getDoubleToString(change / PRECLOSE * 100) + "%", text(a, R.id.tv_details_agino1));
		int colour = change > 0 ? R.color.text_background9 : change < 0 ? R.color.text_background10 : R.color.text_background8;
		assertEquals(a.getResources().getColor(colour), price.getCurrentTextColor());
		double high = Double.parseDouble(text(a, R.id.tv_details_maxprice));
		double low = Double.parseDouble(text(a, R.id.tv_details_minprice));
		assertTrue(low <= p && p <= high);
		// Amplitude is (high − low) / previous close × 100.
		assertEquals(DoubleUtil.getDoubleToString((high - low) / PRECLOSE * 100) + "%", text(a, R.id.tv_details_amplitude));
		assertTrue(Double.parseDouble(text(a, R.id.tv_details_buyprice)) < Double.parseDouble(text(a, R.id.tv_details_sellprice)));
		String first = price.getText().toString();
		// Passes only once a push changes the displayed price within 20 s.
		assertTrue(until(() -> !first.equals(price.getText().toString())));
	}

	@Test
	public void timeShareOfTheDayFromTheWatchListChart() {
		// the intent of MarketFragment's chart: raw previous close and index "200"
		Intent intent = new Intent(app, DetailsActivity.class);
		intent.putExtra("code", "XAG");
		intent.putExtra("code_type", (short) 0x5b00);
		intent.putExtra("name", "现货白银");
		// 1785 / 100.0 = 17.85; m_lPreClose1 carries the raw 1785.
		intent.putExtra("preclose", 1785 / 100.0);
		// Minute 360 is 06:00 and minute 240 is 04:00, the first and last labels checked below.
		intent.putExtra("open_close_time", "[360-1440][0-240][-1--1][-1--1]");
		intent.putExtra("m_lPreClose1", Double.valueOf(1785));
		intent.putExtra("m_lNewPrice", Double.valueOf(1790));
		intent.putExtra("index", "200");
		intent.putExtra("calendar_size", "0");
		DetailsActivity a = Host.launch(intent);
		DetailsTimesView chart = a.findViewById(R.id.dt_timesview);
		assertTrue(until(() -> chart.getHislen() != null && chart.getWidth() > 0));
		assertTrue(Integer.parseInt(chart.getHislen()) > 0);
		assertEquals(100, chart.getPinzhongbeishu(), 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.fenshi_caijing).getVisibility());
		List<String> texts = new Texts(chart).texts;
		// the session's first and last minute under the chart, and the average price line's label
		assertTrue(texts.toString(), texts.contains("06:00") && texts.contains("04:00") && texts.contains("均价："));
		// a finger on the chart shows the details box; lifting it redraws the chart without the box
		touch(chart, MotionEvent.ACTION_DOWN, 10, 40);
		// Runs the redraw the touch posted before Texts draws the chart.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(startsWith(new Texts(chart).texts, "时间:"));
		// Cleared so that wasInvalidated reports only what the ACTION_UP caused.
		shadowOf(chart).clearWasInvalidated();
		touch(chart, MotionEvent.ACTION_UP, 10, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(chart).wasInvalidated());
	}

	@Test
	public void closedDetailStopsItsFlashTimer() throws Exception {
		DetailsActivity a = openFromList(app, 0);
		// Long enough for at least one 500 ms tick before the screen closes.
		Host.idleFor(600);
		a.findViewById(R.id.iv_return).performClick();
		Host.serve();
		assertTrue(a.isDestroyed());
		// Real sleeps, because the timer runs on wall time; idle then drains any tick already
		// posted.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		// the timer's 500 ms ticks post to the closed screen no more
		Thread.sleep(1100);
		assertFalse(a.handler.hasMessages(1));
	}

	@Test
	public void dayLinesZoomAndATappedBarShowsItsValues() {
		DetailsActivity a = openFromList(app, 0);
		KchartsViews chart = tab(a, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.k_lines_view).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fenshi_caijing).getVisibility());
		List<KCharEntity> bars = chart.getOHLCData();
		assertEquals(200, bars.size());
		// 25 bars shown: the leftmost date label is the 25th bar's
		assertEquals(bars.get(24).getUpdatetime(), leftLabel(chart));
		// a downward drag shows one bar more
		float x = chart.getWidth() / 2f;
		touch(chart, MotionEvent.ACTION_DOWN, x, 40);
		// Two 10 px downward moves zoom out by one bar.
		touch(chart, MotionEvent.ACTION_MOVE, x, 50);
		touch(chart, MotionEvent.ACTION_MOVE, x, 60);
		touch(chart, MotionEvent.ACTION_UP, x, 60);
		assertEquals(bars.get(25).getUpdatetime(), leftLabel(chart));
		// a tap on the newest (rightmost) bar
		tap(chart, chart.getWidth() - 5, 40);
		List<String> texts = new Texts(chart).texts;
		DecimalFormat price = new DecimalFormat("#.##");
		// "#.##" drops trailing zeros, e.g. 17.80 is shown as "17.8".
		assertTrue(texts.toString(), texts.contains("开盘:") && texts.contains(price.format(Double.parseDouble(bars.get(0).getOpen())))
				&& texts.contains("收盘:") && texts.contains(price.format(Double.parseDouble(bars.get(0).getClose()))));
		allBarsTapped(chart);
	}

	@Test
	public void fourDecimalBarsTappedToTheOldest() throws Exception {
		M_codeTypeUtils.saveM_codeTypeInfo(app, "8100",
				new String(Files.readAllBytes(new File("stubs/data/initinfo/8100.txt").toPath()), Charset.forName("GBK")));
		Intent intent = new Intent(app, DetailsActivity.class);
		intent.putExtra("code", "USDX");
		intent.putExtra("code_type", (short) 0x8100);
		intent.putExtra("name", "美元指数");
		intent.putExtra("preclose", 104.12);
		intent.putExtra("index", "100");
		intent.putExtra("calendar_size", "0");
		allBarsTapped(tab(Host.launch(intent), 1));
	}

	/** Zoomed out to every bar: the oldest shows its values, and a close at or above the bar before's midpoint is red. */
	private static void allBarsTapped(KchartsViews chart) {
		List<KCharEntity> bars = chart.getOHLCData();
		touch(chart, MotionEvent.ACTION_DOWN, 100, 40);
		// One 6 px downward move per bar, enough to zoom out to every bar.
		for (int i = 1; i <= bars.size(); i++) {
			touch(chart, MotionEvent.ACTION_MOVE, 100, 40 + i * 6);
		}
		touch(chart, MotionEvent.ACTION_UP, 100, 40 + bars.size() * 6);
		// x = 3 is the leftmost, oldest bar.
		tap(chart, 3, 40);
		List<String> texts = new Texts(chart).texts;
		assertTrue(texts.toString(), texts.contains("最高:") && texts.contains("--"));
		// from the second bar: the newest one's close follows the pushes
		int j = 1;
		// The first j ≥ 1 whose close is at or above the midpoint of bar j + 1, the bar before it.
		// Doubling the close avoids a division. If no bar qualifies, get throws at the end of the
		// list.
		while (2 * Double.parseDouble(bars.get(j).getClose())
				< Double.parseDouble(bars.get(j + 1).getLow()) + Double.parseDouble(bars.get(j + 1).getHigh())) {
			j++;
		}
		// The centre of the j-th bar from the right. For example, width 404 and 200 bars give 2 px
		// per bar, so j = 1 is at 404 − 3 − 3 = 398.
		tap(chart, chart.getWidth() - 3 - (chart.getWidth() - 4) / (float) bars.size() * (j + 0.5f), 40);
		Texts canvas = new Texts(chart);
		// The colour checked is the close value's, which is drawn right after its "收盘:" label.
		assertEquals(Color.RED, (int) canvas.colours.get(canvas.texts.indexOf("收盘:") + 1));
	}

	@Test
	public void eachPeriodTabRequestsAndDrawsItsBars() {
		DetailsActivity a = openFromList(app, 0);
		// tab: its bars' spacing in minutes (day, week and month bars carry dates)
		int[] minutes = {0, 1440, 5, 15, 30, 60, 120, 180, 240, 7 * 1440, 30 * 1440};
		for (int i = 1; i <= 10; i++) {
			List<KCharEntity> bars = tab(a, i).getOHLCData();
			assertEquals(DetailsActivity.tabTitle[i], 200, bars.size());
			// spacing takes the older bar first; bars.get(1) is older than bars.get(0).
			assertEquals(DetailsActivity.tabTitle[i], minutes[i], spacing(bars.get(1).getUpdatetime(), bars.get(0).getUpdatetime()));
			// Each tab starts from the first page of 200 bars.
			assertEquals(200, a.m_lBeginPosition);
		}
	}

	@Test
	public void draggingPastTheOldestBarLoadsTheOlderPage() {
		DetailsActivity a = openFromList(app, 0);
		KchartsViews chart = tab(a, 1);
		List<KCharEntity> page = chart.getOHLCData();
		new Texts(chart);
		float y = 40;
		touch(chart, MotionEvent.ACTION_DOWN, 10, y);
		// 180 rightward moves of 6 px drag 1080 px toward older bars.
		for (int i = 1; i <= 180; i++) {
			touch(chart, MotionEvent.ACTION_MOVE, 10 + i * 6, y);
		}
		Host.idleFor(600);
		touch(chart, MotionEvent.ACTION_MOVE, 10 + 181 * 6, y);
		touch(chart, MotionEvent.ACTION_UP, 10 + 181 * 6, y);
		// The list is replaced rather than changed, so identity shows the older page has arrived;
		// the begin position moves by one page of 200.
		assertTrue(until(() -> chart.getOHLCData() != page && a.m_lBeginPosition == 400));
		List<KCharEntity> older = chart.getOHLCData();
		assertEquals(200, older.size());
		// The older page's newest bar is one day before the first page's oldest.
		assertEquals(1440, spacing(older.get(0).getUpdatetime(), page.get(page.size() - 1).getUpdatetime()));
	}

	@Test
	public void indicatorsOverAndUnderTheBarsWithKeptParameters() {
		DetailsActivity a = openFromList(app, 0);
		KchartsViews chart = tab(a, 1);
		List<String> texts = new Texts(chart).texts;
		assertTrue(texts.toString(), startsWith(texts, "MA2=") && startsWith(texts, "DEA:"));
		a.findViewById(R.id.tv_boll).performClick();
		assertEquals("BOLL", chart.getType());
		List<String> bands = new Texts(chart).texts;
		assertTrue(startsWith(bands, "UP="));
		// BOLL's parameters open on the default width 2, which the bands already have
		View boll = settings(a);
		assertEquals("2", ((TextView) boll.findViewById(R.id.seekbar_value2_boll)).getText().toString());
		boll.findViewById(R.id.bt_Restore_default_boll).performClick();
		boll.findViewById(R.id.bt_confirm_boll).performClick();
		List<String> restored = new Texts(chart).texts;
		for (String band : bands) {
			// Only the UP= and DOWN= labels must come back unchanged; other texts may differ.
			assertTrue(band, !band.startsWith("UP=") && !band.startsWith("DOWN=") || restored.contains(band));
		}
		// the lower chart's KDJ tab, then its parameters
		tapTab(chart, 1);
		assertTrue(startsWith(new Texts(chart).texts, "K:"));
		View kdj = settings(a);
		assertEquals(View.VISIBLE, kdj.findViewById(R.id.pop_kdj_1).getVisibility());
		assertEquals(View.GONE, kdj.findViewById(R.id.pop_ma).getVisibility());
		((SeekBar) kdj.findViewById(R.id.seekBar1_kdj)).setProgress(14);
		kdj.findViewById(R.id.bt_confirm_kdj).performClick();
		// Mode 0 is Context.MODE_PRIVATE.
		assertEquals(14, app.getSharedPreferences("zhibiao_Set", 0).getInt("shezhi_kdj_1", 0));
		assertTrue(new Texts(chart).texts.contains("(14,3,3)"));
		// kept: the popup opens on the saved value; restore defaults gives KDJ's own 9 / 3 / 3
		kdj = settings(a);
		assertEquals("14", ((TextView) kdj.findViewById(R.id.seekbar_value_kdj)).getText().toString());
		kdj.findViewById(R.id.bt_Restore_default_kdj).performClick();
		assertEquals(9, ((SeekBar) kdj.findViewById(R.id.seekBar1_kdj)).getProgress());
		assertEquals(3, ((SeekBar) kdj.findViewById(R.id.seekBar2_kdj)).getProgress());
		assertEquals(3, ((SeekBar) kdj.findViewById(R.id.seekBar3_kdj)).getProgress());
		// MA shown again: the settings button opens MA's parameters
		a.findViewById(R.id.tv_ma).performClick();
		assertEquals(View.VISIBLE, settings(a).findViewById(R.id.pop_ma).getVisibility());
	}

	@Test
	public void landscapeShowsTheSameDataAndTurnsBack() {
		DetailsActivity a = openFromList(app, 0);
		assertTrue(until(() -> text(a, R.id.tv_details_newprice).length() > 0));
		a.findViewById(R.id.exchange).performClick();
		assertTrue(until(() -> a.findViewById(R.id.iv_hengpin) != null));
		assertEquals("现货白银", text(a, R.id.tv_title_name));
		// Eleven tabs: index 0 and the ten period tabs used above.
		assertEquals(11, ((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildCount());
		assertTrue(until(() -> text(a, R.id.tv_details_newprice).length() > 0));
		// a K-line period in landscape
		KchartsViews chart = tab(a, 1);
		assertEquals(200, chart.getOHLCData().size());
		a.findViewById(R.id.iv_hengpin).performClick();
		assertTrue(until(() -> a.findViewById(R.id.exchange) != null
				&& ((KchartsViews) a.findViewById(R.id.kv_ktimesview)).getOHLCData().size() == 200));
		// turned twice, the screen still takes each reply once
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(ConstUtils.BORDCAS_DETAILS_ACTIVITY)).size());
	}

	@Test
	public void calendarStripScrollsTodaysImportantItemsAndOpensOne() {
		// the count the watch-list passes, found as MarketFragment finds it
		List<List<Calendar_News>> today = new ArrayList<List<Calendar_News>>();
		CalendarController.getList(WhatDayUtil.getDate("yyyy-MM-dd"), "", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				today.add(JsonUtil.getImportanceCalendarList(msg.obj.toString()));
			}
		}, 8);
		assertTrue(until(() -> !today.isEmpty()));
		List<Calendar_News> items = today.get(0);
		assertTrue("fewer than two important items today in the stand-in's calendar", items.size() > 1);
		DetailsActivity a = openFromList(app, items.size());
		AutoScrollViewPager pager = a.findViewById(R.id.adViewPager);
		assertTrue(until(() -> pager.getAdapter() != null));
		assertEquals(View.GONE, a.findViewById(R.id.no_calendar_data).getVisibility());
		assertEquals(items.size(), ((RadioGroup) a.findViewById(R.id.dotGroupButton)).getChildCount());
		// it scrolls by, the time-share chart marks the items, and the dot follows
		assertTrue(until(() -> pager.getCurrentItem() == 1));
		DetailsTimesView chart = a.findViewById(R.id.dt_timesview);
		assertTrue(until(() -> chart.getCalendar_list() != null));
		assertEquals(items.size(), chart.getCalendar_list().size());
		// The dots' ids are taken to be their indices, so the checked id 1 matches page 1.
		assertEquals(1, ((RadioGroup) a.findViewById(R.id.dotGroupButton)).getCheckedRadioButtonId());
		tap(pager, 20, 20);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CalendarTextActivity.class.getName(), opened.getComponent().getClassName());
		// The current item is read after the tap, in case the strip has scrolled on.
		assertEquals(items.get(pager.getCurrentItem()).getFinanceUrl(), opened.getStringExtra("FinanceUrl"));
	}

	@Test
	public void priceWarningShowsTheQuoteAndKeepsAnAlertPrice() {
		MyWarningActivity w = warning();
		assertEquals("现货白银", text(w, R.id.tv_mywarning_name));
		double p = Double.parseDouble(text(w, R.id.tv_dangqianjiage));
		assertEquals(DoubleUtil.getDoubleToString(p - PRECLOSE), text(w, R.id.tv_zhangdie));
		// the change % against the previous close, as the detail shows it
		assertEquals(DoubleUtil.getDoubleToString((p - PRECLOSE) / PRECLOSE * 100) + "%", text(w, R.id.tv_zhengfu));
		alert(w, "18.5");
		// Entered as "18.5" and shown with two decimals.
		assertEquals("18.50", text(w, R.id.tv_shezhi_new));
		// "M-d " is not zero-padded, e.g. "5-8 ".
		assertTrue(text(w, R.id.tv_shezhi_time).startsWith(new SimpleDateFormat("M-d ").format(new Date())));
		assertEquals(View.GONE, w.findViewById(R.id.ll_kaishishezhi).getVisibility());
		// switched off and on again
		w.findViewById(R.id.iv_open).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.iv_close).getVisibility());
		w.findViewById(R.id.iv_close).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.iv_open).getVisibility());
		// deleted
		w.findViewById(R.id.ll_xiugaishezhi).performClick();
		w.findViewById(R.id.bt_delete).performClick();
		assertEquals(View.GONE, w.findViewById(R.id.ll_xiugaishezhi).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.ll_kaishishezhi).getVisibility());
		// one watcher of the price input after all those taps
		assertEquals(1, shadowOf((EditText) w.findViewById(R.id.et_mywarning_new_price)).getWatchers().size());
	}

	@Test
	public void warningFiresAtEachPushAtItsPriceWithOneDialogAndNotOnceDeleted() {
		MyWarningActivity w = warning();
		TextView now = w.findViewById(R.id.tv_dangqianjiage);
		// a live push has set the price shown: the alert is set at it, and that push is delivered again for each firing
		Intent[] push = new Intent[1];
		// Waits up to 40 s for a live push whose XAG price the screen shows. The one-element array
		// lets the lambda hand out that intent.
		assertTrue(Host.idleUntil(() -> (push[0] = lastPush()) != null && now.getText().toString().equals(pushedPrice(push[0])), 40000));
		String price = now.getText().toString();
		alert(w, price);
		deliver(push[0]);
		Dialog fired = ShadowDialog.getLatestDialog();
		assertTrue(fired.isShowing());
		assertEquals(price, ((TextView) fired.findViewById(R.id.tv_dialog_values)).getText().toString());
		assertEquals(View.VISIBLE, w.findViewById(R.id.iv_close).getVisibility());
		// fired again by a later push at that price: one dialog stays up, closed by 知道了
		deliver(push[0]);
		Dialog again = ShadowDialog.getLatestDialog();
		// The later firing opens a new dialog and closes the earlier one, so only one is up.
		assertNotSame(fired, again);
		assertFalse(fired.isShowing());
		again.findViewById(R.id.tv_dialog_know).performClick();
		assertFalse(again.isShowing());
		w.findViewById(R.id.ll_xiugaishezhi).performClick();
		w.findViewById(R.id.bt_delete).performClick();
		// a later push at that price
		deliver(push[0]);
		// No new dialog appears once the alert is deleted.
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	/** The latest live push (2561) recorded for the detail's screens that carries XAG's quote. */
	private Intent lastPush() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Searched newest first.
		for (int i = sent.size() - 1; i >= 0; i--) {
			Intent intent = sent.get(i);
			if (ConstUtils.BORDCAS_DETAILS_ACTIVITY.equals(intent.getAction()) && intent.getShortExtra("m_nType", (short) 0) == 2561
					&& pushedPrice(intent) != null) {
				return intent;
			}
		}
		return null;
	}

	/** XAG's price in a push as the warning screen shows it, or null when the push does not carry XAG. */
	private String pushedPrice(Intent push) {
		// The first call picks XAG out of the push's JSON; the second scales its raw price by the
		// code type's price unit.
		MyRealTime2 quote = DetailsUtils.saveDateToMyRealTime22(push.getStringExtra("date"), "XAG");
		return quote == null ? null : DoubleUtil.getDoubleToString(
				DetailsUtils.saveDateToMyRealTime22(quote, MoreUtils.getPriceunit(app, (short) 0x5b00)).getM_lNewPrice());
	}

	private void deliver(Intent push) {
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The detail's 预警 button, once the detail has its quote. */
	private MyWarningActivity warning() {
		DetailsActivity a = openFromList(app, 0);
		assertTrue(until(() -> text(a, R.id.tv_details_newprice).length() > 0));
		a.findViewById(R.id.iv_warning).performClick();
		MyWarningActivity w = Host.nextActivity(5000);
		assertNotNull(w);
		return w;
	}

	/** Enters an alert price as a user would. */
	private static void alert(MyWarningActivity w, String price) {
		w.findViewById(R.id.ll_yujing).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.ll_kaishishezhi).getVisibility());
		((EditText) w.findViewById(R.id.et_mywarning_new_price)).setText(price);
		w.findViewById(R.id.bt_ok).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.ll_xiugaishezhi).getVisibility());
	}

	/** Picks a period tab and waits for its bars. */
	static KchartsViews tab(Activity a, int index) {
		KchartsViews chart = a.findViewById(R.id.kv_ktimesview);
		List<KCharEntity> before = chart.getOHLCData();
		Host.idleFor(1000);
		((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(index).performClick();
		// before is compared by identity, because a new tab brings a new list.
		assertTrue(until(() -> chart.getOHLCData() != before && chart.getWidth() > 0
				&& a.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE));
		return chart;
	}

	/** The settings button's popup (after the pause the button asks between two taps). */
	static View settings(Activity a) {
		Host.idleFor(1800);
		a.findViewById(R.id.iv_deatil_shezhi).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Taps the lower chart's tab: the row right above the lower chart. */
	static void tapTab(KchartsViews chart, int index) {
		float width = chart.getWidth() / (float) chart.getLowerChartTabTitles().length;
		// 10 px above the top of the lower chart, measured from the bottom edge.
		float y = chart.getHeight() - 1 - chart.getLowerChartHeight() - 10;
		tap(chart, width * index + width / 2, y);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		Host.idleFor(100);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Recycled only after dispatch has returned.
		event.recycle();
	}

	/** The date label at the chart's left edge (the oldest bar shown). */
	static String leftLabel(KchartsViews chart) {
		Texts canvas = new Texts(chart);
		for (int i = canvas.texts.size() - 1; i >= 0; i--) {
			// x = 2 is where the leftmost date label is drawn. The scan runs backwards so the last
			// such text drawn wins.
			if (canvas.xs.get(i) == 2f) {
				return canvas.texts.get(i);
			}
		}
		return null;
	}

	static boolean startsWith(List<String> texts, String prefix) {
		for (String text : texts) {
			if (text.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** Minutes from one bar's label to the next: yyyyMMdd for days, HH:mm (within a day) for minutes. */
	static long spacing(String older, String newer) {
		// Eight characters means yyyyMMdd.
		if (older.length() == 8) {
			DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
			return ChronoUnit.DAYS.between(LocalDate.parse(older, f), LocalDate.parse(newer, f)) * 1440;
		}
		int from = Integer.parseInt(older.substring(0, 2)) * 60 + Integer.parseInt(older.substring(3));
		int to = Integer.parseInt(newer.substring(0, 2)) * 60 + Integer.parseInt(newer.substring(3));
		// Adding 1440 wraps past midnight: 23:55 to 00:05 is (5 − 1435 + 1440) % 1440 = 10.
		return (to - from + 1440) % 1440;
	}

	/** A canvas that keeps the texts a view draws on it, and where. */
	static final class Texts extends Canvas {
		final List<String> texts = new ArrayList<String>();
		final List<Float> xs = new ArrayList<Float>();
		final List<Integer> colours = new ArrayList<Integer>();

		Texts(View view) {
			// createBitmap throws for a zero width or height, which is why callers wait for the
			// view's width first.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
			view.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			xs.add(x);
			colours.add(paint.getColor());
		}
	}
}
