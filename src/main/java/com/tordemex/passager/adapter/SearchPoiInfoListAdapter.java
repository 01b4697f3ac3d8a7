/*
 * Shows address entries as rows of address over address detail, backed by a list of LocationInfo.
 * Entries can come from the caller's list, be replaced with setDataList, be added one at a time
 * with addItem, or be rebuilt from stored history rows with loadList. Only loadList refreshes the
 * view itself.
 */
package com.tordemex.passager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiInfoListAdapter extends BaseAdapter {

    private List<LocationInfo> mAddress;
    private Activity mActivity;
    /**
     * Keeps the caller's list reference, so loadList and addItem change that same list.
     */
    public SearchPoiInfoListAdapter(List<LocationInfo> address, Activity activity) {
        mActivity = activity;
        mAddress = address;
    }

    /**
     * Swaps the backing list without a refresh; the caller must notify for the rows to change.
     */
    public void setDataList(ArrayList<LocationInfo> l){
        mAddress = l;
    }

    /**
     * A null argument changes nothing. Otherwise the current entries are cleared and rebuilt from
     * each history row's address, detail, latitude and longitude, in row order, and then the view
     * is refreshed.
     */
    public final void loadList(List<HistoryAddressTB> l) {

        if (l != null) {
            mAddress.clear();
            for (HistoryAddressTB t : l) {
                LocationInfo info = new LocationInfo();
                info.setAddress(t.address);
                info.setAddressDetail(t.addressDetail);
                info.setLat(t.lat);
                info.setLon(t.lon);
                mAddress.add(info);
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Appends without a refresh, so the new row appears only after the next notify.
     */
    public void addItem(final LocationInfo item) {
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
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            // Inflates from the activity passed to the constructor rather than from the parent's
            // context.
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
