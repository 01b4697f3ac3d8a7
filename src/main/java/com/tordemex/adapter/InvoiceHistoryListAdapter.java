/*
 * Shows invoice history rows with the amount, the creation time and the state. The list passed to
 * the constructor replaces the empty default and is held by reference, so clear() empties the
 * caller's list too. Rows are reused through HolderView tags, which are set only when a view is
 * first inflated.
 */
package com.tordemex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.models.bean.InvoiceHistoryBean;
import com.tordemex.passager.R;

import java.util.ArrayList;

/**
 * 发票列表适配器
 * 
 */
public class InvoiceHistoryListAdapter extends BaseAdapter {

	private ArrayList<InvoiceHistoryBean> list = new ArrayList<InvoiceHistoryBean>();
	private Context context;
	private LayoutInflater inflater;

	public InvoiceHistoryListAdapter(Context context,
			ArrayList<InvoiceHistoryBean> mlist) {
		super();
		this.context = context;
		list = mlist;
		inflater = LayoutInflater.from(context);

	}

	public boolean isEnabled(int i) {
		return true;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public InvoiceHistoryBean getItem(int position) {
		// Returns null only when the list is null; an out-of-range position still throws from the
		// list.
		return (list != null) ? list.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.item_invoice_history, null);
			holder.tv_all_invoice_price = (TextView) convertView
					.findViewById(R.id.tv_all_invoice_price);
			holder.tv_invoice_time = (TextView) convertView
					.findViewById(R.id.tv_all_invoice_time);
			holder.tv_invoice_sate = (TextView) convertView
					.findViewById(R.id.tv_all_invoice_state);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		InvoiceHistoryBean ihb = getItem(position);

		// Html.fromHtml keeps the label in the default color and shows the amount in orange.
		holder.tv_all_invoice_price.setText(Html
				.fromHtml("开票金额<font color=\"#ff8903\">" + ihb.getInvoiceMoney()
						+ "</font>"));
		holder.tv_invoice_time.setText(ihb.getInvoiceCreateTime());
		// The state is a boolean: true shows as issued and false as awaiting issue, so the two
		// branches cover every case.
		if (ihb.isInvoiceState()) {
			holder.tv_invoice_sate.setText("开票成功");
		} else if (!ihb.isInvoiceState()) {
			holder.tv_invoice_sate.setText("待开票");
		}

		return convertView;
	}

	public void clear() {
		this.list.clear();
	}

	class HolderView {
		public TextView tv_all_invoice_price, tv_invoice_time, tv_invoice_sate;
	}

}
