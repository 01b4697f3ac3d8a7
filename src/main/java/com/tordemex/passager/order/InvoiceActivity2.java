/*
 * Invoicing home screen offering two routes, each opened from one shared click listener that
 * switches on the clicked view's ID. The trip-invoice row opens InvoiceListActivity, the history
 * row opens InvoiceHistoryListActivity, and back closes this screen. Views are looked up in
 * initView and only then given the listener in initListener, so that order of calls in onCreate
 * has to be kept.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;

/**
 * 开发票首页
 */
public class InvoiceActivity2 extends BaseActivity {

	private LinearLayout layout;
	private RelativeLayout xc_invoice, piao_history;
	private View.OnClickListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_type);
		initView();
		initListener();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.back);
		xc_invoice = (RelativeLayout) findViewById(R.id.xc_invoice);
		piao_history = (RelativeLayout) findViewById(R.id.piao_history);
	}

	// 监听事件
	private void initListener() {
		listener = new View.OnClickListener() {
			public void onClick(View v) {
				// IDs not listed here fall through to default and do nothing.
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.xc_invoice:
					Intent i = new Intent(InvoiceActivity2.this, InvoiceListActivity.class);
					startActivity(i);
					break;
				case R.id.piao_history:
					Intent in = new Intent(InvoiceActivity2.this, InvoiceHistoryListActivity.class);
					startActivity(in);
					break;
				default:
					break;
				}
			}
		};
		layout.setOnClickListener(listener);
		xc_invoice.setOnClickListener(listener);
		piao_history.setOnClickListener(listener);
	}

}
