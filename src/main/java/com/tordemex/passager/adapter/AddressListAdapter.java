/*
 * Two-line list of address search results, with the name on the first line and the full address on
 * the second.
 */
package com.tordemex.passager.adapter;

import com.tordemex.passager.official.model.AddressModel;

import java.util.List;

/**
 * 地址搜索结果：名称和详细地址。
 */
public class AddressListAdapter extends TwoLineAdapter<AddressModel> {

	public AddressListAdapter(List<AddressModel> list) {
		super(list);
	}

	@Override
	String line1(AddressModel item) {
		return item.getName();
	}

	@Override
	String line2(AddressModel item) {
		return item.getAddress();
	}
}
