/*
 * Runs a passenger's ride-in-progress screen. It reads an order from the launching intent and
 * fills in the driver panel. Once the map has loaded, it starts one-second timers that poll the
 * driver's position, refresh the passenger's own location and, during the trip, fetch the running
 * price. Timer threads make the blocking HTTP calls and post each view or map change to the UI
 * thread, sharing the order, the latest driver and price objects, and a tick counter. Order state
 * 2 shows the waiting view with a route-distance hint and state 4 the trip view, while push
 * broadcasts advance the state, open payment or close the screen.
 */
package com.tordemex.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.tools.AnimationMarker;
import com.tordemex.entity.NearsDriver;
import com.tordemex.models.bean.DriverCencalBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PriceDetails;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.TextUtils;

/**
 * View fields carrying an id annotation are filled by ViewInjectUtil.inject at the start of
 * onCreate, before any of them is read.
 */
@Contextview(R.layout.activity_order_servicing)
public class OrderServicing extends BaseActivity implements View.OnClickListener {
	
	// 乘客取消订单调到此类
	private Class cls;

	/**
	 * Loader ids. onLoadFinished branches on them, and each loader is destroyed by id once its
	 * result arrives.
	 */
	private static final int LOADER_GET_award = 1;
	private static final int LOADER_CANCEL_ORDER = 2;

	/**
	 * Intent extra key whose value is read as a Serializable OrderBean by inputParamProcess.
	 */
	public static final String INPUT_PARAM_orderInfo = "INPUT_PARAM_orderInfo";

	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	/**
	 * Order being shown. Its state starts from the intent and is overwritten by a confirm push in
	 * arriveCar.
	 */
	OrderBean inputOrder;
	private PriceDetails orderPrice;
	/**
	 * Latest driver position, written on the driver timer thread by updateDriverLocation.
	 */
	private NearsDriver driver;

	@ViewInject(id = R.id.back_btn)
	private ImageButton mBackBtn;

	@ViewInject(id = R.id.rl_bottom_info)
	private LinearLayout rl_bottom_info;

	@ViewInject(id = R.id.title)
	private TextView mTitleTv;

	@ViewInject(id = R.id.title_right)
	private Button mCancelBtn;

	@ViewInject(id = R.id.map)
	private MapView mDacheMap;

	@ViewInject(id = R.id.passenger_order_detail_for_driver_car_type)
	private TextView mDriverCarTypeTv;

	@ViewInject(id = R.id.passenger_order_detail_for_driver_name)
	private TextView mDriverNameAndCarNumTv;

	@ViewInject(id = R.id.passenger_order_detail_for_driver_Evaluation)
	private RatingBar mDriverHaveStar;

	@ViewInject(id = R.id.passenger_order_detail_for_driver_photo)
	private CircleImageView mDriverPhoto;

	@ViewInject(id = R.id.passenger_order_detail_call_driver)
	private ImageView mPassengerCallDriver;

	@ViewInject(id = R.id.passenger_near_located)
	private ImageView mLocationIcon;

	/**
	 * Order matters here. Views are injected first, then the order is read, because
	 * initDriverInfoView inside initView reads inputOrder, and only then is the map set up.
	 * Polling does not start here; it starts from the map-loaded callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 相关注入

		ViewInjectUtil.inject(this);
		inputParamProcess();

		initView();
		initMap();

		initListeners();

		registerMessageReceiver();
	}

	/**
	 * One-shot flag so the location layer is enabled and the camera moved only once.
	 */
	boolean isMyLocationInitOk = false;

