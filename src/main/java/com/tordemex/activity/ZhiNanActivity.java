/*
 * Lists three guide entries, each opening a fixed web page with its own title in
 * SimpleWebActivity, plus a back button that closes the screen. A single click listener handles
 * every view by switching on the view id. initlistener() must run before initview(), because
 * initview() hands that listener to the views, and a null listener would leave them unclickable.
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

/**
 * 拉车指南标签界面
 * 
 *
 */
public class ZhiNanActivity extends Activity{
	
	private RelativeLayout layout1,layout2,layout3;
	private ImageButton back;
	private View.OnClickListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinan);
		initlistener();
		initview();
	}

	// 初始化控件
	private void initview() {
		back = (ImageButton) findViewById(R.id.goback);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);

		back.setOnClickListener(listener);
		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
	}

	// 初始化监听器
	private void initlistener() {
		// Each row passes a title and a fixed url to CommonTools.showWebPage; ids that match no
		// case fall to default and do nothing.
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.layout1:
					CommonTools.showWebPage(ZhiNanActivity.this,
							SimpleWebActivity.class, "专车指南",
							"http://service.example/mobile/GuideZhuanche");
					break;
				case R.id.layout2:
					CommonTools.showWebPage(ZhiNanActivity.this,
							SimpleWebActivity.class, "代驾指南",
							"http://service.example/mobile/GuideDaijia");
					break;
				case R.id.layout3:
					CommonTools.showWebPage(ZhiNanActivity.this,
							SimpleWebActivity.class, "出租车指南",
							"http://service.example/mobile/GuideChuzuche");
					break;

				default:
					break;
				}
			}
		};
	}

}
