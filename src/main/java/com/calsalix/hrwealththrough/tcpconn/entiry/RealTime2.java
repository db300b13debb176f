/*
 * Parcelable holder for a full quote snapshot: market type and code, open, high, low and current
 * prices, total, open interest, five buy and five sell price levels with their counts, previous
 * settlement or close values, lot size and a second count. Values arrive through the setters or
 * the five-price constructor. writeToParcel then writes all 33 fields, and
 * CREATOR.createFromParcel reads them back through the setters. The two lists must match field for
 * field, in the same order and with the same write and read methods, because a Parcel carries no
 * field names.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行情的实体类
 *
 */
public class RealTime2 implements Parcelable {
	/**
	 * Declared first but written second in writeToParcel, after m_cCode.
	 */
	private short m_cCodeType;// 市场类别
	private String m_cCode;// 股票编号
	private int m_lOpen;// 开盘
	private int m_lMaxPrice;// 当日最高
	private int m_lMinPrice;// 当日最低
	private int m_lNewPrice;// 现价
	/**
	 * An int here, while RealDate keeps its total as a String.
	 */
	private int m_lTotal;// 总手数/成交额
	private int m_lChiCangLiang;// 持仓量
	private int m_lBuyPrice1;// 买一价
	/**
	 * Level-1 counts are ints, while the level 2 to 5 counts below are shorts; this mirrors the
	 * 4-byte and 2-byte count widths in RealTime2Byte.
	 */
	private int m_lBuyCount1;// 买一量
	private int m_lSellPrice1;// 卖一价
	private int m_lSellCount1;// 卖一量
	private int m_lPreJieSuanPrice;// 昨日结算价（期货）/ 昨收(股票)
	private int m_lBuyPrice2;
	/**
	 * A short, so it holds at most 32767; writeToParcel boxes it as a Serializable instead of
	 * writing an int.
	 */
	private short m_lBuyCount2;
	private int m_lBuyPrice3;
	private short m_lBuyCount3;
	private int m_lBuyPrice4;
	private short m_lBuyCount4;
	private int m_lBuyPrice5;
	private short m_lBuyCount5;
	private int m_lSellPrice2;
	private short m_lSellCount2;
	private int m_lSellPrice3;
	private short m_lSellCount3;
	private int m_lSellPrice4;
	private short m_lSellCount4;
	private int m_lSellPrice5;
	private short m_lSellCount5;
	private int m_lPreClose1;// 昨收/昨结
	private int m_nHand;// 每手
	private int m_lPreCloseChiCang;// 昨持（只有期货商品才有此属性）
	/**
	 * Has no same-named field in RealTime2Byte.
	 */
	private int m_nSecond; // 毫秒数
	
	
	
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

