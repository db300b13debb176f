/*
 * Checks RSIEntity's getRsi6 with a period of three read from the zhibiao_Set preferences. Each
 * value is the up moves over all moves, times 100, within one window of closes, and the list comes
 * back newest first.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import static org.junit.Assert.assertEquals;

import com.calsalix.hrwealththrough.util.App;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSIEntityTest {

	/** Closes 10, 12, 11, 14, 10 held newest first, as the chart holds them; N=3 spans three closes. */
	@Test
	public void eachRsiSpansTheNClosesEndingAtItsBar() {
		App.getAppContext().getSharedPreferences("zhibiao_Set", 0).edit()
				.putInt("shezhi_rsi_1", 3).putInt("shezhi_rsi_2", 5).commit();
		List<KCharEntity> bars = Arrays.asList(bar("10"), bar("14"), bar("11"), bar("12"), bar("10"));
		List<Float> rsi = new RSIEntity(bars).getRsi6();
		// 10 12 11: up 2, down 1; 12 11 14: up 3, down 1; 11 14 10: up 3, down 4
		assertEquals(3, rsi.size());
		// The newest window gives 3 / (3 + 4) × 100 = 300/7.
		assertEquals(300f / 7, rsi.get(0), 1e-3);
		assertEquals(75, rsi.get(1), 1e-3);
		assertEquals(200f / 3, rsi.get(2), 1e-3);
	}

	private static KCharEntity bar(String close) {
		return new KCharEntity(close, close, close, close, "20260105");
	}
}
