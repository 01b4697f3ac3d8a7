/*
 * Central holder of process-wide values: server endpoint URLs formed by appending paths to
 * URL_LOCAL, broadcast action strings, intent and bundle keys, request and result codes, and a
 * lookup table from payment result status codes to Chinese messages. Next to the final constants
 * sit mutable public static fields for the current location, the city and a few UI flags. Any code
 * can read or overwrite these fields, and they hold the defaults shown until it does. Class
 * initialization runs in textual order, so sResultStatus is filled in the static block before
 * CACHE asks the platform for the external storage directory.
 */
package com.tordemex.util;

import android.os.Environment;

import com.baidu.location.BDLocation;

import java.util.HashMap;

/**
 * Holds only static members and no instance state; everything is reached through the class name.
 */
public class Constant {

    /**
     * Mutable, unlike the final constants further down; it starts at 0 and keeps that value until
     * some code assigns it.
     */
    public static int sLocalVersionCode = 0;
    public static String sLocalVersionName = "3.1";
    /**
     * The city name and currCityCode are separate fields with matching defaults, so code that
     * switches city has to update both or they will describe different cities.
     */
    public static String currCity = "北京";
    public static int currCityCode = 131;// 当前选中的城市ID
    /**
     * Starts as an empty string rather than null, so length or isEmpty checks work before any
     * address is known.
     */
    public static String CURRENT_ADDRESS = "";// 当前定位详细地址

    /**
     * Both coordinates are 0 until code stores a location, so a reader cannot tell an unset pair
     * from a reading at 0,0 by the values alone.
     */
    public static double CURRENT_ADDRESS_LON = 0;
    public static double CURRENT_ADDRESS_LAT = 0;
    /**
     * Null until a BDLocation is assigned, so every reader must handle null.
     */
    public static BDLocation mCurrentBdLocation = null;
    /**
     * Integer coordinate fields kept apart from the double pair above; nothing in this class
     * converts between them or keeps the two pairs in step.
     */
    public static int s_CURRENT_LON = 0;
    public static int s_CURRENT_LAT = 0;
    public static boolean isGetLocation = true;
    /**
     * Has no initializer, so it is null until assigned; comparisons should put a literal first or
     * check for null.
     */
    public static String currDistrict;

    public static double TwoPoinstsDistances = 1000;//两点之间的距离

    // 服务器地址
    public static final String URL_LOCAL = "http://server.example";

    /**
     * 默认完成
     */
    public static final String ORDER_COMPLETE = "ORDER_COMPLETE";
    /**
     * 默认取消
     */
    public static final String ORDER_CANCEL = "ORDER_CANCEL";
    /**
     * 默认等待支付
     */
    public static final String ORDER_WAIT_PAYMENT = "ORDER_WAIT_PAYMENT";

    // 完整的消息提醒 ――> 下单成功
    public static final String PASSENGER_ORDER_NEW = "PASSENGER_ORDER_NEW";
    // 完整的消息提醒 ――> 取消订单
    public static final String PASSENGER_ORDER_CANCEL = "PASSENGER_ORDER_CANCEL";
    // 完整的消息提醒 ――> 订单确认
    public static final String PASSENGER_ORDER_CONFIRM = "PASSENGER_ORDER_CONFIRM";
    // 完整的消息提醒 ――> 去支付
    public static final String PASSENGER_ORDER_PAY = "PASSENGER_ORDER_PAY";

