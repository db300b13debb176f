/*
 * Holds one item of a flash-news feed, where a single shape serves two sources: plain news items
 * and finance-scene items, plus the classification fields a news center page shows. Every field,
 * counts and ranks included, is a String with a direct getter and setter, so nothing is parsed and
 * unset fields stay null. Nothing enforces which group of fields is filled, so a reader has to
 * pick the group by the Type value rather than assume the other fields are present.
 */
package com.calsalix.hrwealththrough.entity.information;

public class FlashList {
    //公共字段
    private String ID;
    /**
     * The update time is kept as text, and no format is assumed or checked.
     */
    private String UpdateTime;

    //新闻服务中新闻内容返回字段
    private String News_Content;
    private String News_ImageUrl;
    /**
     * Importance is a string here, whereas Important_News in this package stores the field of the
     * same name as an int.
     */
    private String News_Important;
    private String News_ReferUrl;
    private String News_VideoUrl;

    //财经场景服务中新闻内容返回字段
    private String News_Effect;
    private String Finance_Name;
    private String Finance_Before;
    private String Finance_Prediction;
    private String Finance_Result;
    /**
     * Finance_Effect is a separate field from News_Effect, so setting one leaves the other
     * untouched.
     */
    private String Finance_Effect;
    private String Finance_Time;
    private String Finance_Country;
    /**
     * The rank is text, so ordering by it compares characters, not numbers: "10" sorts before "9".
     */
    private String Finance_Rank;

    //新闻中心需要的字段
    private String Type;//执行哪个服务的接口标识
    private String ClassName;//分类名称
    private String Icon;//分类标签
    /**
     * The reading count is a string, so incrementing it means parsing it first.
     */
    private String Reading;//阅读量

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getNews_Content() {
        return News_Content;
    }

    public void setNews_Content(String news_Content) {
        News_Content = news_Content;
    }

    public String getNews_ImageUrl() {
        return News_ImageUrl;
    }

    public void setNews_ImageUrl(String news_ImageUrl) {
        News_ImageUrl = news_ImageUrl;
    }

    public String getNews_Important() {
        return News_Important;
    }

    public void setNews_Important(String news_Important) {
        News_Important = news_Important;
    }

    public String getNews_ReferUrl() {
        return News_ReferUrl;
    }

    public void setNews_ReferUrl(String news_ReferUrl) {
        News_ReferUrl = news_ReferUrl;
    }

    public String getNews_VideoUrl() {
        return News_VideoUrl;
    }

    public void setNews_VideoUrl(String news_VideoUrl) {
        News_VideoUrl = news_VideoUrl;
    }

    public String getNews_Effect() {
        return News_Effect;
    }

    public void setNews_Effect(String news_Effect) {
        News_Effect = news_Effect;
    }

    public String getFinance_Name() {
        return Finance_Name;
    }

    public void setFinance_Name(String finance_Name) {
        Finance_Name = finance_Name;
    }

    public String getFinance_Before() {
        return Finance_Before;
    }

    public void setFinance_Before(String finance_Before) {
        Finance_Before = finance_Before;
    }

    public String getFinance_Prediction() {
        return Finance_Prediction;
    }

    public void setFinance_Prediction(String finance_Prediction) {
        Finance_Prediction = finance_Prediction;
    }

    public String getFinance_Result() {
        return Finance_Result;
    }

    public void setFinance_Result(String finance_Result) {
        Finance_Result = finance_Result;
    }

    public String getFinance_Effect() {
        return Finance_Effect;
    }

    public void setFinance_Effect(String finance_Effect) {
        Finance_Effect = finance_Effect;
    }

    public String getFinance_Time() {
        return Finance_Time;
    }

    public void setFinance_Time(String finance_Time) {
        Finance_Time = finance_Time;
    }

    public String getFinance_Country() {
        return Finance_Country;
    }

    public void setFinance_Country(String finance_Country) {
        Finance_Country = finance_Country;
    }

    public String getFinance_Rank() {
        return Finance_Rank;
    }

    public void setFinance_Rank(String finance_Rank) {
        Finance_Rank = finance_Rank;
    }

    public String getType() {
        return Type;
    }

    /**
     * Type is stored as free text with no check against a known set of values, so an unrecognised
     * or null value is accepted.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getReading() {
        return Reading;
    }

    public void setReading(String reading) {
        Reading = reading;
    }
}
