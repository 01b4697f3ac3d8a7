/*
 * Shows points of interest near a given location and returns the one the user taps. onCreate reads
 * the hint, city and location extras, starts a reverse geocode of that location and attaches a
 * PoiInfoListAdapter to the list. The reverse-geocode callback fills the adapter with the POIs in
 * its result. A tap builds a LocationInfo from the POI's name, address and coordinates and returns
 * it under OUTPUT_PARAM_addrInfo with result code 1.
 */
package com.tordemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tordemex.adapter.PoiInfoListAdapter;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;

import java.util.List;

public class SearchStartPlaceActivity extends BaseActivity {
	private ListView lv_poi;
	/**
	 * Here this only displays the hint; no search is run on its text.
	 */
	private TextView et_searchkey;//目的地
	private String inputHint;
	private TextView tv_back; 
	private PoiInfoListAdapter poiInfoListAdapter;
	private LocationInfo inputLocationInfo; //输入的位置
	private GeoCoder geoCoder = null;
	public static final String INPUT_PARAM_hint  = "INPUT_PARAM_hint";
	public static final String INPUT_PARAM_city  = "INPUT_PARAM_city";
	public static final String INPUT_PARAM_locaton  = "INPUT_PARAM_locaton";
	public static final String OUTPUT_PARAM_addrInfo  = "OUTPUT_PARAM_addrInfo";
	
	private String inputCity = "成都" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_start_place);
		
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
		startGetNearByAddr();		
		poiInfoListAdapter = new PoiInfoListAdapter(this);
		lv_poi.setAdapter(poiInfoListAdapter);
	}

	private void startGetNearByAddr()
	{
		// The whole list comes from this single lookup around the passed location; there is no
		// keyword search on this screen.
		LatLng location = new LatLng(inputLocationInfo.getLat(), inputLocationInfo.getLon());

		myGeoCoder(location);
	}
    /**
     * 反地理编码查询
     */
    private void myGeoCoder(LatLng latLng) {
         // The coder is kept in the field so that onDestroy can release it.
         geoCoder = GeoCoder.newInstance();
        if (geoCoder != null) {
            // 反Geo搜索
        	ReverseGeoCodeOption  geoCodeOption = new  ReverseGeoCodeOption ();
        	geoCodeOption.location(latLng);
            geoCoder.reverseGeoCode(geoCodeOption);
            // 设置反地理编码位置坐标监听者
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // 反地理编码查询结果回调函数
                    poiInfoListAdapter.clear();
                	List<PoiInfo> poiInfos = result.getPoiList();
                	if (poiInfos != null && poiInfos.size() > 0) {
                		poiInfoListAdapter.loadList(poiInfos);
                	}
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // 地理编码查询结果回调函数
                }
            });
        }
    }
	
	/**
	 * 初始化所有视图组件
	 */
	private void initView() {
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		et_searchkey = (TextView) findViewById(R.id.et_searchkey);
		et_searchkey.setHint(inputHint);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				finish();
			}
		}
		);
		
		lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
		        
		        // The POI name becomes the address and its address becomes the detail line; the
		        // coordinates come from pi.location.
		        PoiInfo pi = poiInfoListAdapter.getItem(position);
		        LocationInfo address = new LocationInfo();
		        address.setAddress(pi.name );
		        address.setAddressDetail( pi.address);
		        address.setLat( pi.location.latitude) ;
		        address.setLon(pi.location.longitude);
		        setReturnData(address);	
		        
			}
			
		});
	}

	
	@Override
	protected void onDestroy() {
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}

	private void setReturnData(LocationInfo address){
		Intent intent = new Intent();
		intent.putExtra(OUTPUT_PARAM_addrInfo, address);
	    // Result code 1, as in SearchPlaceActivity, so callers use the same check.
	    setResult(1, intent);
        this.finish();

	}

}