    // 优惠券提醒
    public static final String PINCHE_HELPER_COUPON_REMIND = "COUPON_REMIND";
    // 订单取消提醒
    public static final String PINCHE_HELPER_ORDER_CANCEL = "ORDER_CANCEL";
    // 通知提醒
    public static final String PINCHE_HELPER_NOTICE = "NOTICE";
    // 订单已支付提醒
    public static final String PINCHE_HELPER_ORDER_PAID = "ORDER_PAID";
    // 车辆认证提醒
    public static final String PINCHE_HELPER_CAR_VERIFICATION = "CAR_VERIFICATION";
    // 拼车活动提醒
    public static final String PINCHE_HELPER_ACTIVITY = "ACTIVITY";
    // 等待支付订单提醒
    public static final String PINCHE_HELPER_ORDER_WAIT_PAYMENT = "ORDER_WAIT_PAYMENT";
    // 订单完成提醒
    public static final String PINCHE_HELPER_ORDER_COMPLETE = "ORDER_COMPLETE";
    // 订单提醒
    public static final String PINCHE_HELPER_ORDER_REMIND = "ORDER_REMIND";
    // 新订单提醒
    public static final String PINCHE_HELPER_ORDER_NEW = "ORDER_NEW";
    // 注册成功赠币提醒
    public static final String PINCHE_HELPER_REG_GIFT_COIN = "REG_GIFT_COIN";
    // 注册成功赠券提醒
    public static final String PINCHE_HELPER_REG_GIFT_COUPON = "REG_GIFT_COUPON";
    // 充值成功提醒
    public static final String PINCHE_HELPER_RECHARGE_GOLD = "RECHARGE_GOLD";

    // 开屏广告加载页
    public static final String GET_LOADING_PAGE = "http://server.example/loadPage/getLoadPage.do";

    // 拉取轮播广播
    public static final String GET_CIRCULATION = "http://server.example/logged/coinLottery/getBroadcast.do";

    // 最新版安装包（GetUserAppVersion 只返回版本号）
    public static final String APK_DOWNLOAD = URL_LOCAL + "/download/passager.apk";

    /**
     * Shared flag, false at start; because it is static, a value left true outlives the screen
     * that set it until some code resets it.
     */
    public static boolean is_comfirm_dialog_show = false;// 展示等待接单等待框

    /**
     * The reference is final but the HashMap itself stays mutable. Keys are status codes held as
     * strings, so lookups must pass a String such as "9000", not an int.
     */
    public static final HashMap<String, String> sResultStatus;

    static {
        // Filled once during class initialization. get on a code that is not in the table returns
        // null: get("6001") yields the cancel message, while get("1234") yields null, so callers
        // need fallback text.
        sResultStatus = new HashMap<>();
        sResultStatus.put("9000", "操作成功");
        sResultStatus.put("4000", "系统异常");
        sResultStatus.put("4001", "数据格式不正确");
        sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        sResultStatus.put("4004", "该用户已解除绑定");
        sResultStatus.put("4005", "绑定失败或没有绑定");
        sResultStatus.put("4006", "订单支付失败");
        sResultStatus.put("4010", "重新绑定账户");
        sResultStatus.put("6000", "支付服务正在进行升级操作");
        sResultStatus.put("6001", "取消支付操作");
        sResultStatus.put("7001", "网页支付失败");
    }

    /**
     * Computed at class initialization from the external storage root's absolute path plus
     * "/pinchebang/". The trailing slash lets callers append a file name directly, so CACHE +
     * "a.jpg" gives <root>/pinchebang/a.jpg. Unlike the URL strings, this is not a compile-time
     * constant.
     */
    public static final String CACHE = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/pinchebang/";
    public static boolean isPrivate = true;
    public static boolean localOrRemoteMode = false;

    public static final String BOOK_ID = "book_id";
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_ON_OFF_WORK_ORDER = "ON_OFF_WORK_ORDER";

    // 消息类型
    public static final int MSG_TYPE_TRIP = 1;
    /**
     * Differs from MSG_TYPE_TRIP (1), so the two message types can be told apart in an int switch.
     */
    public static final int MSG_TYPE_PUSH = 2;

    /**
     * URL_LOCAL plus a literal path is a compile-time constant, which Java copies into every class
     * that uses it. After URL_LOCAL changes, those classes must be recompiled as well.
     */
    public static final String LOTTERY = URL_LOCAL + "/logged/coinLottery/lottery.do";// 翻牌

    public static final String GET_SHUNLU_PERSONS = URL_LOCAL + "/logged/order/getShunLuRen4Driver.do";// 顺路人

