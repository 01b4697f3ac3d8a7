/*
 * Response wrapper carrying a single String payload in Value.
 */
package com.tordemex.models.bean.json;

public class JsonBeanGetVerifyCode extends JsonBeanBase{
	
	String Value;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
