/*
 * Holds one integer result, exposed as code but stored in res.
 */
package com.calsalix.hrwealththrough.entity.my;

/**
 * 描述：意见反馈
 */
public class Opinion {
    public int getCode() {
        return res;
    }

    public void setCode(int res) {
        this.res = res;
    }

    private int res;
}
