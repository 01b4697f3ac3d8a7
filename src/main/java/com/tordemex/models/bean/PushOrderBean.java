/*
 * Carries one order together with its assigned driver as a Serializable value object, filled
 * through setters and read back through getters. Most getters return their field as stored.
 * getDriverName and getPlateNumber reshape driver data for display. getDriverTrueName and toString
 * give the name exactly as set, so callers pick the getter by whether they need the display form
 * or the stored one.
 */
package com.tordemex.models.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable payload describing an order and its assigned driver. The display getter for the
 * plate number rewrites its own field, so later reads of that field see the rewritten form.
 */
public class PushOrderBean implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8914101386344394065L;
	private boolean orderType;
	private int orderID;
	private int driverID;
	private String driverName;
	private float driverScore;
	private String driverPhone;
	private String PlateNumber;
	private String carBrand;
	private String headPortrait;
	private int driverLat;
	private int driverLon;
	private double totalPrice;
	private String pushType;
	private int orderState;
	private String orderNo;
	private int valuationID;
	
	
	
	
	public boolean isOrderType() {
		return orderType;
	}
	public void setOrderType(boolean orderType) {
		this.orderType = orderType;
	}
	public int getValuationID() {
		return valuationID;
	}
	public void setValuationID(int valuationID) {
		this.valuationID = valuationID;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getOrderID() {
		return orderID;
	}
	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}
	public int getDriverID() {
		return driverID;
	}
	public void setDriverID(int driverID) {
		this.driverID = driverID;
	}
	/**
	 * For a stored name such as "Abc" the result is the first character plus the honorific, "A师傅".
	 * Any name of one or more characters yields exactly one character followed by the honorific.
	 */
	public String getDriverName() {
		
		// Returns a shortened form without changing the stored name.
		if(!TextUtils.isEmpty(driverName)){
			// keep only the surname, followed by an honorific
			return driverName.substring(0, 1)+"师傅";
		}
		
		// Null and empty names fall through unchanged, so callers can receive null or "" here.
		return driverName;
	}
	
	/**
	 * Returns the stored full name.
	 */
	public String getDriverTrueName() {
		return driverName;
	}
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public float getDriverScore() {
		return driverScore;
	}
	public void setDriverScore(float driverScore) {
		this.driverScore = driverScore;
	}
	public String getDriverPhone() {
		return driverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
	/**
	 * Keeps the first character, replaces indexes 1 to 3 with three asterisks and keeps the rest,
	 * so lengths of four or more are preserved: "ABC1234" becomes "A" + "***" + "234" = "A***234".
	 * A non-empty value needs at least four characters, since substring(4) throws
	 * StringIndexOutOfBoundsException on shorter ones.
	 */
	public String getPlateNumber() {
		if(!TextUtils.isEmpty(PlateNumber)){
			String startChar = PlateNumber.substring(0, 1);
			// The masked text replaces the field. A second call on "A***234" yields "A***234"
			// again, because indexes 1 to 3 are already asterisks, so repeated reads give the same
			// result.
			PlateNumber = startChar +"***"+ PlateNumber.substring(4, PlateNumber.length());
		}
		// Null or empty values skip the masking and are returned as stored.
		return PlateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		PlateNumber = plateNumber;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public int getDriverLat() {
		return driverLat;
	}
	public void setDriverLat(int driverLat) {
		this.driverLat = driverLat;
	}
	public int getDriverLon() {
		return driverLon;
	}
	public void setDriverLon(int driverLon) {
		this.driverLon = driverLon;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	/**
	 * driverName is printed in full here, not in the shortened form getDriverName returns.
	 */
	@Override
	public String toString() {
		// Shows PlateNumber as currently stored, masked or not depending on earlier getter calls.
		return "PushOrderBean [orderID=" + orderID + ", driverID=" + driverID
				+ ", driverName=" + driverName + ", driverScore=" + driverScore
				+ ", driverPhone=" + driverPhone + ", PlateNumber="
				+ PlateNumber + ", carBrand=" + carBrand + ", headPortrait="
				+ headPortrait + ", driverLat=" + driverLat + ", driverLon="
				+ driverLon + ", totalPrice=" + totalPrice + ", pushType="
				+ pushType + ", orderState=" + orderState + ", orderNo="
				+ orderNo + ", valuationID=" + valuationID + ", orderType="
				+ orderType + "]";
	}

	
}
