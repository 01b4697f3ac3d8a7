/*
 * Writes any object's text to the error log under a fixed tag, using String.valueOf so that null
 * prints as null.
 */
package com.tordemex.passager.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	private static final String TAG = "RuLai";

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
