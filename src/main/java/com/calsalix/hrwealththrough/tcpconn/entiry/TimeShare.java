/*
 * Plain holder for one time-share point, a latest price and a total as doubles, which
 * EntityToJson.TimeShareToJson serializes.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

/**
 * 分时走势实体类（走势图）
 */
public class TimeShare {
	private double m_lNewPrice;//最新价格
	private double m_lTotal;//总手

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public double getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(double m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

}
