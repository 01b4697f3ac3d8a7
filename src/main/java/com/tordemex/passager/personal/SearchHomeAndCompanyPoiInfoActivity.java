/*
 * Lets the user search for a place by keyword within a city using Baidu PoiSearch, and returns the
 * chosen place to the caller as a LocationInfo. Before anything is typed, the list shows history
 * addresses read from the ActiveAndroid table HistoryAddressTB. Each text change clears the
 * suggestions and starts a city search; onGetPoiResult filters the results into sugDataList and
 * switches the adapter to that list. Picking an item saves it to history unless a row with the
 * same name exists, then finishes with result code 1 and the place under OUTPUT_PARAM_addrInfo.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.SearchPoiInfoListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeAndCompanyPoiInfoActivity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

	public static final String OUTPUT_PARAM_addrInfo = "OUTPUT_PARAM_addrInfo";
	public static final String INPUT_PARAM_locaton = "INPUT_PARAM_locaton";
	public static final String INPUT_PARAM_hint = "INPUT_PARAM_hint";
	public static final String INPUT_PARAM_city = "INPUT_PARAM_city";
	private EditText et_search;
	private TextView tv_cancel_btn;
	private ListView lv_search;

	private SearchPoiInfoListAdapter sugListAdapter = null;
	private ArrayList<LocationInfo> sugDataList = new ArrayList<LocationInfo>();
	/**
	 * Kept separate from sugDataList; the adapter is pointed at one list or the other.
	 */
	private ArrayList<LocationInfo> historyDataList = new ArrayList<LocationInfo>();
	private String inputHint; // 输入框的提示信息
	/**
	 * Read from the intent and may be null when the caller passes nothing.
	 */
	private LocationInfo inputLocationInfo; // 当前定位信息

	private String inputCity = "成都";
	private PoiSearch poiSearch = null;

	public final static int START_ACTIVITY_CODE_getHomeAddr = 100;
	public final static int START_ACTIVITY_CODE_getCompanyAddr = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_home_and_company_poi_info);

		// initData runs before initView because initView uses the hint it reads.
		initData();
		initView();
		initListeners();

		initBaiduMap();
	}

	private void initHistoryList() {
		// History is sorted by AddrName descending, that is reverse order by place name, not by
		// time used.
		List<HistoryAddressTB> lv = new Select().from(HistoryAddressTB.class).orderBy("AddrName desc").execute();
		if (lv != null && lv.size() > 0) {
			for (HistoryAddressTB content : lv) {
				LocationInfo t = new LocationInfo();
				t.setAddress(content.address);
				t.setAddressDetail(content.addressDetail);
				t.setLat(content.lat);
				t.setLon(content.lon);
				historyDataList.add(t);
			}
		}
		this.showHistoryList();
	}

	private void showHistoryList() {
		// Swaps the list the adapter reads instead of copying items into it.
		sugListAdapter.setDataList(historyDataList);
		sugListAdapter.notifyDataSetChanged();
	}

	private void showSugList() {
		sugListAdapter.setDataList(sugDataList);
		sugListAdapter.notifyDataSetChanged();
	}

	private void initBaiduMap() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void initData() {
		// A missing or empty city falls back to "成都市".
		inputCity = this.getIntent().getStringExtra(INPUT_PARAM_city);
		if (TextUtils.isEmpty(inputCity)) {
			inputCity = "成都市";
		}
		inputHint = this.getIntent().getStringExtra(INPUT_PARAM_hint);
		if (TextUtils.isEmpty(inputHint)) {
			inputHint = "请输入地址";
		}
		inputLocationInfo = (LocationInfo) this.getIntent().getSerializableExtra(INPUT_PARAM_locaton);
	}

	private void initListeners() {
		tv_cancel_btn.setOnClickListener(this);
	}

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint(inputHint);
		tv_cancel_btn = (TextView) findViewById(R.id.tv_cancel_btn);

		lv_search = (ListView) findViewById(R.id.lv_search);
		// The adapter starts on sugDataList, and initHistoryList switches it to history right
		// away.
		sugListAdapter = new SearchPoiInfoListAdapter(sugDataList, this);
		lv_search.setAdapter(sugListAdapter);
		this.initHistoryList();

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires for every edit, deletions included.
				onTextChangeAction(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from whichever list the adapter currently shows.
				LocationInfo addr = sugListAdapter.getItem(position);
				if (addr == null || sugDataList.size() < 0) {
					return;
				}
				// History is keyed by name: an existing row with the same AddrName is kept
				// unchanged even if its coordinates differ.
				HistoryAddressTB addr_db = (HistoryAddressTB) new Select().from(HistoryAddressTB.class)
						.where("AddrName=?", String.valueOf(addr.getAddress()))
						.executeSingle();
				if (addr_db == null) {
					addr_db = new HistoryAddressTB();
					addr_db.address = addr.getAddress();
					addr_db.addressDetail = addr.getAddressDetail();
					addr_db.lat = addr.getLat();
					addr_db.lon = addr.getLon();
					addr_db.save();
				}

				setReturnData(addr);
			}
		});
	}

	private void setReturnData(LocationInfo address) {
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
		// The result code is the literal 1, not Activity.RESULT_OK (-1).
		setResult(1, intent);
		finish();
	}

	private void onTextChangeAction(CharSequence s) {
		// Clearing the box empties the suggestions but does not switch the adapter back to
		// history.
		if (s.length() > 0) {
			clearData();
			search(s.toString());
		} else {
			clearData();
		}
	}

	protected void search(String keyWord) {
		// Asks for the first page (pageNum 0) of up to 10 matches in inputCity.
		poiSearch.searchInCity((new PoiCitySearchOption()).
				keyword(keyWord).
				city(inputCity).
				pageCapacity(10).
				pageNum(0));
	}

	private void clearData() {
		sugDataList.clear();
		sugListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel_btn:
			GloabUtils.exit(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A result that arrives after the box has been emptied is dropped.
		if (et_search.getText().length() == 0) {
			return;
		}
		// Removes suggestions left from an earlier keystroke before adding the new ones.
		clearData();
		List<PoiInfo> all = poiResult.getAllPoi();
		if (all == null || all.size() < 1) {
			Toast.makeText(this, "未搜索到结果，请重新输入搜索。", Toast.LENGTH_SHORT).show();
			return;
		}
		for (PoiInfo p : all) {
			// Skips names ending in "市", places with no location, and non-positive coordinates;
			// for example lat 30.6, lon 104.0 is kept, while lon 0 is dropped.
			if (p.name.endsWith("市")) {
				continue;
			}
			if (p.location == null) {
				continue;
			}
			double lat = p.location.latitude;
			double lon = p.location.longitude;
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
		// If every result was filtered out, no toast is shown and the adapter keeps its current
		// list.
		if (sugDataList.size() > 0) {
			showSugList();
		}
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
		// Releases the PoiSearch instance before the base class tears down the activity.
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
	public void onBackPressed() {
		super.onBackPressed();
		// GloabUtils.exit runs after the default back handling.
		GloabUtils.exit(this);
	}
}
