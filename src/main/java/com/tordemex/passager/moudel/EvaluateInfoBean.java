/*
 * Response whose Value holds the order's rating.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 订单的评价信息
 */
public class EvaluateInfoBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private EvaluateInfo Value;

	public EvaluateInfo getValue() {
		return Value;
	}

	public void setValue(EvaluateInfo value) {
		Value = value;
	}

	public static class EvaluateInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Primitive int, so an unset rating reads as 0, below the 1–5 range noted here.
		 */
		private int Rating;// 评分 1-5

		public int getRating() {
			return Rating;
		}

		public void setRating(int rating) {
			Rating = rating;
		}
	}
}
