/*
 * Adapter that shows LocationInfo entries, each as an address above its detail. It keeps a
 * reference to the list passed to the constructor, so changes made here also show in the caller's
 * list, and the other way round. loadList turns HistoryAddressTB rows into LocationInfo objects,
 * replaces the list's contents with them and refreshes the view. setDataList and addItem change
 * the data without a refresh.
 */
package com.tordemex.adapter;

import android.app.Activity;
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
 * Poi信息列表的Adapter
 */
public class SearchPoiInfoListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<LocationInfo> mAddress;

	/**
	 * The list must not be null, because getCount and getItem use it with no check.
	 */
	public SearchPoiInfoListAdapter(List<LocationInfo> address, Activity activity) {
		super();
		mActivity = activity;
		mAddress = address;
	}

	public void setDataList(ArrayList<LocationInfo> l) {
		this.mAddress = l;
	}

	/**
	 * A null argument leaves the list and the view unchanged. Otherwise the old entries are
	 * removed before each row's address, detail and coordinates are copied into a new
	 * LocationInfo.
	 */
	public final void loadList(List<HistoryAddressTB> l) {
		if (l != null) {
			mAddress.clear();
			for (HistoryAddressTB content : l) {
				LocationInfo t = new LocationInfo();
				t.setAddress(content.address);
				t.setAddressDetail(content.addressDetail);
				t.setLat(content.lat);
				t.setLon(content.lon);
				mAddress.add(t);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * The item is added without a refresh. The caller must call notifyDataSetChanged to show it.
	 */
	public void addItem(LocationInfo item) {
		mAddress.add(item);
	}

	@Override
	public int getCount() {
		return mAddress.size();
	}

	@Override
	public LocationInfo getItem(int position) {
		return mAddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationInfo item = getItem(position);

		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// The inflater is taken from the activity each time a new row is made, and the row is
			// inflated with no parent.
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.poiinfo_list_item, null);
			holder.tv_poi_addr = (TextView) convertView
					.findViewById(R.id.tv_poi_addr);
			holder.tv_poi_info = (TextView) convertView
					.findViewById(R.id.tv_poi_info);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.tv_poi_addr.setText(item.getAddress());
		holder.tv_poi_info.setText(item.getAddressDetail());
		return convertView;
	}

	class HolderView {
		public TextView tv_poi_addr;
		public TextView tv_poi_info;
	}

}
