/*
 * Shows a passenger's order once a driver has taken it: the driver's header details, a Baidu map
 * with the passenger's own location and the driver's marker, and a title that tracks the order's
 * progress. onCreate registers this activity as an Observer of OrderServiceHttp, and every reply
 * comes back through update(), which dispatches on "http_type". A successful driver-info reply
 * stores the order and starts a 3-second Timer; the Timer posts to the Handler, which requests a
 * heartbeat. Each heartbeat replaces the driver position and status. It restarts the driver-marker
 * timer and then routes to one of four outcomes: accepted, driver arrived, in trip, or leave for
 * payment or cancellation. Route searches answer asynchronously in onGetDrivingRouteResult, which
 * either writes the distance and pickup-time title or draws the whole trip route.
 */
package com.tordemex.passager.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.map.DrivingRouteOverlay;
import com.tordemex.passager.map.OverlayManager;
import com.tordemex.passager.moudel.CancelBean;
import com.tordemex.passager.moudel.DriverBean;
import com.tordemex.passager.moudel.HeartBeatBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.service.http.OrderServiceHttp;
import com.tordemex.passager.tools.AnimationMarker;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.RLComfirmWithNoCancelDialog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页中司机接单后的详情页面
 * 
 */
public class OrderServiceActivity extends BaseActivity implements OnGetRoutePlanResultListener, Observer {
	// 常量名称
	public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
	/**
	 * Intent extra keys read by initData. The order id and item id keys are also reused as the
	 * extra names when CancelOrderActivity is started.
	 */
	public static final String INPUT_PARAM_orderItemId = "INPUT_PARAM_orderItemId";
	public static final String INPUT_PARAM_endInfo = "INPUT_PARAM_endInfo";
	public static final String INPUT_PARAM_startInfo = "INPUT_PARAM_startInfo";
	private static final String TAG = "JPush";
	private static final int MSG_SET_ALIAS = 1001;
	// 头部控件
	private LinearLayout ll_back_layout, layout_driver_message_down, layout_driver_message_up;// 返回按钮
	private CircleImageView driver_head1,driver_head2;// 司机的头像
	private TextView title, driver_car_type1,driver_car_type2, driver_car_no1,driver_car_no2, driver_car_name1,driver_car_name2;// 标题:司机当前与用户的状态、司机车型、司机车牌号、司机姓名
	private TextView driver_star,driver_star2;// 司机的星数
	private ImageView  driver_car_phone1;// 拨打司机电话
	private	 TextView	end_address,driver_KM,driver_money,driver_car_phone2, tv_minutes;// 终点地址// 已行驶公里数//实时价格 //分钟
	private RatingBar driver_star_ratingbar;// 星级

	// 底部控件
	private RelativeLayout layout_bottom;//底部布局
	private TextView cancel_order;// 取消订单
	 private ImageView driver_message_up,driver_message_down;//上下的图标

	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * route holds the first line of the last pickup route result. mSearch is created lazily by
	 * either route method, and stopSearch destroys it in onDestroy.
	 */
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null;
    // 是否使用预设的起终点图标
    public boolean useDefaultIcon = false;
	/**
	 * Filled from the first order item in getOrderInfo. routePlanForAllDistance reads its start
	 * and end coordinates to plan the whole trip.
	 */
	private OrderBean orderInfo = new OrderBean();
	/**
	 * Set once initMyLocation has zoomed to the passenger. From then on the per-second timer only
	 * refreshes the location dot and leaves the camera alone.
	 */
	private boolean isMyLocationInitOk = false;
	/**
	 * Created on the first updateDriverMarker call and then reused to move the same marker.
	 * stopAnimateMarke clears it.
	 */
	private AnimationMarker driverAnimationMarker;
	/**
	 * Both timers run their tasks on Timer threads, every 1000 ms after a 100 ms delay. Each start
	 * method cancels the previous timer first.
	 */
	private Timer timerUpdateDriverLocation,timerUpdateMyLocation;
	private ImageView iv_location_icon;

	// 界面接收参数
	private int orderId, orderItemId;
	private LocationInfo startInfo, endInfo;
	/**
	 * Taken from driver.getTel(); it stays null until driver info arrives, so taps on the phone
	 * buttons do nothing before then.
	 */
	private String PhoneNum;//司机电话号码
	private LinearLayout layout_small,layout_big;//收起/展开的司机信息布局

