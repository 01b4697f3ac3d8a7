/*
 * Lists industry entries by name and marks the one whose id equals the current user's industry id
 * with a visible check image. Rows are recycled through ViewHolder tags. setLists swaps the list
 * without calling notifyDataSetChanged.
 */
package com.tordemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.IndustryBean;
import com.tordemex.passager.R;

import java.util.ArrayList;

/**
 * 常旅客二级行业
 *
 */
public class IndustryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<IndustryBean> lists;
	public IndustryAdapter(ArrayList<IndustryBean> lists) {
		super();
		this.lists = lists;
	}

	public ArrayList<IndustryBean> getLists() {
		return lists;
	}
	public void setLists(ArrayList<IndustryBean> lists) {
		this.lists = lists;
	}
	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return lists == null ? 0 : lists.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater comes from the parent's context, so the constructor needs no Context.
			mInflater = LayoutInflater.from(parent.getContext());
			convertView = mInflater.inflate(R.layout.rulai_item_industry, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on both paths; for a recycled view it stores the same holder again.
		convertView.setTag(holder);
		IndustryBean item = lists.get(position);
		holder.item_name.setText(item.getIndustryName());
		// Reads GlobalShare's user on every bind, so a change to the user's industry shows after
		// the next refresh; INVISIBLE keeps the check's space so names stay aligned.
		if(item.getIndustryID() == GlobalShare.getUser().getIndustryID()){
			holder.check.setVisibility(View.VISIBLE);
		}else{
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView item_name;
		ImageView check;
	}

}
