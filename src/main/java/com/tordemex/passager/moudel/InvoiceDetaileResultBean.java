/*
 * Response wrapper on BaseBean whose Value is a single boolean, false until set, read through
 * isValue.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class InvoiceDetaileResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean Value;

	public boolean isValue() {
		return Value;
	}

	public void setValue(boolean value) {
		Value = value;
	}

}
