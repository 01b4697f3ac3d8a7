/*
 * Wraps a checkout reply whose Value holds only an int CheckoutResult.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class PayResultBean extends BaseBean implements Serializable {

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
		/**
		 * An int here, while the same-named field is a String in PayResultWxBean and
		 * PayResultZFBBean. Each outer class has its own PayResultBeanValue, so the name must be
		 * qualified by its outer class wherever more than one is used.
		 */
		private int CheckoutResult;

		public int getCheckoutResult() {
			return CheckoutResult;
		}

		public void setCheckoutResult(int checkoutResult) {
			CheckoutResult = checkoutResult;
		}

	}
}
