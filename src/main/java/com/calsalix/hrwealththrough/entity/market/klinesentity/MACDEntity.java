/*
 * Computes the MACD indicator series for a list of K-line bars whose newest bar is at index 0. The
 * constructor reads the three periods from the "zhibiao_Set" preferences through App's global
 * Context and calculates at once. The results are three parallel lists, index-aligned with the
 * input bars, read through the getters.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsalix.hrwealththrough.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD(指数平滑异同移动平均线)
 */
public class MACDEntity {
    /**
     * Null until CalculateValues has run on a non-empty list; the same holds for DEAs and MACDs.
     */
    private List<Double> DIFs;
    private List<Double> DEAs;
    private List<Double> MACDs;
    //设置放set中的：短期EMA、DEA、长期EMA的周期（设置框与引导页都按12、9、26存）
    private int baocun_macd_1;
    private int baocun_macd_2;
    private int baocun_macd_3;

    /**
     * Requires App.onCreate to have run, since the preferences come from App.getAppContext().
     */
    public MACDEntity(List<KCharEntity> mData) {
        SharedPreferences preferences = App.getAppContext()
                .getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
        baocun_macd_1 = preferences.getInt("shezhi_macd_1", 12);
        baocun_macd_2 = preferences.getInt("shezhi_macd_2", 9);
        baocun_macd_3 = preferences.getInt("shezhi_macd_3", 26);
        // A null or empty list leaves all three result lists null.
        CalculateValues(mData);
    }

    /**
     * 计算DIF、DEA、MACD。数据最新的在前，结果与之一一对应；从最早的一根算起，EMA以第一根的收盘价为初值
     */
    public void CalculateValues(List<KCharEntity> data) {
        if (data != null && data.size() > 0) {
            int size = data.size();
            double[] dif = new double[size];
            double[] dea = new double[size];
            double emaShort = 0;
            double emaLong = 0;
            // Walks from the oldest bar (last index) to the newest, because each EMA depends on
            // the one before it in time.
            for (int i = size - 1; i >= 0; i--) {
                double close = Double.parseDouble(data.get(i).getClose());
                // Oldest bar: both EMAs start at its close, so its DIF is 0 and its DEA is fixed
                // at 0.
                if (i == size - 1) {
                    emaShort = close;
                    emaLong = close;
                    dea[i] = 0;
                } else {
                    // EMA(N) = 前一日EMA * (N-1)/(N+1) + 今日收盘 * 2/(N+1)
                    emaShort = (emaShort * (baocun_macd_1 - 1) + close * 2) / (baocun_macd_1 + 1);
                    // With periods 12 and 26, an oldest close of 10 and a next close of 11 give
                    // 132/13 ≈ 10.154 and 272/27 ≈ 10.074, so DIF ≈ 0.080.
                    emaLong = (emaLong * (baocun_macd_3 - 1) + close * 2) / (baocun_macd_3 + 1);
                }
                dif[i] = emaShort - emaLong;
                if (i < size - 1) {
                    // DEA smooths DIF with the second period; with 9 and the example above it is
                    // (0·8 + 0.160)/10 ≈ 0.016.
                    dea[i] = (dea[i + 1] * (baocun_macd_2 - 1) + dif[i] * 2) / (baocun_macd_2 + 1);
                }
            }
            // New lists are made on every run, so lists fetched earlier from the getters keep the
            // old values.
            DIFs = new ArrayList<Double>();
            DEAs = new ArrayList<Double>();
            MACDs = new ArrayList<Double>();
            for (int i = 0; i < size; i++) {
                DIFs.add(dif[i]);
                DEAs.add(dea[i]);
                // The bar value is twice DIF minus DEA; the example gives (0.080 − 0.016)·2 ≈
                // 0.128.
                MACDs.add((dif[i] - dea[i]) * 2);
            }
        }
    }

    public List<Double> getDIF() {
        return DIFs;
    }

    public List<Double> getDEA() {
        return DEAs;
    }

    public List<Double> getMACD() {
        return MACDs;
    }

    /**
     * 换用新的周期，下次CalculateValues时生效
     */
    public void setKlineValues_macd(int seek1_macd, int seek2_macd, int seek3_macd, int isShoudong_macd) {
        // Only the fields change; the stored result lists stay as they are until CalculateValues
        // is called again.
        this.baocun_macd_1 = seek1_macd;
        this.baocun_macd_2 = seek2_macd;
        this.baocun_macd_3 = seek3_macd;
    }
}
