/*
 * Lets a passenger file a complaint about one order item by ticking any of thirteen check boxes,
 * whose labels are joined into one text and sent through EvaluateHttp. onCreate registers this
 * activity as an observer of the HTTP helper, finds the views, attaches a shared click listener
 * and then reads the order id and item id from the intent extras. Submitting rebuilds the text and
 * requires it to be non-empty and both ids to be non-zero before calling Conloaint. The reply
 * arrives in update as a Bundle tagged "complaint": code 0 shows success and closes the screen, a
 * null response shows a failure toast, and any other code shows the server message.
 */
package com.tordemex.passager.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.StringResultBean;
import com.tordemex.passager.service.http.EvaluateHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

public class ComplaintActivity extends BaseActivity implements Observer {
	private LinearLayout ll_back_layout; // 返回
	private View.OnClickListener listener;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;
	private CheckBox checkBox8;
	private CheckBox checkBox9;
	private CheckBox checkBox10;
	private CheckBox checkBox11;
	private CheckBox checkBox12;
	private CheckBox checkBox13;
	private EvaluateHttp evhttp;
	private TextView customer_service;
	private Button submit_btn;
	private String text_evaluate;
	private int orderid;
	/**
	 * Intent extra keys; a caller that omits either one leaves the matching id at 0, which the
	 * submit handler treats as no order.
	 */
	public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
	public static final String INPUT_PARAM_orderItemId = "INPUT_PARAM_orderItemId";
	private int orderitemid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		evhttp = new EvaluateHttp(this);
		// Registering before any request is sent means no reply can arrive before this activity is
		// listening.
		evhttp.addObserver(this);
		// initView must run before initListener, because the listener is attached to views that
		// initView looks up; reversing them would throw a NullPointerException.
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		orderid = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		orderitemid = getIntent().getIntExtra(INPUT_PARAM_orderItemId, 0);
	}

	private void initView() {
		ll_back_layout = (LinearLayout) findViewById(R.id.back);
		checkBox1 = (CheckBox) findViewById(R.id.check1);
		checkBox2 = (CheckBox) findViewById(R.id.check2);
		checkBox3 = (CheckBox) findViewById(R.id.check3);
		checkBox4 = (CheckBox) findViewById(R.id.check4);
		checkBox5 = (CheckBox) findViewById(R.id.check5);
		checkBox6 = (CheckBox) findViewById(R.id.check6);
		checkBox7 = (CheckBox) findViewById(R.id.check7);
		checkBox8 = (CheckBox) findViewById(R.id.check8);
		checkBox9 = (CheckBox) findViewById(R.id.check9);
		checkBox10 = (CheckBox) findViewById(R.id.check10);
		checkBox11 = (CheckBox) findViewById(R.id.check11);
		checkBox12 = (CheckBox) findViewById(R.id.check12);
		checkBox13 = (CheckBox) findViewById(R.id.check13);
		customer_service = (TextView) findViewById(R.id.customer_service);
		submit_btn = (Button) findViewById(R.id.submit_btn);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all three clickable views and dispatches on the view id.
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.customer_service:
					// Dials the fixed support number through the shared utility.
					GloabUtils.callPhone(ComplaintActivity.this,
							"0800-5550100");
					break;
				case R.id.submit_btn:
					// checked() refreshes the text_evaluate field; the emptiness test below reads
					// that field, not the return value.
					checked();
					if (!TextUtils.isEmpty(text_evaluate)) {
						if (orderid != 0 && orderitemid != 0)
							evhttp.Conloaint(orderid, text_evaluate,
									orderitemid);
						else {
							Toast.makeText(ComplaintActivity.this, "订单号为空",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ComplaintActivity.this, "请至少选择一项",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}

			}

		};
		ll_back_layout.setOnClickListener(listener);
		customer_service.setOnClickListener(listener);
		submit_btn.setOnClickListener(listener);
	}

	/**
	 * Concatenates the labels of the checked boxes in box order with no separator, e.g. only boxes
	 * 2 and 5 checked gives label2 followed directly by label5; with none checked the result is
	 * empty.
	 */
	private String checked() {
		// Reset first so selections from an earlier submit attempt do not pile up in the text.
		text_evaluate = "";
		text_evaluate = text_evaluate
				+ (checkBox1.isChecked() ? checkBox1.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox2.isChecked() ? checkBox2.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox3.isChecked() ? checkBox3.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox4.isChecked() ? checkBox4.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox5.isChecked() ? checkBox5.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox6.isChecked() ? checkBox6.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox7.isChecked() ? checkBox7.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox8.isChecked() ? checkBox8.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox9.isChecked() ? checkBox9.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox10.isChecked() ? checkBox10.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox11.isChecked() ? checkBox11.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox12.isChecked() ? checkBox12.getText() : "");
		text_evaluate = text_evaluate
				+ (checkBox13.isChecked() ? checkBox13.getText() : "");
		return text_evaluate;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects the observable to pass a Bundle whose "http_type" names the request; replies of
		// any other type are ignored.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (!TextUtils.isEmpty(mType)) {
			String type = mType;
			if (type.equals("complaint")) {
				StringResultBean EvaluateBean = (StringResultBean) bundle
						.getSerializable("response");
				// A missing response object is reported as a failed complaint without reading a
				// code.
				if (EvaluateBean == null) {
					Toast.makeText(ComplaintActivity.this,
							"" + "投诉失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (EvaluateBean.getCode() == 0) {
					Toast.makeText(ComplaintActivity.this,
							"" + "投诉成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(ComplaintActivity.this,
							"" + EvaluateBean.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} 
		}
	}
}
