/*
 * Response wrapper on BaseBean whose Value holds a list of Drivers records, each with a position,
 * a heading and a status, and stays null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverCounts extends BaseBean implements Serializable {

	private static final long serialVersionUID = 6729394503800128630L;
	private ArrayList<Drivers> Value;

	public ArrayList<Drivers> getValue() {
		return Value;
	}

	public void setValue(ArrayList<Drivers> value) {
		Value = value;
	}

}