	/**
	 * Does nothing until the application reports a location, then enables the my-location layer
	 * and animates to zoom 14. It is called at map load and on every location tick, so if there is
	 * no fix at map load the camera centres on the first tick that has one.
	 */
	private void initMyLocation() {
		if (!isMyLocationInitOk) {
			BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
			if (loc != null) {
				LatLng latLon = new LatLng(loc.getLatitude(), loc.getLongitude());

				mBaiduMap.setMyLocationEnabled(true);
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(loc.getDirection()).latitude(loc.getLatitude()).longitude(loc.getLongitude())
						.build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);

				MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLon, 14);
				mBaiduMap.animateMapStatus(statusUpdate);

				isMyLocationInitOk = true;
			}
		}
	}

	/**
	 * 定时更新定位信息
	 */
	private Timer timerUpdateMyLocation;
	/**
	 * Period in seconds; the schedule call multiplies it by 1000, giving a tick every 1000 ms
	 * after a 100 ms delay.
	 */
	final private int PERIOD_updateMyLocaton = 1;

	/**
	 * Stops any earlier timer first, so repeated starts leave exactly one running. Each tick hops
	 * to the UI thread because updateMyLocation touches mBaiduMap.
	 */
	private void startUpdateMyLocation() {
		stopUpdateMyLocation();
		timerUpdateMyLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateMyLocation();
					}
				});
			}
		};
		timerUpdateMyLocation.schedule(localTimerTask, 100, 1000 * PERIOD_updateMyLocaton);
	}

	private void stopUpdateMyLocation() {
		if (timerUpdateMyLocation != null) {
			timerUpdateMyLocation.cancel();
			timerUpdateMyLocation = null;
		}
	}

	/**
	 * Timer thread for driver polling; its task calls the network directly instead of posting to
	 * the UI thread.
	 */
	private Timer timerUpdateDriverLocation;
	private static final long PERIOD_getDriverLocation = 1L;
	final private int PERIOD_updatePrice = 1;
	final private int PERIOD_updateDriverLocation = 1;

	/**
	 * Each tick runs the blocking request on the timer thread and then increments
	 * getDistanceCounter. The increment comes after the call, so the first tick sees 0, the second
	 * sees 1, and so on.
	 */
	private void startUpdateDriverLocation() {
		stopUpdateDriverLocation();
		timerUpdateDriverLocation = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			@Override
			public void run() {
				updateDriverLocation();
				getDistanceCounter++;

			}
		};
		timerUpdateDriverLocation.schedule(localTimerTask, 100, 1000 * PERIOD_updateDriverLocation);
	}

	private void stopUpdateDriverLocation() {
		if (timerUpdateDriverLocation != null) {
			timerUpdateDriverLocation.cancel();
			timerUpdateDriverLocation = null;
		}
	}

	/**
	 * Blocking HTTP request, so it must stay off the UI thread. On success it stores the driver,
	 * posts a marker move and, in state 2, may post a route search. Any exception while handling
	 * the value is printed and the tick ends.
	 */
	private void updateDriverLocation() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("DriverID", String.valueOf(inputOrder.getDriverID()));

		Type localType = new TypeToken<JsonBeanBaseType<NearsDriver>>() {
		}.getType();
		JsonBeanBase result = JavaHttpAPI.doRequest(2, "http://car.backend.example/api/Order/GetDriverZb", params,
				localType);

		if (result != null) {
			if (result.isSucc()) {
				try {

					driver = (NearsDriver) ((JsonBeanBaseType) result).getValue();
					if (driver == null) {
						return;
					}

					// Server coordinates are integers scaled by a million, e.g. 39915000 / 1e6 =
					// 39.915.
					double lat = driver.getDriverLat() / 1e6;
					double lon = driver.getDriverLon() / 1e6;

					float dir = driver.getDirection();

					// Positions at or near zero are skipped, so the marker is not placed until a
					// real coordinate arrives.
					if (lat < 0.01 || lon < 0.01) {
						return;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateDriverMarker(lat, lon, dir);

							// isOnCar becomes true in the trip state, and from then on the map
							// centre follows the driver on every tick.
							if (isOnCar) {
								MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
								mBaiduMap.animateMapStatus(statusUpdate);// 移动地图中心点
							}
						}
					});

					// In state 2 the first successful position plans a route right away. After
					// that a route is planned only when the counter is a multiple of 10, e.g. at
					// counter values 10, 20, 30, which is roughly every ten seconds at a
					// one-second period.
					if (inputOrder.getOrderState() == 2) {
						if (!isInitDistanceInfo) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									getDriverDistanceInfo(new LatLng(lat, lon));
								}
							});
							isInitDistanceInfo = true;
						} else {
							if (getDistanceCounter % 10 == 0) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										getDriverDistanceInfo(new LatLng(lat, lon));
									}
								});
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (!TextUtils.isEmpty(result.getErrorMsg())) {
					result.getErrorMsg();

				}
			}
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

	}

	/**
	 * Same restart pattern as the other timers. The price request runs on the timer thread and
	 * only the text update is posted to the UI thread.
	 */
	private void startUpdatePriceInfo() {
		stopUpdatePriceInfo();
		timerUpdatePriceInfo = new Timer();
		TimerTask localTimerTask = new TimerTask() {
			@Override
			public void run() {
				updatePriceInfo();
			}
		};
		timerUpdatePriceInfo.schedule(localTimerTask, 100, 1000 * PERIOD_updatePrice);
	}

	private void stopUpdatePriceInfo() {
		if (timerUpdatePriceInfo != null) {
			timerUpdatePriceInfo.cancel();
			timerUpdatePriceInfo = null;
		}
	}

	/**
	 * Fetches the price details for the order and shows mileage, minutes and the current price.
	 * The price uses the "0.00" pattern, so 12.5 displays as "12.50", while mileage is printed as
	 * the raw double.
	 */
	private void updatePriceInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("OrderID", String.valueOf(inputOrder.getOrderID()));

		Type localType = new TypeToken<JsonBeanBaseType<PriceDetails>>() {
		}.getType();
		JsonBeanBase result = JavaHttpAPI.doRequest(2, "http://car.backend.example/api/Order/GetOrderPriceDetailes",
				params, localType);

		if (result != null && result.isSucc()) {

			orderPrice = (PriceDetails) ((JsonBeanBaseType) result).getValue();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Any exception while building the text leaves the previous hint text in
					// place.
					try {
						double mileage = orderPrice.getMileage();
						orderPrice.getDsTime();
						DecimalFormat df = new DecimalFormat("0.00");
						String resultTotalPrice = df.format(orderPrice.getNowPrice());
						show_realTime_hint_info.setText(Html.fromHtml("已行驶<font color=\"#00a0e9\">" + mileage
								+ "</font>公里\n时长<font color=\"#00a0e9\">" + orderPrice.getTime()
								+ "</font>分钟  <font color=\"#00a0e9\">" + resultTotalPrice + "</font>元"));
					} catch (Exception e) {

					}
				}
			});
		}
	}

	/**
	 * Cancels all three polling timers; onDestroy relies on it so that no new ticks are scheduled.
	 */
	private void stopAllTimer() {
		stopUpdateMyLocation();
		stopUpdatePriceInfo();
		stopUpdateDriverLocation();
	}

	/**
	 * Returns false when the passenger's location is unknown. The distance text itself arrives
	 * later through the route listener.
	 */
	private boolean getDriverDistanceInfo(LatLng loc) {
		return routePlan(loc);
	}

	private TextView show_realTime_hint_info;

	/**
	 * The hint text starts as a waiting message and is replaced by the route distance in state 2
	 * or by the price in state 4.
	 */
	private void initView() {

		mCancelBtn.setText(getString(R.string.bts_passenger_cancel_order));

		show_realTime_hint_info = (TextView) this.findViewById(R.id.show_realTime_hint_info);

		// 初始显示
		show_realTime_hint_info.setVisibility(View.VISIBLE);
		show_realTime_hint_info.setText("请稍等");
		initDriverInfoView();
		initDebugView();
	}

	private void initDebugView() {
	}

	BitmapDescriptor bdA = null;
	BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.touming);
	/**
	 * Wrapper around the driver's map marker, created on the first valid position and stopped in
	 * onDestroy.
	 */
	AnimationMarker driverAnimationMarker;

	/**
	 * The first call adds the marker at z-index 11. Later calls animate it to the new point over
	 * 950 ms, which is shorter than the 1000 ms polling period, so each move can finish before the
	 * next position arrives.
	 */
	public void updateDriverMarker(double lat, double lon, float direction) {
		if (driverAnimationMarker != null) {
			driverAnimationMarker.animationLocation(lat, lon, 950);
		} else {
			OverlayOptions driverMarkerOptions = new MarkerOptions().position(new LatLng(lat, lon))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.rulai_icon)).zIndex(11);
			Marker marker = (Marker) (mBaiduMap.addOverlay(driverMarkerOptions));
			driverAnimationMarker = new AnimationMarker(marker);
		}
	}

	/**
	 * Switches the screen to match the order state; any state other than 2 or 4 only shows a
	 * toast.
	 */
	private void updateOrderStatus() {
		switch (inputOrder.getOrderState()) {
		case 2:
			orderAcceptedStatusProcess();
			break;
		case 4:
			orderServcingStatusProcess();
			break;
		default:
			Toast.makeText(this, "订单状态异常", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Waiting-for-driver view. When isOrderType is true the back button is hidden, otherwise it is
	 * shown, and cancel stays available in both cases.
	 */
	private void orderAcceptedStatusProcess() {
		mTitleTv.setText(getString(R.string.car_wait_for_arrival_title));
		if (inputOrder.isOrderType()) {
			mBackBtn.setVisibility(View.GONE);
		} else {
			mBackBtn.setVisibility(View.VISIBLE);
		}

		mCancelBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Trip view. It removes cancel and back, makes the bottom panel open price details, switches
	 * from passenger-location polling to price polling, makes the map follow the driver and
	 * queries the reward.
	 */
	private void orderServcingStatusProcess() {
		mTitleTv.setText("行程中");
		mCancelBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);
		rl_bottom_info.setOnClickListener(this);

		startUpdatePriceInfo();
		stopAndHideMyLocation();
		isOnCar = true;
		getRewardState();
	}

	/**
	 * Body of each location tick: the one-time camera setup, then the location dot refresh.
	 */
	private void updateMyLocation() {
		initMyLocation();
		updateMyLocationLatLng();
	}

	/**
	 * Refreshes the location dot's position, accuracy and direction without moving the camera.
	 */
	private void updateMyLocationLatLng() {
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(loc.getDirection()).latitude(loc.getLatitude()).longitude(loc.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
		}
	}

	/**
	 * A missing extra shows a dialog and substitutes an empty OrderBean, so later reads still have
	 * an object.
	 */
	private void inputParamProcess() {
		inputOrder = (OrderBean) getIntent().getSerializableExtra(INPUT_PARAM_orderInfo);
		if (inputOrder == null) {
			CommonTools.showInfoDlg(this, "提示", "订单信息为空");
			inputOrder = new OrderBean();
		}
	}

	/**
	 * Picks the cancellation screen (valuation 5 uses CancelOderActivity3, others
	 * CancelOderActivity) and fills the driver photo, name, car type and rating.
	 */
	private void initDriverInfoView() {

		inputOrder.getValuationID();

		if (inputOrder.getValuationID() == 5) {

			cls = CancelOderActivity3.class;

		} else {

			cls = CancelOderActivity.class;
		}

		if (!TextUtils.isEmpty(inputOrder.getDriverHeadPortrait())) {
			mDriverPhoto.displayWithUrl(inputOrder.getDriverHeadPortrait(), true, true);
		}

		String driverName = inputOrder.getDriverName();
		if (!TextUtils.isEmpty(driverName)) {
			mDriverPhoto.displayWithUrl(inputOrder.getDriverHeadPortrait(), true, true);
			if (!TextUtils.isEmpty(inputOrder.getCartNumber())) {
				// A name D with plate P becomes "D•P"; with no plate only the name is shown.
				driverName = driverName + '•' + inputOrder.getCartNumber();
			}
		} else {
			driverName = "师傅";
		}

		mDriverNameAndCarNumTv.setText(driverName);
		// Without a car model, valuations 4 and 5 get fixed labels and any other value leaves the
		// layout's text unchanged.
		if (!TextUtils.isEmpty(inputOrder.getCartX())) {
			mDriverCarTypeTv.setText(inputOrder.getCartX());
		} else {
			if (inputOrder.getValuationID() == 4) {
				mDriverCarTypeTv.setText("出租车");
			} else if (inputOrder.getValuationID() == 5) {
				mDriverCarTypeTv.setText("代驾");
			}

		}

		mDriverHaveStar.setRating(inputOrder.getDriverScore());

	}

	/**
	 * Polling starts only here, after the map is ready, because every tick updates mBaiduMap.
	 * updateOrderStatus here can also start price polling when the order is already in state 4.
	 */
	public void onMapLoadFinished() {
		initMyLocation();
		startUpdateMyLocation();

		startUpdateDriverLocation();

		updateOrderStatus();

	}

	/**
	 * Creates the route search once and reuses it for every later routePlan call. Its driving
	 * listener writes the distance hint.
	 */
	private void initRoutePlan() {
		if (mSearch == null) {
			// 初始化搜索模块，注册事件监听
			mSearch = RoutePlanSearch.newInstance();

			mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(OrderServicing.this, "抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
					} else if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
						DrivingRouteLine routeLine = result.getRouteLines().get(0);
						int distance = routeLine.getDistance();

						// The route distance is in metres and the duration is divided by 60 to
						// give minutes. For example, 2380 m becomes 2.38 and is shown as "2.4" by
						// the "0.0" pattern.
						double duration = routeLine.getDuration() / 60;
						String strDis = new DecimalFormat("0.0").format(distance / 1000.0);
						String msg = "师傅距离您<font color=\"#00a0e9\">" + strDis + "</font>公里  预计<font color=\"#00a0e9\">"
								+ duration + "</font>分钟接驾";

						OrderServicing.this.show_realTime_hint_info.setText(Html.fromHtml(msg));
					} else {
						Toast.makeText(OrderServicing.this, "抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
				}

				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
				}

			});

		}
	}

	private RoutePlanSearch mSearch;

	/**
	 * 发起从司机位置到当前位置的驾车路径规划搜索
	 * 
	 * @param driverLocation 司机位置
	 * @return 当前位置未知时返回false
	 */
	public boolean routePlan(LatLng driverLocation) {

		// Ensures mSearch exists before the search below uses it.
		initRoutePlan();

		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc == null) {
			return false;
		}

		LatLng latLon = new LatLng(loc.getLatitude(), loc.getLongitude());

		// The route runs from the driver to the passenger, so the distance is how far the driver
		// still has to come.
		PlanNode stNode = PlanNode.withLocation(driverLocation);
		PlanNode enNode = PlanNode.withLocation(latLon);

		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));

		return true;
	}

	/**
	 * Disables the compass and rotation, hides zoom controls and defers all polling to the
	 * map-loaded callback.
	 */
	private void initMap() {

		mBaiduMap = mDacheMap.getMap();

		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setRotateGesturesEnabled(false);

		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mDacheMap.showZoomControls(false);

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {

				onMapLoadFinished();

			}
		});
	}

	private void initListeners() {

		mBackBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mPassengerCallDriver.setOnClickListener(this);

		mLocationIcon.setOnClickListener(this);

	}

	/**
	 * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
	 * inside the app reach it. It is unregistered in onDestroy.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.rulai.broadcast.push.notice.order");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * A null reason is replaced by a default text. Confirming the dialog closes this screen.
	 */
	private void driverCancel(String info) {
		if (info == null) {
			info = "未知原因";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("行程取消");
		View view = LayoutInflater.from(this).inflate(R.layout.activity_alert, null);
		builder.setView(view);
		TextView text = (TextView) view.findViewById(R.id.edit);
		text.setText("您的行程因司机师傅：" + info + "的原因已取消。\n您现在可以重新发布新的预约了");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		}).show();
	}

	/**
	 * Dispatches order pushes on message_type: a confirm push advances the order state, a pay push
	 * opens payment, and a driver-cancel push shows the cancel dialog.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.rulai.broadcast.push.notice.order")) {
				String messageType = intent.getStringExtra("message_type");

				if (messageType.equals("PASSENGER_ORDER_CONFIRM")) {
					String extras = intent.getStringExtra("extras");
					try {
						pushOrderBean = Util.getInstance().getObjFromJson(extras, new TypeToken<PushOrderBean>() {
						});
						arriveCar(pushOrderBean);
					} catch (Exception e) {
						CommonTools.showInfoDlg(OrderServicing.this, "提示", "推送的订单信息解析失败");
					}

				} else if (messageType.equals("PASSENGER_ORDER_PAY")) {
					String extras = intent.getStringExtra("extras");

					// Set before parsing, so it stays set even when the extras fail to parse.
					GlobalShare.flags = true;

					try {
						PushOrderBean tOrder = Util.getInstance().getObjFromJson(extras,
								new TypeToken<PushOrderBean>() {
								});
						toPay(tOrder);
					} catch (Exception e) {
						CommonTools.showInfoDlg(OrderServicing.this, "提示", "推送的支付订单信息解析错误");
					}

				} else if (messageType.equals("PASSENGER_ORDER_DRIVERCENCAL")) {
					String extras = intent.getStringExtra("extras");
					// A null bean leaves the reason null, and driverCancel turns that into its
					// default text.
					DriverCencalBean bean = Util.getInstance().getObjFromJson(extras,
							new TypeToken<DriverCencalBean>() {
							});

					String mes = null;
					if (bean != null) {
						mes = bean.getErrorMsg();
					}
					driverCancel(mes);
				}

			}
		}
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Last parsed confirm push.
	 */
	public PushOrderBean pushOrderBean;

	/**
	 * Opens the payment screen with the pushed order id and closes this screen.
	 */
	private void toPay(PushOrderBean bean) {
		if (bean == null) {
			CommonTools.showInfoDlg(this, "提示", "推送的支付订单信息有误");
		}

		Bundle bundle = new Bundle();
		bundle.putInt("orderID", bean.getOrderID());
		util.go2ActivityWithBundle(this, OrderPayActivity.class, bundle);

		finish();
	}

	/**
	 * Copies the pushed state into the order and redraws. If that state is 4, updateOrderStatus
	 * already started price polling and the reward query. Restarting the price timer here leaves
	 * one timer, and initLoader reuses a reward loader that is still active instead of sending a
	 * second request.
	 */
	private void arriveCar(PushOrderBean bean) {
		if (bean == null) {
			CommonTools.showInfoDlg(this, "提示", "推送的订单信息有误");
		}
		// 设置
		inputOrder.setOrderState(bean.getOrderState());
		updateOrderStatus();
		stopAndHideMyLocation();
		startUpdatePriceInfo();
		getRewardState();
	}

	/**
	 * Stops location ticks and hides the location dot; mBaiduMap is checked because this can run
	 * from a push.
	 */
	private void stopAndHideMyLocation() {
		stopUpdateMyLocation();
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}

	}

	/**
	 * Shown after a successful reward query. Result code 1 opens the raffle page for this order
	 * id.
	 */
	private void showDialogForLorrtoy() {
		String title = "恭喜你，获得一次抽奖机会！";
		String ok = "马上参加";
		String cancel = "我要放弃";
		util.showDialog(this, title, ok, cancel, new RLConfirmDialog.OnOkOrCancelClickListener() {

			@Override
			public void onOkClick(int dialogResultCode) {
				if (dialogResultCode == 1) {
					String url = "http://car.backend.example/Mobile/Raffle?orderID=" + inputOrder.getOrderID();
					CommonTools.showWebPage(OrderServicing.this, SimpleWebActivity2.class, "我要抽奖", url);
				}
			}
		});
	}

	/**
	 * Stops the marker animation and all timers before destroying the search and the map view.
	 */
	@Override
	protected void onDestroy() {

		stopAnimateMarke();
		stopAllTimer();
		if (mSearch != null) {
			mSearch.destroy();
		}
		mDacheMap.onDestroy();
		mDacheMap = null;
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * The map view is told about resume and pause along with the activity.
	 */
	@Override
	protected void onResume() {

		mDacheMap.onResume();
		super.onResume();

	}

	@Override
	protected void onPause() {

		mDacheMap.onPause();
		super.onPause();
	}

	/**
	 * The bottom panel gets its click listener only in the trip view, so that case fires only in
	 * state 4.
	 */
	@Override
	public void onClick(View v) {

		// Handle item selection
		switch (v.getId()) {

		case R.id.back_btn:
			goBack();
			break;
		case R.id.title_right:
			showDialog();
			break;
		case R.id.passenger_order_detail_call_driver:
			callPhone();
			break;

		case R.id.passenger_near_located:
			center2MyCurrentLocation();
			break;
		case R.id.rl_bottom_info:
			getOrderPriceInfo();
		default:
			break;
		}

	}

	/**
	 * rl_bottom_info
	 */

	private void getOrderPriceInfo() {
		// The price details screen receives the order id under the key "orderId".
		Intent intent = new Intent(this, OrderServicingPriceDetailedActivity.class);
		intent.putExtra("orderId", inputOrder.getOrderID());
		startActivity(intent);

	}

	/**
	 * Zooms to level 17 on the current fix; without a fix nothing happens.
	 */
	private void center2MyCurrentLocation() {
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
		}
	}

	private void centerMyLocation(LatLng latlng) {
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(latlng, 17);
		mBaiduMap.animateMapStatus(statusUpdate);
	}

	/**
	 * Asks for confirmation, then dials directly with ACTION_CALL, which needs the CALL_PHONE
	 * permission.
	 */
	private void callPhone() {
		if (TextUtils.isEmpty(inputOrder.getDriverPhone())) {
			CommonTools.showInfoDlg(this, "提示", "没有电话号码");
		} else {
			CommonTools.showInfoDlgChoice(this, "打电话", inputOrder.getDriverPhone(), new CommonTools.Callback() {

				@Override
				public void onCallback() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inputOrder.getDriverPhone()));
					startActivity(intent);
				}
			});
		}
	}

	private void goBack() {
		finish();
	}

	private void cancelOrder() {

		startLoader(LOADER_CANCEL_ORDER);
		showWaitDialog();
	}

	/**
	 * After confirmation, opens the chosen cancellation screen with the order id under "type".
	 * Request code 10 is handled in onActivityResult.
	 */
	private void showDialog() {
		String title = getString(R.string.cancel_trip_reconfirm_txt);
		String ok = getString(R.string.confirm);
		String cancel = getString(R.string.my_info_btn_cancel);
		util.showDialog(this, title, ok, cancel, new RLConfirmDialog.OnOkOrCancelClickListener() {

			@Override
			public void onOkClick(int dialogResultCode) {
				if (dialogResultCode == 1) {

					Intent intent = new Intent(OrderServicing.this, cls);
					intent.putExtra("type", inputOrder.getOrderID());

					startActivityForResult(intent, 10);
				}
			}

		});

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * The back key sends the user to the home screen instead of finishing, so this activity and
	 * its timers stay alive. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean haveHandle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			haveHandle = true;
		}

		if (!haveHandle) {
			haveHandle = super.onKeyDown(keyCode, event);
		}

		return haveHandle;
	}

	/**
	 * Stops any running marker animation and clears the reference.
	 */
	private void stopAnimateMarke() {
		if (driverAnimationMarker != null) {
			driverAnimationMarker.stopAnimation();
			driverAnimationMarker = null;
		}
	}

	public ProgressDialog myDialog = null;

	/**
	 * 显示等待框
	 */

	public synchronized void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = ProgressDialog.show(this, "", "正在发送请求...", true, false);
		}
	}

	public synchronized void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();

			waitDialog = null;
		}
	}

	private ProgressDialog waitDialog = null;

	/**
	 * initLoader returns an existing loader with the same id instead of creating one, which is why
	 * onLoadFinished destroys each loader after use.
	 */
	private void startLoader(int id) {

		getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
	}

	private Timer timerUpdatePriceInfo;

	/**
	 * Builds the request for each loader id and handles its result on the UI thread.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {

			BaseLoader loader = null;

			switch (id) {
			// Reward query for this order; on success the raffle dialog is shown.
			case LOADER_GET_award: {
				String finishServiceUrl = "http://car.backend.example/api/Order/GetAwardMoneyByOrderID";

				Map<String, String> listParam = new HashMap<String, String>();

				listParam.put("OrderID", String.valueOf(inputOrder.getOrderID()));

				loader = new BaseLoader(OrderServicing.this, 2, finishServiceUrl, listParam, JsonBeanStringValue.class);
			}
				break;
			// Delete-order request for this order; on success the screen closes.
			case LOADER_CANCEL_ORDER: {
				Map<String, String> params = new HashMap<String, String>();
				params.put("OrderID", String.valueOf(inputOrder.getOrderID()));

				loader = new BaseLoader(OrderServicing.this, 1, "http://car.backend.example/api/Order/DeleteOrder",
						params, new TypeToken<JsonBeanBaseType<String>>() {
						}.getType());
				break;
			}
			default:
				break;
			}

			// An unknown id returns null.
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {

			// The wait dialog is hidden for every outcome, including network failure.
			hideWaitDialog();

			if (result != null) {
				if (result.isSucc()) {
					switch (loader.getId()) {
					case LOADER_CANCEL_ORDER: {
						finish();
					}
						break;
					case LOADER_GET_award:
						showDialogForLorrtoy();
						break;
					default:
						break;
					}

				} else {
					// A failed reward query shows nothing, while other failures show the server
					// message or a default.
					if (loader.getId() == LOADER_GET_award) {
						// 奖励已领取：不再提示抽奖
					} else {
						String msg = result.getErrorMsg();

						if (TextUtils.isEmpty(msg)) {
							msg = "未知错误";
						}
						CommonTools.showInfoDlg(OrderServicing.this, "提示", msg);
					}

				}
			} else {
				CommonTools.showInfoDlg(OrderServicing.this, "提示", "网络错误");
			}

			// Destroying the loader lets the next startLoader with this id send a fresh request.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}

	};

	/**
	 * isInitDistanceInfo marks that the first route plan was sent. getDistanceCounter counts
	 * driver ticks and is written on the timer thread.
	 */
	boolean isInitDistanceInfo = false;
	long getDistanceCounter = 0;

	private void getRewardState() {
		startLoader(LOADER_GET_award);
	}

	/**
	 * Only request 10 from the cancellation screen is handled. Any result other than cancelled
	 * opens OrderMainActivity and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 10:
			Intent intent = new Intent(OrderServicing.this, OrderMainActivity.class);
			startActivity(intent);
			finish();

			break;

		}
	}

	/**
	 * Set in the trip view; makes each driver tick recentre the map on the driver.
	 */
	boolean isOnCar = false;
}
