/*
 * Lets the user pick an address and returns it to the calling activity as a LocationInfo under
 * OUTPUT_PARAM_addrInfo, with result code 1. One LocationListAdapter backs the list and switches
 * between two data sets: saved history rows read from HistoryAddressTB while the search box is
 * empty, and map suggestions once text is typed. Typing sends a suggestion request, and its answer
 * comes back through onGetSuggestionResult. Tapping a row records it in history and returns it.
 * The home and work buttons return an address stored in shared preferences, or else open
 * SettinghomeActivity and check the preferences again in onActivityResult.
 */
package com.tordemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.tordemex.adapter.LocationListAdapter;
import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;
import com.tordemex.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchPlaceActivity extends BaseActivity implements OnGetSuggestionResultListener {
	private ListView lv_search;
	private int mExtraType;
	private EditText et_searchkey;//目的地
	private DrawableCenterTextView tv_search_home,tv_search_work;
	private String inputHint;
	private TextView tv_back ; 
	private LocationListAdapter sugListAdapter;
	/**
	 * These are the two lists swapped into sugListAdapter; sugDataList is created once and cleared
	 * on each suggestion result rather than replaced.
	 */
	private ArrayList<LocationInfo> historyDataList ,sugDataList;
	/**
	 * Optional; when present, its coordinates are added to every suggestion request as a location
	 * bias.
	 */
	private LocationInfo inputLocationInfo; //输入的位置
	private GeoCoder geoCoder = null;
	private SuggestionSearch mSuggestionSearch = null;
	public static final String INPUT_PARAM_hint  = "INPUT_PARAM_hint";
	public static final String INPUT_PARAM_city  = "INPUT_PARAM_city";
	public static final String INPUT_PARAM_locaton  = "INPUT_PARAM_locaton";
	public static final String OUTPUT_PARAM_addrInfo  = "OUTPUT_PARAM_addrInfo";
	
	/**
	 * onCreate always assigns this from the intent extra or its own default before anything reads
	 * it.
	 */
	private String inputCity = "成都" ;
	/**
	 * Request codes for SettinghomeActivity; onActivityResult uses them to decide whether to
	 * re-read the home or the company preferences.
	 */
	public static final int START_ACTIVITY_CODE_getHomeAddr = 100;
	public static final int START_ACTIVITY_CODE_getCompanyAddr = 101;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_place);
		
		inputHint = getIntent().getStringExtra(INPUT_PARAM_hint);
		if (TextUtils.isEmpty(inputHint)) {
			inputHint = "请输入地址";
		}
		
		inputCity = getIntent().getStringExtra(INPUT_PARAM_city);
		if (TextUtils.isEmpty(inputCity)) {
			inputCity =  "成都市";
		}

		inputLocationInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_locaton);
		
		initView();
			
		//初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}
	private void initHistoryList(){
		historyDataList = new ArrayList<LocationInfo>();
		// Rows are sorted by address name in descending order, so the display order does not
		// reflect when an address was last chosen. Only address, lat and lon are copied, and a
		// null or empty query leaves the history list empty.
		List<HistoryAddressTB> historyAddressTBs =  new Select().from(HistoryAddressTB.class).orderBy("AddrName desc").execute();
		if (historyAddressTBs != null && historyAddressTBs.size() > 0) {
			for(HistoryAddressTB content:historyAddressTBs){
				LocationInfo locationInfo = new LocationInfo();
				locationInfo.setAddress(content.address);
				locationInfo.setLat(content.lat);
				locationInfo.setLon(content.lon);
				historyDataList.add(locationInfo);
			}
		}
		
		showHistoryList();
	}
	
	//显示历史输入列表
	private void showHistoryList()
	{
		// Both show methods hand the adapter a list reference and then refresh it, so changes made
		// to that list appear after the next notify.
		sugListAdapter.setDataList(historyDataList);
		sugListAdapter.notifyDataSetChanged();
	}
	private void showSugList()
	{
		sugListAdapter.setDataList(sugDataList);
		sugListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化所有视图组件
	 */
	private void initView() {
		mExtraType = getIntent().getIntExtra("addr", 0);	//目前已经无用
		lv_search = (ListView) findViewById(R.id.lv_search);
		et_searchkey = (EditText) findViewById(R.id.et_searchkey);
		et_searchkey.setHint(inputHint);
		tv_search_home = (DrawableCenterTextView) findViewById(R.id.choice_home_icon);
		tv_search_work = (DrawableCenterTextView) findViewById(R.id.choice_work_icon);
		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				finish();
			}
		}
		);
		
		// The adapter must exist before initHistoryList runs, because that method pushes the
		// history list into it.
		sugListAdapter = new LocationListAdapter(this);
		
		lv_search.setAdapter(sugListAdapter);
		
		initHistoryList();
		sugDataList = new ArrayList<LocationInfo>();
		
		et_searchkey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every keystroke, so each edit sends a new suggestion request.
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
		
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			      //隐藏软键盘
		        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

		        //调整列表
		        LocationInfo addr = sugListAdapter.getItem(position);
		        // Deleting any row with the same name before saving keeps at most one history row
		        // per address name, and the new row carries the tapped entry's current
		        // coordinates.
		        HistoryAddressTB historyAddressTB =  new Select().from(HistoryAddressTB.class).where("AddrName=?", addr.getAddress()).executeSingle();
		        if (historyAddressTB != null) {
		        	historyAddressTB.delete();
		        } 
		        
		        HistoryAddressTB  addressTB = new    HistoryAddressTB();
		        addressTB.address = addr.getAddress();
		        addressTB.lat = addr.getLat();
		        addressTB.lon = addr.getLon();
		        addressTB.save();
		        
		        setReturnData(addr);	
			}
			
		});
		
		
		tv_search_home.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					getHomeAddr();
				}
			}
		);
		
		tv_search_work.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				getCompanyAddr();
			}
		}
	);
	}
	
	private LocationInfo getHomeAddrInfo() {
		// Home coordinates are stored as integers in millionths of a degree, so a stored 30657000
		// becomes 30.657. A blank name, or either coordinate below 1 (such as 0), counts as not
		// set and yields null.
		String homeAddress = util.getSPString(this,"homeName");
		int homeLat = util.getSPInt(this ,"homeLat");
		int homeLon = util.getSPInt(this ,"homeLon");
		
		LocationInfo locationInfo = null;
		if (!TextUtils.isEmpty(homeAddress) && homeLat >= 1 && homeLon >= 1) {
			locationInfo = new LocationInfo();
			locationInfo.setAddress(homeAddress);
			locationInfo.setLat(homeLat/(1000000.0));
			locationInfo.setLon(homeLon/(1000000.0));
		}
		return locationInfo;
	}
	
	private LocationInfo getCompanyAddrInfo() {
		// Same rule and the same scaling as getHomeAddrInfo, read from the company keys.
		String companyAddress = util.getSPString(this,"companyName");
		int companyLat = util.getSPInt(this ,"companyLat");
		int companyLon = util.getSPInt(this ,"companyLon");
		
		LocationInfo locationInfo = null;
		if (!TextUtils.isEmpty(companyAddress) && companyLat >= 1 && companyLon >= 1) {
			locationInfo = new LocationInfo();
			locationInfo.setAddress(companyAddress);
			locationInfo.setLat(companyLat/(1000000.0));
			locationInfo.setLon(companyLon/(1000000.0));
		}
		return locationInfo;
	}
	
	/**
	 * Returns the saved home address at once; otherwise it opens the settings screen and leaves
	 * the rest to onActivityResult.
	 */
	private void getHomeAddr() {
		LocationInfo addr = getHomeAddrInfo();
		
		if (addr != null) {
			setReturnData(addr);
		} else {
			gotoSetHomeAddr();
		}
	}

	private void getCompanyAddr() {
		LocationInfo addr = getCompanyAddrInfo();
		if (addr != null) {
			setReturnData(addr);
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
	 * Home and company open the same settings screen, and only the request code tells them apart.
	 */
	private void gotoSetHomeCompanyAddr(int code) {
		Intent mIntent = new Intent(this, SettinghomeActivity.class);
		startActivityForResult(mIntent, code);		
	}

	
	/**
	 * 地址输入变化动作
	 */
	private void onTextChangeAction(CharSequence s)
	{
		// An empty box shows the history again without a request; any text, even one character,
		// requests suggestions for inputCity.
		if (s.length() <= 0) {
			showHistoryList();
		} else {
			// The location bias is added only when the caller passed a location.
			LatLng loc = null;
			if (inputLocationInfo != null) {
				loc = new LatLng(inputLocationInfo.getLat(), inputLocationInfo.getLon());
			}
			SuggestionSearchOption sug = new SuggestionSearchOption();
			sug.keyword(s.toString());
			sug.city(inputCity);
			if (loc != null) {
				sug.location(loc);				
			}
			mSuggestionSearch.requestSuggestion(sug);
			
			}
	}

	
	/**
	 * 不用纠结以下的生命周期
	 * 以下是 Activity 生命周期
	 */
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
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		// Releases the suggestion search created in onCreate.
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	 /**
     * 获取POI详情搜索结果并提示
     * @param result
     */
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or null list, or a result that arrives after the field was cleared, keeps
		// whatever the list currently shows.
		if (res == null || res.getAllSuggestions() == null || et_searchkey.getText().length() == 0) {
			return;
		}
		
		//填充获取到的预测地址列表
		sugDataList.clear();
		// City, district and key are joined with no separator, e.g. "成都市" + "武侯区" + key. Parts
		// that are empty are skipped. Entries with a null pt have no coordinates and are skipped.
		for(SuggestionResult.SuggestionInfo info : res.getAllSuggestions()){
			String addr = "";
			if (!TextUtils.isEmpty(info.city)) {
				addr += info.city;
			}
			if (!TextUtils.isEmpty(info.district)) {
				addr += info.district;
			}
			if (!TextUtils.isEmpty(info.key)) {
				addr += info.key;
			}
			if (info.pt == null) {
				continue;
			}
			LocationInfo loc = new LocationInfo();
			loc.setAddress(addr);
			loc.setLat(info.pt.latitude);
			loc.setLon(info.pt.longitude);				
			sugDataList.add(loc);
			System.out. println("info.toString:" + info);
		}
		
		showSugList();
	}
	private void setReturnData(LocationInfo address){
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
	    // Result code 1 is used rather than RESULT_OK, so callers must check for 1.
	    setResult(1, intent);
        this.finish();

	}

	private void exit() {
		finish();
		 this.overridePendingTransition(R.anim.main_activity_in,
					R.anim.choice_addr_activity_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // resultCode and data are ignored and the preferences are read again instead. The address
	    // is returned only if a complete one is now stored; otherwise this screen stays open.
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch(requestCode) {
	    case START_ACTIVITY_CODE_getHomeAddr:
	    	LocationInfo homeAddr = getHomeAddrInfo();
	    	if (homeAddr != null) {
	    		setReturnData(homeAddr);
	    	}
	    	break;
	    case START_ACTIVITY_CODE_getCompanyAddr:
	    	LocationInfo companyAddr = getCompanyAddrInfo();
	    	if (companyAddr != null) {
	    		setReturnData(companyAddr);
	    	}
	    	break;
	    default:
	    	break;

		}
  
	}

}
