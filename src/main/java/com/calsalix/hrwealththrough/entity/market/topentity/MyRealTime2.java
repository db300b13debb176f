/*
 * Plain holder for one instrument's real-time quote: latest, previous close, open, high and low
 * prices, name and code, code type, trading hours text, price unit, buy and sell prices, total,
 * and trade time. The three constructors fill different subsets of fields, and the accessors only
 * read or assign them with no checks.
 */
package com.calsalix.hrwealththrough.entity.market.topentity;

public class MyRealTime2 {
	/**
	 * Fills only open, high, low, latest, total and trade time. Previous close, name, code,
	 * trading hours and price unit stay null, and code type, buy and sell stay 0.
	 */
	public MyRealTime2(Double m_lOpen, Double m_lMaxPrice, Double m_lMinPrice,
			Double m_lNewPrice, String m_lTotal, String m_nSecond) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}

	public MyRealTime2() {
		super();
	}

	public String getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(String m_nSecond) {
		this.m_nSecond = m_nSecond;
	}

	public String getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	/**
	 * Returns a primitive, so an unset buy price reads as 0.0 rather than null. The boxed price
	 * getters can return null, which throws NullPointerException if unboxed.
	 */
	public double getM_lBuyPrice() {
		return m_lBuyPrice;
	}

	public void setM_lBuyPrice(double m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}

	public double getM_lSellPrice() {
		return m_lSellPrice;
	}

	public void setM_lSellPrice(double m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}

	public String getPriceunit() {
		return priceunit;
	}


	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}


	/**
	 * Sets only the latest price and previous close, enough to compare the two. Every other boxed
	 * or string field stays null.
	 */
	public MyRealTime2(Double m_lNewPrice, Double m_lPreClose1) {
		super();
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
		
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getM_codeType() {
		return m_codeType;
	}

	public void setM_codeType(short m_codeType) {
		this.m_codeType = m_codeType;
	}

	public Double getM_lOpen() {
		return m_lOpen;
	}

	public void setM_lOpen(Double m_lOpen) {
		this.m_lOpen = m_lOpen;
	}

	public Double getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public void setM_lMaxPrice(Double m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}

	public Double getM_lMinPrice() {
		return m_lMinPrice;
	}

	public void setM_lMinPrice(Double m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}
	
	public Double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(Double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public Double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(Double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	/**最新价*/
	private Double m_lNewPrice;
	/**前收盘*/
	private Double m_lPreClose1;
	/**
	 * The boxed Double prices can be null when a constructor skips them. The buy and sell prices
	 * below are primitives that default to 0.0.
	 */
	private Double m_lOpen;
	private Double m_lMaxPrice;
	private Double m_lMinPrice;
	private String name;
	private String code;
	private short m_codeType;
	private String open_close_time;
	private String priceunit;
	private double m_lBuyPrice, m_lSellPrice;
	/**
	 * Total and trade time are kept as strings, not numbers, so callers must parse them before
	 * doing any arithmetic.
	 */
	private String m_lTotal;
	private String m_nSecond;//交易时间
	
	/**
	 * Sets every field in one call. Argument order differs from field declaration order: open,
	 * high and low come before latest and previous close.
	 */
	public MyRealTime2(Double m_lOpen, Double m_lMaxPrice, Double m_lMinPrice,
			Double m_lNewPrice, Double m_lPreClose1, String name, String code,
			short m_codeType, String open_close_time, String priceunit,
			double m_lBuyPrice, double m_lSellPrice, String m_lTotal,
			String m_nSecond) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
		this.name = name;
		this.code = code;
		this.m_codeType = m_codeType;
		this.open_close_time = open_close_time;
		this.priceunit = priceunit;
		this.m_lBuyPrice = m_lBuyPrice;
		this.m_lSellPrice = m_lSellPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}


}
