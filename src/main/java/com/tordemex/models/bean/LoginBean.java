/*
 * Read-only push payload with a phone number and the message to show.
 */
package com.tordemex.models.bean;

/**
 * 账号在别处登录的推送内容：手机号和提示文字
 */
public class LoginBean {
	private String phone;
	private String message;

	public String getPhone() {
		return phone;
	}

	public String getMessage() {
		return message;
	}
}
