/*
 * Static screen that shows the level layout with a back button that finishes the activity.
 */
package com.tordemex.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tordemex.passager.R;

public class Level_activity extends Activity {
	private ImageButton level_back;
	private View.OnClickListener level_back_Listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_level);
		// initlistener must run before initview, because initview attaches the listener field,
		// which would still be null otherwise.
		initlistener();
		initview();
	}

	private void initview() {
		level_back = (ImageButton) findViewById(R.id.level_goback);
		level_back.setOnClickListener(level_back_Listener);
	}

	private void initlistener() {
		level_back_Listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Level_activity.this.finish();
			}
		};

	}

}