    public static final int SPEAKING_WORDS = 0;

    public static final String CHAOSHI_ORDER_USER = "CHAOSHI_ORDER_USER";

    // 未登录时获取附近订单
    public static final String DRIVER_NO_LOGIN_GET_NEARS = URL_LOCAL
            + "/order/getNears4Driver.do";

    // 获取附近常用线路
    public static final String GET_NEARS = URL_LOCAL
            + "/commonLine/getNears.do";

    /**
     * Points to /logged/user/editCommonLine.do, a different path from URL_EDIT_WORK_ROUTE_INFO
     * (/logged/commonLine/editCommonLine.do) even though both describe editing common lines; pick
     * by path, not by name.
     */
    public static final String EDIT_COMMON_ADDRESS = URL_LOCAL
            + "/logged/user/editCommonLine.do";// 设置/修改常用地址

    // 司机登录后获取新订单
    public static final String DRIVER_LOGIN_GET_NEW_INFOS = URL_LOCAL
            + "/logged/order/getNewOrder.do";

    // 司机登录后，查询顺路人数
    public static final String DRIVER_GOT_SHUNLUNUMBERS = URL_LOCAL
            + "/logged/order/getShunLuRenCounts.do";

    // 司机临时线路接口
    public static final String DRIVER_LOGIN_RELEASE_TEMP_LINE = URL_LOCAL
            + "/logged/tempLine/releaseTempLine.do?";

    // 兑换码兑换接口
    public static final String EXCHANGE_CDKEY = URL_LOCAL
            + "/logged/cdkey/exchangeCdkey.do";

    // 司机抢单
    public static final String DRIVER_SNATCH_ORDER = URL_LOCAL
            + "/logged/order/acceptOrder.do";

    //司机抢单
    public static final String BROADCAST_ACTION_DRIVER_GRAB = "pcb.com.broadcast.action.driver_grab";

    // 消息统计
    public static final String GET_MSG_STATISTIC = URL_LOCAL + "/msg/statistic.do";

    // 获取群消息
    public static final String URL_GET_GROUP_MSG = URL_LOCAL
            + "/logged/groupMsg/gets.do";

    // 修改群名称
    public static final String EDIT_MSG_GROUP_NAME = URL_LOCAL
            + "/logged/groupMsg/editGroupName.do";

    // 是否接收群消息
    public static final String SET_IS_RECIEVE_MSG_GROUP_INFO = URL_LOCAL
            + "/logged/groupMsg/setNotify.do";
    // 退出该群
    public static final String EXIT_MESSAGE_GROUP = URL_LOCAL
            + "/logged/groupMsg/quitGroup.do";

    // 发送私信
    public static final String SEND_PRIVATE_MSG = URL_LOCAL + "/logged/privateMsg/send.do";

    // 私信已读
    public static final String READ_PRIVATE_MESSAGE = URL_LOCAL + "/logged/privateMsg/read.do";

    // 群消息已读
    public static final String READ_GROUP_MESSAGE = URL_LOCAL + "/logged/groupMsg/read.do";

    // 提示消息已读
    public static final String READ_TIP_MESSAGE = URL_LOCAL + "/logged/msg/readTips.do";

    // 活动消息已读
    public static final String READ_ACTIVITIES = URL_LOCAL + "/msg/readActivities.do";

    // 获取群信息
    public static final String GET_MSG_GROUP_INFO = URL_LOCAL
            + "/logged/groupMsg/getGroupInfo.do";

    // 删除私信
    public static final String DELETE_MESSAGE_DIALOG = URL_LOCAL
            + "/logged/privateMsg/delDialog.do";

    /**
     * 获取我的上下班拼车信息
     */
    public static final String DRIVER_GOT_MY_PINCHE_INFO = URL_LOCAL
            + "/logged/info/getMyOnOffWorkInfo.do";

    // 获取常用线路信息
    public static final String URL_GET_ROUTE_INFO = URL_LOCAL
            + "/logged/commonLine/getCommonLine.do";

