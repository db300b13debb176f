/*
 * Computes two relative strength index series from K-line bars, with periods read from the
 * "zhibiao_Set" preferences under "shezhi_rsi_1" (default 6) and "shezhi_rsi_2" (default 12)
 * before the constructor calls CalculateValues_rsi. That method reverses the bars into m_OHLCData
 * and runs GetRSI for each period, and GetRSI reverses its own result. Entry k of Rsi6 or Rsi12
 * therefore belongs to input bar k, and the last period-minus-one bars get no value. The seek and
 * isShoudong fields are only stored.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsalix.hrwealththrough.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI(相对强弱指标)
 * 
 */

public class RSIEntity {

	List<KCharEntity> m_OHLCData;

	private int seek1_rsi, seek2_rsi;
	private int isShoudong_rsi;

	public int getSeek1_rsi() {
		return seek1_rsi;
	}

	public void setSeek1_rsi(int seek1_rsi) {
		this.seek1_rsi = seek1_rsi;
	}

	public int getSeek2_rsi() {
		return seek2_rsi;
	}

	public void setSeek2_rsi(int seek2_rsi) {
		this.seek2_rsi = seek2_rsi;
	}

	public int getIsShoudong_rsi() {
		return isShoudong_rsi;
	}

	public void setIsShoudong_rsi(int isShoudong_rsi) {
		this.isShoudong_rsi = isShoudong_rsi;
	}

	private ArrayList<Float> Rsi6;

	public ArrayList<Float> getRsi6() {
		return Rsi6;
	}

	public void setRsi6(ArrayList<Float> rsi6) {
		this.Rsi6 = rsi6;
	}

	private ArrayList<Float> Rsi12;

	public ArrayList<Float> getRsi12() {
		return Rsi12;
	}

	public void setRsi12(ArrayList<Float> rsi12) {
		this.Rsi12 = rsi12;
	}

	public void CalculateValues_rsi(List<KCharEntity> mData) {
		if (mData != null && mData.size() > 0) {
			Rsi6 = new ArrayList<Float>();
			Rsi12 = new ArrayList<Float>();
			m_OHLCData = new ArrayList<KCharEntity>();
			for (int i = mData.size() - 1; i >= 0; i--) {
				KCharEntity oHLCEntity = mData.get(i);
				m_OHLCData.add(oHLCEntity);
			}

			// GetRSI returns null when the period is below 1 or above the bar count, so the lists
			// made just above are then replaced by null.
			Rsi6 = GetRSI(m_OHLCData, baocun_rsi);
			Rsi12 = GetRSI(m_OHLCData, baocun_rsi_2);
		}
	}

	//设置放set中的,默认值
	private int baocun_rsi;
	private int baocun_rsi_2;

	public RSIEntity(List<KCharEntity> mData) {
//基本指标的数据
		SharedPreferences preferences = App.getAppContext()
				.getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
		baocun_rsi = preferences.getInt("shezhi_rsi_1",6);
		baocun_rsi_2 = preferences.getInt("shezhi_rsi_2",12);

		CalculateValues_rsi(mData);
	}

	/**
	 * 核算RSI指标值
	 * 
	 * @param data
	 * @param n
	 * @return
	 */
	private ArrayList<Float> GetRSI(List<KCharEntity> data, int n) {
		if (n <= data.size() && n >= 1) {
			ArrayList<Float> rsi = new ArrayList<Float>();
			int index = 0;
			float up = 0.0f;
			float down = 0.0f;
			// Sums the n - 1 changes in the first window; an unchanged close goes to down and adds
			// 0. For n=3 and closes 10, 12, 11, up is 2, down is 1 and RSI is about 66.7.
			for (int i = 1; i < n; i++) {
				if (Float.parseFloat(data.get(i).getClose()) > Float.parseFloat(data
						.get(i - 1).getClose())) {
					up += Float.parseFloat(data.get(i).getClose())
							- Float.parseFloat(data.get(i - 1).getClose());
				} else {
					down += Float.parseFloat(data.get(i - 1).getClose())
							- Float.parseFloat(data.get(i).getClose());
				}
			}

			// With no movement at all, the first value is set to the midpoint 50.
			if ((up + down) == 0) {
				rsi.add(50f);
			} else {
				rsi.add(up / (up + down) * 100);
			}
			index++;
			float preSW = 0;
			float preSR = 0;
			for (int i = n; i < data.size(); i++) {
				preSW = 0;
				preSR = 0;
				// Records the oldest change in the window, which leaves it at this step.
				if (Float.parseFloat(data.get(i - n + 1).getClose()) > Float
						.parseFloat(data.get(i - n).getClose())) {
					preSR = Float.parseFloat(data.get(i - n + 1).getClose())
							- Float.parseFloat(data.get(i - n).getClose());
				} else {
					preSW = Float.parseFloat(data.get(i - n).getClose())
							- Float.parseFloat(data.get(i - n + 1).getClose());
				}
				// Removes the change that leaves the window, giving a sliding sum instead of a
				// recount.
				up = up - preSR;
				down = down - preSW;
				// Continuing the example, a close of 13 drops the 10-to-12 rise and adds a rise of
				// 2, so up stays 2, down stays 1 and RSI stays about 66.7.
				if (Float.parseFloat(data.get(i).getClose()) > Float.parseFloat(data
						.get(i - 1).getClose()))// 涨
				{
					up += Float.parseFloat(data.get(i).getClose())
							- Float.parseFloat(data.get(i - 1).getClose());
				} else {
					down += Float.parseFloat(data.get(i - 1).getClose())
							- Float.parseFloat(data.get(i).getClose());
				}
				// A flat window repeats the previous value; index is always at least 1 here.
				if ((up + down) == 0) {
					rsi.add(rsi.get(index - 1));
				} else {
					rsi.add(up / (up + down) * 100);
				}
				index++;
			}
			ArrayList<Float> m_rsi = new ArrayList<Float>();
			for (int i = rsi.size() - 1; i >= 0; i--) {
				m_rsi.add(rsi.get(i));
			}
			return m_rsi;
		}
		return null;
	}

	public void setKlineValues_rsi(int seek1_rsi, int seek2_rsi,
			int isShoudong_rsi) {
		this.seek1_rsi = seek1_rsi;
		this.seek2_rsi = seek2_rsi;
		this.isShoudong_rsi = isShoudong_rsi;
	}
}
