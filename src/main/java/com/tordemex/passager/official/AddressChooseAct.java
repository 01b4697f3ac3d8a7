/*
 * Lets the user pick an address on a Baidu map and returns it to the caller. onCreate binds the
 * views, builds the map and the list, then attaches the listeners. Once the map loads, a timer
 * polls the application for a location fix and uses it to set the hint, the map centre and
 * addressBean. After that, three paths update addressBean: typing runs a POI search whose hits
 * fill the list, tapping a hit moves the map there, and dragging the map reverse-geocodes its new
 * centre. The ensure button returns addressBean under the "address" extra with RESULT_OK.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.adapter.AddressListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.model.AddressBean;
import com.tordemex.passager.official.model.AddressModel;
import com.tordemex.passager.official.utils.PoiSearchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddressChooseAct extends BaseActivity implements TextWatcher {


	private MapView mMapView;
	private TextView btn_ensure;
	private ListView list_view;
	private EditText tv_address;
	
	private BaiduMap mBaiduMap;
	/**
	 * Last fix read from the application. It stays null until the polling timer finds one, and
	 * while it is null doSearch does nothing.
	 */
	private BDLocation currentLocation;
	/**
	 * Written by list taps and by reverse-geocode results; the caller receives addressBean, not
	 * this field.
	 */
	private LatLng currentLatLng;
	/**
	 * The address handed back on confirm. It is created in initView and then overwritten by the
	 * location fix, a list tap or a reverse-geocode result, whichever came last.
	 */
	private AddressBean addressBean;

	/**
	 * Non-null only while the screen is polling for the first location fix.
	 */
	private Timer timerInitMapCurrentLocation;

	/**
	 * Backs the adapter. searchResult clears and refills this same list object, so
	 * notifyDataSetChanged is enough for the adapter to show the change.
	 */
	private List<AddressModel> addressModelList;
	private AddressListAdapter adapter;
	/**
	 * Created by the first map drag and destroyed in onDestroy.
	 */
	private GeoCoder geoCoder;
	/**
	 * Set to true by a touch on the map and to false by a list tap; it decides whether the next
	 * finished map move triggers reverse geocoding.
	 */
	private boolean isTouchMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_choose);
		// The order matters: initView builds mBaiduMap, and setAllListener needs it to attach the
		// map listeners.
		findView();
		initView();
		setAllListener();
	}

	private void findView() {
		mMapView = (MapView) findViewById(R.id.map_view);
		tv_address = (EditText) findViewById(R.id.tv_start_address);
		list_view = (ListView) findViewById(R.id.list_view);
		btn_ensure = (TextView) findViewById(R.id.btn_ensure);
			
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		addressBean = new AddressBean();
		initMap();
		addressModelList = new ArrayList<AddressModel>();
		adapter = new AddressListAdapter(addressModelList);
		list_view.setAdapter(adapter);
	}

	private void setAllListener() {
		tv_address.addTextChangedListener(this);
		btn_ensure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("address", addressBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared so the camera move that follows does not reverse-geocode and overwrite
				// the name just chosen.
				isTouchMap = false;
				centerMyLocation(addressModelList.get(position).getLatLng());
				tv_address.setHint(addressModelList.get(position).getName());
				// Clearing the text fires onTextChanged with an empty string, which starts no
				// search, and any search result that arrives later is dropped because the field is
				// empty.
				tv_address.setText("");
				currentLatLng = addressModelList.get(position).getLatLng();
				list_view.setVisibility(View.GONE);
				
				addressBean.setName(addressModelList.get(position).getName());
				addressBean.setLat(addressModelList.get(position).getLatLng().latitude);
				addressBean.setLng(addressModelList.get(position).getLatLng().longitude);
			}

		});

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent paramMotionEvent) {
				// Marks the coming status change as made by the user, and hides the list so the
				// map stays in view.
				isTouchMap = true;
				list_view.setVisibility(View.GONE);
			}
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// only reverse-geocode when the user moved the map by hand
				if(isTouchMap){
					onMapStatusChangeFinished(mapStatus.target);
				}
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}
		});
	}

	private void initMap() {
		// Without a map view, mBaiduMap stays null and no load callback is set, so location
		// polling never starts.
		if (mMapView != null) {
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.getUiSettings().setCompassEnabled(false);
			mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapView.showZoomControls(false);
			
			// Location polling starts only from this callback, so nothing is centred before the
			// map has loaded.
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					onMapLoadFinished();
				}
			}); 
		}
	}

	/**
	 * Runs on a Timer thread, first after 1000 ms and then every 2000 ms. The first non-null
	 * location stops the timer, so the setup below runs only once.
	 */
	public void startInitCurrentLocation() {
		timerInitMapCurrentLocation = new Timer();
		// poll the application until a location fix is available
		TimerTask localTimerTask = new TimerTask() {
			public void run() {
				final BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
				if (loc != null) {
					stopInitCurrentLocation();
					currentLocation = loc;
					// Views may be touched only on the UI thread, so the hint and addressBean
					// updates are posted there from the timer thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Hint and name both take the second segment of the address string
							// when it is split on "市", or the whole string when there is none.
							String addr = currentLocation.getAddrStr();
							String[] parts = addr == null ? null : addr.split("市");
							String name = parts != null && parts.length > 1 ? parts[1] : addr;
							tv_address.setHint(name);
							addressBean.setName(name);
							addressBean.setLat(currentLocation.getLatitude());
							addressBean.setLng(currentLocation.getLongitude());
						}
					});
					centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
				}
			};
		};
		timerInitMapCurrentLocation.schedule(localTimerTask, 1000, 2000);
	}

	/**
	 * Cancels the timer and drops it; a second call finds null and does nothing.
	 */
	public void stopInitCurrentLocation() {
		if (timerInitMapCurrentLocation != null) {
			timerInitMapCurrentLocation.cancel();
			timerInitMapCurrentLocation = null;
		}
	}

	/**
	 * Animates the map to latlng at zoom 17, then sets the my-location layer's configuration with
	 * direction enabled and a null mode and icon.
	 */
	private void centerMyLocation(LatLng latlng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 17);
		mBaiduMap.animateMapStatus(u);
		MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(null, true, null);
		mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);
	}

	protected void onMapLoadFinished() {
		startInitCurrentLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Stops polling if no fix arrived before the screen closed.
		if (timerInitMapCurrentLocation != null) {
			timerInitMapCurrentLocation.cancel();
		}
		if (geoCoder != null){
			geoCoder.destroy();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text, including the clear made by a list tap, starts no search.
		if (!TextUtils.isEmpty(s.toString())) {
			doSearch(currentLocation, s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Searches within the city of the current fix, passing 0 as the page argument; before the
	 * first fix arrives, keystrokes start no search.
	 */
	public void doSearch(BDLocation location, String keyword) {
		if (location != null) {
			PoiSearchUtils.search(location.getCity(), keyword, 0, new PoiSearchUtils.onSearchSuccessListener() {
				@Override
				public boolean onSearchSuccess(PoiResult poiResult) {
					// Only non-null results reach the list, and only while the field has text.
					if(poiResult!=null && tv_address.getText().length() > 0){
						searchResult(poiResult);
					}
					return false;
				}
			});
		}
	}

	private void searchResult(PoiResult poiResult) {
		// Shows the list and replaces its contents with the new hits. A result whose getAllPoi is
		// null leaves the list visible but empty.
		if(poiResult!=null){
			list_view.setVisibility(View.VISIBLE);
			addressModelList.clear();
			List<PoiInfo> poiInfoList = poiResult.getAllPoi();
			if (poiInfoList != null) {
				for (int i = 0; i < poiInfoList.size(); i++) {
					PoiInfo poiInfo = poiInfoList.get(i);
					AddressModel address = new AddressModel();
					address.setLatLng(poiInfo.location);
					address.setAddress(poiInfo.address);
					address.setName(poiInfo.name);
					address.setCity(poiInfo.city);
					addressModelList.add(address);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates a GeoCoder on first use and asks for the address at latLng. The answer arrives in the listener
	 * below.
	 */
	public void onMapStatusChangeFinished(LatLng latLng){
		// The GeoCoder is reused across drags.
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
		}
		// The listener is replaced on every call, so only the handler attached by the latest drag
		// is kept.
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result != null) {
					List<PoiInfo> poiList = result.getPoiList();
					// Checked once so that both the hint and the name use the first POI only when
					// it exists. Otherwise both keep their earlier values, while the latitude and
					// longitude still move to the result's location.
					boolean hasPoi = poiList != null && !poiList.isEmpty() && poiList.get(0) != null;
					if(hasPoi){
						tv_address.setHint(poiList.get(0).address);
					}
					currentLatLng = result.getLocation();
					
					if (hasPoi) {
						addressBean.setName(poiList.get(0).address);
					}
					addressBean.setLat(currentLatLng.latitude);
					addressBean.setLng(currentLatLng.longitude);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}
		});
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(latLng);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
	}
	
}