    // 添加/删除提现账户
    public static final String ADD_DELETE_ACCOUNT = URL_LOCAL
            + "/logged/user/editGoldBank.do";
    // 获取提现账户
    public static final String GET_CASH_ACCOUNT = URL_LOCAL
            + "/logged/user/getGoldBanks.do";
    // 申请提现
    public static final String APPLY_TO_CASH = URL_LOCAL
            + "/logged/user/withdrawCash.do";
    //获取当前用户的余额
    public static final String GET_CURRENT_CASH = URL_LOCAL
            + "/logged/user/getUserGold.do";
    // 获取消费记录
    public static final String GET_CONSUMER_RECORDS = URL_LOCAL
            + "/logged/user/getGoldLogs.do";

    // 查询拼车币及余额

    public static final String URL_GET_PINCHE_COIN_BALANCE = URL_LOCAL
            + "/logged/user/getUserCoinAndGold.do";

    /**
     * Ends without '?', unlike URL_LOGIN and several entries below that already end in '?'. A
     * caller building a GET query must add '?' for this one and must not add a second one for the
     * others.
     */
    public static final String CHECK_VERIFY_CODE = URL_LOCAL + "/user/verifyCode.do";// 验证码

    // 在线充值
    public static final String URL_RECHARGE = URL_LOCAL
            + "/logged/recharge/rechargeTel.do";

    // 登录
    public static final String URL_LOGIN = URL_LOCAL + "/user/login.do?";

    // 登出
    public static final String URL_LOGOUT = URL_LOCAL
            + "/logged/user/logout.do";

    // 获取登录用户
    public static final String URL_LOGINED = URL_LOCAL
            + "/logged/user/getLoginUser.do";
    // 拼车币兑换优惠券
    public static final String URL_COIN_COUPON = URL_LOCAL
            + "/logged/coupon/coin2Coupon.do";
    // 获取登录用户的车辆
    public static final String URL_GETUSERCARINFO = URL_LOCAL
            + "/logged/car/getUserCarById.do?";

    // 添加车辆
    public static final String URL_ADDCAR = URL_LOCAL
            + "/logged/car/addCar.do?";

    // 获取用户信息
    public static final String URL_GETUSERPUBINFOS = URL_LOCAL
            + "/logged/user/getUserInfos.do?";

    // 分享
    public static final String SAPKDOWNLOAD = URL_LOCAL
            + "/share.jsp";
    // 活动
    public static final String URL_JCHD = URL_LOCAL
            + "/activity.jsp";

    // 获取消息
    public static final String URL_GETMESSAGE = URL_LOCAL
            + "/logged/pushMsg/getMessages.do?";

    // 获取未读消息条数
    public static final String URL_GET_UNREAD_MSG_COUNT = URL_LOCAL
            + "/logged/pushMsg/getNewMsgCount.do";
    // 获取我的优惠券列表(卡券包)
    public static final String GET_MY_COUPON = URL_LOCAL
            + "/logged/coupon/getMyCoupons.do";

    // 更改消息状态
    public static final String URL_UPDATEMSGSTATE = URL_LOCAL
            + "/logged/pushMsg/updateMsgState.do?";
    // 修改用户信息

    public static final String URL_UPDATE_USER_INFO = URL_LOCAL
            + "/logged/user/updateUser.do?";

    // 修改车辆信息
    public static final String URL_MODIFYCAR = URL_LOCAL
            + "/logged/car/modifyCar.do?";

    // 获取车辆品牌
    public static final String URL_GETALLCARBRANDS = URL_LOCAL
            + "/car/getAllCarBrands.do";

    // 获取车型
    public static final String URL_GETCARTYPE = URL_LOCAL
            + "/car/getCarTypeByCarBrandId.do?";

    // 获取拼车币明细
    public static final String URL_GETUSERCOINLOG = URL_LOCAL
            + "/logged/user/getUserCoinLog.do?";

