/*
 * Response wrapper that adds a SortModel payload, Value, to the inherited status fields.
 */
package com.tordemex.models.bean.json;

import com.tordemex.sortListView.SortModel;

public class JsonBeanCar extends JsonBeanBase{

	SortModel Value;

	public SortModel getValue() {
		return Value;
	}

	public void setValue(SortModel value) {
		Value = value;
	}
	
}
