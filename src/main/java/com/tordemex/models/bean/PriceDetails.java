/*
 * Holds the price breakdown of one order as standalone values: start, distance, excess-distance,
 * night and time charges, wait time, discount, payable and total sums. No field is computed from
 * another; each setter stores its argument and each getter returns it. It implements Serializable,
 * and toString lists most fields for logging.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

/**
 * 价格信息
 *
 */
public class PriceDetails implements Serializable {
	/**
	 * A fixed version id; changing it makes earlier serialized instances unreadable with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1451195486512704098L;
	private int ID;// 费用明细表id
	private int OrderID;// 费用明细生成的订单id
	/**
	 * Stored as given and not recomputed from the parts.
	 */
	private double TotalPrice;// 总额
	private double StartPrice;// 起步价
	private double DsPrice;// 代驾费
	private String PayType;// 支付方式
	private double Mileage;// 里程
	private double MileagePrice;// 里程费
	private double ExceMileage;// 超公里数
	private double ExceMileagePrice;// 超公里费
	/**
	 * An int here, while DetailedBean keeps the same value as a double.
	 */
	private int DsTime;// 等待时间
	private double DiscountMoney;// 优惠金额
	/**
	 * Independent of DiscountMoney and TotalPrice; nothing here checks how they relate.
	 */
	private double PayMoney;// 支付金额
	private double NightPrice;// 溢价费
	private double TimePrice;// 时间费用
	private double NowPrice;// 当前价格
	/**
	 * Whole units only, kept apart from DsTime.
	 */
	private int Time;// 时间
	
	
	public double getTimePrice() {
		return TimePrice;
	}

	public void setTimePrice(double timePrice) {
		TimePrice = timePrice;
	}

	public double getNowPrice() {
		return NowPrice;
	}

	public void setNowPrice(double nowPrice) {
		NowPrice = nowPrice;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public double getStartPrice() {
		return StartPrice;
	}

	public void setStartPrice(double startPrice) {
		StartPrice = startPrice;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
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

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public double getExceMileage() {
		return ExceMileage;
	}

	public void setExceMileage(double exceMileage) {
		ExceMileage = exceMileage;
	}

	/**
	 * Returns the int wait time unchanged.
	 */
	public int getDsTime() {
		return DsTime;
	}

	public void setDsTime(int dsTime) {
		DsTime = dsTime;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}

	public double getDiscountMoney() {
		return DiscountMoney;
	}

	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}

	@Override
	public String toString() {
		return "PriceDetails [StartPrice=" + StartPrice + ", TotalPrice="
				+ TotalPrice + ", MileagePrice=" + MileagePrice + ", Mileage="
				+ Mileage + ", DsPrice=" + DsPrice + ", NightPrice="
				+ NightPrice + ", ExceMileagePrice=" + ExceMileagePrice
				+ ", OrderID=" + OrderID + ", ExceMileage=" + ExceMileage
				+ ", DsTime=" + DsTime + ", PayType=" + PayType
				+ ", PayMoney=" + PayMoney + ", DiscountMoney="
				+ DiscountMoney + "]";
	}
	
	
}
