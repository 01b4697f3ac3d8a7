/*
 * Holds the fee breakdown for one order as independent amounts, plus distance, wait time, elapsed
 * time, payment type and the paid and discounted sums. Nothing here computes or checks totals:
 * each setter stores its value and each getter returns it. Any link between TotalPrice and its
 * parts exists only in the code that fills the bean. toString prints most fields for logging.
 */
package com.tordemex.models.bean;

/**
 * 显示费用
 * 
 */
public class DetailedBean {
	private int ID;// 费用明细表id
	/**
	 * Set directly and never recomputed from the component fees below.
	 */
	private double TotalPrice;// 总额
	private double StartPrice;// 起步价
	private double MileagePrice;// 里程费
	private double Mileage;// 里程
	private double DsPrice;// 代驾费
	private double NightPrice;// 溢价费
	private double ExceMileagePrice;// 超公里费
	private int OrderID;// 费用明细生成的订单id
	private double ExceMileage;// 超公里数
	/**
	 * A double here, while PriceDetails keeps the same wait time as an int.
	 */
	private double DsTime;// 等待时间
	/**
	 * Free text; no set of accepted values is checked.
	 */
	private String PayType;// 支付方式
	/**
	 * Stored as given; no code here subtracts DiscountMoney from TotalPrice to reach PayMoney.
	 */
	private double PayMoney;// 支付金额
	private double DiscountMoney;// 优惠金额
	private double Bzprice;// 标准费用
	private double TimePrice; //按时间费用
	private double NowPrice; //现价
	/**
	 * An int, unlike the double amounts, so it holds whole units only.
	 */
	private int Time; //时间
	/**
	 * This field and the three after it are declared apart from the others and are left out of
	 * toString.
	 */
	private double HighPrice; //高速费
	private double RoadPrice;//路桥费
	private double StopPrice;//停车费
	private double OtherPrice;//其他费用
	
	
	/**
	 * Plain accessors for the four surcharge fields; none of them feeds into TotalPrice.
	 */
	public double getHighPrice() {
		return HighPrice;
	}

	public void setHighPrice(double highPrice) {
		HighPrice = highPrice;
	}

	public double getRoadPrice() {
		return RoadPrice;
	}

	public void setRoadPrice(double roadPrice) {
		RoadPrice = roadPrice;
	}

	public double getStopPrice() {
		return StopPrice;
	}

	public void setStopPrice(double stopPrice) {
		StopPrice = stopPrice;
	}

	public double getOtherPrice() {
		return OtherPrice;
	}

	public void setOtherPrice(double otherPrice) {
		OtherPrice = otherPrice;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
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

	public double getDsTime() {
		return DsTime;
	}

	public void setDsTime(double dsTime) {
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


	/**
	 * Accessor names follow the field spelling Bzprice.
	 */
	public double getBzprice() {
		return Bzprice;
	}

	public void setBzprice(double bzprice) {
		Bzprice = bzprice;
	}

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

	/**
	 * Returns the int Time field, separate from the double DsTime.
	 */
	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	@Override
	public String toString() {
		return "DetailedBean [ID=" + ID + ", TotalPrice=" + TotalPrice
				+ ", StartPrice=" + StartPrice + ", MileagePrice="
				+ MileagePrice + ", Mileage=" + Mileage + ", DsPrice="
				+ DsPrice + ", NightPrice=" + NightPrice
				+ ", ExceMileagePrice=" + ExceMileagePrice + ", OrderID="
				+ OrderID + ", ExceMileage=" + ExceMileage + ", DsTime="
				+ DsTime + ", PayType=" + PayType + ", PayMoney=" + PayMoney
				+ ", DiscountMoney=" + DiscountMoney + ", Bzprice=" + Bzprice
				+ ", TimePrice=" + TimePrice + ", NowPrice=" + NowPrice
				+ ", Time=" + Time + "]";
	}

	

}
