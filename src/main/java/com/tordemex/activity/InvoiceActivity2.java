/*
 * Offers three invoice actions behind one click listener that switches on the clicked view's ID:
 * opening PiaoActivity, opening an invoice web page, or going to the invoice history. The web page
 * is started for a result, and a return with result code 88 leads on to the history page.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;

public class InvoiceActivity2 extends Activity {
	private ImageButton back;
	private RelativeLayout layout1,layout2,layout3;
	private View.OnClickListener Listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_activity2);
		initlistener();
		initview();
	}
	private void initview() {
		back = (ImageButton) findViewById(R.id.goback);
		layout1=(RelativeLayout) findViewById(R.id.layout1);
		layout2=(RelativeLayout) findViewById(R.id.layout2);
		layout3=(RelativeLayout) findViewById(R.id.layout3);
		// initlistener has already run in onCreate, so Listener is set when it is attached to all
		// four views.
		back.setOnClickListener(Listener);
		layout1.setOnClickListener(Listener);
		layout2.setOnClickListener(Listener);
		layout3.setOnClickListener(Listener);
	}
	private void initlistener() {
		Listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.layout1:
					Intent i=new Intent(InvoiceActivity2.this,PiaoActivity.class);
					startActivity(i);
					break;
				case R.id.layout2:
					getInvoice();
					break;
				case R.id.layout3:
					Util.getInstance().go2Activity(InvoiceActivity2.this, InvoiceHistoryActivity.class);
					break;

				default:
					break;
				}
			}
		};
	}
	
	public void getInvoice() {
		String url = "http://ride.example/Mobile/Invoice?money=0";
		System.out.println("url : " + url);
		Intent intent = new Intent(this, SimpleWebActivity.class);
		intent.putExtra("titleContent", "开发票");
		// The page address is stored under an extra whose key is itself a URL string, next to the
		// title under titleContent.
		intent.putExtra("http://ride.example/Mobile/Raffle", url);
		// Request code 1 is the value onActivityResult checks for.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; any other result, a cancel included, just returns to this screen.
		if (requestCode == 1 && resultCode == 88) {
			CommonTools.showPage(this, InvoiceHistoryActivity.class);
		}
	}
}
