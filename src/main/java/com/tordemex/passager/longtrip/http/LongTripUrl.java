/*
 * Endpoint constants formed by appending path segments to HOST; LongTripHttp adds IDs and action
 * suffixes at call time.
 */
package com.tordemex.passager.longtrip.http;

public class LongTripUrl {

    public static final String HOST = "http://api2.ride-service.example/api/v2/";//主机地址


    public static final String URL_CITY_LIST = HOST + "city" + "/" + "list";
    public static final String URL_PIRCE=HOST+"longdriver"+"/"+"lineprice";
    public static final String URL_SUBMITORDER=HOST+"longdriver"+"/"+"reservation";
    /**
     * Pay, order-list and cancel share this base string; the list call uses it as is, while pay
     * and cancel append an id and action.
     */
    public static final String URL_ORDER_PAY=HOST+"longdriver";
    public static final String URL_ORDER_LIST=HOST+"longdriver";
    public static final String URL_ORDER_CANCEL=HOST+"longdriver";
    public static final String URL_RECOMMEND=HOST+"driver"+"/"+"invitation";

}
