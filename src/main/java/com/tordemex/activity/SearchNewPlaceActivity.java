/*
 * Lets the user pick a destination address and hands it back to the calling activity as a
 * serialized LocationInfo under OUTPUT_PARAM_addrInfo. Typing in the search box sends a Baidu POI
 * city search for each change, and onGetPoiResult fills the suggestion list. An empty box shows
 * past picks read from HistoryAddressTB instead. The home and work buttons return stored
 * addresses, or open SettinghomeActivity when none is stored and re-check after it returns. The
 * suggestion and history lists share one adapter, and showHistoryList or showSugList swaps which
 * list it displays.
 */
package com.tordemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.passager.adapter.SearchPoiInfoListAdapter;
import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;
import com.tordemex.util.Util;
import com.tordemex.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchNewPlaceActivity extends BaseActivity implements
        OnGetPoiSearchResultListener {

	/**
	 * Request codes for SettinghomeActivity; onActivityResult uses them to know which stored
	 * address to re-read.
	 */
	public static final int START_ACTIVITY_CODE_getHomeAddr = 100;
	public static final int START_ACTIVITY_CODE_getCompanyAddr = 101;

	/**
	 * Intent extra keys: the caller supplies location, city and hint, and the picked address comes
	 * back under OUTPUT_PARAM_addrInfo.
	 */
	public static final String INPUT_PARAM_locaton = "INPUT_PARAM_locaton";
	public static final String OUTPUT_PARAM_addrInfo = "OUTPUT_PARAM_addrInfo";
	
	public static final String INPUT_PARAM_city = "INPUT_PARAM_city";
	public static final String INPUT_PARAM_hint = "INPUT_PARAM_hint";
	
	
	private ListView lv_search;
	private LinearLayout ll_history;
	private EditText et_searchkey;

	private SearchPoiInfoListAdapter sugListAdapter = null;
	/**
	 * Backing lists for the shared adapter; only one is shown at a time, chosen by showSugList or
	 * showHistoryList.
	 */
	private ArrayList<LocationInfo> sugDataList = new ArrayList<>();
	private ArrayList<LocationInfo> historyDataList = new ArrayList<>();

	private String inputCity = "成都";
	private String inputHint;
	private LocationInfo inputLocationInfo;

	
	private DrawableCenterTextView tv_search_home;
	private DrawableCenterTextView tv_search_work;
	private TextView tv_back;

	private PoiSearch poiSearch = null; // 搜索模块

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_place_new);

		// Missing or empty extras fall back to defaults, so the city overrides the field's initial
		// value on every launch.
		inputHint = getIntent().getStringExtra(INPUT_PARAM_hint);
		if(TextUtils.isEmpty(inputHint)){
			inputHint="请输入地址";
		}
		inputCity= getIntent().getStringExtra(INPUT_PARAM_city);
		if(TextUtils.isEmpty(inputCity)){
			inputCity="成都市";
		}
		
		inputLocationInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_locaton);

		initView();

		// Runs after initView; the text watcher needs poiSearch, but it fires only on user input,
		// after onCreate has finished.
		initBaiduMap();
	}

	private void initBaiduMap() {
		// 初始化搜索模块
		poiSearch = PoiSearch.newInstance();
		// 注册地址搜索事件
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void initHistoryList() {
		// Loaded once per launch, sorted by the AddrName column in descending order; rows saved
		// later in this activity are not added here because selecting a row finishes the activity.
		List<HistoryAddressTB> listHisAddress = new Select().from(
				HistoryAddressTB.class).orderBy("AddrName desc").execute();
		if (listHisAddress != null && listHisAddress.size() > 0) {
			for (HistoryAddressTB t : listHisAddress) {
				LocationInfo isAddr = new LocationInfo();
				isAddr.setAddress(t.address);
				isAddr.setAddressDetail(t.addressDetail);
				isAddr.setLat(t.lat);
				isAddr.setLon(t.lon);
				historyDataList.add(isAddr);
			}
		}

		showHistoryList();
	}

	private void showHistoryList() {
		// Points the adapter at the history list; clearData only empties sugDataList, so the
		// history rows survive it.
		sugListAdapter.setDataList(historyDataList);
		sugListAdapter.notifyDataSetChanged();
	}

	private void showSugList() {
		sugListAdapter.setDataList(sugDataList);
		sugListAdapter.notifyDataSetChanged();
	}

	private void initView() {

		lv_search = (ListView) findViewById(R.id.lv_search);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);

		et_searchkey = (EditText) findViewById(R.id.et_searchkey);
		et_searchkey.setHint(inputHint);

		tv_search_home = (DrawableCenterTextView) findViewById(R.id.choice_home_icon);
		tv_search_work = (DrawableCenterTextView) findViewById(R.id.choice_work_icon);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter starts on sugDataList, but initHistoryList switches it to the history list
		// right away.
		sugListAdapter = new SearchPoiInfoListAdapter(sugDataList, this);
		lv_search.setAdapter(sugListAdapter);
		initHistoryList();

		et_searchkey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				onTextChangeAction(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long arg3) {
				// The item comes from whichever list the adapter currently shows, history or
				// suggestions.
				LocationInfo addr = sugListAdapter.getItem(positon);
				if (addr == null || sugDataList.size() < 0) {
					return;
				}

				// Deletes any existing row with the same name, coordinates and detail before
				// saving, so a repeat pick leaves one row for that address.
				HistoryAddressTB ot = new Select().from(HistoryAddressTB.class)
						.where("AddrName=? and AddrLat=? and AddrLon=? and AddrDetail=?",
								String.valueOf(addr.getAddress()),
								addr.getLat(),
								addr.getLon(),
								String.valueOf(addr.getAddressDetail())).executeSingle();
				if (ot != null) {
					ot.delete();
				}

				HistoryAddressTB h = new HistoryAddressTB();
				h.address = addr.getAddress();
				h.addressDetail = addr.getAddressDetail();
				h.lat = addr.getLat();
				h.lon = addr.getLon();
				h.save();

				// Returns the picked address and closes the screen.
				setReturnData(addr);
			}
		});

		tv_search_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHomeAddr();
			}
		});

		tv_search_work.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCompanyAddr();
			}
		});

	}

	private LocationInfo getHomeAddrInfo() {

		// The coordinates are stored as integers scaled by one million; for example, 30657000
		// becomes 30.657 degrees after dividing by 1e6.
		String homeAddress = util.getSPString(this, "homeName");
		int homeLat = util.getSPInt(this, "homeLat");
		int homeLon = util.getSPInt(this, "homeLon");

		LocationInfo locationInfo = null;
		// A missing name, or a stored coordinate below 1 (as when it was never set), counts as no
		// home address, and null is returned.
		if (!TextUtils.isEmpty(homeAddress) && homeLat >= 1 && homeLon >= 1) {
			locationInfo = new LocationInfo();
			locationInfo.setAddress(homeAddress);
			locationInfo.setLat(homeLat / 1e6);
			locationInfo.setLon(homeLon / 1e6);
		}

		return locationInfo;
	}
	
	private LocationInfo getCompanyAddrInfo() {
		
		String companyAddress = util.getSPString(this, "companyName");
		int companyLat = util.getSPInt(this, "companyLat");
		int companyLon = util.getSPInt(this, "companyLon");
		
		LocationInfo locationInfo = null;
		if (!TextUtils.isEmpty(companyAddress) && companyLat >= 1 && companyLon >= 1) {
			locationInfo = new LocationInfo();
			locationInfo.setAddress(companyAddress);
			locationInfo.setLat(companyLat / 1e6);
			locationInfo.setLon(companyLon / 1e6);
		}
		
		return locationInfo;
	}
	
	/**
	 * A stored address is returned at once; otherwise the user is sent to set one, and
	 * onActivityResult finishes the flow.
	 */
	private void getHomeAddr() {
		LocationInfo locationInfo = getHomeAddrInfo();
		if (locationInfo != null) {
			setReturnData(locationInfo);
		} else {
			gotoSetHomeAddr();
		}
	}

	private void getCompanyAddr() {
		LocationInfo locationInfo = getCompanyAddrInfo();
		if (locationInfo != null) {
			setReturnData(locationInfo);
		} else {
			gotoSetCompanyAddr();
		}
	}

	private void gotoSetHomeAddr() {
		gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getHomeAddr);
	}
	
	private void gotoSetCompanyAddr() {
		gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getCompanyAddr);
	}
	
	/**
	 * The request code is the only thing that tells onActivityResult which address the settings
	 * screen was opened for.
	 */
	private void gotoSetHomeCompanyAddr(int requestCode){
		Intent mIntent = new Intent(this, SettinghomeActivity.class);
		startActivityForResult(mIntent, requestCode);
	}

	private void onTextChangeAction(CharSequence s) {
		// Old suggestions are cleared before each new search; an empty box restores the history
		// list and its header.
		if (s.length() > 0) {
			clearData();

			String keyword = s.toString();
			search(keyword);

		} else {
			clearData();
			ll_history.setVisibility(View.VISIBLE);
			showHistoryList();
		}
	}

	/**
	 * 发起搜索
	 * 
	 * @param keyword
	 */
	protected void search(String keyword) {
		// Asks for the first page of up to 10 POIs in inputCity; the reply arrives asynchronously
		// in onGetPoiResult.
		Util.printLog(getClass().getSimpleName() + ":search");

		// 使用城市内检索，分别输入城市和关键字
		poiSearch
				.searchInCity((new PoiCitySearchOption()).keyword(keyword)
						.city(inputCity).pageCapacity(10).pageNum(0));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the Baidu search module before the activity is torn down.
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows a toast with either a not-found message or the POI's name and address.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A reply that arrives after the box has been emptied is dropped, so the history view
		// stays in place.
		if (et_searchkey.getText().length() == 0) {
			return;
		}
		// Hides the history header and empties old suggestions before filling in the new results.
		ll_history.setVisibility(View.GONE);
		clearData();

		List<PoiInfo> rlt = poiResult.getAllPoi();
		if (rlt == null || rlt.size() < 1) {
			Util.showToast(this, "未搜索到结果，请重新输入搜索。");
			return;
		}

		for (PoiInfo p : rlt) {
			// Skips results whose name ends with 市, and results without a location.
			if (!p.name.endsWith("市") && p.location != null) {
				double lat = p.location.latitude;
				double lon = p.location.longitude;
				// Drops any result with a latitude or longitude of zero or below.
				if (lat <= 0 || lon <= 0) {
					continue;
				}
				LocationInfo isAddr = new LocationInfo();
				isAddr.setAddress(p.name);
				isAddr.setAddressDetail(p.address);
				isAddr.setLat(lat);
				isAddr.setLon(lon);
				sugDataList.add(isAddr);
			}
		}
		// If every result is filtered out, the adapter keeps showing whatever list it had and no
		// toast appears.
		if (sugDataList.size() > 0) {
			showSugList();
		}
	}

	private void setReturnData(LocationInfo address) {
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
		// Uses result code 1 rather than RESULT_OK, so callers must check for 1.
		setResult(1, intent);
		finish();
	}

	private void clearData() {
		// Notifies the adapter because it may be showing sugDataList, which has just changed.
		sugDataList.clear();
		sugListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; the stored address is re-read, and the screen stays open if
		// it is still unset.
		switch (requestCode) {
		case START_ACTIVITY_CODE_getHomeAddr:
			LocationInfo locationInfo = getHomeAddrInfo();
			if (locationInfo != null) {
				setReturnData(locationInfo);
			}
			break;
		case START_ACTIVITY_CODE_getCompanyAddr:
			LocationInfo locationInfoCom = getCompanyAddrInfo();
			if (locationInfoCom != null) {
				setReturnData(locationInfoCom);
			}
			break;
		}
	}
}
