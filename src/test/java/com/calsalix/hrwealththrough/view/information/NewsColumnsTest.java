package com.calsalix.hrwealththrough.view.information;

import static com.calsalix.hrwealththrough.view.information.Screens.adapter;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.calsalix.hrwealththrough.entity.information.News_List;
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

/** The four news columns of the 资讯 tab: 财经 46, 黄金 43, 外汇 44, 原油 45. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnsTest {

	/**
	 * The main window from the latest open call; tests pause and resume it to trigger the reload
	 * on return, and read its SharedPreferences.
	 */
	private ActivityController<MainActivity> host;

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	/** The 资讯 tab's column at index of its row: 3 财经, 4 黄金, 5 外汇, 6 原油. */
	private XListView open(int index) {
		// Each call opens a fresh main window; Screens.main finishes the one opened before it, so
		// an earlier list held by this test is no longer on screen.
		host = Screens.main(2);
		Fragment fragment = Screens.column(host, index);
		// The overlay going marks the first page's reply as applied; reading rows before it would
		// race that reply.
		loaded(fragment.getView());
		return (XListView) fragment.getView().findViewById(R.id.lv_news);
	}

	@Test
	public void aColumnShowsItsNewsPageByPageUntilTheShortLastPageAndOpensAnArticle() {
		// 财经 pages out as 20, 40, then 45 rows: two full pages of 20 and a short page of 5.
		XListView list = open(3);
		assertEquals(20, rows(list));
		// Positions count from 1 because the XListView header is at 0; row 1 uses the image
		// layout, row 2 the plain one without the icon.
		View image = row(list, 1);
		assertNotNull(image.findViewById(R.id.iv_news_listview1_icon1));
		assertEquals("美联储维持利率不变,强调数据依赖", text(image, R.id.tv_news_listview_title));
		assertEquals("05-08 22:00", text(image, R.id.tv_news_listview1_date));
		View plain = row(list, 2);
		assertNull(plain.findViewById(R.id.iv_news_listview1_icon1));
		assertEquals("示例资讯", text(plain, R.id.tv_news_listview2_visitcount));
		assertEquals("<油市月报>:需求增速预期上调", text(row(list, 5), R.id.tv_news_listview2_title));

		// Each loadMore waits until the row count changes or a toast appears.
		loadMore(list);
		assertEquals(40, rows(list));
		loadMore(list);
		assertEquals(45, rows(list));
		assertEquals("美国3月零售销售月率0.7%", text(row(list, 45), R.id.tv_news_listview2_title));
		// a short page is the last: loading more stops instead of asking that page again
		assertEquals(View.GONE, footer(list).getVisibility());

		// click returns the next started activity's intent; the second item carries refer id
		// n46-02.
		Intent intent = click(list, 2);
		assertEquals(NewsNewTextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n46-02", intent.getStringExtra("News_ReferUrl"));
		assertEquals("中国4月出口超预期回升", ((News_List) intent.getParcelableExtra("news_list")).getArt_Title());
		// the article passed on keeps its media name through a parcel
		Parcel parcel = Parcel.obtain();
		((News_List) click(list, 3).getParcelableExtra("news_list")).writeToParcel(parcel, 0);
		// The write leaves the position at the end, so it must be rewound before createFromParcel
		// reads.
		parcel.setDataPosition(0);
		assertEquals("环球财经", News_List.CREATOR.createFromParcel(parcel).getArt_Media_Name());
	}

	@Test
	public void eachColumnAsksItsOwnTypeAndAnEmptyPageEndsLoading() {
		// First titles expected for 黄金, 外汇 and 原油, the columns at indexes 4, 5 and 6 in that
		// order.
		String[] firsts = { "金价高位震荡,多头仍需等待", "美元兑日元逼近155关口", "原油库存意外增加,油价承压" };
		for (int i = 0; i < firsts.length; i++) {
			XListView list = open(4 + i);
			assertEquals(3, rows(list));
			assertEquals(firsts[i], text(row(list, 1), R.id.tv_news_listview_title));
			// Counted before loadMore so toastAfter waits for the toast the empty page brings, not
			// an earlier one.
			int toasts = ShadowToast.shownToastCount();
			loadMore(list);
			assertEquals("没有更多数据！", toastAfter(toasts));
			// The empty page leaves the three rows untouched.
			assertEquals(3, rows(list));
			assertEquals(View.GONE, footer(list).getVisibility());
		}
	}

	@Test
	public void refreshAndTheTenMinuteReloadOnReturn() {
		// 原油; the adapter instance tells which load produced the rows shown.
		XListView list = open(6);
		int toasts = ShadowToast.shownToastCount();
		Screens.pull(list);
		assertEquals("数据更新成功！", toastAfter(toasts));

		ListAdapter shown = adapter(list);
		// Resumed within ten minutes of the load, the same adapter object shows that no reload
		// happened.
		host.pause().resume();
		Host.idleFor(500);
		assertSame("a fresh list is kept", shown, adapter(list));
		// Backdates the stored News_Important time by eleven minutes, past the ten-minute limit,
		// so the next resume reloads and swaps in a new adapter.
		host.get().getSharedPreferences("GetDataTime", Context.MODE_PRIVATE).edit()
				.putLong("News_Important", Utils.getUnix() - 11 * 60).commit();
		host.pause().resume();
		assertTrue("reloaded", Host.idleUntil(() -> adapter(list) != shown, Screens.WAIT));
	}

	@Test
	public void aFailedReloadOnReturnOrRefreshKeepsEachColumnsRowsOpen() {
		// Indexes 3 to 6 cover all four columns with the same failing reload and refresh.
		for (int index = 3; index <= 6; index++) {
			XListView list = open(index);
			// Backdated as before so the resume below triggers a reload.
			host.get().getSharedPreferences("GetDataTime", Context.MODE_PRIVATE).edit()
					.putLong("News_Important", Utils.getUnix() - 11 * 60).commit();
			// Inside unreachable every request goes through a proxy on port 1 and fails; click
			// still returning an intent shows the rows stay open.
			Screens.unreachable(() -> {
				int toasts = ShadowToast.shownToastCount();
				host.pause().resume();
				assertEquals("请求数据失败！", toastAfter(toasts));
				assertNotNull(click(list, 1));
				toasts = ShadowToast.shownToastCount();
				Screens.pull(list);
				assertEquals("请求数据失败！", toastAfter(toasts));
				assertNotNull(click(list, 1));
			});
		}
	}

	@Test
	public void offlineEachColumnShowsItsOwnCache() {
		// The first open, online, fills 外汇's cache; the second, offline, must show those three
		// rows.
		open(5);
		Screens.offline();
		XListView list = open(5);
		assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(list));
		assertEquals(View.VISIBLE, list.getVisibility());
		// 黄金 is first opened here, while offline, so with nothing cached its list stays hidden.
		assertEquals("nothing cached for this column", View.GONE, open(4).getVisibility());
	}
}
