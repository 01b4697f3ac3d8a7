/*
 * Lists invitation records in two-line rows; the first line joins name and phone with full-width
 * brackets, so name A and tel 123 give "A（123）".
 */
package com.tordemex.passager.adapter;

import com.tordemex.passager.moudel.RecommendRecordBean;

import java.util.List;

/**
 * 邀请记录：被邀请人（电话）和邀请时间。
 */
public class RecommendRecordAdapter extends TwoLineAdapter<RecommendRecordBean.ValueBean> {

	public RecommendRecordAdapter(List<RecommendRecordBean.ValueBean> list) {
		super(list);
	}

	@Override
	String line1(RecommendRecordBean.ValueBean item) {
		return item.getRealName() + "（" + item.getTel() + "）";
	}

	@Override
	String line2(RecommendRecordBean.ValueBean item) {
		return item.getCreatedTime();
	}
}