    // 用户注册
    public static final String URL_ADDUSER = URL_LOCAL + "/user/addUser.do?";

    // 判断用户是否存在
    public static final String URL_CHECKUSERACCOUNT = URL_LOCAL
            + "/user/checkUserAccount.do?";

    // 找回密码
    public static final String URL_FINDPWDBYTEL = URL_LOCAL
            + "/user/modifyPwdByTel.do?";

    // 发送随机码给手机
    public static final String URL_SENDTELCODE = URL_LOCAL
            + "/common/sendTelCode.do?";

    // 修改密码
    public static final String URL_MODIFYPWD = URL_LOCAL
            + "/logged/user/modifyPwd.do?";

    // 车辆认证
    public static final String URL_CARVERIFICATION = URL_LOCAL
            + "/logged/car/submitCarVerification.do?";

    // 提交验证信息
    public static final String URL_VERIFY_DRIVER = URL_LOCAL
            + "/logged/upload/allUpload.do";

    // 拼车版本更新
    public static final String URL_UPDATE = URL_LOCAL
            + "/version/getLastVersion.do?type=ANDROID";

    // 获取私信列表
    public static final String URL_GET_PRIVATE_MSG = URL_LOCAL
            + "/logged/privateMsg/getPrivateMsgs.do";

    // 发送私信
    public static final String URL_SEND_PRIVATE_MSG = URL_LOCAL
            + "/logged/privateMsg/send.do";

    // 获取用户可用拼车币
    public static final String URL_GET_PINCHE_BI = URL_LOCAL
            + "/logged/user/getUserCoin.do";

    // 提交评论
    public static final String URL_SUBMIT_SCORE = URL_LOCAL
            + "/logged/comment/submitCommentFromOrder.do";

    /**
     * Starts the /api/Order/ group, whose paths use mixed-case names without the .do suffix of the
     * older endpoints. They are still appended to URL_LOCAL and so share its host.
     */
    public static final String URL_GET_ORDER_BY_USER_REALTIME = URL_LOCAL
            + "/api/Order/UserAddOrder";

    // 获取充值订单号
    public static final String URL_GET_RECHARGE_ORDER_ID = URL_LOCAL
            + "/logged/recharge/addRechargeServiceOrder.do";

    // 发布长途线路信息
    public static final String URL_PUBLISH_LONG_ROUTE = URL_LOCAL
            + "/logged/info/addInfo.do";

    // 编辑常用地址信息
    public static final String URL_EDIT_WORK_ROUTE_INFO = URL_LOCAL
            + "/logged/commonLine/editCommonLine.do";
    // 发送群消息
    public static final String URL_SEND_GROUP_MSG = URL_LOCAL
            + "/logged/groupMsg/send.do";

    // 设置支付密码
    public static final String URL_SETTINGPAYPSW = URL_LOCAL
            + "/logged/user/editPayPwd.do";

    public static final String URL_GET_DRIVER_LIST = URL_LOCAL
            + "/api/Order/GetNearsDrivers";

    public static final String URL_GET_DRIVER_LOCATION = URL_LOCAL
            + "/api/Order/GetDriverZb";

    /**
     * Despite CANCEL in its name, the path is /api/Order/DeleteOrder.
     */
    public static final String URL_GET_CANCEL_ORDER = URL_LOCAL
            + "/api/Order/DeleteOrder";

    /**
     * Separate endpoint from URL_SUBMIT_SCORE, which uses
     * /logged/comment/submitCommentFromOrder.do instead.
     */
    public static final String URL_GET_USER_SCORE = URL_LOCAL
            + "/api/Order/SubmitCommentFromOrder";

    /**
     * One of two price-detail paths: this one ends in ByDataBase, while URL_GET_ORDER_PRICE uses
     * GetOrderPriceDetailes without that suffix.
     */
    public static final String URL_GET_LAST_ORDER_PRICE = URL_LOCAL
            + "/api/Order/GetOrderPriceDetailesByDataBase";

