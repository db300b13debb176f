/*
 * Follows the app's start. The splash downloads every code-type file into the M_CodeTypeInfo
 * preferences, starts the quote service, and after at least three seconds opens the guide on the
 * first start or the main window otherwise. The guide writes the indicator defaults, and its last
 * page leads to the main window. Offline, the splash keeps an error panel that retries on tap. A
 * code-type file missing on one host is fetched from the other; if it is missing on both, the
 * splash closes with a toast. HttpStandIn.withheld selects which files the local HTTP server
 * refuses, and tearDown empties it.
 */
package com.calsalix.hrwealththrough.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calsalix.hrwealththrough.tcpconn.view.MarketTCPConnServiceLSJ;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.HttpStandIn;

/** The start: splash, code-type download, the quote service, guide on a version's first start, else the main window. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.reset();
		Host.startServers();
	}

	@After
	public void tearDown() {
		// Cleared after each test, so a refused file does not carry over into the next test.
		HttpStandIn.withheld.clear();
	}

	private static String file(String codeType) throws Exception {
		// Decoded as GBK, the same text the splash is expected to store.
		return new String(Files.readAllBytes(new File("stubs/data/initinfo/" + codeType + ".txt").toPath()), Charset.forName("GBK"));
	}

	private SharedPreferences codeTypes() {
		return app.getSharedPreferences("M_CodeTypeInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartDownloadsTheCodeTypesStartsTheQuoteServiceAndOpensTheGuideAfterThreeSeconds() throws Exception {
		long started = System.currentTimeMillis();
		Activity splash = Host.launchMain();
		assertTrue(splash instanceof StartPageActivity);
		// Waits up to 20 s for the next activity the splash starts.
		Activity next = Host.nextActivity(20000);

		assertTrue(next instanceof GuideActivity);
		// The guide may not open until at least 3000 ms after launch, however fast the downloads
		// finish.
		assertTrue(System.currentTimeMillis() - started >= 3000);
		assertTrue(splash.isFinishing());
		// One entry per code type, 16 in all.
		assertEquals(16, codeTypes().getAll().size());
		// The stored value is the file's full text, keyed by its code type.
		assertEquals(file("5b00"), codeTypes().getString("5b00", null));
		assertNotNull(Host.service(MarketTCPConnServiceLSJ.class));
	}

	@Test
	public void theGuideShowsTwoPagesWritesTheIndicatorDefaultsAndItsLastPageOpensTheMainWindow() {
		GuideActivity guide = Host.launch(new android.content.Intent(app, GuideActivity.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		assertEquals(2, pager.getAdapter().getCount());
		// Opening the guide is enough to write the KDJ default of 9 to zhibiao_Set.
		assertEquals(9, app.getSharedPreferences("zhibiao_Set", 0).getInt("shezhi_kdj_1", 0));

		pager.setCurrentItem(1, false);
		Host.idleFor(100);
		View last = null;
		// The pager may hold several pages as children at once. Only the last page's image has a
		// click listener, so the loop finds that one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.iv_goods);
			if (image.hasOnClickListeners()) {
				last = image;
			}
		}
		last.performClick();
		assertTrue(Host.nextActivity(1000) instanceof MainActivity);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theGuideShowsOnlyOnTheFirstStartOfAVersion() {
		// Opening the guide once marks this version's first start as done, so the splash that
		// follows goes straight to the main window.
		Host.launch(new android.content.Intent(app, GuideActivity.class));
		Host.launchMain();
		assertTrue(Host.nextActivity(20000) instanceof MainActivity);
	}

	@Test
	public void offlineTheSplashShowsItsErrorPanelAndRetriesOnATapOnceOnline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the splash shows its error panel instead of downloading.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Host.launchMain();
		View panel = splash.findViewById(R.id.lin_jiazai_err);
		assertEquals(View.VISIBLE, panel.getVisibility());

		splash.findViewById(R.id.tv_jiazai_icon).performClick();
		// A tap while still offline only repeats the toast and leaves the panel up.
		assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, panel.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		splash.findViewById(R.id.tv_jiazai_icon).performClick();
		// Once the network is back, a tap hides the panel and the start goes on to the guide.
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(Host.nextActivity(20000) instanceof GuideActivity);
		assertNotNull(Host.service(MarketTCPConnServiceLSJ.class));
	}

	@Test
	public void aCodeTypeMissingOnTheFirstHostIsTakenFromTheSecond() throws Exception {
		// Only this one file is refused by the first host, so the splash must fetch it from the
		// second.
		HttpStandIn.withheld.add("quotes-sh.example/initinfo/stock/5a03.txt");
		Host.launchMain();
		assertTrue(Host.nextActivity(20000) instanceof GuideActivity);
		assertEquals(file("5a03"), codeTypes().getString("5a03", null));
	}

	@Test
	public void aCodeTypeMissingOnBothHostsEndsTheSplashWithItsToast() {
		HttpStandIn.withheld.add("quotes-sh.example/initinfo/stock/5a03.txt");
		HttpStandIn.withheld.add("quotes-yz.example/initinfo/stock/5a03.txt");
		Activity splash = Host.launchMain();
		// The splash must end itself within 20 s.
		assertTrue(Host.idleUntil(() -> splash.isDestroyed(), 20000));
		// A zero wait checks that no activity was started at all.
		assertNull(Host.nextActivity(0));
		assertEquals("服务器异常！！！", ShadowToast.getTextOfLatestToast());
		// Nothing is stored for the code type that both hosts refused.
		assertEquals(null, codeTypes().getString("5a03", null));
	}
}
