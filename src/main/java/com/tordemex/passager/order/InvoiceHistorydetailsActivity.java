/*
 * Shows the details of one history invoice order, which is read from the launching Intent's "item"
 * extra and written into text views once during onCreate. initView() must run before initDate(),
 * because initDate() fills the views it binds. One click listener serves two views: the back row
 * finishes the activity and the support text places a call through GloabUtils.callPhone.
 */
package com.tordemex.passager.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.InvoiceHistoryResultBean;
import com.tordemex.passager.util.GloabUtils;

import java.text.DecimalFormat;

public class InvoiceHistorydetailsActivity extends BaseActivity {

	private LinearLayout layout;
	private View.OnClickListener listener;
	private TextView status, name, phone, address, head, money, time,
			time_to_time, travelcount, call_kefu;
	private InvoiceHistoryResultBean.order orders;
	DecimalFormat df = new DecimalFormat("###0.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history_details);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		// This is null when the activity is started without an "item" extra, and then every field
		// keeps its layout text.
		orders = (InvoiceHistoryResultBean.order) getIntent()
				.getSerializableExtra("item");

		if (orders != null) {
			// Only status 0 gets the pending label; every other value is shown with the issued
			// label.
			status.setText(orders.getStatus() == 0 ? "待开票" : "已开票");
			name.setText(orders.getUserName());
			phone.setText(orders.getTel());
			address.setText(orders.getAddress());
			head.setText(orders.getHeader());
			money.setText(df.format(orders.getReceiptPrice()));
			time.setText(orders.getUpdateTime());
			time_to_time.setText(orders.getTravel());
			// The order item IDs are "|"-separated, and their count is the number of segments,
			// e.g. "12|34|56" gives 3 and an ID string with no "|" counts as 1.
			String ss = orders.getOrderItemIDs();
			// Any exception here, such as one from a null ID string, leaves travelcount at its
			// layout text.
			try {
				if (ss.contains("|")) {
					// "|" is swapped for "%" first because split() takes a regular expression in
					// which a bare "|" matches the empty string; trailing empty segments are
					// dropped, so "12|34|" counts 2.
					String[] str = ss.replace("|", "%").split("%");
					travelcount.setText("所含行程 （" + str.length + "）");
				} else {
					travelcount.setText("所含行程 （1）");
				}
			} catch (Exception e) {
			}

		}
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout_back);
		status = (TextView) findViewById(R.id.status);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		head = (TextView) findViewById(R.id.company);
		money = (TextView) findViewById(R.id.money);
		time = (TextView) findViewById(R.id.time);
		travelcount = (TextView) findViewById(R.id.travelcount);
		time_to_time = (TextView) findViewById(R.id.time_to_time);
		call_kefu = (TextView) findViewById(R.id.call_kefu);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.call_kefu:
					GloabUtils.callPhone(InvoiceHistorydetailsActivity.this, "0000-1234567");
					break;
				}
			}
		};
		// Both views share the one listener, which tells them apart by view id.
		layout.setOnClickListener(listener);
		call_kefu.setOnClickListener(listener);
	}

}