	// 绑定监听事件
	private View.OnClickListener listener;
	/**
	 * Set by getOrderInfo. The Handler checks getValue() before polling, but the heartbeat and
	 * status branches dereference order.getValue() directly.
	 */
	private OrderServiceBeanBase order;
	private OrderServiceHttp orderServiceHttp;
	// 数据
	private HeartBeatBean.HeartBeatPrice price = new HeartBeatBean.HeartBeatPrice();//心跳测试价格
	/**
	 * True from onCreate. The first in-trip heartbeat clears it, so the start-to-end route is
	 * requested and drawn only once.
	 */
	private boolean isRouted;//路径规划
	/**
	 * Starts as an empty bean so onGetDrivingRouteResult can read statuses before any heartbeat.
	 * Afterwards it is replaced by each heartbeat's order.
	 */
	private HeartBeatBean.HeartBeatOrder mOrder = new HeartBeatBean.HeartBeatOrder();//心跳测试订单
	/**
	 * Replaced by every successful heartbeat; the marker timer, routePlan and the distance title
	 * read the latest value.
	 */
	private HeartBeatBean.HeartBeatDriverInfo driverInfo = new HeartBeatBean.HeartBeatDriverInfo();//心跳测试司机信息
	boolean isInitDistanceInfo =false;
	long getDistanceCounter = 0;
	/**
	 * Set when the trip starts. From then on each driver-marker tick also pans the map to keep the
	 * driver centred.
	 */
	boolean isOnCar = false;
	private List<OrderItemsBean> orderItems = new ArrayList<>();//行程列表
	/**
	 * Order status from the latest heartbeat; updateOrderStatus acts only on 30.
	 */
	private int orderStatus = 0;
	PlanNode stNode = null;
	PlanNode enNode = null;
	/**
	 * True from onCreate and cleared when the cancellation dialog opens, so repeated heartbeats
	 * with status 90 open it only once.
	 */
	private boolean isShow;//是否弹出对话框
	private Timer timerGetOrderState;//定时获取订单状态
	/**
	 * Last heartbeat value; the trip display reads its total time.
	 */
	private HeartBeatBean.HeartBeatResult mHeartBeatBean;

