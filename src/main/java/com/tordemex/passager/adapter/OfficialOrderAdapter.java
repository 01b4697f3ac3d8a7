/*
 * Shows official-car orders, each row with a state label, record id, the booked car's name,
 * details and image, the total price and an optional driver block. getView reads one order and its
 * nested car and driver records, and loads both images with Glide by prefixing OfficialUrl.HOST to
 * relative paths. Visibility of the time fields and of the driver block is set on every bind, so
 * reused rows do not keep another order's layout.
 */
package com.tordemex.passager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.OfficialOrderListBean;
import com.tordemex.passager.widget.CircleImageView;

import java.util.List;

public class OfficialOrderAdapter extends BaseAdapter {
    private List<OfficialOrderListBean.DataBean> list;

    public OfficialOrderAdapter(List<OfficialOrderListBean.DataBean> list) {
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
        ViewHolder holder;
        // A new row inflates the layout and caches every child view in a holder stored as its tag;
        // reused rows read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_offical, null);
            holder = new ViewHolder();

            holder.txt_order_states = (TextView) convertView.findViewById(R.id.txt_order_states);
            holder.txt_order_id = (TextView) convertView.findViewById(R.id.txt_order_id);
            holder.car_name = (TextView) convertView.findViewById(R.id.car_name);
            holder.car_detail = (TextView) convertView.findViewById(R.id.car_detail);
            holder.driver_name = (TextView) convertView.findViewById(R.id.driver_name);
            holder.driver_year = (TextView) convertView.findViewById(R.id.driver_year);
            holder.car_time = (TextView) convertView.findViewById(R.id.car_time);
            holder.driver_time = (TextView) convertView.findViewById(R.id.driver_time);
            holder.total_price = (TextView) convertView.findViewById(R.id.total_price);
            holder.car_img = (ImageView) convertView.findViewById(R.id.car_img);
            holder.driver_img = (CircleImageView) convertView.findViewById(R.id.driver_img);
            holder.item_driver = (LinearLayout) convertView.findViewById(R.id.item_driver);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OfficialOrderListBean.DataBean dataBean = list.get(position);

        // Only states 2, 3 and 4 write a label: awaiting pickup, on rent and completed. Any other
        // state leaves the text the view already held.
        switch (dataBean.getState()) {
            case 2:
                holder.txt_order_states.setText("待取车");
                break;
            case 3:
                holder.txt_order_states.setText("在租");
                break;
            case 4:
                holder.txt_order_states.setText("已完成");
                break;
        }
        holder.txt_order_id.setText(dataBean.getRecordid());
        holder.car_name.setText(dataBean.getBustable().getCarName());
        holder.car_detail.setText(dataBean.getBustable().getDetails());
        // The car record must have at least one image path, because only the first is joined to
        // the host.
        Glide.with(parent.getContext()).load(OfficialUrl.HOST + dataBean.getBustable().getImg().get(0)).into(holder.car_img);
        // Order type 0 shows the booked time in hours in both time fields, e.g. a time of 3 gives
        // "3小时". Other types hide both fields.
        if (dataBean.getOrdtype() == 0) {
            holder.car_time.setVisibility(View.VISIBLE);
            holder.driver_time.setVisibility(View.VISIBLE);
            holder.car_time.setText(dataBean.getTime() + "小时");
            holder.driver_time.setText(dataBean.getTime() + "小时");
        } else {
            holder.car_time.setVisibility(View.GONE);
            holder.driver_time.setVisibility(View.GONE);
        }

        // With a driver, the block shows the name, the driving years as "驾龄：N年" and the photo.
        // Without one, the whole block is removed from the layout.
        if (dataBean.getDriver() != null) {
            holder.item_driver.setVisibility(View.VISIBLE);
            holder.driver_name.setText(dataBean.getDriver().getDrivername());
            holder.driver_year.setText("驾龄：" + dataBean.getDriver().getDriving() + "年");
            Glide.with(parent.getContext()).load(OfficialUrl.HOST + dataBean.getDriver().getPersonalPhotos()).into(holder.driver_img);
        } else {
            holder.item_driver.setVisibility(View.GONE);
        }
        // The price is shown as given, with only the currency sign added in front.
        holder.total_price.setText("¥" + dataBean.getPrice());

        return convertView;
    }

    class ViewHolder {
        TextView txt_order_states, txt_order_id, car_name, car_detail, driver_name, driver_year
                , car_time, driver_time, total_price;
        ImageView car_img;
        CircleImageView driver_img;
        LinearLayout item_driver;
    }

}
