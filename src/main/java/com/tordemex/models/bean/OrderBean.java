/*
 * Holds one order for display: addresses, times, an int state code, payment, driver and car
 * details, route data, comments and invoice state. It implements Serializable. Most accessors are
 * plain reads and writes. The driver-name and plate getters instead rewrite their field into a
 * masked form on each read, the same way AddOrderResult does.
 */
package com.tordemex.models.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable{

	/**
	 * Fixed at 1; a stream written by a class with a different id is rejected on deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private int OrderID;// 订单id
	private int DriverID;// 司机id
	private String StartAddress;// 上车地址
	private String EndAddress;// 目的地
	private String StartDate;// 上车时间
	private int OrderState;// 订单状态
	/**
	 * A boxed Boolean, so it may be null; unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean PayState;// 支付状态
	private double UserPayMoney;// 使用者支付金额
	private String PayDate;// 支付时间
	private String UserRemarks;// 使用者备注
	private String DriverName;// 司机名称
	private String CartX;// 司机车型
	private String CartNumber;// 汽车车牌
	private String DriverPhone;//司机电话
	private String DriverIdCard;//司机身份证
	private float DriverScore;// 司机积分
	private int DriverOrderCount;// 司机接单总数
	private double Journey;//总行程
	private String Pts;//路径经过的点
	/**
	 * Four ints declared end first, then start; the class does no unit conversion on them.
	 */
	private int EndLat,EndLon,StartLat,StartLon;//开始终点经纬度
	private boolean SoureState;//订单预约及时状态
	/**
	 * Serializing an order also serializes this list, which works only if its elements are
	 * serializable too.
	 */
	private ArrayList<CommentBean> Comment;//评论
	private int DriverMinuteCount;//司机多少分钟可以到达
	private String DriverHeadPortrait;//司机头像地址
	private boolean OrderType;//订单类型
	/**
	 * An int here, whereas InvoiceHistoryBean stores its invoice state as a boolean.
	 */
	private int InvoiceState;//发票状态
	private int ValuationID;
	private String OrderNo;

	public int getInvoiceState() {
		return InvoiceState;
	}

	public void setInvoiceState(int invoiceState) {
		InvoiceState = invoiceState;
	}

	public boolean isOrderType() {
		return OrderType;
	}

	public int getValuationID() {
		return ValuationID;
	}

	public void setValuationID(int valuationID) {
		ValuationID = valuationID;
	}
	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public void setOrderType(boolean orderType) {
		OrderType = orderType;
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
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public ArrayList<CommentBean> getComment() {
		return Comment;
	}

	/**
	 * Stores the caller's list reference as is; null is accepted.
	 */
	public void setComment(ArrayList<CommentBean> comment) {
		Comment = comment;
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

	public boolean isSoureState() {
		return SoureState;
	}

	public void setSoureState(boolean soureState) {
		SoureState = soureState;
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

	public String getPts() {
		return Pts;
	}

	public void setPts(String pts) {
		Pts = pts;
	}

	public double getJourney() {
		return Journey;
	}

	public void setJourney(double journey) {
		Journey = journey;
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

	/**
	 * May return null if no value was set or received.
	 */
	public Boolean getPayState() {
		return PayState;
	}

	public void setPayState(Boolean payState) {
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

	/**
	 * First character plus 师傅, written back into the field; a second call gives the same text,
	 * since 张师傅 maps to itself.
	 */
	public String getDriverName() {
		if (!TextUtils.isEmpty(DriverName)) {
			DriverName=DriverName.substring(0, 1)+"师傅";
		}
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
	 * Masks in place: first character, ***, then the text from index 4, so 京A12345 reads 京***345
	 * and stays so on later calls. One to three characters make substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public String getCartNumber() {
		if (!TextUtils.isEmpty(CartNumber)) {
			String f=CartNumber.substring(0, 1);
			CartNumber=f+"***"+CartNumber.substring(4, CartNumber.length());
		}
		return CartNumber;
	}

	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}



	/**
	 * A float, unlike the double money and distance fields.
	 */
	public float getDriverScore() {
		return DriverScore;
	}

	public void setDriverScore(float driverScore) {
		DriverScore = driverScore;
	}

	/**
	 * Plain int count, returned as set.
	 */
	public int getDriverOrderCount() {
		return DriverOrderCount;
	}

	public void setDriverOrderCount(int driverOrderCount) {
		DriverOrderCount = driverOrderCount;
	}

}
