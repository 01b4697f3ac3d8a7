/*
 * Holds the endpoint addresses for the official-account HTTP calls, each built by appending a path
 * to one base host string.
 */
package com.tordemex.passager.official.http;

public class OfficialUrl {
    /**
     * The base can be replaced through the official.host system property; every URL below is built
     * from it once, when the class is initialized, so changing the property later has no effect.
     */
    public static final String HOST = System.getProperty("official.host", "http://203.0.113.10:8080/Carweb/");

    /**
     * 企业登录
     */
    public static final String URL_LOGIN = HOST + "/user/login";

    /**
     * 账户列表
     */
    public static final String URL_ACCOUNT_LIST = HOST + "/user/getalluser";

    /**
     * 账户资料
     */
    public static final String URL_ACCOUNT_INFO = HOST + "/user/getsystem";


    /**
     * 企业车列表
     */
    public static final String URL_CAR_LIST = HOST + "/car/getallcar";


    /**
     * 账户司机列表
     */
    public static final String URL_DRIVER_LIST = HOST + "/driver/getalldriver";


    /**
     * 即时用车价格
     */
    public static final String URL_GET_PRICE = HOST + "order/getallmoney";

    /**
     * 账户下单
     */
    public static final String URL_ADD_ORDER = HOST + "order/add";


    /**
     * 对已生成订单 ，付款接口（最后提交付款）
     */
    public static final String URL_PAY = HOST + "order/Submit";


    /**
     * 账户订单列表
     */
    public static final String URL_ORDER_LIST = HOST + "order/getallorder";


    /**
     * 路线
     */
    public static final String URL_LINE_LIST = HOST + "Route/getallroute";
}
