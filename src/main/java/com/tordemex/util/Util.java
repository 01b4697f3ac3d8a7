/*
 * Mixed helpers behind a lazily created singleton: toasts, logging, starting activities, and two
 * confirm-dialog styles. It also reads and writes the private "util" SharedPreferences file,
 * parses Gson JSON and returns the cached splash page. Preference reads fall back to "" or 0, and
 * getLoadingInfo relies on the "" default to report that no splash info was ever stored. The
 * static Timer is shared by every caller.
 */
package com.tordemex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.entity.LoadPage;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.order.ComplaintActivity;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.widget.RLConfirmDialog;
import com.tordemex.widget.RLConfirmWithTitleDialog;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * 常用工具：Toast、日志、跳转、对话框、SharedPreferences、JSON 解析、启动页缓存
 */
public class Util {
	/**
	 * Name of the one preferences file that all SP getters and setters here use.
	 */
	private static final String SP_NAME = "util";
	/**
	 * Created on the first getInstance() call and then reused for the life of the process.
	 */
	private static Util instance;

	/** 共用的定时器（启动页计时） */
	public static Timer timer = new Timer();

	/**
	 * synchronized keeps two threads from each building their own instance on first use.
	 */
	public static synchronized Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void printLog(String msg) {
		Log.d("Util", msg);
	}

	/** 本机版本名 */
	public String getLocalVersionInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string, so callers get "" rather than an
			// exception.
			return "";
		}
	}

	/** 缓存的启动图，没有时返回 null */
	public Bitmap getLoadingBitmap() {
		return GloabUtils.getLoadingBitmap();
	}

	/** 缓存的启动页信息，没有时返回 null */
	public LoadPage getLoadingInfo(Context context) {
		// The "loadPage" key holds the splash info as JSON; getSPString's "" default maps to null
		// below when nothing was saved.
		String json = getSPString(context, "loadPage");
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoadPage.class);
	}

	public boolean isNetworkAvailable(Context context) {
		return GloabUtils.isNetworkAvailable(context);
	}

	public void go2Activity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public void go2ActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
		activity.startActivity(new Intent(activity, cls).putExtras(bundle));
	}

	/** 打开读取 v2 订单的界面（费用明细、投诉）：先向 v2 取订单，再带上它读取的 "bundle" 订单和订单号、子订单号 */
	public void go2ActivityWithOrder(final Activity activity, final Class<?> cls, int orderId) {
		// The observer must be registered before getDriverInfo is called, or the reply that fills
		// in the order would reach no one.
		PayHttp http = new PayHttp(activity);
		http.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object data) {
				// The reply arrives as a Bundle whose "response" entry is the parsed order.
				OrderServiceBeanBase order = (OrderServiceBeanBase) ((Bundle) data).getSerializable("response");
				// A missing order or a non-zero code ends here silently: no screen opens and no
				// error is shown.
				if (order == null || order.getCode() != 0) {
					return;
				}
				Bundle b = new Bundle();
				b.putSerializable("order", order);
				// The order is nested in its own Bundle under "bundle". The ids come from the
				// order and its first item, so an order with no items would fail at get(0).
				activity.startActivity(new Intent(activity, cls).putExtra("bundle", b)
						.putExtra(ComplaintActivity.INPUT_PARAM_orderId, order.getValue().getID())
						.putExtra(ComplaintActivity.INPUT_PARAM_orderItemId, order.getValue().getOrderItems().get(0).getID()));
			}
		});
		http.getDriverInfo(orderId);
	}

	/** 确认对话框，点确定回调 RLConfirmDialog.OK，点取消回调 CANCEL */
	public void showDialog(Activity activity, String msg, String ok, String cancel,
			RLConfirmDialog.OnOkOrCancelClickListener listener) {
		// The null and false fill GloabUtils.showDialog's title and flag arguments, giving an
		// untitled dialog.
		GloabUtils.showDialog(activity, msg, null, false, ok, cancel, listener);
	}

	public void showDialogWithTitle(Activity activity, String title, String msg, String ok, String cancel,
			RLConfirmWithTitleDialog.OnOkOrOnCancelClickListener listener) {
		// Text and listener are set before show(), so the dialog opens with its final labels.
		RLConfirmWithTitleDialog dialog = new RLConfirmWithTitleDialog(activity);
		dialog.setText(title, msg, ok, cancel);
		dialog.setCustomerListener(listener);
		dialog.show();
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as "" and never null.
	 */
	public String getSPString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/**
	 * A missing key reads as 0, which cannot be told apart from a stored 0.
	 */
	public int getSPInt(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	/**
	 * commit() writes synchronously and returns only when the value is saved, so a read straight
	 * after sees it.
	 */
	public void putSPString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public void putSPInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	/**
	 * The TypeToken carries the full generic type, such as a List of a bean, which a plain Class
	 * cannot express to Gson.
	 */
	public <T> T getObjFromJson(String json, TypeToken<T> token) {
		return new Gson().fromJson(json, token.getType());
	}
}
