/*
 * Serializable saved address: its coordinates are two doubles, plus building and address text.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 常用地址(家/公司)
 */
public class CommonAddr implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both coordinates default to 0.0, so an address never given a position sits at 0,0.
	 */
	private double Longitude;
	private double Latitude;
	private String Building;// 建筑物
	private String Address;// 详细地址

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getBuilding() {
		return Building;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
