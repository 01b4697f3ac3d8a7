/*
 * Response wrapper on BaseBean whose Value holds a list of Coupon objects, which stays null until
 * setValue is called.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<Coupon> Value;

	public ArrayList<Coupon> getValue() {
		return Value;
	}

	public void setValue(ArrayList<Coupon> value) {
		Value = value;
	}

}
