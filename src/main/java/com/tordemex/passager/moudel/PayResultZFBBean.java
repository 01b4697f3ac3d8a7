/*
 * Wraps an Alipay checkout reply: Value holds a PayResultBeanValue with the checkout result, two
 * WeChat parameter fields kept as plain Strings, and an AlipayParam that holds the request string.
 * Its PayResultBeanValue is a different class from the ones in PayResultBean and PayResultWxBean,
 * so the three are not interchangeable.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/** 支付宝返回参数 */
public class PayResultZFBBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private PayResultBeanValue Value;

	public PayResultBeanValue getValue() {
		return Value;
	}

	public void setValue(PayResultBeanValue value) {
		Value = value;
	}

	public static class PayResultBeanValue implements Serializable {

		private static final long serialVersionUID = 1L;

		private String CheckoutResult;// 结算结果
		private String JsWechatParam;// JS在线支付参数
		/**
		 * A String here, whereas PayResultWxBean types the same-named field as a paywxParm object,
		 * so the two replies cannot share reading code for it.
		 */
		private String AppWechatParam;// APP在线支付参数
		/**
		 * Named like its type and null unless set, so callers need a null check before reading
		 * OrderInfo.
		 */
		private AlipayParam AlipayParam;// 支付宝支付参数

		public String getAppWechatParam() {
			return AppWechatParam;
		}

		public void setAppWechatParam(String appWechatParam) {
			AppWechatParam = appWechatParam;
		}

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

		public AlipayParam getAlipayParam() {
			return AlipayParam;
		}

		public void setAlipayParam(AlipayParam alipayParam) {
			AlipayParam = alipayParam;
		}

	}

	/**
	 * Two String fields only, both stored and returned as given with no encoding or checks.
	 */
	public static class AlipayParam implements Serializable {
		private static final long serialVersionUID = 1L;
		private String OrderInfo;// 支付宝支付请求串
		private String PrivateKey;

		public String getOrderInfo() {
			return OrderInfo;
		}

		public void setOrderInfo(String orderInfo) {
			OrderInfo = orderInfo;
		}

		public String getPrivateKey() {
			return PrivateKey;
		}

		public void setPrivateKey(String privateKey) {
			PrivateKey = privateKey;
		}

	}

}
