package com.calsalix.hrwealththrough.view.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** Test helper for the quote screens: the quote service as the host starts it, the code-type files, the prices it broadcasts. */
public final class Quotes {

	/** A contract of a code-type file. */
	public static final class Contract {
		/**
		 * Filled by fastjson from one item of the file's "list" array. unit is not read from the
		 * item: keepCodeTypes copies it from the file's "priceunit".
		 */
		public String code, name;
		public double unit, preclose;
	}

	/** Every contract of stubs/data/initinfo by code, and each file's contracts in order. */
	public static final Map<String, Contract> CONTRACTS = new ConcurrentHashMap<String, Contract>();
	/**
	 * Static, so these keep what earlier tests loaded. keepCodeTypes replaces each file's list and
	 * overwrites contracts by code, so loading twice never duplicates entries.
	 */
	public static final Map<String, List<Contract>> FILES = new ConcurrentHashMap<String, List<Contract>>();

	/** The last raw price the service broadcast for each code (snapshots and pushes). */
	public final Map<String, Integer> prices = new ConcurrentHashMap<String, Integer>();
	/** The codes of the last push. */
	public volatile List<String> pushed;

	private final Context app = RuntimeEnvironment.getApplication();

	/** Keeps the code-type files as the start page does, starts the quote service, and listens to its replies to both quote screens. */
	public Quotes() throws Exception {
		// The receiver is registered before startService, so the service's first replies are not
		// broadcast before anyone listens.
		Host.reset();
		Host.startServers();
		MarketUtil.removeAddIndexCode();
		keepCodeTypes();
		IntentFilter filter = new IntentFilter(ConstUtils.BORDCAS_MARKET_FRAGMENT);
		filter.addAction(ConstUtils.BORDCAS_MORE_ACTIVITY);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				short type = intent.getShortExtra("m_nType", (short) 0);
				// Only these two reply types carry quotes; any other type is ignored. Both update
				// prices, but only 2561 replaces the last push.
				if (type == 513 || type == 2561) {
					Map<String, Object> map = EntityToJson.getRealMap(intent.getStringExtra("date"));
					// An absent "dates" or "time2s" entry makes the loop throw
					// NullPointerException.
					for (RealDate d : (List<RealDate>) map.get("dates")) {
						prices.put(d.getM_cCode(), d.getM_lNewPrice());
					}
					List<String> codes = new ArrayList<String>();
					for (RealTime2 t : (List<RealTime2>) map.get("time2s")) {
						// A code in both lists ends with its time2s price, because those are put
						// second.
						prices.put(t.getM_cCode(), t.getM_lNewPrice());
						codes.add(t.getM_cCode());
					}
					if (type == 2561) {
						// A new list is assigned whole and never changed afterwards, so the
						// volatile write hands other threads a complete list.
						pushed = codes;
					}
				}
			}
		}, filter);
		app.startService(service());
		Host.serve();
	}

	/** Keeps the code-type files of stubs/data/initinfo as the start page does before the main window opens. */
	public static void keepCodeTypes() {
		Context app = RuntimeEnvironment.getApplication();
		try {
			// The path is resolved against the working directory. listFiles gives null for a
			// missing directory, which throws here, and its order is unspecified.
			for (File file : new File("stubs/data/initinfo").listFiles()) {
				// The type is the file name without ".txt", e.g. "5b00.txt" becomes "5b00".
				String type = file.getName().replace(".txt", "");
				String json = new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK"));
				M_codeTypeUtils.saveM_codeTypeInfo(app, type, json);
				JSONObject o = JSON.parseObject(json);
				FILES.put(type, new ArrayList<Contract>());
				for (Object item : o.getJSONArray("list")) {
					Contract c = ((JSONObject) item).toJavaObject(Contract.class);
					c.unit = o.getDoubleValue("priceunit");
					// A code that appears in two files keeps the contract of whichever file was
					// read last.
					CONTRACTS.put(c.code, c);
					FILES.get(type).add(c);
				}
			}
		} catch (IOException e) {
			// Wrapped so that callers of this static helper need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	private Intent service() {
		// Service intents must name their package; the platform refuses an implicit one.
		return new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName());
	}

	public void stop() {
		app.stopService(service());
		Host.serve();
	}

	/** The price of code in yuan, or NaN before any quote. */
	public double price(String code) {
		Integer raw = prices.get(code);
		// Integer over double divides as double. For example, raw 1790 with unit 100 gives 17.9. A
		// code with a price but no contract throws NullPointerException.
		return raw == null ? Double.NaN : raw / CONTRACTS.get(code).unit;
	}

	/** MarketFragment in the main window's first tab (host), once its first cell shows a price. */
	public MarketFragment market() {
		MarketFragment fragment = Screens.shown(Screens.main(0));
		// text gives "" until the first cell exists, so this waits for both the cell and its
		// price.
		Host.idleUntil(() -> text(fragment, 0, R.id.tv_Buying_price).length() > 0, Screens.WAIT);
		return fragment;
	}

	/** Cell i shows code's name, last price, change and change % against its file's previous close. */
	public boolean shows(MarketFragment f, int i, String code) {
		Contract c = CONTRACTS.get(code);
		// The price and previous close are rounded as displayed before they are subtracted. The
		// percent divides by the unrounded close, e.g. 1785 / 100 = 17.85.
		double p = Double.parseDouble(DoubleUtil.getDoubleToString(price(code)));
		double change = p - Double.parseDouble(DoubleUtil.getDoubleToString(c.preclose / c.unit));
		double percent = change / (c.preclose / c.unit) * 100;
		return text(f, i, R.id.tv_title_name).equals(c.name)
				&& text(f, i, R.id.tv_Buying_price).equals(DoubleUtil.getDoubleToString(p))
				&& text(f, i, R.id.tv_ups_and_downs).equals(DoubleUtil.getDoubleToString(change))
				&& text(f, i, R.id.tv_you_up_and_down).equals(DoubleUtil.getDoubleToString(percent) + "%");
	}

	/** The watch-list shows codes in order and then, under nine, the add cell; waits for their prices. */
	public boolean showsWatchList(MarketFragment f, String... codes) {
		return Host.idleUntil(() -> {
			for (int i = 0; i < codes.length; i++) {
				if (!shows(f, i, codes[i])) {
					return false;
				}
			}
			View add = cell(f, codes.length);
			// Nine codes fill all three pages, leaving no add cell. && binds before ||, so a
			// missing add cell fails only when there are fewer than nine.
			return codes.length == 9 || add != null && add.findViewById(R.id.layout_imageView).getVisibility() == View.VISIBLE;
		}, Screens.WAIT);
	}

	/** Shows page 0, 1 or 2 of the watch-list and returns its grid, or null when the pager has no such page. */
	public static GridView page(MarketFragment fragment, int page) {
		ViewPager vp = (ViewPager) fragment.getView().findViewById(R.id.vp);
		if (vp.getCurrentItem() != page) {
			vp.setCurrentItem(page, false);
			// Lets the pager lay out the page it was just switched to without animation.
			Host.idleFor(0);
		}
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The pager keeps neighbouring pages as children in any order, so a page is found by
			// its left offset page × width, not by child index.
			if (vp.getChildAt(i).getLeft() == page * vp.getWidth()) {
				return (GridView) vp.getChildAt(i).findViewById(R.id.gv_home);
			}
		}
		return null;
	}

	/** The cell on screen for the watch-list's item i (three to a page), or null. */
	public static View cell(MarketFragment fragment, int i) {
		// Three cells per page: item 4 is page 1, child 1.
		GridView grid = page(fragment, i / 3);
		return grid == null ? null : grid.getChildAt(i % 3);
	}

	/** The text of view id in the watch-list's cell i ("" while there is none). */
	public static String text(MarketFragment fragment, int i, int id) {
		View cell = cell(fragment, i);
		// "" rather than null, so callers can call length() and equals() before the cell exists.
		return cell == null ? "" : Screens.text(cell, id);
	}
}
