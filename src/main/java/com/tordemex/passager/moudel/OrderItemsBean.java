/*
 * Describes one passenger's trip within an order: account and contact details, route coordinates
 * and names, coupon and discount, the separate fees and totals, review and receipt flags, a list
 * of PriceDetail lines and an optional ReviewModel. It does not extend BaseBean and serves as the
 * element type of OrderServiceBeanBase.OrderServiceBean's item list. Each accessor stores or
 * returns its field unchanged with no arithmetic. Nothing here ties ToalPrice to Price, ExtPrice,
 * TipPrice, ParkingPrice, HighRoadPrice, RoadBridgePrice or Discount, so whatever fills the bean
 * must supply consistent values.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItemsBean implements Serializable {

	/**
	 * Fixed so that existing serialized data keeps matching; changing it makes such data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8718847332275609517L;
	// Id
	private int ID;
	// Id
	private int AccountID;
	// 电话
	private String Tel;
	// 头像
	private String Avatar;
	// 起点
	private String StartAddress;
	// 终点
	private String EndAddress;

	/**
	 * Defaults to false when not set, as do Reviewed and Receipted below.
	 */
	private boolean Shared;// 是否拼车

	private String CouponName;// 优惠券名称
	/**
	 * 0 when no coupon was set, and nothing here tells that apart from a coupon whose ID is 0.
	 */
	private int CouponID;// 优惠券
	/**
	 * Stored only; no method applies it to Price or ToalPrice.
	 */
	private double Discount;// 折扣
	private String StartBuilding;// 起点建筑物
	private String EndBuilding;// 终点建筑物

	private String PerStartTime;// 用车时间
	private double RoadBridgePrice;// 路桥费

	// 起点经度
	private double StartLongitude;
	// 起点纬度
	private double StartLatitude;
	// 终点经度
	private double EndLongitude;
	// 终点纬度
	private double EndLatitude;
	// 订单号ID
	private String OrderNumber;
	// 价格
	private double Price;
	// 里程
	private double Distance;
	// 状态
	private int Status;
	// 额外价格
	private double ExtPrice;
	// 总价
	private double ToalPrice;

	/**
	 * A plain String whose format nothing here checks.
	 */
	private String VoiceGUID;// 语音投诉文件

	/**
	 * A double here, while OrderBean keeps its tip as an int.
	 */
	private double TipPrice;// 小费

	private double ParkingPrice;// 停车费

	private double HighRoadPrice;// 高速费

	private boolean Reviewed;// 1：评论过司机，0：未评论过司机
	private boolean Receipted;// 1：开过票，0：未开过票

	/**
	 * Null until set. The getter returns this same ArrayList, so callers that append lines change
	 * the bean. The field is named like its element type, the nested class below.
	 */
	private ArrayList<PriceDetail> PriceDetail;

	/**
	 * Null when no review was attached, so check it before reading Rating or the comments. The
	 * Reviewed flag is a separate field, and nothing keeps it in step with this object.
	 */
	private ReviewModel ReviewModel;

	public ReviewModel getReviewModel() {
		return ReviewModel;
	}

	public void setReviewModel(ReviewModel reviewModel) {
		ReviewModel = reviewModel;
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

	public ArrayList<PriceDetail> getPriceDetail() {
		return PriceDetail;
	}

	public void setPriceDetail(ArrayList<PriceDetail> priceDetail) {
		PriceDetail = priceDetail;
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

	public double getHighRoadPrice() {
		return HighRoadPrice;
	}

	public void setHighRoadPrice(double highRoadPrice) {
		HighRoadPrice = highRoadPrice;
	}

	public String getPerStartTime() {
		return PerStartTime;
	}

	public void setPerStartTime(String perStartTime) {
		PerStartTime = perStartTime;
	}

	public double getRoadBridgePrice() {
		return RoadBridgePrice;
	}

	public void setRoadBridgePrice(double roadBridgePrice) {
		RoadBridgePrice = roadBridgePrice;
	}

	public double getTipPrice() {
		return TipPrice;
	}

	public void setTipPrice(double tipPrice) {
		TipPrice = tipPrice;
	}

	public double getParkingPrice() {
		return ParkingPrice;
	}

	public void setParkingPrice(double parkingPrice) {
		ParkingPrice = parkingPrice;
	}

	public String getVoiceGUID() {
		return VoiceGUID;
	}

	public void setVoiceGUID(String voiceGUID) {
		VoiceGUID = voiceGUID;
	}

	public double getExtPrice() {
		return ExtPrice;
	}

	public void setExtPrice(double extPrice) {
		ExtPrice = extPrice;
	}

	public double getToalPrice() {
		return ToalPrice;
	}

	public void setToalPrice(double toalPrice) {
		ToalPrice = toalPrice;
	}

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

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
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

	/**
	 * The order number is a String here but an int in InvoiceResultBean.OrderItems.
	 */
	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getCouponID() {
		return CouponID;
	}

	public void setCouponID(int couponID) {
		CouponID = couponID;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	public boolean isShared() {
		return Shared;
	}

	public void setShared(boolean shared) {
		Shared = shared;
	}

	/**
	 * One priced line: Value is a quantity in the unit chosen by the Unit code, and Price is its
	 * amount. Both are stored as given and nothing multiplies one into the other, so a line set
	 * with Value 12.5 and Unit 0 reads back exactly 12.5 and whatever Price was set.
	 */
	public static class PriceDetail implements Serializable {

		private static final long serialVersionUID = 1L;
		private double Value;// 数值
		/**
		 * An int code; values other than those listed are stored without complaint.
		 */
		private int Unit;// 单位(0公里，1小时，2元)
		private String Description;// 调用描述
		private double Price;// 价格

		public double getValue() {
			return Value;
		}

		public void setValue(double value) {
			Value = value;
		}

		public int getUnit() {
			return Unit;
		}

		public void setUnit(int unit) {
			Unit = unit;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

	}

	/**
	 * Holds a review's rating and two comment strings. Rating is an int with no range check and
	 * reads 0 when unset.
	 */
	public static class ReviewModel implements Serializable {
		private static final long serialVersionUID = 1L;
		private int Rating;
		private String Comment;
		private String CustomComment;

		public int getRating() {
			return Rating;
		}

		public void setRating(int rating) {
			Rating = rating;
		}

		public String getComment() {
			return Comment;
		}

		public void setComment(String comment) {
			Comment = comment;
		}

		public String getCustomComment() {
			return CustomComment;
		}

		public void setCustomComment(String customComment) {
			CustomComment = customComment;
		}

	}

}
