/*
 * Adapter for a list of orders in which each row has a check box; the user selects orders, and the
 * selected total price and count are sent back to PiaoActivity. The boolean array status holds one
 * selection flag per order, in the same order as lists. setList rebuilds that array, so it must
 * run before rows are drawn or selectAll is called. Row clicks and selectAll change the flags and
 * then call activity.change with the results of getTotalPrice and totalCount. getOrderids reads
 * the same flags to build a comma-separated id string.
 */
package com.tordemex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.activity.PiaoActivity;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.passager.R;

import java.util.ArrayList;

public class PiaoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<OrderBean> lists;
	private PiaoActivity activity;
	/**
	 * Selection flag for each order, at the same index as in lists. It is null until setList
	 * receives a non-null list.
	 */
	private boolean[] status;
	private Double money = (double) 0;
	private int count = 0; 
	private ArrayList<CheckBox> chlist = new ArrayList<CheckBox>();
	private boolean ischeck = false;
	public PiaoAdapter(PiaoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the orders and clears every selection. A null list keeps the old status array, and
	 * getCount then reports zero rows.
	 */
	public void setList(ArrayList<OrderBean> l) {
		lists = l;
		if (lists != null) {
			status = new boolean[lists.size()];
			for (int i = 0; i < status.length; i++) {
				status[i] = false;
			}
		}
	}

	/**
	 * Builds nine fixed orders with a start date, addresses and pay amount. It does not change
	 * lists or status.
	 */
	public ArrayList<OrderBean> getTestData() {
		ArrayList<OrderBean> list = new ArrayList<OrderBean>();

		OrderBean o = new OrderBean();
		o.setStartDate("2015-09-19T15:30:25");
		o.setStartAddress("开始地址1");
		o.setEndAddress("结束地址1");
		o.setUserPayMoney(5.6);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-09-17T15:30:25");
		o.setStartAddress("开始地址2");
		o.setEndAddress("结束地址2");
		o.setUserPayMoney(2.6);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-09-16T15:30:25");
		o.setStartAddress("开始地址3");
		o.setEndAddress("结束地址3");
		o.setUserPayMoney(150.6);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-08-16T15:30:25");
		o.setStartAddress("开始地址4");
		o.setEndAddress("结束地址4");
		o.setUserPayMoney(12.3);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-07-16T15:30:25");
		o.setStartAddress("开始地址5");
		o.setEndAddress("结束地址5");
		o.setUserPayMoney(11.8);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-07-16T15:30:25");
		o.setStartAddress("开始地址5");
		o.setEndAddress("结束地址5");
		o.setUserPayMoney(12.8);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-07-16T15:30:25");
		o.setStartAddress("开始地址5");
		o.setEndAddress("结束地址5");
		o.setUserPayMoney(13.8);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-07-16T15:30:25");
		o.setStartAddress("开始地址5");
		o.setEndAddress("结束地址5");
		o.setUserPayMoney(14.8);
		list.add(o);

		o = new OrderBean();
		o.setStartDate("2015-07-16T15:30:25");
		o.setStartAddress("开始地址5");
		o.setEndAddress("结束地址5");
		o.setUserPayMoney(15.0);
		list.add(o);

		return list;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater comes from the parent's context on every call, so the adapter needs no
		// context of its own.
		mInflater = LayoutInflater.from(parent.getContext());
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.piao_list, parent, false);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.start = (TextView) convertView.findViewById(R.id.start);
			holder.end = (TextView) convertView.findViewById(R.id.end);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is set in both branches. A recycled row keeps the same holder.
		convertView.setTag(holder);
		OrderBean order = lists.get(position);
		// 将 "日期T时间" 拆分为日期和时间
		String ss = order.getStartDate();
		// Splits the start date at the first "T": "12T34" gives "12" as the day. If there is no
		// "T", indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String riqiss = ss.substring(0, ss.indexOf("T"));
		String sss = order.getStartDate();
		// Starts one character past the day text, which is just after the first "T". For "12T34"
		// this gives "34".
		String timeiss = sss.substring(riqiss.length() + 1, sss.length());
		holder.day.setText(riqiss);
		holder.time.setText(timeiss);
		holder.money.setText(order.getUserPayMoney() + "");
		holder.start.setText(order.getStartAddress());
		holder.end.setText(order.getEndAddress());
		// A recycled row may still show another order's check state, so the check box is always
		// reset from status.
		holder.check.setChecked(status[position]);
		// A new listener is attached on every bind, so a click on a recycled row updates the order
		// at its current position.
		holder.layout.setOnClickListener(new myOnclickListener(holder.check,
				position));
		return convertView;
	}

	// 计算已选订单的价格
	public double getTotalPrice() {
		// Adds the pay amount of each flagged order. If the first two of three orders are
		// selected, with 5.6 and 2.6, the result is about 8.2.
		double total = 0;
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				if (status[i]) {
					OrderBean o = lists.get(i);
					total = total + o.getUserPayMoney();
				}
			}
		}
		return total;
	}
	
	public String next(){
		String dateStr = "";
		
		return dateStr;
	}

	// 获取选中订单的id
	public String getOrderids() {
		// Each selected id gets a trailing comma, and the last comma is then cut off. Ids 7 and 9
		// give "7,9,", then "7,9". With no selection the result is "".
		String orderi = "";
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				if (status[i]) {
					OrderBean o = lists.get(i);
					orderi = orderi + o.getOrderID() + ",";
				}
			}
			if (!TextUtils.isEmpty(orderi)) {
				orderi = orderi.substring(0, orderi.length() - 1);
			}
		}
		return orderi;
	}

	/**
	 * Needs status to be set, so setList must have received a non-null list first.
	 * notifyDataSetChanged redraws every visible check box from the new flags before the totals
	 * are reported.
	 */
	public void selectAll(boolean isSelectAll) {
		for (int i = 0; i < status.length; i++) {
			if (isSelectAll) {
				status[i] = true;
			} else {
				status[i] = false;
			}
		}

		notifyDataSetChanged();
		activity.change(getTotalPrice(),totalCount());
	}

	/**
	 * Holds the row's check box and position. A click flips the visible box and the flag together,
	 * so no full redraw is needed.
	 */
	private class myOnclickListener implements View.OnClickListener {
		private int position = 0;
		CheckBox check;

		public myOnclickListener(CheckBox c, int p) {
			check = c;
			position = p;
		}

		@Override
		public void onClick(View v) {
			if (check.isChecked()) {
				check.setChecked(false);
				status[position] = false;
			} else {
				check.setChecked(true);
				status[position] = true;
			}
			activity.change(getTotalPrice(),totalCount());
		}

	}

	// 获取选中的订单的个数
	public int totalCount() {
		// Counts flags over the length of status, which setList made equal to the list size.
		int total = 0;
		if (lists != null) {
			for (int i = 0; i < status.length; i++) {
				if (status[i]) {
					total++;
				}
			}
			
			return total;
		}
		return total;
	}

	/**
	 * Keeps each row's child views so that a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		LinearLayout layout;
		TextView day;
		TextView time;
		TextView money;
		TextView start;
		TextView end;
		CheckBox check;
	}
	
}
