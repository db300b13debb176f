/*
 * Parcelable holder for one security's quote: market type, code, open, high, low, current, bid and
 * ask prices, a second count, and a total kept as text. Its fields are set through setters.
 * writeToParcel and CREATOR.createFromParcel move them across a Parcel in one fixed sequence, so
 * the two must always list the same fields in the same order.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * K线实体类
 * 
 * 
 */
public class RealDate implements Parcelable {
	private short m_cCodeType;// 市场
	private String m_cCode;// 股票编号
	private int m_lOpen;// 开盘
	private int m_lMaxPrice;// 当日最高
	private int m_lMinPrice;// 当日最低
	private int m_lNewPrice;// 现价
	private int m_lBuyPrice;// 买一价
	private int m_lSellPrice;// 卖一价
	private int m_nSecond;// 秒
	/**
	 * Kept as a String, unlike the int prices, so it may be null; Parcel's writeString accepts
	 * null and readString returns it.
	 */
	private String m_lTotal;// 总手数

	
	
	public String getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	public int getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(int m_nSecond) {
		this.m_nSecond = m_nSecond;
	}

	public short getM_cCodeType() {
		return m_cCodeType;
	}

	public void setM_cCodeType(short m_cCodeType) {
		this.m_cCodeType = m_cCodeType;
	}

	public String getM_cCode() {
		return m_cCode;
	}

	public void setM_cCode(String m_cCode) {
		this.m_cCode = m_cCode;
	}

	public int getM_lOpen() {
		return m_lOpen;
	}

	public void setM_lOpen(int m_lOpen) {
		this.m_lOpen = m_lOpen;
	}

	public int getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public void setM_lMaxPrice(int m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}

	public int getM_lMinPrice() {
		return m_lMinPrice;
	}

	public void setM_lMinPrice(int m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}

	public int getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(int m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public int getM_lBuyPrice() {
		return m_lBuyPrice;
	}

	public void setM_lBuyPrice(int m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}

	public int getM_lSellPrice() {
		return m_lSellPrice;
	}

	public void setM_lSellPrice(int m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}

	@Override
	public int describeContents() {
		// Zero, because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The short is boxed and written as a Serializable; createFromParcel reads it first and
		// casts it back to Short, so this must stay the first write.
		dest.writeSerializable(m_cCodeType);
		dest.writeString(m_cCode);
		dest.writeInt(m_lOpen);
		dest.writeInt(m_lMaxPrice);
		dest.writeInt(m_lMinPrice);
		dest.writeInt(m_lNewPrice);
		dest.writeInt(m_lBuyPrice);
		dest.writeInt(m_lSellPrice);
		dest.writeInt(m_nSecond);
		dest.writeString(m_lTotal);
	}

	public static final Creator<RealDate> CREATOR = new Creator<RealDate>() {

		@Override
		public RealDate[] newArray(int size) {
			return new RealDate[size];
		}

		@Override
		public RealDate createFromParcel(Parcel source) {
			// Each read must line up with the matching write; swapping two int reads would
			// silently exchange those prices, because a Parcel carries no field tags.
			RealDate realDate = new RealDate();
			realDate.setM_cCodeType((Short) source.readSerializable());
			realDate.setM_cCode(source.readString());
			realDate.setM_lOpen(source.readInt());
			realDate.setM_lMaxPrice(source.readInt());
			realDate.setM_lMinPrice(source.readInt());
			realDate.setM_lNewPrice(source.readInt());
			realDate.setM_lBuyPrice(source.readInt());
			realDate.setM_lSellPrice(source.readInt());
			realDate.setM_nSecond(source.readInt());
			realDate.setM_lTotal(source.readString());
			return realDate;
		}

	};

}
