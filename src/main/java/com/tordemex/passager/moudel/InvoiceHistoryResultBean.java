/*
 * Response listing invoice records; each record holds the amount, update time, status, recipient
 * name, phone and address, invoice header, trip time and the order item IDs it covers.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史开票列表
 */
public class InvoiceHistoryResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each element is a nested order record, which is Serializable so the whole list serializes
	 * with the response.
	 */
	private ArrayList<order> Value;

	public ArrayList<order> getValue() {
		return Value;
	}

	public void setValue(ArrayList<order> value) {
		Value = value;
	}

	/** 一条开票记录 */
	public static class order implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Stored as a double; formatting it for display is left to the caller.
		 */
		private double ReceiptPrice;// 开票金额
		private String UpdateTime;
		private int Status;// 0待开票，1已开票
		private String UserName;
		private String Tel;
		private String Address;
		private String Header;// 发票抬头
		private String Travel;// 行程时间
		/**
		 * To read the IDs, split on a literal bar: String.split takes a regex, so
		 * "12|15".split("\\|") gives 12 and 15, while split("|") splits between every character.
		 */
		private String OrderItemIDs;// 以|分隔的订单记录ID

		public double getReceiptPrice() {
			return ReceiptPrice;
		}

		public void setReceiptPrice(double receiptPrice) {
			ReceiptPrice = receiptPrice;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getHeader() {
			return Header;
		}

		public void setHeader(String header) {
			Header = header;
		}

		public String getTravel() {
			return Travel;
		}

		public void setTravel(String travel) {
			Travel = travel;
		}

		public String getOrderItemIDs() {
			return OrderItemIDs;
		}

		public void setOrderItemIDs(String orderItemIDs) {
			OrderItemIDs = orderItemIDs;
		}
	}
}
