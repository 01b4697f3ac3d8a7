/*
 * A ListView that lists strings and tracks one selected index. A tap calls select, which stores
 * the index, refreshes the adapter so that getView recolors every row, and scrolls to the row. The
 * tapped row gets labelSelectColor and the others gray, and then the optional listener receives
 * the index and its text.
 */
package com.tordemex.passager.official.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一项文字的滚轮：列出全部文字，点中的一项为选中项并以选中色显示。
 * setLabels 换内容后选中第一项（不回调监听）。
 */
public class CycleWheelView extends ListView {
	private List<String> labels = new ArrayList<>();
	/**
	 * Index into labels; it is meaningful only while labels is non-empty.
	 */
	private int selection;
	private int labelSelectColor = Color.BLUE;
	private WheelItemSelectedListener listener;

	public CycleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The adapter is bound to the labels list object itself, so setLabels must change that
		// list in place; assigning a new list would leave the adapter showing the old one.
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The color is set again on every bind because rows are recycled, and that is why
				// select calls notifyDataSetChanged.
				view.setTextColor(position == selection ? labelSelectColor : Color.GRAY);
				return view;
			}
		});
		setOnItemClickListener((parent, view, position, id) -> {
			select(position);
			if (listener != null) {
				listener.onItemSelected(position, labels.get(position));
			}
		});
	}

	public void setLabels(List<String> labels) {
		this.labels.clear();
		this.labels.addAll(labels);
		select(0);
	}

	public void setLabelSelectColor(int labelSelectColor) {
		this.labelSelectColor = labelSelectColor;
	}

	public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
		this.listener = listener;
	}

	public String getSelectLabel() {
		// With an empty label list this throws IndexOutOfBoundsException, because selection is 0.
		return labels.get(selection);
	}

	private void select(int position) {
		selection = position;
		((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
		setSelection(position);
	}

	public interface WheelItemSelectedListener {
		void onItemSelected(int position, String label);
	}
}
