/*
 * Holds the market-data endpoint for real-time and time-share quotes; both constants hold the same
 * address.
 */
package com.calsalix.hrwealththrough.util.market;

public class MarKetUrl {
	// 实时行情 分时行情
	public static final String Url_Times = "http://htmmarket.fx678.com/time.php";
	public static final String Url_KTimes = "http://htmmarket.fx678.com/time.php";
}
