/*
 * Checks the CCI values of CCIEntity for five flat bars, with open, high, low and close all equal,
 * using a period of 3 read from the "zhibiao_Set" preferences.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import static org.junit.Assert.assertEquals;

import com.calsalix.hrwealththrough.util.App;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCIEntityTest {

	/** Closes 10, 12, 11, 15, 14 held newest first, as the chart holds them; N=3. */
	@Test
	public void eachCciDividesByTheMeanDeviationOfItsWindow() {
		// The period is written to preferences before the entity is built, so the constructor sees
		// N=3.
		App.getAppContext().getSharedPreferences("zhibiao_Set", 0).edit().putInt("shezhi_cci", 3).commit();
		// Five bars with N=3 give three full windows, and so three values.
		float[] cci = new CCIEntity(Arrays.asList(bar("14"), bar("15"), bar("11"), bar("12"), bar("10"))).getCCI6();
		// 11 15 14: MA 40/3, mean deviation 14/9; 12 11 15: MA 38/3, mean deviation 14/9; 10 12 11: at its MA, 0
		assertEquals(3, cci.length);
		// For the newest window, (14 - 13.33) / 1.556 / 0.015 is about 28.6.
		assertEquals((14 - 40 / 3.0) / (14 / 9.0) / 0.015, cci[0], 1e-2);
		// For 12 11 15: 2.333 / (14/9) = 1.5, and 1.5 / 0.015 gives exactly 100.
		assertEquals((15 - 38 / 3.0) / (14 / 9.0) / 0.015, cci[1], 1e-2);
		assertEquals(0, cci[2], 1e-2);
	}

	private static KCharEntity bar(String close) {
		// All four prices take the close, so the typical price (high+low+close)/3 equals the
		// close.
		return new KCharEntity(close, close, close, close, "20260105");
	}
}
