/*
 * Runs the passenger home screen: a map whose centre sets the pickup point, a car-type switch, a
 * side menu, and entry points to address search, booking and order submission. Once the map
 * reports loaded, several java.util.Timer tasks keep the location layer current, recentre the map
 * while the user is idle, and request nearby drivers every 3 seconds through the LoaderManager.
 * Dragging the map sets isOprateMap and starts a 2-minute timer that clears it. A pickup chosen on
 * the search page sets isAddrGetFromAnotherActivity, so the next map move skips reverse geocoding.
 * Otherwise each finished map move reverse-geocodes the centre into startLocation, refreshes the
 * hint text and reloads drivers. Push alias setup, push token upload, a logout broadcast receiver,
 * an unfinished-order check and an app version check run at startup.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.tools.NearDriverMarker;
import com.tordemex.entity.NearsDriver;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.models.bean.LoginBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.passager.order.SearchStartPlaceActivity;
import com.tordemex.passager.personal.PersonalActivity;
import com.tordemex.passager.personal.SettingActivity;
import com.tordemex.passager.tools.UpdateManager;
import com.tordemex.service.ServiceCity;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.tools.AdvertisementTip;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Constant;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.RLComfirmWithNoCancelDialog;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.TextUtils;

public class OrderMainActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Broadcast action that makes MessageReceiver reload the avatar image from the current user's
	 * portrait URL.
	 */
	public static final String MAIN_ACTIVITY_MSG = "com.tordemex.passager.MAIN_ACTIVITY_MSG";
	public static final String UPDATE_AVATAR = "UPDATE_AVATAR";

	private LocationManager mLocation;

	private TextView level;

	private RelativeLayout setting;

	private RelativeLayout my_travel;

	private RelativeLayout my_wallet;

	private RelativeLayout msg_center;

	private RelativeLayout personal;

	private ImageButton mTitleBarMenuBtn;

	/**
	 * Loader ids handed to startLoader. onCreateLoader builds requests for ids 1 to 3, and
	 * getAppVersion uses its own id 10, so the ids never collide inside this activity's
	 * LoaderManager.
	 */
	public final static int LOADER_nearDriver = 1;
	public final static int LOADER_loadOrder = 2;
	public final static int LOADER_cancelOrder = 3;
	public final static int LOADER_ORDER_COUNT = 4;
	public final static int LOADER_DRIVERS_COUNT = 5;
	public final static int LOADER_CANCEL_ORDER = 6;

	protected ProgressDialog myDialog;

	private RelativeLayout recommend;

	private RelativeLayout driver_employ;

	private TextView phone;

	View.OnClickListener clickListener;

	private NearDriverMarker driverMarker;

	/**
	 * Set to each order the order-list loop examines, so after the loop it holds the order that
	 * triggered a dialog or cancellation. The cancel request reads its OrderID from here.
	 */
	private OrderBean exceptionOrder;

	private String currentCity;

	/**
	 * Estimates shown in the hint bar. Both are re-randomised after each reverse geocode that
	 * yields an address: minutes 1 to 5, drivers 10 to 14.
	 */
	private int waitForDriverMinute = 0;
	private int nearDriverCount = 0;
	private RadioButton rb_channel_taxi, rb_channel_car, rb_channel_ddriver;

	private TextView startaddress, endaddress;
	private TextView mCostTimeTv, mRealtimeBtn, mInputEndAddrTv;

	/**
	 * True while the pickup came from the search page. Finished map moves then only reload drivers
	 * and keep the chosen address. Dragging, the locate button, submitting an order and the
	 * 2-minute timer clear it.
	 */
	private boolean isAddrGetFromAnotherActivity = false;
	private LinearLayout ll_car_type_layout;
	private RadioGroup rg_select_carType, rg_select_carType_three_result;
	private RadioButton rb_comfort_result, rb_business_result,
			rb_luxlury_result;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView mLocationIcon, mMarkerIcon;
	private GeoCoder geoCoder;
	private RelativeLayout mMapLayout;
	private String num;
	/**
	 * Makes the far-pickup prompt appear only on the first far drag for this activity instance.
	 * Nothing here sets it back to true.
	 */
	private boolean isFirstHintFarDistance = true;

	/**
	 * Time of the last back press that showed the exit toast. Together with waitTime it forms the
	 * double-press window.
	 */
	private long exitTime = 0;

	private long waitTime = 2000;

	/**
	 * Car type sent as valutionID and passed to the booking and submit pages. It starts at 1,
	 * becomes 1 when rb_car is checked and 4 when rb_taxi is checked. The values 5 and 6 switch
	 * updateHintInfo to the driver-count text.
	 */
	private int RLCarType = 1;

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.map_departure_icon);// 起点
	BitmapDescriptor mMarkerA = BitmapDescriptorFactory
			.fromResource(R.drawable.car_bearing);// 司机的车带方向

	/**
	 * Makes showDiaLogTip show the payment prompt at most once per activity instance, because
	 * nothing here sets it back to true.
	 */
	private boolean flag = true;

	private AdvertisementTip aTip;

	SlidingMenu menu;

	/**
	 * Each timer is created by its own start method and cancelled by its stop method.
	 * clearAllTimer, called from onDestroy, cancels all five.
	 */
	Timer timerUpdateMyLocation, timerNoOperateMoveLocation,
			timerAfterOperateMoveLocation, timerInitMapCurrentLocation,
			timerGetDriversLocation;

	UserBean user;

	ServiceCity judgeCity;
	/**
	 * Set on the first setCurrentCityCode call so the city code reaches judgeCity at most once.
	 */
	boolean isSetCityCode = false;

	/**
	 * Pickup point being edited. It is filled from the map centre or replaced by the search
	 * result, and read by the driver request, the geocoder, and the booking and submit pages.
	 */
	LocationInfo startLocation = new LocationInfo();

	/**
	 * Centre of the last finished map move. It stays null until the first one, which keeps
	 * animationToMyLocation from moving the map.
	 */
	LatLng centerLatLng;
	/**
	 * True after a drag. It pauses idle recentring and enables the far-pickup prompt until the
	 * 2-minute timer or the locate button clears it.
	 */
	boolean isOprateMap = false;

	private boolean isShowAdTip = true;

	int debugCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_main);
		// Views must be bound before initListeners attaches to them and before initMap reads
		// mMapView.
		initView();
		initListeners();
		initSlideMenu();

		// The ad runs only while Constant.AD_SHOW is false. Its callback runs the version check,
		// the GPS check and the order load, so those three happen only together with the ad.
		if (!Constant.AD_SHOW) {
			showAdPage();
			Constant.AD_SHOW = true;
		}

		initMap();
		registerMessageReceiver();
		setJPushAlias();
		uploadPushToken();
		judgeIfCurrrentCityOnService();
	}

	/**
	 * 显示广告页
	 */
	private void showAdPage() {
		// getAppVersion, getLocationService and loadOrder are called only from this callback, so
		// they wait until the ad tip invokes it.
		aTip = new AdvertisementTip(this, new AdvertisementTip.Callback() {

			@Override
			public void onCallback() {
				getAppVersion();
				getLocationService();
				loadOrder();
			}
		});
		aTip.show();
	}

	private void loadOrder() {
		// Unfinished orders are fetched only for a logged-in user. The answer is handled in the
		// LOADER_loadOrder branch of onLoadFinished.
		if(GlobalShare.isLogin()){
			startLoader(LOADER_loadOrder);
		}
	}

	private void initDriverMarker() {
		// Created lazily on top of mBaiduMap, so it needs initMap to have run. Later calls reuse
		// the same marker set.
		if (driverMarker == null) {
			driverMarker = new NearDriverMarker(mBaiduMap);
		}
	}

	public final static String KEY_TITLE = "title";
	public final static String KEY_MESSAGE = "message";

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	/**
	 * 开启 不断更新定位的定时器
	 */
	public void startUpdateMyLocationTimer() {
		// Cancelling first keeps at most one location-layer timer alive when this is called again.
		stopUpdateMyLocation();
		timerUpdateMyLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {

			@Override
			public void run() {
				updateMyLocation();
			}
		};
		// First run after 100 ms, then every 2000 ms. updateMyLocation is called directly on the
		// Timer's thread.
		timerUpdateMyLocation.schedule(localTimerTask, 100, 2000);
	}

	/**
	 * 开启 定时获取附近司机的定时器
	 */
	public void startGetDriversTimer() {
		stopGetDriversLocation();
		timerGetDriversLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Loader calls are posted to the UI thread. If a driver request is still in flight
				// when the next 3000 ms tick comes, startLoader finds the loader and the tick does
				// nothing.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startLoader(LOADER_nearDriver);
					}
				});
			}
		};
		timerGetDriversLocation.schedule(localTimerTask, 100, 3000 );
	}
	/**
	 * 关闭更新定位的timer
	 */
	public void stopUpdateMyLocation() {
		if (timerUpdateMyLocation != null) {
			timerUpdateMyLocation.cancel();
			timerUpdateMyLocation = null;
		}
	}

	/**
	 * 关闭获取附近司机的timer
	 */
	public void stopGetDriversLocation() {
		if (timerGetDriversLocation != null) {
			timerGetDriversLocation.cancel();
			timerGetDriversLocation = null;
		}
	}

	/**
	 * 当地图不操作超过3秒后,将当前定位更新到地图中心
	 */
	public void startNoOperateMoveLocationTimer() {
		stopNoOperateMoveLocation();
		timerNoOperateMoveLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Fires every 3 seconds from map load on. Whether the map actually moves
						// is decided inside animationToMyLocation.
						animationToMyLocation();
					}
				});
			}
		};
		timerNoOperateMoveLocation.schedule(localTimerTask, 100, 3000);
	}

	/**
	 * 关闭当前定位timer
	 */
	public void stopNoOperateMoveLocation() {
		if (timerNoOperateMoveLocation != null) {
			timerNoOperateMoveLocation.cancel();
			timerNoOperateMoveLocation = null;
		}
	}

	public void animationToMyLocation() {
		// Idle recentring is skipped while the user has dragged the map or picked a pickup by
		// search. The 2-minute timer clears both flags and lets it resume.
		if (isOprateMap || isAddrGetFromAnotherActivity) {
		} else {
			BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();

			if (loc != null) {
				double myLocationLat = loc.getLatitude();
				double myLocationLon = loc.getLongitude();

				LatLng mapCenterLat = centerLatLng;

				if (mapCenterLat != null) {
					

					// Moves only when the fix is more than 20 m from the last settled centre. For
					// example, a fix 35 m away animates back and one 15 m away leaves the map
					// still, so small fix changes do not keep shifting the map.
					if (DistanceUtil.getDistance(new LatLng(myLocationLat,
							myLocationLon), mapCenterLat) > 20) {
						// newLatLng keeps the current zoom, unlike centerMyLocation, which forces
						// zoom 17.
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(new LatLng(myLocationLat,
										myLocationLon));
						mBaiduMap.animateMapStatus(u);
					} 
				}
			}
		}
	}

	/**
	 * 当地图移动操作之后,两分钟内又没有操作,把地图自动放到当前定位
	 */
	public void startAfterOperateMoveLocation() {
		// Restarting cancels any pending clear. Each drag therefore pushes the clear to two
		// minutes after the latest move event.
		stopAfterOperateMoveLocation();
		timerAfterOperateMoveLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Only the two flags change here and no view is touched. The next 3-second idle
				// tick can then pull the map back to the fix.
				isOprateMap = false;
				isAddrGetFromAnotherActivity = false;
			}
		};
		timerAfterOperateMoveLocation.schedule(localTimerTask, 120000); // 过两分钟的操作为启动
	}

	/**
	 * 关闭当前定位timer
	 */
	public void stopAfterOperateMoveLocation() {
		if (timerAfterOperateMoveLocation != null) {
			timerAfterOperateMoveLocation.cancel();
			timerAfterOperateMoveLocation = null;
		}
	}

	public void clearAllTimer() {
		stopUpdateMyLocation();
		stopAfterOperateMoveLocation();
		stopNoOperateMoveLocation();
		stopInitCurrentLocation();
		stopGetDriversLocation();
	}

	/**
	 * 更新定位图标的方向 精度
	 */
	public void updateMyLocation() {
		// Feeds the latest fix's accuracy radius, heading and position to the map's location
		// layer. With no fix yet, the layer keeps its previous data.
		BDLocation location = RuLaiApplication.Instance().getCurrentLocation();

		if (location != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}

	/**
	 * 地图初始化时 移动到自己的位置上
	 */
	public void startInitCurrentLocation() {
		// Polls once a second, starting after 1 s, until the application has a fix. The first fix
		// stops this timer, centres the map at zoom 17 and passes the city code to the
		// service-city check.
		timerInitMapCurrentLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BDLocation loc = RuLaiApplication.Instance()
								.getCurrentLocation(); // 若已获得位置,则将停止查找位置的timer关闭
						if (loc != null) {
							stopInitCurrentLocation();

							centerMyLocation(new LatLng(loc.getLatitude(), loc
									.getLongitude()));
							setCurrentCityCode(RuLaiApplication.Instance()
									.getCurrentCityCode());
						}
					}
				});
			}
		};
		timerInitMapCurrentLocation.schedule(localTimerTask, 1000, 1000); // 每秒检查一次是否已获取到位置
	}

	/**
	 * 把地图移动到当前位置
	 * 
	 * @param latlng
	 */
	private void centerMyLocation(LatLng latlng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 17);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 关闭初始化定位的timer
	 */
	public void stopInitCurrentLocation() {
		if (timerInitMapCurrentLocation != null) {
			timerInitMapCurrentLocation.cancel();
			timerInitMapCurrentLocation = null;
		}
	}

	/**
	 * All periodic map work starts here, after the map reports loaded, so no timer drives
	 * mBaiduMap before the map exists.
	 */
	public void onMapLoadFinished() {
		startInitCurrentLocation();
		startNoOperateMoveLocationTimer();
		startUpdateMyLocationTimer();

		startGetDriversTimer();

		initDriverMarker();
	}

	public void initSlideMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_NONE disables swipe-to-open, so the menu opens only through showMenu from the
		// title-bar button.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.order_main_menu);
		// The listener must exist before setupView attaches it to the menu rows. Reversing these
		// two calls would leave every row with a null listener.
		initClickListener();
		setupView(menu.getMenu());

	}

	public void initClickListener() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.personal:
					showPage(PersonalActivity.class);
					break;

				case R.id.my_travel:
					showPage(MyTravelActivity.class);
					break;

				case R.id.my_wallet:
					showPage(MyWalletActivity.class);
					break;

				case R.id.msg_center:
					showPage(MsgCenterActivity.class);
					break;

				case R.id.recommend:
					showPage(TuijianActivity.class);
					break;

				case R.id.driver_employ:
					showPage(JoindriverActivity.class);
					break;

				case R.id.setting:
					showPage(SettingActivity.class);
					break;

				default:
					break;
				}
			}
		};
	}

	public void showPage(Class<?> c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	public void showMenu() {
		// Logged-out users are sent to registration instead of seeing the menu.
		if (GlobalShare.isLogin()) {
			menu.showMenu();
		} else {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
	}

	public void setupView(View v) {
		my_travel = (RelativeLayout) v.findViewById(R.id.my_travel);
		my_wallet = (RelativeLayout) v.findViewById(R.id.my_wallet);
		msg_center = (RelativeLayout) v.findViewById(R.id.msg_center);
		recommend = (RelativeLayout) v.findViewById(R.id.recommend);
		driver_employ = (RelativeLayout) v.findViewById(R.id.driver_employ);
		setting = (RelativeLayout) v.findViewById(R.id.setting);
		personal = (RelativeLayout) v.findViewById(R.id.personal);
		level = (TextView) v.findViewById(R.id.level);
		phone = (TextView) v.findViewById(R.id.phone);
		avatar = (CircleImageView) v.findViewById(R.id.avatar);

		my_travel.setOnClickListener(clickListener);
		my_wallet.setOnClickListener(clickListener);
		msg_center.setOnClickListener(clickListener);
		recommend.setOnClickListener(clickListener);
		driver_employ.setOnClickListener(clickListener);
		setting.setOnClickListener(clickListener);
		personal.setOnClickListener(clickListener);

		// Index 1 is a row's first direct TextView child and index 2 its second. Only the wallet
		// row gets a second line.
		setItemHintText(my_travel, 1, "我的行程", true);
		setItemHintText(my_wallet, 1, "我的财富", true);
		setItemHintText(msg_center, 1, "我的动态", true);
		setItemHintText(recommend, 1, "我要推荐", true);
		setItemHintText(driver_employ, 1, "我要加盟", true);
		setItemHintText(setting, 1, "设置", true);

		setItemHintText(my_wallet, 2, "余额,积分,发票", true);

		// personal and driver_employ are not given icons here and keep whatever their layout
		// defines.
		setItemIcon(my_travel, R.drawable.menu_icn_order);
		setItemIcon(my_wallet, R.drawable.menu_icn_wallet);
		setItemIcon(msg_center, R.drawable.menu_icn_message);
		setItemIcon(recommend, R.drawable.menu_icn_invitation);
		setItemIcon(setting, R.drawable.menu_icn_setting);

		// Caches the user that updateView reads. onResume reads it again each time the screen
		// returns.
		user = GlobalShare.getUser();
		setting.setOnClickListener(clickListener);

		updateAvatarView();

	}

	public void updateAvatarView() {
		// Loads only when a portrait URL exists. Volley's listener shows menu_icn_head as the
		// default image and also on error.
		if (!TextUtils.isEmpty(GlobalShare.getUser().getHeadPortrait())) {
			VolleyUtil
					.getInstance()
					.getImageLoader()
					.get(GlobalShare.getUser().getHeadPortrait(),
							ImageLoader
									.getImageListener(avatar,
											R.drawable.menu_icn_head,
											R.drawable.menu_icn_head));
		}
	}

	CircleImageView avatar;

	public void updateView() {

		// Numbers longer than 7 characters keep the first 3 and everything from index 7. For
		// example, 12345678901 becomes 123****8901. Numbers of 7 characters or fewer are shown
		// unmasked.
		if (!TextUtils.isEmpty(user.getPhoneNumber())) {

			String tmp;

			if (user.getPhoneNumber().length() > 7) {
				tmp = user.getPhoneNumber().substring(0, 3) + "****"
						+ user.getPhoneNumber().substring(7);
				phone.setText(tmp);
			} else {
				phone.setText(user.getPhoneNumber());
			}
		} else {
			// Placeholder text when the user has no phone number.
			phone.setText("xxx****xxxx");
		}
	}

	public void setItemHintText(RelativeLayout layout, int index, String text,
			boolean bVisible) {
		// Counts only direct TextView children, 1-based. Children [ImageView, TextView, TextView]
		// with index 2 select the third child. An index past the last TextView changes nothing.
		int count = layout.getChildCount();
		int textViewCount = 0;
		for (int i = 0; i < count; ++i) {
			View v = layout.getChildAt(i);

			if (v instanceof TextView) {
				++textViewCount;

				if (textViewCount == index) {
					TextView hint = (TextView) v;
					hint.setText(text);
					if (bVisible) {
						hint.setVisibility(View.VISIBLE);
					} else {
						hint.setVisibility(View.INVISIBLE);
					}
					// Stops at the match so later TextViews in the row keep their text.
					break;
				}
			}
		}

	}

	public void setItemIcon(RelativeLayout layout, int res) {
		int count = layout.getChildCount();
		// Every direct ImageView child gets the same resource, not just the first one.
		for (int i = 0; i < count; ++i) {
			View v = layout.getChildAt(i);

			if (v instanceof ImageView) {
				ImageView imgView = (ImageView) v;
				imgView.setImageResource(res);
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MAIN_ACTIVITY_MSG);
		filter.addAction("com.rulai.broadcast.push.notice.order");

		// On API 33 and above the receiver is registered as not exported, so broadcasts sent by
		// other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mMessageReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MAIN_ACTIVITY_MSG.equals(intent.getAction())) {
				updateAvatarView();
				intent.getIntExtra(UPDATE_AVATAR, -1);
			}

			else if ("com.rulai.broadcast.push.notice.order"
					.equals(intent.getAction())) {
				// Of the push order notices, only MSG_USER_OFFLOGIN is acted on. Other message
				// types fall through with no effect.
				String message_type = intent.getStringExtra("message_type");

				if (message_type.equals("MSG_USER_OFFLOGIN")) {
					// 这边将用户切换到了注册界面,还有清除服务器来的token
					String extras = intent.getStringExtra("extras");
					Gson gson = new Gson();
					// The push extras JSON is parsed with Gson into a LoginBean carrying the phone
					// number and a message.
					LoginBean jsonBean = gson.fromJson(extras, LoginBean.class);

					if (jsonBean != null) {
						String phoneNumber = jsonBean.getPhone();

						UserBean user = GlobalShare.getUser();

						// Only a logout push whose phone matches the current user ends the
						// session. One for another number is ignored.
						if (phoneNumber.equals(user.getPhoneNumber())) {
							// Clears the stored verify code, then opens registration with the
							// server message as its hint. finish() removes this screen so back
							// does not return to it.
							GlobalShare.setVerifyCode("");

							Intent intentLogin = new Intent(
									OrderMainActivity.this,
									RegisterActivity.class);
							intentLogin.putExtra("ACTIVITY_PARAM_HINT",
									jsonBean.getMessage());
							startActivity(intentLogin);
							finish();
						}
					}
				}
			}
		}
	}

	private void initMap() {
		if (mMapView != null) {
			mBaiduMap = mMapView.getMap();
			// The location layer must be enabled for the setMyLocationData calls in
			// updateMyLocation to draw anything.
			mBaiduMap.setMyLocationEnabled(true);

			mBaiduMap.getUiSettings().setCompassEnabled(true);
			// Tilt and rotation gestures are off, so the map stays flat and drags only pan or zoom
			// it.
			mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapView.showZoomControls(false);

			mBaiduMap
					.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
						@Override
						public void onMapLoaded() {
							// Map load is the trigger for every timer and for the driver marker
							// set.
							onMapLoadFinished();
						}
					});

			mBaiduMap
					.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						@Override
						public void onMapClick(LatLng arg0) {
						}

						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}
					});

			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
				@Override
				public void onTouch(MotionEvent arg0) {

					// 当地图在拖动的过程,出发拖动事件
					if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
						actionMapMove();
					} else if (arg0.getAction() == MotionEvent.ACTION_UP) {
						// 当移动操作结束之后
						mCostTimeTv.setText("请稍等...");
						mMapLayout.setVisibility(View.VISIBLE);
						// Brings back the locate icon hidden by center2MyCurrentLocation.
						mLocationIcon.setVisibility(View.VISIBLE);

					}
				}
			});

			mBaiduMap
					.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
						@Override
						public void onMapStatusChangeStart(MapStatus arg0) {
						}

						@Override
						public void onMapStatusChangeFinish(MapStatus arg0) {
							onMapStatusChangeFinished(arg0);

						}

						@Override
						public void onMapStatusChange(MapStatus arg0) {
						}

					});

		}
	}

	/**
	 * 当地图被拖动时
	 */
	private void actionMapMove() {
		// Marks a user drag, drops any search-picked pickup, hides the pickup panel and restarts
		// the 2-minute clear timer.
		isOprateMap = true;
		isAddrGetFromAnotherActivity = false;

		mMapLayout.setVisibility(View.INVISIBLE);

		startAfterOperateMoveLocation();
	}

	/**
	 * 当地图移动结束后
	 * 
	 * @param arg0
	 */
	private void onMapStatusChangeFinished(MapStatus arg0) {
		//记住上一次的经纬度
		centerLatLng = arg0.target;

		// 当获取到的地址是从别的地方输入时,只刷新附近司机;相反,当由用户操作时,根据地图中心重新解析地址
		if (isAddrGetFromAnotherActivity) {
			// Keeps the searched address in place and only reloads drivers around startLocation.
			startLoader(LOADER_nearDriver);
		} else {

			// 若用户操作地图离自己的位置超过1KM,则提示
			if( isShowLongDistanceTip( arg0.target ))
			{
				// Shown at most once, as decided by isShowLongDistanceTip. A callback type other
				// than 1 sends the map back to the current fix. The geocode below runs whatever
				// the answer.
				util.showDialog(this, "所选位置距离您较远，是否确认在这里上车?", "是", "否",
						new RLConfirmDialog.OnOkOrCancelClickListener() {

							@Override
							public void onOkClick(int type) {
								if (type != 1) {
									center2MyCurrentLocation();
								}
							}
						});
			}
			
			// The pickup follows the settled centre before the dialog is answered.
			startLocation.setLat(arg0.target.latitude);
			startLocation.setLon(arg0.target.longitude);

			geoCodeMapCenterAddr();
		}
	}
	
	/**
	 * 判断能否出现远距离就车提示
	 */
	public boolean isShowLongDistanceTip( LatLng fromLocation )
	{
		// All four conditions must hold: a user drag, no searched pickup, a non-null point, and
		// more than 1000 m from the fix. A 1500 m drag returns true the first time and false on
		// every later call.
		boolean isShow = false;
		
		boolean isFar = false;
		
		if( isOprateMap)
		{
			if(!isAddrGetFromAnotherActivity)
			{
				if( fromLocation != null )
				{
					isFar = isFarFromMyLocation( fromLocation );
					
					if( isFar )
					{
						if( isFirstHintFarDistance)
						{
							isFirstHintFarDistance = false;
							isShow = true;
						}
					}
				}
			}
		}
		
		return isShow;
	}
	
	
	public boolean isFarFromMyLocation(LatLng fromLocation) {
		boolean isFar = false;

		// With no fix yet this returns false, so no far-pickup prompt appears before location is
		// known.
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();

		if (loc != null) {
			double myLocationLat = loc.getLatitude();
			double myLocationLon = loc.getLongitude();

			// Straight-line distance in metres via the map SDK. For example, 1200 m counts as far
			// and 900 m does not.
			if (DistanceUtil.getDistance(
					new LatLng(myLocationLat, myLocationLon), fromLocation) > 1000) {
				isFar = true;
			}
		}

		return isFar;
	}


	private void getLocationService() {
		mLocation = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked. With it off the user is offered the location settings
		// screen.
		if (!mLocation.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showDiaLog();
		}
	}

	private void showDiaLog() {
		util.showDialog(this, "请打开GPS开关，即可获得精确定位服务", getString(R.string.confirm),
				getString(R.string.cancel), new RLConfirmDialog.OnOkOrCancelClickListener() {
					@Override
					public void onOkClick(int type) {
						// Type 1 opens the system location settings. Any exception from starting
						// that screen is caught and ignored.
						if (type == 1) {
							try {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 0);
							} catch (Exception e) {
							}
						}
					}
				});
	}

	private void initView() {
		mTitleBarMenuBtn = (ImageButton) findViewById(R.id.menu);

		mMapView = (MapView) findViewById(R.id.passenger_near_mapview);
		mLocationIcon = (ImageView) findViewById(R.id.passenger_near_located);
		mRealtimeBtn = (TextView) findViewById(R.id.bottom_realtime_bar_btn_tv);
		mMapLayout = (RelativeLayout) findViewById(R.id.map_choice_addr_layout);
		mMarkerIcon = (ImageView) findViewById(R.id.marker_icon);
		rg_select_carType = (RadioGroup) findViewById(R.id.rg_select_cartype);
		rb_channel_taxi = (RadioButton) findViewById(R.id.rb_taxi);
		rb_channel_car = (RadioButton) findViewById(R.id.rb_car);
		rb_channel_ddriver = (RadioButton) findViewById(R.id.rb_ddriver);

		ll_car_type_layout = (LinearLayout) findViewById(R.id.ll_car_type_layout);
		rg_select_carType_three_result = (RadioGroup) findViewById(R.id.rg_select_carType_three_result);
		rb_comfort_result = (RadioButton) findViewById(R.id.rb_comfort_result);
		rb_business_result = (RadioButton) findViewById(R.id.rb_business_result);
		rb_luxlury_result = (RadioButton) findViewById(R.id.rb_luxlury_result);
		mCostTimeTv = (TextView) findViewById(R.id.cost_time_tv);
		// Initial hint text until the first geocode result replaces it.
		mCostTimeTv.setText("请等待...");

		startaddress = (TextView) findViewById(R.id.startaddress);
		endaddress = (TextView) findViewById(R.id.endaddress);
		// Placeholder shown until a destination is chosen.
		endaddress.setHint("你要去哪儿");
	}

	private void initListeners() {
		mTitleBarMenuBtn.setOnClickListener(this);
		mLocationIcon.setOnClickListener(this);
		mRealtimeBtn.setOnClickListener(this);
		mMapLayout.setOnClickListener(this);
		rg_select_carType.setOnCheckedChangeListener(this);
		endaddress.setOnClickListener(this);
		startaddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each view id maps to one action. Ids with no case are ignored.
		switch (v.getId()) {
		case R.id.menu:
			showMenu();
			break;
		case R.id.passenger_near_located:
			actionCenterMyLocation();
			break;

		case R.id.startaddress:
			onStartAddressAction();
			break;
		case R.id.endaddress:
			onEndAddressAction();
			break;
		case R.id.bottom_realtime_bar_btn_tv:
			onAppointment();
			break;
		}
	}

	/**
	 * 当点击按钮把地图移动到定位中心
	 */
	private void actionCenterMyLocation() {
		// Clearing both flags makes the next finished map move reverse-geocode the centre again
		// and lets idle recentring resume.
		isAddrGetFromAnotherActivity = false;
		isOprateMap = false;

		center2MyCurrentLocation();
	}

	private void center2MyCurrentLocation() {
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();

		if (loc != null) {
			centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
			// Hides the locate icon after recentring. The next touch release shows it again.
			mLocationIcon.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * 输入起始地
	 */
	private void onStartAddressAction() {
		// The search page receives the current city, a hint and the current startLocation. Its
		// answer returns under request code 100.
		Intent mIntent = new Intent(this, SearchStartPlaceActivity.class);
		mIntent.putExtra("INPUT_PARAM_city",
				RuLaiApplication.Instance().getCurrentCity());
		mIntent.putExtra("INPUT_PARAM_hint", "请选择您上车的地点");
		mIntent.putExtra("INPUT_PARAM_locaton",
				startLocation);
		startActivityForResult(mIntent, START_ACTIVITY_CODE_getStartAddr);
	}

	/**
	 * 输入终点
	 */
	private void onEndAddressAction() {

		// Choosing a destination needs a login. Otherwise registration opens and no result is
		// awaited.
		if (GlobalShare.isLogin()) {
			Intent mIntent = new Intent(this, SearchNewPlaceActivity.class);
			mIntent.putExtra("INPUT_PARAM_city",
					RuLaiApplication.Instance().getCurrentCity());

			mIntent.putExtra("INPUT_PARAM_hint", "你要去哪儿");
			startActivityForResult(mIntent, START_ACTIVITY_CODE_getEndAddr);
		} else {
			// 开始注册页面
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 跳转到预约界面
	 */
	private void onAppointment() {
		if (GlobalShare.isLogin()) {
			// The booking page gets the car type and pickup. No result comes back from it.
			Intent mIntent = new Intent(this, OrderBookActivity.class);
			mIntent.putExtra("INPUT_PARAM_carType",
					RLCarType);
			mIntent.putExtra("INPUT_PARAM_startAddr",
					startLocation);
			startActivity(mIntent);
		} else {
			// 开始注册页面
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
	}

	private void gotoSubmitOrder(LocationInfo endAddr) {
		// Fresh objects are used so the submit page receives only address, latitude and longitude
		// from each point.
		LocationInfo inputStartLocation = new LocationInfo();
		LocationInfo inputEndLocation = new LocationInfo();

		inputStartLocation.setAddress(startLocation.getAddress());
		inputStartLocation.setLat(startLocation.getLat());
		inputStartLocation.setLon(startLocation.getLon());

		inputEndLocation.setAddress(endAddr.getAddress());
		inputEndLocation.setLat(endAddr.getLat());
		inputEndLocation.setLon(endAddr.getLon());

		Intent mIntent = new Intent(this, OrderSubmit.class);
		mIntent.putExtra("INPUT_PARAM_carType",
				RLCarType);
		mIntent.putExtra("INPUT_PARAM_startAddr",
				inputStartLocation);
		mIntent.putExtra("INPUT_PARAM_endAddr",
				inputEndLocation);
		startActivity(mIntent);

		// Clearing the flag lets map moves after submission reverse-geocode the pickup again.
		isAddrGetFromAnotherActivity = false;
	}

	public final static int START_ACTIVITY_CODE_getStartAddr = 100;
	public final static int START_ACTIVITY_CODE_getEndAddr = 101;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are used whenever data is non-null. resultCode is not checked.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case START_ACTIVITY_CODE_getStartAddr:
			if (data != null) {
				// 获得用户输入的地点, 将地图移动到用户输入的位置
				startLocation = (LocationInfo) data
						.getSerializableExtra("OUTPUT_PARAM_addrInfo");
				// The flag is set before centring, so the map move that follows only reloads
				// drivers and keeps the searched address.
				isAddrGetFromAnotherActivity = true;
				startaddress.setText(startLocation.getAddress());

				centerMyLocation(startLocation.getLatLng());
				// Starts the 2-minute timer after which idle recentring may pull the map back to
				// the fix.
				startAfterOperateMoveLocation();
			}

			break;

		case START_ACTIVITY_CODE_getEndAddr:
			if (data != null) {

				LocationInfo endAddr = (LocationInfo) data
						.getSerializableExtra("OUTPUT_PARAM_addrInfo");
				// A chosen destination goes straight to order submission with the current pickup.
				gotoSubmitOrder(endAddr);
			}
			break;

		default:
			break;
		}
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final String TAG = "JPush_alias";

	/**
	 * Code 0 means success. 6002 is retried after 60000 ms if the network is up. Any other code is
	 * logged as an error. Every outcome is also shown as a toast.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonTools.isConnected(getApplicationContext())) {
					// The same alias is posted again, so timeouts keep producing one retry per
					// minute while connected.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			CommonTools.showToast(getApplicationContext(), logs, 0);
		}

	};

	/**
	 * Mirrors mAliasCallback for tags: on 6002 it reposts the tag set under MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonTools.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			CommonTools.showToast(getApplicationContext(), logs, 0);
		}

	};

	/**
	 * Created during activity construction on the UI thread, so it handles messages on the main
	 * looper. Delayed retries therefore also run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Sets only the alias. Tags are passed as null.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				// Sets only the tags. The alias is passed as null.
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	public void uploadPushToken() {
		// Runs on its own thread because Android forbids network calls on the main thread. The
		// outcome is only printed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sent the new token to your server
				Map<String, String> param = new HashMap<String, String>();
				// The push alias is what is sent as the push token.
				param.put("PushToken", GlobalShare.getJPushAlias());
				param.put("IosAndAndroid", "Android");
				param.put("Type", "1");
				JsonBeanBase result = JavaHttpAPI.doRequest(1,
						"http://api.taxiapp.example/api/User/SendPushToken", param, JsonBeanBase.class);
				if (result != null && result.isSucc()) {
					System.out.println("upload push token ok!");
				} else {
					System.out.println("upload push token fail !");
				}
			}
		}).start();
	}

	public void setJPushAlias() {
		String alias = GlobalShare.getJPushAlias();
		// Routed through mHandler so the first attempt and every timeout retry share one code
		// path.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));// 推送通道
		System.out.println("jpush alias : " + alias);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view, cancels all five timers, unregisters the receiver and destroys
		// the geocoder.
		mMapView.onDestroy();
		mMapView = null;

		clearAllTimer();
		unregisterReceiver(mMessageReceiver);
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must receive the activity's resume, pause and destroy calls.
		mMapView.onResume();
		user = GlobalShare.getUser();
		// Refreshes the masked phone text from the re-read user.
		updateView();

		// Consumes the global avatar flag so the avatar reloads once per change.
		if (GlobalShare.isAvatarUpdate) {
			updateAvatarView();
			GlobalShare.isAvatarUpdate = false;
		}
	}

	public void judgeIfCurrrentCityOnService() {
		judgeCity = new ServiceCity();
		// The supported city code is fixed here. setCurrentCityCode later supplies the current
		// one.
		judgeCity.setSupportCityCode(78); // 直接在该类里设置服务城市

		judgeCity.setObserver(new ServiceCity.CityJudgeObserver() {

			@Override
			public void isCurrentCityOnService(boolean isOnService) {
				// Only an unsupported city produces UI. The info dialog is posted to the UI
				// thread.
				if (!isOnService) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							String mes = "很抱歉,你所在城市尚未开通服务";
							CommonTools.showInfoDlg(OrderMainActivity.this,
									"提示", mes);

						}
					});
				}
			}
		});
	}

	public void setCurrentCityCode(String currentCityCode) {
		// The flag is set before the emptiness check, so the first call counts even when its code
		// is empty and later calls are ignored.
		if (!isSetCityCode) {
			isSetCityCode = true;

			if (!TextUtils.isEmpty(currentCityCode)) {
				if (judgeCity != null) {
					judgeCity.setCurrentCityCode(currentCityCode);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.rb_taxi:
			// Taxi gets the highlighted icon and the other two channels get the point icon.
			RLCarType = 4;
			Drawable topTaxiResource = (Drawable) getResources().getDrawable(
					R.drawable.common_ic_taxi);
			topTaxiResource.setBounds(0, 0, topTaxiResource.getMinimumWidth(),
					topTaxiResource.getMinimumHeight());
			rb_channel_taxi.setCompoundDrawables(null, topTaxiResource, null,
					null);

			Drawable topCarResource = (Drawable) getResources().getDrawable(
					R.drawable.switcher_ic_point);
			topCarResource.setBounds(0, 0, topCarResource.getMinimumWidth(),
					topCarResource.getMinimumHeight());
			rb_channel_car.setCompoundDrawables(null, topCarResource, null,
					null);
			rb_channel_ddriver.setCompoundDrawables(null, topCarResource, null,
					null);

			mRealtimeBtn.setVisibility(View.VISIBLE);

			// Reloads drivers so markers match the newly sent valutionID.
			startLoader(LOADER_nearDriver);
			break;

		case R.id.rb_car:
			RLCarType = 1;
			Drawable topCarResourceR = (Drawable) getResources().getDrawable(
					R.drawable.common_ic_car);
			topCarResourceR.setBounds(0, 0, topCarResourceR.getMinimumWidth(),
					topCarResourceR.getMinimumHeight());
			rb_channel_car
					.setCompoundDrawables(null, topCarResourceR, null, null);

			Drawable topTaxiResourceR = (Drawable) getResources().getDrawable(
					R.drawable.switcher_ic_point);
			topTaxiResourceR.setBounds(0, 0,
					topTaxiResourceR.getMinimumWidth(),
					topTaxiResourceR.getMinimumHeight());
			rb_channel_taxi.setCompoundDrawables(null, topTaxiResourceR, null,
					null);
			rb_channel_ddriver.setCompoundDrawables(null, topTaxiResourceR,
					null, null);

			mRealtimeBtn.setVisibility(View.VISIBLE);
			startLoader(LOADER_nearDriver);
			break;

		case R.id.rb_ddriver:
			// Only shows a toast. RLCarType and the icons stay as they were.
			Util.showToast(this, "该业务暂未开放，敬请期待");
			break;
		}
		
		// Runs for every change, including the rb_ddriver case.
		updateHintInfo();
	}

	private void geoCodeMapCenterAddr() {
		// The geocoder is created lazily once and reused for every map move.
		initGeoCode();

		ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
		geoCodeOption.location(startLocation.getLatLng());

		mCostTimeTv.setText("请稍等...");
		// The call is asynchronous. The result arrives in the listener set up in initGeoCode.
		geoCoder.reverseGeoCode(geoCodeOption);
	}

	private void initGeoCode() {
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {

				}

				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult arg0) {
					// The address joins district, street and street number, skipping empty parts.
					// For example, A区 + B路 + 12号 gives A区B路12号.
					if (arg0 != null) {
						String addr = null;
						ReverseGeoCodeResult.AddressComponent ac = arg0
								.getAddressDetail();

						if (ac != null) {
							addr = "";
							if (!TextUtils.isEmpty(ac.district)) {
								addr += ac.district;
							}
							if (!TextUtils.isEmpty(ac.street)) {
								addr += ac.street;
							}
							if (!TextUtils.isEmpty(ac.streetNumber)) {
								addr += ac.streetNumber;
							}
						}

						// If every part was empty, or there was no detail at all, the full
						// formatted address is used instead.
						if (TextUtils.isEmpty(addr)) {
							addr = arg0.getAddress();
						}

						// If no address comes back at all, startLocation, the hint text and the
						// drivers are all left unchanged.
						if (!TextUtils.isEmpty(addr)) {
							startLocation.setAddress(addr);

							startaddress.setText(startLocation.getAddress());

							// 等于地址得到之后,根据地图中心的预估位置
							waitForDriverMinute = (int) (Math.random() * 5f + 1);
							nearDriverCount = (int) (Math.random() * 5f + 10);

							updateHintInfo();
							
							
							startLoader(LOADER_nearDriver);
						}
					}
				}
			});
		}
	}

	private void startLoader(int id) {
		// Starts a request only when no loader with this id exists. onLoadFinished destroys each
		// loader, which frees the id for the next call. Calls while a request is running are
		// dropped.
		Loader<Object> loader = getLoaderManager()
				.<Object> getLoader(id);
		if (loader == null) {
			getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader loader = null;
			switch (id) {
			case LOADER_nearDriver:

				Map<String, String> params = new HashMap<String, String>();
				// Coordinates are converted with GlobalShare.double2IntLocationString.
				// addNearDriver turns driver coordinates back with locationInt2double.
				params.put(
						"centerLat",
						GlobalShare.double2IntLocationString(startLocation
								.getLat()));
				params.put(
						"centerLon",
						GlobalShare.double2IntLocationString(startLocation
								.getLon()));
				params.put("valutionID", String.valueOf(RLCarType));

				loader = new BaseLoader(OrderMainActivity.this,
						2, "http://api.taxiapp.example/api/Order/GetNearsDrivers",
						params,
						new TypeToken<JsonBeanBaseType<ArrayList<NearsDriver>>>() {
						}.getType()

				);
				break;

			case LOADER_loadOrder:
				loader = new BaseLoader(OrderMainActivity.this,
						2, "http://api.taxiapp.example/api/Order/UserOrders", null,
						new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {
						}.getType()

				);
				break;
			case LOADER_cancelOrder:
				// Returns no loader when no order has been recorded to cancel.
				if (exceptionOrder == null)
					return null;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("OrderID", String.valueOf(exceptionOrder.getOrderID()));

				loader = new BaseLoader(OrderMainActivity.this,
						1, "http://api.taxiapp.example/api/Order/DeleteOrder", params1,
						new TypeToken<JsonBeanBaseType<String>>() {
						}.getType()

				);
				break;
			}

			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase bean) {
			// A null or failed response skips all handling, but the loader is still destroyed
			// below.
			if (null != bean) {
				if (bean.isSucc()) {
					JsonBeanBaseType<Object> result;
					switch (loader.getId()) {

					case LOADER_nearDriver:
						JsonBeanBaseType<ArrayList<NearsDriver>> ndocb = (JsonBeanBaseType<ArrayList<NearsDriver>>) bean;
						addNearDriver(ndocb.getValue());
						break;

					case LOADER_loadOrder:
						result = (JsonBeanBaseType<Object>) bean;
					
						ArrayList<OrderBean> list = (ArrayList<OrderBean>) ((JsonBeanBaseType<Object>) result).getValue();
						// Orders are checked in list order. The first with state 4, 1 or 5, or
						// state 2, triggers its action and ends the loop. For example, states [3,
						// 1] pass over the first order and cancel the second.
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								OrderBean ob = list.get(i);
								int state = ob.getOrderState();
								exceptionOrder = ob;
								if (state == 4 || (state == 2 && ob.isOrderType())) {
									dialogWithTravel(ob);
									break;
								}else if(state == 2 && !ob.isOrderType()){
									showDiaLogTip2(ob);
									break;
								}else if (state == 5) {
									showDiaLogTip(ob.getOrderID(), ob.getOrderNo());
									break;
								} else if( state == 1){
									cancelOrder();
									break;
								}
							}
						}
						break;
					}

				}
			}

			// Destroying the loader here, whatever the result, lets the next startLoader call with
			// this id send a new request.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	private void addNearDriver(ArrayList<NearsDriver> driverList) {
		// Markers are cleared and redrawn from each list, so the map shows only the latest
		// drivers. A null list leaves the old markers.
		if (driverList != null) {
			initDriverMarker();

			driverMarker.clearAllMarker();

			for (NearsDriver driver : driverList) {
				driverMarker.addMarker(
						GlobalShare.locationInt2double(driver.getDriverLat()),
						GlobalShare.locationInt2double(driver.getDriverLon()),
						driver.getDirection());
			}
		}
	}
	
	private void dialogWithTravel (final OrderBean o) {
		
		 // A dialog without a cancel button. Its only action opens OrderServicing with the order.
		 final RLComfirmWithNoCancelDialog dialog = new RLComfirmWithNoCancelDialog(this);
					
		 TextView textView = (TextView) dialog.getTextView();
		 dialog.setOnPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(OrderMainActivity.this, OrderServicing.class);
					in.putExtra("INPUT_PARAM_orderInfo", o);
					startActivity(in);
					dialog.dismiss();
					}
				});
		 dialog.show();
	}
	
	private void showDiaLogTip2(final OrderBean o) {
		// Type 1 opens OrderServicing with this order. Other answers just close the prompt.
		util.showDialog(this, "亲，您还有未完成的预约订单，是否继续", "是", "否",
			new RLConfirmDialog.OnOkOrCancelClickListener() {
				@Override
				public void onOkClick(int type) {
					if(type == 1){
						try {
							Intent in = new Intent(OrderMainActivity.this, OrderServicing.class);
							in.putExtra("INPUT_PARAM_orderInfo", o);
							startActivity(in);
						} catch (Exception e) {
							return;
							}
						}
				}
			});
	}

	private void cancelOrder(){
		// Goes through the loader, which reads OrderID from exceptionOrder.
		startLoader(LOADER_cancelOrder);
	}
	
	protected void showDiaLogTip(final int orderId, final String orderNo) {
		if (flag) {
			flag = false;
				util.showDialog(this, "亲，您还没支付呢，请进入支付界面", "确定", "取消",  new RLConfirmDialog.OnOkOrCancelClickListener() {
					
					@Override
					public void onOkClick(int type) {
						if (type == 1) {
							try {
								Bundle bun = new Bundle();
								bun.putInt("orderID", orderId);
								bun.putInt("msgType", 1);
								bun.putString("orderNo", orderNo);
								// Opens the pay page with the order id, order number and msgType
								// 1.
								util.go2ActivityWithBundle(OrderMainActivity.this, OrderPayActivity.class, bun);
							} catch (Exception e) {
								return;
							}
						}
					}
				});
			}
	}
	
	private void updateHintInfo() {
		mMapLayout.setVisibility(View.VISIBLE);
		
		String mes;
		// Types 5 and 6 show the nearby driver count. Every other type shows the minutes. For
		// example, type 1 with 3 minutes shows 最快3分钟接驾 with the number coloured.
		if (RLCarType != 6 && RLCarType != 5) {
			mes = "最快<font color=\"#00a0e9\">" + waitForDriverMinute + "</font>分钟接驾";
		} else{
			mes = "附近有<font color=\"#00a0e9\">" + nearDriverCount + "</font>位司机";
			
		}
		mCostTimeTv.setText( Html.fromHtml( mes ) );
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. For example, presses at t and t+1500 exit. A second
		// press at t+2500 shows the toast again and restarts the window.
		if (System.currentTimeMillis() - exitTime > waitTime) {
			Util.showLongToast(this, "再按一次返回键退出如来专车");
			exitTime = System.currentTimeMillis();
		} else {
			RuLaiApplication.Instance().exit(this);

		}
	}

	/*
	 * 获取APP 的版本号
	 */
	int AppVersion = 10;

	private void getAppVersion() {
		// Uses loader id 10, which stays apart from the ids handled by msgAsyncTaskLoaderCallback.
		Loader<Object> loader = getLoaderManager().<Object> getLoader(
				AppVersion);
		if (loader == null) {
			getLoaderManager().initLoader(
					AppVersion,
					null,
					new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

						@Override
						public Loader<JsonBeanBase> onCreateLoader(int id,
								Bundle args) {
							String url = "http://api.taxiapp.example/api/User/GetUserAppVersion";
							BaseLoader loader = new BaseLoader(
									OrderMainActivity.this,
									2, url, null,
									JsonBeanStringValue.class);
							return loader;
						}

						@Override
						public void onLoadFinished(
								Loader<JsonBeanBase> loader, JsonBeanBase result) {
							if (result != null) {
								if (result.isSucc()) {
									// The returned string goes to UpdateManager, which runs the
									// update check.
									JsonBeanStringValue js = (JsonBeanStringValue) result;
									String codes = js.getValue();
									UpdateManager manager = new UpdateManager(
											OrderMainActivity.this, codes);

									// 检查软件更新
									manager.checkUpdate(0);

								} else {

									// A failed response shows the server's error message. A null
									// response shows a network-error dialog.
									CommonTools
											.showInfoDlg(
													OrderMainActivity.this,
													"提示",
													result.getErrorMsg());
								}
							} else {
								CommonTools.showInfoDlg(OrderMainActivity.this,
										"提示", "网络错误");
							}
							// Destroyed after every answer, so a later call to getAppVersion would
							// request again.
							getLoaderManager().destroyLoader(loader.getId());
						}

						@Override
						public void onLoaderReset(Loader<JsonBeanBase> loader) {

						}
					});
		}

	}

	public PushOrderBean pushOrderBean;
}
