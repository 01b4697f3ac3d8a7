/*
 * Holds the inputs and estimates of one ride request: start and end coordinates with their address
 * and building names, city code, passenger count, tip, planned start time, estimated price, time
 * and distance, and the order, driver and car type codes. Unlike the response beans, it does not
 * extend BaseBean and has no Value wrapper. Every accessor reads or writes one field directly with
 * no validation, so the code values listed beside the type fields are not enforced here.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class OrderBean implements Serializable {

	/**
	 * Fixed so that deserialization does not depend on a computed ID; changing it makes previously
	 * serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6482008119128664574L;

	// 起点城市编码
	private int cityCode;

	/**
	 * Zero until set, and nothing checks that it is positive.
	 */
	private int NumberOfPersons;

	/**
	 * Lowercase like cityCode and orderId. Default Java serialization matches fields by their
	 * exact names, so a renamed field is left at its default when older serialized data is read.
	 */
	private int rating;
	// 小费
	private int TipPrice;

	private String StartBuilding;// 起点建筑物
	private String EndBuilding;// 终点建筑物

	// 用车时间
	private String PerStartTime;

	// 预算费用
	private double EstimatedPrice;

	// 所需时间
	private int EstimatedTime;

	// 订单ID
	private int orderId;
	// 起点乘车地点经度
	private double StartLongitude;
	// 起点乘车地点纬度
	private double StartLatitude;
	// 终点经度
	private double EndLongitude;
	// 终点纬度
	private double EndLatitude;
	// 起点地址名称
	private String StartAddress;
	// 终点地址名称
	private String EndAddress;
	// 距离
	private double Distance;

	/**
	 * Stored as plain ints. An unset bean reads 0, which matches none of the codes listed beside
	 * these three fields.
	 */
	private int OrderType;// 1:实时用车，2：预约用车
	private int DriverType;// 所需司机的类别，1：代驾，2：全日制
	private int CarType;// 所需车型的类别，1：7座，2：传商，3：小巴

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getNumberOfPersons() {
		return NumberOfPersons;
	}

	public void setNumberOfPersons(int numberOfPersons) {
		NumberOfPersons = numberOfPersons;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * The tip is an int here, while OrderItemsBean stores TipPrice as a double, so copying a
	 * fractional tip from there with a cast would drop the fraction.
	 */
	public int getTipPrice() {
		return TipPrice;
	}

	public void setTipPrice(int tipPrice) {
		TipPrice = tipPrice;
	}

	public String getStartBuilding() {
		return StartBuilding;
	}

	public void setStartBuilding(String startBuilding) {
		StartBuilding = startBuilding;
	}

	public String getEndBuilding() {
		return EndBuilding;
	}

	public void setEndBuilding(String endBuilding) {
		EndBuilding = endBuilding;
	}

	/**
	 * Kept as the unparsed String it was given; no date handling happens in this class.
	 */
	public String getPerStartTime() {
		return PerStartTime;
	}

	public void setPerStartTime(String perStartTime) {
		PerStartTime = perStartTime;
	}

	public int getEstimatedTime() {
		return EstimatedTime;
	}

	public void setEstimatedTime(int estimatedTime) {
		EstimatedTime = estimatedTime;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public double getStartLongitude() {
		return StartLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		StartLongitude = startLongitude;
	}

	public double getStartLatitude() {
		return StartLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		StartLatitude = startLatitude;
	}

	public double getEndLongitude() {
		return EndLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		EndLongitude = endLongitude;
	}

	public double getEndLatitude() {
		return EndLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		EndLatitude = endLatitude;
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

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	/**
	 * Stored only. Nothing here derives it from Distance or EstimatedTime.
	 */
	public double getEstimatedPrice() {
		return EstimatedPrice;
	}

	public void setEstimatedPrice(double estimatedPrice) {
		EstimatedPrice = estimatedPrice;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public int getDriverType() {
		return DriverType;
	}

	public void setDriverType(int driverType) {
		DriverType = driverType;
	}

	public int getCarType() {
		return CarType;
	}

	public void setCarType(int carType) {
		CarType = carType;
	}

}
