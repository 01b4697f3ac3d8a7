/*
 * Searches for addresses in one city as the user types, and returns the chosen one. Each text
 * change clears the list and sends a city-limited Baidu POI search; replies arrive in
 * onGetPoiResult, where invalid entries are filtered out and the rest are shown. The caller may
 * pass a hint and a city, each with a default. A tap returns the LocationInfo under
 * OUTPUT_PARAM_addrInfo with result code 1. The PoiSearch instance lives from onCreate to
 * onDestroy.
 */
package com.tordemex.activity;

import android.app.Activity;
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

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.tordemex.passager.adapter.SearchPoiInfoListAdapter;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;
import com.tordemex.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单地址――精确搜索
 *
 */
public class ChooseStartAddressPoiSearchActivity extends Activity 
implements
OnGetPoiSearchResultListener{
	public static final String OUTPUT_PARAM_addrInfo="OUTPUT_PARAM_addrInfo";
	public static final String INPUT_PARAM_hint="INPUT_PARAM_hint";
	public static final String INPUT_PARAM_city="INPUT_PARAM_city";
	public static final int addType=-1;
	private EditText et_searchkey;
	private ListView lv_poi;
	private SearchPoiInfoListAdapter sugListAdapter=null;
	private ArrayList<LocationInfo> sugDataList=new ArrayList<LocationInfo>();
	/**
	 * This initial value is always replaced in onCreate, by the extra or by the default below.
	 */
	private String inputCity="成都";
	private String inputHint;
	private PoiSearch poiSearch;
	private TextView tv_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_choose_start_address_poi_layout);
		inputHint=getIntent().getStringExtra(INPUT_PARAM_hint);
		if(TextUtils.isEmpty(inputHint)){
			inputHint="请输入地址";
		}
		inputCity=getIntent().getStringExtra(INPUT_PARAM_city);
		if(TextUtils.isEmpty(inputCity)){
			inputCity="成都市";
		}
		initView();
		initBaiduMap();
	}
	
	private void initBaiduMap(){
		poiSearch=PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}
	
	/**
	 * Hands the same list back to the adapter and redraws it.
	 */
	private void showSugList(){
		sugListAdapter.setDataList(sugDataList);
		sugListAdapter.notifyDataSetChanged();
	}
	
	private void initView() {
		lv_poi = (ListView)findViewById(R.id.lv_poi);
		et_searchkey = (EditText)findViewById(R.id.et_searchkey);
		et_searchkey.setHint(inputHint);
		tv_back=(TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseStartAddressPoiSearchActivity.this.finish();
			}
		});
		sugListAdapter=new SearchPoiInfoListAdapter(sugDataList,this);
		lv_poi.setAdapter(sugListAdapter);
		et_searchkey.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
		lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LocationInfo addr=sugListAdapter.getItem(position);
				// A null item from the adapter is ignored, so nothing is returned for it.
				if(addr!=null&&sugDataList.size()>=0){
					setReturnData(addr);
				}
			}
		});
	}

	/**
	 * Every edit, even a single typed character, clears the list and starts a new search; an
	 * emptied field only clears.
	 */
	private void onTextChangeAction(CharSequence s){
		if(s.length()>0){
			clearData();
			search(s.toString());
		}else{
			clearData();
		}
	}
	
	protected void search(String keyWord) {
		Util.printLog(getClass().getSimpleName() + ":"+ "search");
		// Asks for the first page (pageNum 0) of at most ten POIs, limited to inputCity.
		poiSearch.searchInCity((new PoiCitySearchOption())
				.keyword(keyWord)
				.city(inputCity)
				.pageCapacity(10)
				.pageNum(0));
	}
	
	//清空数据
	private void clearData(){
		// Notifying right after clearing makes the view drop stale rows at once, before any reply
		// arrives.
		sugDataList.clear();
		sugListAdapter.notifyDataSetChanged();
	}
	
	
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if(poiSearch!=null){
			poiSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {
		// Each response replaces the whole list. Searches are not cancelled, so whichever response
		// arrives last is what is shown, unless the field has been cleared since.
		if (et_searchkey.getText().length() == 0) {
			return;
		}
		// Clearing first keeps results from earlier replies from mixing into this one.
		clearData();
		List<PoiInfo> pois=arg0.getAllPoi();
		// With no POIs, a toast is shown and the list stays empty, since it was just cleared.
		if(pois==null||pois.size()<1){
			Util.showToast(this, "未搜索到结果，请重新输入搜索。");
			return;
		}
		for(PoiInfo p:pois){
			//非有效数据，跳过
			if(p.name.endsWith("市")||p.location==null){
				continue;
			}
			//非正常数据跳过
			double lat=p.location.latitude;
			double lon=p.location.longitude;
			// Any coordinate at or below zero drops the entry. For example, (0, 0) is skipped, and
			// so is any point south of the equator or west of Greenwich.
			if(lat<=0||lon<=0){
				continue;
			}
			LocationInfo address = new LocationInfo();
			address.setAddress(p.name);
			address.setAddressDetail(p.address);
			address.setLat(lat);
			address.setLon(lon);
			sugDataList.add(address);
		}
		// If filtering removed everything, the list stays empty and no message is shown.
		if(sugDataList.size()>0){
			showSugList();
		}
	}
	
	private void setReturnData(LocationInfo address){
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
		// LocationInfo must be Serializable or Parcelable for this putExtra call to compile; the
		// caller reads it back under OUTPUT_PARAM_addrInfo.
		setResult(1, intent);
		exit();
	}
	
	private void exit() {
		finish();
		// Called after finish() so the closing uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.main_activity_in,
				R.anim.choice_addr_activity_out);
	}
}
