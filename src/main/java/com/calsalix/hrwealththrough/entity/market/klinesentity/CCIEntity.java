/*
 * Computes a commodity channel index series from a list of K-line bars, with a period read from
 * the "zhibiao_Set" preferences under "shezhi_cci" (default 6) when the object is built. The
 * constructor runs CalculateValues_cci, which reverses the bars and lets Calculate fill values
 * from the first full window onward and reverse them back; it then cuts off the period-minus-one
 * entries that have no window. If Calculate returns null, CCI6 keeps its previous value. The seek
 * and isShoudong fields are only stored; no calculation reads them.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import android.content.Context;

import com.calsalix.hrwealththrough.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品通道指数
 */
public class CCIEntity {

    List<KCharEntity> m_OHLCData;
    private int seek1_cci;
    private int isShoudong_cci;
    private int index = 0;
    //设置放set中的
    private int baocun_cci = App.getAppContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE)
            .getInt("shezhi_cci", 6);
    private KCharEntity oHLCEntity;

    public int getSeek1_cci() {
        return seek1_cci;
    }

    public void setSeek1_cci(int seek1_cci) {
        this.seek1_cci = seek1_cci;
    }

    public int getIsShoudong_cci() {
        return isShoudong_cci;
    }

    public void setIsShoudong_cci(int isShoudong_cci) {
        this.isShoudong_cci = isShoudong_cci;
    }

    private float CCI6[];

    public float[] getCCI6() {
        return CCI6;
    }

    public void setCCI6(float[] cCI6) {
        CCI6 = cCI6;
    }


    public CCIEntity(List<KCharEntity> mData) {
        CalculateValues_cci(mData);
    }

    public void CalculateValues_cci(List<KCharEntity> mData) {
        if (mData != null && mData.size() > 0) {
            m_OHLCData = new ArrayList<>();
            for (int i = mData.size() - 1; i >= 0; i--) {
                KCharEntity oHLCEntity = mData.get(i);
                m_OHLCData.add(oHLCEntity);
            }
            float[] cci = Calculate(m_OHLCData, baocun_cci);
            if (cci != null && cci.length > 0) {
                index = 0;
                for (int i = 0; i < cci.length; i++) {
                    // Counts the positions above length minus period, which are period minus one
                    // in number; the reversal in Calculate put its unfilled slots there.
                    if (i > cci.length - baocun_cci) {
                        index++;
                    }
                }
                // The oldest baocun_cci-1 bars, which have no full period, are removed; a CCI of
                // zero stays, so each value keeps its bar's index.
                CCI6 = new float[m_OHLCData.size() - index];
                index = 0;
                for (int i = 0; i < cci.length; i++) {
                    if (i <= cci.length - baocun_cci) {
                        CCI6[index] = cci[i];
                        index++;
                    }
                }
            }
        }
    }


    public float[] Calculate(List<KCharEntity> data, int n) {
        // Needs at least two bars per window and no more than the bars given, otherwise it returns
        // null; n >= 2 also keeps cci[i - 1] inside the array at the first window.
        if (n <= data.size() && n >= 2) {
            float cci[] = new float[data.size()];
            float ma[] = new float[data.size()];
            float md = 0;
            float sum = 0;
            for (int i = 0; i < (n - 1); i++) {
                sum += Float.parseFloat(data.get(i).getClose());
            }

            float preSum1 = 0;
            for (int i = n - 1; i < data.size(); i++) {
                // Sliding sum of closes: preSum1 is the oldest close of the previous window,
                // dropped here before the new close is added.
                sum -= preSum1;
                sum += Float.parseFloat(data.get(i).getClose());
                ma[i] = (float) ((double) sum / n);
                preSum1 =
                        Float.parseFloat(data.get(i - n + 1).getClose());
            }
            for (int i = n - 1; i < data.size(); i++) {
                // sum is reused from the average step and must restart at zero for each window.
                sum = 0;
                // md is the mean absolute deviation of the window's typical prices from ma[i].
                for (int j = i - n + 1; j <= i; j++) {
                    sum += Math.abs((Double.parseDouble(data.get(j).getHigh())
                            + Double.parseDouble(data.get(j).getLow())
                            + Double.parseDouble(data.get(j).getClose())) / 3
                            - ma[i]);
                }
                md = sum / n;
                // A zero deviation would divide by zero, so the previous value carries over; at
                // the first window that value is 0.
                if (sum == 0) {
                    cci[i] = cci[i - 1];
                } else {
                    float tp = (float) (Double.parseDouble(data.get(i).getHigh())
                            + Double.parseDouble(data.get(i).getLow())
                            + Double.parseDouble(data.get(i).getClose())) / 3.0F;
                    // Divides by 0.015 after taking the ratio; for tp 12, ma 10 and md 1 this
                    // gives 2 / 0.015, about 133.3.
                    cci[i] = (float) (((tp - ma[i]) / md) / 0.015);
                }
            }
            float[] m_cci = new float[data.size()];
            for (int i = cci.length - 1; i >= 0; i--) {
                m_cci[data.size() - 1 - i] = cci[i];
            }
            return m_cci;
        }

        return null;
    }


    public void setKlineValues_cci(int seek1_cci,int isShoudong_cci) {
        this.seek1_cci = seek1_cci;
        this.isShoudong_cci = isShoudong_cci;
    }
}
