package com.calsalix.hrwealththrough.view.market;

import static com.calsalix.hrwealththrough.view.information.Screens.click;
import static com.calsalix.hrwealththrough.view.information.Screens.footer;
import static com.calsalix.hrwealththrough.view.information.Screens.loadMore;
import static com.calsalix.hrwealththrough.view.information.Screens.loaded;
import static com.calsalix.hrwealththrough.view.information.Screens.row;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsalix.hrwealththrough.adapter.information.Important_Adapter;
import com.calsalix.hrwealththrough.entity.information.Important_News;
import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.information.NewsNewTextActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.calsalix.hrwealththrough.view.information.XListView;
import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Host;

/** The headlines (要闻): news rows and economic-data rows. */
@RunWith(RobolectricTestRunner.class)
public class ImportantFragmentTest {

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	private XListView open() {
		ImportantFragment fragment = Screens.column(Screens.main(2), 0);
		loaded(fragment.getView());
		return (XListView) fragment.getView().findViewById(R.id.lv_news);
	}

	@Test
	public void showsNewsAndDataRowsStopsAfterTheShortPageAndOpensAnArticle() {
		XListView list = open();
		// Row 1 is a news row with time and important icon; row 2 is a data row.
		assertEquals(20, rows(list));
		View news = row(list, 1);
		assertEquals("22:40", text(news, R.id.tv_flash_listview1_time));
		assertEquals("[要闻]美联储维持利率不变,鲍威尔:降息需更多信心[全文]", text(news, R.id.tv_flash_listview1_content));
		assertEquals(View.VISIBLE, news.findViewById(R.id.important_icon).getVisibility());
		View data = row(list, 2);
		// Data rows use another layout, so the news row's time view is absent.
		assertNull(data.findViewById(R.id.tv_flash_listview1_time));
		assertEquals("[利空美元]美国4月非农就业人数(万)", text(data, R.id.tv_flash_listview2_content));
		assertEquals("前值：30.3", text(data, R.id.tv_flash_listview2_before));
		assertEquals("预期：24.3", text(data, R.id.tv_flash_listview2_prediction));
		assertEquals("实际：17.5", text(data, R.id.tv_flash_listview2_result));

		int toasts = ShadowToast.shownToastCount();
		loadMore(list);
		assertEquals("没有更多数据！", toastAfter(toasts));
		// The short page adds two rows; the last, row 22, has no forecast and shows -- instead.
		assertEquals(22, rows(list));
		assertEquals("预期：--", text(row(list, 22), R.id.tv_flash_listview2_prediction));
		assertEquals(View.GONE, footer(list).getVisibility());

		Intent intent = click(list, 1);
		assertEquals(NewsNewTextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n46-01", intent.getStringExtra("News_ReferUrl"));
		// A data row's tap starts no activity, so click returns null.
		assertNull("a data row opens nothing", click(list, 2));
	}

	@Test
	public void aFailedRefreshOrReloadKeepsTheRowsThatOpenTheirArticles() {
		// The window is kept so the test can switch columns within it.
		ActivityController<MainActivity> main = Screens.main(2);
		ImportantFragment fragment = Screens.column(main, 0);
		loaded(fragment.getView());
		XListView list = (XListView) fragment.getView().findViewById(R.id.lv_news);
		// Reaching the short page first lets the later loadMore show what paging does after the
		// failures.
		loadMore(list);
		assertEquals(22, rows(list));
		Screens.unreachable(() -> {
			int toasts = ShadowToast.shownToastCount();
			Screens.pull(list);
			assertEquals("请求数据失败！", toastAfter(toasts));
			// After the failed pull the rows stay tappable and item 1 still opens n46-01.
			assertEquals("n46-01", click(list, 1).getStringExtra("News_ReferUrl"));
			// shown again after 视点: its reload fails as well
			loaded(Screens.<WatchingFragment>column(main, 1).getView());
			toasts = ShadowToast.shownToastCount();
			// Re-picking index 0 returns to 要闻; the count taken just before isolates the reload's
			// failure toast.
			Screens.column(main, 0);
			assertEquals("请求数据失败！", toastAfter(toasts));
		});
		// Back outside the proxy, the rows kept through both failures still open their article.
		assertEquals("n46-01", click(list, 1).getStringExtra("News_ReferUrl"));
		// load-more, on again, asks for the page after the short one
		int toasts = ShadowToast.shownToastCount();
		loadMore(list);
		assertEquals("没有更多数据！", toastAfter(toasts));
		// The count stays at 22, so the failures did not send paging back to the first page.
		assertEquals(22, rows(list));
	}

	@Test
	public void offlineShowsTheCachedHeadlines() {
		open();
		Screens.offline();
		XListView list = open();
		// This column's offline toast text differs from the news columns' 请检查当前网络连接！.
		assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows(list));
	}

	/**
	 * A bare data item of type 1 with only a rank and an effect, enough for the adapter to bind a
	 * data row.
	 */
	private static Important_News data(int rank, String effect) {
		Important_News item = new Important_News();
		item.setType(1);
		item.setFinance_Rank(rank);
		item.setFinance_Effect(effect);
		return item;
	}

	@Test
	public void aRecycledDataRowWithAnEffectOfNoKnownLabelTakesItsOwnResultColour() {
		Context context = RuntimeEnvironment.getApplication();
		Important_Adapter adapter = new Important_Adapter(context,
				Arrays.asList(data(3, "利空美元"), data(3, "央行讲话"), data(1, "利多瑞郎"), data(1, "央行讲话")));
		// One row view is bound four times in turn, as a ListView recycles a convertView, so
		// result is the same TextView throughout.
		View row = adapter.getView(0, null, null);
		TextView result = (TextView) row.findViewById(R.id.tv_flash_listview2_result);
		adapter.getView(1, row, null);
		// Rank 3 with the unlabelled effect gives red2 after the row showed 利空美元.
		assertEquals(context.getColor(R.color.red2), result.getCurrentTextColor());
		adapter.getView(2, row, null);
		adapter.getView(3, row, null);
		// Items 1 and 3 share the unlabelled effect 央行讲话, yet rank 1 gives lable_text_background
		// where rank 3 gave red2, so the colour follows the item's own rank, not the row's
		// previous binding.
		assertEquals(context.getColor(R.color.lable_text_background), result.getCurrentTextColor());
	}
}
