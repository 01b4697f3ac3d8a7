/*
 * Shows a legal menu whose back button and three rows share one click listener that switches on
 * the view id. Each row opens a different web page in SimpleWebActivity under the same title, and
 * back closes the screen.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.util.CommonTools;

public class LawActivity extends Activity {
	private ImageButton back;
	private RelativeLayout layout1,layout2,layout3;
	private View.OnClickListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);
		// The listener is created first so initview attaches a non-null listener to every view.
		initlistener();
		initview();
	}

	private void initview() {
		back=(ImageButton)findViewById(R.id.goback);
		layout1=(RelativeLayout)findViewById(R.id.layout1);
		layout2=(RelativeLayout)findViewById(R.id.layout2);
		layout3=(RelativeLayout)findViewById(R.id.layout3);

		back.setOnClickListener(listener);
		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
	}

	private void initlistener() {
		listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only these four views are given this listener, so every click reaches one of the
				// cases.
				switch(v.getId()){
				case R.id.goback:
					LawActivity.this.finish();
					break;
				case R.id.layout1:
					CommonTools.showWebPage(LawActivity.this, SimpleWebActivity.class, "法律条款", "http://car.rideapp.example/mobile/Law");
					break;
				case R.id.layout2:
					CommonTools.showWebPage(LawActivity.this, SimpleWebActivity.class, "法律条款", "http://car.rideapp.example/mobile/yinsi");
					break;
				case R.id.layout3:
					CommonTools.showWebPage(LawActivity.this, SimpleWebActivity.class, "法律条款", "http://car.rideapp.example/mobile/Daijia");
					break;
				}
			}
		};
	}

}
