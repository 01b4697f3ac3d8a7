/*
 * Lets the user share a promotion: the button shows a loading dialog and asks OrderServiceHttp for
 * share content. This activity observes that service, so update() closes the dialog and, for a
 * "share" reply with code 0, passes title, content and URL to UMShareUtil. The share outcome
 * arrives at the listener registered in onCreate and removed in onDestroy.
 */
package com.tordemex.passager.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.ShareResultBean;
import com.tordemex.passager.service.http.OrderServiceHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Observable;
import java.util.Observer;

public class RecommendActivity extends BaseActivity implements Observer {
	/**
	 * 分享服务
	 */
	protected UMSocialService umShareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 分享结果监听
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener;

	private LinearLayout back;
	private Button btn_rec;
	private OrderServiceHttp driverHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_layout);
		driverHttp = new OrderServiceHttp(this);
		driverHttp.addObserver(this);
		initView();
		mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {

				// Status 200 counts as success; any other code is shown to the user.
				if (stCode == 200) {
					Toast.makeText(RecommendActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RecommendActivity.this,
							"分享失败 : error code : " + stCode,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		umShareService.registerListener(mSnsPostListener);
	}

	@Override
	protected void onDestroy() {
		// Unregistering drops the share service's reference to this activity's listener.
		if (mSnsPostListener != null) {
			umShareService.unregisterListener(mSnsPostListener);
			mSnsPostListener = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.layout_back);
		btn_rec = (Button) findViewById(R.id.btn_rec);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_rec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingDialog("请等待...");
				driverHttp.getShare();
			}
		});
	}

	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Dismissed for every notification, before the type is checked.
		if (dialogLoading != null)
			dialogLoading.dismiss();
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		// The isEmpty check also covers a missing type, which would otherwise make equals fail.
		if (!TextUtils.isEmpty(mType) && mType.equals("share")) {
			getShareInfo(bundle);
		}
	}

	private void getShareInfo(Bundle bundle) {
		ShareResultBean bean = (ShareResultBean) bundle
				.getSerializable("response");
		if (bean != null) {
			// Code 0 hands the server's title, content and URL to the share helper; other codes
			// show the server's message.
			if (bean.getCode() == 0) {
				UMShareUtil.share(this, umShareService, bean.getValue()
						.getTitle(), bean.getValue().getContent(), bean
						.getValue().getUrl());
			} else {
				GloabUtils.showGlobalToast(bean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("网络连接失败");
		}

	}
}
