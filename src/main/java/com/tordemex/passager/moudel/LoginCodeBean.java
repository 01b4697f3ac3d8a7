/*
 * Wraps a login code reply: the BaseBean subclass holds one LoginGetCodeBean in Value, which pairs
 * an int code with an expiry time kept as an unparsed String.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class LoginCodeBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 4255226442616171157L;

	private LoginGetCodeBean Value;

	public LoginGetCodeBean getValue() {
		return Value;
	}

	public void setValue(LoginGetCodeBean value) {
		Value = value;
	}

	public static class LoginGetCodeBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Because this is an int, any leading zeros in a code are lost.
		 */
		private int Code;
		private String ExpiredTime;

		public int getCode() {
			return Code;
		}

		public void setCode(int code) {
			Code = code;
		}

		public String getExpiredTime() {
			return ExpiredTime;
		}

		public void setExpiredTime(String expiredTime) {
			ExpiredTime = expiredTime;
		}

	}
}
