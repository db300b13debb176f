/*
 * Holds one K-line bar with open, close, high, low and update time, all kept as text. Values are
 * fixed at construction except close, which has a setter.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

/**
 * 一根K线：开盘、收盘、最高、最低价与时间
 */
public class KCharEntity {
	private String open;
	private String close;
	private String high;
	private String low;
	private String updatetime;

	/**
	 * No value is checked or parsed here; MACDEntity later runs Double.parseDouble on close, so
	 * close must be numeric text.
	 */
	public KCharEntity(String open, String close, String high, String low, String updatetime) {
		this.open = open;
		this.close = close;
		this.high = high;
		this.low = low;
		this.updatetime = updatetime;
	}

	public String getOpen() {
		return open;
	}

	public String getClose() {
		return close;
	}

	/**
	 * The only mutable field, so a bar's close can be replaced in place without building a new
	 * bar.
	 */
	public void setClose(String close) {
		this.close = close;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