    public static final String URL_GET_ESTIMATE_PRICE = URL_LOCAL
            + "/api/Order/AddPriceByCartTypeAndDistance";

    public static final String URL_GET_ORDER_PRICE = URL_LOCAL
            + "/api/Order/GetOrderPriceDetailes";

    // 支付订单
    public static final String URL_ORDER_PAY_NOW_NEW = URL_LOCAL
            + "/logged/order/payOrder.do?";


    /**
     * Paired with URL_GET_REDUSE_MONEY: AddUserMoney and ReduceUserMoney are two distinct paths.
     */
    public static final String URL_GET_ADD_USER_MONEY = URL_LOCAL
            + "/api/Order/AddUserMoney";
    public static final String URL_GET_REDUSE_MONEY = URL_LOCAL
            + "/api/Order/ReduceUserMoney";

    public static final String URL_GET_ORDER_LIST = URL_LOCAL
            + "/api/Order/UserOrders";

    /**
     * The name differs from the path it calls, /api/Order/PayOrderState.
     */
    public static final String URL_GET_ORDRE_BY = URL_LOCAL
            + "/api/Order/PayOrderState";

    public static final String URL_GET_ORDER_INFO_BY_ID = URL_LOCAL
            + "/api/Order/OrderInfoByID";

    /**
     * The name reads as a list, but the path is /api/Order/AddFinanceByUser.
     */
    public static final String URL_GET_USER_MONEY_LIST = URL_LOCAL
            + "/api/Order/AddFinanceByUser";

    // 获取预支付id
    public static final String URL_GET_PRE_ID = URL_LOCAL
            + "/api/WechatPay/UserUnifiedOrder";
    // 用户协议
    public static final String ARGEMENT = "file:///android_asset/agreement.html";
    // 服务详情
    public static final String JFXQ = "file:///android_asset/jfxq.html";

    // 保险详情
    public static final String INSRANCE = "file:///android_asset/insurance.html";
    // 拼车规则
    public static final String PCGL = "file:///android_asset/pcgl.html";
    // 拼车币说明
    public static final String GET_PCB_WAYS = "file:///android_asset/coinrules.html";
    /**
     * Address slot indices: 0 home, 1 company, then 3 start, 4 end and 5 start for an estimate.
     */
    public static final int I_HOME = 0;
    public static final int I_COMPANY = 1;
    public static final int I_THROUTH_POINT = 2;
    public static final int I_MAP_START = 2;
    public static final int I_START_ADD = 3;
    public static final int I_END_ADD = 4;
    public static final int I_START_ADD_ESTIMATE = 5;
    /**
     * Lowercase key values; lookups only match when they use these exact strings.
     */
    public static final String SLAT = "lat";
    public static final String SLON = "lon";
    public static final String S_ICON = "icon";
    public static final String S_START = "start";
    public static final String S_ADDR = "addr";
    /**
     * The value is uppercase THROUTH_POINT, unlike the lowercase start, addr and end keys around
     * it, so a lowercase lookup will not find it.
     */
    public static final String S_THROUTH_POINT = "THROUTH_POINT";
    public static final String S_END = "end";
    /**
     * start_lon/start_lat and end_lon/end_lat differ from SLAT/SLON, so a value stored under one
     * set of keys is not found under the other.
     */
    public static final String START_LON = "start_lon";
    public static final String START_LAT = "start_lat";
    public static final String END_LON = "end_lon";
    public static final String END_LAT = "end_lat";

    public static final String IDENTITY = "Identity";
    public static final String JCHD = "JCHD";
    public static final String PCCL = "PCCL";
    /**
     * The value contains spaces ("JCHD OR QCFW"), unlike JCHD and PCCL, so it must be used exactly
     * as written.
     */
    public static final String JCHDOrQCFW = "JCHD OR QCFW";

