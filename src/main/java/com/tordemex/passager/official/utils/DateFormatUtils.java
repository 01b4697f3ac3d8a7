/*
 * Converts between timestamps and text: formatWithdraw parses two "yyyy-MM-dd HH:mm:ss" strings
 * and returns the whole hours between them, and transferLongToDate renders epoch milliseconds as
 * "yyyy-MM-dd HH:mm".
 */
package com.tordemex.passager.official.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
	public static long formatWithdraw(String startDateTime, String endDateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 定义返回日期
		Date start_date = null;
		// 定义返回日期
		Date end_date = null;
		long hours;

		/* 满足格式化后的日期就把他转换成Date，返回相差的小时数，解析失败时返回0 */
		try {
			start_date = format.parse(startDateTime);
			end_date = format.parse(endDateTime);
			// The absolute difference makes argument order irrelevant, and integer division drops
			// partial hours, so 10:00:00 to 12:59:59 gives 2.
			hours = Math.abs(start_date.getTime() - end_date.getTime()) / (1000 * 60 * 60);
		} catch (ParseException e) {
			e.printStackTrace();
			hours = 0L;
		}
		return hours;
	}

	/**
	 * long转字符串
	 */
	public static String transferLongToDate(Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(millSec);
		return sdf.format(date);
	}
}
