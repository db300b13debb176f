/*
 * Checks the article screen by launching it with an intent taken from a real tap on the 财经 column,
 * so the extras are exactly those the list sends. The body helper waits for the HTML to reach the
 * WebView through loadDataWithBaseURL, then calls the client's onPageFinished itself, as a browser
 * would. The tests cover the header fields, the offline retry layer, an unknown refer id, and how
 * Utils.getHtmlContent treats many images and tables.
 */
package com.calsalix.hrwealththrough.view.information;

import static com.calsalix.hrwealththrough.view.information.Screens.click;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static com.calsalix.hrwealththrough.view.information.Screens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calsalix.hrwealththrough.util.information.Utils;
import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.Host;

/** The article screen, opened from the intents the lists send. */
@RunWith(RobolectricTestRunner.class)
public class NewsNewTextActivityTest {

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	/** The intent the 财经 column sends for its first item. */
	private Intent fromColumn() {
		// Opens the main window on 资讯 and picks index 3, 财经.
		FlashFragmentMarket column = Screens.column(Screens.main(2), 3);
		Screens.loaded(column.getView());
		return click((XListView) column.getView().findViewById(R.id.lv_news), 1);
	}

	/** Waits for the body to reach the WebView, then lets it finish loading as the browser would. */
	private ShadowWebView body(NewsNewTextActivity activity) {
		WebView webview = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(webview);
		// Without this wait the shadow would still hold no data while the body request is pending.
		assertTrue(Host.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null, Screens.WAIT));
		// Fired by hand with a null URL; the checks that follow, such as fl_fragmen being gone,
		// come after it.
		web.getWebViewClient().onPageFinished(webview, null);
		return web;
	}

	@Test
	public void showsTheArticleWithItsHeader() {
		NewsNewTextActivity activity = Host.launch(fromColumn());
		ShadowWebView web = body(activity);
		// The body and the header title use a full-width comma, while the list row showed the
		// title with a half-width one.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>美联储维持利率不变，强调数据依赖。</p>"));
		View screen = activity.getWindow().getDecorView();
		assertEquals("新闻正文", text(screen, R.id.tv_actionbar_content));
		assertEquals("美联储维持利率不变，强调数据依赖", text(screen, R.id.tv_datailed_title));
		assertEquals("示例资讯", text(screen, R.id.tv_news_source));
		// The full year appears here, where the list row showed only 05-08 22:00.
		assertEquals("2024-05-08 22:00", text(screen, R.id.tv_datailed_date));
		assertEquals("阅读  100", text(screen, R.id.tv_datailed_yuedu));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.news_text_icon).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
	}

	@Test
	public void offlineShowsTheRetryLayerThatLoadsOnceOnline() {
		Intent intent = fromColumn();
		// The intent is taken while online; only the launch happens offline.
		Screens.offline();
		NewsNewTextActivity activity = Host.launch(intent);
		View retry = activity.findViewById(R.id.rel_jiazai_erro);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("请求数据失败！", ShadowToast.getTextOfLatestToast());
		retry.performClick();
		assertEquals("still offline", View.VISIBLE, retry.getVisibility());

		Screens.online();
		// Once online, the same tap hides the layer and the body arrives.
		retry.performClick();
		assertEquals(View.GONE, retry.getVisibility());
		body(activity);
		assertEquals("2024-05-08 22:00", text(activity.getWindow().getDecorView(), R.id.tv_datailed_date));
	}

	@Test
	public void anArticleThatDoesNotExistIsAFailedRequest() {
		Intent intent = fromColumn().putExtra("News_ReferUrl", "n00-00");
		int toasts = ShadowToast.shownToastCount();
		NewsNewTextActivity activity = Host.launch(intent);
		assertEquals("请求数据失败！", toastAfter(toasts));
		assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
		// No body is loaded at all: the shadow records no loadDataWithBaseURL call.
		assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void aBodyKeepsTheTextAfterItsTenthImageAndTableAndABareTableTakesItsWidth() {
		String images = "", tables = "";
		// Eleven of each, one past ten, with a paragraph after each group to show that the
		// trailing text survives.
		for (int i = 0; i < 11; i++) {
			images += "<img src=\"" + i + ".png\" />";
			tables += "<table border='1'><tr><td>" + i + "</td></tr></table>";
		}
		// The final empty table has no width of its own and must come out with width 90%.
		String html = Utils.getHtmlContent(images + "<p>图后</p>" + tables + "<p>表后</p><table></table>", "1.0");
		assertTrue(html.contains("<p>图后</p>"));
		assertTrue(html.contains("<p>表后</p>"));
		assertTrue(html.contains("<table width=\"90%\"></table>"));
	}
}
