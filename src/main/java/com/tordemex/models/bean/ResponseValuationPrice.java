/*
 * Carries a fare breakdown, its parts, mileage and the valuation name, as a Serializable value
 * object with plain getters and setters.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

public class ResponseValuationPrice implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4223466734093820622L;
	/**
	 * Stored as given: nothing here sums StartPrice, MileagePrice, NightPrice or the other parts
	 * into it, so it agrees with them only when the code filling the object makes it agree.
	 */
	private double TotalPrice;
	private double StartPrice;
	private double MileagePrice;
	private double Mileage;
	private double DsPrice;
	private double NightPrice;
	private double ExceMileagePrice;
	private String ValuationName;
	
	
	
	public String getValuationName() {
		return ValuationName;
	}
	public void setValuationName(String valuationName) {
		ValuationName = valuationName;
	}
	public double getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}
	public double getStartPrice() {
		return StartPrice;
	}
	public void setStartPrice(double startPrice) {
		StartPrice = startPrice;
	}
	public double getMileagePrice() {
		return MileagePrice;
	}
	public void setMileagePrice(double mileagePrice) {
		MileagePrice = mileagePrice;
	}
	public double getMileage() {
		return Mileage;
	}
	public void setMileage(double mileage) {
		Mileage = mileage;
	}
	public double getDsPrice() {
		return DsPrice;
	}
	public void setDsPrice(double dsPrice) {
		DsPrice = dsPrice;
	}
	public double getNightPrice() {
		return NightPrice;
	}
	public void setNightPrice(double nightPrice) {
		NightPrice = nightPrice;
	}
	public double getExceMileagePrice() {
		return ExceMileagePrice;
	}
	public void setExceMileagePrice(double exceMileagePrice) {
		ExceMileagePrice = exceMileagePrice;
	}
	@Override
	public String toString() {
		// Lists all eight fields; a field added to the class shows up here only if it is added to
		// this string as well.
		return "ResponseValuationPrice [TotalPrice=" + TotalPrice
				+ ", StartPrice=" + StartPrice + ", MileagePrice="
				+ MileagePrice + ", Mileage=" + Mileage + ", DsPrice="
				+ DsPrice + ", NightPrice=" + NightPrice
				+ ", ExceMileagePrice=" + ExceMileagePrice + ", ValuationName="
				+ ValuationName + "]";
	}
	
	
}
