/*
 * Shows saved history addresses, each row with a name line and an address line. Data comes either
 * from setDataList, which swaps in the caller's list, or from loadList, which rebuilds the current
 * list from database rows and refreshes the view. addItem and clear change the list without
 * refreshing, so the caller must call notifyDataSetChanged afterwards.
 */
package com.tordemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 适配器，显示历史记录地址列表
 *
 *
 */
public class LocationListAdapter extends BaseAdapter {

	private ArrayList<LocationInfo> list = new ArrayList<LocationInfo>();

	private LayoutInflater inflater;

	public LocationListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	//设置list
	public void setDataList(ArrayList<LocationInfo> l) {
		list = l;
	}
	
	/**
	 * A null argument leaves the list untouched, and an empty one clears it. The clear happens in
	 * place, so a list given earlier through setDataList is emptied and refilled as well.
	 */
	public final void loadList(List<HistoryAddressTB> l){
		if(l != null){
			list.clear();
			
			// Copies only the address, detail and coordinates; for example, two rows give two
			// LocationInfo entries in the same order.
			for(HistoryAddressTB content : l){
				LocationInfo t = new LocationInfo();
				t.setAddress(content.address);
				t.setAddressDetail(content.addressDetail);
				t.setLat(content.lat);
				t.setLon(content.lon);
				
				list.add(t);
			}
			
			this.notifyDataSetChanged();
		}
	}
	
	//添加一项
	public void addItem(LocationInfo item){
		list.add(item);
	}

	public boolean isEnabled(int i) {
		return true;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public LocationInfo getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//设置item的LocationInfo
		LocationInfo item = getItem(position);

		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.history_list_item, null);
			holder.tv_poi_name = (TextView) convertView
					.findViewById(R.id.tv_poi_name);
			holder.tv_poi_addr = (TextView) convertView
					.findViewById(R.id.tv_poi_addr);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// The detail string goes into the name view and the address into the address view.
		holder.tv_poi_addr.setText(item.getAddress());
		holder.tv_poi_name.setText(item.getAddressDetail());

		return convertView;
	}

	public void clear() {
		this.list.clear();
	}

	class HolderView {
		public TextView tv_poi_name, tv_poi_addr;
	}

}
