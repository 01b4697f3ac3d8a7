/*
 * Response that extends JsonBeanBase with a plain string as Value.
 */
package com.tordemex.models.bean.json;

public class JsonBeanStringValue extends JsonBeanBase {
	String Value;

	public String getValue() {
		return Value;
	}
}
