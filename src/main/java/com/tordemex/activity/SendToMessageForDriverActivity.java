/*
 * Lets the user type a note for the driver and hands it back to the caller as the "content" extra
 * with result code 300, while the back button closes the screen with no result. The layout and the
 * three views come from the Contextview and ViewInject annotations.
 */
package com.tordemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;

@Deprecated
@Contextview(R.layout.order_send_to_msg_for_driver_layout)
public class SendToMessageForDriverActivity extends BaseActivity{
	
	@ViewInject(id= R.id.confirm_tv)
	private TextView mConfirmBtn;
	
	@ViewInject(id= R.id.back_tv)
	private TextView mbackBtn;
	
	@ViewInject(id = R.id.send_msg_content_et)
	private EditText mMsgContentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated fields are assigned nowhere else here, so inject must run before the
		// listeners below use them.
		ViewInjectUtil.inject(this);
		
		mbackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = mMsgContentEt.getText().toString();
				Log.i("drvierNote","给司机说的话："+content);
				if(content != null){
					Intent in = new Intent();
					in.putExtra("content", content);
					setResult(300, in);
					finish();
				}
				
			}
		});
	}
}
