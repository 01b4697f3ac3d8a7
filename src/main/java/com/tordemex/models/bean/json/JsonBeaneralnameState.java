/*
 * Response wrapper that adds a RealnameState payload, Value, to the inherited status and message
 * fields.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.RealnameState;

public class JsonBeaneralnameState extends JsonBeanBase {
	RealnameState Value;

	public RealnameState getValue() {
		return Value;
	}

	public void setValue(RealnameState value) {
		Value = value;
	}

}
