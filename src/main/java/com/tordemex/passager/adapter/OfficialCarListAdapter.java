/*
 * Shows a list of rentable cars, each row with its name, details, a price prefixed with "¥" and an
 * image loaded by Glide. The image URL is OfficialUrl.HOST followed by the first path in the car's
 * image list. Rows are built in getView from the list passed to the constructor.
 */
package com.tordemex.passager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.CarListBean;

import java.util.List;

public class OfficialCarListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference; the adapter never changes it.
     */
    private List<CarListBean.DataBean> list;

    public OfficialCarListAdapter(List<CarListBean.DataBean> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == viewHolder) {
            // viewHolder is null at this check, so this branch runs on every call and a new row is
            // inflated each time.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list, null);
            viewHolder = new ViewHolder();
            viewHolder.car_name = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.car_price = (TextView) convertView.findViewById(R.id.car_price);
            viewHolder.car_info = (TextView) convertView.findViewById(R.id.car_info);
            viewHolder.car_img = (ImageView) convertView.findViewById(R.id.car_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarListBean.DataBean dataBean = list.get(position);

        viewHolder.car_name.setText(dataBean.getCarName());
        viewHolder.car_info.setText(dataBean.getDetails());
        // The first price is shown as given, with only the currency sign added in front.
        viewHolder.car_price.setText("¥" + dataBean.getFristprice());
        // Each car must carry at least one image path, since only index 0 is read and joined to
        // the host.
        Glide.with(parent.getContext()).load(OfficialUrl.HOST + list.get(position).getImg().get(0)).into(viewHolder.car_img);

        return convertView;
    }

    class ViewHolder {
        TextView car_name, car_price, car_info;
        ImageView car_img;
    }
}
