/*
 * Common base of the response beans; its fixed serialVersionUID keeps serialized copies readable
 * as long as the fields stay unchanged.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 服务端返回的公共字段：Code(0 为成功)、Msg
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so a Code that is never set reads as 0.
	 */
	private int Code;
	private String Msg;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}
}
