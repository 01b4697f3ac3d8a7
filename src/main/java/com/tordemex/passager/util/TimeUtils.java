/*
 * Formats an epoch millisecond value with a caller-supplied SimpleDateFormat pattern, using the
 * device's default locale and time zone.
 */
package com.tordemex.passager.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtils {

	/** 按 pattern(如 yyyy-MM-dd HH:mm)格式化毫秒时间 */
	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
