/*
 * Lets the user pick an address and hands it back to the calling activity as a LocationInfo under
 * OUTPUT_PARAM_addrInfo with result code 1. Typing runs a Baidu POI city search whose asynchronous
 * results fill sugDataList. An empty box shows historyDataList, which is loaded from the
 * HistoryAddressTB table. One adapter serves both lists, and showSugList and showHistoryList swap
 * which list it holds. The home and company shortcuts use addresses that CommonHttp fetches in
 * onCreate and delivers through update(). When a shortcut has no usable coordinates, it opens
 * CommonAddressActivity to set one. initData must run before initView, because initView reads the
 * hint that initData resolves.
 */
package com.tordemex.passager.order;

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
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.adapter.SearchPoiInfoListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.db.HistoryAddressTB;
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

public class SearchPoiInfoActivity extends BaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener, Observer {

	private EditText et_search;
	private TextView tv_cancel_btn;
	private LinearLayout ll_history_layout;
	private ListView lv_search;
	private TextView tv_home_addr;
	private TextView tv_company_addr;
    private SearchPoiInfoListAdapter sugListAdapter = null;

    /**
     * Suggestions from the latest POI search. clearData empties it before each new search and each
     * new result.
     */
    private ArrayList<LocationInfo> sugDataList = new ArrayList<LocationInfo>();
    private ArrayList<LocationInfo> historyDataList = new ArrayList<LocationInfo>();
    /**
     * Fallback city for searches when there is no current location. When a location exists,
     * initData replaces it with the location's city.
     */
    private String inputCity = "成都";
    public static final String INPUT_PARAM_city = "INPUT_PARAM_city";
	private String inputHint;
    public static final String INPUT_PARAM_hint = "INPUT_PARAM_hint";
	private LocationInfo inputLocationInfo;
    public static final String INPUT_PARAM_locaton = "INPUT_PARAM_locaton";
	// extra key of the returned address
	public static final String OUTPUT_PARAM_addrInfo = "OUTPUT_PARAM_addrInfo";
	private PoiSearch poiSearch = null;
    /**
     * The request codes double as the expected result codes in onActivityResult, which tells a
     * freshly set address apart from a cancelled one.
     */
    public static final int START_ACTIVITY_CODE_getHomeAddr = 100;
    public static final int START_ACTIVITY_CODE_getCompanyAddr = 101;
    private CommonHttp commonHttp;
	private CommonAddr addressInfo;
	private CommonAddr companyAddressInfo;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_end_poi_info);
        commonHttp = new CommonHttp(this);
        commonHttp.addObserver(this);
		initData();
		initView();
		initListeners();
		initBaiduMap();
        commonHttp.getCommonHomeAddress("home");
        commonHttp.getCommonCompanyAddress("company");
	}

    private void initHistoryList() {
        // Rows are ordered by address name descending, not by when they were saved. This runs
        // once, so rows saved later in this session are not listed until the screen reopens.
        List<HistoryAddressTB> historyAddressTBs = new Select().from(HistoryAddressTB.class).orderBy("AddrName desc").execute();
        if(null != historyAddressTBs && historyAddressTBs.size() > 0){
            for(HistoryAddressTB content : historyAddressTBs){
                LocationInfo mLocationInfo = new LocationInfo();
                mLocationInfo.setAddress(content.address);
                mLocationInfo.setAddressDetail(content.addressDetail);
                mLocationInfo.setLat(content.lat);
                mLocationInfo.setLon(content.lon);
                historyDataList.add(mLocationInfo);
            }
        }
        showHistoryList();
    }

    private void showHistoryList() {
        sugListAdapter.setDataList(historyDataList);
        sugListAdapter.notifyDataSetChanged();
    }

    private void showSugList(){
        sugListAdapter.setDataList(sugDataList);
        sugListAdapter.notifyDataSetChanged();
    }
	/**
	 * 初始化百度POI搜索
	 */
	private void initBaiduMap() {

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void initData() {
        // Intent extras are read only when a current location exists. Without one, inputHint stays
        // null and inputLocationInfo stays unset.
        BDLocation currentLocation = RuLaiApplication.Instance().getCurrentLocation();
        if(currentLocation != null){
            inputCity = currentLocation.getCity();
            if(TextUtils.isEmpty(inputCity)){
                inputCity = "成都市";
            }
            inputHint = getIntent().getStringExtra(INPUT_PARAM_hint);
            if(TextUtils.isEmpty(inputHint)){
                inputHint = "请输入地址";
            }
            inputLocationInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_locaton);
        }

	}

	private void initListeners() {
		tv_cancel_btn.setOnClickListener(this);
		tv_company_addr.setOnClickListener(this);
		tv_home_addr.setOnClickListener(this);
	}

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint(inputHint);
		tv_cancel_btn = (TextView) findViewById(R.id.tv_cancel_btn);
		lv_search = (ListView) findViewById(R.id.lv_search);
		tv_company_addr = (TextView) findViewById(R.id.tv_company_addr);
		tv_home_addr = (TextView) findViewById(R.id.tv_home_addr);
		ll_history_layout = (LinearLayout) findViewById(R.id.ll_history_layout);
        // The adapter must exist before initHistoryList, which hands it the history list straight
        // away.
        sugListAdapter = new SearchPoiInfoListAdapter(sugDataList, this);
		lv_search.setAdapter(sugListAdapter);
        initHistoryList();
		et_search.addTextChangedListener(new TextWatcher() {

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
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item comes from whichever list the adapter currently holds, so
				// history entries and search results are handled the same way.
				LocationInfo addr = sugListAdapter.getItem(position);
				if (addr == null || sugDataList.size() < 0) {
					return;
				}
                // History is de-duplicated by address name only. Picking a second place with an
                // existing name keeps the older row and its coordinates.
                HistoryAddressTB historyAddressTB = new Select().from(HistoryAddressTB.class).where("AddrName=?", addr.getAddress()).executeSingle();
                if (historyAddressTB == null) {
                    HistoryAddressTB addressTB = new HistoryAddressTB();
                    addressTB.address = addr.getAddress();
                    addressTB.addressDetail = addr.getAddressDetail();
                    addressTB.lat = addr.getLat();
                    addressTB.lon = addr.getLon();
                    addressTB.save();
                }
                setReturnData(addr);
			}
		});
	}

	private void setReturnData(LocationInfo address) {
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
		// The caller receives result code 1 together with the chosen address, and this screen
		// closes.
		setResult(1, intent);
		finish();
	}

	private void onTextChangeAction(CharSequence s) {
		// 开始搜索
		if (s.length() > 0) {
			// Each keystroke with text starts a new search. Old suggestions are cleared first, and
			// new ones arrive later in onGetPoiResult.
			clearData();
			search(s.toString());
		} else {
			clearData();
			ll_history_layout.setVisibility(View.VISIBLE);
			showHistoryList();
		}
	}

	/**
	 * 查询方法
	 */
	protected void search(String keyWord) {
		// Asks for the first page of up to 10 results within inputCity.
		poiSearch
				.searchInCity((new PoiCitySearchOption())
                        .keyword(keyWord)
                        .city(inputCity).pageCapacity(10)
                        .pageNum(0));
	}

	private void clearData() {
		sugDataList.clear();
        // This notifies the adapter, but if the adapter currently holds the history list, that
        // list stays on screen.
        sugListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel_btn:
			finish();
			break;
		case R.id.tv_company_addr:
			getCompanyAddr();
			break;
		case R.id.tv_home_addr:
			getHomeAddr();
			break;
		default:
			break;
		}
	}

	/**
	 * Never returns null. When the cached address is missing or either coordinate is not positive,
	 * it returns a fresh LocationInfo without those fields set. Callers then test the coordinates
	 * to choose between returning the address and opening the setup screen.
	 */
	private LocationInfo getHomeOrCompanyAddrInfo(CommonAddr addrInfo) {
		LocationInfo t = new LocationInfo();
		if (addrInfo != null){
			if(addrInfo.getLatitude() > 0 && addrInfo.getLongitude() > 0){
				t.setLat(addrInfo.getLatitude());
				t.setLon(addrInfo.getLongitude());
				t.setAddress(addrInfo.getBuilding());
				t.setAddressDetail(addrInfo.getAddress());
			}
			
		}
		return t;
	}

	private void getCompanyAddr() {
		LocationInfo addr = getHomeOrCompanyAddrInfo(companyAddressInfo);
		if (addr != null) {
            // A cached company address with both coordinates positive is returned at once.
            // Otherwise the user is sent to set one.
            if(addr.getLat() > 0 && addr.getLon() > 0){
				setReturnData(addr);
            }else {
                gotoSetCompanyAddr();
            }
		}
	}

	private void getHomeAddr() {
		LocationInfo addr = getHomeOrCompanyAddrInfo(addressInfo);
		if (addr != null) {
            if(addr.getLat() > 0 && addr.getLon() > 0){
				setReturnData(addr);
            }else {
                gotoSetHomeAddr();
            }
		}
	}

    private void gotoSetCompanyAddr() {
        gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getCompanyAddr);
    }

    private void gotoSetHomeAddr() {
        gotoSetHomeCompanyAddr(START_ACTIVITY_CODE_getHomeAddr);
    }

    /**
     * The request code decides which cached address onActivityResult falls back to.
     */
    private void gotoSetHomeCompanyAddr(int startActivityCodeGethomeaddr) {
        Intent mIntent = new Intent(this, CommonAddressActivity.class);
        startActivityForResult(mIntent, startActivityCodeGethomeaddr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address just set comes back with the request code as result code; otherwise the
        // address cached from the last server reply is returned if it has coordinates.
        if (data != null && resultCode == requestCode) {
            setReturnData((LocationInfo) data.getSerializableExtra(OUTPUT_PARAM_addrInfo));
            return;
        }
        switch (requestCode) {
            case START_ACTIVITY_CODE_getHomeAddr:
                LocationInfo homeAddr = getHomeOrCompanyAddrInfo(addressInfo);
                // Without usable coordinates nothing is returned, and the picker stays open.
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

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
        // A result that arrives after the box was cleared is dropped, so it cannot hide the
        // history list again.
        if (et_search.getText().length() == 0) {
            return;
        }
        ll_history_layout.setVisibility(View.GONE);
        clearData();
		List<PoiInfo> allPoi = poiResult.getAllPoi();
		if (allPoi == null || allPoi.size() < 1) {
			Toast.makeText(this, "未搜索到结果，请重新输入搜索。", Toast.LENGTH_SHORT)
					.show();
			return;
		}

        for(PoiInfo p : allPoi){

            // Entries whose name ends in 市, and entries without a location, are skipped.
            if(p.name.endsWith("市") || p.location == null){
                continue;
            }
            double lat = p.location.latitude;
            double lon = p.location.longitude;
            // Results with a non-positive coordinate are skipped too. For example, 10 hits with 2
            // skipped leave 8 suggestions.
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
		// When every hit is filtered out, the adapter is not switched, so it keeps showing the
		// list it held before.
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
		if (poiSearch != null) {
			// Releases the search instance created in initBaiduMap. It is null only if onCreate
			// did not reach that call.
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
		// 监听手机虚拟按键
		super.onBackPressed();
		GloabUtils.exit(this);
	}

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // The reply types are "get_common_address_home" and "get_common_address_company", matching
        // the two requests made in onCreate.
        String mType = bundle.getString("http_type");
        if(mType.equals("get_common_address_home")){
            getAddrHomeInfo(bundle);
        }else if((mType.equals("get_common_address_company"))){
            getAddrCompanyInfo(bundle);
        }
    }

    private void getAddrHomeInfo(Bundle bundle) {
        CommonAddrBean addrBean = (CommonAddrBean) bundle.getSerializable("response");
        if (addrBean != null) {
            if (addrBean.getCode() == 0) {
                // Caches the home address for the shortcut and onActivityResult, and shows its
                // building name on the shortcut label.
                addressInfo = addrBean.getValue();
                tv_home_addr.setText(addrBean.getValue().getBuilding());
            }else{
                GloabUtils.showGlobalToast(addrBean.getMsg());
            }
        }else{
            GloabUtils.showGlobalToast("读取网络数据失败");
        }
    }

    private void getAddrCompanyInfo(Bundle bundle) {
        CommonAddrBean addrBean = (CommonAddrBean) bundle.getSerializable("response");
        if (addrBean != null) {
            if (addrBean.getCode() == 0) {
                // Caches the company address the same way as the home address, for its own
                // shortcut.
                companyAddressInfo = addrBean.getValue();
                tv_company_addr.setText(addrBean.getValue().getBuilding());
            }else{
                GloabUtils.showGlobalToast(addrBean.getMsg());
            }
        }else{
            GloabUtils.showGlobalToast("读取网络数据失败");
        }
    }
}
