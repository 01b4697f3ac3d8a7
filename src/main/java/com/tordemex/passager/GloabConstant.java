/*
 * Holds the app's shared constants and one piece of mutable global state. Most members are
 * compile-time values: storage path, broadcast action names, push-message keys, numeric codes for
 * order status, service type, car type and order type, and web page addresses. Other classes read
 * these directly. The mutable state is the logged-in user, created empty on first access and
 * replaceable through its setter, plus two public boolean switches that any class can change at
 * run time.
 */
package com.tordemex.passager;

import android.os.Environment;

import com.tordemex.passager.moudel.UserBeanInfo;

public class GloabConstant {
	/**
	 * Built once, when the class is first loaded, from the external storage root. Unlike the other
	 * strings it is not a compile-time constant.
	 */
	public static final String CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ridehail/";

	/**
	 * Pair of flag values that tell whether an update is required (1) or not (0).
	 */
	public static final int UPDATE_NECESSARY = 1;// 需要更新
	public static final int UPDATE_UNNECESSARY = 0;// 不需要更新
	public static final String SERVER_AUTHO = "http://page.ridehail.example/auth/externalLogin?";
	public static final String SERVER_ADDR = "http://page.ridehail.example/";// 公众号服务器地址
	/**
	 * Intent action strings for broadcasts: the session has expired, a new order push arrived, or
	 * the account was logged in on another device.
	 */
	public static final String NONE_AUTHEN_ACCESS_ACTION = "com.rulai.broadcast.none.authentication.access";// 用户身份已失效，请重新登录
	public static final String PUSH_NOTICE_ORDER_ACTION = "com.rulai.broadcast.push.notice.order";// 接收到新订单广播
	public static final String PUSH_NOTICE_LOGIN_ACTION = "com.rulai.broadcast.push.notice.login";// 其他设备登陆

	/**
	 * Keys and message-type strings for push payloads; each type value is identical to its own
	 * constant name except RULAI_ORDER_CREATE, whose value is ORDER_CREATE.
	 */
	public final static String KEY_EXTRAS = "EXTRAS";
	public final static String MES_TYPE = "MESSAGE_TYPE";
	public final static String ORDER_DRIVER_ACCEPTED = "ORDER_DRIVER_ACCEPTED";
	public final static String ORDER_USER_CANCEL = "ORDER_USER_CANCEL";
	public final static String ORDER_START = "ORDER_START";
	public final static String ORDER_DISTRIBUTE = "ORDER_DISTRIBUTE";
	public final static String ORDER_SCRAMBLE_SUCCESSED = "ORDER_SCRAMBLE_SUCCESSED";
	public final static String ORDER_SCRAMBLE_FAILD = "ORDER_SCRAMBLE_FAILD";
	public final static String ORDER_SCRAMBLE_PER_SUCCESSED = "ORDER_SCRAMBLE_PER_SUCCESSED";
	public final static String ORDER_COMMAND_RESPONSE = "ORDER_COMMAND_RESPONSE";
	public final static String RULAI_ORDER_CREATE = "ORDER_CREATE";

	/**
	 * Two heartbeat kinds, 0 and 1, that tell an order-status heartbeat from a price heartbeat.
	 */
	public static final int RULAI_HEART_BEAT_ORDERSTATUS = 0;
	public static final int RULAI_HEART_BEAT_PRICE = 1;

	/**
	 * Order status codes rise in steps of ten from new (0) to end (80), with cancel at 90.
	 */
	public static final int RULAI_ORDER_STATUS_NEW = 0;// 新订单
	public static final int RULAI_ORDER_STATUS_DISTRIBUTING = 10;// 待分配
	public static final int RULAI_ORDER_STATUS_DRIVERACCEPTING = 20;// 加价抢单
	public static final int RULAI_ORDER_STATUS_DRIVERACCEPTED = 30;// 已接单
	public static final int RULAI_ORDER_STATUS_START = 40;// 开始
	public static final int RULAI_ORDER_STATUS_WAITPAY = 50;// 待支付
	public static final int RULAI_ORDER_STATUS_CONFIRM = 60;// 点评
	public static final int RULAI_ORDER_STATUS_END = 80;// 结束
	public static final int RULAI_ORDER_STATUS_CANCEL = 90;// 取消

	/**
	 * Service type codes; the values are distinct but do not follow one sequence.
	 */
	public static final int RULAI_DRIVER_TYPE_CAR = 1;// 专车
	public static final int RULAI_DRIVER_TYPE_TAXI = 2;// 出租车
	public static final int RULAI_DRIVER_TYPE_DDRIVER = 4;// 代驾
	public static final int RULAI_DRIVER_TYPE_INSTEAD = 8;// 代驾
	public static final int RULAI_DRIVER_TYPE_CARPOOL = 7;
	public static final int RULAI_DRIVER_TYPE_TRUCK = 9;

	/**
	 * Query mode values: 1 fetches the latest order, 3 fetches all completed orders.
	 */
	public static final int RULAI_ORDER_QUERY = 1;// 获取最后一条
	public static final int RULAI_ORDER_QUERY_ALL = 3;// 获取全部已完成订单

