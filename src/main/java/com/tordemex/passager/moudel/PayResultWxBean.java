/*
 * Wraps a WeChat checkout reply: Value holds a PayResultBeanValue with the checkout result as a
 * String, a JS payment parameter string and an app payment parameter object of type paywxParm.
 * paywxParm stores the Key, Timestamp, AppID, NonceStr, PrepayID, MchID and Sign strings as
 * received. Nothing here builds, checks or signs them.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class PayResultWxBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Its type is this class's own nested PayResultBeanValue, not the one in PayResultBean or
	 * PayResultZFBBean.
	 */
	private PayResultBeanValue Value;

	public PayResultBeanValue getValue() {
		return Value;
	}

	public void setValue(PayResultBeanValue value) {
		Value = value;
	}

	public static class PayResultBeanValue implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A String here, unlike the int of the same name in PayResultBean.
		 */
		private String CheckoutResult;
		// 在线支付参数
		private String JsWechatParam;
		// 在线支付参数
		private paywxParm AppWechatParam;

		public String getCheckoutResult() {
			return CheckoutResult;
		}

		public void setCheckoutResult(String checkoutResult) {
			CheckoutResult = checkoutResult;
		}

		public String getJsWechatParam() {
			return JsWechatParam;
		}

		public void setJsWechatParam(String jsWechatParam) {
			JsWechatParam = jsWechatParam;
		}

		public paywxParm getAppWechatParam() {
			return AppWechatParam;
		}

		public void setAppWechatParam(paywxParm appWechatParam) {
			AppWechatParam = appWechatParam;
		}

	}

	/**
	 * The lowercase name is used as it stands. Every field is a String, Timestamp included, so
	 * nothing is parsed into a number here.
	 */
	public static class paywxParm implements Serializable {

		private static final long serialVersionUID = 1L;

		private String Key;
		private String Timestamp;
		private String AppID;
		private String NonceStr;
		private String PrepayID;
		private String MchID;
		/**
		 * Stored as given; no method here computes or verifies it.
		 */
		private String Sign;

		public String getKey() {
			return Key;
		}

		public void setKey(String key) {
			Key = key;
		}

		public String getTimestamp() {
			return Timestamp;
		}

		public void setTimestamp(String timestamp) {
			Timestamp = timestamp;
		}

		public String getAppID() {
			return AppID;
		}

		public void setAppID(String appID) {
			AppID = appID;
		}

		public String getNonceStr() {
			return NonceStr;
		}

		public void setNonceStr(String nonceStr) {
			NonceStr = nonceStr;
		}

		public String getPrepayID() {
			return PrepayID;
		}

		public void setPrepayID(String prepayID) {
			PrepayID = prepayID;
		}

		public String getMchID() {
			return MchID;
		}

		public void setMchID(String mchID) {
			MchID = mchID;
		}

		public String getSign() {
			return Sign;
		}

		public void setSign(String sign) {
			Sign = sign;
		}
	}
}
