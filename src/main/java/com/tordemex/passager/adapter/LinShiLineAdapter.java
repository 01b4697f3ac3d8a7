/*
 * Two-line list of saved temporary-use routes, with 起点 before the start address and 终点 before the
 * end address.
 */
package com.tordemex.passager.adapter;

import com.tordemex.passager.official.model.LineListBean;

import java.util.List;

/**
 * 临时用车的常用线路：起点和终点。
 */
public class LinShiLineAdapter extends TwoLineAdapter<LineListBean.DataBean> {

	public LinShiLineAdapter(List<LineListBean.DataBean> list) {
		super(list);
	}

	@Override
	String line1(LineListBean.DataBean item) {
		return "起点：" + item.getStartAddress();
	}

	@Override
	String line2(LineListBean.DataBean item) {
		return "终点：" + item.getEndAddress();
	}
}
