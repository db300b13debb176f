/*
 * Launches MainActivity through Host with the local servers running. The first test walks the four
 * tabs, checking each title, the fragment it shows and that the quote service runs. The second
 * test checks that back warns on the first press and closes the window on a second press within
 * two seconds.
 */
package com.calsalix.hrwealththrough.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calsalix.hrwealththrough.tcpconn.view.MarketTCPConnServiceLSJ;
import com.calsalix.hrwealththrough.view.information.FlashFragmentWhole;
import com.calsalix.hrwealththrough.view.information.InformationFragment;
import com.calsalix.hrwealththrough.view.market.MarketFragment;
import com.calsalix.hrwealththrough.view.my.MyFragment;
import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The main window: its tabs each show their fragment, the quote service runs, back twice closes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() {
		Host.reset();
		Host.startServers();
		// Host.launch returns the created activity, which each test then drives directly.
		main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void eachTabShowsItsFragmentAndTheQuoteServiceRuns() {
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		String[] titles = { "行情", "直播", "资讯", "我的" };
		Class<?>[] shown = { MarketFragment.class, FlashFragmentWhole.class, InformationFragment.class, MyFragment.class };
		assertEquals(titles.length, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < titles.length; i++) {
			// Each tab's title is read from the tvtext view inside its tab view, in tab order.
			assertEquals(titles[i], ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tvtext)).getText());
			tabs.setCurrentTab(i);
			// The 100 ms lets the fragment transaction for the new tab run before the container is
			// checked.
			Host.idleFor(100);
			// The shown fragment is whichever one sits in realtabcontent at that moment.
			Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			assertTrue(shown[i].isInstance(fragment));
			assertTrue(fragment.isVisible());
		}
		assertNotNull(Host.service(MarketTCPConnServiceLSJ.class));
	}

	@Test
	public void backOnceWarnsAndTwiceWithinTwoSecondsCloses() {
		// Waiting 2.1 s first means no earlier press falls within two seconds, so this press only
		// warns.
		Host.idleFor(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// After another 2.1 s the previous press has expired, so the next press warns again rather
		// than closing.
		Host.idleFor(2100);
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// This press comes right after the warning, so the window must close.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
