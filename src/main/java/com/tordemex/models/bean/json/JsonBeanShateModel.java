/*
 * Response wrapper that adds a ShareModelBean payload, Value, to the inherited status and message
 * fields.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.ShareModelBean;

public class JsonBeanShateModel extends JsonBeanBase{
	ShareModelBean Value;

	public ShareModelBean getValue() {
		return Value;
	}

	public void setValue(ShareModelBean value) {
		Value = value;
	}
}
