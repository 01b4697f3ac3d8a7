/*
 * Response wrapper on BaseBean whose Value field holds a single CityCode, read and written through
 * getValue and setValue.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class CityCodeBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 2200628841426801270L;
	private CityCode Value;

	public CityCode getValue() {
		return Value;
	}

	public void setValue(CityCode value) {
		Value = value;
	}



}
