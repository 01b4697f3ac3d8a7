/*
 * Response that adds a DetailedBean as Value on top of JsonBeanBase.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.DetailedBean;

public class JsonBeanDetailed extends JsonBeanBase {
	DetailedBean Value;

	public DetailedBean getValue() {
		return Value;
	}
}
