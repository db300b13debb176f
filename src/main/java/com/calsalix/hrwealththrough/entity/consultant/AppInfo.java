/*
 * Holds details about an app install and the phone it runs on as six String fields, each read or
 * replaced directly through its own getter and setter. No value is checked or converted, so a
 * fresh instance has null in every field, and the first-install time keeps whatever text form the
 * caller gives it.
 */
package com.calsalix.hrwealththrough.entity.consultant;

public class AppInfo {
    //软件名字
    private String App_Name;
    //软件类型
    private String App_Type;
    //手机Number
    private String App_PhoneType;
    //手机系列号
    private String App_PhnoeSerNum;

    //手机型号
    private String App_PhoneModel;
    //软件首次安装时间
    private String App_FirstInstallTime;


    public String getApp_Name() {
        return App_Name;
    }

    public void setApp_Name(String app_Name) {
        App_Name = app_Name;
    }

    public String getApp_Type() {
        return App_Type;
    }

    public void setApp_Type(String app_Type) {
        App_Type = app_Type;
    }

    public String getApp_PhoneType() {
        return App_PhoneType;
    }

    public void setApp_PhoneType(String app_PhoneType) {
        App_PhoneType = app_PhoneType;
    }

    /**
     * The accessors keep the field's spelling App_PhnoeSerNum, so anything that matches on names
     * has to use it exactly as written.
     */
    public String getApp_PhnoeSerNum() {
        return App_PhnoeSerNum;
    }

    public void setApp_PhnoeSerNum(String app_PhnoeSerNum) {
        App_PhnoeSerNum = app_PhnoeSerNum;
    }

    public String getApp_PhoneModel() {
        return App_PhoneModel;
    }

    public void setApp_PhoneModel(String app_PhoneModel) {
        App_PhoneModel = app_PhoneModel;
    }

    public String getApp_FirstInstallTime() {
        return App_FirstInstallTime;
    }

    public void setApp_FirstInstallTime(String app_FirstInstallTime) {
        App_FirstInstallTime = app_FirstInstallTime;
    }
}
