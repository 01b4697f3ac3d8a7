/*
 * Confirmation screen with a back button and an action button that sends the current driver's id
 * to a driver endpoint. The button shows a progress dialog and starts loader SUC. On success the
 * activity returns result code 1 to its caller and closes, and on failure it shows the server or
 * network message and stays open.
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

public class TaxiSucActivity extends Activity {


	private ImageButton back;
	private Button btn;
	private View.OnClickListener listener;


	/**
	 * Loader id shared by complete(), getLoader and destroyLoader.
	 */
	private int SUC = 1;
	private ProgressDialog myDialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_suc);
		back = (ImageButton) findViewById(R.id.goback);
		btn = (Button) findViewById(R.id.btn);
		
		
		listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.btn:
					complete();
					break;
				default:
					break;
				}
			}
		};
		
		back.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		
		

	}

	private void show() {
		myDialog = ProgressDialog.show(TaxiSucActivity.this, "", "请等待。。。", true);
	}


	/**
	 * Starts the request only when no loader SUC exists, so a second tap during a request adds no
	 * second request.
	 */
	public void complete() {
		show();
		Loader<JsonBeanBase> loader = getLoaderManager()
				.getLoader(SUC);
		if (loader == null) {
			getLoaderManager().initLoader(SUC, null, msgAsyncTaskLoaderCallback);

		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader baseLoader = null;
			String BECOME_DRIVER = "http://car.service.example/api/Driver/DriverCencalRegister";
			Map<String, String> listParam = new HashMap<String, String>();
			// The driver id comes from GlobalShare's taxi bean; appending "" turns it into the
			// string parameter value.
			listParam.put("DriverID",
					GlobalShare.getTaxibean().getDriverID() + "");
			baseLoader = new BaseLoader(TaxiSucActivity.this,
					1, BECOME_DRIVER, listParam,
					JsonBeanBase.class);
			return baseLoader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			if (result != null) {
				if (result.isSucc()) {
					
					if(myDialog != null){
						myDialog.dismiss();
					}
					// Result code 1 lets the calling activity tell a completed request from a
					// plain back press.
					setResult(1);
					finish();

				} else {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					CommonTools.showInfoDlg(TaxiSucActivity.this, "提示",
							result.getErrorMsg());
				}
			} else {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				CommonTools.showInfoDlg(TaxiSucActivity.this, "提示", "网络错误");
			}
			// Destroying the loader lets the next complete() start a new request after a failure.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};
	
	
	@Override
	public void onDestroy() {
		// Only a dialog still showing is dismissed, so teardown leaves no progress window
		// attached.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}


}
