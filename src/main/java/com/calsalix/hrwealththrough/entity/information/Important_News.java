/*
 * Holds one item of an important-news feed, combining news fields, finance-scene fields and
 * display fields such as icon, class name, reading count and tag. FlashList in this package
 * carries many of the same names as Strings, but here the ID, top flag, type, news importance and
 * finance rank are ints, so each of them is 0 when never set. Every other field is a String that
 * starts as null, and all accessors store and return values with no checks.
 */
package com.calsalix.hrwealththrough.entity.information;

public class Important_News {
    /**
     * An int ID cannot be null, so an entry never given an ID reads as 0, which cannot be told
     * apart from a real ID of 0.
     */
    private int ID;
    private String Icon;
    private String UpdateTime;
    /**
     * IsTop is an int with no 0/1 restriction. Any value can be stored, so code that tests it must
     * decide how other non-zero values count.
     */
    private int IsTop;
    /**
     * Type is numeric here, while FlashList's Type is a String. Copying one into the other needs
     * Integer.parseInt, which throws NumberFormatException on blank or non-numeric text.
     */
    private int Type;

    private int News_Important;
    private String News_VideoUrl;
    private String News_ImageUrl;
    private String News_ReferUrl;
    private String News_Content;
    private String ClassName;
    /**
     * Reading stays a String even though the neighbouring flags are ints, so the count here is
     * never parsed.
     */
    private String Reading;

    private String News_Effect;
    private String Finance_Name;
    private String Finance_Before;
    private String Finance_Prediction;
    private String Finance_Result;
    private String Finance_Effect;
    private String Finance_Time;
    private String Finance_Country;
    /**
     * As an int, the rank sorts numerically, so 9 comes before 10, unlike the string rank in
     * FlashList.
     */
    private int Finance_Rank;

    /**
     * These accessors come before the Tag field's declaration. Java allows methods to refer to a
     * field that is declared later in the class body.
     */
    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    private String Tag;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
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

    public int getNews_Important() {
        return News_Important;
    }

    public void setNews_Important(int news_Important) {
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

    public int getFinance_Rank() {
        return Finance_Rank;
    }

    public void setFinance_Rank(int finance_Rank) {
        Finance_Rank = finance_Rank;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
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
