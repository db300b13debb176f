package com.calsalix.hrwealththrough.view.market;

import static com.calsalix.hrwealththrough.view.information.Screens.click;
import static com.calsalix.hrwealththrough.view.information.Screens.loadMore;
import static com.calsalix.hrwealththrough.view.information.Screens.row;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static com.calsalix.hrwealththrough.view.market.Quotes.CONTRACTS;
import static com.calsalix.hrwealththrough.view.market.Quotes.cell;
import static com.calsalix.hrwealththrough.view.market.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsalix.hrwealththrough.adapter.information.CalendarAdapter;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.util.market.BasicUtils;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.TimesView;
import com.calsalix.hrwealththrough.view.market.moreactivity.DetailsActivity;
import com.calsalix.hrwealththrough.view.market.moreactivity.MoreActivity;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.view.information.NewsNewTextActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.calsalix.hrwealththrough.view.information.XListView;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The quotes tab: watch-list, mini chart and the lists under them, with the quote service and the stand-ins running. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

	/**
	 * One per test, created in setUp and stopped in tearDown.
	 */
	private Quotes quotes;

	@Before
	public void setUp() throws Exception {
		quotes = new Quotes();
	}

	@After
	public void tearDown() {
		// Stopping here keeps this test's service from answering requests made by the next test's
		// window.
		quotes.stop();
	}

	@Test
	public void firstRunWatchListShowsTheDefaultCodesAtTheServicePrices() {
		MarketFragment f = quotes.market();
		// then the add cell, on a second page
		assertTrue(quotes.showsWatchList(f, "XAG", "TJAG", "YDCL"));
		// Three codes plus the add cell fill two pages, so dot_2 shows while dot_3 stays gone.
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.dot_2).getVisibility());
		assertEquals(View.GONE, f.getView().findViewById(R.id.dot_3).getVisibility());
	}

	@Test
	public void tappedSymbolDrawsItsTimeShareAndTheChartOpensItsDetail() {
		MarketFragment f = quotes.market();
		TimesView chart = (TimesView) f.getView().findViewById(R.id.tv_times);
		TextView price = (TextView) f.getView().findViewById(R.id.tv_price);
		// the first symbol's chart comes with the snapshot
		assertTrue(Host.idleUntil(() -> "23296".equals(chart.getCode_type()), Screens.WAIT));
		Host.idleFor(600);
		GridView grid = Quotes.page(f, 0);
		// The third cell of the first page is YDCL, the last of the default codes.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The overlay shows at once on the tap and goes only once YDCL's chart (code type 23041)
		// and price have come.
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.fl_fragmen).getVisibility());
		assertTrue(Host.idleUntil(() -> "23041".equals(chart.getCode_type()) && price.getText().toString()
				.equals("价格：" + BasicUtils.getpriceFormat(quotes.price("YDCL"))), Screens.WAIT));
		assertEquals(View.GONE, f.getView().findViewById(R.id.fl_fragmen).getVisibility());
		// getHislen returns a string; a positive count shows history points arrived.
		assertTrue(Integer.parseInt(chart.getHislen()) > 0);
		// the session's first and last minute, the previous close, and the average price line's label
		List<String> texts = new Texts(chart).texts;
		// Dividing preclose by 100 gives the price, and #.## prints it without trailing zeros:
		// 523400 shows as 5234, 523456 as 5234.56.
		String preclose = new DecimalFormat("#.##").format(CONTRACTS.get("YDCL").preclose / 100);
		// containsAll ignores order; the whole list goes into the message of a failing run.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("06:00", "04:00", preclose, "均价：")));

		Host.idleFor(600);
		chart.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("YDCL", intent.getStringExtra("code"));
		// Compared as a short, the type the intent carries; the default 0 only marks a missing
		// extra.
		assertEquals((short) 0x5a01, intent.getShortExtra("code_type", (short) 0));
		assertEquals("粤原油", intent.getStringExtra("name"));
		assertEquals(CONTRACTS.get("YDCL").preclose / 100, intent.getDoubleExtra("preclose", 0), 1e-9);
		// 360 minutes is 06:00 and 240 is 04:00, the session's first and last minute looked for on
		// the chart; -1 marks unused windows.
		assertEquals("[360-1440][0-240][-1--1][-1--1]", intent.getStringExtra("open_close_time"));
		assertEquals("200", intent.getStringExtra("index"));
	}

	@Test
	public void timeShareBeforeTheFirstSummaryWaitsForIt() {
		// a main window that has had no summary yet: the quote service is stopped before it opens, and the
		// window's own one has not heard its requests
		Host.idleFor(1500);
		quotes.stop();
		// Tab 0 is 行情; its fragment is read straight from the content area.
		MarketFragment f = Screens.shown(Screens.main(0));
		// A message of type 0x0301 carrying XAG's time-share: two points, with m_nHisLen 2, held
		// as an escaped JSON string inside the outer JSON.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConstUtils.BORDCAS_MARKET_FRAGMENT).putExtra("m_nType", (short) 0x0301)
				.putExtra("date", "{\"timeShares\":\"[{\\\"m_lTotal\\\":13.0,\\\"m_lNewPrice\\\":1785.0},{\\\"m_lTotal\\\":11.0,\\\"m_lNewPrice\\\":1786.0}]\","
						+ "\"m_cCode\":\"XAG\",\"m_cCodeType\":23296,\"m_nHisLen\":2}"));
		// Runs the main looper so the receiver has handled the broadcast before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		// XAG's time-share waits for the previous close a summary brings
		assertNull(((TimesView) f.getView().findViewById(R.id.tv_times)).getCode_type());
	}

	@Test
	public void listsUnderTheQuotesPageRefreshOpenArticlesAndFallBackOnTheCache() throws Exception {
		MarketFragment f = quotes.market();
		XListView list = (XListView) f.getView().findViewById(R.id.xListView_market);
		// headlines (type 1): a page of 20 under the two headers (XListView's own header makes three)
		assertTrue(Host.idleUntil(() -> rows(list) == 20, Screens.WAIT));
		// The three headers take the first positions, so row 3 is the first headline.
		assertEquals("[要闻]美联储维持利率不变,鲍威尔:降息需更多信心[全文]", Screens.text(row(list, 3), R.id.tv_flash_listview1_content));
		int toasts = ShadowToast.shownToastCount();
		loadMore(list);
		assertEquals("没有更多数据！", toastAfter(toasts));
		// 20 plus the short page's 2.
		assertEquals(22, rows(list));
		assertEquals("n46-01", click(list, 3).getStringExtra("News_ReferUrl"));
		toasts = ShadowToast.shownToastCount();
		// refresh_btn reloads the first page, so the count drops from 22 back to 20.
		f.getView().findViewById(R.id.refresh_btn).performClick();
		assertEquals("数据更新成功！", toastAfter(toasts));
		assertEquals(20, rows(list));

		// 视点 (type 47): its rows open the article
		header(list, R.id.tv_shidian).performClick();
		// 视点 has three rows; position 4, the second after the headers, opens n47-02.
		assertTrue(Host.idleUntil(() -> rows(list) == 3, Screens.WAIT));
		Intent article = click(list, 4);
		assertEquals(NewsNewTextActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("n47-02", article.getStringExtra("News_ReferUrl"));

		// the calendar: today first, then another weekday by its button
		header(list, R.id.tv_rili).performClick();
		assertEquals(View.VISIBLE, header(list, R.id.linearLayout_time).getVisibility());
		RadioGroup days = (RadioGroup) header(list, R.id.rg_nav_content);
		// getWeek counts 1 as Monday, the same numbering as the day buttons' index plus one.
		int today = Integer.parseInt(WhatDayUtil.getWeek());
		assertEquals("今天", ((RadioButton) days.getChildAt(today - 1)).getText().toString());
		int todays = calendarItems(today);
		// The adapter type check keeps a leftover list of equal size from passing.
		assertTrue(Host.idleUntil(() -> rows(list) == todays && Screens.adapter(list) instanceof CalendarAdapter, Screens.WAIT));
		// Saturday when today is Monday to Friday, otherwise Monday; on a Tuesday it picks 6.
		int other = today <= 5 ? 6 : 1;
		int others = calendarItems(other);
		days.getChildAt(other - 1).performClick();
		assertTrue(Host.idleUntil(() -> rows(list) == others, Screens.WAIT));

		// offline: the headlines kept from the last load
		Screens.offline();
		// Back on the headlines offline, the cached 20 rows show with the connection toast.
		header(list, R.id.tv_important).performClick();
		assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows(list));
	}

	@Test
	public void pinnedCalendarTabThenAWeekdayListsThatDaysItems() {
		MarketFragment f = quotes.market();
		XListView list = (XListView) f.getView().findViewById(R.id.xListView_market);
		assertTrue(Host.idleUntil(() -> rows(list) == 20, Screens.WAIT));
		// scrolled past both headers, the tab row is pinned above the list (the list's next sibling)
		list.setSelection(3);
		View pinned = ((ViewGroup) list.getParent()).getChildAt(1);
		// Only once the pinned copy is visible can its 日历 button be tapped.
		assertTrue(Host.idleUntil(() -> pinned.getVisibility() == View.VISIBLE, Screens.WAIT));
		pinned.findViewById(R.id.tv_rili).performClick();
		// Monday unless today is Monday, then Tuesday.
		int other = Integer.parseInt(WhatDayUtil.getWeek()) == 1 ? 2 : 1;
		String day = LocalDate.now().with(ChronoField.DAY_OF_WEEK, other) + " ";
		assertTrue(Host.idleUntil(() -> Screens.adapter(list) instanceof CalendarAdapter, Screens.WAIT));
		((RadioGroup) header(list, R.id.rg_nav_content)).getChildAt(other - 1).performClick();
		// The first item's time starting with that date shows the tapped day's list has replaced
		// today's.
		assertTrue(Host.idleUntil(() -> Screens.text(row(list, 3), R.id.calend_time_text).startsWith(day), Screens.WAIT));
	}

	/** The view id in the list's headers (the tab row that scrolls with the list). */
	private static View header(XListView list, int id) {
		// Headers hold the adapter's first positions; each is built through getView and searched
		// for id.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getHeadersCount(); i++) {
			View view = adapter.getView(i, null, list).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		// Fails the test when no header holds the view.
		throw new AssertionError("no header view " + id);
	}

	/** Items of the calendar stand-in's weekly schedule on that weekday (1 = Monday). */
	private static int calendarItems(int weekday) throws Exception {
		int n = 0;
		// Reads the file relative to the working directory as UTF-8 and counts entries whose Week
		// matches; getIntValue gives 0 for a missing Week, which weekdays 1 to 7 never match.
		for (Object item : JSON.parseArray(new String(Files.readAllBytes(new File("stubs/data/information/calendar.json").toPath()), "UTF-8"))) {
			n += ((JSONObject) item).getIntValue("Week") == weekday ? 1 : 0;
		}
		return n;
	}

	@Test
	public void pushedPriceUpdatesItsCellWithAFlashThatClears() {
		MarketFragment f = quotes.market();
		// the cells' backgrounds after each layout pass (the flash lasts until the refresh after it)
		Set<String> seen = ConcurrentHashMap.newKeySet();
		f.getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			for (int k = 0; k < 3; k++) {
				seen.add(k + ":" + background(cell(f, k)));
			}
		});
		// Cleared so the wait only sees codes pushed after this point.
		quotes.pushed = null;
		assertTrue(Host.idleUntil(() -> quotes.pushed != null && !quotes.pushed.isEmpty(), Screens.WAIT));
		String code = quotes.pushed.get(0);
		int i = Arrays.asList("XAG", "TJAG", "YDCL").indexOf(code);
		Quotes.Contract c = CONTRACTS.get(code);
		// At or above preclose divided by unit the flash is text_background13, below it
		// text_background14.
		int flash = f.getResources().getColor(quotes.price(code) >= c.preclose / c.unit ? R.color.text_background13 : R.color.text_background14);
		assertTrue(Host.idleUntil(() -> quotes.shows(f, i, code) && seen.contains(i + ":" + flash), Screens.WAIT));
		// The flash must clear to a transparent background within one second.
		assertTrue(Host.idleUntil(() -> background(cell(f, i)) == Color.TRANSPARENT, 1000));
	}

	@Test
	public void codeMissingFromItsFileShowsAsTheAddCellAndOpensTheList() {
		Context app = RuntimeEnvironment.getApplication();
		MarketUtil.setIsFrist(app);
		// A saved watch-list of XAU and XAW, stored before the fragment opens so the fragment
		// reads it instead of the defaults.
		MarketUtil.setIndexCode(app, "{\"list\":[{\"code\":\"XAU\",\"m_code_type\":23296},{\"code\":\"XAW\",\"m_code_type\":23296}]}");
		MarketFragment f = quotes.market();
		assertTrue(Host.idleUntil(() -> quotes.shows(f, 0, "XAU"), Screens.WAIT));
		// The second code is missing from its file, so its cell shows the add cell's image layout.
		assertEquals(View.VISIBLE, cell(f, 1).findViewById(R.id.layout_imageView).getVisibility());
		Host.idleFor(600);
		GridView grid = Quotes.page(f, 0);
		// Tapping that add cell starts MoreActivity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
	}

	/** The texts a view draws. */
	private static final class Texts extends Canvas {
		final List<String> texts = new ArrayList<String>();

		Texts(View view) {
			// The view must already be laid out: a zero width or height makes Bitmap.createBitmap
			// throw.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
			view.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	private static int background(View view) {
		// A null view or a background that is not a ColorDrawable gives 1, never equal to
		// Color.TRANSPARENT, so such a cell never counts as cleared.
		return view != null && view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 1;
	}
}
