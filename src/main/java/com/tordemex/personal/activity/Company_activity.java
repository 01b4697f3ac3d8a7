/*
 * Screen for editing the user's company and occupation. otherInitView fills both fields from the
 * shared user. A tap on the right title validates the text, copies it into two fields, shows the
 * wait indicator and starts loader 1. getLoader builds the request from those copied fields, not
 * from the EditTexts. On success the shared user is updated and saved and the screen closes;
 * otherwise a dialog is shown.
 */
package com.tordemex.personal.activity;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.activity.LoaderVirtualActivity;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class Company_activity extends LoaderVirtualActivity {
	
	/**
	 * Length limit, in Java chars, applied to both fields; for example a 21-character company name
	 * is rejected before any request.
	 */
	int NAME_MAX_LEN=20;
	
	private EditText company_name_text;
	private EditText company_work_text;
	
	//要修改关于公司的信息
	private String company_name_massage;
	private String company_work_massage;
	
	@Override
	public int getActivityLayoutRes() {
		return R.layout.personal_information_company_occupation;
	}

	@Override
	public void onClickOhterView(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void otherInitView() {
		title.setText("公司职业");
		right_title.setVisibility(View.VISIBLE);
		company_name_text = (EditText) findViewById(R.id.company_edittext_com_name);
		company_work_text = (EditText) findViewById(R.id.company_edittext_work_name);
		
		// Only non-empty stored values are put into the fields, so an empty value leaves the
		// layout's default text.
		String tCompany = GlobalShare.getUser().getCompany();
		if (!TextUtils.isEmpty(tCompany)) {
			company_name_text.setText(tCompany);

		}
		
		String tWork = GlobalShare.getUser().getOccupation();
		if (!TextUtils.isEmpty(tWork)) {
			company_work_text.setText(tWork);

		}
	}
	
	@Override
	public Loader<JsonBeanBase> getLoader(int id, Bundle args) {
		Map<String, String> listParam = new HashMap<String, String>();
		// Reads the values captured in onRightTitle, so this loader must only be started after
		// those fields are set.
		listParam.put("Occupation",company_work_massage);
		listParam.put("Company",company_name_massage);
		String url = "http://api.example/api/User/UpdateCompany";
		// The response is typed as JsonBeanBaseType<String>, but only its status is read in
		// onLoaderSucc.
		BaseLoader loader = new BaseLoader(this, 1, url, listParam,new TypeToken<JsonBeanBaseType<String>>() {}.getType());
		return loader;
	}
	
	@Override
	public void onLoaderSucc(int id, JsonBeanBase result) {
		hideWait();
		if (result.isSucc()) {
			// The shared user is changed only after the server accepts, and it uses the exact
			// values that were sent, not whatever is in the fields now.
			GlobalShare.getUser().setCompany(company_name_massage);
			GlobalShare.getUser().setOccupation(company_work_massage);
			GlobalShare.updateUser();
			this.finish();
		} else {
			CommonTools.showInfoDlg(Company_activity.this, "提示", "修改失败");
		}
	}
	
	@Override
	public void onLoaderFail(int id, JsonBeanBase result) {
		hideWait();
		// Every loader failure shows the login-timeout text, whatever the cause.
		CommonTools.showInfoDlg(Company_activity.this, "提示", "登录超时，请重新登录");
	}

	@Override
	public void onRightTitle() {
		// The text is copied into fields first because getLoader reads these fields when the
		// loader is created.
		company_name_massage= company_name_text.getText().toString();
		company_work_massage= company_work_text.getText().toString();
		
		// Checks run in order and stop at the first failure: empty name, name too long, empty
		// occupation, occupation too long; the request starts only when all four pass.
		if (TextUtils.isEmpty(company_name_massage)) {
			CommonTools.showInfoDlg(Company_activity.this, "提示", "公司名不能为空");
		} else if (company_name_massage.length() > NAME_MAX_LEN) {
			CommonTools.showInfoDlg(Company_activity.this, "提示", "长度不能大于"+ NAME_MAX_LEN);
		} else if (TextUtils.isEmpty(company_work_massage)) {
			CommonTools.showInfoDlg(Company_activity.this, "提示", "职业不能为空");
		} else if(company_work_massage.length() > NAME_MAX_LEN){
			CommonTools.showInfoDlg(Company_activity.this, "提示", "长度不能大于"+ NAME_MAX_LEN);
		} else {
			showWait();
			startLoader(1);
		}
	}

	
}
