/*
 * Collects the invoice title and mailing details for a set of orders and submits them through
 * InvoiceHttp. The total and an Orders string arrive as intent extras, and the total is shown with
 * two decimals. submit() reads every field, stops at the first empty required one with a toast,
 * and otherwise shows the loading dialog and sends the request. update receives the reply, hides
 * the dialog and, on an Invoicedetailed reply with code 0, moves to InvoiceOkActivity and closes.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.InvoiceDetaileResultBean;
import com.tordemex.passager.service.http.InvoiceHttp;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

public class InvoiceDetailedActivity extends BaseActivity implements Observer{

	/**
	 * The pattern gives at least one integer digit and exactly two decimals, so 12.5 shows as
	 * 12.50 and 0 as 0.00.
	 */
	DecimalFormat df = new DecimalFormat("###0.00");
	private LinearLayout back;
	private TextView invoice_money, invoic_content;
	private EditText invoice_head, addressee, phone, address, e_mail;
	private Button submit;
	private View.OnClickListener listener;

	private String text_invoice_head, text_invoice_content, text_addressee,text_phone, text_address, text_e_mail;
	/**
	 * Defaults to 0 when the intent has no countmoney extra.
	 */
	private double countmoney;
	/**
	 * Passed through unchanged to submitInvoice; getStringExtra gives null if the extra is
	 * missing.
	 */
	private String Orders;
	private InvoiceHttp ihttp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_details);
		ihttp = new InvoiceHttp(this);
		// Registered before any submit so that the reply reaches update.
		ihttp.addObserver(this);
		initView();
		initListener();
		// initDate writes to invoice_money, so it must follow initView.
		initDate();
	}

	//获取开票总金额
	private void initDate() {
		Intent i = getIntent();
		countmoney = i.getDoubleExtra("countmoney", 0);
		Orders = i.getStringExtra("Orders");
		invoice_money.setText(df.format(countmoney));
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		invoice_money = (TextView) findViewById(R.id.invoice_money);
		invoice_head = (EditText) findViewById(R.id.invoice_head);
		invoic_content = (TextView) findViewById(R.id.invoic_content);
		addressee = (EditText) findViewById(R.id.addressee);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);
		e_mail = (EditText) findViewById(R.id.e_mail);
		submit = (Button) findViewById(R.id.submit);
	}

	private void initListener() {
		listener = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.submit:
					submit();
					break;
				default:
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		submit.setOnClickListener(listener);
	}

	//提交开票
	private void submit() {
		text_invoice_head = invoice_head.getText().toString();
		// The content text is sent as is and is not checked for emptiness.
		text_invoice_content = invoic_content.getText().toString();
		text_addressee = addressee.getText().toString();
		text_phone = phone.getText().toString();
		text_address = address.getText().toString();
		text_e_mail = e_mail.getText().toString();
		// Checks run in field order and only the first empty field is reported; phone and e-mail
		// get no format check.
		if (TextUtils.isEmpty(text_invoice_head)) {
			Toast.makeText(InvoiceDetailedActivity.this, "请输入开票抬头", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(text_addressee)) {
			Toast.makeText(InvoiceDetailedActivity.this, "请输入收件人", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(text_phone)) {
			Toast.makeText(InvoiceDetailedActivity.this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(text_address)) {
			Toast.makeText(InvoiceDetailedActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(text_e_mail)) {
			Toast.makeText(InvoiceDetailedActivity.this, "请输入邮件地址", Toast.LENGTH_SHORT).show();
		} else {
				showLoadingDialog("请等待...");
				// The amount is turned into a string by concatenation, not through df, so 12.5 is
				// sent as 12.5 rather than 12.50.
				ihttp.submitInvoice(text_invoice_head, text_invoice_content, text_phone, countmoney+"", text_addressee, text_address, text_e_mail, Orders);
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		// The dialog is dismissed on every reply, before the type is checked, so a failed or
		// unknown reply still clears it.
		if(dialogLoading!=null){
			dialogLoading.dismiss();
		}
		Bundle bundle=(Bundle) data;
		String mType = bundle.getString("http_type");


		if (!TextUtils.isEmpty(mType) ) {
			if(mType.equals("Invoicedetailed")){
				InvoiceDetaileResultBean Bean = (InvoiceDetaileResultBean) bundle.getSerializable("response");
				if (Bean == null) {
					Toast.makeText(this, "读取网络数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Code 0 means success; any other code shows the server's message and keeps the
				// form filled for another try.
				if (Bean.getCode() == 0) {
					Intent i = new Intent(InvoiceDetailedActivity.this, InvoiceOkActivity.class);
					startActivity(i);
					finish();
				}else
					Toast.makeText(this, Bean.getMsg(), Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Uses the inherited dialogLoading; update dismisses it when a reply arrives.
	 */
	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}
}
