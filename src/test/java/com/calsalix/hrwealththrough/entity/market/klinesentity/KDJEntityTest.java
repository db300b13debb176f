package com.calsalix.hrwealththrough.entity.market.klinesentity;

import static org.junit.Assert.assertEquals;

import com.calsalix.hrwealththrough.util.App;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KDJEntityTest {

	/** Bars newest first, as the chart holds them; RSV spans the N bars ending at each bar. */
	@Test
	public void rsvTakesTheHighAndLowOfThePeriodEndingAtEachBar() {
		List<KCharEntity> bars = Arrays.asList(bar("14", "12", "13"), bar("12", "10", "11"), bar("20", "10", "15"));
		// N=2: seeded with the first window's RSV (11-10)/(20-10)=10; the newest bar's window (14, 10) gives
		// RSV (13-10)/(14-10)=75, K 2/3*10+75/3, D 2/3*10+K/3
		KDJEntity two = kdj(2, bars);
		// K = 2/3*10 + 75/3 = 31.667; D = 2/3*10 + 31.667/3 = 17.222.
		assertEquals(31.667, two.getK().get(0), 1e-3);
		assertEquals(17.222, two.getD().get(0), 1e-3);
		// N=1: each bar against its own high and low, RSV 50 throughout
		assertEquals(50, kdj(1, bars).getK().get(0), 1e-9);
	}

	@Test
	public void fewerBarsThanThePeriodGiveOneEntryPerBar() {
		List<KCharEntity> bars = Arrays.asList(bar("14", "12", "13"), bar("12", "10", "11"), bar("20", "10", "15"));
		// A period longer than the series still gives one K per bar; none are dropped.
		assertEquals(3, kdj(9, bars).getK().size());
	}

	private static KDJEntity kdj(int period, List<KCharEntity> bars) {
		// The periods are read from "zhibiao_Set" when KDJEntity is constructed, so they are
		// written first.
		App.getAppContext().getSharedPreferences("zhibiao_Set", 0).edit()
				.putInt("shezhi_kdj_1", period).putInt("shezhi_kdj_2", 3).putInt("shezhi_kdj_3", 3).commit();
		return new KDJEntity(bars);
	}

	private static KCharEntity bar(String high, String low, String close) {
		return new KCharEntity(close, close, high, low, "20260105");
	}
}
