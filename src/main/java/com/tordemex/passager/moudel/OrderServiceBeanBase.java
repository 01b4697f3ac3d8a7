/*
 * Wraps one order reply: the BaseBean subclass holds a single OrderServiceBean in Value. That bean
 * carries the order's ID, creation and trip start times, status and type codes, passenger count, a
 * DriverBean and the list of OrderItemsBean rows for the riders in the order.
 * PassengerOrderListBean uses the same OrderServiceBean type as its element type, so a field added
 * here appears in both single and list replies.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.List;

public class OrderServiceBeanBase extends BaseBean implements Serializable {

	private static final long serialVersionUID = 3490708137700464343L;

	private OrderServiceBean Value;

	public OrderServiceBean getValue() {
		return Value;
	}

	public void setValue(OrderServiceBean value) {
		Value = value;
	}

	public static class OrderServiceBean implements Serializable {

		private static final long serialVersionUID = -262692952050954209L;
		private int ID;// 订单记录ID

		private String CreatedTime;
		private int OrderStatus;
		private int OrderType;
		private int DriverType;
		private int CarType;
		/**
		 * DriverBean is a different type from InvoiceResultBean.Driver. It must itself be
		 * Serializable for this bean to serialize.
		 */
		private DriverBean Driver;
		/**
		 * Declared as List rather than ArrayList, so serialization succeeds only if the list
		 * instance passed to setOrderItems is itself serializable.
		 */
		private List<OrderItemsBean> OrderItems;

		private int NumberOfPersons;// 乘车人数

		public int getNumberOfPersons() {
			return NumberOfPersons;
		}

		public void setNumberOfPersons(int numberOfPersons) {
			NumberOfPersons = numberOfPersons;
		}

		public int getDriverType() {
			return DriverType;
		}

		public void setDriverType(int driverType) {
			DriverType = driverType;
		}

		public String getStartTime() {
			return StartTime;
		}

		public void setStartTime(String startTime) {
			StartTime = startTime;
		}

		public int getCarType() {
			return CarType;
		}

		public void setCarType(int carType) {
			CarType = carType;
		}

		/**
		 * Declared after the accessors that use it; Java allows fields anywhere in the class body,
		 * so this placement has no effect. Like CreatedTime, it is kept as an unparsed String.
		 */
		private String StartTime;// 开始行程时间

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

		public int getOrderType() {
			return OrderType;
		}

		public void setOrderType(int orderType) {
			OrderType = orderType;
		}

		public DriverBean getDriver() {
			return Driver;
		}

		public void setDriver(DriverBean driver) {
			Driver = driver;
		}

		public List<OrderItemsBean> getOrderItems() {
			return OrderItems;
		}

		public void setOrderItems(List<OrderItemsBean> orderItems) {
			OrderItems = orderItems;
		}
	}

}
