/*
 * Read-only review of one order, identified by OrderID, with a star score and text.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

/**
 * 订单评价：订单 id、星级、评价文字
 */
public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int OrderID;
	/**
	 * A float, so half stars such as 4.5 can reach the RatingBar in DriverpageAdapter.
	 */
	private float CommentStar;
	private String CommentText;

	public int getOrderID() {
		return OrderID;
	}

	public float getCommentStar() {
		return CommentStar;
	}

	public String getCommentText() {
		return CommentText;
	}
}
