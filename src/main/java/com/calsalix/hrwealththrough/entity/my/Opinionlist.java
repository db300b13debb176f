/*
 * Holds one feedback entry: its content and time, both as text, with plain getters and setters.
 */
package com.calsalix.hrwealththrough.entity.my;

/**
 * 描述：意见反馈列表的一条
 */
public class Opinionlist {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
