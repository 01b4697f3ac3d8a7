/*
 * Thin wrappers that pass straight to GloabUtils.isNetworkAvailable and ToastUtils.showShortToast,
 * with the toast method taking its arguments in the reverse order.
 */
package com.tordemex.passager.util;

import android.content.Context;

/**
 * 极光推送示例中的工具方法
 */
public class ExampleUtil {

	public static boolean isConnected(Context context) {
		return GloabUtils.isNetworkAvailable(context);
	}

	public static void showToast(String toast, Context context) {
		ToastUtils.showShortToast(context, toast);
	}
}
