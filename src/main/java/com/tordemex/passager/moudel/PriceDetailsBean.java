/*
 * Adds nothing to its parent detail type except its own serialVersionUID.
 */
package com.tordemex.passager.moudel;

/**
 * 预估价格的费用明细项，与订单的价格明细同形(Value、Unit、Description、Price)
 */
public class PriceDetailsBean extends OrderItemsBean.PriceDetail {

	private static final long serialVersionUID = 1L;
}
