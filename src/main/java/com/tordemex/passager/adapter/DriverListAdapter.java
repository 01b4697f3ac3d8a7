/*
 * Shows driver entries as rows with photo, name, years of driving, rating and hourly wage, reusing
 * recycled row views.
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
import com.tordemex.passager.official.model.DriverListBean;

import java.util.List;

/**
 * 司机列表行：照片、姓名、驾龄、评分、时薪。
 */
public class DriverListAdapter extends BaseAdapter {
	private List<DriverListBean.DataBean> list;

	public DriverListAdapter(List<DriverListBean.DataBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null because it is read directly.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_list, parent, false);
		}
		// Numbers are joined with strings so setText gets text and never the setText(int) overload
		// that treats an int as a string resource id.
		DriverListBean.DataBean driver = list.get(position);
		((TextView) convertView.findViewById(R.id.driver_name)).setText(driver.getDrivername());
		((TextView) convertView.findViewById(R.id.driver_year)).setText(driver.getDriving() + "年");
		((TextView) convertView.findViewById(R.id.driver_star)).setText("" + driver.getRating());
		((TextView) convertView.findViewById(R.id.driver_price)).setText("¥" + driver.getHourlywage());
		// The photo path is prefixed with OfficialUrl.HOST to form the full address. Glide
		// replaces any pending load on a recycled ImageView.
		Glide.with(parent.getContext()).load(OfficialUrl.HOST + driver.getPersonalPhotos())
				.into((ImageView) convertView.findViewById(R.id.driver_img));
		return convertView;
	}
}
