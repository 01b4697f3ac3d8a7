/*
 * Entry screen for invoicing ride-hailing trips: it loads a layout with a back control and one
 * invoice option, and routes clicks through a single shared listener. Back closes the screen, and
 * the option opens InvoiceActivity2. initView must run before initListener, because the listener
 * is attached to the views that initView finds.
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
 *  网约车开票
 */
public class InvoiceActivity1 extends BaseActivity{

	private LinearLayout layout;
	private RelativeLayout xc_invoice;
	private View.OnClickListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_type2);
		initView();
		initListener();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.back);
		xc_invoice = (RelativeLayout) findViewById(R.id.xc_invoice);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.xc_invoice:
					Intent i = new Intent(InvoiceActivity1.this, InvoiceActivity2.class);
					startActivity(i);
					break;
				default:
					break;
				}
			}
		};
		layout.setOnClickListener(listener);
		xc_invoice.setOnClickListener(listener);
	}
	
}
