/*
 * Shows an About settings page with two rows: the version row opens a web page through
 * CommonTools, the contact row opens SettingConnationActivity, and the back button closes the
 * screen. All three views share one click listener that dispatches on the view id.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.util.CommonTools;

public class SettingAboutActivity extends Activity {
	private RelativeLayout about_version;
	private RelativeLayout about_connection;
	private ImageButton about_goback;

	private View.OnClickListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		// listener() must run first, because initview registers the listener field on each view
		// and that field would still be null otherwise.
		this.listener();
		this.initview();
	}

	private void initview() {
		about_version = (RelativeLayout) this
				.findViewById(R.id.layout_about_banben);
		about_connection = (RelativeLayout) this
				.findViewById(R.id.layout_about_lianxi);
		about_goback = (ImageButton) this.findViewById(R.id.about_goback);

		// Index 1 sets each row's first TextView to its label, and index 2 blanks the second.
		this.setHintText(about_version, 1, "版本介绍");
		this.setHintText(about_connection, 1, "联系我们");
		this.setHintText(about_version, 2, "");
		this.setHintText(about_connection, 2, "");
		about_version.setOnClickListener(listener);
		about_connection.setOnClickListener(listener);
		about_goback.setOnClickListener(listener);
	}

	private void intentview(Class<?> c) {
		Intent i = new Intent(this, c);
		startActivity(i);
	}

	private void listener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.about_goback:
					finish();
					break;
				case R.id.layout_about_banben:
					CommonTools.showWebPage(SettingAboutActivity.this,
							SimpleWebActivity.class, "版本介绍",
							"http://app.example/Mobile/Version");
					break;
				case R.id.layout_about_lianxi:
					intentview(SettingConnationActivity.class);
					break;
				default:
					break;
				}
			}
		};
	}

	public void setHintText(RelativeLayout layout, int index, String text) {
		setHintTextAndColor(layout, index, text, false);
	}

	public void setHintTextAndColor(RelativeLayout layout, int index,
			String text, boolean bRedcolor) {
		// index is 1-based and counts only direct TextView children, so with children ImageView,
		// TextView, TextView, index 2 selects the third child. An index past the last TextView
		// changes nothing, and the colour is only ever set to red, never reset.
		int count = layout.getChildCount();
		int textViewCount = 0;
		for (int i = 0; i < count; i++) {
			View v = layout.getChildAt(i);
			if (v instanceof TextView) {
				++textViewCount;
				if (textViewCount == index) {
					TextView hint = (TextView) v;
					hint.setText(text);
					if (bRedcolor) {
						hint.setTextColor(Color.rgb(255, 0, 0));
					}
				}
			}
		}
	}
}
