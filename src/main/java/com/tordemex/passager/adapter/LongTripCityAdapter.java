/*
 * Lists long-trip city names as single text rows and gives the row at currentPosition a light gray
 * background.
 */
package com.tordemex.passager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.passager.longtrip.model.CityListBean;

import java.util.List;

/**
 * 长途专线的城市列表，选中的一行高亮。currentPosition 为 -1 表示未选。
 */
public class LongTripCityAdapter extends BaseAdapter {
	private List<CityListBean.ValueBean.CityList> list;
	private int currentPosition = -1;

	public LongTripCityAdapter(List<CityListBean.ValueBean.CityList> list) {
		this.list = list;
	}

	public void setCurrentPosition(int currentPosition) {
		// This only stores the index; the caller must call notifyDataSetChanged for the highlight
		// to move.
		this.currentPosition = currentPosition;
	}

	public int getCurrentPositon() {
		return currentPosition;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// simple_list_item_1 has a TextView as its root, so the row itself is the text view.
		TextView text = (TextView) convertView;
		text.setText(list.get(position).getName());
		// Rows that are not selected are reset to transparent because a recycled row may still
		// carry gray from an earlier position.
		text.setBackgroundColor(position == currentPosition ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
