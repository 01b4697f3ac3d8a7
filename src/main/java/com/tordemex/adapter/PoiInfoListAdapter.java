/*
 * Adapter that collects PoiInfo search results and shows each one's name above its address.
 * loadList appends only entries the list does not already contain and then refreshes the view.
 * clear empties the list without a refresh. The list is created at construction, so it is never
 * null here.
 */
package com.tordemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.tordemex.passager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Poi信息列表的Adapter
 */
public class PoiInfoListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();

	public PoiInfoListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public final void loadList(List<PoiInfo> l) {
		for (PoiInfo content : l) {
			// contains compares with equals, so an entry equal to a stored one is skipped. Each
			// check scans the whole list.
			if (!list.contains(content)) {
				list.add(content);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PoiInfo getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiInfo item = getItem(position);

		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// Inflates with no parent, so the row layout's own layout parameters from its root
			// element are not applied.
			convertView = inflater.inflate(R.layout.poiinfo_list_item, null);
			holder.tv_poi_addr = (TextView) convertView
					.findViewById(R.id.tv_poi_addr);
			holder.tv_poi_info = (TextView) convertView
					.findViewById(R.id.tv_poi_info);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.tv_poi_addr.setText(item.name);
		holder.tv_poi_info.setText(item.address);
		return convertView;
	}

	class HolderView {
		public TextView tv_poi_addr;
		public TextView tv_poi_info;
	}

	/**
	 * Calls no notifyDataSetChanged. The view shows the old rows until the next loadList or
	 * another refresh.
	 */
	public void clear() {
		list.clear();
	}
}
