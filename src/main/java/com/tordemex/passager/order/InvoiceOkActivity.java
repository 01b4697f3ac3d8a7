/*
 * Shows the success layout. Tapping OK starts MainActivity with CLEAR_TOP and SINGLE_TOP and then
 * finishes this screen.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;

/**
 * 发票申请提交成功，点击完成回到主界面
 */
public class InvoiceOkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_ok);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关闭开票流程中的页面，回到已有的主界面
				Intent i = new Intent(InvoiceOkActivity.this, MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task, and
				// SINGLE_TOP lets that instance take the intent instead of being recreated.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});
	}
}
