/*
 * Checks MACDEntity against a hand-worked case. The three periods are committed to the zhibiao_Set
 * preferences before the entity is built. Three bars go in newest first, and DIF, DEA and MACD
 * come back in the same newest-first order.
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
public class MACDEntityTest {

	/** Periods as the settings popup keeps them (short, DEA, long); bars newest first, as the chart holds them. */
	@Test
	public void difDeaAndMacdFollowTheKeptPeriodsBarByBar() {
		App.getAppContext().getSharedPreferences("zhibiao_Set", 0).edit()
				.putInt("shezhi_macd_1", 3).putInt("shezhi_macd_2", 3).putInt("shezhi_macd_3", 7).commit();
		List<KCharEntity> bars = Arrays.asList(bar("12"), bar("12"), bar("10"));
		MACDEntity macd = new MACDEntity(bars);
		// EMA3 10, 11, 11.5; EMA7 10, 10.5, 10.875; DIF 0, 0.5, 0.625; DEA 0, 0.25, 0.4375
		assertEquals(Arrays.asList(0.625, 0.5, 0.0), macd.getDIF());
		assertEquals(Arrays.asList(0.4375, 0.25, 0.0), macd.getDEA());
		// MACD is twice DIF minus DEA: for the newest bar, 2 × (0.625 − 0.4375) = 0.375.
		assertEquals(Arrays.asList(0.375, 0.5, 0.0), macd.getMACD());
	}

	/**
	 * Every price of the bar is its close, so only the closes move the indicators.
	 */
	private static KCharEntity bar(String close) {
		return new KCharEntity(close, close, close, close, "20260105");
	}
}
