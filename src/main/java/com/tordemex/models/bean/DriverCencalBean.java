/*
 * Carries only the ErrorMsg text of a driver-cancellation push.
 */
package com.tordemex.models.bean;

/**
 * 司机取消订单的推送内容
 */
public class DriverCencalBean {
	private String ErrorMsg;

	public String getErrorMsg() {
		return ErrorMsg;
	}
}
