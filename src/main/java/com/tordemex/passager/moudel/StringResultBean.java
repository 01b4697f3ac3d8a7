/*
 * Extends BaseBean with a single String Value, set and read directly with no checks.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class StringResultBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String Value;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
	
}