	// 人员信息
	public static final String PERSANEL_USER_NAME = "username";
	public static final String PERSANEL_NICK_NAME = "nickname";
	public static final String PERSANEL_TEL = "tel";
	public static final String PERSANEL_SEX = "sex";
	public static final String PERSANEL_AGE = "age";
	public static final String PERSANEL_PROFESSION = "profession";
	public static final String PERSANEL_TRADE = "trade";
	public static final String PERSANEL_SIGNATURE = "signature";
	public static final String PERSANEL_RUNK = "runk";
	public static final String PERSANEL_AVATAR = "avatar";

	// 附加信息
	public static final String RULAI_COMMON_ADDRESS_COMPANY = "company";
	public static final String RULAI_COMMON_ADDRESS_HOME = "home";
	public static final String RULAI_COMMAND_LOGOUT = "ACCOUNT_LOGIN";

	// 其他链接地址
	// 1.余额查询客户端地址
	public static final String PAGE_Balance = GloabConstant.SERVER_ADDR + "Account/Balance";
	// 2.联系人
	public static final String PAGE_Contacts = GloabConstant.SERVER_ADDR + "Passenger/Contacts";
	// 3.动态
	public static final String PAGE_Dynamic = GloabConstant.SERVER_ADDR + "Passenger/Dynamic";
	// 4.积分说明
	public static final String PAGE_Jifen = GloabConstant.SERVER_ADDR + "Passenger/Credit";
	// 5.常见问题客户端地址
	public static final String PAGE_Help = GloabConstant.SERVER_ADDR + "Passenger/Helps";
	// 7.推荐有礼
	public static final String PAGE_Recommend = GloabConstant.SERVER_ADDR + "Passenger/Recommend";
	// 8.版本信息
	public static final String PAGE_Version = GloabConstant.SERVER_ADDR + "Passenger/Version";
	// 9.代驾司机须知
	public static final String PAGE_guide_instead = GloabConstant.SERVER_ADDR + "Passenger/DrivingGuide";
	// 10.出租车司机须知
	public static final String PAGE_guide_taxi = GloabConstant.SERVER_ADDR + "Passenger/TaxiGuide";
	// 11.专车司机须知
	public static final String PAGE_guide_car = GloabConstant.SERVER_ADDR + "Passenger/SpecialGuide";
	// 12.发票说明
	public static final String PAGE_ReceiptExplain = GloabConstant.SERVER_ADDR + "passenger/ReceiptExplain";
	// 13.司机加盟网页地址
	public static final String DRIVER_TO_JOIN = GloabConstant.SERVER_ADDR + "Driver/Joins?isApp=1";
	/**
	 * Page addresses join SERVER_ADDR and a path with plus signs. Both parts are constants, so
	 * each result is also a compile-time constant, and changing SERVER_ADDR changes every page
	 * address.
	 */
	public static final String PAGE_SpecialAgreement = GloabConstant.SERVER_ADDR + "Passenger/SpecialAgreement";
	public static final String PAGE_SpecialUserTreaty = GloabConstant.SERVER_ADDR + "Passenger/SpecialUserTreaty";
	/**
	 * Car type codes 1, 2 and 4, kept apart from the service type codes above.
	 */
	public static final int CAR_TYPE_COM = 1;// 普通汽车
	public static final int CAR_TYPE_BUS = 2;// 巴士
	public static final int CAR_TYPE_LUX = 4;// 豪华车

	/**
	 * Order timing: 0 is an immediate order and 1 is a booked order. SINGLE and BOTH below
	 * likewise use 0 and 1 for a one-way or a two-way trip.
	 */
	public static final int ORDER_TYPE_ON_TIME = 0;// 即时订单
	public static final int ORDER_TYPE_SUBSCRIBLE = 1;// 预约订单

	public static final int SINGLE = 0;// 单程
	public static final int BOTH = 1;// 双程

	/**
	 * Mutable and public, so any class can switch ad display or sound at run time; nothing here
	 * persists the values.
	 */
	public static boolean isShowAd = false;

	public static final int RELOGIN = 401;
	/**
	 * Only the two static methods below read or write this field.
	 */
	private static UserBeanInfo userBeaninfo;// 登录的用户实体

	public static boolean isSound = true;

	/**
	 * Creates an empty UserBeanInfo on first access, so callers never receive null. If
	 * setUserBeaninfo(null) is called, the next call here creates a fresh empty instance. The
	 * method is not synchronized.
	 */
	public static UserBeanInfo getUserBeaninfo() {
		if (userBeaninfo == null)
			userBeaninfo = new UserBeanInfo();
		return userBeaninfo;
	}

	/**
	 * Replaces the shared user outright, and accepts null, which clears the logged-in user until
	 * the next get.
	 */
	public static void setUserBeaninfo(UserBeanInfo userBeaninfo) {
		GloabConstant.userBeaninfo = userBeaninfo;
	}
}
