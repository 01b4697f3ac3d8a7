/*
 * Shows the screen after a driver application and lets the user cancel it with one request. The
 * button shows a blocking progress dialog and starts loader SUC, which posts the driver ID read
 * from GlobalShare's join bean at the moment the loader is built. A successful response sets
 * result 1 and finishes; a failed or null response shows a dialog and keeps the screen open.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class JoindriverSuccessActivity extends Activity {
	/**
	 * Loader id for the cancel request; onCreateLoader ignores its id argument, so any id would
	 * build the same request.
	 */
	private int SUC = 1;
	private Button btn;
	private ImageButton add_success_back;
	private View.OnClickListener add_success_back_listener,btn_listener;
	private ProgressDialog myDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_success);
		initlistener();
		initview();
	}

	private void initview() {
		btn=(Button)findViewById(R.id.btn);
		add_success_back = (ImageButton) findViewById(R.id.deiveradd_success_goback);
		add_success_back.setOnClickListener(add_success_back_listener);
		btn.setOnClickListener(btn_listener);
		
	}

	private void initlistener() {
		add_success_back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JoindriverSuccessActivity.this.finish();
			}
		};
		btn_listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				complete();
			}
		};
		
	}
	private void show() {
		// Indeterminate dialog kept in myDialog so onLoadFinished and onDestroy can dismiss it.
		myDialog = ProgressDialog.show(this, "", "请等待。。。", true);
	}
	/**
	 * 取消加盟
	 */
	public void complete() {
		show();
		Loader loader = getLoaderManager().getLoader(SUC);
		// A loader already registered under SUC means a cancel request is still running, so none
		// is added.
		if (loader == null) {
			
			getLoaderManager().initLoader(SUC, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://car.rideapp.example/api/Driver/DriverCencalRegister";
			Map<String, String> listParam = new HashMap<String, String>();
			// The numeric driver ID is sent as its decimal text form.
			listParam.put("DriverID",
					new StringBuilder(String.valueOf(GlobalShare
							.getjoinBean().getDriverID())).toString());
			BaseLoader loader = new BaseLoader(
					JoindriverSuccessActivity.this, 1,
					url, listParam, JsonBeanBase.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// The dialog is closed before any branch, so it goes away whether the request
			// succeeded, failed or returned nothing.
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (result != null) {
				if (result.isSucc()) {
					JoindriverSuccessActivity.this.setResult(1);
					JoindriverSuccessActivity.this.finish();
				} else {
					CommonTools.showInfoDlg(JoindriverSuccessActivity.this,
							"提示", result.getErrorMsg());
				}
			} else {
				CommonTools
						.showInfoDlg(JoindriverSuccessActivity.this, "提示", "网络错误");
			}
			// Destroying the loader lets the next tap send a new request rather than receive this
			// finished result again.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	@Override
	public void onDestroy() {
		// Dismissing a dialog that is still showing keeps its window from outliving the activity.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();

	}
}
