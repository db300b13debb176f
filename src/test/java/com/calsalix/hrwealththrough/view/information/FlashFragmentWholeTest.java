/*
 * Opens the flash list as tab 1 of MainActivity and drives it through the Screens helpers. Rows
 * are counted from 1, and each row shows a day header only when its day differs from the row
 * before. Paging goes back in time until an empty page, which hides the footer.
 * Screens.unreachable makes every request fail, Screens.offline drops the network, and the
 * Flash_Whole time in the GetDataTime preferences decides whether a resume reloads the list.
 */
package com.calsalix.hrwealththrough.view.information;

import static com.calsalix.hrwealththrough.view.information.Screens.click;
import static com.calsalix.hrwealththrough.view.information.Screens.footer;
import static com.calsalix.hrwealththrough.view.information.Screens.loadMore;
import static com.calsalix.hrwealththrough.view.information.Screens.loaded;
import static com.calsalix.hrwealththrough.view.information.Screens.row;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.view.MainActivity;
import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The live flash list (直播 tab). */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentWholeTest {

	/**
	 * Both fields are set by open and read by the tests that pause, resume or change preferences.
	 */
	private FlashFragmentWhole fragment;
	private ActivityController<MainActivity> host;

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	/**
	 * Starts MainActivity on tab 1 and waits until the fragment's view has loaded before the list
	 * is returned.
	 */
	private XListView open() {
		host = Screens.main(1);
		fragment = Screens.shown(host);
		loaded(fragment.getView());
		return (XListView) fragment.getView().findViewById(R.id.lv_flash);
	}

	@Test
	public void showsTheNewestFlashesUnderDayHeadersAndOpensTheArticleBehindOne() {
		XListView list = open();
		assertEquals(View.VISIBLE, list.getVisibility());
		// The first page holds 20 rows.
		assertEquals(20, rows(list));
		View first = row(list, 1);
		assertEquals("2024年05月08日 星期三", text(first, R.id.tv_flash_listview1_year));
		assertEquals("15:40", text(first, R.id.tv_flash_listview1_time));
		// full-width punctuation filtered to ASCII; an item with an article ends in [全文]
		assertEquals("[美联储]鲍威尔:通胀回落仍需时间,(暂无)降息计划![全文]", text(first, R.id.tv_flash_listview1_content));
		assertEquals("[原油]<油市月报>上调今年需求增速预期。[全文]", text(row(list, 16), R.id.tv_flash_listview1_content));
		// The second row has the same day as the first, so its day header is hidden.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_flash_listview1_year).getVisibility());
		// the 8th item is the first of the day before
		View nextDay = row(list, 8);
		assertEquals(View.VISIBLE, nextDay.findViewById(R.id.tv_flash_listview1_year).getVisibility());
		assertEquals("2024年05月07日 星期二", text(nextDay, R.id.tv_flash_listview1_year));

		// click returns the intent the row starts, or null when it starts none.
		Intent intent = click(list, 1);
		assertEquals(NewsNewTextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n46-01", intent.getStringExtra("News_ReferUrl"));
		assertNull("an item without an article opens nothing", click(list, 2));
	}

	@Test
	public void loadsOlderItemsByTheLastTimeUntilAnEmptyPageEndsLoading() {
		XListView list = open();
		loadMore(list);
		// One more page adds four rows, 20 + 4 = 24.
		assertEquals(24, rows(list));
		// Row 24 is the oldest row loaded so far.
		assertEquals("08:05", text(row(list, 24), R.id.tv_flash_listview1_time));
		assertEquals("2024年05月06日 星期一", text(row(list, 16), R.id.tv_flash_listview1_year));
		int toasts = ShadowToast.shownToastCount();
		// A second load gets an empty page. The toast is the first one shown after the count taken
		// above, and the row count stays at 24.
		loadMore(list);
		assertEquals("没有更多数据！", toastAfter(toasts));
		assertEquals(24, rows(list));
		// With no more pages, the footer is hidden.
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void aFailedRequestKeepsTheListAndARefreshReplacesIt() {
		XListView list = open();
		Screens.unreachable(() -> {
			int toasts = ShadowToast.shownToastCount();
			loadMore(list);
			// A failed page load shows the failure toast and adds no rows.
			assertEquals("请求失败！", toastAfter(toasts));
			// a failed reload on return or refresh leaves the shown rows open
			fragment.getActivity().getSharedPreferences("GetDataTime", Context.MODE_PRIVATE).edit()
					.putLong("Flash_Whole", Utils.getUnix() - 11 * 60).commit();
			toasts = ShadowToast.shownToastCount();
			// The list time was moved back 11 minutes, more than the ten-minute limit, so this
			// resume tries to reload, and the attempt fails.
			host.pause().resume();
			assertEquals("请求失败！", toastAfter(toasts));
			// The rows kept after the failure still open their articles.
			assertNotNull(click(list, 1));
			toasts = ShadowToast.shownToastCount();
			Screens.pull(list);
			assertEquals("请求失败！", toastAfter(toasts));
			assertNotNull(click(list, 1));
		});
		// When requests work again, the list still has its first 20 rows and its footer, so paging
		// picks up where it stopped.
		assertEquals(20, rows(list));
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		loadMore(list);
		assertEquals(24, rows(list));

		int toasts = ShadowToast.shownToastCount();
		Screens.pull(list);
		// A refresh that works replaces the 24 rows with a new first page of 20.
		assertEquals("数据刷新成功！", toastAfter(toasts));
		assertEquals(20, rows(list));
	}

	@Test
	public void offlineShowsTheCachedList() {
		// The first open fills the cache that the offline open shows.
		open();
		Screens.offline();
		XListView list = open();
		// Offline, the fragment shows the network toast but still shows the cached 20 rows.
		assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(20, rows(list));
	}

	@Test
	public void reloadsOnReturnOnlyWhenTheListIsTenMinutesOld() {
		XListView list = open();
		loadMore(list);
		host.pause().resume();
		Host.idleFor(500);
		// A list loaded moments ago is kept on resume, with all 24 rows.
		assertEquals("a fresh list is kept", 24, rows(list));

		fragment.getActivity().getSharedPreferences("GetDataTime", Context.MODE_PRIVATE).edit()
				.putLong("Flash_Whole", Utils.getUnix() - 11 * 60).commit();
		host.pause().resume();
		// Once the list time is 11 minutes old, a resume reloads it back to the first 20 rows.
		assertTrue(Host.idleUntil(() -> rows(list) == 20, Screens.WAIT));
	}
}
