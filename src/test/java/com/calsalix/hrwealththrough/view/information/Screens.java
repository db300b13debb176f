package com.calsalix.hrwealththrough.view.information;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.market.Quotes;
import com.norrono.mousestorehouse.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Test helper for the information screens: opens a fragment in the main window and works its list as a user does. */
public final class Screens {

	/**
	 * This is the upper bound, in milliseconds, for every wait in these tests.
	 */
	public static final long WAIT = 15000;

	/**
	 * These are static so that a later call, even in another test, can close the window an earlier
	 * one opened.
	 */
	private static ActivityController<MainActivity> opened;
	private static long openedAt;

	private Screens() {
	}

	/** MainActivity as the system starts it after the start page (the code-type files kept, the quote service started), showing tab index: 0 行情, 1 直播, 2 资讯, 3 我的. */
	public static ActivityController<MainActivity> main(int index) {
		// One main window at a time, as on a device: the one this test opened before closes first
		// (it stops the quote service, so no reply to its requests reaches the new window), once
		// the service has had the second it waits before it opens its socket.
		if (opened != null && !opened.get().isDestroyed()) {
			// This waits out what remains of 1500 ms since the earlier window opened; for example,
			// opened 400 ms ago gives 1100 ms.
			Host.idleFor(openedAt + 1500 - System.currentTimeMillis());
			opened.get().finish();
			// This gives the finish 300 ms to go through before the new window starts.
			Host.idleFor(300);
		}
		Quotes.keepCodeTypes();
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		ActivityController<MainActivity> main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// This runs posted work so that the tab's fragment is attached before it is looked up.
		Host.idleFor(0);
		opened = main;
		// The time is kept for the wait in the next call.
		openedAt = System.currentTimeMillis();
		return main;
	}

	/** The fragment of the tab shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T shown(ActivityController<MainActivity> main) {
		return (T) main.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The 资讯 tab's column at index of its row (0 要闻, 1 视点, 2 日历, 3 财经, 4 黄金, 5 外汇, 6 原油), picked as a tap picks it. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T column(ActivityController<MainActivity> main, int index) {
		((RadioGroup) main.get().findViewById(R.id.rg_information)).getChildAt(index).performClick();
		// This runs the fragment transaction the tap posted, or findFragmentById would still see
		// the earlier column.
		Host.idleFor(0);
		return (T) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_information);
	}

	/** Waits for the loading overlay fl_fragmen under root to go. */
	public static void loaded(View root) {
		assertTrue("still loading", Host.idleUntil(() -> root.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE, WAIT));
	}

	public static void offline() {
		// With no active network, the app sees itself as offline.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	public static void online() {
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs steps with the JVM's HTTP proxy at port; the stand-in's port comes back after. */
	public static void proxied(int port, Runnable steps) {
		// The restore is in finally, so the port comes back even when an assertion in the steps
		// fails.
		String standIn = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", standIn);
		}
	}

	/** Runs steps with no server to reach: nothing listens on port 1, so each request fails. */
	public static void unreachable(Runnable steps) {
		proxied(1, steps);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The screen's own adapter behind the list's header and footer. */
	public static ListAdapter adapter(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Rows of the list (without its header and footer). */
	public static int rows(ListView list) {
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** The row view drawn for the item at position (1 = first item). */
	public static View row(ListView list, int position) {
		// A new view is built on each call (no convertView), so it shows the item's data and not
		// the on-screen row's state.
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps the row and returns the intent it started, or null. */
	public static Intent click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		// The started intent is taken from the queue, so each click reads only its own; the result
		// is null if nothing started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list's "load more" footer (shown while more can load). */
	public static View footer(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the last position of the header/footer adapter.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}

	/** Taps "load more" and waits for the reply (the footer stops loading). */
	public static void loadMore(XListView list) {
		int toasts = ShadowToast.shownToastCount();
		int rows = rows(list);
		footer(list).performClick();
		// An empty page changes no rows but shows a toast, so either one counts as the reply.
		assertTrue("no reply", Host.idleUntil(() -> rows(list) != rows || ShadowToast.shownToastCount() != toasts, WAIT));
	}

	/** Pulls the list down and lets go: a refresh. */
	public static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// This drags 600 pixels down from the top and releases at that point.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
	}

	/** Waits for a new toast after count and returns its text. */
	public static String toastAfter(int count) {
		// Using > count skips a toast shown before the step.
		assertTrue("no toast", Host.idleUntil(() -> ShadowToast.shownToastCount() > count, WAIT));
		return ShadowToast.getTextOfLatestToast();
	}
}
