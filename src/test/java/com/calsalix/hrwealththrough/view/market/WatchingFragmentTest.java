package com.calsalix.hrwealththrough.view.market;

import static com.calsalix.hrwealththrough.view.information.Screens.click;
import static com.calsalix.hrwealththrough.view.information.Screens.loaded;
import static com.calsalix.hrwealththrough.view.information.Screens.row;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.calsalix.hrwealththrough.view.information.XListView;
import com.norrono.mousestorehouse.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 视点 (column 47): articles with their authors. */
@RunWith(RobolectricTestRunner.class)
public class WatchingFragmentTest {

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	@Test
	public void showsTheColumnWithAuthorsAndOpensAnArticle() {
		// Screens.main(2) opens the main window on its third tab; column 1 is the 视点 column.
		WatchingFragment fragment = Screens.column(Screens.main(2), 1);
		loaded(fragment.getView());
		XListView list = (XListView) fragment.getView().findViewById(R.id.lv_news);
		assertEquals(3, rows(list));
		// Rows 1 and 2 fill different author views: tv_watching_listview_title on the first,
		// tv_watching_listview_title2 on the second.
		View image = row(list, 1);
		assertEquals("[视点]降息预期反复,美元何去何从?", text(image, R.id.tv_news_listview_title));
		assertEquals("示例作者", text(image, R.id.tv_watching_listview_title));
		assertEquals("2024-05-08 22:00", text(image, R.id.tv_news_listview1_date));
		View plain = row(list, 2);
		assertEquals("[视点]黄金的下一个目标在哪里", text(plain, R.id.tv_news_listview_title));
		assertEquals("示例作者", text(plain, R.id.tv_watching_listview_title2));

		// The click on row 3 returns the intent it started, whose News_ReferUrl names the article.
		Intent intent = click(list, 3);
		assertEquals("n47-03", intent.getStringExtra("News_ReferUrl"));
	}

	@Test
	public void aFailedRefreshOrReloadKeepsTheRowsThatOpenTheirArticles() {
		ActivityController<MainActivity> main = Screens.main(2);
		WatchingFragment fragment = Screens.column(main, 1);
		loaded(fragment.getView());
		XListView list = (XListView) fragment.getView().findViewById(R.id.lv_news);
		Screens.unreachable(() -> {
			// toastAfter compares against the toast count taken before the action, so only a toast
			// shown by the pull counts.
			int toasts = ShadowToast.shownToastCount();
			Screens.pull(list);
			assertEquals("请求数据失败！", toastAfter(toasts));
			// The failed pull leaves the earlier rows, so row 3 still opens the same article.
			assertEquals("n47-03", click(list, 3).getStringExtra("News_ReferUrl"));
			// shown again after 日历: its reload fails as well
			loaded(Screens.<CalendarFragment>column(main, 2).getView());
			toasts = ShadowToast.shownToastCount();
			Screens.column(main, 1);
			assertEquals("请求数据失败！", toastAfter(toasts));
		});
		// Once requests reach the servers again, the rows kept through both failures still open
		// their article.
		assertEquals("n47-03", click(list, 3).getStringExtra("News_ReferUrl"));
	}

	@Test
	public void repliesThatComeAfterTheMainWindowClosedAreDropped() throws IOException {
		ActivityController<MainActivity> main = Screens.main(2);
		Host.idleFor(1500);
		// a proxy that takes the columns' requests and answers none: they fail once it closes
		try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			Screens.proxied(slow.getLocalPort(), () -> {
				Screens.column(main, 1);
				Screens.column(main, 2);
				Screens.column(main, 0);
				// The window finishes while the three columns' requests wait on the proxy; the 300
				// ms idle lets it be destroyed.
				main.get().finish();
				Host.idleFor(300);
			});
		}
		// The proxy is closed by now, so the pending requests fail; this idle lets their failures
		// reach the closed window.
		Host.idleFor(1000);
		assertTrue(main.get().isDestroyed());
	}
}
