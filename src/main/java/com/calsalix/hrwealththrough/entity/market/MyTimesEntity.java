/*
 * Carries one point of a time-based price chart: a date string with open, max, min and close
 * prices and a total, all boxed Doubles, so any of them can be null. It does no calculation;
 * values go in through the six-argument constructor or the setters and come out through the
 * getters unchanged.
 */
package com.calsalix.hrwealththrough.entity.market;

/**
 * 成交分布时间分时图的实体
 */
public class MyTimesEntity {
    private String m_lDate;
    private Double m_lOpenPrice;
    private Double m_lMaxPrice;
    private Double m_lMinPrice;
    private Double m_lClosePrice;
    private Double m_lTotal;


    public String getM_lDate() {
        return m_lDate;
    }

    public void setM_lDate(String m_lDate) {
        this.m_lDate = m_lDate;
    }

    public Double getM_lOpenPrice() {
        return m_lOpenPrice;
    }

    public void setM_lOpenPrice(Double m_lOpenPrice) {
        this.m_lOpenPrice = m_lOpenPrice;
    }

    public Double getM_lMaxPrice() {
        return m_lMaxPrice;
    }

    public void setM_lMaxPrice(Double m_lMaxPrice) {
        this.m_lMaxPrice = m_lMaxPrice;
    }

    public Double getM_lMinPrice() {
        return m_lMinPrice;
    }

    public void setM_lMinPrice(Double m_lMinPrice) {
        this.m_lMinPrice = m_lMinPrice;
    }

    public Double getM_lClosePrice() {
        return m_lClosePrice;
    }

    public void setM_lClosePrice(Double m_lClosePrice) {
        this.m_lClosePrice = m_lClosePrice;
    }

    public Double getM_lTotal() {
        return m_lTotal;
    }

    public void setM_lTotal(Double m_lTotal) {
        this.m_lTotal = m_lTotal;
    }

    /**
     * Arguments run date, open, max, min, close, total; the five numbers share one type, so
     * swapped arguments still compile.
     */
    public MyTimesEntity(String m_lDate, Double m_lOpenPrice, Double m_lMaxPrice, Double m_lMinPrice, Double m_lClosePrice, Double m_lTotal) {
        this.m_lDate = m_lDate;
        this.m_lOpenPrice = m_lOpenPrice;
        this.m_lMaxPrice = m_lMaxPrice;
        this.m_lMinPrice = m_lMinPrice;
        this.m_lClosePrice = m_lClosePrice;
        this.m_lTotal = m_lTotal;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public MyTimesEntity() {
    }

}
