/*
 * Referral screen that fetches share text when it opens and lets the user share it through the
 * social share service. onCreate starts loader 1 with a cancellable progress dialog; on success
 * the reply's title, content, image and link are kept in fields. The share button passes title,
 * content and link to UMShareUtil.share, and the registered listener toasts success for code 200
 * or the error code otherwise. onDestroy dismisses the dialog and unregisters the listener.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanShateModel;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.util.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class TuijianActivity extends Activity {

	public static String TEST_IMAGE;

	private ImageButton tuijian_back;


	private Button share;


	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	private static final String FILE_NAME = "/share_pic.jpg";


	/**
	 * Share service used both for the panel and for sign-in results in onActivityResult.
	 */
	protected UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private SocializeListeners.SnsPostListener mSnsPostListener;
	/**
	 * The share fields stay null until loader 1 succeeds, so a share before then passes null
	 * values to the panel.
	 */
	private String sharetitle;
	private String sharecontent;
	private String shareheadphoto;
	private String shareherf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian);


		tuijian_back = (ImageButton) findViewById(R.id.tuijian_goback);

		share = (Button) findViewById(R.id.share);

		// The fetch starts before the listeners are set, but its result arrives later through the
		// loader callback.
		share();
		tuijian_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});


		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMShareUtil.share(TuijianActivity.this,umShareService,sharetitle,sharecontent,shareherf);

			}
		});

		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
								   SocializeEntity entity) {
				// Only code 200 is reported as success; any other code is shown in the toast text.
				if (stCode == 200) {
					Toast.makeText(TuijianActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							TuijianActivity.this ,
							"分享失败 : error code : " + stCode,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		umShareService.registerListener(mSnsPostListener);
	}


	private ProgressDialog myDialog = null;

	private void show() {
		myDialog = ProgressDialog.show(TuijianActivity.this, "", "请等待...", true);
		// Cancellable, so the back key can close the dialog while the request keeps running.
		myDialog.setCancelable(true);
	}



	/**
	 * The dialog is shown only when a new loader actually starts, so it never waits on a request
	 * that is not running.
	 */
	public void share() {
		Loader<JsonBeanBase> loader = getLoaderManager()
				.getLoader(1);
		if (loader == null) {
			getLoaderManager().initLoader(1, null, msgAsyncTaskLoaderCallback);
			show();
		}
	}
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader baseLoader = null;
			String BECOME_DRIVER = "http://car.service.example/api/User/GetShareInfo";
			// 创建网络URL
			baseLoader = new BaseLoader(TuijianActivity.this,
					2, BECOME_DRIVER, null,
					JsonBeanShateModel.class);
			return baseLoader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
								   JsonBeanBase result) {
			// Casting a null reply gives null, and the fields are read only on the success path,
			// so the null case never reaches getValue.
			JsonBeanShateModel js = (JsonBeanShateModel) result;
			if (result != null) {
				if (result.isSucc()) {
					if (myDialog != null) {
						myDialog.dismiss();
						myDialog = null;
					}
					sharetitle = js.getValue().getTitle();
					sharecontent = js.getValue().getContent();
					shareheadphoto = js.getValue().getHeadPhoto();
					shareherf = js.getValue().getHerf();
				} else {
					// On failure the dialog closes and the server's error message is shown,
					// leaving the share fields unchanged.
					if (myDialog != null) {
						myDialog.dismiss();
						myDialog = null;
					}
					CommonTools.showInfoDlg(TuijianActivity.this, "提示",
							result.getErrorMsg());
				}
			} else {
				if (myDialog != null) {
					myDialog.dismiss();
					myDialog = null;
				}
				CommonTools.showInfoDlg(TuijianActivity.this, "提示",
						"网络错误");
			}
			// Destroying the loader lets a later share() call find no loader 1 and fetch again.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};


	@Override
	protected void onDestroy() {
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
		// Unregistering stops share results from reaching this destroyed activity.
		umShareService.unregisterListener(mSnsPostListener);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// Results of sign-in through another app are handed to the matching handler; a null
		// handler means the request code is not a share sign-in.
		UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
