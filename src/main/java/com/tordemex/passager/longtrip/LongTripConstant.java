/*
 * Shared constants for long-trip screens: broadcast action strings for WeChat pay success, pay
 * cancel and order refresh, and integer order status codes.
 */
package com.tordemex.passager.longtrip;

/**
 * Package com.tordemex.passager.longtrip;
 */
public class LongTripConstant {


    /**
     * Broadcasts match on the exact action string, so senders and receivers must both use these
     * constants rather than retyping the text.
     */
    public static final String BROADCAST_WECHAT_PAY = "brpadcast_wechat_pay";// 微信成功广播
    public static final String BROADCAST_WECHAT_CANCEL_PAY = "brpadcast_wechat_cancel_pay";
    public static final String BROADCAST_REFRESH_ORDER = "brpadcast_refresh_order";// 更新界面广播

    /**
     * 状态值
     * 10:未支付（已加座）
     * 20:未开始
     * 30:行程中
     * 40:已完成
     * 50:已分配
     * 90:已取消
     */
    public static final int ORDER_NO_PAY = 10;
    public static final int ORDER_NO_START = 20;
    public static final int ORDER_ON_ROAD = 30;
    public static final int ORDER_COMPLETE = 40;
    public static final int ORDER_FENPEI = 50;
    public static final int ORDER_CANCEL = 90;
}
