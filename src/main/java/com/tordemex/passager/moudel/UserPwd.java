/*
 * Serializable pair of login phone number and verification code; the no-argument constructor
 * leaves both null for the setters to fill.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 登录手机号与验证码
 */
public class UserPwd implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String code;

	public UserPwd() {
	}

	public UserPwd(String userName, String code) {
		this.userName = userName;
		this.code = code;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