	 @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {// 定时获取心跳数据

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is posted, by the order-state timer. The heartbeat request sends the
			// first order item's ID, not the orderItemId field, and is skipped while the stored
			// order has no value.
			if (msg.what == 1) {
				if (order.getValue() != null) {
					orderServiceHttp.getHeartBeat(
							1,
							orderId, order.getValue().getOrderItems().get(0)
									.getID());
				}

			}
		}
	};
    /**
     * The observer is registered before initData, because initData may send the driver-info
     * request whose reply arrives through update().
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_servier);
		isShow = true;
		isRouted = true;
		orderServiceHttp = new OrderServiceHttp(OrderServiceActivity.this);
		orderServiceHttp.addObserver(this);
		initData();
		initView();
		initListener();
	}

	
	/**
	 * The TimerTask runs off the main thread, so it only posts message 1. The Handler then issues
	 * the heartbeat request on the main thread: first after 1000 ms, then every 3000 ms.
	 */
	private void startGetOrderState() {
		timerGetOrderState = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			public void run() {
				Message msg = handler.obtainMessage(1);

				handler.sendMessage(msg);

			}
		};
		timerGetOrderState.schedule(localTimerTask, 1000, 3000);
	}

	/**
	 * Cancels and nulls the timer; a second call finds null and does nothing.
	 */
	public void stopGetOrderState() {
		if (timerGetOrderState != null) {
			timerGetOrderState.cancel();
			timerGetOrderState = null;
		}
	}

	/**
	 * With no positive orderId the driver-info request is never sent, so polling never starts.
	 * Missing start or end locations are replaced with empty LocationInfo objects, so neither
	 * field is null.
	 */
	private void initData() {
		orderId = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		orderItemId = getIntent().getIntExtra(INPUT_PARAM_orderItemId, 0);
		if (orderId > 0) {
			orderServiceHttp.getDriverInfo(orderId);
		}
		startInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_startInfo);
		if (startInfo == null) {
			startInfo = new LocationInfo();
		}
		endInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_endInfo);
		if (endInfo == null) {
			endInfo = new LocationInfo();
		}

	}

	/**
	 * Several view ids differ from the field names, for example driver_car_type1 is
	 * R.id.driver_car_type. initMap runs last because it needs mMapView.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
		layout_driver_message_down = (LinearLayout) findViewById(R.id.layout_driver_message_down);
		layout_driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);
		layout_small = (LinearLayout) findViewById(R.id.layout_small);
		layout_big = (LinearLayout) findViewById(R.id.layout_big);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		
		driver_head1 = (CircleImageView) findViewById(R.id.driver_head1);
		driver_head2 = (CircleImageView) findViewById(R.id.driver_head2);
		driver_car_type1 = (TextView) findViewById(R.id.driver_car_type);
		driver_car_type2 = (TextView) findViewById(R.id.driver_car_type2);
		driver_car_no1 = (TextView) findViewById(R.id.driver_car_no);
		driver_car_no2 = (TextView) findViewById(R.id.driver_car_no2);
		driver_car_name1 = (TextView) findViewById(R.id.driver_name);
		driver_car_name2 = (TextView) findViewById(R.id.driver_name2);
		driver_car_phone1 = (ImageView) findViewById(R.id.driver_phone);
		driver_car_phone2 = (TextView) findViewById(R.id.driver_phone2);
		driver_star = (TextView) findViewById(R.id.driver_star);
		driver_star2 = (TextView) findViewById(R.id.driver_star2);
		driver_star_ratingbar = (RatingBar)findViewById(R.id.driver_ratingBar);

		driver_message_up = (ImageView) findViewById(R.id.driver_message_up);
		driver_message_down = (ImageView) findViewById(R.id.driver_message_down);
		
		cancel_order = (TextView) findViewById(R.id.cancle_order);

		end_address = (TextView) findViewById(R.id.end_address);
		driver_KM = (TextView) findViewById(R.id.driver_KM);
		driver_money= (TextView) findViewById(R.id.driver_money);
		tv_minutes =(TextView) findViewById(R.id.tv_minutes);
		mMapView = (MapView) findViewById(R.id.mapView);
		iv_location_icon = (ImageView) findViewById(R.id.iv_location_icon);
		
		initMap();
	}

	/**
	 * One listener serves every clickable view and switches on the view id. Cancelling only opens
	 * CancelOrderActivity with the order and item ids; the cancel reply handled by
	 * cancelOrderService comes from OrderServiceHttp.
	 */
	private void initListener() {

		listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_back_layout://返回
					finish();
					break;
				case R.id.iv_location_icon:
					center2MyCurrentLocation();
					break;
				case R.id.cancle_order://取消订单
					Intent cancelIntent = new Intent(OrderServiceActivity.this,CancelOrderActivity.class);
					cancelIntent.putExtra(INPUT_PARAM_orderId,orderId);
					cancelIntent.putExtra(INPUT_PARAM_orderItemId,orderItemId);
					startActivity(cancelIntent);
					break;
				case R.id.driver_phone:
				case R.id.driver_phone2:
					if (null != PhoneNum) {
						GloabUtils.callPhone(OrderServiceActivity.this,PhoneNum);
					}

					break;
				case R.id.driver_message_down:
				case R.id.layout_driver_message_down:
					// Expanding the driver panel hides the locate button; collapsing shows it
					// again.
					iv_location_icon.setVisibility(View.GONE);
					layout_small.setVisibility(View.GONE);
					layout_big.setVisibility(View.VISIBLE);
					break;
				case R.id.driver_message_up:
				case R.id.layout_driver_message_up:
					iv_location_icon.setVisibility(View.VISIBLE);
					layout_small.setVisibility(View.VISIBLE);
					layout_big.setVisibility(View.GONE);
					break;
				}
			}

		};
		driver_message_up.setOnClickListener(listener);
		driver_message_down.setOnClickListener(listener);
		cancel_order.setOnClickListener(listener);
		driver_car_phone1.setOnClickListener(listener);
		driver_car_phone2.setOnClickListener(listener);
		iv_location_icon.setOnClickListener(listener);
		ll_back_layout.setOnClickListener(listener);
		layout_driver_message_down.setOnClickListener(listener);
		layout_driver_message_up.setOnClickListener(listener);
	}
	
	/**
	 * Uses the application's last known location and does nothing when there is none yet.
	 */
	private void center2MyCurrentLocation(){
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
		}
	}

	/**
	 * Compass, overlook and rotate gestures, and zoom controls are turned off. Location work waits
	 * for the map-loaded callback, so it never draws on a map that is not ready.
	 */
	private void initMap() {
		if (mMapView != null) {
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.getUiSettings().setCompassEnabled(false);   // 设置指南针不可见  
	        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);  //禁用俯视手势  
	        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);  //禁用旋转手势  
	        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);    //普通地图   

			mMapView.showZoomControls(false);
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				public void onMapLoaded() {
					onMapLoadFinished();
				}
			});
		}
	}
	// 地图加载成功，移动地图视野。
	protected void onMapLoadFinished() {
		// initMyLocation zooms once if a location is already known. The timer then retries that
		// initial zoom every second until a location appears, and keeps the location dot current.
		initMyLocation();
		startUpdateMyLocation();
	}

	// 订单状态的更新
	private void updateOrderStatus() {
		// Only status 30 (accepted) is handled here; the arrived, trip, payment and cancel cases
		// are chosen directly in getHeartBeatResult.
		switch (orderStatus) {
		case 30:
			orderAcceptedStatusProcess();
			break;
		default:
			break;
		}

	}


	/**
	 * Trip state. My-location updates stop and the layer is hidden, the cancel button goes, and
	 * the bottom panel appears. The first call asks for the start-to-end route.
	 */
	private void orderServcingStatusProcess() {
		isOnCar = true;
		title.setText("行程中");

		// 停止全部定位以及定位图标
		stopAndHideMyLocation();
		cancel_order.setVisibility(View.GONE);
		layout_bottom.setVisibility(View.VISIBLE);
		iv_location_icon.setVisibility(View.GONE);

		if (isRouted) {
			isRouted = false;
			routePlanForAllDistance();
		}

		orderItems = order.getValue().getOrderItems();
		if(mOrder != null && price != null && orderItems.size() > 0){
			end_address.setText(orderItems.get(0).getEndBuilding());
			// Figures are shown only for item status 40. For example, a distance of 2500 m becomes
			// "2.5" with "#.##". A total time of 179 s is cast to int before dividing by 60, so it
			// shows 2 minutes.
			if(mOrder.getItemStatus() == 40){
				DecimalFormat df = new DecimalFormat("#.##");  
				String distanceStr = df.format(mOrder.getDistance() / 1000.0);
				driver_KM.setText(Html.fromHtml("已行驶<font color=\"#00a0e9\">" + distanceStr + "</font>公里"));
				
				String minuteStr = ((int)(mHeartBeatBean.getTotalTime()) / 60)+"";
				tv_minutes.setText(Html.fromHtml("时长<font color=\"#00a0e9\">" + minuteStr + "</font>分钟"));
				
				String MoneyStr = df.format(price.getTotal());
				driver_money.setText(Html.fromHtml("约<font color=\"#00a0e9\">" + MoneyStr + "</font>元"));
			}
		}
	}

	/**
	 * Stops the once-a-second location timer and then disables the location layer, so the timer
	 * cannot push a dot back onto the map.
	 */
	private void stopAndHideMyLocation() {
		stopUpdateMyLocation();
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
	}

	// 师傅已抵达约定地点的状态
	private void orderDriverAceptedProcess() {
		title.setText("师傅已抵达约定地点，请稍后");
		cancel_order.setVisibility(View.VISIBLE);
		routePlan();

	}

	// 订单状态为30时的处理
	private void orderAcceptedStatusProcess() {
		cancel_order.setVisibility(View.VISIBLE);
		if(order.getValue().getOrderType() == 0){
			ll_back_layout.setVisibility(View.GONE);
		}else if (order.getValue().getOrderType() == 1) {
			ll_back_layout.setVisibility(View.VISIBLE);
		}
		routePlan();
	}

	// 规划订单起点到终点的驾车路线
	private void routePlanForAllDistance() {
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
		}
		if (orderInfo.getStartLatitude() < 0.0 && 
				orderInfo.getStartLongitude() < 0.0 && 
				orderInfo.getEndLatitude() < 0.0 && 
				orderInfo.getEndLongitude() < 0.0) {
			return;
		}

		stNode = PlanNode.withLocation(new LatLng(orderInfo.getStartLatitude(),
				orderInfo.getStartLongitude()));
		enNode = PlanNode.withLocation(new LatLng(orderInfo.getEndLatitude(),
				orderInfo.getEndLongitude()));

		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(
				enNode));
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * Plans from the passenger's current location to the driver's last heartbeat position. It
	 * returns when no location is known, or when all four coordinates are negative.
	 */
	private void routePlan() {
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
		}
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc == null) {
			return;
		}
		LatLng latLon = new LatLng(loc.getLatitude(), loc.getLongitude());
		if (loc.getLatitude() < 0.0 && 
				loc.getLongitude() < 0 &&
				driverInfo.getLat() < 0.0 && 
				driverInfo.getLong() < 0){
			
			return;
		}

		stNode = PlanNode.withLocation(latLon);
		enNode = PlanNode.withLocation(new LatLng(driverInfo.getLat(),
				driverInfo.getLong()));

		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(
				enNode));
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	// 开始进行对司机当前位置的更新
	private void startUpdateDriverLocation() {
		stopUpdateDriverLocation();
		timerUpdateDriverLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			public void run() {
				updateDriverLocation();
			}
		};
		timerUpdateDriverLocation.schedule(localTimerTask, 100, 1000);
	}

	protected void updateDriverLocation() {

		// Runs on the Timer thread every second, using whatever driverInfo the latest heartbeat
		// left.
		updateDriverMarker(driverInfo.getLat(), driverInfo.getLong(), driverInfo.getDirection());
		if (isOnCar) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(driverInfo.getLat(),driverInfo.getLong()));
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * The first call adds a marker at zIndex 11, rotated by driverInfo's direction rather than the
	 * direction argument. Later calls only animate the existing marker to the new position over
	 * 950, so the rotation is set once.
	 */
	public void updateDriverMarker(double lat, double lon, float direction) {
		if (driverAnimationMarker != null) {
			driverAnimationMarker.animationLocation(lat, lon, 950);
		} else {
			OverlayOptions driverMarkerOptions = new MarkerOptions()
					.rotate(driverInfo.getDirection())
					.position(new LatLng(lat, lon))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_loc_icon))
					.zIndex(11);
			Marker t = (Marker) mBaiduMap.addOverlay(driverMarkerOptions);
			driverAnimationMarker = new AnimationMarker(t);
		}

	}

	private void stopUpdateDriverLocation() {
		if (timerUpdateDriverLocation != null) {
			timerUpdateDriverLocation.cancel();
			timerUpdateDriverLocation = null;
		}
	}

	private void startUpdateMyLocation() {
		stopUpdateMyLocation();
		timerUpdateMyLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			public void run() {
				updateMyLocation();
			}
		};
		timerUpdateMyLocation.schedule(localTimerTask, 100, 1000);
	}

	/**
	 * initMyLocation returns at once after its first success, so each tick after that only
	 * refreshes the location data.
	 */
	protected void updateMyLocation() {
		initMyLocation();
		updateMyLocationLatLng();
	}

	private void updateMyLocationLatLng() {
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			MyLocationData locData = new MyLocationData.Builder()//
					.accuracy(loc.getRadius())//
					.direction(loc.getDirection())//
					.latitude(loc.getLatitude())//
					.longitude(loc.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}

	private void stopUpdateMyLocation() {
		if (timerUpdateMyLocation != null) {
			timerUpdateMyLocation.cancel();
			timerUpdateMyLocation = null;
		}
	}

	/**
	 * Enables the layer, sets the location data and zooms to level 17. It does this only once, and
	 * only after a location exists; until then each call returns early and isMyLocationInitOk
	 * stays false.
	 */
	private void initMyLocation() {
		if (isMyLocationInitOk) {
			return;
		}
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc == null) {
			return;
		}
		LatLng latLon = new LatLng(loc.getLatitude(), loc.getLongitude());
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationData locData = new MyLocationData.Builder()//
				.accuracy(loc.getRadius())//
				.direction(loc.getDirection())//
				.latitude(loc.getLatitude())//
				.longitude(loc.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLon, 17f);
		mBaiduMap.animateMapStatus(u);
		isMyLocationInitOk = true;
	}

	/**
	 * Zooms to level 17 at the given point, then sets a location configuration with direction
	 * enabled and no mode or custom icon.
	 */
	private void centerMyLocation(LatLng latlng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 17f);
		mBaiduMap.animateMapStatus(u);

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(null,
				true, null));
	}

	/**
	 * Each reply Bundle carries its kind in "http_type" and its bean in "response". Kinds other
	 * than the three handled here are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (mType.equals("driver_info")) {
			getOrderInfo(bundle);
		} else if (mType.equals("cancel_order")) {
			cancelOrderService(bundle);
		}else if(mType.equals("heart_beat")){
			getHeartBeatResult(bundle);
		}

	}

	/**
	 * Only code 0 updates state; any other code shows the server message, and a missing bean shows
	 * a network-failure toast. Example: status 30 with item status 30 calls updateOrderStatus,
	 * which calls routePlan, and its result writes the distance title.
	 */
	private void getHeartBeatResult(Bundle bundle) {
		HeartBeatBean heartBeatBean = (HeartBeatBean) bundle.getSerializable("response");
		if (null != heartBeatBean) {
			if (heartBeatBean.getCode() == 0) {
				mHeartBeatBean = heartBeatBean.getValue();
				driverInfo = heartBeatBean.getValue().getDriverInfo();
				Log.i("driverInfo", "driverInfo = "+driverInfo.getLat());
				Log.i("driverInfo", "driverInfo = "+driverInfo.getLong());
				orderStatus = heartBeatBean.getValue().getOrder().getStatus();
				Log.i("driverInfo", "driverInfo = "+orderStatus);
				startUpdateDriverLocation();
				// Driver position and status are stored before updateOrderStatus() runs, but
				// mOrder and price are replaced only afterwards. The branches below read the
				// values from this poll. The order status stays 30 during the trip (item 40), which
				// is not the accepted state.
				if (heartBeatBean.getValue().getOrder().getItemStatus() != 40) updateOrderStatus();
				
				mOrder = heartBeatBean.getValue().getOrder();
				price = heartBeatBean.getValue().getPrice();
				// Checked in order: item status 50 leaves for payment, status or item status 90
				// shows the cancel dialog, item status 40 shows the trip. At most one of these
				// runs per heartbeat.
				if(heartBeatBean.getValue().getOrder().getItemStatus() == 50){
					getorderpay(orderId);//跳转到支付页面
				}else if(heartBeatBean.getValue().getOrder().getStatus() == 90 || heartBeatBean.getValue().getOrder().getItemStatus() == 90){
					dialogWithTravel();
				}else if(heartBeatBean.getValue().getOrder().getItemStatus() == 40){
					orderServcingStatusProcess();
				}
				// These checks run even after one of the branches above. Solo orders (0 persons)
				// use the order status 60 for driver arrival; 1 uses the item status 60.
				if(order.getValue().getNumberOfPersons() == 0){
					if(heartBeatBean.getValue().getOrder().getStatus() == 60){
						orderDriverAceptedProcess();
					}
				}else if(order.getValue().getNumberOfPersons() == 1){
					if(heartBeatBean.getValue().getOrder().getItemStatus() == 60){
						orderDriverAceptedProcess();
					}
				}
			}else{
				GloabUtils.showGlobalToast(heartBeatBean.getMsg());
			}
		}else{
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}


	//订单状态为90时弹出提示框，确认后关闭页面
	private void dialogWithTravel() {
		try{
			if(isShow){
				isShow = false;
				final RLComfirmWithNoCancelDialog dialog = new RLComfirmWithNoCancelDialog(this);
				dialog.setCancelable(false);
				TextView textView = (TextView) dialog.getTextView();
				textView.setText("订单已取消");
					dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stops MainActivity's driver polling, opens the payment screen with the id under "orderID",
	 * and finishes this activity so its timers stop in onDestroy.
	 */
	private void getorderpay(int orderID) {
		MainActivity.stopGetDriversLocation();
		Intent i = new Intent(this,OrderPayActivity.class);
		i.putExtra("orderID", orderID);
		startActivity(i);
		this.finish();

	}

	/**
	 * Requires at least one order item, since the first item is read directly. On success it fills
	 * the header, copies the first item's addresses and coordinates into orderInfo, and starts
	 * heartbeat polling.
	 */
	private void getOrderInfo(Bundle bundle) {

		order = (OrderServiceBeanBase) bundle.getSerializable("response");

		if (null != order) {
			if (order.getCode() == 0) {
				if (null != order.getValue()) {
					setDataForDriverHeadView(order.getValue().getDriver());
					if (orderItemId == 0) orderItemId = order.getValue().getOrderItems().get(0).getID();
					orderInfo.setStartAddress(order.getValue().getOrderItems()
							.get(0).getStartAddress());
					orderInfo.setEndAddress(order.getValue().getOrderItems()
							.get(0).getEndAddress());
					orderInfo.setStartLatitude(order.getValue().getOrderItems()
							.get(0).getStartLatitude());
					orderInfo.setStartLongitude(order.getValue()
							.getOrderItems().get(0).getStartLongitude());
					orderInfo.setEndLatitude(order.getValue().getOrderItems()
							.get(0).getEndLatitude());
					orderInfo.setEndLongitude(order.getValue().getOrderItems()
							.get(0).getEndLongitude());

					startGetOrderState();
					 Log.d("order", "startAddr="+order.getValue().getOrderItems().get(0).getStartAddress());
					 Log.d("order", "EndAddr="+order.getValue().getOrderItems().get(0).getEndAddress());
					 Log.d("order", "startLat="+order.getValue().getOrderItems().get(0).getStartLatitude());
					 Log.d("order", "startLon="+order.getValue().getOrderItems().get(0).getStartLongitude());
					 Log.d("order", "endLat="+order.getValue().getOrderItems().get(0).getEndLatitude());
					 Log.d("order", "endLon="+order.getValue().getOrderItems().get(0).getEndLongitude());

				}
			}
		}

	}

	/**
	 * The avatar is loaded into both heads, with the head drawable used while loading and on
	 * error. Driver type 1 shows plate and brand plus model; 4 shows driving age; 2 shows company;
	 * 8 hides both rows; other types leave the layout defaults.
	 */
	private void setDataForDriverHeadView(DriverBean driver) {
		if (null != driver) {
			try {
				if (null != driver.getAvatar()) {
					VolleyUtil.getInstance().getImageLoader()
							.get(driver.getAvatar(),
									ImageLoader.getImageListener(
											driver_head1, R.drawable.head,
											R.drawable.head));
					VolleyUtil.getInstance().getImageLoader()
					.get(driver.getAvatar(),
							ImageLoader.getImageListener(
									driver_head2, R.drawable.head,
									R.drawable.head));
				} else {
					driver_head1.setImageResource(R.drawable.head);
					driver_head2.setImageResource(R.drawable.head);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "头像获取失败");
			}
			if (order.getValue().getDriverType() == 1) {
				driver_car_no1.setText(driver.getCar().getNo());
				driver_car_no2.setText(driver.getCar().getNo());
				driver_car_type1.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
				driver_car_type2.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
			} else if (order.getValue().getDriverType() == 4) {
				driver_car_no1.setVisibility(View.GONE);
				// The expanded copy uses INVISIBLE rather than GONE, so its row keeps its space.
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getDrivingDate())) {
					driver_car_type1.setText("驾龄：" + driver.getDrivingDate());
					driver_car_type2.setText("驾龄：" + driver.getDrivingDate());
				} else {
					driver_car_type1.setText("驾龄未知");
					driver_car_type2.setText("驾龄未知");
				}
			}else if(order.getValue().getDriverType() == 8){
					driver_car_no1.setVisibility(View.GONE);
					driver_car_no2.setVisibility(View.GONE);
					driver_car_type1.setVisibility(View.GONE);
					driver_car_type2.setVisibility(View.GONE);
			}else if (order.getValue().getDriverType() == 2) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getCompany())) {
					driver_car_type1.setText(driver.getCompany());
					driver_car_type2.setText(driver.getCompany());
				} else {
					driver_car_type1.setText("公司未知");
					driver_car_type2.setText("公司未知");
				}
			}
			driver_car_name1.setText(driver.getRealName());
			driver_car_name2.setText(driver.getRealName());

			driver_star.setText(driver.getRating() + "");
			driver_star2.setText(driver.getRating() + "");
			driver_star_ratingbar.setRating(driver.getRating());
			// Calls dial getTel(), while the expanded panel displays getTelPhone().
			PhoneNum = driver.getTel();
			driver_car_phone2.setText(driver.getTelPhone());

		}
	}

	/**
	 * Only reports the result as a toast; it does not change the screen or stop polling.
	 */
	private void cancelOrderService(Bundle bundle) {

		CancelBean cancelBean = (CancelBean) bundle.getSerializable("response");
		if (null != cancelBean) {
			if (cancelBean.getCode() == 0) {

				GloabUtils.showGlobalToast("取消成功");

			} else {
				GloabUtils.showGlobalToast(cancelBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}


	/**
	 * Covers the two location timers; the order-state timer is stopped separately in onDestroy.
	 */
	private void stopAllTimer() {
		stopUpdateMyLocation();
		stopUpdateDriverLocation();
	}

	private void stopAnimateMarke() {
		if (driverAnimationMarker != null) {
			driverAnimationMarker.stopAnimation();
			driverAnimationMarker = null;
		}
	}

	protected void onDestroy() {
		// The location timers and marker animation are stopped before the map view is destroyed.
		// The route search and heartbeat polling are released after super.onDestroy().
		stopAllTimer();
		stopAnimateMarke();
		stopMapView();
		super.onDestroy();
		stopSearch();
		stopGetOrderState();

	}

	/**
	 * mMapView.onDestroy must follow the map view lifecycle. It runs after the timers that draw on
	 * the map are stopped.
	 */
	private void stopMapView() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	private void stopSearch() {
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * The map view receives resume and pause along with the activity, as the Baidu MapView
	 * lifecycle expects.
	 */
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

	}

	/**
	 * The branch depends on mOrder at the time the reply arrives, not on which request was sent.
	 * Before the trip it shows pickup info; at item status 40 it draws the route.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (mOrder.getItemStatus() != 40 && (mOrder.getItemStatus() == 30 || mOrder.getStatus() == 30)) {
				route = result.getRouteLines().get(0);
				BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
				LatLng latLon = new LatLng(loc.getLatitude(), loc.getLongitude());
				// The distance is a straight line between passenger and driver, while the minutes
				// come from the route duration in seconds. For example, 420 s gives 7 minutes;
				// 850.26 m shows "850.3 米"; 2345 m shows "2.3 公里". Exactly 1000 m leaves the title
				// unchanged.
				double distance = DistanceUtil.getDistance(latLon,new LatLng(driverInfo.getLat(),driverInfo.getLong()));
				int time = route.getDuration()/60;
				
				if(distance < 1000){
					DecimalFormat df = new DecimalFormat("#.#");  
					String strDis = df.format(distance);
					String msg = "师傅距离您<font color=\"#00a0e9\">" + strDis + "</font>米  预计<font color=\"#00a0e9\">" + time +"</font>分钟接驾";
					title.setText(Html.fromHtml(msg));
				}else if(distance > 1000){
					DecimalFormat df = new DecimalFormat("#.#");  
					String strDis = df.format(distance/1000.0);
					String msg = "师傅距离您<font color=\"#00a0e9\">" + strDis + "</font>公里  预计<font color=\"#00a0e9\">" + time +"</font>分钟接驾";
					title.setText(Html.fromHtml(msg));
				}
				
				Log.d("D\u2014\u2014\u2014\u2014\u2014\u2014P", "D\u2014\u2014\u2014\u2014\u2014P:" + distance);
				Log.d("driverInfoLatLong", "driverInfoLatLong:"+driverInfo.getLat()+","+driverInfo.getLong());
			} else if(mOrder.getItemStatus() == 40){
				// The overlay becomes the map's marker-click listener, adds the first route line,
				// and zooms to fit it.
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
				routeOverlay = overlay;
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData((DrivingRouteLine)result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}
	// 设置起点终点图标
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Returns null when useDefaultIcon is true; otherwise it returns the bundled start bubble.
         * The terminal marker below follows the same rule.
         */
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return null;
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_startpoint);
        }

        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return null;
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_endpoint);
        }
    }
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("")
					&& intent.getStringExtra("Key").equals("")) {

			}
		}
	}

	/**
	 * Listens for the order push action at priority 1000. From TIRAMISU on, it uses the overload
	 * that takes the not-exported flag; earlier versions use the two-argument form.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.rulai.broadcast.push.notice.order");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * Back sends the user to the home screen instead of finishing, so this activity and its
	 * polling timers keep running in the background.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Set only by registerMessageReceiver.
	 */
	private MessageReceiver mMessageReceiver;

}
