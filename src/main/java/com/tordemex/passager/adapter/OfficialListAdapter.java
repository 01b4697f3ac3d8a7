/*
 * Two-line list of enterprise accounts: the username first, then the superior name from the same
 * entry.
 */
package com.tordemex.passager.adapter;

import com.tordemex.passager.official.model.AccountListBean;

import java.util.List;

/**
 * 企业账户列表：部门和单位。
 */
public class OfficialListAdapter extends TwoLineAdapter<AccountListBean.DataBean> {

	public OfficialListAdapter(List<AccountListBean.DataBean> list) {
		super(list);
	}

	@Override
	String line1(AccountListBean.DataBean item) {
		return item.getUsername();
	}

	@Override
	String line2(AccountListBean.DataBean item) {
		return item.getSuperiorname();
	}
}
