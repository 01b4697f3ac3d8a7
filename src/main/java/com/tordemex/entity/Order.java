/*
 * Serializable trip for fare estimation, with getters and setters for both endpoints, distance and
 * driver arrival time.
 */
package com.tordemex.entity;

import java.io.Serializable;

/**
 * 估价用的订单：起终点名称和坐标（度×1e6）、里程（公里）、司机到达分钟数
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startAddress;
	private String endAddress;
	/**
	 * Int coordinates in degrees × 1e6; GlobalShare.locationInt2double turns 31230416 back into
	 * 31.230416.
	 */
	private int startLat, startLon, endLat, endLon;
	/**
	 * Trip length in kilometres, kept as a double so values such as 12.5 keep their fraction.
	 */
	private double journey;
	/**
	 * Minutes until a driver arrives; only a setter exists for it here.
	 */
	private int driverMinuteCount;

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public int getStartLat() {
		return startLat;
	}

	public void setStartLat(int startLat) {
		this.startLat = startLat;
	}

	public int getStartLon() {
		return startLon;
	}

	public void setStartLon(int startLon) {
		this.startLon = startLon;
	}

	public int getEndLat() {
		return endLat;
	}

	public void setEndLat(int endLat) {
		this.endLat = endLat;
	}

	public int getEndLon() {
		return endLon;
	}

	public void setEndLon(int endLon) {
		this.endLon = endLon;
	}

	public double getJourney() {
		return journey;
	}

	public void setJourney(double journey) {
		this.journey = journey;
	}

	public void setDriverMinuteCount(int driverMinuteCount) {
		this.driverMinuteCount = driverMinuteCount;
	}
}
