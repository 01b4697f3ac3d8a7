/*
 * Shows the current order's start and end addresses and lets the user complain about the driver or
 * call them. The title link opens ComplaintActivity with this order's ID. The phone icon asks for
 * confirmation before it dials the driver's number.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.passager.R;
import com.tordemex.passager.order.ComplaintActivity;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.RLConfirmDialog;

// 投诉司机
// 呼叫司机
public class CancelActivity extends Activity {

	private ImageButton back;
	private TextView title_right, src_addr, dest_addr;
	private ImageView phone;
	private OrderBean order;
	private View.OnClickListener listener;
	private String NO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel);
		// initlistener must run first. initview hands the listener field to the views and would
		// pass null otherwise.
		initlistener();
		initview();
	}

	private void initview() {
		back = (ImageButton) this.findViewById(R.id.back_btn);
		title_right = (TextView) this.findViewById(R.id.title_right);
		src_addr = (TextView) this.findViewById(R.id.src_addr);
		dest_addr = (TextView) this.findViewById(R.id.dest_addr);
		phone = (ImageView) this.findViewById(R.id.phone);
		back.setOnClickListener(listener);
		title_right.setOnClickListener(listener);
		phone.setOnClickListener(listener);
		// Needs an order already stored in GlobalShare; a null order fails on the next line.
		order = GlobalShare.getOrderBean();
		src_addr.setText(order.getStartAddress());
		dest_addr.setText(order.getEndAddress());
		// The driver's number is kept here for the call confirmation below.
		NO = order.getDriverPhone();
	}

	private void initlistener() {

		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back_btn:

					finish();
					break;
				case R.id.title_right:

					Util.getInstance().go2ActivityWithOrder(CancelActivity.this, ComplaintActivity.class, order.getOrderID());
					break;
				case R.id.phone:
					Util.getInstance().showDialog(CancelActivity.this, getString(R.string.is_contact),
							getString(R.string.confirm), getString(R.string.call_later),
							new RLConfirmDialog.OnOkOrCancelClickListener() {
						
						@Override
						public void onOkClick(int type) {
							// Only type 1 places the call; any other type does nothing.
							if(type == 1){

								// ACTION_CALL dials at once and needs the CALL_PHONE permission.
								// Without it, startActivity throws a SecurityException.
								Intent phoneIntent = new Intent("android.intent.action.CALL",
										Uri.parse("tel:" + NO));
								// 启动
								startActivity(phoneIntent); 
							}
						}
					});
					
					break;
				}
			}
		};
	}

}
