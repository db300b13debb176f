/*
 * Carries the same two doubles as TimeShare, but implements Parcelable so it can be passed between
 * Android components. EntityToJson.getTimeShares builds lists of it from TimeShare JSON, matching
 * by property name.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类(分时)
 */
public class TimeShareTrendaPackage implements Parcelable {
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
	
	public static final Parcelable.Creator<TimeShareTrendaPackage> CREATOR = 
			new Parcelable.Creator<TimeShareTrendaPackage>() {

				@Override
				public TimeShareTrendaPackage[] newArray(int size) {
					return new TimeShareTrendaPackage[size];
				}

				@Override
				public TimeShareTrendaPackage createFromParcel(Parcel source) {
					TimeShareTrendaPackage shareTrendaPackage = new TimeShareTrendaPackage();
					shareTrendaPackage.setM_lNewPrice(source.readDouble());
					shareTrendaPackage.setM_lTotal(source.readDouble());
					return shareTrendaPackage;
				}
	};
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(m_lNewPrice);
		dest.writeDouble(m_lTotal);
	}
}
