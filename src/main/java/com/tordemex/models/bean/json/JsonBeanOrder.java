/*
 * Response wrapper that adds an OrderBean payload, Value, to the inherited status fields.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.OrderBean;

public class JsonBeanOrder extends JsonBeanBase{
	OrderBean Value;

	public OrderBean getValue() {
		return Value;
	}

	public void setValue(OrderBean value) {
		Value = value;
	}
	
}
