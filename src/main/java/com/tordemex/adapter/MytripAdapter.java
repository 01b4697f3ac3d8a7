/*
 * Shows trip orders with a date, time, start and end addresses and a state label, and offers an
 * edit mode for deleting several trips at once. setVisible switches edit mode on or off; in edit
 * mode each row shows a checkbox and hides its arrow button. Checkbox clicks and updateStatus
 * record the checked state per position in status. deleteData then removes the checked orders,
 * returns their ids and leaves edit mode. Because status is keyed by position, it is cleared
 * whenever the list shrinks, so the old checks do not land on different orders.
 */
package com.tordemex.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.models.bean.OrderBean;
import com.tordemex.passager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程列表适配器
 * 
 *
 */
public class MytripAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<OrderBean> lists;
	public MytripAdapter(ArrayList<OrderBean> lists) {
		super();
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = LayoutInflater.from(parent.getContext());
			convertView = mInflater.inflate(R.layout.tordemex_list_xc, null);
			holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.carmassage = (ImageView) convertView.findViewById(R.id.carmassage);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.startaddress = (TextView) convertView.findViewById(R.id.startaddress);
			holder.endaddress = (TextView) convertView.findViewById(R.id.endaddress);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setTag(holder);
		OrderBean order = lists.get(position);
		String ss = order.getStartDate();
		// The start date is split at its first "T": for "aaTbb" the date is "aa" and the time,
		// taken from one past the date's length to the end, is "bb".
		String riqiss = ss.substring(0,ss.indexOf("T"));
		String sss = order.getStartDate();
		String timeiss = sss.substring(riqiss.length()+1,sss.length());
		holder.riqi.setText(riqiss);
		holder.time.setText(timeiss);
		holder.startaddress.setText(order.getStartAddress());
		holder.endaddress.setText(order.getEndAddress());
		
		//勾选框
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		//右滑键
		final ImageButton ib = (ImageButton) convertView.findViewById(R.id.turnright);
		// 编辑状态下隐藏右滑键
		ib.setVisibility(isVisible ? View.GONE : View.VISIBLE);
		// 编辑状态下显示复选框
		checkBox.setVisibility(isVisible ? View.VISIBLE : View.GONE );
		// Positions never recorded read as false, so rows start unchecked.
		checkBox.setChecked(status.get(position));
		// The listener captures this row's position; a recycled view gets a new listener on every
		// bind, so a click always records the row currently shown.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录CheckBox的选中状态
				status.put(position, checkBox.isChecked());
			}
		});
		// Maps state codes to labels: 6 done, 7 or 1 closed, 5 unpaid, 3 cancelled, and anything
		// else in progress. Unpaid and in-progress rows keep the arrow and hide the checkbox even
		// in edit mode, so they cannot be ticked from the row.
		if(order.getOrderState() == 6){
			holder.state.setText("已完成");
		}else if(order.getOrderState() == 7 || order.getOrderState() == 1){
			holder.state.setText("已关闭");
		}else if(order.getOrderState() == 5){
			holder.state.setText("未支付");
			checkBox.setVisibility(View.GONE);
			ib.setVisibility(View.VISIBLE);
		}else if(order.getOrderState() == 3){
			holder.state.setText("已取消");
		}else{
			holder.state.setText("进行中");
			checkBox.setVisibility(View.GONE);
			ib.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView riqi;
		TextView time;
		ImageView carmassage;
		TextView state;
		TextView startaddress;
		TextView endaddress;
	}
	
	
	/**
	 * Edit-mode flag: it starts false, setVisible sets it, and deleteData resets it.
	 */
	private boolean isVisible;
	public List<String> deleteData(){
		ArrayList<OrderBean> newData = new ArrayList<OrderBean>();
		List<String> ss = new ArrayList<String>();
		// For example, with three orders and only position 1 checked, newData holds orders 0 and
		// 2, and the result holds order 1's id as a string.
		for (int i = 0; i < lists.size(); i++)
		{
			//判断复选框是否是未选中的状态,未选中的保存下来
			if(!status.get(i)) {
				newData.add(lists.get(i));
			}else{//选中的获取id,加入list
				ss.add(String.valueOf(lists.get(i).getOrderID()));
			}
		}
		// 重新赋值数据
		lists = newData;
		// 清空记录CheckBox状态的数组
		status.clear();
		// 消失复选框
		isVisible = false;
		notifyDataSetChanged();
		
		return ss;
	}
	
	/**
	 * Maps a list position to its checked state; missing keys read as false.
	 */
	private SparseBooleanArray status = new SparseBooleanArray();

	/**
	 *设置隐藏或者显示
	 * @param isVisible
	 */
	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * 更新checkBox的改变，并刷新列表
	 * 
	 * @param index
	 */
	public void updateStatus(int index)
	{
		// Flips the stored value, so a position not yet set becomes true on the first call.
		status.put(index, !status.get(index));
		notifyDataSetChanged();
	}
	
}
