package com.calsalix.hrwealththrough.view.market;

import static com.calsalix.hrwealththrough.view.information.Screens.loaded;
import static com.calsalix.hrwealththrough.view.information.Screens.row;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.information.CalendarTextActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.calsalix.hrwealththrough.view.information.XListView;
import com.norrono.mousestorehouse.R;

import java.time.LocalDate;
import java.time.temporal.ChronoField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The economic calendar of today (日历) and an item's detail page. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

	/**
	 * Indexed by ISO weekday minus one, so the order must run Monday to Sunday or the today check
	 * reads the wrong label.
	 */
	private static final int[] DAYS = { R.id.monday_text, R.id.tuesday_text, R.id.wednesday_text, R.id.thursday_text,
			R.id.friday_text, R.id.saturday_text, R.id.sunday_text };
	/**
	 * Same order as DAYS; only the selected day's icon holds a drawable.
	 */
	private static final int[] ICONS = { R.id.monday_icon, R.id.tuesday_icon, R.id.wednesday_icon, R.id.thursday_icon,
			R.id.friday_icon, R.id.saturday_icon, R.id.sunday_icon };

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	private View open() {
		// Index 2 in the 资讯 row is 日历.
		CalendarFragment fragment = Screens.column(Screens.main(2), 2);
		loaded(fragment.getView());
		return fragment.getView();
	}

	@Test
	public void marksTodayListsItsItemsAndOpensAnItemsPage() {
		View screen = open();
		// On a Wednesday today is 3, so DAYS[2] must read 今天 and every other day its own number.
		int today = LocalDate.now().getDayOfWeek().getValue();
		for (int day = 1; day <= 7; day++) {
			assertEquals(day == today ? "今天" : String.valueOf(day), text(screen, DAYS[day - 1]));
		}
		XListView list = (XListView) screen.findViewById(R.id.lv_calendar);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(rows(list) > 0);
		View item = row(list, 1);
		// Today's items carry the date as LocalDate.toString prints it, then a space and HH:mm.
		assertTrue(text(item, R.id.calend_time_text).matches(LocalDate.now() + " \\d\\d:\\d\\d"));

		// The tap goes to the row's inner ll_calendal_lin layout, not through the list's item
		// click.
		item.findViewById(R.id.ll_calendal_lin).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CalendarTextActivity.class.getName(), intent.getComponent().getClassName());
		CalendarTextActivity page = Host.launch(intent);
		assertEquals("日历正文", text(page.getWindow().getDecorView(), R.id.tv_actionbar_content));
		// The detail page loads FinanceUrl with &type=0 appended.
		assertEquals(intent.getStringExtra("FinanceUrl") + "&type=0",
				shadowOf((WebView) page.findViewById(R.id.wv_calendar_webview)).getLastLoadedUrl());
	}

	@Test
	public void aTappedWeekdayIsMarkedAndListsThatDaysItems() {
		View screen = open();
		int today = LocalDate.now().getDayOfWeek().getValue();
		// Monday unless today is Monday, then Tuesday.
		int other = today == 1 ? 2 : 1;
		// The date of that weekday in the current ISO week; on a Thursday with other 1 it is the
		// Monday three days earlier.
		LocalDate day = LocalDate.now().with(ChronoField.DAY_OF_WEEK, other);
		((View) screen.findViewById(DAYS[other - 1]).getParent()).performClick();
		XListView list = (XListView) screen.findViewById(R.id.lv_calendar);
		// A first row starting with that date and a space shows the new day's reply has replaced
		// today's rows.
		assertTrue(Host.idleUntil(() -> text(row(list, 1), R.id.calend_time_text).startsWith(day + " "), Screens.WAIT));
		// The icon moves to the tapped day and leaves today's.
		assertNotNull(((ImageView) screen.findViewById(ICONS[other - 1])).getDrawable());
		assertNull(((ImageView) screen.findViewById(ICONS[today - 1])).getDrawable());
	}

	@Test
	public void aFailedRefreshKeepsTheDayShown() {
		XListView list = (XListView) open().findViewById(R.id.lv_calendar);
		// Counted before the failing refresh and compared once the proxy is restored.
		int items = rows(list);
		Screens.unreachable(() -> {
			int toasts = ShadowToast.shownToastCount();
			Screens.pull(list);
			// This column's failure toast differs from the 请求数据失败！ of the news columns.
			assertEquals("请求失败！", toastAfter(toasts));
		});
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(items, rows(list));
	}

	@Test
	public void offlineShowsTheCachedDayOrTheNoDataImage() {
		// Offline before the window opens, with nothing cached, the column shows iv_flash_nodata.
		Screens.offline();
		ActivityController<MainActivity> main = Screens.main(2);
		View first = Screens.<CalendarFragment>column(main, 2).getView();
		loaded(first);
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_flash_nodata).getVisibility());
		Screens.online();
		// back on the screen with the network, the day loads
		main.pause().resume();
		assertTrue(Host.idleUntil(() -> first.findViewById(R.id.lv_calendar).getVisibility() == View.VISIBLE, Screens.WAIT));
		// An online open records the count that the offline open below must show from the cache.
		int items = rows((XListView) open().findViewById(R.id.lv_calendar));
		Screens.offline();
		View screen = open();
		// With a cached day the no-data image stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.iv_flash_nodata).getVisibility());
		assertEquals(items, rows((XListView) screen.findViewById(R.id.lv_calendar)));
	}
}