    /**
     * Uses the com.rulai prefix while the other actions here use pcb.com; a receiver has to
     * register this exact string.
     */
    public static final String PUSH_NOTICE_ORDER_ACTION = "com.rulai.broadcast.push.notice.order";
    public static final String PUSH_NOTICE_DRIVER_ORDER_UPLOAD = "pcb.com.broadcast.push.notice.order.driver.upload";
    public static final String PUSH_NOTICE_NEAR_ORDER_UPLOAD = "pcb.com.broadcast.push.notice.order.near.upload";
    public static final String PUSH_NOTICE_RECOMMEND_MULTI_ACTION = "pcb.com.broadcast.push.notice.multi";
    public static final String PUSH_NOTICE_RECOMMEND_SINGLE_ACTION = "pcb.com.broadcast.push.notice.single";
    public static final String PUSH_NOTICE_ACTIVITY_ACTION = "pcb.com.broadcast.push.notice.activity";
    public static final String PUSH_NOTICE_OTHER_ACTION = "pcb.com.broadcast.push.notice.other";
    public static final String BROADCAST_SWITCH_IDENTIFY = "pcb.com.broadcast.switch_identify";
    public static final String BROADCAST_REFRESH_ROUTE = "pcb.com.broadcast.refresh.route";
    public static final String BROADCAST_ACTION_SHOW_AGE = "pcb.com.broadcast.action.show_age";
    public static final String BROADCAST_MESSAGE_RECIVED = "pcb.com.broadcast.recived";
    public static final String BROADCAST_LOGIN = "pcb.com.broadcast.login";
    public static final String BROADCAST_LOGOUT = "pcb.com.broadcast.logout";
    public static final String BROADCAST_ADD_CAR = "pcb.com.broadcast.addCar";

    /**
     * Request code 204 for choosing an address. Results come back as 205 for start, 206 for end
     * and 207 for map start, so a resultCode of 206 selects the end-address branch.
     */
    public static final int S_CHOICE_ADRRR_RQUEST = 204;
    public static final int S_CHOICE_ADRR_RESULT_MAP_START = 207;
    public static final int S_CHOICE_ADRR_RESULT_START = 205;
    public static final int S_CHOICE_ADRR_RESULT_END = 206;

    /**
     * 300 lies outside the 100–101 and 204–207 ranges used by the other codes here, so it does not
     * collide with them.
     */
    public static final int SEND_TO_DRIVER_CONTENT_RESULT = 300;

    public static final String SGETUSERLOCATION = "getuserlocation";

    // 乘客端
    public static final int LOADER_BOOKING_ORDER = 1;// 乘客预约下单
    /**
     * LoaderManager identifies loaders by id, so the distinct values 1 and 2 keep the booking and
     * driver-list loaders apart.
     */
    public static final int LOADER_GET_DRIVERS = 2;// 乘客获取司机列表

    /**
     * requestCode 100 with resultCode 101 marks a city-selection result, kept apart from the
     * 204–207 address codes.
     */
    public static final int SELECT_CITY_REQUEST_CODE = 100;
    public static final int SELECT_CITY_RESULT_CODE = 101;
    public static final String CITY = "city";
    public static final String CITY_CODE = "citycode";

    public static final int EXCHANGERATE = 100;
    /**
     * Like GET_LOADING_PAGE and GET_CIRCULATION, this spells out the host instead of using
     * URL_LOCAL, so changing URL_LOCAL leaves these three unchanged.
     */
    public static final String SHAREICO = "http://server.example/Upload/User/ic_launcher.png";// 分享图标
    public static final String KEY_EXTRAS = "extras";
    public static final String MES_TYPE = "message_type";
    public static final String JPUSH_CUSTOM_MES = "jpush_custom_mes";// 极光的自定义消息
    public static final String SHOW_CALENDAR = "show_calendar";
    // 分享奖励
    public static final String GET_SHARE_PRISE = URL_LOCAL
            + "/logged/user/shareReward.do";
    /**
     * Starts at -1 and, being static, keeps its last value across screens until reassigned;
     * AD_SHOW below behaves the same way.
     */
    public static int dialogId = -1;

    public static boolean AD_SHOW = false;
}
