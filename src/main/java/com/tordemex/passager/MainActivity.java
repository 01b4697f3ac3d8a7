/*
 * Runs the passenger home screen: a map whose center picks the pickup point, a service-type
 * selector, address and time pickers, and a slide-out account menu, all of which fill one shared
 * OrderBean that the submit button sends. Once the map loads, several Timers take over: one
 * centers the map at first, one recenters it periodically, one refreshes the location dot and one
 * polls for nearby drivers. A user drag pauses recentering for two minutes through the isOprateMap
 * and isAddrGetFromAnotherActivity flags. Each new point runs a chain: reverse geocoding gives an
 * address, route planning gives a distance and time, and a price request gives the fare. Server
 * replies arrive asynchronously through Observer.update from MainHttp and SettingHttp, dispatched
 * on an http_type string, and push alias registration runs through a Handler with a retry on
 * timeout.
 */
package com.tordemex.passager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.LongTripOrderAct;
import com.tordemex.passager.longtrip.LongTripServiceAct;
import com.tordemex.passager.moudel.CityCodeBean;
import com.tordemex.passager.moudel.DriverCounts;
import com.tordemex.passager.moudel.Drivers;
import com.tordemex.passager.moudel.EvaluatePriceBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.PassengerOrderListBean;
import com.tordemex.passager.moudel.PersonalInfoBean;
import com.tordemex.passager.moudel.SendResultBean;
import com.tordemex.passager.moudel.UpdateVersionBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.order.AfterPayForEvaluatingActivity;
import com.tordemex.passager.order.CallDriverActivity;
import com.tordemex.passager.order.MyOrderListActivity;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.passager.order.OrderServiceActivity;
import com.tordemex.passager.order.SearchPoiInfoActivity;
import com.tordemex.passager.order.SearchStartPlaceActivity;
import com.tordemex.passager.order.WaitingDriverActivity;
import com.tordemex.passager.personal.JoinVebViewAct;
import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.personal.MyMoneyActivity;
import com.tordemex.passager.personal.PersonalNewActivity;
import com.tordemex.passager.personal.RecommendActivity;
import com.tordemex.passager.personal.RecommendRecordActivity;
import com.tordemex.passager.personal.SettingActivity;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.tools.ActionSheetDialog;
import com.tordemex.passager.tools.NearDriverMarker;
import com.tordemex.passager.tools.UpdateManager;
import com.tordemex.passager.util.ExampleUtil;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.LogUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.TimeUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.DateTimePickerDialog;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener in three roles: the click handler for the address, time, tip and
 * submit views routed in onClick, the Observer that receives HTTP results from both MainHttp and
 * SettingHttp, and the route-plan listener whose driving results set the order's distance and
 * estimated time.
 */
