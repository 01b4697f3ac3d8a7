/*
 * Carries the outcome of placing an order: a success flag, the order id, driver and car details
 * and an int source code. The driver-name and plate getters mask their field in place, writing the
 * masked text back, so later reads see only the masked form.
 */
package com.tordemex.models.bean;

import android.text.TextUtils;

public class AddOrderResult {
	int OrderID;
	boolean State;//是否下单成功
	String DriverName;//订单司机名字 
	String DriverPhone;//订单司机打车电话
	String CartNumber;//订单汽车车牌
	String CartPP;//订单汽车品牌型号
	int Soure;//返回订单的打车方式
	public int getOrderID() {
		return OrderID;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public boolean isState() {
		return State;
	}
	public void setState(boolean state) {
		State = state;
	}
	/**
	 * Keeps the first character and appends 师傅, so 张三 becomes 张师傅; null or empty is returned
	 * untouched.
	 */
	public String getDriverName() {
		if (!TextUtils.isEmpty(DriverName)) {
			DriverName=DriverName.substring(0, 1)+"师傅";
		}
		return DriverName;
	}
	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
	/**
	 * Keeps the first character, adds ***, then the text from index 4: 京A12345 becomes 京***345. A
	 * value of one to three characters makes substring throw.
	 */
	public String getCartNumber() {
		if (!TextUtils.isEmpty(CartNumber)) {
			String f=CartNumber.substring(0, 1);
			CartNumber=f+"***"+CartNumber.substring(4, CartNumber.length());
		}
		return CartNumber;
	}
	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}
	public String getCartPP() {
		return CartPP;
	}
	public void setCartPP(String cartPP) {
		CartPP = cartPP;
	}
	public int getSoure() {
		return Soure;
	}
	public void setSoure(int soure) {
		Soure = soure;
	}
	public String getDriverPhone() {
		return DriverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		DriverPhone = driverPhone;
	}
	

}
