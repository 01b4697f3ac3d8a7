/*
 * Shows a possibly null CommentBean list as rows with a star rating and comment text, inflating a
 * row only when no recycled view is given.
 */
package com.tordemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordemex.models.bean.CommentBean;
import com.tordemex.passager.R;

import java.util.ArrayList;

/**
 * 司机信息界面的评价列表：星级和评价文字
 */
public class DriverpageAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CommentBean> list;

	public DriverpageAdapter(Context context, ArrayList<CommentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 订单没有评价时为 null
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// Passing parent with attachToRoot false keeps the row's layout params and lets the
			// ListView attach the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.driverpage_item, parent, false);
		}
		// Both widgets are set on every call because a recycled row still holds the previous
		// comment's rating and text.
		CommentBean comment = list.get(position);
		((RatingBar) convertView.findViewById(R.id.comment_star)).setRating(comment.getCommentStar());
		((TextView) convertView.findViewById(R.id.comment_text)).setText(comment.getCommentText());
		return convertView;
	}
}
