/*
 * Binds a list of order records to rows that show the time, route, price, a status label, the
 * service type and driver details. It also keeps a per-position checkbox selection for removing
 * several orders at once. getView reads each order's items and driver to fill a reused ViewHolder,
 * and resets fields that a previous order may have left on a recycled row. Selection lives in a
 * SparseBooleanArray keyed by row position: updateStatus and the row checkbox write it, setVisible
 * shows or hides the checkbox column, and deleteData drops the checked rows, returns their IDs and
 * resets both.
 */
package com.tordemex.passager.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase.OrderServiceBean;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OrderServiceBean> mList;
    /**
     * Checked state per row position; a position never written reads as false, so only checked
     * rows need entries.
     */
    private SparseBooleanArray status = new SparseBooleanArray();
    /**
     * Whether the checkbox column is shown; it applies to every row at once.
     */
    private boolean isVisible = false;

    /**
     * Keeps the caller's list reference until deleteData swaps in a new list.
     */
    public MyOrderAdapter(List<OrderServiceBean> list) {
        this.mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder; a reused row takes
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.activity_order_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.driver_car_type = (TextView) convertView.findViewById(R.id.cartype);
            holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
            holder.start_address = (TextView) convertView.findViewById(R.id.start_address);
            holder.end_address = (TextView) convertView.findViewById(R.id.end_address);

            holder.head = (CircleImageView) convertView.findViewById(R.id.head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.car_type = (TextView) convertView.findViewById(R.id.car);
            holder.car_No = (TextView) convertView.findViewById(R.id.carNo);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.layout_check = (LinearLayout) convertView.findViewById(R.id.layout_check);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Runs on both paths; for a reused row it stores the same holder again.
        convertView.setTag(holder);

        boolean isEvaluate = false;

        final OrderServiceBean orderBean = (OrderServiceBean) mList.get(position);
        if (orderBean != null) {
            holder.time.setText(orderBean.getCreatedTime());
            List<OrderItemsBean> orderItems = orderBean
                    .getOrderItems();
            // Each item writes to the same views, so with several items the last item's addresses,
            // price and label remain, and isEvaluate holds the last item's review flag.
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItemsBean orderItemBean = orderItems.get(i);
                isEvaluate = orderItemBean.isReviewed();
                // The building name is appended only when both start and end buildings exist, with
                // no separator between address and building.
                if (orderItemBean.getStartBuilding() != null
                        && orderItemBean.getEndBuilding() != null) {
                    holder.start_address.setText(orderItemBean
                            .getStartAddress() + orderItemBean.getStartBuilding());
                    holder.end_address.setText(orderItemBean
                            .getEndAddress() + orderItemBean.getEndBuilding());
                } else {
                    holder.start_address.setText(orderItemBean
                            .getStartAddress());
                    holder.end_address
                            .setText(orderItemBean.getEndAddress());
                }

                // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 12.0 shows "¥
                // 12" and 3.456 shows "¥ 3.46".
                holder.money.setText("¥ " + new DecimalFormat("#.##").format(orderItemBean.getToalPrice()));
                // Item statuses 80, 50 and 40 are tested first; the order-level status 90 is
                // consulted only after they fail, and anything else falls to the
                // waiting-for-driver label.
                if (orderItemBean.getStatus() == 80
                        && isEvaluate) {
                    holder.order_state.setText("已完成(已评价)");
                } else if (orderItemBean.getStatus() == 80
                        && !isEvaluate) {
                    holder.order_state.setText("已完成(未评价)");
                } else if (orderItemBean.getStatus() == 50) {
                    holder.order_state.setText("未支付");
                } else if (orderItemBean.getStatus() == 40) {
                    holder.order_state.setText("行程中");
                } else if (orderBean.getOrderStatus() == 90 || orderItemBean.getStatus() == 90) {
                    holder.order_state.setText("已取消");
                } else {
                    holder.order_state.setText("等待分配司机");
                }

                // Runs after the chain above so it can override the label with the in-trip text:
                // orders with 0 persons use order status 30, and orders with 1 person use item
                // status 60.
                if (orderBean.getNumberOfPersons() == 0) {
                    if (orderBean.getOrderStatus() == 30)
                        holder.order_state.setText("行程中");
                } else if (orderBean.getNumberOfPersons() == 1) {

                    if (orderItemBean.getStatus() == 60) {
                        holder.order_state.setText("行程中");
                    }

                }

            }

            // Puts the default avatar back before any load, so a recycled row never keeps the
            // previous driver's photo.
            holder.head.setImageResource(R.drawable.head);
            holder.head.setTag(null);

            if (orderBean.getDriver() != null) {
                // Visibility is restored here because the no-driver branch hides these two fields
                // on the same recycled views.
                holder.car_type.setVisibility(View.VISIBLE);
                holder.car_No.setVisibility(View.VISIBLE);

                if (orderBean.getDriver()
                        .getRealName() != null) {
                    holder.name.setText(orderBean.getDriver()
                            .getRealName());
                } else {
                    holder.name.setText("还未分配司机");
                }

                // Driver type picks what the car fields show: brand and model plus plate for type
                // 1, driving age for type 4, company for type 2, and blanks otherwise.
                if (orderBean.getDriverType() == 1) {
                    if (orderBean.getDriver().getCar() != null) {
                        // Either missing part gives the unknown-model text; only when both exist
                        // is the combined form written, e.g. brand "X" and model "Y" give "X--Y".
                        if (orderBean.getDriver().getCar()
                                .getCarModel() == null)
                            holder.car_type.setText("车型未知");
                        if (orderBean.getDriver().getCar().getBarand() == null) {
                            holder.car_type.setText("车型未知");
                        }
                        if (orderBean.getDriver().getCar().getCarModel() != null && orderBean.getDriver().getCar().getBarand() != null) {
                            holder.car_type.setText(orderBean.getDriver().getCar()
                                    .getBarand()
                                    + "--"
                                    + orderBean.getDriver().getCar()
                                    .getCarModel());
                        }
                        if (TextUtils.isEmpty(orderBean.getDriver().getCar().getNo())) {
                            holder.car_No.setText("未登记车牌号码");
                        } else {
                            holder.car_No.setText(orderBean.getDriver()
                                    .getCar().getNo());
                        }
                    } else

                    {
                        holder.car_type.setText("未分配");
                        holder.car_No.setText("未分配");
                    }
                } else if (orderBean.getDriverType() == 4) {
                    holder.car_No.setText("");
                    // With no driving date a fixed one-year text is shown instead.
                    if (orderBean.getDriver().getDrivingDate() != null) {
                        holder.car_type.setText("驾龄："
                                + orderBean.getDriver().getDrivingDate());
                    } else {
                        holder.car_type.setText("驾龄：1年");
                    }

                } else if (orderBean.getDriverType() == 2) {
                    holder.car_No.setText("");
                    if (orderBean.getDriver().getCompany() != null) {
                        holder.car_type.setText(orderBean.getDriver().getCompany());
                    } else {
                        holder.car_type.setText("未知公司");
                    }
                } else {
                    holder.car_No.setText("");
                    holder.car_type.setText("");
                }

                // A failure while loading the avatar is only printed, and the row keeps the
                // default image set above.
                try {
                    if (orderBean.getDriver().getAvatar() != null) {
                        VolleyUtil.getInstance().loadInto(holder.head, orderBean.getDriver().getAvatar());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                holder.name.setText("未分配司机");
                holder.car_type.setVisibility(View.INVISIBLE);
                holder.car_No.setVisibility(View.INVISIBLE);
            }

            // The header label comes from the driver type; for type 1 the car type adds a comfort
            // or luxury suffix.
            if (orderBean.getDriverType() == 1) {

                if (orderBean.getCarType() == 1) {
                    holder.driver_car_type.setText("专车 • 舒适型");
                } else if (orderBean.getCarType() == 4) {
                    holder.driver_car_type.setText("专车 • 豪华型");
                } else {
                    holder.driver_car_type.setText("专车");
                }

            } else if (orderBean.getDriverType() == 2) {
                holder.driver_car_type.setText("出租车");

            } else if (orderBean.getDriverType() == 4) {
                holder.driver_car_type.setText("代驾");

            } else if (orderBean.getDriverType() == 7) {
                holder.driver_car_type.setText("拼车");

            } else if (orderBean.getDriverType() == 8) {
                holder.driver_car_type.setText("跑腿匠");

            } else
                holder.driver_car_type.setText("未知车型");

            // The checkbox is looked up on every bind rather than taken from the holder.
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

            holder.layout_check.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            // Restores this position's saved state, so recycled rows show the right tick;
            // positions never set read false.
            check.setChecked(status.get(position));

            // A fresh listener is bound for this position each time, replacing the one from the
            // view's previous position.
            check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    status.put(position, check.isChecked());
                }
            });

        }

        return convertView;
    }

    public class ViewHolder {
        TextView time;
        TextView driver_car_type;
        TextView order_state;
        TextView start_address;
        TextView end_address;

        CircleImageView head;
        TextView name;
        TextView car_type;
        TextView car_No;
        TextView money;
        CheckBox check;
        LinearLayout layout_check;

    }

    /**
     * Splits rows by the selection: unchecked rows form the new list and checked rows contribute
     * their IDs as strings. For example, with four rows where positions 1 and 3 are checked, rows
     * 0 and 2 stay and the IDs of rows 1 and 3 are returned. The selection is then cleared, the
     * checkbox column hidden and the list refreshed.
     */
    public List<String> deleteData() {
        List<OrderServiceBean> newData = new ArrayList<>();
        List<String> ss = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (!status.get(i)) {
                newData.add(mList.get(i));
            } else {
                ss.add(String.valueOf(mList.get(i).getID()));
            }
        }

        mList = newData;
        status.clear();
        isVisible = false;
        notifyDataSetChanged();

        return ss;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Refreshes at once so every visible row applies the new checkbox visibility.
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }

    /**
     * Flips the saved state for one position, e.g. false becomes true, then refreshes so the
     * checkbox redraws.
     */
    public void updateStatus(int position) {
        status.put(position, !status.get(position));
        notifyDataSetChanged();
    }
}
