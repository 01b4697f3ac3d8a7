/*
 * Shows a static screen from the setting_connation_us layout whose only behaviour is a back button
 * that closes the activity.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tordemex.passager.R;

public class SettingConnationActivity extends Activity{
	private ImageButton connation_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_connation_us);
		connation_back = (ImageButton) findViewById(R.id.connation_goback);
		// Finishing returns to whichever screen started this one.
		connation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
