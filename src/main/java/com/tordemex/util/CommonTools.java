/*
 * Static helpers for activities. It shows OK or OK/cancel dialogs that run an optional Callback,
 * and opens pages with the extras the web screen reads. Toasts go through the application context,
 * so they need no activity. It also checks phone, SMS-code and plate input against fixed patterns
 * and reports network state.
 */
package com.tordemex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.util.GloabUtils;

/**
 * 常用工具：提示框、网页、Toast、输入校验、网络状态
 */
public class CommonTools {

	/**
	 * One-shot hook that the dialog helpers run when the positive button is pressed.
	 */
	public interface Callback {
		void onCallback();
	}

	public static void showInfoDlg(Activity activity, String title, String msg) {
		showInfoDlg(activity, title, msg, null);
	}

	/** 只有确定按钮的提示框，点确定后回调 */
	public static void showInfoDlg(Activity activity, String title, String msg, final Callback callback) {
		// The four-argument form does the work; the three-argument overload passes a null
		// callback, which listener() turns into a plain dismiss.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener(callback)).show();
	}

	/** 确定/取消提示框，点确定后回调 */
	public static void showInfoDlgChoice(Activity activity, String title, String msg, Callback callback) {
		// The cancel button has no listener, so pressing it only closes the dialog and never runs
		// the callback.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener(callback)).setNegativeButton("取消", null).show();
	}

	private static DialogInterface.OnClickListener listener(final Callback callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The null check lets every dialog helper share this listener, with or without a
				// callback.
				if (callback != null) {
					callback.onCallback();
				}
			}
		};
	}

	/** 用网页界面打开地址 */
	public static void showWebPage(Activity activity, Class<?> cls, String title, String url) {
		// Title and URL go in under SimpleWebActivity's keys, so any cls passed here must read
		// those same keys.
		Intent intent = new Intent(activity, cls);
		intent.putExtra(SimpleWebActivity.TITILE_CONTENT, title);
		intent.putExtra(SimpleWebActivity.WEB_RUL, url);
		activity.startActivity(intent);
	}

	public static void showWebPage(Activity activity, String title, String url) {
		showWebPage(activity, SimpleWebActivity.class, title, url);
	}

	public static void showPage(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/** 设置第 index 个子 TextView 的文字 */
	public static void setSubviewText(RelativeLayout layout, int index, String text) {
		((TextView) layout.getChildAt(index)).setText(text);
	}

	public static void showGlobalToast(String msg) {
		showGlobalToastShortTime(msg);
	}

	public static void showGlobalToastShortTime(String msg) {
		// RuLaiApplication.Instance() supplies the context, so these toasts work from code that
		// has no activity at hand.
		showToast(RuLaiApplication.Instance(), msg, Toast.LENGTH_SHORT);
	}

	public static void showGlobalToastLongTime(String msg) {
		showToast(RuLaiApplication.Instance(), msg, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** 11 位手机号，1 开头 */
	public static boolean isPhoneNumberOK(String phone) {
		// matches() tests the whole string: exactly 11 digits starting with 1. A 10-digit number
		// such as 1390000111 is refused.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 4 位数字验证码 */
	public static boolean isVerifyCodeOK(String code) {
		// Exactly four digits; a shorter code such as "12" fails.
		return code != null && code.matches("\\d{4}");
	}

	/** 车牌号：省份汉字 + 字母 + 5 位字母或数字 */
	public static boolean isCarnumberNO(String carNumber) {
		// Exactly 7 characters: one CJK character in the range U+4E00 to U+9FA5, one letter, then
		// five letters or digits. "沪A1234" (6 chars) fails, while "沪a12345" passes.
		return carNumber != null && carNumber.matches("[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5}");
	}

	/**
	 * Delegates to GloabUtils so both utility classes answer the network question the same way.
	 */
	public static boolean isConnected(Context context) {
		return GloabUtils.isNetworkAvailable(context);
	}
}
