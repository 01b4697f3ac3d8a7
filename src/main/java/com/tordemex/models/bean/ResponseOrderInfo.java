/*
 * Carries one order record as a Serializable value object: start and end addresses and
 * coordinates, start date, state, payment status and amount, trip length, minute counts and the
 * assigned driver's details. Values arrive through setters and are read back through getters that
 * mostly return the field as stored. Two getters reshape driver data for display, the name and the
 * car number, while getDriverTrueName, getDriverIdCard and toString give stored values. The name
 * shortening and number masking repeat the same steps PushOrderBean uses for its name and plate,
 * so a change to one may need the same change in the other.
 */
package com.tordemex.models.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable order record with trip, payment and driver fields. The getter for CartNumber
 * rewrites that field, so the stored value changes on first read.
 */
public class ResponseOrderInfo implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3636851073296776230L;
	private boolean OrderType;
	private int OrderID;
	private int DriverID;
	private String StartAddress;
	private String EndAddress;
	private String StartDate;
	private int OrderState;
	private boolean PayState;
	private double UserPayMoney;
	private String PayDate;
	private String UserRemarks;
	/**
	 * Coordinates are kept as the ints they were set with; nothing in this class scales or
	 * converts them.
	 */
	private int StartLat;
	private int StartLon;
	private int EndLat;
	private int EndLon;
	private int MinuteCount;
	private double Journey;
	private int DriverMinuteCount;
	private String DriverHeadPortrait;
	private String DriverName;
	private String CartX;
	private String CartNumber;
	private float DriverScore;
	private boolean SoureState;
	private String DriverPhone;
	/**
	 * Stored and returned as set; only getCartNumber masks a value in this class.
	 */
	private String DriverIdCard;
	private int DriverOrderCount;
	private int ValuationID;
	
	
	public int getValuationID() {
		return ValuationID;
	}
	public void setValuationID(int valuationID) {
		ValuationID = valuationID;
	}
	public int getDriverOrderCount() {
		return DriverOrderCount;
	}
	public void setDriverOrderCount(int driverOrderCount) {
		DriverOrderCount = driverOrderCount;
	}
	public boolean isOrderType() {
		return OrderType;
	}
	public void setOrderType(boolean orderType) {
		OrderType = orderType;
	}
	public int getOrderID() {
		return OrderID;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public int getDriverID() {
		return DriverID;
	}
	public void setDriverID(int driverID) {
		DriverID = driverID;
	}
	public String getStartAddress() {
		return StartAddress;
	}
	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}
	public String getEndAddress() {
		return EndAddress;
	}
	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public int getOrderState() {
		return OrderState;
	}
	public void setOrderState(int orderState) {
		OrderState = orderState;
	}
	public boolean isPayState() {
		return PayState;
	}
	public void setPayState(boolean payState) {
		PayState = payState;
	}
	public double getUserPayMoney() {
		return UserPayMoney;
	}
	public void setUserPayMoney(double userPayMoney) {
		UserPayMoney = userPayMoney;
	}
	public String getPayDate() {
		return PayDate;
	}
	public void setPayDate(String payDate) {
		PayDate = payDate;
	}
	public String getUserRemarks() {
		return UserRemarks;
	}
	public void setUserRemarks(String userRemarks) {
		UserRemarks = userRemarks;
	}
	public int getStartLat() {
		return StartLat;
	}
	public void setStartLat(int startLat) {
		StartLat = startLat;
	}
	public int getStartLon() {
		return StartLon;
	}
	public void setStartLon(int startLon) {
		StartLon = startLon;
	}
	public int getEndLat() {
		return EndLat;
	}
	public void setEndLat(int endLat) {
		EndLat = endLat;
	}
	public int getEndLon() {
		return EndLon;
	}
	public void setEndLon(int endLon) {
		EndLon = endLon;
	}
	public int getMinuteCount() {
		return MinuteCount;
	}
	public void setMinuteCount(int minuteCount) {
		MinuteCount = minuteCount;
	}
	public double getJourney() {
		return Journey;
	}
	public void setJourney(double journey) {
		Journey = journey;
	}
	public int getDriverMinuteCount() {
		return DriverMinuteCount;
	}
	public void setDriverMinuteCount(int driverMinuteCount) {
		DriverMinuteCount = driverMinuteCount;
	}
	public String getDriverHeadPortrait() {
		return DriverHeadPortrait;
	}
	public void setDriverHeadPortrait(String driverHeadPortrait) {
		DriverHeadPortrait = driverHeadPortrait;
	}
	/**
	 * A stored "Abc" comes back as "A师傅": one leading character plus the honorific.
	 */
	public String getDriverName() {
		
		// Returns a shortened form without changing the stored DriverName.
		if(!TextUtils.isEmpty(DriverName)){
			// keep only the surname, followed by an honorific
			return DriverName.substring(0, 1)+"师傅";
		}
		
		// Null and empty names are returned unchanged, so callers must be ready for null or "".
		return DriverName;
	}
	
	/**
	 * Gives the full stored name.
	 */
	public String getDriverTrueName() {
		return DriverName;
	}
	
	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
	public String getCartX() {
		return CartX;
	}
	public void setCartX(String cartX) {
		CartX = cartX;
	}
	/**
	 * Keeps index 0, puts three asterisks in place of indexes 1 to 3 and appends everything from
	 * index 4: "ABC1234" becomes "A***234". A non-empty value shorter than four characters makes
	 * substring(4) throw StringIndexOutOfBoundsException.
	 */
	public String getCartNumber() {
		if(!TextUtils.isEmpty(CartNumber)){
			String startChar = CartNumber.substring(0, 1);
			// Replaces the field with the masked text. Masking "A***234" again gives "A***234", so
			// repeated calls return the same string.
			CartNumber = startChar +"***"+ CartNumber.substring(4, CartNumber.length());
		}
		// A null or empty CartNumber bypasses the masking and is returned as it is.
		return CartNumber;
	}
	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}
	public float getDriverScore() {
		return DriverScore;
	}
	public void setDriverScore(float driverScore) {
		DriverScore = driverScore;
	}
	public boolean isSoureState() {
		return SoureState;
	}
	public void setSoureState(boolean soureState) {
		SoureState = soureState;
	}
	public String getDriverPhone() {
		return DriverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		DriverPhone = driverPhone;
	}
	public String getDriverIdCard() {
		return DriverIdCard;
	}
	public void setDriverIdCard(String driverIdCard) {
		DriverIdCard = driverIdCard;
	}
	/**
	 * DriverName appears in full and DriverIdCard unmasked, since both are read from the fields
	 * directly rather than through the display getters.
	 */
	@Override
	public String toString() {
		// CartNumber appears as currently stored, which depends on whether its getter ran first.
		return "ResponseOrderInfo [OrderID=" + OrderID + ", DriverID="
				+ DriverID + ", StartAddress=" + StartAddress + ", EndAddress="
				+ EndAddress + ", StartDate=" + StartDate + ", OrderState="
				+ OrderState + ", PayState=" + PayState + ", UserPayMoney="
				+ UserPayMoney + ", PayDate=" + PayDate + ", UserRemarks="
				+ UserRemarks + ", StartLat=" + StartLat + ", StartLon="
				+ StartLon + ", EndLat=" + EndLat + ", EndLon=" + EndLon
				+ ", MinuteCount=" + MinuteCount + ", Journey=" + Journey
				+ ", DriverMinuteCount=" + DriverMinuteCount
				+ ", DriverHeadPortrait=" + DriverHeadPortrait
				+ ", DriverName=" + DriverName + ", CartX=" + CartX
				+ ", CartNumber=" + CartNumber + ", DriverScore=" + DriverScore
				+ ", SoureState=" + SoureState + ", DriverPhone=" + DriverPhone
				+ ", DriverIdCard=" + DriverIdCard + ", OrderType=" + OrderType
				+ ", DriverOrderCount=" + DriverOrderCount + ", ValuationID="
				+ ValuationID + "]";
	}
	
}
