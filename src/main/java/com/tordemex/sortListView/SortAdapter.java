/*
 * A list adapter over sorted models that shows a letter header above the first row of each group;
 * rows of one group must be adjacent for this to work.
 */
package com.tordemex.sortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.passager.R;

import java.util.List;

/**
 * 按字母分组的列表：每组第一行上方显示分组字母
 */
public class SortAdapter extends BaseAdapter {
	private final Context context;
	private final List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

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
		return position;
	}

	/** 分组字母 section 第一行的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String letters = list.get(i).getSortLetters();
			// section is compared as a character code, so passing 'B' (66) finds the first row
			// whose letters start with B in either case. The search is a linear scan.
			if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_list_item, parent, false);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		String letters = model.getSortLetters();
		// A header is shown when this row's letters differ from the previous row's. Null letters
		// always show a header, and the visibility is set on every call because rows are recycled.
		boolean first = position == 0 || letters == null || !letters.equals(list.get(position - 1).getSortLetters());
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(letters);
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		return convertView;
	}
}
