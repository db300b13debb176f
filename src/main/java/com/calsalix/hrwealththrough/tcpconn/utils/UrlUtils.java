/*
 * Holds static connection settings: two quote host names, init-info URLs built from each host on
 * port 8010, a packet header string and fixed login credentials. Every field is public and static
 * but not final.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

/**
 * 服务器地址与登录配置
 */

public class UrlUtils {


    //上海
    public static String ISA = "quotes-sh.example";
    //扬州
    public static String ISA1 = "quotes-yz.example";

    //配置 socket文件接口--上海
    public static String INIT_CODETYPE_URL = "http://" + UrlUtils.ISA + ":8010/initinfo/stock/";
    //配置 socket文件接口--扬州
    public static String INIT_CODETYPE_URL1 = "http://" + UrlUtils.ISA1 + ":8010/initinfo/stock/";

    /********************
     * 与服务器之间的登陆账号和密码（固定的）
     *************************/

    public static String PACKAGE_HERAD = "ZJHR";//数据头

    public static String LOGIN_NAME = "app_user";

    public static String LOGIN_PWD = "YOUR_PASSWORD";


}
