/*
 * Response wrapper that adds a ResponseOrderInfo payload, Value, to the inherited status and error
 * message.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.ResponseOrderInfo;

public class JsonBeanGetOrder extends JsonBeanBase{
	ResponseOrderInfo Value;

	public ResponseOrderInfo getValue() {
		return Value;
	}

	public void setValue(ResponseOrderInfo value) {
		Value = value;
	}
}
