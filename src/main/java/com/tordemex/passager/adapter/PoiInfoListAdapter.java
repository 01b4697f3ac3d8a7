/*
 * Shows map search results as rows of place name over address. loadList appends results to an
 * internal list, skipping any already present, and refreshes the view. clear empties that list
 * without refreshing.
 */
package com.tordemex.passager.adapter;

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

public class PoiInfoListAdapter extends BaseAdapter {

    /**
     * Created empty and never replaced, so it is never null.
     */
    private ArrayList<PoiInfo> list = new ArrayList<>();
    private LayoutInflater inflater;

    public PoiInfoListAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);

    }

    /**
     * Appends each result not yet held, using contains (PoiInfo equality), so results that match
     * stay listed once; earlier results are kept and new ones go after them.
     */
    public final void loadList(List<PoiInfo> l) {

        for (PoiInfo t : l) {
            if (!list.contains(t))
                list.add(t);
        }
        notifyDataSetChanged();

    }

    /**
     * Every row can be selected.
     */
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

        // Name and address come straight from the PoiInfo fields.
        PoiInfo item = getItem(position);
        HolderView holder = null;
        // A new row inflates the layout and caches its two text views in a holder stored as its
        // tag.
        if (convertView == null) {
            holder = new HolderView();
            convertView = inflater.inflate(R.layout.poiinfo_list_item, null);
            holder.tv_poi_addr = (TextView) convertView.findViewById(R.id.tv_poi_addr);
            holder.tv_poi_info = (TextView) convertView.findViewById(R.id.tv_poi_info);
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
     * No notifyDataSetChanged is called here, so the list view keeps showing old rows until a
     * later refresh, for example the next loadList.
     */
    public void clear() {

        this.list.clear();

    }

}
