/*
 * Lists fee items in two-line rows, with the item's value text on top and its money, prefixed with
 * the yuan sign, below.
 */
package com.tordemex.passager.adapter;

import com.tordemex.passager.official.model.OfficialPriceBean;

import java.util.List;

/**
 * 公务用车的费用明细：费用项和金额。
 */
public class PriceAdapter extends TwoLineAdapter<OfficialPriceBean.DataBean> {

	public PriceAdapter(List<OfficialPriceBean.DataBean> list) {
		super(list);
	}

	@Override
	String line1(OfficialPriceBean.DataBean item) {
		return item.getValue();
	}

	@Override
	String line2(OfficialPriceBean.DataBean item) {
		return "¥" + item.getMoney();
	}
}
