package com.tordemex.models.bean;

/**
 * 出租车司机注册结果
 */
public class TaxiBean {
	private int DriverID;

	public int getDriverID() {
		return DriverID;
	}
}
