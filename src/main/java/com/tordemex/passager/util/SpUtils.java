/*
 * Static helpers that read and write small values in one SharedPreferences file (SP_NAME). It
 * holds the authorization string, an official token, the login name and code, the push alias, the
 * user token, avatar and sex, a first-use marker, one boolean setting, and caller-named float and
 * string keys. Only the avatar bitmap is kept in a separate file, as Base64 PNG text, and
 * clearData wipes only that file. isLogin depends on setAuthorization having stored a non-empty
 * value. getIndexCount serves a static in-memory copy once setIndexCount has stored something
 * non-empty.
 */
package com.tordemex.passager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.tordemex.passager.moudel.UserBean;
import com.tordemex.passager.moudel.UserPwd;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class SpUtils {

	/**
	 * Every method except the bitmap pair and clearData opens this file.
	 */
	private final static String SP_NAME = "rulaizhuanche_sp";
	// 用户的token
	private final static String USER_TOKEN = "user_token";
	private final static String BASIC_BASIC = "basic_basic";

	private final static String OFFICIAL_BASIC = "official_basic";

	// 用户的别名 用于推送
	private static final String USER_ALIAS = "user_alias";
	// 用户的头像路径
	private final static String USER_AVATAR = "user_avatar";

	// 用户的性别
	private final static String USER_SEX = "user_sex";

	// 用户名
	private final static String USER_NAME = "user_name";
	// 登录码
	private final static String USER_CODE = "code";

	// 用户的位置
	private final static String USER_LOC = "loc";

	private final static String USER_SETTIING = "setting";

	// 保存用户头像数据
	private final static String USER_HEAD_IMAGE = "user_head_image";

	public final static String IS_FITST = "is_first";

	public volatile static UserBean.UserBeanJson user;

	public static void setAuthorization(Context context, String val) {
		Log.e("------------------------------------>",
				"-----------保存basic----->");
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(BASIC_BASIC, val);

		// commit writes synchronously and returns false on failure; apply then queues an
		// asynchronous write as a second attempt.
		if (!editor.commit()) {
			editor.apply();
		}
	}

	public static String getAuthorization(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(BASIC_BASIC, "");
	}

	public static void setUserNameAndCode(Context context, UserPwd p) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_NAME, p.getUserName());
		editor.putString(USER_CODE, p.getCode());
		editor.commit();
	}

	public static void setLoginCode(Context context, String code) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_CODE, code);
		editor.commit();
	}

	/**
	 * The phone number goes under the same USER_CODE key as setLoginCode, so whichever ran last is
	 * what getUserNameAndCode returns as the code.
	 */
	public static void setLoginPhone(Context context, String phoneNum) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_CODE, phoneNum);
		editor.commit();
	}

	public static UserPwd getUserNameAndCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		UserPwd p = new UserPwd();
		// Missing entries come back as empty strings, never null.
		p.setUserName(sp.getString(USER_NAME, ""));
		p.setCode(sp.getString(USER_CODE, ""));

		return p;
	}

	/** 设置推送的别名 */
	public static void setUserAlias(Context context, String alias) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(USER_ALIAS, alias);
		editor.commit();
	}

	/** 获取推送的别名 */
	public static String getUserAlias(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String namVal = sp.getString(USER_ALIAS, "");

		return namVal;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param driver
	 *            最新的用户信息
	 */
	public static void saveUserInfo(Context context, UserBean.UserBeanJson driver) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// An empty token or avatar leaves the stored value as it was, so a partial update does not
		// erase earlier data.
		if (!TextUtils.isEmpty(driver.getToken())) {
			editor.putString(USER_TOKEN, driver.getToken());
		}
		if (!TextUtils.isEmpty(driver.getAvatar())) {
			editor.putString(USER_AVATAR, driver.getAvatar());
		}

		// The concatenation "" + sex is never empty, so the sex is written on every call, 0
		// included.
		if (!TextUtils.isEmpty("" + driver.getSex())) {
			editor.putInt(USER_SEX, driver.getSex());
		}

		if (!editor.commit()) {
			editor.apply();
		}
	}

	/**
	 * 从保存中获取
	 */
	public static UserBean.UserBeanJson getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		String avatar = sp.getString(USER_AVATAR, "");
		String token = sp.getString(USER_TOKEN, "");

		// 性别以int保存
		int sex = sp.getInt(USER_SEX, 0);

		// With nothing saved, this yields an empty token, an empty avatar and sex 0.
		UserBean.UserBeanJson info = new UserBean.UserBeanJson(token, avatar, sex);

		return info;
	}

	/**
	 * 判断是否登录
	 */
	public static boolean isLogin(Context context) {
		String basic = getAuthorization(context);

		// Only the authorization string counts; the official token is not checked.
		if (TextUtils.isEmpty(basic)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置次数
	 */
	public static void setIndexCount(Context context, String val) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(IS_FITST, val);
		editor.commit();
		// The static copy lets getIndexCount skip the file on later reads.
		isfirst = val;
	}

	/**
	 * An empty value means nothing is cached yet; an empty value passed to setIndexCount also
	 * leaves getIndexCount reading the file.
	 */
	public static String isfirst = "";

	/**
	 * 获取次数
	 */
	public static String getIndexCount(Context context) {
		// 如果存在内存中就 直接返回内存中的值
		if (!TextUtils.isEmpty(isfirst)) {
			return isfirst;
		}

		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(IS_FITST, "");
	}

	/**
	 * 保存用户头像
	 */
	public static void saveBitmapToSharedPreferences(Context context,
			Bitmap bitmap) {
		// 将Bitmap对象转成字节数组输出流
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
		// 将字节数组输出流转成字节数组
		byte[] bytes = byteStream.toByteArray();
		// 再将字节数组用Base64编码为字符串
		String imageString = new String(Base64.encodeToString(bytes,
				Base64.DEFAULT));

		// The picture is stored in its own file so clearData can drop it without touching login
		// data.
		SharedPreferences shared = context.getSharedPreferences(
				USER_HEAD_IMAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("image", imageString);
		editor.commit();
	}

	/**
	 * 获取用户头像
	 */
	public static Bitmap getBitmapFromSharedPreferences(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				USER_HEAD_IMAGE, Context.MODE_PRIVATE);
		String imageString = shared.getString("image", "");
		// With no picture saved, the empty string decodes to zero bytes and decodeStream returns
		// null, so callers must handle a null Bitmap.
		byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		return bitmap;
	}

	public static void putBooleanValue(Context context, boolean add) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(USER_SETTIING, add);

		editor.commit();
	}

	public static boolean getBooleanValue(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		// Defaults to true when the setting was never written.
		return sp.getBoolean(USER_SETTIING, true);
	}

	public static void putFloatValue(Context context, String name, float val) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(name, val);
		editor.commit();
	}

	public static float getFloatValue(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// Unknown names read as 0.0f.
		return sp.getFloat(name, 0.0f);
	}

	public static void putStringValue(Context context, String name, String val) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, val);
		editor.commit();
	}

	public static String getStringValue(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// Unlike the other string getters, a missing key returns null here.
		return sp.getString(name, null);
	}

	public static void clearData(Context context) {
		// Only the head-image file is cleared; the tokens and login values in SP_NAME remain.
		SharedPreferences sp = context.getSharedPreferences(USER_HEAD_IMAGE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/** 保存offical的toke */
	public static void setOfficialToken(Context context, String basic) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(OFFICIAL_BASIC, basic);

		// Uses the same synchronous-then-asynchronous write fallback as setAuthorization.
		if (!editor.commit()) {
			editor.apply();
		}
	}

	/** 得到Offical的token */
	public static String getOfficialToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(OFFICIAL_BASIC, "");
	}
	
	
}
