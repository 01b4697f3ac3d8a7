/*
 * Lists the orders that can still be invoiced and lets the user select them by row tap, by the row
 * checkbox, or all at once. It keeps a running count and price total of the selection. Orders
 * arrive in update(), because the activity observes an InvoiceHttp request. The selection lives in
 * status, keyed by list position, and countNo and countmoney are kept in step with it by
 * updateStatus, selectAll, selectCancel and the row checkbox listener; each of these refreshes the
 * count and money labels and the adapter. "Next" joins the selected orders' first-item IDs with
 * "|" and starts InvoiceDetailedActivity with them and the total.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.InvoiceResultBean;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.service.http.InvoiceHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class InvoiceListActivity extends BaseActivity implements Observer {
	private LinearLayout layout, select_all;
	private View.OnClickListener listener;
	private TextView explain, history, cancel, count, money,noTravel;
	private Button next;
	private LayoutInflater mInflater;
	private InvoiceAdapter adapter;
	private ListView invoice_list;
	private InvoiceHttp Ihttp;
	private ArrayList<InvoiceResultBean.order> orderList;
	/**
	 * Keys are positions in orderList; get() on a position that was never stored returns false, so
	 * every order starts unselected.
	 */
	private SparseBooleanArray status = new SparseBooleanArray();
	/**
	 * The selected-order count, which must change together with status.
	 */
	private int countNo;
	/**
	 * The sum of the first order item's price over the selected orders.
	 */
	private double countmoney;
	DecimalFormat df = new DecimalFormat("###0.00");
	/**
	 * Rebuilt from scratch on every tap of next.
	 */
	private String Orders = "";
	private ArrayList<String>str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_list);
		Ihttp = new InvoiceHttp(this);
		Ihttp.addObserver(this);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		showLoadingDialog("请等待...");
		Ihttp.getInvoiceList();
	}

	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.back);
		select_all = (LinearLayout) findViewById(R.id.select_all);
		explain = (TextView) findViewById(R.id.explain);
		history = (TextView) findViewById(R.id.history);
		invoice_list = (ListView) findViewById(R.id.invoice_list);
		money = (TextView) findViewById(R.id.money);
		count = (TextView) findViewById(R.id.count);
		next = (Button) findViewById(R.id.next);
		cancel = (TextView) findViewById(R.id.cancel);
		noTravel = (TextView) findViewById(R.id.noTravel);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i;
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.explain:
					GloabUtils.showWebPage(InvoiceListActivity.this,
							SimpleWebActivity.class, "开票说明",
							"http://page.taxiapp.example/passenger/ReceiptExplain");
					break;
				case R.id.select_all:// 全选
					// The label on cancel doubles as the toggle state: while it reads "全选", the
					// tap selects everything and the label flips to "取消".
					if (cancel.getText().toString().equals("全选")) {
						cancel.setText("取消");
						selectAll();
					} else {
						cancel.setText("全选");
						selectCancel();
					}
					break;
				case R.id.history:// 历史开票
					Intent in = new Intent(InvoiceListActivity.this,
							InvoiceHistoryListActivity.class);
					startActivity(in);

					break;
				case R.id.next:// 下一步
					Orders ="";
					// status is keyed by list position; walk its entries
					for (int i2 = 0; i2 < status.size(); i2++) {
						if (status.valueAt(i2)) {
							// Only the first order item's ID of each selected order is used.
							// SparseBooleanArray keeps its keys in ascending order, so selected
							// positions 0 and 2 with IDs 11 and 33 give "11|33|".
							Orders = Orders + orderList.get(status.keyAt(i2)).getOrderItems().get(0).getID()+"|";
						}
					}
					// This trims the trailing separator, turning "11|33|" into "11|33".
					if (Orders.length()>1) {
						Orders = Orders.substring(0, Orders.length() - 1);
					}
				
					// A selection whose total is zero is refused in the same way as an empty
					// selection.
					if (countNo == 0 || countmoney==0) {
						Toast.makeText(InvoiceListActivity.this, "请选择开票行程", Toast.LENGTH_SHORT).show();
					} else {
						i = new Intent(InvoiceListActivity.this,
								InvoiceDetailedActivity.class);
						i.putExtra("countmoney", countmoney);
						i.putExtra("Orders", Orders);
						startActivity(i);
					}
					break;
				}
			}
		};
		invoice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				updateStatus(position);
				adapter.notifyDataSetChanged();
			}
		});
		layout.setOnClickListener(listener);
		select_all.setOnClickListener(listener);
		explain.setOnClickListener(listener);
		history.setOnClickListener(listener);
		next.setOnClickListener(listener);
	}

	public class ViewHolder {
		TextView order_state, time, driver_car_type, start_address, end_address,
				name, car_type, car_No, money;
		CircleImageView head;
		LinearLayout layout_check;
	}

	// 判断订单状态
	private String getorderState(int orderstate) {
		// Only state 50 has a label; any other state gives an empty string.
		String str = "";
		switch (orderstate) {
		case 50:
			str = "已完成";
			break;
		}
		return str;
	}

	// 车型
	private String getCarType(int CarType, int DriverType) {
		// DriverType -1 and unlisted types give "". Type 1 is refined by CarType, so getCarType(4,
		// 1) gives "专车·豪华型", while CarType 2 keeps the plain "专车".
		String str = "";
		if (DriverType == -1) {
			return str;
		}
		switch (DriverType) {
		case 1:
			str = "专车";
			if (CarType == 1) {
				str = "专车·舒适型";
			} else if (CarType == 4) {
				str = "专车·豪华型";
			}
			break;
		case 2:
			str = "出租车";
			break;
		case 4:
			str = "代驾";
			break;
		case 8:
			str = "拼车";
			break;

		}
		return str;
	}

	/**
	 * 更新适配器的状态
	 * 
	 * @param index
	 */
	public void updateStatus(int index) {
		// Flips the stored flag, so the first tap on a row selects it and a second tap deselects
		// it.
		status.put(index, !status.get(index));
		// The first item's price is added or removed together with the count; tapping a 23.50 row
		// twice brings the total back to where it was.
		if (status.get(index)) {
			countNo++;
			countmoney += orderList.get(index).getOrderItems().get(0)
					.getToalPrice();
		} else {
			countNo--;
			countmoney -= orderList.get(index).getOrderItems().get(0)
					.getToalPrice();
		}
		count.setText(countNo + "");
		// When the formatted total is "0.00" it is shown as "0"; for example, a total of 0.004
		// formats as "0.00" and is displayed as "0".
		money.setText(df.format(countmoney).equals("0.00") ? "0" : df
				.format(countmoney));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// The totals are reset and then recounted, so they equal the sum over all rows whatever
		// was selected before.
		countNo = 0;
		countmoney = 0;
		// With an empty list, neither the labels nor the adapter are touched.
		if (orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				
				status.put(i, true);
				countNo++;
				countmoney += orderList.get(i).getOrderItems().get(0)
						.getToalPrice();

			}
			count.setText(countNo + "");
			money.setText(df.format(countmoney).equals("0.00") ? "0" : df
					.format(countmoney));
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * 全选取消
	 */
	public void selectCancel() {
		// Clears the totals and marks every listed position unselected, then shows the "0" count
		// and total.
		countNo = 0;
		countmoney = 0;
		for (int i = 0; i < orderList.size(); i++) {
			status.put(i, false);
		}
		count.setText(countNo + "");
		money.setText(df.format(countmoney).equals("0.00") ? "0" : df
				.format(countmoney));
		adapter.notifyDataSetChanged();
	}

	class InvoiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row inflates activity_order_item and stores its views in a ViewHolder tag;
			// recycled rows read the holder back.
			if (convertView == null) {
				holder = new ViewHolder();
				mInflater = LayoutInflater.from(parent.getContext());
				convertView = mInflater.inflate(R.layout.activity_order_item,
						null);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.driver_car_type = (TextView) convertView
						.findViewById(R.id.cartype);
				holder.order_state = (TextView) convertView
						.findViewById(R.id.order_state);
				holder.start_address = (TextView) convertView
						.findViewById(R.id.start_address);
				holder.end_address = (TextView) convertView
						.findViewById(R.id.end_address);
				holder.head = (CircleImageView) convertView
						.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.car_type = (TextView) convertView.findViewById(R.id.car);
				holder.car_No = (TextView) convertView.findViewById(R.id.carNo);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.time.setText(orderList.get(position).getCreatedTime());
			// The label comes from the order's driver type and car type through getCarType().
			holder.driver_car_type.setText(getCarType(orderList.get(position)
					.getCarType(), orderList.get(position).getDriverType()));
			holder.order_state.setText(getorderState(orderList.get(position)
					.getOrderStatus()));
			holder.start_address.setText(orderList.get(position)
					.getOrderItems().get(0).getStartAddress());
			holder.end_address.setText(orderList.get(position).getOrderItems()
					.get(0).getEndAddress());

			// Only non-empty avatar URLs are requested. R.drawable.head shows while loading and on
			// error, and a late avatar is shown only if the row still shows its order.
			holder.head.setImageResource(R.drawable.head);
			holder.head.setTag(null);
			if (!TextUtils.isEmpty(orderList.get(position).getDriver()
					.getAvatar())) {
				VolleyUtil.getInstance().loadInto(holder.head, orderList.get(position).getDriver().getAvatar());
			}
			holder.name.setText(orderList.get(position).getDriver()
					.getRealName());
			holder.car_type.setText(orderList.get(position).getDriver()
					.getCar().getBarand());
			holder.car_No.setText(orderList.get(position).getDriver().getCar()
					.getNo());
			// 费用
			holder.money.setText("￥"
					+ df.format(orderList.get(position).getOrderItems().get(0)
							.getToalPrice()));
			// 复选框是否可选择
			final CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.check);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout_check);
			// The check area is visible only for selected rows, so deselecting a row from anywhere
			// hides its box on the next refresh.
			layout.setVisibility(status.get(position) ? View.VISIBLE
					: View.GONE);
			checkBox.setChecked(status.get(position));
			// A new listener is attached on every bind and captures the current position, so a
			// recycled row updates the order it now shows. It stores the box's own checked state
			// rather than flipping the stored flag.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					status.put(position, checkBox.isChecked());
					if (checkBox.isChecked()) {
						countNo++;
						countmoney = countmoney
								+ orderList.get(position).getOrderItems()
										.get(0).getToalPrice();
					} else {
						countNo--;
						countmoney = countmoney
								- orderList.get(position).getOrderItems()
										.get(0).getToalPrice();
					}
					count.setText(countNo + "");
					money.setText(df.format(countmoney).equals("0.00") ? "0"
							: df.format(countmoney));
					// The refresh re-runs getView, which hides the check area of a row that was
					// just unchecked.
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		Bundle bundle = (Bundle) data;
		// A missing or empty type stops handling after the dialog is dismissed.
		String mType = bundle.getString("http_type");
		if (TextUtils.isEmpty(mType)) {
			return;
		}

		// 可开票列表
		if (mType.equals("Invoicelist")) {
			InvoiceResultBean Bean = (InvoiceResultBean) bundle
					.getSerializable("response");
			// A null bean leaves orderList null and falls through to the empty-state branch.
			orderList = Bean != null ? Bean.getValue() : null;
			if (orderList != null && orderList.size() > 0) {
				select_all.setVisibility(View.VISIBLE);
				noTravel.setVisibility(View.GONE);
				invoice_list.setVisibility(View.VISIBLE);
				// The adapter is created only after orderList holds data, because getCount() and
				// getView() read orderList directly.
				adapter = new InvoiceAdapter();
				invoice_list.setAdapter(adapter);
			}else {
				// With no orders, the select-all row is hidden along with the list.
				select_all.setVisibility(View.GONE);
				noTravel.setVisibility(View.VISIBLE);
				invoice_list.setVisibility(View.GONE);
			}
		}
		
	}
}
