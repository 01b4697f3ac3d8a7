/*
 * Holds one order ID as an int, which reads as 0 until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 推送数据中的订单ID
 */
public class OrderIdBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int OrderID;

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
}
