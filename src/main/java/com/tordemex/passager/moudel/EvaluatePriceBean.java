/*
 * Price estimate response in three levels: the BaseBean wrapper, a PriceStr holding one
 * PriceInner, and PriceInner carrying Price, RealPrice and a list of PriceDetailsBean fee items.
 * Callers go through getValue().getPrice() to reach the amounts. Any level, and the fee list,
 * stays null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluatePriceBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -5745948621378248191L;
	private PriceStr Value;

	public PriceStr getValue() {
		return Value;
	}

	public void setValue(PriceStr value) {
		Value = value;
	}

	/**
	 * The middle level holds only the PriceInner object, whose field and getter are also named
	 * Price, like the double amount one level down.
	 */
	public static class PriceStr implements Serializable {
		private static final long serialVersionUID = 3389578743244015500L;
		private PriceInner Price;

		public PriceInner getPrice() {
			return Price;
		}

		public void setPrice(PriceInner price) {
			Price = price;
		}

		public static class PriceInner implements Serializable {

			private static final long serialVersionUID = 6395725264838621679L;
			private double Price;
			/**
			 * A second amount kept beside Price; both are plain doubles with no rounding or checks
			 * here.
			 */
			private double RealPrice;

			public double getRealPrice() {
				return RealPrice;
			}

			public void setRealPrice(double realPrice) {
				RealPrice = realPrice;
			}

			private ArrayList<PriceDetailsBean> FeeItems;

			public ArrayList<PriceDetailsBean> getFeeItems() {
				return FeeItems;
			}

			public void setFeeItems(ArrayList<PriceDetailsBean> feeItems) {
				FeeItems = feeItems;
			}

			public double getPrice() {
				return Price;
			}

			public void setPrice(double price) {
				Price = price;
			}

		}

	}

}
