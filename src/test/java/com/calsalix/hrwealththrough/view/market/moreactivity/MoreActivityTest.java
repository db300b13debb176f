/*
 * Drives MoreActivity under Robolectric, starting from the market fragment's 更多 tap, and checks
 * three things: each market's contract rows with live price and change, the detail intent a row
 * sends, and the watch-list edit mode. setUp builds a fresh Quotes per test, and its market()
 * fragment is both the launch point for open() and what the watch-list assertions read afterwards.
 * Rows are inflated straight from the adapter, so row, mark and toggle always see the adapter's
 * current state. select taps a market button from bourse's id table and then drains the looper
 * once. Edits are asserted only after 完成 (wancheng) and the action-bar back arrow return to the
 * fragment.
 */
package com.calsalix.hrwealththrough.view.market.moreactivity;

import static com.calsalix.hrwealththrough.view.market.Quotes.FILES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.calsalix.hrwealththrough.view.market.MarketFragment;
import com.calsalix.hrwealththrough.view.market.Quotes;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** All contracts of a market and the watch-list's edit, opened from the quotes tab's 更多. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** The code-type file behind each of the twelve market buttons. */
	private static final String[] MARKETS = {"5b00", "5a00", "5a01", "5a07", "5a08", "5a0a", "5a0b", "5a05", "5400", "5700", "8100", "5a09"};

	/**
	 * Per-test source of truth: price(code) is the value a row should show at the moment of
	 * asking, pushed holds the latest push text, and showsWatchList checks the fragment.
	 */
	private Quotes quotes;
	/**
	 * Kept from setUp so that open() clicks this fragment's 更多 and later showsWatchList calls
	 * inspect the same instance after MoreActivity closes.
	 */
	private MarketFragment market;

	@Before
	public void setUp() throws Exception {
		quotes = new Quotes();
		market = quotes.market();
	}

	@After
	public void tearDown() {
		// Paired with the new Quotes made in setUp.
		quotes.stop();
	}

	/** MoreActivity built from the intent that 更多 sends. */
	private MoreActivity open() {
		// The click makes the fragment start MoreActivity; Host.nextActivity builds that started
		// activity, with Screens.WAIT as its limit.
		market.getView().findViewById(R.id.tv_more).performClick();
		return Host.nextActivity(Screens.WAIT);
	}

	private static View row(MoreActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.lv_more);
		// A null convertView makes the adapter inflate a new row each call, so callers fetch the
		// row again after every tap instead of holding a View.
		return list.getAdapter().getView(i, null, list);
	}

	/** Row i's add mark: the drawable's resource, or 0 when hidden. */
	private static int mark(MoreActivity a, int i) {
		ImageView mark = (ImageView) row(a, i).findViewById(R.id.iv_more_add);
		// INVISIBLE and GONE both give 0; otherwise the drawable's shadow reports the resource it
		// came from, so more_1 and more_2 compare as plain ids.
		return mark.getVisibility() != View.VISIBLE ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
	}

	/** Taps row i's add / remove mark. */
	private static void toggle(MoreActivity a, int i) {
		// The tap goes to the rel_more_add container around the mark, not to the iv_more_add image
		// that mark reads.
		row(a, i).findViewById(R.id.rel_more_add).performClick();
	}

	@Test
	public void eachMarketListsItsContractsWithLivePriceAndChange() {
		MoreActivity a = open();
		// the last one is the first market, which the screen opens with
		for (int m = MARKETS.length - 1; m >= 0; m--) {
			List<Quotes.Contract> contracts = FILES.get(MARKETS[m]);
			// Only this market's price column is expected in getDoubleToStringFour form; every
			// other market uses getDoubleToString.
			boolean four = MARKETS[m].equals("8100");
			select(a, m);
			// Polls until every row matches or Screens.WAIT runs out; the market's file name is
			// the failure message.
			assertTrue(MARKETS[m], Host.idleUntil(() -> {
				ListView list = (ListView) a.findViewById(R.id.lv_more);
				// The row count must first equal the contract file's length, otherwise reading row
				// i could run past the adapter.
				if (list.getAdapter().getCount() != contracts.size()) {
					return false;
				}
				for (int i = 0; i < contracts.size(); i++) {
					Quotes.Contract c = contracts.get(i);
					// Read again on each poll, because prices move while the test waits.
					double p = quotes.price(c.code);
					// The percentage uses the price after four-decimal rounding, against preclose
					// / unit; e.g. preclose 2380.50 and unit 1 with a price of 2404.305 gives
					// 23.805 / 2380.5 * 100 = 1.
					double change = (Double.parseDouble(DoubleUtil.getDoubleToStringFour(p)) - c.preclose / c.unit) / (c.preclose / c.unit) * 100;
					View row = row(a, i);
					if (!Screens.text(row, R.id.tv_more_typename).equals(c.name)
							|| !Screens.text(row, R.id.tv_more_new_price).equals(four ? DoubleUtil.getDoubleToStringFour(p) : DoubleUtil.getDoubleToString(p))
							|| !Screens.text(row, R.id.tv_more_change).equals(DoubleUtil.getDoubleToString(change) + "%")) {
						return false;
					}
				}
				return true;
			}, Screens.WAIT));
		}
		// a row opens the symbol's detail, its previous close in yuan
		row(a, 1).findViewById(R.id.lin_more_listview).performClick();
		// After the loop the screen is back on the first market, whose second row is XAU.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("XAU", intent.getStringExtra("code"));
		assertEquals((short) 0x5b00, intent.getShortExtra("code_type", (short) 0));
		assertEquals("现货黄金", intent.getStringExtra("name"));
		assertEquals(2380.50, intent.getDoubleExtra("preclose", 0), 1e-9);
		assertEquals("100", intent.getStringExtra("index"));
		// calendar_size is passed on unchanged from MoreActivity's own intent.
		assertEquals(a.getIntent().getStringExtra("calendar_size"), intent.getStringExtra("calendar_size"));
	}

	@Test
	public void contractWithoutAPreviousCloseShowsItsPrice() throws Exception {
		// XAG, the first market's first row, kept with a previous close of 0
		String file = new String(Files.readAllBytes(new File("stubs/data/initinfo/5b00.txt").toPath()), Charset.forName("GBK"));
		// Saving the edited text before open() means the screen's first list is built from it; the
		// file is read as GBK so its names survive the round trip.
		M_codeTypeUtils.saveM_codeTypeInfo(RuntimeEnvironment.getApplication(), "5b00", file.replace("\"preclose\": \"1785\"", "\"preclose\": \"0\""));
		MoreActivity a = open();
		// With a zero previous close the change column shows "--" while the price is still filled
		// in.
		assertTrue(Host.idleUntil(() -> Screens.text(row(a, 0), R.id.tv_more_new_price).equals(DoubleUtil.getDoubleToString(quotes.price("XAG")))
				&& Screens.text(row(a, 0), R.id.tv_more_change).equals("--"), Screens.WAIT));
	}

	@Test
	public void editKeepsTheChangeOnDoneAndTheWatchListShowsIt() {
		MoreActivity a = open();
		// Outside edit mode the mark is hidden, so mark gives 0.
		assertEquals(0, mark(a, 0));
		// bianji enters edit mode and is swapped for wancheng.
		a.findViewById(R.id.bianji).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.bianji).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.wancheng).getVisibility());
		// XAG is in the watch-list, XAU not
		assertEquals(R.drawable.more_1, mark(a, 0));
		assertEquals(R.drawable.more_2, mark(a, 1));
		// Adding XAU first and then removing XAG swaps the two marks.
		toggle(a, 1);
		toggle(a, 0);
		assertEquals(R.drawable.more_2, mark(a, 0));
		assertEquals(R.drawable.more_1, mark(a, 1));
		a.findViewById(R.id.wancheng).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bianji).getVisibility());
		// Done hides the marks again.
		assertEquals(0, mark(a, 1));
		a.findViewById(R.id.iv_actionbar_left).performClick();
		// XAG is gone and XAU is appended after the kept symbols.
		assertTrue(quotes.showsWatchList(market, "TJAG", "YDCL", "XAU"));
		// Cleared so that only a push arriving after the edit can satisfy the wait.
		quotes.pushed = null;
		assertTrue("pushes for the watch-list", Host.idleUntil(() -> quotes.pushed != null && (quotes.pushed.contains("TJAG") || quotes.pushed.contains("YDCL")), Screens.WAIT));
	}

	@Test
	public void doneKeepsAnUnchangedWatchListAndAnEmptiedOneTakesOnlyWhatIsAddedAfter() {
		MoreActivity a = open();
		a.findViewById(R.id.bianji).performClick();
		// Done with no toggles in between.
		a.findViewById(R.id.wancheng).performClick();
		a.findViewById(R.id.iv_actionbar_left).performClick();
		assertTrue(quotes.showsWatchList(market, "XAG", "TJAG", "YDCL"));
		// past 更多's double-tap guard: XAG, TJAG and YDCL removed, then YDAG added
		Host.idleFor(500);
		a = open();
		a.findViewById(R.id.bianji).performClick();
		toggle(a, 0);
		// Row indexes restart with each market, so row 0 is each market's first contract.
		select(a, 1);
		toggle(a, 0);
		select(a, 2);
		toggle(a, 0);
		toggle(a, 1);
		a.findViewById(R.id.wancheng).performClick();
		a.findViewById(R.id.iv_actionbar_left).performClick();
		// The list was emptied before YDAG was added, so it holds YDAG alone.
		assertTrue(quotes.showsWatchList(market, "YDAG"));
	}

	@Test
	public void atMostNineSymbolsOnThreePages() {
		MoreActivity a = open();
		a.findViewById(R.id.bianji).performClick();
		// three in the watch-list; the first six added here make nine
		toggle(a, 1);
		toggle(a, 2);
		select(a, 1);
		toggle(a, 1);
		toggle(a, 2);
		select(a, 2);
		toggle(a, 1);
		select(a, 3);
		// Three kept plus XAU, XPT, TJCU, TJAL, YDAG and now XHAG make nine; the next toggle would
		// be the tenth.
		toggle(a, 0);
		toggle(a, 1);
		assertEquals("对不起，最多添加9个!", ShadowToast.getTextOfLatestToast());
		// The refused row stays unmarked as not in the list.
		assertEquals(R.drawable.more_2, mark(a, 1));
		a.findViewById(R.id.wancheng).performClick();
		a.findViewById(R.id.iv_actionbar_left).performClick();
		assertTrue(quotes.showsWatchList(market, "XAG", "TJAG", "YDCL", "XAU", "XPT", "TJCU", "TJAL", "YDAG", "XHAG"));
		// Nine symbols fill three pages, so the third page's dot shows.
		assertEquals(View.VISIBLE, market.getView().findViewById(R.id.dot_3).getVisibility());
	}

	@Test
	public void backDiscardsTheEdit() {
		MoreActivity a = open();
		a.findViewById(R.id.bianji).performClick();
		toggle(a, 1);
		toggle(a, 0);
		// A real back key press, down then up, sent to the activity rather than the action-bar
		// arrow.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// The toggles made before done are dropped.
		assertTrue(quotes.showsWatchList(market, "XAG", "TJAG", "YDCL"));
	}

	/** Taps market button m (0 to 11). */
	private static void select(MoreActivity a, int m) {
		a.findViewById(bourse(m)).performClick();
		// Running already-posted tasks lets the list switch markets before callers read rows.
		Host.idleFor(0);
	}

	private static int bourse(int m) {
		// The tests pair ids[m] with MARKETS[m], so the order must match that array.
		int[] ids = {R.id.rb_more_bourse1, R.id.rb_more_bourse2, R.id.rb_more_bourse3, R.id.rb_more_bourse4, R.id.rb_more_bourse5, R.id.rb_more_bourse6,
				R.id.rb_more_bourse7, R.id.rb_more_bourse8, R.id.rb_more_bourse9, R.id.rb_more_bourse10, R.id.rb_more_bourse11, R.id.rb_more_bourse12};
		// An m outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return ids[m];
	}
}
