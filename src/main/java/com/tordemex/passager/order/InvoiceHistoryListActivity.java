/*
 * Loads the user's invoice history through an InvoiceHttp request that this activity observes,
 * then shows it as a list or as an empty-state message. update() receives a Bundle tagged by
 * "http_type", replaces the list field with the returned orders and binds a fresh adapter to it.
 * The adapter reads the list field directly, so rows always reflect whatever update() last stored.
 * Tapping a row starts InvoiceHistorydetailsActivity with that order passed as a Serializable
 * extra under "item".
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.InvoiceHistoryResultBean;
import com.tordemex.passager.service.http.InvoiceHttp;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class InvoiceHistoryListActivity extends BaseActivity implements Observer {

	private LinearLayout layout;
	private View.OnClickListener listener;
	private LayoutInflater mInflater;
	private ListView listview;
	private historyAdapter adapter;
	/**
	 * Starts empty and is replaced as a whole in update(); it becomes null when the response
	 * carries no bean.
	 */
	private ArrayList<InvoiceHistoryResultBean.order> list = new ArrayList<InvoiceHistoryResultBean.order>();
	private InvoiceHttp ihttp;
	private TextView noTravel;
	/**
	 * The pattern always prints two decimals and no grouping, e.g. 1234.5 becomes "1234.50".
	 */
	DecimalFormat df = new DecimalFormat("###0.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history);
		ihttp = new InvoiceHttp(this);
		// Registration happens before initDate() sends the request, so the response notification
		// reaches update().
		ihttp.addObserver(this);
		initView();
		initListener();
		initDate();
	}

	/**
	 * The loading dialog shown here is dismissed in update() by any notification, whatever its
	 * type.
	 */
	private void initDate() {
		showLoadingDialog("请等待...");
		ihttp.getInvoiceHistoryList();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout_back);
		listview = (ListView) findViewById(R.id.invoice_history_list);
		noTravel = (TextView) findViewById(R.id.noTravel);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				}
			}
		};
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(InvoiceHistoryListActivity.this,
						InvoiceHistorydetailsActivity.class);
				// The position indexes list directly because the adapter serves that same list in
				// the same order.
				i.putExtra("item", (Serializable) list.get(position));
				startActivity(i);
			}
		});
		layout.setOnClickListener(listener);
	}

	public class ViewHolder {
		TextView money, time;
		CheckBox check;
	}

	class historyAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new ViewHolder is built only for a fresh view, otherwise it is
			// read back from the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				mInflater = LayoutInflater.from(parent.getContext());
				convertView = mInflater.inflate(
						R.layout.activity_invoice_history_details_item, null);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.money.setText(df.format(list.get(position)
					.getReceiptPrice()));
			holder.time.setText(list.get(position).getUpdateTime());
			// Status 1 shows an unchecked box and status 0 a checked one; any other value leaves
			// the recycled box's previous text and state.
			if (list.get(position).getStatus() == 1) {
				holder.check.setText("已开票");
				holder.check.setChecked(false);
			} else if (list.get(position).getStatus() == 0) {
				holder.check.setText("待开票");
				holder.check.setChecked(true);
			}

			return convertView;
		}
	}

	private void showLoadingDialog(String txt) {
		// dialogLoading is inherited from BaseActivity.
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		// A missing or empty "http_type" ends handling without touching the views.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (TextUtils.isEmpty(mType)) {
			return;
		}
		// 历史开票信息
		if (mType.equals("Invoicehistorylist")) {
			InvoiceHistoryResultBean Bean = (InvoiceHistoryResultBean) bundle
					.getSerializable("response");
			// A new adapter is built on each response so the ListView rebinds to the replaced
			// list.
			list = Bean != null ? Bean.getValue() : null;
			if (list != null && list.size() > 0) {
				noTravel.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				adapter = new historyAdapter();
				listview.setAdapter(adapter);
			}else {
				noTravel.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		} 

	}

}
