/*
 * Heartbeat response on BaseBean whose Value, a HeartBeatResult, groups several parts: an order
 * snapshot, the driver's position and arrival figures, a running price total, a list of PushBean
 * messages and a total time. Every nested type is static and Serializable, so each can be built
 * without an outer instance and serialized on its own. Callers reach data through getValue() and
 * then the getter for each part, and any object or list part stays null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class HeartBeatBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 3432114300091702136L;
	private HeartBeatResult Value;

	public HeartBeatResult getValue() {
		return Value;
	}

	public void setValue(HeartBeatResult value) {
		Value = value;
	}

	public static class HeartBeatResult implements Serializable {

		private static final long serialVersionUID = 3599138372688226756L;
		private HeartBeatOrder Order;
		private HeartBeatDriverInfo DriverInfo;
		private HeartBeatPrice Price;
		/**
		 * A list of PushBean messages that comes with the same heartbeat, separate from the order,
		 * driver and price parts.
		 */
		private ArrayList<PushBean> Push;
		private double TotalTime;
		public double getTotalTime() {
			return TotalTime;
		}

		public void setTotalTime(double totalTime) {
			TotalTime = totalTime;
		}

		public ArrayList<PushBean> getPush() {
			return Push;
		}

		public void setPush(ArrayList<PushBean> push) {
			Push = push;
		}

		/**
		 * An explicit no-argument constructor, so the object can be created empty and then filled
		 * through setters.
		 */
		public HeartBeatResult() {

		}

		public HeartBeatOrder getOrder() {
			return Order;
		}

		public void setOrder(HeartBeatOrder order) {
			Order = order;
		}
        
		public HeartBeatPrice getPrice() {
			return Price;
		}

		public void setPrice(HeartBeatPrice price) {
			Price = price;
		}

		public HeartBeatDriverInfo getDriverInfo() {
			return DriverInfo;
		}

		public void setDriverInfo(HeartBeatDriverInfo driverInfo) {
			DriverInfo = driverInfo;
		}
		
		
	}

	
	public static class HeartBeatPrice implements Serializable{
		private static final long serialVersionUID = 921008999755388110L;
		/**
		 * The running total as a plain double, with no rounding applied here.
		 */
		private double Total;

		public double getTotal() {
			return Total;
		}

		public void setTotal(double total) {
			Total = total;
		}

	}

	public static class HeartBeatOrder implements Serializable {
		private static final long serialVersionUID = -3917160019339407508L;
		private double Lat;
		/**
		 * Inside this class, the simple name Long means this double field and not java.lang.Long
		 * wherever both readings would fit, so the wrapper type must be written as java.lang.Long
		 * here.
		 */
		private double Long;
		private int Status;
		private double Distance;
		/**
		 * A second int status for the order, stored and returned as set, separate from Status.
		 */
		private int ItemStatus;
		public int getItemStatus() {
			return ItemStatus;
		}

		public void setItemStatus(int itemStatus) {
			ItemStatus = itemStatus;
		}
		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double distance) {
			Distance = distance;
		}

		public HeartBeatOrder() {

		}

		public double getLat() {
			return Lat;
		}

		public void setLat(double lat) {
			Lat = lat;
		}

		public double getLong() {
			return Long;
		}

		public void setLong(double l) {
			Long = l;
		}

	}

	public static class HeartBeatDriverInfo implements Serializable {
		private static final long serialVersionUID = -8849344775845416684L;
		private float Direction;
		/**
		 * ComeTime and ComeDistance are longs, unlike the double coordinates, so any fractional
		 * part is lost before it is stored here.
		 */
		private long ComeTime;
		private long ComeDistance;
		private double Lat;
		/**
		 * As in HeartBeatOrder, this field named Long hides java.lang.Long inside this class, and
		 * the setter takes a parameter named l.
		 */
		private double Long;

		
		
		
		public float getDirection() {
			return Direction;
		}

		public void setDirection(float direction) {
			Direction = direction;
		}

		public HeartBeatDriverInfo() {
		}

		public long getComeTime() {
			return ComeTime;
		}

		public void setComeTime(long comeTime) {
			ComeTime = comeTime;
		}

		public long getComeDistance() {
			return ComeDistance;
		}

		public void setComeDistance(long comeDistance) {
			ComeDistance = comeDistance;
		}

		public double getLat() {
			return Lat;
		}

		public void setLat(double lat) {
			Lat = lat;
		}

		public double getLong() {
			return Long;
		}

		public void setLong(double l) {
			Long = l;
		}

	}

	
}
