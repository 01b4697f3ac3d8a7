/*
 * Response carrying one nested CouponPrice; getValue is null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 使用优惠券后的价格：抵扣金额、抵扣说明、应付总价
 */
public class UseCouponResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private CouponPrice Value;

	public CouponPrice getValue() {
		return Value;
	}

	public void setValue(CouponPrice value) {
		Value = value;
	}

	public static class CouponPrice implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The amounts are doubles and no rounding happens here, so formatting them for display,
		 * for example to two decimals, is the caller's job.
		 */
		private double Discount;
		private String DiscountDescription;
		/**
		 * Stored as given, not derived from Discount in this class.
		 */
		private double TotalPrice;

		public double getDiscount() {
			return Discount;
		}

		public void setDiscount(double discount) {
			Discount = discount;
		}

		public String getDiscountDescription() {
			return DiscountDescription;
		}

		public void setDiscountDescription(String discountDescription) {
			DiscountDescription = discountDescription;
		}

		public double getTotalPrice() {
			return TotalPrice;
		}

		public void setTotalPrice(double totalPrice) {
			TotalPrice = totalPrice;
		}
	}
}
