/*
 * Mutable registration record shared by the join and taxi flows: driver ID, city, plate number,
 * and car brand name and ID.
 */
package com.tordemex.models.bean;

/**
 * 加盟司机的注册信息：司机 id、城市、车牌号、车品牌及其 id
 */
public class JoindriverBean {
	/**
	 * This comes from the register response and is sent as a string with the join request.
	 */
	private int DriverID;
	private String City;
	private String CartNumber;
	private String CartPP;
	private int CartPPID;

	public int getDriverID() {
		return DriverID;
	}

	public void setDriverID(int driverID) {
		DriverID = driverID;
	}

	public String getCity() {
		return City;
	}

	public String getCartNumber() {
		return CartNumber;
	}

	public String getCartPP() {
		return CartPP;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}

	public void setCartPP(String cartPP) {
		CartPP = cartPP;
	}

	public void setCartPPID(int cartPPID) {
		CartPPID = cartPPID;
	}
}