	public int getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(int m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	public int getM_lChiCangLiang() {
		return m_lChiCangLiang;
	}

	public void setM_lChiCangLiang(int m_lChiCangLiang) {
		this.m_lChiCangLiang = m_lChiCangLiang;
	}

	public int getM_lBuyPrice1() {
		return m_lBuyPrice1;
	}

	public void setM_lBuyPrice1(int m_lBuyPrice1) {
		this.m_lBuyPrice1 = m_lBuyPrice1;
	}

	public int getM_lBuyCount1() {
		return m_lBuyCount1;
	}

	public void setM_lBuyCount1(int m_lBuyCount1) {
		this.m_lBuyCount1 = m_lBuyCount1;
	}

	public int getM_lSellPrice1() {
		return m_lSellPrice1;
	}

	public void setM_lSellPrice1(int m_lSellPrice1) {
		this.m_lSellPrice1 = m_lSellPrice1;
	}

	public int getM_lSellCount1() {
		return m_lSellCount1;
	}

	public void setM_lSellCount1(int m_lSellCount1) {
		this.m_lSellCount1 = m_lSellCount1;
	}

	public int getM_lPreJieSuanPrice() {
		return m_lPreJieSuanPrice;
	}

	public void setM_lPreJieSuanPrice(int m_lPreJieSuanPrice) {
		this.m_lPreJieSuanPrice = m_lPreJieSuanPrice;
	}

	public int getM_lBuyPrice2() {
		return m_lBuyPrice2;
	}

	public void setM_lBuyPrice2(int m_lBuyPrice2) {
		this.m_lBuyPrice2 = m_lBuyPrice2;
	}

	public short getM_lBuyCount2() {
		return m_lBuyCount2;
	}

	public void setM_lBuyCount2(short m_lBuyCount2) {
		this.m_lBuyCount2 = m_lBuyCount2;
	}

	public int getM_lBuyPrice3() {
		return m_lBuyPrice3;
	}

	public void setM_lBuyPrice3(int m_lBuyPrice3) {
		this.m_lBuyPrice3 = m_lBuyPrice3;
	}

	public short getM_lBuyCount3() {
		return m_lBuyCount3;
	}

	public void setM_lBuyCount3(short m_lBuyCount3) {
		this.m_lBuyCount3 = m_lBuyCount3;
	}

	public int getM_lBuyPrice4() {
		return m_lBuyPrice4;
	}

	public void setM_lBuyPrice4(int m_lBuyPrice4) {
		this.m_lBuyPrice4 = m_lBuyPrice4;
	}

	public short getM_lBuyCount4() {
		return m_lBuyCount4;
	}

	public void setM_lBuyCount4(short m_lBuyCount4) {
		this.m_lBuyCount4 = m_lBuyCount4;
	}

	public int getM_lBuyPrice5() {
		return m_lBuyPrice5;
	}

	public void setM_lBuyPrice5(int m_lBuyPrice5) {
		this.m_lBuyPrice5 = m_lBuyPrice5;
	}

	public short getM_lBuyCount5() {
		return m_lBuyCount5;
	}

	public void setM_lBuyCount5(short m_lBuyCount5) {
		this.m_lBuyCount5 = m_lBuyCount5;
	}

	public int getM_lSellPrice2() {
		return m_lSellPrice2;
	}

	public void setM_lSellPrice2(int m_lSellPrice2) {
		this.m_lSellPrice2 = m_lSellPrice2;
	}

	public short getM_lSellCount2() {
		return m_lSellCount2;
	}

	public void setM_lSellCount2(short m_lSellCount2) {
		this.m_lSellCount2 = m_lSellCount2;
	}

	public int getM_lSellPrice3() {
		return m_lSellPrice3;
	}

	public void setM_lSellPrice3(int m_lSellPrice3) {
		this.m_lSellPrice3 = m_lSellPrice3;
	}

	public short getM_lSellCount3() {
		return m_lSellCount3;
	}

	public void setM_lSellCount3(short m_lSellCount3) {
		this.m_lSellCount3 = m_lSellCount3;
	}

	public int getM_lSellPrice4() {
		return m_lSellPrice4;
	}

	public void setM_lSellPrice4(int m_lSellPrice4) {
		this.m_lSellPrice4 = m_lSellPrice4;
	}

	public short getM_lSellCount4() {
		return m_lSellCount4;
	}

	public void setM_lSellCount4(short m_lSellCount4) {
		this.m_lSellCount4 = m_lSellCount4;
	}

	public int getM_lSellPrice5() {
		return m_lSellPrice5;
	}

	public void setM_lSellPrice5(int m_lSellPrice5) {
		this.m_lSellPrice5 = m_lSellPrice5;
	}

	public short getM_lSellCount5() {
		return m_lSellCount5;
	}

	public void setM_lSellCount5(short m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}

	public int getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(int m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	public int getM_nHand() {
		return m_nHand;
	}

	public void setM_nHand(int m_nHand) {
		this.m_nHand = m_nHand;
	}

	public int getM_lPreCloseChiCang() {
		return m_lPreCloseChiCang;
	}

	public void setM_lPreCloseChiCang(int m_lPreCloseChiCang) {
		this.m_lPreCloseChiCang = m_lPreCloseChiCang;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The code is written before the market type, the reverse of declaration order;
		// createFromParcel reads in this same order, so both must change together.
		dest.writeString(m_cCode);
		// The short market type goes through writeSerializable as a boxed Short, and the reader
		// casts it back with (Short).
		dest.writeSerializable(m_cCodeType);
		dest.writeInt(m_lOpen);
		dest.writeInt(m_lMaxPrice);
		dest.writeInt(m_lMinPrice);
		dest.writeInt(m_lNewPrice);
		dest.writeInt(m_lTotal);
		dest.writeInt(m_lChiCangLiang);
		dest.writeInt(m_lBuyPrice1);
		// Level-1 counts are ints and use writeInt; the short counts of levels 2 to 5 use
		// writeSerializable, so the method for each slot must match the reader.
		dest.writeInt(m_lBuyCount1);
		dest.writeInt(m_lSellPrice1);
		dest.writeInt(m_lSellCount1);
		dest.writeInt(m_lPreJieSuanPrice);
		dest.writeInt(m_lBuyPrice2);
		// From here prices and counts alternate, each price through writeInt and each count
		// through writeSerializable: buy levels 2 to 5, then sell levels 2 to 5.
		dest.writeSerializable(m_lBuyCount2);
		dest.writeInt(m_lBuyPrice3);
		dest.writeSerializable(m_lBuyCount3);
		dest.writeInt(m_lBuyPrice4);
		dest.writeSerializable(m_lBuyCount4);
		dest.writeInt(m_lBuyPrice5);
		dest.writeSerializable(m_lBuyCount5);
		dest.writeInt(m_lSellPrice2);
		dest.writeSerializable(m_lSellCount2);
		dest.writeInt(m_lSellPrice3);
		dest.writeSerializable(m_lSellCount3);
		dest.writeInt(m_lSellPrice4);
		dest.writeSerializable(m_lSellCount4);
		dest.writeInt(m_lSellPrice5);
		dest.writeSerializable(m_lSellCount5);
		dest.writeInt(m_lPreClose1);
		dest.writeInt(m_nHand);
		dest.writeInt(m_lPreCloseChiCang);
		// This is the last of 33 values; anything appended here must also be read after
		// m_lPreCloseChiCang in createFromParcel.
		dest.writeInt(m_nSecond);
	}

	/**
	 * Parcelable requires this exact name; newArray sizes arrays, and createFromParcel rebuilds
	 * one object through the no-argument constructor.
	 */
	public static final Creator<RealTime2> CREATOR = new Creator<RealTime2>() {

		@Override
		public RealTime2[] newArray(int size) {
			return new RealTime2[size];
		}

		@Override
		public RealTime2 createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so each field is zero or null until its
			// read below; reading stops after m_nSecond, matching the 33 writes.
			RealTime2 real = new RealTime2();
			real.setM_cCode(source.readString());
			// Reads the market type second, as it was written; the cast unboxes it to the short
			// setter parameter.
			real.setM_cCodeType((Short) source.readSerializable());
			real.setM_lOpen(source.readInt());
			real.setM_lMaxPrice(source.readInt());
			real.setM_lMinPrice(source.readInt());
			real.setM_lNewPrice(source.readInt());
			real.setM_lTotal(source.readInt());
			real.setM_lChiCangLiang(source.readInt());
			real.setM_lBuyPrice1(source.readInt());
			real.setM_lBuyCount1(source.readInt());
			real.setM_lSellPrice1(source.readInt());
			real.setM_lSellCount1(source.readInt());
			real.setM_lPreJieSuanPrice(source.readInt());
			// Same alternating price and count pattern as the writes: buy levels 2 to 5, then sell
			// levels 2 to 5.
			real.setM_lBuyPrice2(source.readInt());
			real.setM_lBuyCount2((Short) source.readSerializable());
			real.setM_lBuyPrice3(source.readInt());
			real.setM_lBuyCount3((Short) source.readSerializable());
			real.setM_lBuyPrice4(source.readInt());
			real.setM_lBuyCount4((Short) source.readSerializable());
			real.setM_lBuyPrice5(source.readInt());
			real.setM_lBuyCount5((Short) source.readSerializable());
			real.setM_lSellPrice2(source.readInt());
			real.setM_lSellCount2((Short) source.readSerializable());
			real.setM_lSellPrice3(source.readInt());
			real.setM_lSellCount3((Short) source.readSerializable());
			real.setM_lSellPrice4(source.readInt());
			real.setM_lSellCount4((Short) source.readSerializable());
			real.setM_lSellPrice5(source.readInt());
			real.setM_lSellCount5((Short) source.readSerializable());
			real.setM_lPreClose1(source.readInt());
			real.setM_nHand(source.readInt());
			real.setM_lPreCloseChiCang(source.readInt());
			real.setM_nSecond(source.readInt());
			return real;
		}
	};

	/**
	 * Sets only open, high, low, current and total, leaving the code null and every other number
	 * zero; for example, RealTime2(100, 120, 90, 110, 500) has m_lBuyPrice1 == 0 until a setter
	 * runs.
	 */
	public RealTime2(int m_lOpen, int m_lMaxPrice, int m_lMinPrice, int m_lNewPrice, int m_lTotal) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
	}

	/**
	 * CREATOR needs this constructor, because declaring the five-argument constructor removes
	 * Java's implicit default one.
	 */
	public RealTime2() {

	}

}
