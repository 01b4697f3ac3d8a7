/*
 * Response wrapper whose payload, Value, is a list of NearsDriver entries, added to the inherited
 * status fields.
 */
package com.tordemex.models.bean.json;

import com.tordemex.entity.NearsDriver;

import java.util.ArrayList;

public class JsonBeanGetDrivers extends JsonBeanBase {
	ArrayList<NearsDriver> Value;

	public ArrayList<NearsDriver> getValue() {
		return Value;
	}

	public void setValue(ArrayList<NearsDriver> value) {
		this.Value = value;
	}
}
