/*
 * Base for list adapters whose rows are the platform two-line item: getView inflates a row or
 * reuses one, then fills text1 and text2 from the subclass's line1 and line2 for that position.
 */
package com.tordemex.passager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行文字的列表行（系统的 simple_list_item_2）。子类给出每行的两段文字。
 * 列表按引用持有，调用方改动后 notifyDataSetChanged 即可。
 */
abstract class TwoLineAdapter<T> extends BaseAdapter {
	protected List<T> list;

	TwoLineAdapter(List<T> list) {
		this.list = list;
	}

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract String line1(T item);

	abstract String line2(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		T item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(line1(item));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(line2(item));
		return convertView;
	}
}
