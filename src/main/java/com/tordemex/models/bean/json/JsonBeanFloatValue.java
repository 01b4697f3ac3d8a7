/*
 * Response wrapper carrying a boxed Float payload, which may be null.
 */
package com.tordemex.models.bean.json;

public class JsonBeanFloatValue extends JsonBeanBase {
	Float Value;

	public Float getValue() {
		return Value;
	}

	public void setValue(Float value) {
		Value = value;
	}
}
