/*
 * Runs one input through the StringFilter of five adapters and expects the same output from each,
 * so all five filters must stay in step.
 */
package com.calsalix.hrwealththrough.adapter.information;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The title filters of the information lists: full-width punctuation to ASCII, 『』 dropped. */
public class StringFilterTest {

	/**
	 * The leading and trailing spaces and the 『』 pair in the input are all gone from OUT.
	 */
	private static final String IN = " 【快讯】《月报》：涨！（一），跌；？『』 ";
	private static final String OUT = "[快讯]<月报>:涨!(一),跌;?";

	@Test
	public void everyListFiltersTitlesAlike() {
		assertEquals(OUT, Important_Adapter.StringFilter(IN));
		assertEquals(OUT, FlashListAdapters.StringFilter(IN));
		assertEquals(OUT, CalendarAdapter.StringFilter(IN));
		assertEquals(OUT, NewsAdapter.StringFilter(IN));
		assertEquals(OUT, WatchingAdapter.StringFilter(IN));
	}
}
