/*
 * Response wrapper on BaseBean whose Value field holds one CommonAddr, which stays null until
 * setValue is called.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class CommonAddrBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1573160820341033355L;

	private CommonAddr Value;

	public CommonAddr getValue() {
		return Value;
	}

	public void setValue(CommonAddr value) {
		Value = value;
	}

}
