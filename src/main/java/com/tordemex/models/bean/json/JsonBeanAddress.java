/*
 * Response wrapper that adds an AddressBean payload, Value, to the inherited status and error
 * message.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.AddressBean;

public class JsonBeanAddress extends JsonBeanBase{
	AddressBean Value;

	public AddressBean getValue() {
		return Value;
	}

	public void setValue(AddressBean value) {
		Value = value;
	}

}
