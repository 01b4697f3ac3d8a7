/*
 * Carries a list of order records, each linked to a driver, that driver's car and the order's item
 * rows, inside a BaseBean subclass whose payload sits in the single Value field. The types nest as
 * InvoiceResultBean to order to Driver to Car, and order to OrderItems. Each type only stores and
 * returns values through plain accessors, with no checks or conversions. Every nested class
 * implements Serializable because Java serialization of the outer bean walks each reachable field
 * and throws NotSerializableException on any type that does not.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceResultBean extends BaseBean implements Serializable {

	/**
	 * Fixed so that reading serialized instances does not depend on a computed ID; changing it
	 * makes data written before the change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setValue is called. The getter hands out the stored ArrayList itself, so
	 * adding or removing entries through it changes this bean.
	 */
	private ArrayList<order> Value;

	public ArrayList<order> getValue() {
		return Value;
	}

	public void setValue(ArrayList<order> value) {
		Value = value;
	}

	/**
	 * The lowercase type name is used as it stands. It is a separate type from
	 * OrderServiceBeanBase.OrderServiceBean even though their fields overlap, so a change to one
	 * is not seen by the other.
	 */
	public static class order implements Serializable {

		private static final long serialVersionUID = 1L;

		private int ID;
		private String CreatedTime;
		private int OrderStatus;
		private int DriverType;
		private int CarType;
		/**
		 * The field shares its name with the nested Driver type. Java reads Driver in type
		 * positions as the class and in expressions as this field, so renaming either one needs
		 * care in the accessors below.
		 */
		private Driver Driver;
		/**
		 * Also named after its element type. It is null until set and is stored by reference, not
		 * copied.
		 */
		private ArrayList<OrderItems> OrderItems;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getCreatedTime() {
			return CreatedTime;
		}

		public void setCreatedTime(String createdTime) {
			CreatedTime = createdTime;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			OrderStatus = orderStatus;
		}

		public int getDriverType() {
			return DriverType;
		}

		public void setDriverType(int driverType) {
			DriverType = driverType;
		}

		public Driver getDriver() {
			return Driver;
		}

		public void setDriver(Driver driver) {
			Driver = driver;
		}

		public int getCarType() {
			return CarType;
		}

		public void setCarType(int carType) {
			CarType = carType;
		}

		public ArrayList<OrderItems> getOrderItems() {
			return OrderItems;
		}

		public void setOrderItems(ArrayList<OrderItems> orderItems) {
			OrderItems = orderItems;
		}

	}

	public static class OrderItems implements Serializable {

		private static final long serialVersionUID = 1L;
		private int ID;// 订单记录ID
		private int AccountID;
		private String StartAddress;
		private String EndAddress;
		private String StartBuilding;
		private String EndBuilding;
		/**
		 * The order number is an int here, while OrderItemsBean keeps it as a String, so values
		 * cannot move between the two without a conversion.
		 */
		private int OrderNumber;
		private int Status;
		private String PerStartTime;
		private double ToalPrice;
		/**
		 * Both flags default to false, so an item whose flags were never set reads as not reviewed
		 * and not receipted.
		 */
		private boolean Reviewed;// 1：评论过司机，0：未评论过司机
		private boolean Receipted;// 1：开过票，0：未开过票

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getAccountID() {
			return AccountID;
		}

		public void setAccountID(int accountID) {
			AccountID = accountID;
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

		public int getOrderNumber() {
			return OrderNumber;
		}

		public void setOrderNumber(int orderNumber) {
			OrderNumber = orderNumber;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public String getPerStartTime() {
			return PerStartTime;
		}

		public void setPerStartTime(String perStartTime) {
			PerStartTime = perStartTime;
		}

		public double getToalPrice() {
			return ToalPrice;
		}

		public void setToalPrice(double toalPrice) {
			ToalPrice = toalPrice;
		}

		public boolean isReviewed() {
			return Reviewed;
		}

		public void setReviewed(boolean reviewed) {
			Reviewed = reviewed;
		}

		public boolean isReceipted() {
			return Receipted;
		}

		public void setReceipted(boolean receipted) {
			Receipted = receipted;
		}

	}

	public static class Driver implements Serializable {

		private static final long serialVersionUID = 1L;
		private String Avatar;
		private String RealName;
		private String Tel;
		private String Company;
		/**
		 * Named like its type, as with Driver above. It stays null when no car was set, so callers
		 * must check it before reading No or CarType.
		 */
		private Car Car;

		public String getAvatar() {
			return Avatar;
		}

		public void setAvatar(String avatar) {
			Avatar = avatar;
		}

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public String getCompany() {
			return Company;
		}

		public void setCompany(String company) {
			Company = company;
		}

		public Car getCar() {
			return Car;
		}

		public void setCar(Car car) {
			Car = car;
		}

	}

	public static class Car implements Serializable {

		private static final long serialVersionUID = 1L;
		private String No;
		private String CarModel;
		private String Barand;
		/**
		 * Kept apart from order.CarType, and nothing here keeps the two values in agreement.
		 */
		private int CarType;

		public String getNo() {
			return No;
		}

		public void setNo(String no) {
			No = no;
		}

		public String getCarModel() {
			return CarModel;
		}

		public void setCarModel(String carModel) {
			CarModel = carModel;
		}

		public String getBarand() {
			return Barand;
		}

		public void setBarand(String barand) {
			Barand = barand;
		}

		public int getCarType() {
			return CarType;
		}

		public void setCarType(int carType) {
			CarType = carType;
		}

	}

}
