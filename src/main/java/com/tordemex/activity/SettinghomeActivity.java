/*
 * Shows the user's saved home and company addresses and lets them replace either one. On create,
 * loaders 1 and 2 fetch both addresses from the server. Tapping a row opens
 * ChooseStartAddressPoiSearchActivity for a result. The picked LocationInfo is kept in
 * startAddrInfo or endAddrInfo, and loader 3 or 4 posts it to AddAddress. After a successful post,
 * the matching fetch loader runs again, so the screen and the locally stored name and coordinates
 * reflect what the server now holds. Every loader is destroyed when it finishes, so the same id
 * can start a fresh request later.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.models.bean.json.JsonBeanAddress;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * 设置家的公司的Activity
 */
public class SettinghomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes passed to the address picker; onActivityResult uses them to tell a home pick
	 * from a company pick.
	 */
	public static final int START_ACTIVITY_CODE_getStartAddr = 100;
	public static final int START_ACTIVITY_CODE_getEndAddr = 101;

	/**
	 * Loader ids: 1 and 2 read the saved addresses, 3 and 4 write a newly picked one;
	 * onCreateLoader and onLoadFinished both switch on these values.
	 */
	private static final int HomeAddress = 1;
	private static final int CompanyAddress = 2;
	private static final int HomeAddress_1 = 3;
	private static final int CompanyAddress_1 = 4;
	private boolean state = false;
	/**
	 * Overwritten by onCreateLoader for the two read requests; it only holds the most recently
	 * built read URL.
	 */
	private String url = null;
	/**
	 * Shared by complete3 and complete4 and dismissed in onLoadFinished, so at most one "setting"
	 * dialog is tracked at a time.
	 */
	private ProgressDialog waitDialog = null;

	private ImageButton settinghome_back;// 返回键
	private LinearLayout setting_home_layout;// 家的布局
	private LinearLayout setting_company_layout;// 公司的布局
	private TextView home_name;
	private TextView company_name;
	private TextView home_address;
	private TextView company_address;

	/**
	 * Set only from the picker result; onCreateLoader dereferences these for ids 3 and 4, so those
	 * loaders must not start before a pick arrives.
	 */
	private LocationInfo startAddrInfo;
	private LocationInfo endAddrInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_home_address);
		initview();
		initlistener();
		complete();
		complete2();
	}

	private void initview() {
		settinghome_back = (ImageButton) findViewById(R.id.setting_address_goback);
		setting_home_layout = (LinearLayout) findViewById(R.id.setting_home_layout);
		setting_company_layout = (LinearLayout) findViewById(R.id.setting_company_layout);
		home_name = (TextView) findViewById(R.id.home_address);
		company_name = (TextView) findViewById(R.id.company_address);
		home_address = (TextView) findViewById(R.id.home_address_2);
		company_address = (TextView) findViewById(R.id.company_address_2);
	}

	private void initlistener() {
		settinghome_back.setOnClickListener(this);
		setting_home_layout.setOnClickListener(this);
		setting_company_layout.setOnClickListener(this);
	}

	private void actionStartAddr() {
		Intent mIntent = new Intent(this,
				ChooseStartAddressPoiSearchActivity.class);
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance()
				.getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请输入家庭地址");
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getStartAddr);

	}

	private void actionEndAddr() {
		Intent mIntent = new Intent(this,
				ChooseStartAddressPoiSearchActivity.class);
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance()
				.getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请输入公司地址");
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getEndAddr);
	}

	/**
	 * Overwrites a row only when the picked location has a non-empty address, so an empty pick
	 * leaves the server-loaded text in place.
	 */
	private void updateAddrInfoView() {
		if (startAddrInfo != null
				&& !TextUtils.isEmpty(startAddrInfo.getAddress())) {
			home_name.setText(startAddrInfo.getAddress());
			home_address.setText(startAddrInfo.getAddressDetail());
		}
		if (endAddrInfo != null
				&& !TextUtils.isEmpty(endAddrInfo.getAddress())) {
			company_name.setText(endAddrInfo.getAddress());
			company_address.setText(endAddrInfo.getAddressDetail());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// A picker closed without returning data has no extras; stopping here avoids posting a
		// null location.
		if (data == null || data.getExtras() == null) {
			return;
		}
		switch (requestCode) {
		case START_ACTIVITY_CODE_getStartAddr:
			intent = data;
			if (intent != null) {
				startAddrInfo = (LocationInfo) intent.getSerializableExtra("OUTPUT_PARAM_addrInfo");
						complete3();
			}
			break;
		case START_ACTIVITY_CODE_getEndAddr:
			intent = data;
			if (intent != null) {
				endAddrInfo = (LocationInfo) intent.getSerializableExtra("OUTPUT_PARAM_addrInfo");
				complete4();
			}
			break;
		}
	}

	// 加载家常用的地址
	public void complete() {
		// initLoader is called only when no loader with this id exists. Because onLoadFinished
		// destroys each loader, calling this again after a save issues a new request instead of
		// reusing the old result.
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(HomeAddress);
		if (null == loader) {
			getLoaderManager().initLoader(HomeAddress, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	// 加载公司常用的地址
	public void complete2() {
		Loader<JsonBeanBase> loader = getLoaderManager()
				.getLoader(CompanyAddress);
		if (null == loader) {
			getLoaderManager().initLoader(CompanyAddress, null,
					msgAsyncTaskLoaderCallback);
		}

	}
	//设置家常用地址
	public void complete3() {
		// Not cancelable, so the user cannot act until onLoadFinished dismisses it.
		waitDialog = ProgressDialog.show(this, "", "正在设置家庭地址...", true, false);
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				HomeAddress_1);
		if (null == loader) {
			getLoaderManager().initLoader(HomeAddress_1, null,
					msgAsyncTaskLoaderCallback);
		}
	}
	//设置公司常用地址
	public void complete4() {
		waitDialog = ProgressDialog.show(this, "", "正在设置公司地址...", true, false);
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				CompanyAddress_1);
		if (null == loader) {
			getLoaderManager().initLoader(CompanyAddress_1, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			// Filled only for the write ids; the read requests pass null parameters.
			Map<String, String> listParam = new HashMap<String, String>();
			BaseLoader loader = null;
			// url接口
			switch (id) {
			case HomeAddress:
				url = "http://app.example/api/User/UserHomeAddress";
				loader = new BaseLoader(SettinghomeActivity.this,
						2, url, null,
						JsonBeanAddress.class);
				break;
			case CompanyAddress:
				url = "http://app.example/api/User/UserCompanyAddress";
				loader = new BaseLoader(SettinghomeActivity.this,
						2, url, null,
						JsonBeanAddress.class);
				break;
			case HomeAddress_1:
				// Coordinates are sent as integers in millionths of a degree, truncated by the
				// cast: a longitude of 116.5 becomes 116500000.
				int homeLat = (int) (startAddrInfo.getLat() * 1E6);
				int homeLon = (int) (startAddrInfo.getLon() * 1E6);
				// Name and detail are joined with "%", for example "Park" and "Building 3" become
				// "Park%Building 3"; HomeAddress and CompanyAddress split on the same character
				// when reading back. The other address field is sent empty.
				listParam.put("HomeAddress", new StringBuilder(String.valueOf(startAddrInfo.getAddress())).append("%").append(startAddrInfo.getAddressDetail()).toString());
				listParam.put("CompanyAddress", "");
				listParam.put("AddressLat", String.valueOf(homeLat));
				listParam.put("AddressLon", String.valueOf(homeLon));
				String addUrl = "http://app.example/api/User/AddAddress";
				loader = new BaseLoader(SettinghomeActivity.this, 1, addUrl, listParam, JsonBeanBase.class);
				break;
			case CompanyAddress_1:
				int companyLat = (int) (endAddrInfo.getLat() * 1E6);
				int companyLon = (int) (endAddrInfo.getLon() * 1E6);
				listParam.put("HomeAddress", "");
				listParam.put("CompanyAddress", new StringBuilder(String.valueOf(endAddrInfo.getAddress())).append("%").append(endAddrInfo.getAddressDetail()).toString());
				listParam.put("AddressLat", String.valueOf(companyLat));
				listParam.put("AddressLon", String.valueOf(companyLon));
				String addUrl2 = "http://app.example/api/User/AddAddress";
				loader = new BaseLoader(SettinghomeActivity.this, 1, addUrl2, listParam, JsonBeanBase.class);
				break;
			default:
				break;

			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase dataImg) {
			// Dismissed before the result is checked, so failures and network errors also clear
			// the dialog.
			if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}
			JsonBeanBase str = null;

			if (dataImg != null) {
				str = dataImg;
				// A null result is reported as a network error; a non-null result that is not
				// successful shows the server's own error message.
				if (str.isSucc()) {
					switch (loader.getId()) {
					case HomeAddress:
						HomeAddress(str);
						break;
					case CompanyAddress:
						CompanyAddress(str);
						break;
					case HomeAddress_1:
						//更新数据
						updateAddrInfoView();
						Toast.makeText(SettinghomeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
						// Re-reads the home address so the name and coordinates stored through
						// Util match what the server saved.
						complete();// 重新读取并保存家的地址，搜索界面从保存的地址里读取
						break;
					case CompanyAddress_1:
						//更新数据
						updateAddrInfoView();
						Toast.makeText(SettinghomeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
						complete2();// 重新读取并保存公司地址
						break;
					default:
						break;
					}
				} else {
					CommonTools.showInfoDlg(SettinghomeActivity.this, "提示",
							str.getErrorMsg());
				}
			} else {
				CommonTools
						.showInfoDlg(SettinghomeActivity.this, "提示", "网络错误");
			}
			// Always runs, whatever the outcome, so the next complete call finds no loader with
			// this id and starts a new one.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	public void HomeAddress(JsonBeanBase result) {
		// The cast relies on loaders 1 and 2 having been created with JsonBeanAddress.class.
		JsonBeanAddress jsonBean = (JsonBeanAddress) result;
		if (jsonBean.isSucc()) {
			try {
				String details = jsonBean.getValue().getCommonAddressDetails();
				if (TextUtils.isEmpty(details)) {
					home_name.setText("请输入家庭住址");
					home_address.setText("请输入家庭住址");
				} else {
					String name = "";
					String detail = "";
					// "Park%Building 3" gives name "Park" and detail "Building 3". A string
					// without "%" gives the whole text as the name and an empty detail. Any parts
					// after the second are ignored.
					String[] addrArray = details.split("%");
					if(addrArray!=null){
						name = addrArray[0];
						if(addrArray.length>1){
							detail = addrArray[1];
						}
						home_name.setText(name);
						home_address.setText(detail);
						//保存 家的地址
						Util.getInstance().putSPString(this, "homeName", name);
						Util.getInstance().putSPInt(this, "homeLat", jsonBean.getValue().getAddressLat());
						Util.getInstance().putSPInt(this, "homeLon", jsonBean.getValue().getAddressLon());
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CommonTools.showInfoDlg(SettinghomeActivity.this, "提示", "系统异常，请稍后再试");
		}
	}

	public void CompanyAddress(JsonBeanBase result) {
		JsonBeanAddress jsonBean = (JsonBeanAddress) result;
		if (jsonBean.isSucc()) {
			// Same parsing as HomeAddress, but with no try/catch around it, so exceptions here are
			// not caught.
			String details = jsonBean.getValue().getCommonAddressDetails();
			if (TextUtils.isEmpty(details)) {
				company_name.setText("请输入公司地址");
				company_address.setText("请输入公司地址");
			} else {
				String name = "";
				String detail = "";
				String[] addrArray = details.split("%");
				if(addrArray!=null){
					name = addrArray[0];
					if(addrArray.length>1){
						detail = addrArray[1];
					}
					company_name.setText(name);
					company_address.setText(detail);
					//保存 公司的地址
					Util.getInstance().putSPString(this, "companyName", name);
					// Stored under "companyName", "companyLat" and "companyLon", matching the home
					// keys.
					Util.getInstance().putSPInt(this, "companyLat", jsonBean.getValue().getAddressLat());
					Util.getInstance().putSPInt(this, "companyLon", jsonBean.getValue().getAddressLon());
				}
				
			}
		} else {
			CommonTools.showInfoDlg(SettinghomeActivity.this, "提示", "系统异常，请稍后再试");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_address_goback:
			finish();
			break;
		case R.id.setting_home_layout:
			actionStartAddr();
			break;
		case R.id.setting_company_layout:
			actionEndAddr();
			break;

		default:
			break;
		}
	}
}
