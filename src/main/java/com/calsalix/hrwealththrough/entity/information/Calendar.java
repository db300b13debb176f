/*
 * Carries one economic-calendar entry as fifteen String fields, each exposed by a plain getter and
 * setter with no checks, conversion or defaults, so unset fields read as null. Country, currency,
 * keyword and importance data sit beside the before, predicted, actual and change figures, and all
 * of them are kept as text. Because the class is named Calendar, it is what code in this package
 * gets for that simple name unless that code imports java.util.Calendar with a single-type import.
 */
package com.calsalix.hrwealththrough.entity.information;

public class Calendar {
    /**
     * The ID is text, so two entries match only through equals, not by numeric comparison.
     */
    private String Finance_ID;
    /**
     * Time is stored as given, and nothing here parses it or applies a time zone, so any sorting
     * on it compares text unless the caller parses it first.
     */
    private String Finance_Time;
    private String Country_ID;
    private String Country_Name;
    private String Country_Code;
    private String Finance_Title;
    private String Finance_Content;
    private String Keyword_ID;
    /**
     * Importance is free text, and no range or allowed set of values is enforced.
     */
    private String Finance_Importance;
    /**
     * The before, prediction and result figures stay strings, so empty or non-numeric values pass
     * through unchanged, and any arithmetic on them needs the caller to parse them first.
     */
    private String Finance_Before;
    private String Finance_Prediction;
    private String Finance_Result;
    private String Finance_Change;
    private String Currency_Name;
    /**
     * Unlike the other fields, this name has no underscore, and its accessors getFinanceUrl and
     * setFinanceUrl follow that form.
     */
    private String FinanceUrl;

    public String getFinance_ID() {
        return Finance_ID;
    }

    public void setFinance_ID(String finance_ID) {
        Finance_ID = finance_ID;
    }

    public String getFinance_Time() {
        return Finance_Time;
    }

    public void setFinance_Time(String finance_Time) {
        Finance_Time = finance_Time;
    }

    public String getCountry_ID() {
        return Country_ID;
    }

    public void setCountry_ID(String country_ID) {
        Country_ID = country_ID;
    }

    public String getCountry_Name() {
        return Country_Name;
    }

    public void setCountry_Name(String country_Name) {
        Country_Name = country_Name;
    }

    public String getCountry_Code() {
        return Country_Code;
    }

    public void setCountry_Code(String country_Code) {
        Country_Code = country_Code;
    }

    public String getFinance_Title() {
        return Finance_Title;
    }

    public void setFinance_Title(String finance_Title) {
        Finance_Title = finance_Title;
    }

    public String getFinance_Content() {
        return Finance_Content;
    }

    public void setFinance_Content(String finance_Content) {
        Finance_Content = finance_Content;
    }

    public String getKeyword_ID() {
        return Keyword_ID;
    }

    public void setKeyword_ID(String keyword_ID) {
        Keyword_ID = keyword_ID;
    }

    public String getFinance_Importance() {
        return Finance_Importance;
    }

    public void setFinance_Importance(String finance_Importance) {
        Finance_Importance = finance_Importance;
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

    public String getFinance_Change() {
        return Finance_Change;
    }

    public void setFinance_Change(String finance_Change) {
        Finance_Change = finance_Change;
    }

    public String getCurrency_Name() {
        return Currency_Name;
    }

    public void setCurrency_Name(String currency_Name) {
        Currency_Name = currency_Name;
    }

    public String getFinanceUrl() {
        return FinanceUrl;
    }

    public void setFinanceUrl(String financeUrl) {
        FinanceUrl = financeUrl;
    }
}
