/*
 * Holds one detail row for a quoted code: a short code type, a string code, and integer date,
 * price, amount and ratio values. Android components pass it as a Parcelable, and EntityToJson
 * converts lists of it to and from JSON through its getters and setters. The parcel layout is set
 * by writeToParcel and must be mirrored exactly by CREATOR.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分时界面下面的子详情信息实体类
 */
public class TrendaPackage implements Parcelable {
	
	/**
	 * Goes into parcels as a boxed Short through writeSerializable rather than as a primitive
	 * short, so the reader must cast the result back to Short.
	 */
	private short m_cCodeType;
	private String m_cCode;
	private int m_lDate;
	private int m_lOpenPrice;
	private int m_lMaxPrice;
	private int m_lMinPrice;
	private int m_lClosePrice;
	private int m_lMoney;
	private int m_lTotal;
	private int m_lNationalDebtRatio;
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
	public int getM_lDate() {
		return m_lDate;
	}
	public void setM_lDate(int m_lDate) {
		this.m_lDate = m_lDate;
	}

	public int getM_lOpenPrice() {
		return m_lOpenPrice;
	}

	public void setM_lOpenPrice(int m_lOpenPrice) {
		this.m_lOpenPrice = m_lOpenPrice;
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

	public int getM_lClosePrice() {
		return m_lClosePrice;
	}

	public void setM_lClosePrice(int m_lClosePrice) {
		this.m_lClosePrice = m_lClosePrice;
	}

	public int getM_lMoney() {
		return m_lMoney;
	}

	public void setM_lMoney(int m_lMoney) {
		this.m_lMoney = m_lMoney;
	}

	public int getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(int m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	public int getM_lNationalDebtRatio() {
		return m_lNationalDebtRatio;
	}

	public void setM_lNationalDebtRatio(int m_lNationalDebtRatio) {
		this.m_lNationalDebtRatio = m_lNationalDebtRatio;
	}

	public static final Parcelable.Creator<TrendaPackage> CREATOR =
			new Parcelable.Creator<TrendaPackage>(){

				@Override
				public TrendaPackage[] newArray(int size) {
						return new TrendaPackage[size];
				}

				@Override
				public TrendaPackage createFromParcel(Parcel source) {
					TrendaPackage trendaPackage = new TrendaPackage();
					// The cast unboxes into the short setter. It works because writeToParcel
					// autoboxes a primitive field, so a non-null Short is always written here.
					trendaPackage.setM_cCodeType((Short) source.readSerializable());
					// The code string is read second, matching the write order. A null code
					// written by writeString comes back as null.
					trendaPackage.setM_cCode(source.readString());
					// The eight ints are read in exactly the order they are written: date, open,
					// max, min, close, money, total, ratio. Because all are plain ints, swapping
					// two reads would exchange values without any error.
					trendaPackage.setM_lDate(source.readInt());
					trendaPackage.setM_lOpenPrice(source.readInt());
					trendaPackage.setM_lMaxPrice(source.readInt());
					trendaPackage.setM_lMinPrice(source.readInt());
					trendaPackage.setM_lClosePrice(source.readInt());
					trendaPackage.setM_lMoney(source.readInt());
					trendaPackage.setM_lTotal(source.readInt());
					trendaPackage.setM_lNationalDebtRatio(source.readInt());
					
					return trendaPackage;
				}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence defines the parcel layout. Any field that is added or reordered must be
		// changed in the same way in createFromParcel.
		dest.writeSerializable(m_cCodeType);
		dest.writeString(m_cCode);
		dest.writeInt(m_lDate);
		dest.writeInt(m_lOpenPrice);
		dest.writeInt(m_lMaxPrice);
		dest.writeInt(m_lMinPrice);
		dest.writeInt(m_lClosePrice);
		dest.writeInt(m_lMoney);
		dest.writeInt(m_lTotal);
		dest.writeInt(m_lNationalDebtRatio);
	}

}
