/*
 * Serializable place record: a name, a short and a detailed address, and latitude and longitude as
 * doubles, from which getLatLng builds a map point.
 */
package com.tordemex.passager.moudel;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 地址信息：Address 为建筑/POI 名称，AddressDetail 为详细地址
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String addressDetail;
	private double lat;
	private double lon;

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/** LatLng 不可序列化，由经纬度算出 */
	public LatLng getLatLng() {
		// Builds a new LatLng on each call, latitude first; unset coordinates give 0,0.
		return new LatLng(lat, lon);
	}
}
