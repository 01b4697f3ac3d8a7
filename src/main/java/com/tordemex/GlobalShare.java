/*
 * Holds app-wide passenger state in static members. Login fields, the push alias and the user
 * profile go through one private SharedPreferences file; the order, registration bean and
 * real-name status stay in memory only. Reads go through get, which gives an empty string for a
 * missing key, and writes go through put. The profile is decoded once and cached, so changes reach
 * storage only through updateUser.
 */
package com.tordemex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.RealnameStateBean;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.util.SpUtils;

import java.util.UUID;

/**
 * 全局共享数据：登录信息（手机号、验证码、BasicAuth）和用户资料保存在 SharedPreferences，
 * 当前订单、加盟司机、出租车司机、实名状态只保存在内存
 */
public class GlobalShare {
	private static final String SP_NAME = "global_share";

	/** 头像已更新，主界面需要刷新 */
	public static boolean isAvatarUpdate = false;
	/** 抽奖页已分享 */
	public static boolean stateshare = false;
	/** 司机已取消订单 */
	public static boolean flags = false;

	private static UserBean user;
	private static OrderBean orderBean;
	/** 司机注册（DriverRegister）的信息，加盟与出租车注册共用 */
	private static TaxiBean joinBean;
	private static RealnameStateBean realnameStateBean;

	/**
	 * Relies on RuLaiApplication.Instance(), which is assigned in that class's onCreate, so these
	 * helpers cannot run before the application object exists.
	 */
	private static SharedPreferences sp() {
		return RuLaiApplication.Instance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return sp().getString(key, "");
	}

	private static void put(String key, String value) {
		// commit writes synchronously, so the value is on disk when put returns.
		sp().edit().putString(key, value).commit();
	}

	public static synchronized UserBean getUser() {
		// The first call decodes the stored JSON, or starts from an empty UserBean when nothing is
		// stored. Later calls return that same cached object, so in-memory edits are lost unless
		// updateUser runs.
		if (user == null) {
			String json = get("user");
			user = TextUtils.isEmpty(json) ? new UserBean() : new Gson().fromJson(json, UserBean.class);
		}
		return user;
	}

	/** 保存当前用户资料 */
	public static void updateUser() {
		put("user", new Gson().toJson(getUser()));
	}

	public static void updateUser(UserBean u) {
		// u is applied to the cached user through copy, and the cached object, not u, is what gets
		// serialized.
		getUser().copy(u);
		updateUser();
	}

	public static boolean isLogin() {
		// Both values must be non-empty; clearing either one reads as logged out.
		return !TextUtils.isEmpty(get("verifyCode")) && !TextUtils.isEmpty(getBasicAuth());
	}

	public static String getPhone() {
		return get("phone");
	}

	public static void setPhone(String phone) {
		put("phone", phone);
	}

	public static void setVerifyCode(String code) {
		put("verifyCode", code);
	}

	public static String getBasicAuth() {
		return get("basicAuth");
	}

	/** 新版界面用同一个登录凭证 */
	public static void setBasicAuth(String auth) {
		put("basicAuth", auth);
		SpUtils.setAuthorization(RuLaiApplication.Instance(), auth);
	}

	/** 推送别名：本机第一次用到时生成并保存 */
	public static synchronized String getJPushAlias() {
		String alias = get("jpushAlias");
		if (TextUtils.isEmpty(alias)) {
			// A UUID without hyphens gives 32 hex characters. synchronized stops two threads in
			// this process from creating and saving different aliases.
			alias = UUID.randomUUID().toString().replace("-", "");
			put("jpushAlias", alias);
		}
		return alias;
	}

	/** 不为空表示已经不是第一次启动 */
	public static String getFirst() {
		return get("first");
	}

	/** 给网页界面要打开的地址设置登录凭证 cookie */
	public static void setCookie(Context context) {
		// Only an Activity started with the SimpleWebActivity.WEB_RUL extra has a target address;
		// any other context leaves cookies untouched.
		String url = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra(SimpleWebActivity.WEB_RUL) : null;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "ticket=" + getBasicAuth());
		cookieManager.flush();
	}

	public static OrderBean getOrderBean() {
		return orderBean;
	}

	public static void setOrderBean(OrderBean order) {
		orderBean = order;
	}

	public static JoindriverBean getjoinBean() {
		// This returns the same instance as getTaxibean because TaxiBean extends JoindriverBean,
		// so the join and taxi flows share one lazily created bean.
		return getTaxibean();
	}

	public static TaxiBean getTaxibean() {
		if (joinBean == null) {
			joinBean = new TaxiBean();
		}
		return joinBean;
	}

	public static RealnameStateBean getRealnameStateBean() {
		if (realnameStateBean == null) {
			realnameStateBean = new RealnameStateBean();
		}
		return realnameStateBean;
	}

	/** 推送来的订单转成订单信息 */
	public static OrderBean PushOrderBean2OrderBean(PushOrderBean p) {
		// Only these fields are set and the rest keep their defaults. Some names differ, for
		// example DriverTrueName becomes DriverName, PlateNumber becomes CartNumber and TotalPrice
		// becomes UserPayMoney.
		OrderBean o = new OrderBean();
		o.setOrderID(p.getOrderID());
		o.setOrderNo(p.getOrderNo());
		o.setOrderState(p.getOrderState());
		o.setOrderType(p.isOrderType());
		o.setValuationID(p.getValuationID());
		o.setDriverID(p.getDriverID());
		o.setDriverName(p.getDriverTrueName());
		o.setDriverScore(p.getDriverScore());
		o.setDriverPhone(p.getDriverPhone());
		o.setDriverHeadPortrait(p.getHeadPortrait());
		o.setCartNumber(p.getPlateNumber());
		o.setCartX(p.getCarBrand());
		o.setUserPayMoney(p.getTotalPrice());
		return o;
	}

	/** 经纬度转成服务器用的整数（度×1e6） */
	public static String double2IntLocationString(double d) {
		// For example, 116.397128 becomes 116397128. Even 180 degrees stays far inside int range.
		return String.valueOf((int) Math.round(d * 1e6));
	}

	public static double locationInt2double(int i) {
		return i / 1e6;
	}

	/** 坐标在经纬度范围内且不是 (0,0) */
	public static boolean isValidPosition(LatLng l) {
		// Only the exact pair (0,0) is rejected; (0, 116.4) passes because just one part is zero.
		return l != null && (l.latitude != 0 || l.longitude != 0)
				&& Math.abs(l.latitude) <= 90 && Math.abs(l.longitude) <= 180;
	}
}
