/*
 * Computes stochastic K, D and J lines from K-line bars using three periods read from the
 * "zhibiao_Set" preferences (shezhi_kdj_1, default 9, for the window; shezhi_kdj_2 and
 * shezhi_kdj_3, default 3, for smoothing K and D) before the constructor calls
 * CalculateValues_kdj. That method walks the bars from the last index down to the first: it seeds
 * K, D and J from the last window, smooths each earlier bar from there, then reverses the results
 * so Ks, Ds and Js line up with the input indexes. The seek fields are only stored.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calsalix.hrwealththrough.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ(随机指标)
 */
public class KDJEntity {
    // K线数据
    List<KCharEntity> m_OHLCData;
    private ArrayList<Double> Ks;
    private ArrayList<Double> Ds;
    private ArrayList<Double> Js;
    private int seek1_kdj;
    private int seek2_kdj;
    private int seek3_kdj;
    //设置放set中的
    private int baocun_kdj;
    private int baocun_kdj_2;
    private int baocun_kdj_3;

    private int isShoudong_kdj;

    /**
     * 计算K,D,J
     */
    public void CalculateValues_kdj(List<KCharEntity> data) {
        if (data != null && data.size() > 0) {
            Ks = new ArrayList<Double>();
            Ds = new ArrayList<Double>();
            Js = new ArrayList<Double>();
            ArrayList<Double> k2 = new ArrayList<Double>();
            ArrayList<Double> d2 = new ArrayList<Double>();
            ArrayList<Double> j2 = new ArrayList<Double>();
            double k = 0; // 要计算的值
            double d = 0; // 要计算的值
            double j = 0; // 要计算的值

            // 暂存最高价与最低价
            double nHighest = 0;
            double nLowest = 0;
            double nRSV = 0;

            // 开始计算 K,D
            KCharEntity oHLCEntity = data.get(data.size() - 1);

            nHighest = Double.parseDouble(oHLCEntity.getHigh());
            nLowest = Double.parseDouble(oHLCEntity.getLow());

            // 算 K 与 D 值 ---------
            for (int i = data.size() - 1; i >= (data.size() - baocun_kdj) && i >= 0; i--) {
                if (i < data.size() - 1) {
                    oHLCEntity = data.get(i);
                    if (!(nHighest > Double.parseDouble(oHLCEntity.getHigh()))) {
                        nHighest = Double.parseDouble(oHLCEntity.getHigh());
                    }
                    if (!(nLowest < Double.parseDouble(oHLCEntity.getLow()))) {
                        nLowest = Double.parseDouble(oHLCEntity.getLow());
                    }
                }

                if (nHighest != nLowest) {
                    nRSV = ((Double.parseDouble(oHLCEntity.getClose()) - nLowest) / (nHighest - nLowest))
                            * 100;
                }
                // With K equal to D, J = 3K - 2D also equals K; for high 12, low 8 and close 11
                // all three start at 75. With fewer bars than the period this branch never runs
                // and every value stays 0.
                if (i == data.size() - baocun_kdj) {
                    k = nRSV;
                    d = k;
                }
                j = 3 * k - 2 * d;
            }
            // 首个周期内各点都取该周期算出的初值
            for (int i = data.size() - 1; i >= data.size() - baocun_kdj && i >= 0; i--) {
                k2.add(k);
                d2.add(d);
                j2.add(j);
            }
            // RSV takes the highest high and lowest low of the baocun_kdj bars ending at each bar.
            for (int i = data.size() - baocun_kdj - 1; i >= 0; i--) {

                oHLCEntity = data.get(i);
                nHighest = Double.parseDouble(oHLCEntity.getHigh());
                nLowest = Double.parseDouble(oHLCEntity.getLow());
                for (int n = i + 1; n < i + baocun_kdj; n++) {
                    if (!(nHighest > Double.parseDouble(data.get(n).getHigh())))
                        nHighest = Double.parseDouble(data.get(n).getHigh());
                    if (!(nLowest < Double.parseDouble(data.get(n).getLow())))
                        nLowest = Double.parseDouble(data.get(n).getLow());
                }

                // When the window is flat, nRSV keeps its previous value instead of dividing by
                // zero.
                if (nHighest != nLowest) {
                    nRSV = ((Double.parseDouble(oHLCEntity.getClose()) - nLowest) / (nHighest - nLowest))
                            * 100;
                }
                // Each step moves K by 1/baocun_kdj_2 of its gap to RSV and D likewise toward K;
                // with 3, K 60 and RSV 90 give K 70, then D 60 becomes about 63.3 and J about
                // 83.3.
                k = (((baocun_kdj_2 - 1) * (k)) / baocun_kdj_2) + (nRSV / baocun_kdj_2);
                d = (((baocun_kdj_3 - 1) * (d)) / baocun_kdj_3) + (k / baocun_kdj_3);
                j = 3 * k - 2 * d;
                k2.add(k);
                d2.add(d);
                j2.add(j);
            }
            // k2 was filled from the last bar backward, so reading it in reverse puts the value
            // for data index 0 first.
            for (int i = k2.size() - 1; i >= 0; i--) {
                Ks.add(k2.get(i));
                Ds.add(d2.get(i));
                Js.add(j2.get(i));
            }

            // When called from the constructor this logs 0, since setKlineValues_kdj can only run
            // once the object exists.
            Log.i("Test", "===-=-=自动" + isShoudong_kdj);
        }
    }

    public KDJEntity(List<KCharEntity> mData) {
        //设置放set中的
        SharedPreferences preferences = App.getAppContext()
                .getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
        baocun_kdj = preferences.getInt("shezhi_kdj_1", 9);
        baocun_kdj_2 = preferences.getInt("shezhi_kdj_2", 3);
        baocun_kdj_3 = preferences.getInt("shezhi_kdj_3", 3);
        CalculateValues_kdj(mData);
    }


    /**
     * Returns the stored list itself; it is null when the bars given to the calculation were null
     * or empty.
     */
    public ArrayList<Double> getK() {
        return Ks;
    }

    public ArrayList<Double> getD() {
        return Ds;
    }

    public ArrayList<Double> getJ() {
        return Js;
    }

    public void setKlineValues_kdj(int seek1_kdj, int seek2_kdj, int seek3_kdj, int isShoudong_kdj) {
        this.seek1_kdj = seek1_kdj;
        this.seek2_kdj = seek2_kdj;
        this.seek3_kdj = seek3_kdj;
        this.isShoudong_kdj = isShoudong_kdj;
    }
}
