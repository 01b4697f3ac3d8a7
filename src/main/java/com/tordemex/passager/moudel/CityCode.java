/*
 * Serializable holder of a single city ID, which is 0 until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 城市编号
 */
public class CityCode implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
}
