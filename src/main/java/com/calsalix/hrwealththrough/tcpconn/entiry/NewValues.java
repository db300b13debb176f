/*
 * Holds a single current-price int with a plain getter and setter.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

/**
 * 新的实体类
 *
 */
public class NewValues {
	private int m_lNewPrice;// 现价

	public int getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(int m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

}
