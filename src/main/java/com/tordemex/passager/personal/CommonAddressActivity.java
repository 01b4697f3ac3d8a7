/*
 * Lets the user view and change a saved home address and a saved company address. On creation it
 * registers as observer of a CommonHttp helper and requests both addresses. Tapping a row opens
 * SearchHomeAndCompanyPoiInfoActivity for a result, and the chosen LocationInfo is uploaded under
 * the key "home" or "company". Every server reply arrives through update, which routes on the
 * bundle's "http_type" string either to show a fetched address or to confirm an upload. One
 * loading dialog serves every request and is closed by whichever reply comes first.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.CommonAddrBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.service.http.CommonHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, Observer {

	private LinearLayout ll_back_layout;
	private LinearLayout setting_home_layout;
	private LinearLayout setting_company_layout;
	private TextView home_name;
	private TextView home_address;
	private TextView company_name;
	private TextView company_address;
	/**
	 * Last home address picked in the search screen; null until one is picked. It is kept through
	 * the upload so that updateAddrInfoView can show it once the server confirms.
	 */
	private LocationInfo startAddrInfo;
	/**
	 * Last company address picked, handled the same way as startAddrInfo.
	 */
	private LocationInfo endAddrInfo;
	private CommonHttp commonHttp;
	private boolean state = false;
	private String url = null;
	
	/**
	 * Request codes 100 (home) and 101 (company). onActivityResult passes them on unchanged as the
	 * result code to this activity's own caller.
	 */
	public static final int START_ACTIVITY_CODE_getStartAddr=100;
	public static final int START_ACTIVITY_CODE_getEndAddr=START_ACTIVITY_CODE_getStartAddr+1;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_home_address);
		commonHttp = new CommonHttp(this);
		commonHttp.addObserver(this );
		initview();
		initlistener();
		// One dialog covers both requests below. hideDialog runs on the first reply, so the dialog
		// may close before the second address has arrived.
		dialogLoading.show();
		commonHttp.getCommonHomeAddress("home");
		commonHttp.getCommonCompanyAddress("company");
	}

	private void initview() {
		ll_back_layout = (LinearLayout) findViewById(R.id.back);
		setting_home_layout = (LinearLayout) findViewById(R.id.setting_home_layout);
		setting_company_layout = (LinearLayout) findViewById(R.id.setting_company_layout);
		home_name = (TextView) findViewById(R.id.home_address);
		home_address = (TextView) findViewById(R.id.home_address_2);
		company_name = (TextView) findViewById(R.id.company_address);
		company_address = (TextView) findViewById(R.id.company_address_2);
		
	}

	private void initlistener() {
		ll_back_layout.setOnClickListener(this);
		setting_home_layout.setOnClickListener(this);
		setting_company_layout.setOnClickListener(this);
		
	}
	
	private void actionStartAddr()
	{
		Intent mIntent = new Intent(this,SearchHomeAndCompanyPoiInfoActivity.class);
		// The search screen reads the current city and the hint text from these extras. The
		// request code tells onActivityResult which address to upload.
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请输入家庭地址");
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getStartAddr);
	}
	
	private void actionEndAddr()
	{
		Intent mIntent = new Intent(this,SearchHomeAndCompanyPoiInfoActivity.class);
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请输入公司地址");
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getEndAddr);
	}
	
	/**
	 * Refreshes only the rows whose picked LocationInfo is non-null with a non-empty address.
	 * Uploading home therefore leaves the company row as it was last fetched.
	 */
	private void updateAddrInfoView()
	{
		if(null!=startAddrInfo && !TextUtils.isEmpty(startAddrInfo.getAddress()))
		{
		home_name.setText(startAddrInfo.getAddress());
		home_address.setText(startAddrInfo.getAddressDetail());
		}
		if(null!=endAddrInfo && !TextUtils.isEmpty(endAddrInfo.getAddress()))
		{
		company_name.setText(endAddrInfo.getAddress());
		company_address.setText(endAddrInfo.getAddressDetail());
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty search returns no extras. Returning here keeps the current address
		// and skips both setResult and the upload.
		if(data==null||data.getExtras()==null)
			return;
		// The caller's search screen uses the same codes, so it can return the address just set.
		setResult(requestCode, data);
		switch (requestCode) {
		case START_ACTIVITY_CODE_getStartAddr:
			{
				//get start locaiton info
			if (data != null) {
				//获取OUTPUT_PARAM_addrInfo
				startAddrInfo = (LocationInfo) data.getSerializableExtra("OUTPUT_PARAM_addrInfo");
				dialogLoading.show();
				commonHttp.upLoadCommonAddress("home", startAddrInfo);
				
				}
			}
			break;
		case START_ACTIVITY_CODE_getEndAddr:
			{
				//get end locaiton info
			if (data != null) {
				//获取OUTPUT_PARAM_addrInfo
				endAddrInfo = (LocationInfo) data.getSerializableExtra("OUTPUT_PARAM_addrInfo");
				dialogLoading.show();
				commonHttp.upLoadCommonAddress("company", endAddrInfo);
				}
			}
			break;
		default:
			break;
		}
			
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.setting_home_layout://设置家庭住址
			actionStartAddr();
			break;
		case R.id.setting_company_layout://设置公司住址
			actionEndAddr();
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (mType.equals("upload_common_address")) {
			setCommonAddressInfo(bundle);
		}else if(mType.equals("get_common_address_home")){
			getAddrInfo(bundle, home_name, home_address);
		}else if(mType.equals("get_common_address_company")){
			getAddrInfo(bundle, company_name, company_address);
		}
	}

	/**
	 * 设置地址信息</br>
	 * @param bundle
	 */
	private void setCommonAddressInfo(Bundle bundle) {
		hideDialog();
		BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
		if (null != baseBean) {
			// Code 0 means success. Any other code shows the server's message and leaves the rows
			// as they were, although startAddrInfo or endAddrInfo already hold the new pick.
			if (baseBean.getCode() == 0) {
				updateAddrInfoView();
				GloabUtils.showGlobalToast("设置成功");
			} else {
				GloabUtils.showGlobalToast(baseBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	/**
	 * 获取地址</br>
	 * @param bundle
	 * @param tvName
	 * @param tvAddress
	 */
	private void getAddrInfo(Bundle bundle, TextView tvName, TextView tvAddress) {
		hideDialog();
		CommonAddrBean addrBean = (CommonAddrBean) bundle.getSerializable("response");
		if(null!=addrBean)
		{
			if(addrBean.getCode()==0)
			{
				// A fetched address shows its building on the name line and its address on the
				// detail line. A picked one instead shows address and addressDetail.
				tvName.setText(addrBean.getValue().getBuilding());
				tvAddress.setText(addrBean.getValue().getAddress());
			}else {
				GloabUtils.showGlobalToast(addrBean.getMsg());			}
		}else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	private void hideDialog() {
		if (dialogLoading.isShowing()) {
			dialogLoading.cancel();
		}
	}
	
	

}
