/*
 * Holds one saved address record: ids linking it to a user, a phone number, a type code, a text
 * description and a location. Each getter returns its field unchanged and each setter overwrites
 * it, with no validation or conversion.
 */
package com.tordemex.models.bean;

public class AddressBean {
	private int CommonAddressID;
	private int UserInfoID;
	private String PhoneNumber;
	/**
	 * A plain int code; this class defines no allowed values for it.
	 */
	private int CommonAddressType;
	private String CommonAddressDetails;
	/**
	 * The location is stored twice, as this string and as the two int fields below, and nothing
	 * here keeps them consistent.
	 */
	private String MapCoordinates;
	private int AddressLon;
	private int AddressLat;
	public int getCommonAddressID() {
		return CommonAddressID;
	}
	public void setCommonAddressID(int commonAddressID) {
		CommonAddressID = commonAddressID;
	}
	public int getUserInfoID() {
		return UserInfoID;
	}
	public void setUserInfoID(int userInfoID) {
		UserInfoID = userInfoID;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public int getCommonAddressType() {
		return CommonAddressType;
	}
	public void setCommonAddressType(int commonAddressType) {
		CommonAddressType = commonAddressType;
	}
	public String getCommonAddressDetails() {
		return CommonAddressDetails;
	}
	public void setCommonAddressDetails(String commonAddressDetails) {
		CommonAddressDetails = commonAddressDetails;
	}
	public String getMapCoordinates() {
		return MapCoordinates;
	}
	public void setMapCoordinates(String mapCoordinates) {
		MapCoordinates = mapCoordinates;
	}
	public int getAddressLon() {
		return AddressLon;
	}
	public void setAddressLon(int addressLon) {
		AddressLon = addressLon;
	}
	public int getAddressLat() {
		return AddressLat;
	}
	public void setAddressLat(int addressLat) {
		AddressLat = addressLat;
	}
	
}
