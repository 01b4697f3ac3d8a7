/*
 * Holds every endpoint the app calls as string constants built from one of two hosts and a version
 * prefix. Request classes use them directly or append a query or path segment, so the trailing "?"
 * on some constants matters: callers add "name=value" pairs straight after it. Several names
 * resolve to the same string, such as GET_DRIVER_INFO and CANCEL_ORDER, or FILE_UPLOAD and
 * POST_UPLOAD_AVATER, so changing one of them does not change the other.
 */
package com.tordemex.passager.service.http;

/**
 * Only its static fields are used, and each is a constant expression, so Java inlines the value
 * into calling classes at compile time and they must be recompiled when it changes.
 */
public class HttpUrl {

	/**
	 * Most endpoints use the first host, while the heartbeat and nearby-driver lookups use the
	 * second, so the two can be moved independently.
	 */
	private static final String HOST_ONE = "http://api2.ridehail.example";
	private static final String HOST_TWO = "http://heart.ridehail.example";
	/**
	 * Version prefixes carry leading and trailing slashes, so paths are appended without a
	 * separator.
	 */
	private static final String VERSIONCODE = "/api/v2/";
	private static final String VERSIONCODE_New = "/api/v2_1/";

	/** 登录 */
	public static final String LOGIN = HOST_ONE + VERSIONCODE + "authentication";

	/** 获取司机位置 */
	public static final String GET_HEART_BEAT = HOST_TWO + VERSIONCODE + "heartbeat/passenger";

	/** 版本号检查 */
	public static final String UPDATE_VERSION_CODE = HOST_ONE + VERSIONCODE + "versions?";

	/** 获取城市列表 */
	public static final String GET_CITY_CODE = HOST_ONE + VERSIONCODE + "city";

	/** 获取司机信息 */
	public static final String GET_DRIVER_INFO = HOST_ONE + VERSIONCODE + "order";

	/**
	 * Same order path under the newer version prefix, which COUPON also uses.
	 */
	public static final String GET_DRIVER_INFO_New = HOST_ONE + VERSIONCODE_New + "order";

	/** 行情预估价格 */
	public static final String GET_EVALUATE_PRICE = HOST_ONE + VERSIONCODE + "price/evaluate";
	/** 发单 */
	public static final String SEND_ORDER = HOST_ONE + VERSIONCODE + "order/reservation";

	/** 支付宝 ，微信 支付 调用 服务端支付API */
	public static final String PAY_MONEY = HOST_ONE + VERSIONCODE + "pay/order";

	/** 取消行程 */
	public static final String CANCEL_ORDER = HOST_ONE + VERSIONCODE + "order";

	/** 取消预约行程 */
	public static final String CANCEL_RESERVATION_WITH_NO_ORDER = HOST_ONE + VERSIONCODE + "/reservation/";

	/** 获取服务端维护的优惠券 */
	public static final String COUPON = HOST_ONE + VERSIONCODE_New + "coupon/list/order";

	/** 获取用户所有优惠券 */
	public static final String COUPON_ALL = HOST_ONE + VERSIONCODE + "coupon/list?query=1";

	/** 获取优惠券 */
	public static final String COUPON_PRICE = HOST_ONE + VERSIONCODE + "price/coupon?";

	/** 获取附近司机数 */
	public static final String GET_ROUND_DRIVER_COUNTS = HOST_TWO + VERSIONCODE + "driver/around";

	/** 司机评价 */
	public static final String DRIVER_REVIEW = HOST_ONE + VERSIONCODE + "driver/review";

	/**
	 * Shares the review path with DRIVER_REVIEW but ends in "?" so that reads can append query
	 * pairs.
	 */
	public static final String GET_EVALUATE = HOST_ONE + VERSIONCODE + "driver/review?";

	/** 图片上传（返回文件url） */
	public static final String FILE_UPLOAD = HOST_ONE + VERSIONCODE + "file/upload";

	/** 投诉 */
	public static final String COMPLAINT = HOST_ONE + VERSIONCODE + "complaint";

	/** 获取验证码 */
	public static final String GET_CODE = HOST_ONE + VERSIONCODE + "verificationcode";

	/** 设置用户信息（修改昵称，修改性别） */
	public static final String UPLOAD_PERSANEL_INFO = HOST_ONE + VERSIONCODE + "account/setting/field?";

	/** 获取用户信息 */
	public static final String GET_PERSANEL_INFO = HOST_ONE + VERSIONCODE + "account/setting/info";

	/** 上传头像 */
	public static final String POST_UPLOAD_AVATER = HOST_ONE + VERSIONCODE + "file/upload";

	/** 修改头像 */
	public static final String POST_UPLOAD_AVATER_SETTING = HOST_ONE + VERSIONCODE + "account/setting/field?fieldName=avatar";

	/** 修改 常用地址 */
	public static final String UPLOAD_COMMON_ADDRESS = HOST_ONE + VERSIONCODE + "account/setting/position?";
	/** 充值 */
	public static final String WALLET = HOST_ONE + VERSIONCODE + "account/wallet";

	/** FAPIAO LIEBIO getinvoicelist */
	public static final String INVOICE_LIST = HOST_ONE + VERSIONCODE + "order/list?Type=5&page=1&itemsperpage=1000";

	/** HUIQU FAPIAOLIEBIO post */
	public static final String INVOICE_HISTORY = HOST_ONE + VERSIONCODE + "order/receipt/list";
	/** SHENGQING FAPIAO post */
	public static final String INVOICE_DEATILED = HOST_ONE + VERSIONCODE + "order/receipt";

	/** 司机招聘页面 */
	public static final String DRIVER_TO_JOIN = "http://page.ridehail.example/Driver/Joins?isApp=1";

	/** 分享 */
	public static final String SHARE = HOST_ONE + VERSIONCODE + "coupon/CommonShare";
	
	/**
	 * Ends in "?" because EvaluateHttp appends either driverType and cityID or OrderID directly.
	 */
	public static final String COUPON_SHARE = HOST_ONE + VERSIONCODE + "coupon/newshare?";

	/** 获取广告图片 */
	public static final String GET_IMAGE_LIST = HOST_ONE + VERSIONCODE + "advert/image";
	/** 支付成功后，根据orderItemID */
	public static final String GET_SHARE_RESULT = HOST_ONE + VERSIONCODE + "coupon/shared";

}