public class MainActivity extends BaseActivity implements OnClickListener,
		Observer, OnGetRoutePlanResultListener
{
	
	/**
	 * Point under the map's center pin, used as the pickup and as the origin for nearest-driver
	 * distances; onActivityResult replaces the whole object with the one returned by the
	 * start-address picker, and it is passed on to WaitingDriverActivity after an order is sent.
	 */
	private LocationInfo startLocation = new LocationInfo();
	private String versionName;
	private String url;
	private String msg;
	private int versionCode;
	/**
	 * Last settled map center, set in onMapStatusChangeFinished; it stays null until the first
	 * status change, and until then animationToMyLocation never recenters.
	 */
	private LatLng centerLatLng;


	private LinearLayout ll_personal_layout, ll_back_layout;

	private CircleImageView avatar;

	private RelativeLayout personal;

	private TextView nickName, phoneNum;

	private RelativeLayout my_travel, my_carpooling, my_money, my_dynamic,
			my_recommend, my_join, my_setting, long_trip;

	private CircleImageView iv_main_header_btn;
	private ImageView iv_center_location_icon, iv_map_snap;

	private ImageView layoutleft, layoutright;

	private RelativeLayout rl_map_layout, to_recommend_act,
			layout_longtrip;

	private LinearLayout layout_zhuanche, ll_truck_layout;

	private ImageView image_shushi;
	private TextView text_shushi;
	private LinearLayout ll_show_pinche_layout;
	private LinearLayout ll_unshow_pinche_layout;
	private RadioButton radiobutton1, radiobutton2, radiobutton3, radiobutton7;
	private RadioGroup rg_car_group;
	private LinearLayout layout_shushi, layout_haohua;
	private HorizontalScrollView hsv;
	private TextView to_official_car;

	private LinearLayout ll_pinche_layout;
	private TextView tv_pinche_txt;
	private ImageView iv_pinche_icon, iv_no_pinche_icon;
	private ImageView image_haohua;
	private TextView text_haohua;

	private TextView tv_mini_txt, tv_middle_txt, tv_big_txt;
	private ImageView iv_mini_icon, iv_middle_icon, iv_big_icon;

	private TextView text_yao, text_sounds;

	private RelativeLayout rl_map_result_bg;

	private ImageView iv_map_center_icon;
	private ImageView iv_anim_icon;
	private TextView tv_map_bg_txt;
	private TextView tv_map_time_txt;

	private TextView tv_start_address;
	private MapView mMapView;

	
	private BaiduMap mBaiduMap;

	private TextView tv_start_addr, tv_end_addr;
	private TextView tv_due_txt;
	private TextView tv_date_time;
	private TextView tip_money;
	private TextView start_time;
	private TextView tv_submit_btn;

	private RelativeLayout rl_calldriver_layout, rl_address_layout,
			rl_addr_info_layout;

	/**
	 * Request codes for the runtime permission dialog; only REQUEST_PERMISSION_CODE is passed to
	 * requestPermissions in this class.
	 */
	public static final int REQUEST_PERMISSION_CODE = 99;
	public static final int REQUEST_PERMISSION_CODE_1 = 100;

	private static final String TAG = "JPush_alias";

	/**
	 * Message codes for mHandler: an alias message carries a String in obj, a tags message carries
	 * a Set of tags.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private RoutePlanSearch mSearch;
	private SlidingMenu menu;

	private View.OnClickListener menuListener;
	private View.OnClickListener listener;

	private MainHttp mainHttp;

	private Animation animation;

	private long exitTime = 0;
	private long waitTime = 2000;

	/**
	 * The order under construction: the map center, address pickers, service selector, passenger
	 * toggle, tip sheet and time picker all write into this one object, and tv_submit sends it as
	 * is.
	 */
	private OrderBean orderBean = new OrderBean();
	private int orderType = 0;

	/**
	 * Service type sent to the server and used to price the trip; it starts at 1, the selector
	 * sets 1, 2 or 4, and a value of 8 makes the map center and address pickers act on the
	 * destination instead of the pickup.
	 */
	private int DriverType = 1;
	private int carType = 0;

	private DateTimePickerDialog departureTimeDialog;
	/**
	 * Tip choices offered by addgratuity, one sheet item per entry, so six items from 0 to 20.
	 */
	private int[] money = new int[]
	{ 0, 1, 2, 5, 10, 20 };
	private double fare_moeny = 0.00;
	private int money_tip = 0;

	private String strOrderDate = "";

	/**
	 * isOprateMap marks a recent user drag and isAddrGetFromAnotherActivity marks a point chosen
	 * in a picker; while either is true, periodic recentering stops, and the second one also keeps
	 * a map move from overwriting the chosen address.
	 */
	private boolean isOprateMap = false;
	private boolean isAddrGetFromAnotherActivity = false;
	/**
	 * Latched to false after the first far-distance warning, so the warning appears at most once
	 * per activity instance.
	 */
	private boolean isFirstHintFarDistance = true;

	/**
	 * 1 or 0 here decides which price field getEvlPrice shows: 0 uses the plain price and 1 uses
	 * the real price.
	 */
	private int peopleNum = 1;
	
	/**
	 * Result codes for the start and end address pickers, matched in onActivityResult.
	 */
	public static final int START_ACTIVITY_CODE_getStartAddr = 100;
	public static final int START_ACTIVITY_CODE_getEndAddr = 101;

	private SettingHttp settingHttp;

	private NearDriverMarker driverMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// On Android 6 and later the location service starts only once coarse, fine and storage
		// permissions are all granted; otherwise it starts from onRequestPermissionsResult.
		// Earlier versions grant at install, so it starts at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int permission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			int fine_permission=ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
			int write_permission=ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED||fine_permission!=PackageManager.PERMISSION_GRANTED||write_permission!=PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_PERMISSION_CODE);
			} else
			{
				RuLaiApplication.Instance().initLocationService();
			}
		} else
		{
			RuLaiApplication.Instance().initLocationService();
		}

		// Observers are registered before any request is made, because every reply, including the
		// profile and version checks started later, comes back only through update().
		mainHttp = RuLaiApplication.Instance().getMainHttp();
		mainHttp.addObserver(this);

		settingHttp = new SettingHttp(this);
		settingHttp.addObserver(this);
		setJPushAlias();
		user=GloabUtils.getInstance().getUser(this);
		// The order matters: initSlideMenu attaches the menu layout before initView looks up the
		// menu rows by id, and initListener needs both the menu and all views to be non-null.
		initSlideMenu();
		initView();
		initListener();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {

			case REQUEST_PERMISSION_CODE: {
				// Only the first two results, coarse and fine location, are checked; fewer than
				// two results, for example when the dialog is dismissed, leave the location
				// service unstarted.
				if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					RuLaiApplication.Instance().initLocationService();
				}
			}
			break;
			case REQUEST_PERMISSION_CODE_1:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void initSlideMenu()
	{
		// With TOUCHMODE_NONE the menu cannot be swiped open, so it opens only through showMenu,
		// which first requires a login.
		menu = new SlidingMenu(this); 
		menu.setMode(SlidingMenu.LEFT); 
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);


		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset); 
		menu.setFadeDegree(0.35f); 
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		menu.setMenu(R.layout.menu);
	}

	private void initView()
	{
		ll_back_layout = (LinearLayout) findViewById(R.id.back);
		ll_personal_layout = (LinearLayout) findViewById(R.id.ll_personal_layout);

		avatar = (CircleImageView) findViewById(R.id.avatar);
		personal = (RelativeLayout) findViewById(R.id.personal);
		nickName = (TextView) findViewById(R.id.name);
		phoneNum = (TextView) findViewById(R.id.phone);
		my_travel = (RelativeLayout) findViewById(R.id.my_travel);
		my_carpooling = (RelativeLayout) findViewById(R.id.my_carpooling);
		long_trip = (RelativeLayout) findViewById(R.id.long_trip);
		my_money = (RelativeLayout) findViewById(R.id.my_money);
		my_dynamic = (RelativeLayout) findViewById(R.id.my_dynamic);
		my_recommend = (RelativeLayout) findViewById(R.id.my_recommend);
		my_join = (RelativeLayout) findViewById(R.id.my_join);
		my_setting = (RelativeLayout) findViewById(R.id.my_setting);

		iv_main_header_btn = (CircleImageView) findViewById(R.id.iv_main_header_btn);
		rl_map_layout = (RelativeLayout) findViewById(R.id.rl_map_layout);
		iv_center_location_icon = (ImageView) findViewById(R.id.iv_center_location_icon);
		iv_map_snap = (ImageView) findViewById(R.id.iv_map_snap);

		hsv = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView1);
		layoutleft = (ImageView) findViewById(R.id.layoutLeft);
		layoutright = (ImageView) findViewById(R.id.layoutRight);

		layout_zhuanche = (LinearLayout) findViewById(R.id.layout_zhuanche);
		ll_truck_layout = (LinearLayout) findViewById(R.id.ll_truck_layout);

		radiobutton1 = (RadioButton) findViewById(R.id.layout1);
		radiobutton2 = (RadioButton) findViewById(R.id.layout2);
		// The default selection is checked here, before initListener attaches the group's change
		// listener, so this initial check does not fire the listener and the defaults are written
		// to the order directly.
		radiobutton2.setChecked(true);
		orderBean.setDriverType(DriverType);
		layout_zhuanche.setVisibility(View.VISIBLE);

		radiobutton3 = (RadioButton) findViewById(R.id.layout3);
		radiobutton7 = (RadioButton) findViewById(R.id.layout7);
		rg_car_group = (RadioGroup) findViewById(R.id.radiogroup);

		layout_shushi = (LinearLayout) findViewById(R.id.layout_shushi);
		layout_haohua = (LinearLayout) findViewById(R.id.layout_haohua);
		text_shushi = (TextView) findViewById(R.id.text_shushi);
		text_haohua = (TextView) findViewById(R.id.text_haohua);
		image_shushi = (ImageView) findViewById(R.id.image_shushi);
		// The comfort option starts highlighted with carType 1 and the small-truck item starts
		// highlighted, matching the selection state that the listeners later toggle.
		image_shushi.setImageDrawable(getResources().getDrawable(
				R.drawable.shushitrue));
		text_shushi.setTextColor(getResources().getColor(
				R.color.car_type_checked_true));
		carType=1;
		orderBean.setCarType(carType);
		image_haohua = (ImageView) findViewById(R.id.image_haohua);

		tv_mini_txt = (TextView) findViewById(R.id.tv_mini_txt);
		tv_middle_txt = (TextView) findViewById(R.id.tv_middle_txt);
		tv_big_txt = (TextView) findViewById(R.id.tv_big_txt);
		iv_mini_icon = (ImageView) findViewById(R.id.iv_mini_icon);
		iv_mini_icon.setImageDrawable(getResources().getDrawable(
				R.drawable.small_truck));
		tv_mini_txt.setTextColor(getResources().getColor(
				R.color.car_type_checked_true));
		iv_middle_icon = (ImageView) findViewById(R.id.iv_middle_icon);
		iv_big_icon = (ImageView) findViewById(R.id.iv_big_icon);

		text_yao = (TextView) findViewById(R.id.text_yao);
		text_sounds = (TextView) findViewById(R.id.text_sounds);

		rl_map_result_bg = (RelativeLayout) findViewById(R.id.rl_map_result_bg);
		iv_map_center_icon = (ImageView) findViewById(R.id.iv_map_center_icon);
		tv_map_bg_txt = (TextView) findViewById(R.id.tv_map_bg_txt);
		tv_map_time_txt = (TextView) findViewById(R.id.tv_map_bg_time);
		iv_anim_icon = (ImageView) findViewById(R.id.iv_anim_icon);
		// The rotating icon in the center bubble starts once here and keeps the animation loaded
		// from resources.
		animation = AnimationUtils.loadAnimation(this,
				R.anim.main_map_layout_icon_rotation);
		iv_anim_icon.startAnimation(animation);

		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_start_addr = (TextView) findViewById(R.id.tv_start_txt);
		tv_end_addr = (TextView) findViewById(R.id.tv_end_txt);
		tv_due_txt = (TextView) findViewById(R.id.tv_due_txt);
		tv_pinche_txt = (TextView) findViewById(R.id.tv_pinche_guide_txt);
		tv_date_time = (TextView) findViewById(R.id.tv_date_time);
		tv_submit_btn = (TextView) findViewById(R.id.tv_submit);
		tip_money = (TextView) findViewById(R.id.tip_money);
		start_time = (TextView) findViewById(R.id.start_time);

		rl_calldriver_layout = (RelativeLayout) findViewById(R.id.layout_calldriver);
		rl_address_layout = (RelativeLayout) findViewById(R.id.layout_address);
		rl_addr_info_layout = (RelativeLayout) findViewById(R.id.rl_addr_info_layout);

		layout_longtrip = (RelativeLayout) findViewById(R.id.layout_longtrip);
		to_recommend_act = (RelativeLayout) findViewById(R.id.to_recommend_act);
		to_recommend_act.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(MainActivity.this,
						RecommendRecordActivity.class));
			}
		});

		layout_longtrip.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Long-trip service needs a logged-in user; otherwise the login screen opens
				// instead.
				if (SpUtils.isLogin(MainActivity.this))
				{
					Intent i = new Intent(MainActivity.this,
							LongTripServiceAct.class);
					startActivity(i);
				} else
				{
					Intent in = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(in);
				}

			}
		});

		ll_pinche_layout = (LinearLayout) findViewById(R.id.ll_pinche_layout);
		ll_show_pinche_layout = (LinearLayout) findViewById(R.id.ll_show_pinche_layout);
		// The passenger count starts at 1, so the first price reply shows the real-price field.
		orderBean.setNumberOfPersons(peopleNum);
		ll_unshow_pinche_layout = (LinearLayout) findViewById(R.id.ll_unshow_pinche_layout);
		iv_pinche_icon = (ImageView) findViewById(R.id.iv_pinche_icon);
		iv_no_pinche_icon = (ImageView) findViewById(R.id.iv_no_pinche_icon);

		mMapView = (MapView) findViewById(R.id.mapView);
		to_official_car = (TextView) findViewById(R.id.to_official_car);
		to_official_car.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(MainActivity.this,
						LongTripServiceAct.class));
			}
		});
		initMap();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Each of the four service buttons is a quarter of the screen width, for example 1080 / 4
		// = 270 px, so exactly four fit in the horizontal scroll view; the arrow images scroll it
		// one focus step each way.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				metrics.widthPixels / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		radiobutton1.setLayoutParams(params);
		radiobutton2.setLayoutParams(params);
		radiobutton3.setLayoutParams(params);
		radiobutton7.setLayoutParams(params);

		layoutleft.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				hsv.arrowScroll(View.FOCUS_LEFT);
			}
		});

		layoutright.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				hsv.arrowScroll(View.FOCUS_RIGHT);
			}
		});
	}
	
	private void showheadimage() {
		// A cached avatar bitmap is shown at once; the profile is always fetched, and
		// getPersonalInfo() fills the views.
		Bitmap bitmap=SpUtils.getBitmapFromSharedPreferences(this);
		if (bitmap!=null) {
			avatar.setImageBitmap(bitmap);
			iv_main_header_btn.setImageBitmap(bitmap);
		}
		settingHttp.getPersenalInfo();
	}

	private void initMap()
	{
		// The map runs in normal mode with compass, tilt and rotate disabled, so the view stays
		// flat and north-up and the center pin maps directly to a LatLng.
		if (mMapView != null)
		{

			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			UiSettings mapUiSettings = mBaiduMap.getUiSettings();

			mapUiSettings.setCompassEnabled(false);
			mapUiSettings.setOverlookingGesturesEnabled(false);
			mapUiSettings.setRotateGesturesEnabled(false);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapView.showZoomControls(false);
			// Everything that needs a live map, including the timers, the city lookup and the
			// order-list check, starts only after this load callback.
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
			{
				@Override
				public void onMapLoaded()
				{
					onMapLoadFinished();
				}
			});
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener()
			{
				@Override
				public void onTouch(MotionEvent arg0)
				{
					// A move gesture marks the map as user-operated; lifting the finger shows the
					// recenter icon, which center2MyCurrentLocation hides again.
					if (arg0.getAction() == MotionEvent.ACTION_MOVE)
					{
						actionMapMove();
					}else if (arg0.getAction()==MotionEvent.ACTION_UP) {
						iv_center_location_icon
						.setVisibility(View.VISIBLE);
					}
				}
			});

			// Only the end of a pan or zoom is handled; the center is read once the map has
			// settled, so geocoding runs once per gesture rather than per frame.
			mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
			{
				@Override
				public void onMapStatusChangeStart(MapStatus mapstatus)
				{

				}

				@Override
				public void onMapStatusChangeFinish(MapStatus mapstatus)
				{
					onMapStatusChangeFinished(mapstatus);
				}

				@Override
				public void onMapStatusChange(MapStatus mapstatus)
				{

				}
			});
		}
	}

	/**
	 * Called on every move event during a drag: it marks the map as operated, drops any
	 * picker-chosen address, and restarts the two-minute pause timer.
	 */
	protected void actionMapMove()
	{
		isOprateMap = true;
		isAddrGetFromAnotherActivity = false;
		startAfterOperateMoveLocation();
	}
	
	private Timer timerAfterOperateMoveLocation;

	/**
	 * Each call cancels the previous timer first, so only the last drag counts: two minutes after
	 * it, both flags clear and the three-second recenter timer snaps the map back to the device
	 * location.
	 */
	public void startAfterOperateMoveLocation()
	{
		stopAfterOperateMoveLocation();
		timerAfterOperateMoveLocation = new Timer();
		TimerTask localTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				isOprateMap=false;
				isAddrGetFromAnotherActivity=false;
			}
		};
		// 2 * 60 * 1000 = 120000 ms, a one-shot delay with no repeat.
		timerAfterOperateMoveLocation.schedule(localTimerTask, 2 * 60 * 1000);
	}
	

	public void stopAfterOperateMoveLocation()
	{
		if (timerAfterOperateMoveLocation != null)
		{
			timerAfterOperateMoveLocation.cancel();
			timerAfterOperateMoveLocation = null;
		}
	}

	/**
	 * Runs after each settled pan or zoom. If the point came from a picker, only the driver counts
	 * refresh; otherwise the center becomes the pickup, or the destination when DriverType is 8,
	 * it is saved to preferences as floats, and reverse geocoding starts the address, route and
	 * price chain.
	 */
	protected void onMapStatusChangeFinished(MapStatus bMapStatus)
	{
		centerLatLng=bMapStatus.target;
		if (isAddrGetFromAnotherActivity)
		{
			mainHttp.getDriverCounts(bMapStatus.target.latitude,
					bMapStatus.target.longitude, DriverType, orderBean.getCityCode());
		} else
		{
			// The warning shows only after a user drag that ends more than 1000 m from the device.
			// Its callback recenters on the device whenever the returned type is not 1, while the
			// pickup set below is kept in either case.
			if (isShowLongDistanceTip(bMapStatus.target))
			{
				GloabUtils.showDialog(MainActivity.this, "警告",
						"所选位置距离您较远，是否确认在这里上车?", false, "确定上车", "我再想想",
						new RLConfirmDialog.OnOkOrCancelClickListener()
						{
							@Override
							public void onOkClick(int type)
							{
								if (type != 1)
								{
									center2MyCurrentLocation();
								}
							}
						});
			}

			startLocation.setLat(bMapStatus.target.latitude);
			startLocation.setLon(bMapStatus.target.longitude);
			// The preference keys startLat/startLon and endLat/endLon are written as floats, so
			// the saved copies lose precision beyond float range compared with the doubles in the
			// order.
			if (DriverType == 8)
			{
				orderBean.setEndLatitude(bMapStatus.target.latitude);
				orderBean.setEndLongitude(bMapStatus.target.longitude);
				SpUtils.putFloatValue(this, "endLat", (float)orderBean.getEndLatitude());
				SpUtils.putFloatValue(this, "endLon", (float)orderBean.getEndLongitude());
			} else
			{
				orderBean.setStartLatitude(bMapStatus.target.latitude);
				orderBean.setStartLongitude(bMapStatus.target.longitude);
				SpUtils.putFloatValue(this, "startLat", (float)orderBean.getStartLatitude());
				SpUtils.putFloatValue(this, "startLon", (float)orderBean.getStartLongitude());
			}

			geoCodeMapCenterAddr();
		}
	}

	/**
	 * True only when all of these hold: the user dragged the map, no picker address is active, the
	 * point is non-null, it is far from the device, and no warning has been shown yet. Returning
	 * true also uses up the single warning.
	 */
	public boolean isShowLongDistanceTip(LatLng fromLocation)
	{
		if (isOprateMap && !isAddrGetFromAnotherActivity && fromLocation != null)
		{
			boolean isFar = isFarFromMyLocation(fromLocation);
			if (isFar && isFirstHintFarDistance)
			{
				isFirstHintFarDistance = false;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares straight-line distance with 1000 m; without a current fix it returns false, so no
	 * warning is possible before the first location arrives.
	 */
	public boolean isFarFromMyLocation(LatLng fromLocation)
	{
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null)
		{
			double myLocationLat = loc.getLatitude();
			double myLocationLon = loc.getLongitude();

			Double distance = DistanceUtil.getDistance(new LatLng(
					myLocationLat, myLocationLon), fromLocation);
			if (distance > 1000)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Name of the first POI from the latest reverse geocode; when a result has no POIs it keeps
	 * the previous name.
	 */
	private String startAddrName;

	/**
	 * Geocodes startLocation, which onMapStatusChangeFinished has just set to the map center, and
	 * the result arrives in the listener from initGeoCode.
	 */
	private void geoCodeMapCenterAddr()
	{
		initGeoCode();

		ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
		geoCodeOption.location(startLocation.getLatLng());
		geoCoder.reverseGeoCode(geoCodeOption);
	}

	/**
	 * The geocoder is created once and reused; onDestroy destroys it. Only the reverse-geocode
	 * callback does any work.
	 */
	private void initGeoCode()
	{
		if (geoCoder == null)
		{
			geoCoder = GeoCoder.newInstance();

			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
			{
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result)
				{
				}

				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result)
				{
					if (result != null)
					{
						String addr = null;
						ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
						List<PoiInfo> poiList = result.getPoiList();
						// The first POI supplies the building name shown in the labels and stored
						// as start or end building.
						if (poiList != null && poiList.size() > 0)
						{
							PoiInfo poiInfo = poiList.get(0);
							startAddrName = poiInfo.name;
						}
						
						// The address joins the non-empty district, street and number with no
						// separators, for example district "A", street "B", number "12" give
						// "AB12"; if the result has no address detail, addr stays null.
						if (ac != null)
						{
							addr = "";
							if (!TextUtils.isEmpty(ac.district))
							{
								addr += ac.district;
							}
							if (!TextUtils.isEmpty(ac.street))
							{
								addr += ac.street;
							}
							if (!TextUtils.isEmpty(ac.streetNumber))
							{
								addr += ac.streetNumber;
							}
						}
						// When the joined parts are empty or missing, the full formatted address
						// from the result is used; if that is also empty, nothing is updated.
						if (TextUtils.isEmpty(addr))
						{
							addr = result.getAddress();
						}
						if (!TextUtils.isEmpty(addr))
						{
							// With DriverType 8 the geocoded point fills the destination fields,
							// matching the coordinates stored in onMapStatusChangeFinished;
							// otherwise it fills the pickup.
							if (DriverType==8) {
								tv_end_addr.setText(startAddrName);
								orderBean.setEndBuilding(startAddrName);
								orderBean.setEndAddress(addr);
							}else {
								tv_start_addr.setText(startAddrName);
								orderBean.setStartBuilding(startAddrName);
								orderBean.setStartAddress(addr);
							}
							startLocation.setAddress(addr);
							startLocation.setName(startAddrName);
							tv_start_address.setText(startAddrName);
							// A route is planned as soon as either end has positive coordinates,
							// so the first geocode plans a route even before a destination exists.
							if (orderBean.getEndLatitude() > 0&&orderBean.getEndLongitude() > 0 ||orderBean.getStartLatitude() > 0&&orderBean.getStartLongitude() > 0) {
								routePlan();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Order of start-up once the map is ready: resolve the city code, check for an app update,
	 * center on the device, then start the recenter, location-dot and driver-poll timers, and
	 * check for unfinished orders.
	 */
	protected void onMapLoadFinished()
	{
		getCurrentCityName();
		settingHttp.updateVersionCode(GloabUtils.getVerCode(this));
		startInitCurrentLocation();
		startNoOperateMoveLocationTimer();
		startUpdateMyLocationTimer();
		getOrderList();
		startGetDriversTimer();
	}

	private String currentCity;

	/**
	 * Requests a city code only when the current fix has a city name; with no fix nothing happens,
	 * and with an empty name a fixed fallback name is stored without any request, so the order's
	 * city code stays unset.
	 */
	private void getCurrentCityName()
	{
		BDLocation currentLocation=RuLaiApplication.Instance().getCurrentLocation();
		LogUtils.e(currentLocation==null);
		if (currentLocation != null)
		{
			currentCity = currentLocation.getCity();
			if (!TextUtils.isEmpty(currentCity))
			{
				LogUtils.e("----currentCity------"+currentCity);
				mainHttp.getCurrentCityCode(currentCity);
			}else {
				currentCity = "自贡市";
			}
			
		}
	}
	
	private Timer timerNoOperateMoveLocation;

	/**
	 * Stops any previous instance first, so repeated calls leave a single repeating timer. The
	 * task runs on the Timer thread and posts the map work to the UI thread.
	 */
	public void startNoOperateMoveLocationTimer()
	{
		stopNoOperateMoveLocation();
		timerNoOperateMoveLocation = new Timer();
		TimerTask localTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						animationToMyLocation();
					}
				});
			}
		};
		// After 100 ms, this posts the recentring to the main thread every 3000 ms.
		timerNoOperateMoveLocation.schedule(localTimerTask, 100, 3000);
	}

	/**
	 * Recenters only when neither flag is set, a fix exists, the map has settled at least once,
	 * and the center is more than 20 m from the device. For example, at 35 m away the map animates
	 * back, while at 15 m it is left alone, so small GPS jitter does not move the map.
	 */
	protected void animationToMyLocation()
	{
		if (!isOprateMap&&!isAddrGetFromAnotherActivity)
		{
			BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
			if (loc != null)
			{
				double myLocationLat = loc.getLatitude();
				double myLocationLon = loc.getLongitude();
				LatLng mapCenterLat = centerLatLng;
				if (mapCenterLat != null)
				{
					Double distance = DistanceUtil.getDistance(new LatLng(
							myLocationLat, myLocationLon), mapCenterLat);
					if (distance > 20)
					{
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(new LatLng(myLocationLat,
										myLocationLon));
						mBaiduMap.animateMapStatus(u);
					}
				}
			}
		}
	}
	

	public void stopNoOperateMoveLocation()
	{
		if (timerNoOperateMoveLocation != null)
		{
			timerNoOperateMoveLocation.cancel();
			timerNoOperateMoveLocation = null;
		}
	}

	/**
	 * Runs on the main thread; message 1 comes from the driver-poll timer every three seconds and
	 * asks for drivers near the current pickup.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					// Both coordinates must be positive, so no request goes out before a pickup
					// has been set.
					if (startLocation.getLat() > 0
							&& startLocation.getLon() > 0)
					{
						mainHttp.getDriverCounts(startLocation.getLat(),
								startLocation.getLon(), DriverType, orderBean.getCityCode());
					}
				}
				break;

			}
		}
	};

	/**
	 * Static, so one driver-poll timer is shared by every instance of this activity, and the
	 * static stop method can cancel it from anywhere.
	 */
	private static Timer timerGetDriversLocation;

	/**
	 * Cancels any running poll before scheduling a new one that starts after 100 ms and repeats
	 * every 3000 ms; the task only sends a message, so the request itself runs on the main thread.
	 */
	public void startGetDriversTimer()
	{
		
		stopGetDriversLocation();
		timerGetDriversLocation = new Timer();
		TimerTask localTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				handler.obtainMessage(1).sendToTarget();
			}
		};
		timerGetDriversLocation.schedule(localTimerTask, 100, 3000);
	}

	private Timer timerUpdateMyLocation;

	/**
	 * Refreshes the location dot every 10000 ms after a 100 ms delay, stopping any previous timer
	 * first.
	 */
	public void startUpdateMyLocationTimer()
	{

		stopUpdateMyLocation();
		timerUpdateMyLocation = new Timer();
		TimerTask localTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				updateMyLocation();
			}
		};
		timerUpdateMyLocation.schedule(localTimerTask, 100, 10000);
	}

	/**
	 * Copies accuracy radius, heading and coordinates from the latest fix into the map's
	 * my-location layer; with no fix the dot stays as it was.
	 */
	public void updateMyLocation()
	{
		BDLocation location = RuLaiApplication.Instance().getCurrentLocation();
		if (location != null)
		{
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}


	public void stopUpdateMyLocation()
	{
		if (timerUpdateMyLocation != null)
		{
			timerUpdateMyLocation.cancel();
			timerUpdateMyLocation = null;
		}
	}


	public static void stopGetDriversLocation()
	{
		if (timerGetDriversLocation != null)
		{
			timerGetDriversLocation.cancel();
			timerGetDriversLocation = null;
		}
	}

	/**
	 * Called from onDestroy so the repeating timers stop posting work to a destroyed activity.
	 */
	public void clearAllTimer()
	{
		stopUpdateMyLocation();
		stopInitCurrentLocation();
		stopGetDriversLocation();
		stopNoOperateMoveLocation();
	}

	/**
	 * Asks for page 1 of up to 10 orders with filter 1; the reply goes to getOrderForTravel, which
	 * may prompt the user to resume an order.
	 */
	private void getOrderList()
	{
		int filter = 1;

		int pageSize = 10;
		int pageIndex = 1;

		mainHttp.getOrderList(pageIndex, pageSize, filter);
	}

	private Timer timerInitMapCurrentLocation;

	/**
	 * Polls every 2000 ms, starting after 1000 ms, until a fix exists; it then cancels itself and
	 * centers the map once at street zoom.
	 */
	public void startInitCurrentLocation()
	{
		timerInitMapCurrentLocation = new Timer();
		TimerTask localTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						BDLocation loc = RuLaiApplication.Instance()
								.getCurrentLocation();
						if (loc != null)
						{
							stopInitCurrentLocation();
							centerMyLocation(new LatLng(loc.getLatitude(), loc
									.getLongitude()));
						}
					}
				});
			}
		};
		timerInitMapCurrentLocation.schedule(localTimerTask, 1000, 2000);
	}

	/**
	 * Zoom level 17 gives a street-level view. The MyLocationConfiguration is given a null mode
	 * and a null marker with direction enabled.
	 */
	private void centerMyLocation(LatLng latlng)
	{
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				latlng, 17.0f);
		mBaiduMap.animateMapStatus(u);

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				null, true, null));
	}


	public void stopInitCurrentLocation()
	{
		if (timerInitMapCurrentLocation != null)
		{
			timerInitMapCurrentLocation.cancel();
			timerInitMapCurrentLocation = null;
		}
	}

	
	private GeoCoder geoCoder;

	/**
	 * Builds the click handlers and attaches them. menuListener serves the slide-menu rows,
	 * listener serves the call-driver controls, and the activity itself handles the rest through
	 * onClick.
	 */
	private void initListener()
	{
		menuListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.back:
					goBackUpdateView();
					break;

				case R.id.personal:
					getIntent(PersonalNewActivity.class);
					break;

				case R.id.my_travel:
					getIntent(MyOrderListActivity.class);
					break;

				case R.id.my_carpooling:
					// The carpooling row only shows a not-yet-available toast.
					GloabUtils.showGlobalToast("功能还未开放，敬请期待");
					break;

				case R.id.long_trip:
					getIntent(LongTripOrderAct.class);
					break;

				case R.id.my_money:
					getIntent(MyMoneyActivity.class);
					break;

				case R.id.my_dynamic:

					// The dynamic and driver-join rows open fixed web pages in web-view activities
					// with a page title.
					GloabUtils.showWebPage(MainActivity.this,
							SimpleWebActivity.class, "我的动态",
							"http://page.ride-service.example/Passenger/Dynamic");


					break;

				case R.id.my_recommend:
					getIntent(RecommendActivity.class);
					break;

				case R.id.my_join:
				{


					Intent intentDriverJoin = new Intent(MainActivity.this,
							JoinVebViewAct.class);
					intentDriverJoin.putExtra("url",
							"http://page.ride-service.example/Driver/Joins?isApp=1");
					intentDriverJoin.putExtra("title", "司机加盟");
					MainActivity.this.startActivity(intentDriverJoin);

				}

					break;
				case R.id.my_setting:
					getIntent(SettingActivity.class);
					break;

				default:
					break;
				}
			}
		};

		// Each service button sets the driver type, car type and passenger count, shows the
		// matching panels, and requests a new price. showEvaluatePrice is passed the type directly
		// because orderBean.setDriverType runs only after the switch.
		rg_car_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				// Taxi: type 2, car type 0 and passenger count 0, so the price reply uses the
				// plain price field; the car-class and carpool panels are hidden.
				case (R.id.layout1):
					rl_calldriver_layout.setVisibility(View.VISIBLE);
					rl_map_result_bg.setVisibility(View.VISIBLE);
					layout_longtrip.setVisibility(View.GONE);
					DriverType = 2;
					peopleNum = 0;
					orderBean.setNumberOfPersons(peopleNum);
					carType = 0;
					layout_zhuanche.setVisibility(View.GONE);
					ll_truck_layout.setVisibility(View.GONE);
					tv_map_bg_txt.setText("呼叫出租车");
					orderBean.setCarType(0);
					forOtherViewShow();

					ll_pinche_layout.setVisibility(View.GONE);
					tv_pinche_txt.setVisibility(View.GONE);
					showEvaluatePrice(2);
					break;
				// Service type 1 with car type 1; peopleNum is not reset here, so it keeps
				// whatever value the taxi or designated-driver option or the carpool toggle left.
				case (R.id.layout2):
					rl_calldriver_layout.setVisibility(View.VISIBLE);
					rl_map_result_bg.setVisibility(View.VISIBLE);
					layout_longtrip.setVisibility(View.GONE);
					DriverType = 1;
					carType = 1;
					layout_zhuanche.setVisibility(View.VISIBLE);
					ll_truck_layout.setVisibility(View.GONE);
					tv_map_bg_txt.setText("呼叫星途出行");
					forOtherViewShow();

					ll_pinche_layout.setVisibility(View.VISIBLE);
					tv_pinche_txt.setVisibility(View.VISIBLE);
					showEvaluatePrice(1);
					break;

				// Designated driver: type 4 with car type 0 and passenger count 0, and both the
				// car-class and carpool panels hidden.
				case (R.id.layout3):
					rl_calldriver_layout.setVisibility(View.VISIBLE);
					rl_map_result_bg.setVisibility(View.VISIBLE);
					layout_longtrip.setVisibility(View.GONE);

					DriverType = 4;
					peopleNum = 0;
					orderBean.setNumberOfPersons(peopleNum);
					carType = 0;
					layout_zhuanche.setVisibility(View.GONE);
					ll_truck_layout.setVisibility(View.GONE);
					tv_map_bg_txt.setText("呼叫代驾");
					orderBean.setCarType(0);
					forOtherViewShow();

					ll_pinche_layout.setVisibility(View.GONE);
					tv_pinche_txt.setVisibility(View.GONE);
					showEvaluatePrice(4);
					break;

				// This button only swaps in the long-trip panel; DriverType and carType keep their
				// previous values, which the lines after the switch write back unchanged.
				case (R.id.layout7):
					layout_zhuanche.setVisibility(View.GONE);
					rl_calldriver_layout.setVisibility(View.GONE);
					layout_longtrip.setVisibility(View.VISIBLE);
					rl_map_result_bg.setVisibility(View.GONE);
					break;
				}

				orderBean.setDriverType(DriverType);
				orderBean.setCarType(carType);
			}
		});

		// Comfort class is car type 1 and luxury is car type 4; both reprice as service type 1 and
		// swap the highlighted icon and text color.
		layout_shushi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				carType = 1;
				orderBean.setCarType(carType);
				image_shushi
						.setImageDrawable(getResources().getDrawable(
								R.drawable.shushitrue));
				image_haohua.setImageDrawable(getResources().getDrawable(
						R.drawable.haohuafalse));
				text_shushi.setTextColor(getResources().getColor(
						R.color.car_type_checked_true));
				text_haohua.setTextColor(getResources().getColor(
						R.color.text_false));
				showEvaluatePrice(1);
			}
		});

		layout_haohua.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				carType = 4;
				orderBean.setCarType(carType);
				image_shushi
						.setImageDrawable(getResources().getDrawable(
								R.drawable.shushifalse));
				image_haohua.setImageDrawable(getResources().getDrawable(
						R.drawable.haohuatrue));
				text_shushi.setTextColor(getResources().getColor(
						R.color.text_false));
				text_haohua.setTextColor(getResources().getColor(
						R.color.car_type_checked_true));
				showEvaluatePrice(1);
			}
		});

		// The two carpool buttons set the passenger count to 1 or 0, which later picks the real
		// price or the plain price, and toggle the check icons and guide text before repricing.
		ll_show_pinche_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				peopleNum = 1;
				orderBean.setNumberOfPersons(peopleNum);
				iv_pinche_icon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.cb_cancel_icon_pressed));
				iv_no_pinche_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.cb_cancel_icon_normal));
				tv_pinche_txt.setVisibility(View.VISIBLE);
				showEvaluatePrice(1);
			}
		});

		ll_unshow_pinche_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				peopleNum = 0;
				orderBean.setNumberOfPersons(peopleNum);
				iv_pinche_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.cb_cancel_icon_normal));
				iv_no_pinche_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.cb_cancel_icon_pressed));
				tv_pinche_txt.setVisibility(View.GONE);
				showEvaluatePrice(1);
			}
		});

		// Calling a driver needs a login; the driver and car types are read from the order, so
		// they reflect the last selector change.
		listener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				if (SpUtils.isLogin(MainActivity.this))
				{
					Intent i = new Intent(MainActivity.this, CallDriverActivity.class);
					i.putExtra("DriverType", orderBean.getDriverType());
					i.putExtra("carType", orderBean.getCarType());
					startActivity(i);
					
				} else
			{
				Intent in = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(in);
			}
				
			}
		};

		// While the menu slides, the live MapView is hidden and the snapshot image is shown in its
		// place; the map returns once the menu is fully open or fully closed.
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
		{
			@Override
			public void onOpened()
			{
				mMapView.setVisibility(View.VISIBLE);
				iv_map_snap.setVisibility(View.GONE);
			}
		});

		menu.setOnOpenListener(new SlidingMenu.OnOpenListener()
		{
			@Override
			public void onOpen()
			{
				mMapView.setVisibility(View.GONE);
				iv_map_snap.setVisibility(View.VISIBLE);
			}
		});

		menu.setOnClosedListener(new SlidingMenu.OnClosedListener()
		{
			@Override
			public void onClosed()
			{
				mMapView.setVisibility(View.VISIBLE);
				iv_map_snap.setVisibility(View.GONE);
			}
		});

		menu.setOnCloseListener(new SlidingMenu.OnCloseListener()
		{
			@Override
			public void onClose()
			{
				iv_map_snap.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
			}
		});

		// All menu rows and the back button share menuListener, which switches on the view id.
		personal.setOnClickListener(menuListener);
		my_travel.setOnClickListener(menuListener);
		my_carpooling.setOnClickListener(menuListener);
		my_money.setOnClickListener(menuListener);
		my_dynamic.setOnClickListener(menuListener);
		my_recommend.setOnClickListener(menuListener);
		my_join.setOnClickListener(menuListener);
		my_setting.setOnClickListener(menuListener);
		ll_back_layout.setOnClickListener(menuListener);
		long_trip.setOnClickListener(menuListener);

		// The three call controls share listener; the address, tip, time, menu, destination and
		// recenter views go to this activity's onClick.
		rl_calldriver_layout.setOnClickListener(listener);
		text_yao.setOnClickListener(listener);
		text_sounds.setOnClickListener(listener);
		tv_start_address.setOnClickListener(this);
		tv_start_addr.setOnClickListener(this);
		tv_end_addr.setOnClickListener(this);
		tv_submit_btn.setOnClickListener(this);
		tv_due_txt.setOnClickListener(this);
		tv_date_time.setOnClickListener(this);
		ll_personal_layout.setOnClickListener(this);
		tip_money.setOnClickListener(this);
		start_time.setOnClickListener(this);
		rl_map_result_bg.setOnClickListener(this);
		iv_center_location_icon.setOnClickListener(this);

		RuLaiApplication.Instance().speaks(" ");
	}

	private void forInsteadViewShow()
	{
		tv_start_addr.setText(orderBean.getEndBuilding());
		tv_end_addr.setText(orderBean.getStartBuilding());
		orderBean.setStartLatitude(orderBean.getEndLatitude());
		orderBean.setStartLongitude(orderBean.getEndLongitude());
		orderBean.setEndLatitude(orderBean.getStartLatitude());
		orderBean.setEndLongitude(orderBean.getStartLongitude());
		orderBean.setStartAddress(orderBean.getEndAddress());
		orderBean.setStartBuilding(orderBean.getEndBuilding());
		orderBean.setEndAddress(orderBean.getStartAddress());
		orderBean.setEndBuilding(orderBean.getStartBuilding());
	}

	private void forOtherViewShow()
	{
		// Refreshes the pickup and destination labels from the order's building names; the setter
		// calls that follow write each order field back with its current value.
		tv_start_addr.setText(orderBean.getStartBuilding());
		tv_end_addr.setText(orderBean.getEndBuilding());
		orderBean.setStartLatitude(orderBean.getStartLatitude());
		orderBean.setStartLongitude(orderBean.getStartLongitude());
		orderBean.setEndLatitude(orderBean.getEndLatitude());
		orderBean.setEndLongitude(orderBean.getEndLongitude());
		orderBean.setStartAddress(orderBean.getStartAddress());
		orderBean.setStartBuilding(orderBean.getStartBuilding());
		orderBean.setEndAddress(orderBean.getEndAddress());
		orderBean.setEndBuilding(orderBean.getEndBuilding());
	}
	
	/**
	 * Leaves the route-confirmation view and returns to the home layout: the order type goes back
	 * to immediate (0), the time and tip icons and colors reset, and the main panels fade back in
	 * while the address detail and submit button hide.
	 */
	private void goBackUpdateView()
	{
		orderType = 0;
		orderBean.setOrderType(orderType);

		changeIconView(R.drawable.main_clock_icon, start_time);
		tv_date_time.setTextColor(Color.parseColor("#000000"));
		tv_date_time.setText("现在出发");

		changeIconView(R.drawable.main_due_price_icon, tip_money);
		tv_due_txt.setTextColor(Color.parseColor("#000000"));

		ll_back_layout.setVisibility(View.GONE);

		ll_personal_layout.setVisibility(View.VISIBLE);
		iv_main_header_btn.setVisibility(View.VISIBLE);
		iv_main_header_btn.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left));

		rl_address_layout.setVisibility(View.VISIBLE);
		rl_address_layout.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));

		rl_calldriver_layout.setVisibility(View.VISIBLE);
		rl_calldriver_layout.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));

		rl_map_result_bg.setVisibility(View.VISIBLE);
		rl_map_result_bg.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));

		rl_addr_info_layout.setVisibility(View.GONE);
		tv_submit_btn.setVisibility(View.GONE);
	}

	/**
	 * Starts the given activity with no extras.
	 */
	private void getIntent(Class cls)
	{
		Intent i = new Intent(MainActivity.this, cls);
		startActivity(i);
	}

	/**
	 * Releases the map, timers, geocoder and route search, and unsubscribes from MainHttp so later
	 * replies no longer reach this destroyed activity.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
		clearAllTimer();
		mainHttp.deleteObserver(this);
		if (geoCoder != null)
		{
			geoCoder.destroy();
		}
		if (mSearch != null)
		{
			mSearch.destroy();
		}
		mainHttp = null;
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The MapView must follow the activity lifecycle; the header image and profile are
		// refreshed on every resume.
		mMapView.onResume();
		
		showheadimage();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * A first press shows a toast and records the time; a second press within waitTime (2000 ms)
	 * exits. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only
	 * show the toast again.
	 */
	@Override
	public void onBackPressed()
	{
		if ((System.currentTimeMillis() - exitTime) > waitTime)
		{
			Toast.makeText(MainActivity.this, "再按一次返回键退出星途出行", Toast.LENGTH_LONG)
					.show();
			exitTime = System.currentTimeMillis();
		} else
		{
			RuLaiApplication.Instance().exit(this);
		}
	}

	private UserBeanInfo user;

	/**
	 * Each case maps a view id to its action; the tip and time icons share their handlers with
	 * their text views.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_start_address:
				go2PoiStartActivity();
				break;

			case R.id.tv_submit:

				// The submit button stays disabled until sendOrderResult re-enables it, so one tap
				// sends at most one order until the reply arrives.
				mainHttp.sendOrder(orderBean);
				showLoadingDialog("发送订单...");
				tv_submit_btn.setEnabled(false);
				break;

			case R.id.ll_personal_layout:
				showMenu();
				break;

			case R.id.tv_start_txt:
				onStartAddressAction();
				break;

			case R.id.tv_end_txt:
				onEndAddressAction();
				break;

			case R.id.tip_money:
			case R.id.tv_due_txt:
				addgratuity();
				break;

			case R.id.start_time:
			case R.id.tv_date_time:
				showStartTimeDialog();
				break;

			case R.id.rl_map_result_bg:
				showChoiceAddrLayout();
				break;
			case R.id.iv_center_location_icon:
				center2MyCurrentLocation();
				break;
		}
	}

	/**
	 * The pickup text opens the start-address picker only for a logged-in user.
	 */
	private void go2PoiStartActivity()
	{
		if (SpUtils.isLogin(this))
		{
			onStartAddressAction();
		} else
		{
			Intent in = new Intent(MainActivity.this,
					LoginActivity.class);
			startActivity(in);
		}
	}

	/**
	 * Tapping the center bubble opens the destination picker, or the pickup picker when DriverType
	 * is 8, after a login check.
	 */
	private void showChoiceAddrLayout()
	{
		if (SpUtils.isLogin(this))
		{
			if (DriverType == 8)
			{
				onStartAddressAction();
			} else
			{
				onEndAddressAction();
			}
		} else
		{
			Intent in = new Intent(MainActivity.this,
					LoginActivity.class);
			startActivity(in);
		}
	}
	
	/**
	 * The menu shows account data, so it opens only when logged in; otherwise the login screen
	 * opens.
	 */
	public void showMenu()
	{
		if (SpUtils.isLogin(this))  {
			menu.showMenu();
		} else {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Recenters on the device, hides the recenter icon, makes the device position the order's
	 * pickup and replans the route; with no fix nothing happens.
	 */
	private void center2MyCurrentLocation()
	{
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null)
		{
			centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
			iv_center_location_icon.setVisibility(View.INVISIBLE);
			orderBean.setStartLatitude(loc.getLatitude());
			orderBean.setStartLongitude(loc.getLongitude());
			routePlan();
		}
	}

	/**
	 * The hint is set only for types 1 and 8; for other types the last hint is reused, and it
	 * stays an empty string if none has been set yet.
	 */
	private void onEndAddressAction()
	{
		Intent mIntent = new Intent(MainActivity.this,
				SearchPoiInfoActivity.class);
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
		
		if (DriverType == 1)
		{
			inPutHint = "请输入目的地";
		} else if (DriverType == 8)
		{
			inPutHint = "请输入取货地址";
		}
		mIntent.putExtra("INPUT_PARAM_hint", inPutHint);
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getEndAddr);
	}

	private String inPutHint = "";

	/**
	 * The current map-center point is passed in so the picker can start near it.
	 */
	private void onStartAddressAction()
	{
		Intent mIntent = new Intent(MainActivity.this,
				SearchStartPlaceActivity.class);
		
		mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请输入上车地点");
		mIntent.putExtra("INPUT_PARAM_locaton", startLocation);
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getStartAddr);
	}

	/**
	 * resultCode is not checked; a null data Intent is the only case skipped. Both picker replies
	 * carry a LocationInfo under OUTPUT_PARAM_addrInfo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case START_ACTIVITY_CODE_getStartAddr:

				if (data != null)
				{
					startLocation = (LocationInfo) data
							.getSerializableExtra("OUTPUT_PARAM_addrInfo");
					if (DriverType == 8)
					{
						// The picked point wins over later map moves: the flag stops recentering
						// and makes onMapStatusChangeFinished refresh only driver counts until the
						// user drags again.
						isAddrGetFromAnotherActivity = true;
						
						ll_back_layout.setVisibility(View.VISIBLE);

						ll_personal_layout.setVisibility(View.GONE);
						iv_main_header_btn.setVisibility(View.GONE);

						rl_address_layout.setVisibility(View.GONE);
						rl_calldriver_layout.setVisibility(View.GONE);

						rl_addr_info_layout.setVisibility(View.VISIBLE);

						tv_submit_btn.setVisibility(View.VISIBLE);
						tv_start_addr.setText(startLocation.getAddress());
						orderBean.setStartAddress(startLocation
								.getAddressDetail());
						orderBean.setStartBuilding(startLocation.getAddress());
						orderBean.setStartLatitude(startLocation.getLat());
						orderBean.setStartLongitude(startLocation.getLon());
					} else
					{
						isAddrGetFromAnotherActivity = true;
						orderBean.setStartAddress(startLocation
								.getAddressDetail());
						tv_start_address.setText(startLocation.getAddress());
						tv_start_addr.setText(startLocation.getAddress());

						// Centering the map here triggers onMapStatusChangeFinished, which with
						// the flag set only refreshes the driver counts, so the picked address is
						// not replaced by a geocoded one.
						centerMyLocation(startLocation.getLatLng());
						orderBean.setStartLatitude(startLocation.getLat());
						orderBean.setStartLongitude(startLocation.getLon());
						orderBean.setStartBuilding(startLocation.getAddress());
					}
					// Saves the pickup, replans the route and refreshes driver counts at once
					// instead of waiting for the three-second poll.
					SpUtils.putFloatValue(this, "startLat", (float)orderBean.getStartLatitude());
					SpUtils.putFloatValue(this, "startLon", (float)orderBean.getStartLongitude());
					routePlan();
					mainHttp.getDriverCounts(startLocation.getLat(),
							startLocation.getLon(), DriverType, orderBean.getCityCode());
				}
				break;
			case START_ACTIVITY_CODE_getEndAddr:

				if (data != null)
				{
					// Kept in a field because sendOrderResult passes it to WaitingDriverActivity;
					// it stays null until a destination has been picked.
					endAddr = (LocationInfo) data
							.getSerializableExtra("OUTPUT_PARAM_addrInfo");
					changeViewForChoiceEndAddr(endAddr);
					routePlan();
				}
				break;
		}
	}

	private LocationInfo endAddr;
	/**
	 * Switches the screen to the confirmation layout, hiding the home panels and showing the
	 * address details and submit button, then stores the picked point as the order's destination.
	 * The carpool hint is shown only for service type 1.
	 */
	private void changeViewForChoiceEndAddr(LocationInfo info)
	{
		if (info != null)
		{
			if (DriverType == 1)
			{
				tv_pinche_txt.setVisibility(View.VISIBLE);
			} else
			{
				tv_pinche_txt.setVisibility(View.GONE);
			}

			ll_back_layout.setVisibility(View.VISIBLE);

			ll_personal_layout.setVisibility(View.GONE);
			iv_main_header_btn.setVisibility(View.GONE);

			rl_address_layout.setVisibility(View.GONE);
			rl_calldriver_layout.setVisibility(View.GONE);

			rl_addr_info_layout.setVisibility(View.VISIBLE);

			tv_submit_btn.setVisibility(View.VISIBLE);

			// The start label is restored from the order's start building.
			tv_start_addr.setText(orderBean.getStartBuilding());

			Log.e("addressInfo",
					"addressInfo=" + info.getAddress() + ","
							+ info.getAddressDetail());

			orderBean.setEndAddress(info.getAddressDetail());
			tv_end_addr.setText(info.getAddress());
			orderBean.setEndBuilding(info.getAddress());
			orderBean.setEndLatitude(info.getLat());
			orderBean.setEndLongitude(info.getLon());
			SpUtils.putFloatValue(this, "endLat", (float)info.getLat());
			SpUtils.putFloatValue(this, "endLon", (float)info.getLon());
		}
	}

	public void routePlan()
	{
		// One search object is created and reused for every plan. Results arrive later through
		// onGetDrivingRouteResult().
		if (mSearch == null)
		{
			mSearch = RoutePlanSearch.newInstance();
		}
		// Both nodes come from the order's coordinates, so the route always matches what will be
		// submitted; an unset end stays at its default coordinates.
		PlanNode stNode = PlanNode.withLocation(new LatLng(orderBean
				.getStartLatitude(), orderBean.getStartLongitude()));
		PlanNode enNode = PlanNode.withLocation(new LatLng(orderBean
				.getEndLatitude(), orderBean.getEndLongitude()));
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getRouteLines() != null
				&& result.getRouteLines().size() > 0)
		{
			DrivingRouteLine t = result.getRouteLines().get(0);
			// Integer division truncates, for example 754 s gives 12 minutes; time and distance go
			// into the order before pricing, because showEvaluatePrice reads them from there.
			routeMinute = t.getDuration() / 60 ;
			estimationMile = t.getDistance();
			orderBean.setEstimatedTime(routeMinute);
			orderBean.setDistance(estimationMile);
			// DriverType 2 (taxi) is priced as type 2 and type 4 as 4. Every other type, including
			// the default, is priced as type 1.
			if (orderBean.getDriverType() == 1)
			{
				showEvaluatePrice(1);
			} else if (orderBean.getDriverType() == 2)
			{
				showEvaluatePrice(2);
			}else if (orderBean.getDriverType() == 4)
			{
				showEvaluatePrice(4);
			} else
			{
				showEvaluatePrice(1);
			}
		}
	}
	
	private double estimationMile;

	/**
	 * The reply arrives in getEvlPrice via update(); distance, time, city code, car type and
	 * passenger count all come from the current order, so they must be set before calling.
	 */
	private void showEvaluatePrice(int driver_type)
	{
        mainHttp.getEvaluatePrice(orderBean.getDistance(),
				driver_type, orderBean.getEstimatedTime(), orderBean.getCityCode(),
				orderBean.getCarType(),orderBean.getNumberOfPersons());
	}
	
	private int routeMinute;

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result)
	{

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{

	}

	/**
	 * Every notification from either HTTP helper is cast to a Bundle; its http_type picks the
	 * handler and the payload sits under "response". Unknown or empty types are ignored.
	 */
	@Override
	public void update(Observable o, Object data)
	{
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("send_order"))
			{
				sendOrderResult(bundle);
			}

			else if (mType.equals("order_list"))
			{
				getOrderForTravel(bundle);
			}
			else if (mType.equals("evaluate_price"))
			{
				getEvlPrice(bundle);
			}
			else if (mType.equals("driver_counts"))
			{
				getDriversCountsResult(bundle);
			}
			else if (mType.equals("get_persenal_info"))
			{
				getPersonalInfo(bundle);
			}
			else if (mType.equals("update_version_code"))
			{
				updateVersion(bundle);
			}
			else if (mType.equals("get_city_code"))
			{
				getCityCode(bundle);
			}
		}
		
	}

	/**
	 * A successful reply stores the city's ID as the order's city code, which later price and
	 * driver-count requests send.
	 */
	private void getCityCode(Bundle bundle)
	{
		CityCodeBean codeBean=(CityCodeBean) bundle.getSerializable("response");
		if (codeBean!=null)
		{
			if (codeBean.getCode()==0)
			{
				int cityCode=codeBean.getValue().getID();
				LogUtils.e("---------"+cityCode);
				orderBean.setCityCode(cityCode);
			}else {
				GloabUtils.showGlobalToast(codeBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}
	
	/**
	 * Type 1 hands the download URL, description, name and code to UpdateManager; type 0 reports
	 * that no update exists; other types do nothing.
	 */
	private void updateVersion(Bundle bundle)
	{
		UpdateVersionBean versionBean=(UpdateVersionBean) bundle.getSerializable("response");
		if (versionBean!=null)
		{
			if (versionBean.getCode()==0)
			{
				int type=versionBean.getValue().getVersionsType();
				if (type==1) {
					url=versionBean.getValue().getUrl();
					msg=versionBean.getValue().getDescription();
					versionName=versionBean.getValue().getVersionsName();
					versionCode=versionBean.getValue().getVersionsCode();
					 
                    UpdateManager manager=new UpdateManager(this,url,msg,versionCode);
                    manager.updateForServiceDate(versionCode,versionName);
				}else if (type==0) {
					GloabUtils.showGlobalToast("没有可更新的版本");
				}
			}else {
				GloabUtils.showGlobalToast(versionBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("更新失败");
		}
	}

	/**
	 * Fills the menu header with a fallback nickname and phone text when those fields are empty.
	 * With an avatar URL, both images load through Volley, with the head drawable as placeholder
	 * and error image; without one, only the menu avatar is reset.
	 */
	private void getPersonalInfo(Bundle bundle)
	{
		PersonalInfoBean personInfo=(PersonalInfoBean) bundle.getSerializable("response");
        if (personInfo!=null&&personInfo.getCode()==0)
		{
          PersonalInfoBean.PersonalInfo info=personInfo.getValue();
          if (info!=null) {
        	  if (!TextUtils.isEmpty(info.getNickName())) {
				nickName.setText(info.getNickName());
			}else {
				nickName.setText("星途大师");
			}
        	   if (!TextUtils.isEmpty(info.getTel())) {
   				phoneNum.setText(info.getTel());
   			}else {
   				phoneNum.setText("未设置");
   			}
        	   if (!TextUtils.isEmpty(info.getAvatar()))
			{
				VolleyUtil
						.getInstance()
						.getImageLoader()
						.get(info.getAvatar(),
								ImageLoader.getImageListener(avatar,
										R.drawable.head, R.drawable.head));
				
				VolleyUtil
				.getInstance()
				.getImageLoader()
				.get(info.getAvatar(),
						ImageLoader.getImageListener(iv_main_header_btn,
								R.drawable.head, R.drawable.head));
				
			}
			else
			{
				avatar.setImageResource(R.drawable.head);
			}
          }
		}
	}

	/**
	 * Drivers from the latest poll, used for both the map markers and the arrival estimate.
	 */
	private ArrayList<Drivers> driverList = new ArrayList<Drivers>();

	/**
	 * Takes the nearest driver's rounded distance from the pickup and shows whole minutes plus
	 * one. For example 1234 m gives 246 s, then 246 / 60 = 4, and 4 + 1 shows "5" above the minute
	 * label. An empty list shows a no-driver text.
	 */
	private void getDriversToMeDistance()
	{
		if (driverList.size() > 0)
		{
			int minValue = Integer.MAX_VALUE;
			for (int i = 0; i < driverList.size(); i++)
			{
				Drivers driver = driverList.get(i);
				int distance = Math.round((float)DistanceUtil.getDistance(new LatLng(startLocation.getLat(), startLocation.getLon()), new LatLng(driver.getLatidude(), driver.getLongitude())));
				minValue = Math.min(distance, minValue);
			}
			// seconds to reach, assuming about 5 m/s
			int t = minValue / 5;
			tv_map_time_txt.setText(t / 60 + 1+"\n分钟");
			Log.i("t:-------------->","t=" + t / 60 );
		} else
		{
			tv_map_time_txt.setText("无");
		}
		
		
	}

	private DriverCounts driverCounts;

	/**
	 * Only a code-0 reply replaces driverList; failed replies leave the previous markers and
	 * estimate on screen.
	 */
	private void getDriversCountsResult(Bundle bundle)
	{
		driverCounts = (DriverCounts) bundle.getSerializable("response");
		if (driverCounts != null && driverCounts.getCode()==0)
		{

			driverList = driverCounts.getValue();
			addNearDriver(driverList);

			getDriversToMeDistance();
		}
	}
	
	/**
	 * Every poll clears the old markers and draws a fresh set, so drivers who left the area
	 * disappear after the next reply.
	 */
	private void addNearDriver(ArrayList<Drivers> list)
	{
		if (list != null)
		{
			initDriverMarker();
			for (Drivers driver : list)
			{
				driverMarker.addMarker(driver.getLatidude(),
						driver.getLongitude(), driver.getDirection());
			}
		}
	}

	/**
	 * The marker helper is rebuilt with the current DriverType each time, so a service switch
	 * changes the marker style on the next poll.
	 */
	private void initDriverMarker()
	{
		if (driverMarker != null)
		{
			driverMarker.clearAllMarker();
		}
		driverMarker = new NearDriverMarker(mBaiduMap, DriverType);
	}

	/**
	 * Hides any loading dialog, then shows the price matching the passenger count: 0 uses the
	 * plain price and 1 the real price, while other counts leave the text unchanged. "#.##" keeps
	 * at most two decimals, for example 23.456 becomes 23.46, and the parsed value becomes the
	 * order's estimate.
	 */
	private void getEvlPrice(Bundle bundle)
	{
		hideLoadingDialog();

		EvaluatePriceBean price = (EvaluatePriceBean) bundle
				.getSerializable("response");

		if (price != null)
		{
			if (price.getCode() == 0)
			{
                 if (orderBean.getNumberOfPersons() == 0) {
                	 double price2 = price.getValue().getPrice().getPrice();

					 String priceStr = new DecimalFormat("#.##").format(price2);
                	 orderBean.setEstimatedPrice(Double.parseDouble(priceStr));
                	 tv_due_txt.setText("约" + priceStr + "元");
				}else if(orderBean.getNumberOfPersons() == 1){
					double price2 = price.getValue().getPrice().getRealPrice();

					 String priceStr = new DecimalFormat("#.##").format(price2);
                	 orderBean.setEstimatedPrice(Double.parseDouble(priceStr));
                	 tv_due_txt.setText("约" + priceStr + "元");
				}

			} else
			{
				GloabUtils.showGlobalToast(price.getMsg());
			}

		}
	}

	/**
	 * Scans page 1 of the user's orders and raises one dialog for each order in a resumable state,
	 * so several unfinished orders give several dialogs. Each order's first item must exist.
	 */
	private void getOrderForTravel(Bundle bundle)
	{

		PassengerOrderListBean orderListBean = (PassengerOrderListBean) bundle
				.getSerializable("response");

		if (orderListBean != null && orderListBean.getCode() == 0)
		{
			List<OrderServiceBeanBase.OrderServiceBean> orderList = orderListBean
					.getValue();

			if (orderList.size() > 0)
			{
				for (int i = 0; i < orderList.size(); i++)
				{
					OrderServiceBeanBase.OrderServiceBean order = orderList
							.get(i);
					OrderItemsBean orderItemsBean = (OrderItemsBean) order
							.getOrderItems().get(0);

					int status = order.getOrderStatus();
					int orderItemStatus = orderItemsBean.getStatus();

					 // Orders with passenger count 0 use the order status: 30 or 60 resume the
					 // trip, and 10 or 20 reopen the waiting screen. Other orders use the first
					 // item's status: 40 or 60 resume, 50 goes to payment, and 80 asks for a
					 // review only when none exists yet.
					 if (order.getNumberOfPersons()== 0)
					 {
						 if (status == 30 || status == 60) {
	    						showTravleDialog(order.getID());
	    					}else {
	    						if (status == 20 || status == 10)
								{
	    							showDepatchOrder(order.getID());
								}
							}
					 }else {
						 if (orderItemStatus == 40||orderItemStatus == 60) {

							 showTravleDialog(order.getID());
						 }else if (orderItemStatus == 50) {
								showtopayDialog(order.getID());
						 }else if (orderItemStatus == 80) {

							 if (!orderItemsBean.isReviewed()) {
								 showDialogEvaluate(order.getID());
							}

						}
						
					}

				}

			}
		}
	}

	/**
	 * Each prompt opens its screen only when the dialog returns type 1; other types just close it.
	 * The order id is captured as final for the callback.
	 */
	private void showDialogEvaluate(final int id) {


		GloabUtils.showDialog(MainActivity.this, "您还有未评价的订单，请先进行评价", null, false, "我知道了", "暂不进入", new RLConfirmDialog.OnOkOrCancelClickListener(){
				@Override
				public void onOkClick(int type) {
					if (type == 1)
					{
						Intent in = new Intent(MainActivity.this, AfterPayForEvaluatingActivity.class);
						in.putExtra("INPUT_PARAM_orderId", id);
						startActivity(in);
					}
				}
			});
	}

	private void showTravleDialog(final int id) {
		GloabUtils.showDialog(MainActivity.this, "您还有未完成的订单，请继续行程",
				null, false, "我知道了", "暂不进入",
				new RLConfirmDialog.OnOkOrCancelClickListener()
				{

					@Override
					public void onOkClick(int type) {
						if (type == 1)
						{
							Intent in = new Intent(MainActivity.this, OrderServiceActivity.class);
							in.putExtra("INPUT_PARAM_orderId", id);
							startActivity(in);
						}
					}
				});
	}

	private void showDepatchOrder(final int id) {
		GloabUtils.showDialog(MainActivity.this,"您还有未完成的订单，请点击确认按钮", null, false, "我知道了", "暂不进入", new RLConfirmDialog.OnOkOrCancelClickListener()
		{
			@Override
			public void onOkClick(int type) {
				if (type == 1)
				{
					Intent in = new Intent(MainActivity.this, WaitingDriverActivity.class);
					in.putExtra("INPUT_PARAM_orderId", id);
					startActivity(in);
				}
			}
		});
	}

	private void showtopayDialog(final int id)
	{
		GloabUtils.showDialog(MainActivity.this, "您还有未支付的订单，请前往支付",
				null, false, "马上进入", "暂不支付",
				new RLConfirmDialog.OnOkOrCancelClickListener()
				{
					@Override
					public void onOkClick(int type)
					{
						if (type == 1)
						{
							Intent in = new Intent(MainActivity.this, OrderPayActivity.class);
							in.putExtra("orderID", id);
							startActivity(in);
						}
					}
				});

	}

	/**
	 * Always re-enables submit and hides the loader first, so a failed send can be retried. On
	 * success it opens the waiting screen with the order and reservation ids and both addresses.
	 */
	private void sendOrderResult(Bundle bundle)
	{
		hideLoadingDialog();
		tv_submit_btn.setEnabled(true);

		SendResultBean resultbean = (SendResultBean) bundle
				.getSerializable("response");

		if (resultbean != null)
		{
			if (resultbean.getCode() == 0)
			{
				GloabUtils.showGlobalToast("发送成功");

				int orderId = resultbean.getValue().getOrderID();
				int reservationId = resultbean.getValue()
						.getReservationOrderID();

				Intent in = new Intent(MainActivity.this,
						WaitingDriverActivity.class);
				in.putExtra("INPUT_PARAM_orderId", orderId);
				in.putExtra("INPUT_PARAM_reservationId", reservationId);
				in.putExtra("INPUT_PARAM_startAddr", startLocation);
				in.putExtra("INPUT_PARAM_endAddr", endAddr);
				startActivity(in);
			} else
			{
				if (resultbean.getMsg() != null)
				{
					GloabUtils.showGlobalToast(resultbean.getMsg());
				}
			}

		} else
		{
			GloabUtils.showGlobalToast("读取网络数据失败");
		}

	}

	/**
	 * Builds a cancelable action sheet with one item per entry in money.
	 */
	private void addgratuity()
	{
		ActionSheetDialog asd = new ActionSheetDialog(this);
		asd.builder().setCancelable(true).setCanceledOnTouchOutside(true);
		for (int i = 0; i < money.length; i++)
		{
			addSheetItemage(i, asd);
		}
		asd.show();
	}

	/**
	 * index is final so each item's callback reads its own amount. A positive tip shows the
	 * highlighted icon and color, and zero restores the defaults; either way the tip is stored on
	 * the order.
	 */
	private void addSheetItemage(final int index, ActionSheetDialog asd)
	{
		asd.addSheetItem(money[index] + " 元",
				ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener()
				{
					@Override
					public void onClick(int which)
					{
						money_tip = money[index];
						showmoney();

						if (money_tip > 0)
						{
							changeIconView(R.drawable.main_due_price_icon_book,
									tip_money);
							tv_due_txt.setTextColor(Color.parseColor("#57f5fb"));
						} else if (money_tip == 0)
						{
							changeIconView(R.drawable.main_due_price_icon,
									tip_money);
							tv_due_txt.setTextColor(Color.parseColor("#000000"));
						}

						orderBean.setTipPrice(money_tip);
					}
				});
	}

	/**
	 * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
	 * width and height first.
	 */
	private void changeIconView(int resId, TextView tv)
	{
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Shows the estimate plus the tip, for example 23.46 + 5 shows 28.46; with no positive
	 * estimate yet, the label is not changed.
	 */
	private void showmoney()
	{
		if (orderBean.getEstimatedPrice() > 0)
		{
			tv_due_txt.setText("约"
					+ new DecimalFormat("#.##").format(orderBean
							.getEstimatedPrice() + money_tip) + "元");
		}
	}

	/**
	 * The picker is built once and reused. Confirm (type 1) makes the order a reservation with a
	 * start time, and cancel (type 0) returns it to an immediate departure.
	 */
	private void showStartTimeDialog()
	{
		if (departureTimeDialog == null)
		{
			departureTimeDialog = new DateTimePickerDialog(this);
			departureTimeDialog
					.setOnSelectListener(new DateTimePickerDialog.OnOkOrCancelSelectListener()
					{
						@Override
						public void onSelect(Calendar time,
								int OkOrCancelSelectType)
						{
							if (OkOrCancelSelectType == 1)
							{
								orderType = 1;
								orderBean.setOrderType(orderType);

								String str = TimeUtils.format(
										time.getTimeInMillis(),
										"yyyyMMddHHmm");
								Log.e("str", "str=" + str);
								String timeStr = TimeUtils.format(
										time.getTimeInMillis(), "HH:mm");

								int m = time.get(Calendar.MONTH) + 1;
								int d = time.get(Calendar.DAY_OF_MONTH);

								int h = time.get(Calendar.HOUR_OF_DAY);
								int mm = time.get(Calendar.MINUTE);

								int nm = Calendar.getInstance().get(
										Calendar.MONTH) + 1;
								int nd = Calendar.getInstance().get(
										Calendar.DAY_OF_MONTH);

								// Zero-pads each field into "yyyy-MM-dd HH:mm", for example month
								// 3, day 7, 9:05 becomes "-03-07 09:05" after the year.
								strOrderDate = time.get(Calendar.YEAR) + "-"
										+ (m < 10 ? "0" + m : m) + "-"
										+ (d < 10 ? "0" + d : d) + " "
										+ (h < 10 ? "0" + h : h) + ":"
										+ (mm < 10 ? "0" + mm : mm);
								Log.e("strOrderDate", "strOrderDate="
										+ strOrderDate);
								orderBean.setPerStartTime(strOrderDate);

								// The label becomes today, tomorrow or the day after by comparing
								// the chosen month and day with today's; the next-month branch
								// also uses this month's actual length. When no comparison
								// matches, the label keeps its previous text.
								if (nm == m)
								{
									if (d == nd)
									{
										tv_date_time.setText("今天 " + timeStr);
									}
									if (d > nd)
									{
										if ((d - 1) == nd)
										{
											tv_date_time.setText("明天 "
													+ timeStr);
										} else if ((d - 2) == nd)
										{
											tv_date_time.setText("后天 "
													+ timeStr);
										}
									}
								} else if (nm < m)
								{
									int max = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

									if (nd == 28 && d == 29 - max)
									{
										tv_date_time.setText("明天 " + timeStr);
									} else if (nd == 28 && d == 30 - max)
									{
										tv_date_time.setText("后天 " + timeStr);
									}

									if (nd == 29 && d == 30 - max)
									{
										tv_date_time.setText("明天 " + timeStr);
									} else if (nd == 29 && d == 31 - max)
									{
										tv_date_time.setText("后天 " + timeStr);
									}

									if (nd == 30 && d == 31 - max)
									{
										tv_date_time.setText("明天 " + timeStr);
									} else if (nd == 30 && d == 32 - max)
									{
										tv_date_time.setText("后天 " + timeStr);
									}

									if (nd == 31 && d == 1)
									{
										tv_date_time.setText("明天 " + timeStr);
									} else if (nd == 31 && d == 2)
									{
										tv_date_time.setText("后天 " + timeStr);
									}
								} else if (nm > m)
								{
									if (nd == 30 && d == 1)
									{
										tv_date_time.setText("后天 " + timeStr);
									} else if (nd == 31 && d == 1)
									{
										tv_date_time.setText("明天 " + timeStr);
									} else if (nd == 31 && d == 2)
									{
										tv_date_time.setText("后天 " + timeStr);
									}
								}

								tv_date_time.setTextColor(Color.parseColor("#57f5fb"));

								if (!TextUtils.isEmpty(timeStr))
								{
									changeIconView(
											R.drawable.main_clock_icon_book,
											start_time);
								} else
								{
									changeIconView(R.drawable.main_clock_icon,
											start_time);
								}

							} else if (OkOrCancelSelectType == 0)
							{
								orderType = 0;
								orderBean.setOrderType(orderType);
								tv_date_time.setText("现在出发");
								tv_date_time.setTextColor(Color.parseColor("#000000"));

								changeIconView(R.drawable.main_clock_icon,
										start_time);
							}
						}
					});
		}
		
		departureTimeDialog.show();
	}

	/**
	 * The loading dialog comes from the base activity. hideLoadingDialog cancels it only while it
	 * is showing, so the price handler can call it whether or not an order send opened it.
	 */
	private void showLoadingDialog(String txt)
	{
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	private void hideLoadingDialog()
	{
		if (dialogLoading.isShowing())
		{
			dialogLoading.cancel();
		}
	}
	
	
	/**
	 * Reads the stored alias and hands it to mHandler, which registers it with JPush on the main
	 * thread.
	 */
	public void setJPushAlias(){
		String alias=SpUtils.getUserAlias(this);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		System.out.println("jpush alias : "+alias);
	}
	
	/**
	 * Alias and tag messages set only their own half; the other argument is passed as null.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * On code 0 it logs success; on code 6002 it re-posts the same alias after 60 s, but only
	 * while a network is connected; any other code is logged. A toast shows the log text in every
	 * case.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{

		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			String logs;
			switch (code)
			{
			case 0:
				logs = "Set tag and alias success";
				LogUtils.e(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtils.e(logs);
				if (ExampleUtil.isConnected(getApplicationContext()))
				{
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else
				{
					LogUtils.e("No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				LogUtils.e(logs);
			}

			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};

	/**
	 * Mirrors the alias callback, except that a 6002 retry re-posts the tag set as a MSG_SET_TAGS
	 * message.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback()
	{

		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			String logs;
			switch (code)
			{
			case 0:
				logs = "Set tag and alias success";
				LogUtils.e(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtils.e(logs);
				if (ExampleUtil.isConnected(getApplicationContext()))
				{
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else
				{
					LogUtils.e("No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				LogUtils.e(logs);
			}

			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};
	
	
}
