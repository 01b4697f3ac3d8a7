/*
 * Shows the balance layout and closes itself when its back button is tapped. It holds no data and
 * calls nothing else.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tordemex.passager.R;

@Deprecated
public class BalanceActivity extends Activity {

	private ImageButton balance_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.balance);
		balance_back = (ImageButton) this.findViewById(R.id.balance_goback);

		balance_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
