/*
 * Serializable coupon record: id, name, discount text ready for display, start and expiry dates,
 * description, city of use and a used flag.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	private String Discount;// 优惠金额，直接显示
	/**
	 * Both dates are kept as plain strings and never parsed here, so comparing or sorting them
	 * needs the caller to parse the format.
	 */
	private String StartDate;
	private String ExpiryDate;
	private String Description;
	private String UseCityName;// 使用城市
	/**
	 * Primitive, so a coupon whose flag was never set counts as unused.
	 */
	private boolean Used;// 是否已使用

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getUseCityName() {
		return UseCityName;
	}

	public void setUseCityName(String useCityName) {
		UseCityName = useCityName;
	}

	public boolean isUsed() {
		return Used;
	}

	public void setUsed(boolean used) {
		Used = used;
	}
}
