/*
 * Mostly static helpers shared across the app. Only getUser and setUser need the instance from
 * getInstance; they keep the current user as a fastjson string under one preference key through
 * SpUtils. showGlobalToast and getLoadingBitmap use the application instance instead of a caller's
 * context. The checks on phone numbers and codes are whole-string regular expressions that return
 * false for null.
 */
package com.tordemex.passager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 全局工具：提示、对话框、网页、网络、手机号校验、用户信息等
 */
public class GloabUtils {

	private static final String USER_INFO = "user_info";
	/**
	 * Created lazily; getInstance is synchronized so two threads cannot each create one.
	 */
	private static GloabUtils instance;

	public static synchronized GloabUtils getInstance() {
		if (instance == null) {
			instance = new GloabUtils();
		}
		return instance;
	}

	/** 保存的用户信息，没有时为 null */
	public UserBeanInfo getUser(Context context) {
		String json = SpUtils.getStringValue(context, USER_INFO);
		// Missing or empty text gives null without parsing, so callers must handle the case where
		// no user is saved.
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserBeanInfo.class);
	}

	public void setUser(Context context, UserBeanInfo user) {
		// Replaces whatever user was stored before.
		SpUtils.putStringValue(context, USER_INFO, JSON.toJSONString(user));
	}

	public static void showGlobalToast(String msg) {
		// Uses the application context, so it can be called without an Activity.
		ToastUtils.showShortToast(RuLaiApplication.Instance(), msg);
	}

	/**
	 * 确认对话框，点确定回调 1(RLConfirmDialog.OK)，点取消回调 0
	 *
	 * @param msg 第二行文字，可为 null
	 * @param showTitleIcon 是否显示标题图标
	 */
	public static void showDialog(Context context, String title, String msg, boolean showTitleIcon,
			String ok, String cancel, RLConfirmDialog.OnOkOrCancelClickListener listener) {
		RLConfirmDialog dialog = new RLConfirmDialog(context);
		dialog.setText(title, msg, ok, cancel);
		dialog.isShowIvTitle(showTitleIcon);
		dialog.setCustomerListener(listener);
		dialog.show();
	}

	/** 打开网页界面 cls(SimpleWebActivity)，显示标题 title 和网址 url */
	public static void showWebPage(Context context, Class<?> cls, String title, String url) {
		Intent intent = new Intent(context, cls);
		// The keys are SimpleWebActivity's constants, so the target class must read those same
		// extras.
		intent.putExtra(SimpleWebActivity.TITILE_CONTENT, title);
		intent.putExtra(SimpleWebActivity.WEB_RUL, url);
		context.startActivity(intent);
	}

	/** 拨打电话(打开拨号界面) */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 关闭当前界面 */
	public static void exit(Activity activity) {
		activity.finish();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as offline, and so does having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 缓存的启动图，没有时返回 null(显示默认启动图) */
	public static Bitmap getLoadingBitmap() {
		File f = new File(RuLaiApplication.Instance().getCacheDir(), "loading_page.jpg");
		// decodeFile returns null when the file exists but cannot be decoded, so null covers both
		// cases.
		return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the lookup fails, so any server code above 0 counts as newer in
			// UpdateManager.checkUpdate.
			return 0;
		}
	}

	/** 11 位数字 */
	public static boolean isPhoneNumberOK(String phone) {
		// matches needs the whole string to fit, so a number written with spaces or a leading plus
		// sign fails.
		return phone != null && phone.matches("\\d{11}");
	}

	/** 手机号格式：1 开头，第二位 3-9 */
	public static boolean isPhoneNumberCorrect(String phone) {
		// Stricter than isPhoneNumberOK: 12345678901 passes that check but fails this one because
		// its second digit is 2.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 4 到 6 位数字 */
	public static boolean isVerifyCodeOK(String code) {
		// 1234 and 123456 pass; 123 and 1234567 fail.
		return code != null && code.matches("\\d{4,6}");
	}

	/** 质量压缩到 100KB 以内 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality falls by 10 from 100 while the output is too big, and it stops at 10. Integer
		// division means up to 103,423 bytes (101 × 1024 − 1) already counts as within the limit.
		// A large image can still be over the limit at quality 10.
		while (baos.size() / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// A new bitmap is decoded from the JPEG bytes; its pixel size is unchanged and only detail
		// is lost.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	public static int getScreenWidth(Context context) {
		// Pixel width of the current display, which changes when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
