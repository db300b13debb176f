/*
 * Builds a bias series, the percent gap between each close and the moving average of closes over a
 * period, from a list of K-line bars. The period comes from the "zhibiao_Set" preferences under
 * "shezhi_bias" (default 6) in a field initializer, so it is set before the constructor runs
 * CalculateValues_bias. That method reverses the bars, GetBIAS averages and converts them and
 * reverses the result back, and the non-zero values are copied into Bias6. The seek and isShoudong
 * fields are only stored; no calculation reads them.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import android.content.Context;

import com.calsalix.hrwealththrough.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 乖离率
 */
public class BIASEntity {

    List<KCharEntity> m_OHLCData;
    private int seek1_bias;
    private int isShoudong_bias;
    private int index = 0;
    //设置放set中的
    private int baocun_bias = App.getAppContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE)
            .getInt("shezhi_bias", 6);
    private KCharEntity oHLCEntity;

    public int getSeek1_bias() {
        return seek1_bias;
    }

    public void setSeek1_bias(int seek1_bias) {
        this.seek1_bias = seek1_bias;
    }

    public int getIsShoudong_bias() {
        return isShoudong_bias;
    }

    public void setIsShoudong_bias(int isShoudong_bias) {
        this.isShoudong_bias = isShoudong_bias;
    }

    private float Bias6[];

    public float[] getBias6() {
        return Bias6;
    }

    public void setBias6(float[] bias6) {
        this.Bias6 = bias6;
    }


    public BIASEntity(List<KCharEntity> mData) {
        CalculateValues_bias(mData);
    }

    public void CalculateValues_bias(List<KCharEntity> mData) {
        if (mData != null && mData.size() > 0) {
            m_OHLCData = new ArrayList<>();
            for (int i = mData.size() - 1; i >= 0; i--) {
                KCharEntity oHLCEntity = mData.get(i);
                m_OHLCData.add(oHLCEntity);
            }
            float[] bias = GetBIAS(m_OHLCData, baocun_bias);
            if (bias != null && bias.length > 0) {
                index = 0;
                for (int i = 0; i < bias.length; i++) {
                    if (bias[i] == 0) {
                        index++;
                    }
                }
                // Every entry exactly zero is dropped, both the unfilled slots before a full
                // period and a real zero gap, so Bias6 can be shorter than the bars and its
                // indexes need not match theirs; with fewer bars than the period every entry is
                // zero and Bias6 is empty.
                Bias6 = new float[m_OHLCData.size() - index];
                index = 0;
                for (int i = 0; i < bias.length; i++) {
                    if (bias[i] != 0) {
                        Bias6[index] = bias[i];
                        index++;
                    }
                }
            }
        }
    }


    private void AverageClose(List<KCharEntity> data, int iParam, float[] avr) {
        int N = iParam;
        // Returns without writing, so avr keeps its zeros, when data is empty or the period is
        // outside 1 to the bar count.
        if (data == null || data.size() <= 0 || N > data.size() || N < 1) {
            return;
        }
        double preSum2 = 0;
        float preSum1 = 0;
        for (int i = 0; i < (N - 1); i++) {
            preSum2 +=
                    Double.parseDouble(data.get(i).getClose());
        }
        for (int i = N - 1; i < data.size(); i++) {

            // preSum1 holds the oldest close of the previous window, so each average costs one
            // subtraction and one addition; for N=3 and closes 1, 2, 3, 4 the sums are 6 then 9
            // and the averages 2 then 3.
            preSum2 -= preSum1;
            preSum2 +=
                    Double.parseDouble(data.get(i).getClose());
            avr[i] = (float) (preSum2 / N);
            preSum1 = Float.parseFloat(data.get(i - N + 1).getClose());
        }
    }

    private float[] GetBIAS(List<KCharEntity> data, int n) {
        float[] bias = new float[data.size()];
        AverageClose(data, n, bias);
        for (int i = n - 1; i < data.size(); i++) {
            // A zero average would divide by zero, so the previous bias is reused; otherwise a
            // close of 11 against an average of 10 gives 10.
            if (bias[i] == 0) {
                bias[i] = bias[i - 1];
            } else {
                bias[i] = ((float) Float.parseFloat(data.get(i).getClose()) - (float) bias[i])
                        / (float) bias[i] * 100;
            }
        }
        float[] m_bias = new float[data.size()];
        for (int i = m_bias.length - 1; i >= 0; i--) {
            m_bias[data.size() - 1 - i] = bias[i];
        }
        return m_bias;
    }

    public void setKlineValues_bias(int seek1_bias, int isShoudong_bias) {
        this.seek1_bias = seek1_bias;
        this.isShoudong_bias = isShoudong_bias;
    }
}
