/*
 * Common response shape shared by the JsonBean subclasses: a success flag and an error message.
 * isSucc and isStatus both return the same flag, and isNotAuth recognises one fixed failure
 * message.
 */
package com.tordemex.models.bean.json;

import android.text.TextUtils;

public class JsonBeanBase {
	private boolean Status;
	private String ErrorMsg;

	public boolean isSucc() {
		return Status;
	}

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	public String getErrorMsg()
	{
		return ErrorMsg;
	}
	
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
	
	public boolean isNotAuth()
	{
		// True only when the response failed and its message equals the fixed login-timeout text,
		// compared ignoring case; a null or empty message gives false.
		return !Status && !TextUtils.isEmpty(ErrorMsg) && ErrorMsg.equalsIgnoreCase("登录超时，请重新登录");
	}

}
