/*
 * Lets the user pick a start address and hands it back to the caller as a LocationInfo under
 * OUTPUT_PARAM_addrInfo with result code 1, then closes. Three sources feed the choice: places
 * around an optional passed-in location found by reverse geocoding, a keyword POI search within
 * one city as the user types, and saved home and company addresses requested through CommonHttp
 * and delivered to update(). The search box switches between the nearby panel (empty text) and the
 * search result list (any text). Tapping a saved address that has no positive coordinates opens
 * CommonAddressActivity, and its outcome is handled in onActivityResult.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.adapter.PoiInfoListAdapter;
import com.tordemex.passager.adapter.SearchPoiInfoListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.CommonAddr;
import com.tordemex.passager.moudel.CommonAddrBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.personal.CommonAddressActivity;
import com.tordemex.passager.service.http.CommonHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 搜索起始位置
 */
public class SearchStartPlaceActivity extends BaseActivity implements
		OnGetPoiSearchResultListener, Observer, OnClickListener {

	/**
	 * Intent extra keys: the hint text for the search box, a serialized LocationInfo whose
	 * surroundings fill the nearby list, the city to search in, and a type where 0 means use the
	 * device's current city instead of the passed city.
	 */
	public static final String INPUT_PARAM_hint = "INPUT_PARAM_hint";
	public static final String INPUT_PARAM_locaton = "INPUT_PARAM_locaton";
	public static final String INPUT_PARAM_city = "INPUT_PARAM_city";
	public static final String INPUT_PARAM_type = "INPUT_PARAM_type";
	public static final String OUTPUT_PARAM_addrInfo = "OUTPUT_PARAM_addrInfo";

	/**
	 * Request codes for CommonAddressActivity; onActivityResult also treats a result code equal to
	 * the request code as an address that was just set.
	 */
	public static final int START_ACTIVITY_CODE_getHomeAddr = 100;
	public static final int START_ACTIVITY_CODE_getCompanyAddr = 101;

	/**
	 * Created only when a location was passed in, so it may stay null; onDestroy releases it only
	 * if set.
	 */
	private GeoCoder geoCoder = null;

	/**
	 * City that keyword searches are limited to; onCreate replaces this initial value.
	 */
	private String inputCity = "成都";

	private ListView lv_poi;
	private ListView lv_search;

	private EditText et_searchkey;
	private TextView tv_cancel_btn;

	private CommonHttp commonHttp;

	private PoiInfoListAdapter poiInfoListAdapter;

	private SearchPoiInfoListAdapter sugListAdapter = null;
	/**
	 * Backing list for the search result adapter; it is cleared and refilled on each text change
	 * and each POI result.
	 */
	private ArrayList<LocationInfo> sugDataList = new ArrayList<LocationInfo>();

	private PoiSearch poiSearch = null;

	private TextView tv_company_addr;
	private TextView tv_home_addr;
	private LinearLayout ll_near_poi_layout;

	/**
	 * Saved home and company addresses as last returned by the server; they stay null until the
	 * matching update() callback succeeds.
	 */
	private CommonAddr addressInfo;
	private CommonAddr companyAddressInfo;

	private LocationInfo inputLocationInfo;

	private String inputHint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_start_poi_info);
		commonHttp = new CommonHttp(this);
		commonHttp.addObserver(this);
		inputHint = getIntent().getStringExtra(INPUT_PARAM_hint);
		if (TextUtils.isEmpty(inputHint)) {
			inputHint = "请输入地址";
		}
		// With type 0 the city comes from the application's current location, falling back to a
		// fixed default when that is missing or empty. Any other type takes the city extra as is,
		// which may be null.
		int type = getIntent().getIntExtra(INPUT_PARAM_type, 0);
		if (type == 0) {
			BDLocation currentLocation = RuLaiApplication.Instance()
					.getCurrentLocation();
			if (currentLocation != null) {
				inputCity = currentLocation.getCity();
			}
			if (TextUtils.isEmpty(inputCity)) {
				inputCity = "成都市";
			}
		} else {
			inputCity = getIntent().getStringExtra(INPUT_PARAM_city);
		}

		inputLocationInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_locaton);
		// Views must be looked up before listeners are attached to them, and the POI search object
		// is created before the adapters.
		initView();
		initListeners();
		startGetNearByAddr();
		initBaiduMap();
		// Both requests answer asynchronously through update(), and each is told apart by its
		// http_type.
		commonHttp
				.getCommonHomeAddress("home");
		commonHttp
				.getCommonCompanyAddress("company");
		poiInfoListAdapter = new PoiInfoListAdapter(this);
		lv_poi.setAdapter(poiInfoListAdapter);
		sugListAdapter = new SearchPoiInfoListAdapter(sugDataList, this);
		lv_search.setAdapter(sugListAdapter);
	}

	private void initBaiduMap() {
		// 初始化搜索模块，注册事件监听
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * Does nothing when no location was passed, which leaves the nearby list empty.
	 */
	private void startGetNearByAddr() {
		if (inputLocationInfo != null) {
			LatLng ll = new LatLng(inputLocationInfo.getLat(),
					inputLocationInfo.getLon());
			myGeoCoder(ll);
		}
	}

	/**
	 * Starts one reverse geocode for the point; the places around it arrive in
	 * onGetReverseGeoCodeResult and replace the nearby list.
	 */
	private void myGeoCoder(LatLng latLng) {
		// 地址与坐标的转换
		geoCoder = GeoCoder.newInstance();
		if (null != geoCoder) {
			// 反向地理编码，获取周边地点
			ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
			geoCodeOption.location(latLng);
			geoCoder.reverseGeoCode(geoCodeOption);
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
					// Clears first so a reply with no places leaves the list empty rather than
					// stale.
					poiInfoListAdapter.clear();
					List<PoiInfo> poiInfos = arg0.getPoiList();
					if (poiInfos != null && poiInfos.size() > 0) {
						poiInfoListAdapter.loadList(poiInfos);
					}

				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}
			});
		}
	}

	private void initView() {
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		lv_search = (ListView) findViewById(R.id.lv_search);
		et_searchkey = (EditText) findViewById(R.id.et_search);
		tv_company_addr = (TextView) findViewById(R.id.tv_company_addr);
		tv_home_addr = (TextView) findViewById(R.id.tv_home_addr);
		ll_near_poi_layout = (LinearLayout) findViewById(R.id.ll_near_poi_layout);
		et_searchkey.setHint(inputHint);
		tv_cancel_btn = (TextView) findViewById(R.id.tv_cancel_btn);
		// item click
		lv_poi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the returned address from the tapped place: its name becomes the address
				// and its street address becomes the detail.
				PoiInfo info = poiInfoListAdapter.getItem(position);
				LocationInfo address = new LocationInfo();
				address.setAddress(info.name);
				address.setAddressDetail(info.address);
				address.setLat(info.location.latitude);
				address.setLon(info.location.longitude);
				setReturnData(address);
			}
		});
		lv_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LocationInfo addr = sugListAdapter.getItem(position);
				if (addr == null || sugDataList.size() < 0) {
					return;
				}
				setReturnData(addr);

			}
		});
		et_searchkey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextChangeAction(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void initListeners() {
		tv_cancel_btn.setOnClickListener(this);
		tv_company_addr.setOnClickListener(this);
		tv_home_addr.setOnClickListener(this);
	}

	/**
	 * 修改文本的响应事件
	 */
	protected void onTextChangeAction(CharSequence s) {
		// Any text hides the nearby panel and starts a new search; emptying the box clears old
		// results and shows the panel again.
		if (s.length() > 0) {
			ll_near_poi_layout.setVisibility(View.GONE);
			clearData();
			search(s.toString());
		} else {
			clearData();
			ll_near_poi_layout.setVisibility(View.VISIBLE);
		}
	}

	private void clearData(){
		sugDataList.clear();
		sugListAdapter.notifyDataSetChanged();
	}
	private void showSugList() {
		sugListAdapter.setDataList(sugDataList);
		sugListAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜索关键字
	 */
	protected void search(String keyWord) {
		// Asks for the first page of up to 10 matches in inputCity; the answer comes back in
		// onGetPoiResult.
		poiSearch.searchInCity((new PoiCitySearchOption()).keyword(keyWord)
				.city(inputCity).pageCapacity(10).pageNum(0));
	}

	@Override
	protected void onDestroy() {
		// Both SDK objects are released before the activity goes away; either may still be null if
		// it was never created.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		super.onDestroy();
	}

	private void setReturnData(LocationInfo address) {
		Intent intent = new Intent();
		intent.putExtra(SearchStartPlaceActivity.OUTPUT_PARAM_addrInfo, address);
		// Result code 1 with the chosen address, then the screen closes, so each selection path
		// ends here.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A result that arrives after the user has emptied the box is dropped, so it cannot hide
		// the nearby panel again.
		if (et_searchkey.getText().length() == 0) {
			return;
		}
		lv_search.setVisibility(View.VISIBLE);
		clearData();
		List<PoiInfo> allPoi = result.getAllPoi();
		if (allPoi == null || allPoi.size() < 1) {
			GloabUtils.showGlobalToast("未搜索到结果，请重新输入搜索。");
			return;
		}
		for (PoiInfo p : allPoi) {
			// Names ending in the city character are skipped, so whole-city entries are not
			// offered as addresses.
			if (p.name.endsWith("市")) {
				continue;
			}
			if (p.location != null) {
				double lat = p.location.latitude;
				double lon = p.location.longitude;
				// Only places with both coordinates positive are kept. For example, latitude 30.6
				// with longitude 104.0 is added, while a latitude of 0 skips the place.
				if (lat <= 0 || lon <= 0) {
					continue;
				}

				LocationInfo address = new LocationInfo();
				address.setAddress(p.name);
				address.setAddressDetail(p.address);
				address.setLat(lat);
				address.setLon(lon);
				sugDataList.add(address);
			}
		}
		// If every match was filtered out, the list stays empty and no message is shown.
		if (sugDataList.size() > 0) {
			showSugList();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GloabUtils.exit(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects the Bundle from CommonHttp; http_type picks the handler, and other types are
		// ignored.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (mType.equals("get_common_address_home")) {
			getAddrHomeInfo(bundle);
		} else if (mType
				.equals("get_common_address_company")) {
			getAddrCompanyInfo(bundle);
		}
	}

	private void getAddrHomeInfo(Bundle bundle) {
		CommonAddrBean addrBean = (CommonAddrBean) bundle
				.getSerializable("response");
		if (addrBean != null) {
			// Code 0 means success: the address is cached for later taps and its building name is
			// shown on the button. Any other code shows the server's message.
			if (addrBean.getCode() == 0) {
				addressInfo = addrBean.getValue();
				tv_home_addr.setText(addrBean.getValue().getBuilding());
			} else {
				GloabUtils.showGlobalToast(addrBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器数据失败");
		}
	}

	private void getAddrCompanyInfo(Bundle bundle) {
		CommonAddrBean addrBean = (CommonAddrBean) bundle
				.getSerializable("response");
		if (addrBean != null) {
			if (addrBean.getCode() == 0) {
				companyAddressInfo = addrBean.getValue();
				tv_company_addr.setText(addrBean.getValue().getBuilding());
			} else {
				GloabUtils.showGlobalToast(addrBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器数据失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_company_addr:
			getCompanyAddr();
			break;
		case R.id.tv_home_addr:
			getHomeAddr();
			break;
		case R.id.tv_cancel_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Fills the result only when the saved address exists and both coordinates are positive;
	 * otherwise it returns a new LocationInfo with nothing set. Callers tell the two cases apart
	 * by testing for positive coordinates.
	 */
	private LocationInfo getHomeOrCompanyAddrInfo(CommonAddr addressInfo) {
		LocationInfo t = new LocationInfo();
		if (addressInfo != null && addressInfo.getLatitude() > 0 && addressInfo.getLongitude() > 0) {
			t.setLat(addressInfo.getLatitude());
			t.setLon(addressInfo.getLongitude());
			t.setAddress(addressInfo.getBuilding());
			t.setAddressDetail(addressInfo.getAddress());
		}
		return t;
	}

	private void getCompanyAddr() {
		LocationInfo addr = getHomeOrCompanyAddrInfo(companyAddressInfo);
		// A usable saved address is returned at once; otherwise the user is sent to set one.
		if (addr.getLat() > 0 && addr.getLon() > 0) {
			setReturnData(addr);
		} else {
			gotoSetCompanyAddr();
		}
	}

	private void getHomeAddr() {
		LocationInfo addr = getHomeOrCompanyAddrInfo(addressInfo);
		if (addr.getLat() > 0 && addr.getLon() > 0) {
			setReturnData(addr);
		} else {
			gotoSetHomeAddr();
		}
	}

	private void gotoSetCompanyAddr() {
		gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getCompanyAddr);
	}

	private void gotoSetHomeAddr() {
		gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getHomeAddr);
	}

	/**
	 * Both buttons open the same screen, and only the request code shows which address was asked
	 * for.
	 */
	private void gotoSetHomeCompanyAddr(int requestCode) {
		Intent mIntent = new Intent(this, CommonAddressActivity.class);
		startActivityForResult(mIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address just set comes back with the request code as result code; otherwise it is
		// rebuilt from the cached address as it is now.
		if (data != null && resultCode == requestCode) {
			setReturnData((LocationInfo) data.getSerializableExtra(OUTPUT_PARAM_addrInfo));
			return;
		}
		// Without a returned address, the cached value is tried again; if it still lacks positive
		// coordinates, this screen stays open.
		switch (requestCode) {
		case START_ACTIVITY_CODE_getHomeAddr:
			LocationInfo homeAddr = getHomeOrCompanyAddrInfo(addressInfo);
			if (homeAddr.getLat() > 0 && homeAddr.getLon() > 0) {
				setReturnData(homeAddr);
			}
			break;
		case START_ACTIVITY_CODE_getCompanyAddr:
			LocationInfo companyAddr = getHomeOrCompanyAddrInfo(companyAddressInfo);
			if (companyAddr.getLat() > 0 && companyAddr.getLon() > 0) {
				setReturnData(companyAddr);
			}
			break;
		default:
			break;
		}

	}
}
