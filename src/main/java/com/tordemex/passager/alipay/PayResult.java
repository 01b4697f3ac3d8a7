/*
 * Splits a payment result string into three strings; each one stays null when the input is null or
 * lacks its key.
 */
package com.tordemex.passager.alipay;

/**
 * 解析支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 * resultStatus 为 9000 表示支付成功
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = value(rawResult, "resultStatus");
		result = value(rawResult, "result");
		memo = value(rawResult, "memo");
	}

	/** 取 key={...} 中花括号内的值 */
	private static String value(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A value ends at the first "};" after it, and the last key, which has none, ends at the
		// final '}', so "memo={};result={ok}" gives memo "" and result "ok".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
