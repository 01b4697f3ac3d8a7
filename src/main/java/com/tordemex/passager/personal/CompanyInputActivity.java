/*
 * Collects a company name and an occupation, joins them, and saves the result as the user's
 * profession, first on the server and then in the locally stored user. Submit checks both fields
 * and sends the request through SettingHttp. The reply reaches update, which on success writes the
 * cached user, returns the text to the caller and closes the screen.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 功能：设置公司信息
 */

public class CompanyInputActivity extends BaseActivity implements Observer {
	private LinearLayout back, submit;
	private EditText company_edittext, work_edittext;
	private String name_company, name_work;
	/**
	 * Set at submit and read again when the reply arrives, so it still holds the value that was
	 * sent.
	 */
	protected String companyStr;
	private View.OnClickListener listener;
	private SettingHttp settingHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_company_input);
		settingHttp = new SettingHttp(this);
		settingHttp.addObserver(this);
		initView();
		initListener();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.layout_back);
		submit = (LinearLayout) findViewById(R.id.sumbit);
		company_edittext = (EditText) findViewById(R.id.company_edittext_com_name);
		work_edittext = (EditText) findViewById(R.id.company_edittext_work_name);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.sumbit:
					name_company = company_edittext.getText().toString().trim();
					name_work = work_edittext.getText().toString().trim();
					// Both trimmed fields must be non-empty, so a field of only spaces is
					// rejected. A duration of 0 is Toast.LENGTH_SHORT.
					if (TextUtils.isEmpty(name_company)) {
						Toast.makeText(CompanyInputActivity.this, "请输入公司名称",
								0).show();
						return;
					}
					if (TextUtils.isEmpty(name_work)) {
						Toast.makeText(CompanyInputActivity.this, "请输入职业名称",
								0).show();
						return;
					}
					// For example, "Acme" and "Driver" give "Acme-Driver".
					companyStr = name_company + "-" + name_work;

					settingHttp.setPersenalInfo("profession", companyStr);
					break;
				}

			}
		};
		back.setOnClickListener(listener);
		submit.setOnClickListener(listener);
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (mType.equals("set_persenal_info")) {
			uploadSussecResult(bundle);
		}
	}

	private void uploadSussecResult(Bundle bundle) {
		BaseBean CouponBean = (BaseBean) bundle.getSerializable("response");
		if (null != CouponBean) {
			if (CouponBean.getCode() == 0) {
				// This screen writes the cached profession only after the server returns code 0.
				UserBeanInfo user = GloabUtils.getInstance().getUser(this);
				user.setProfession(companyStr);
				GloabUtils.getInstance().setUser(this, user);
				GloabUtils.showGlobalToast("设置成功");
				Intent i = new Intent();
				i.putExtra("company_txt", companyStr);
				// Result code 4 with the extra "company_txt" lets the caller show the new text
				// without reloading the user.
				setResult(4, i);
				this.finish();
			} else {
				GloabUtils.showGlobalToast(CouponBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}
}
