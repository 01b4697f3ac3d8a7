/*
 * Shows a guide menu with three entries and a back control. Each entry opens a fixed web page in
 * SimpleWebActivity through GloabUtils.showWebPage, passing a title and the page address; back
 * simply finishes the activity.
 */
package com.tordemex.passager.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.GloabUtils;

/**
 * 如来指南
 */
public class RulaiGuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 直接返回上一个页面
	 */
	private LinearLayout ll_back_layout;
	private RelativeLayout rl_car_guide_layout;
	private RelativeLayout rl_taxi_guide_layout;
	private RelativeLayout rl_instead_guide_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rulai_guide);
		initView();
		initListeners();
	}

	/**
	 * Must run after initView, since it uses the fields initView assigns.
	 */
	private void initListeners() {
		ll_back_layout.setOnClickListener(this);
		rl_car_guide_layout.setOnClickListener(this);
		rl_taxi_guide_layout.setOnClickListener(this);
		rl_instead_guide_layout.setOnClickListener(this);
	}

	private void initView() {
		// The back control's view id is R.id.back, which onClick matches.
		ll_back_layout = (LinearLayout) findViewById(R.id.back);
		rl_car_guide_layout = (RelativeLayout) findViewById(R.id.rl_car_guide_layout);
		rl_taxi_guide_layout = (RelativeLayout) findViewById(R.id.rl_taxi_guide_layout);
		rl_instead_guide_layout = (RelativeLayout) findViewById(R.id.rl_instead_guide_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_car_guide_layout:
			// Each entry maps to exactly one title and page pair.
			GloabUtils.showWebPage(RulaiGuideActivity.this,
					SimpleWebActivity.class, "专车指南",
					"http://page.example/Passenger/SpecialGuide");
			break;
		case R.id.rl_taxi_guide_layout:
			GloabUtils.showWebPage(RulaiGuideActivity.this,
					SimpleWebActivity.class, "出租车指南",
					"http://page.example/Passenger/TaxiGuide");
			break;
		case R.id.rl_instead_guide_layout:
			GloabUtils.showWebPage(RulaiGuideActivity.this,
					SimpleWebActivity.class, "代驾指南",
					"http://page.example/Passenger/DrivingGuide");
			break;

		default:
			break;
		}
	}
}
