/*
 * Collects the driver's name and submits it with the city, plate and brand from GlobalShare's
 * shared registration bean. Next starts a loader only when none with id DATA exists, and
 * onLoadFinished destroys that loader so another attempt can start. On success it opens the
 * success screen for a result and passes a non-cancelled result back to its own caller.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: JoinPersonalMassageActivity
 * @Description:加盟司机个人信息：填写姓名，与车辆信息一起提交
 */
public class JoinPersonalMassageActivity extends Activity {
	/**
	 * Loader id for the submit request. The click handler checks it so a second request cannot
	 * start while one is running.
	 */
	private int DATA = 1;
	private EditText add_personal_name;
	private String name;
	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_personal_massage);
		add_personal_name = (EditText) findViewById(R.id.add_personal_name);
		findViewById(R.id.deiveradd_personal_goback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JoinPersonalMassageActivity.this.finish();
			}
		});
		findViewById(R.id.add_personal_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is kept in a field because onCreateLoader reads it later when it builds the
				// request.
				name = add_personal_name.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(JoinPersonalMassageActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				} else if (getLoaderManager().getLoader(DATA) == null) {
					myDialog = ProgressDialog.show(JoinPersonalMassageActivity.this, "", "请等待。。。", true);
					getLoaderManager().initLoader(DATA, null, msgAsyncTaskLoaderCallback);
				}
			}
		});
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			// DriverID is an int sent as its decimal string, so an unset ID is sent as "0".
			JoindriverBean joinbean = GlobalShare.getjoinBean();
			Map<String, String> listParam = new HashMap<String, String>();
			listParam.put("DriverID", joinbean.getDriverID() + "");
			listParam.put("DriverName", name);
			listParam.put("City", joinbean.getCity());
			listParam.put("CartNumber", joinbean.getCartNumber());
			listParam.put("CartPP", joinbean.getCartPP());
			return new BaseLoader(JoinPersonalMassageActivity.this, 1,
					"http://rideapp.example/api/Driver/AddDriverRegisterInfo", listParam, JsonBeanBase.class);
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (result == null) {
				CommonTools.showInfoDlg(JoinPersonalMassageActivity.this, "提示", "网络错误");
			} else if (result.isSucc()) {
				startActivityForResult(new Intent(JoinPersonalMassageActivity.this, JoindriverSuccessActivity.class), 1);
			} else {
				CommonTools.showInfoDlg(JoinPersonalMassageActivity.this, "提示", result.getErrorMsg());
			}
			// Destroying the loader makes getLoader(DATA) return null again, so Next can resubmit
			// after an error dialog.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 加盟流程结束，回调车辆信息界面
		if (resultCode != 0) {
			// Any result from the success screen other than RESULT_CANCELED (0) is passed up as
			// result code 1.
			this.setResult(1);
			finish();
		}
	}
}
