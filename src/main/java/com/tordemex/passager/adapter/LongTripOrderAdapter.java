/*
 * Shows long-trip orders as list rows, one ValueBean for each row. getView reuses rows through a
 * ViewHolder. It maps the numeric order status to a label and a text color. It then fills in the
 * order ID, route, passenger count, price and start time from the bean at that position.
 */
package com.tordemex.passager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.longtrip.model.LongTripOrderBean;

import java.util.List;

/**
 * @describe: 长途专线订单列表
 */
public class LongTripOrderAdapter extends BaseAdapter {
    /**
     * The caller's list, read on every call to count and bind rows.
     */
    private List<LongTripOrderBean.ValueBean> list;

    public LongTripOrderAdapter(List<LongTripOrderBean.ValueBean> list) {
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
        if (convertView == null) {
            // No parent is passed to inflate, so the row is built without attaching to or taking
            // layout parameters from the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_long_trip_order, null);
            holder = new ViewHolder();
            holder.txt_order_id = (TextView) convertView.findViewById(R.id.txt_order_id);
            holder.txt_long_trip = (TextView) convertView.findViewById(R.id.txt_long_trip);
            holder.txt_order_states = (TextView) convertView.findViewById(R.id.txt_order_states);
            holder.txt_start_time = (TextView) convertView.findViewById(R.id.txt_start_time);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_total_price = (TextView) convertView.findViewById(R.id.txt_total_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LongTripOrderBean.ValueBean valueBean = list.get(position);
        // Status codes map to colors as follows: 10 uses text_color_2; 20, 30 and 50 use blue; 40
        // and 90 use titlebackground.
        switch (valueBean.getOrderStatus()) {
            case 10://待支付
                holder.txt_order_states.setText("待支付");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_2));
                break;
            case 20://未开始
                holder.txt_order_states.setText("未开始");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
                break;
            case 30://行程中
                holder.txt_order_states.setText("行程中");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
                break;
            case 40://已完成
                holder.txt_order_states.setText("已完成");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.titlebackground));
                break;
            case 50://待分配
                holder.txt_order_states.setText("待分配");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
                break;
            case 90://已取消
                holder.txt_order_states.setText("已取消");
                holder.txt_order_states.setTextColor(parent.getContext().getResources().getColor(R.color.titlebackground));
                break;
        }
        // Concatenating with an empty string turns the ID into text. Passing an int straight to
        // TextView.setText would be read as a string resource ID.
        holder.txt_order_id.setText("" + valueBean.getID());
        // The end area follows the end city with no separator; for example, start "A", end city
        // "B" and area "C" give "A——BC".
        holder.txt_long_trip.setText(valueBean.getStartCityName() + "——" + valueBean.getEndCityName()+valueBean.getEndAreaName());
        // Despite the field name txt_price, this shows the passenger count; for example, 3 becomes
        // "3人".
        holder.txt_price.setText(valueBean.getPeopleNumber() + "人");
        // The order's price is shown with a 元 suffix in the field named txt_total_price.
        holder.txt_total_price.setText(valueBean.getPrice() + "元");
        holder.txt_start_time.setText(valueBean.getStartTime());
        return convertView;
    }

    /**
     * Caches the six row TextViews so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView txt_order_id, txt_long_trip, txt_order_states, txt_start_time, txt_price, txt_total_price;
    }
}
