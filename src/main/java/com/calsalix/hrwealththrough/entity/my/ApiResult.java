/*
 * Holds the outcome of an API call as an int state and a description text; no meaning of state
 * values is defined here.
 */
package com.calsalix.hrwealththrough.entity.my;

/**
 * 描述：接口返回的操作结果
 */
public class ApiResult {
    private int state;
    private String descr;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
