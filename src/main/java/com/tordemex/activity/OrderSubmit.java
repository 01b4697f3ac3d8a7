/*
 * Runs the order-booking screen. It reads a car type and start and end LocationInfo objects from
 * the launching Intent, fills the title, address text and car-type radios, and then waits for the
 * Baidu map to load before it centers the map and plans a driving route. The route result fills
 * routeMinute, estimationMile and lowSpeedMinut, which feed a server price estimate shown under
 * the map. Pressing send first loads the user's orders, then either prompts for an unpaid order or
 * posts the new order and moves to the waiting screen. All three server calls go through one
 * LoaderCallbacks object, which tells them apart by loader id.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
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
import com.tordemex.entity.Order;
import com.tordemex.models.bean.AddOrderResult;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.ResponseValuationPrice;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.util.TimeUtils;
import com.tordemex.widget.RLConfirmWithTitleDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 提交订单activity
 * @ClassName: OrderSubmit
 */
public class OrderSubmit extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read by inputParamProcess; the start and end keys are reused when the
	 * saved LocationInfo objects are passed on to OrderWaitForAcceptedActivity.
	 */
	public static final String INPUT_PARAM_startAddr = "INPUT_PARAM_startAddr";
	public static final String INPUT_PARAM_endAddr = "INPUT_PARAM_endAddr";
	public static final String INPUT_PARAM_carType = "INPUT_PARAM_carType";

	private ImageButton mTitleBarBackBtn;

	private TextView mMidTitleBarBackTxt;
	private TextView mMapNoPriceTv;
	private TextView mStartAndEndAddrTv;

	// 地址及预估费用布局
	private LinearLayout mMapChoiceAddLayout, mMapShowLayout;
	private RelativeLayout mBackLayout;
	// 车型
	private RadioGroup rg_select_carType_three_result, rg_select_daijia_result;
	private RadioButton rb_comfort_result, rb_business_result,
			rb_luxlury_result;
	/**
	 * Car type code: 1 to 3 pick the special-car tiers, 4 the taxi layout, 5 and 6 the
	 * designated-driver options. It is also sent to the server as ValuationID, and it is 0 when
	 * the Intent lacks it.
	 */
	private int carType;
	// 专车、出租车、代驾布局
	private View choice_daijia_layout, choice_taxi_layout,
			choice_specialcar_layout;
	private Button mSendOrderBtn;

	private LocationClient mLocationClient;
	private BaiduMap mBaiduMap;
	private GeoCoder geoCoder;
	private MapView mMapView;

	// 上车与下车地址
	private LocationInfo startAddrInfo;
	private LocationInfo endAddrInfo;
	private TextView mestimateTimeTv, mEstimatePriceTv;

	private RoutePlanSearch mSearch;
	// 里程数（公里）
	private double estimationMile = 0.0;

	// 低速时长(分钟)
	private int lowSpeedMinut = 0;
	/**
	 * Whole minutes of the planned route (seconds divided by 60, truncated), sent as MinuteCount
	 * when the order is posted.
	 */
	private int routeMinute;

	private LocationManager mLocation;
	private ProgressDialog waitDialog = null;
	/**
	 * Last estimated total price, already formatted with two decimals for display.
	 */
	private String estimationTotalPrice;

	/**
	 * Loader ids; onCreateLoader and onLoadFinished both switch on them to choose the request and
	 * how its result is handled.
	 */
	public static final int LOADER_estimation = 1;
	public static final int LOADER_submitOrder = 2;
	public static final int LOADER_TotalOrder = 3;
	private boolean flag = true;
	/**
	 * Holds the order examined last by getOrderState, so its id and number can be passed to the
	 * unpaid-order dialog.
	 */
	OrderBean ob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit);
		// Must run before initView, because initView reads carType and both addresses to fill the
		// title and address text.
		inputParamProcess();
		initView();
		initListeners();
		initMap();
	}

	/*
	 * 获取输入参数
	 */
	private void inputParamProcess() {
		// A missing extra yields 0, which only triggers a warning dialog; the screen still opens
		// with no car-type layout shown.
		carType = getIntent().getIntExtra(INPUT_PARAM_carType, 0);
		if (carType == 0) {
			CommonTools.showInfoDlg(this, "提示", "车型参数非法");
		}
		startAddrInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_startAddr);
		if (startAddrInfo == null) {
			// 获取地址信息为空，需要报错
			CommonTools.showInfoDlg(this, "提示", "没有起点信息");
			// A blank placeholder keeps startAddrInfo non-null, so initView and the later address
			// getters still have an object to read after the warning.
			startAddrInfo = new LocationInfo();
			startAddrInfo.setAddress("");
		} else {
			// The warnings below do not stop the screen; route planning and submission still use
			// whatever coordinates and address were passed.
			if (!GlobalShare.isValidPosition(startAddrInfo.getLatLng())) {
				CommonTools.showInfoDlg(this, "提示", "起点地址坐标非法");
			}
			if (TextUtils.isEmpty(startAddrInfo.getAddress())) {
				CommonTools.showInfoDlg(this, "提示", "起点地址为空");
			}

		}
		endAddrInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_endAddr);
		if (endAddrInfo == null) {
			// 获取地址信息为空，需要报错
			CommonTools.showInfoDlg(this, "提示", "没有终点信息");
			endAddrInfo = new LocationInfo();
			endAddrInfo.setAddress("");
		} else {
			if (!GlobalShare.isValidPosition(endAddrInfo.getLatLng())) {
				CommonTools.showInfoDlg(this, "提示", "终点地址坐标非法");
			}
			if (TextUtils.isEmpty(endAddrInfo.getAddress())) {
				CommonTools.showInfoDlg(this, "提示", "终点地址为空");
			}
		}
	}

	private void initMap() {
		// Everything map-related, including the route planning started from onMapLoaded, is
		// skipped when the layout has no map view.
		if (mMapView != null) {
			mBaiduMap = mMapView.getMap();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			// 不显示指南针
			mBaiduMap.getUiSettings().setCompassEnabled(false);
			// 不允许俯视手势
			mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
			// 不允许旋转
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
			// 普通地图
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			// 隐藏Zoom Controls
			mMapView.showZoomControls(false);

			// Route planning waits for this callback so the camera move in onMapLoadFinished runs
			// on a loaded map.
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				
				@Override
				public void onMapLoaded() {
					onMapLoadFinished();
				}
			});
		}
	}

	// 显示等待对话框
	public synchronized void showWaitDialog() {
		// At most one dialog exists at a time; a second call while it is showing does nothing. It
		// is indeterminate and cannot be cancelled by the user.
		if (waitDialog == null) {
			waitDialog = ProgressDialog.show(this, "", "正在发送请求...", true,
					false);
		}
	}

	// 隐藏等待对话框
	public synchronized void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Clearing the reference lets the next showWaitDialog create a fresh dialog.
			waitDialog = null;
		}
	}

	public void onMapLoadFinished() {
		// 将地图移动到上车的点上，
		centerMyLocation(startAddrInfo.getLatLng());
		// 开始规划路径，估算出里程数
		routePlan();

	}

	private void centerMyLocation(LatLng latlng) {
		// 将地图移动到指定点并缩放
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latlng,
				17.0f);
		mBaiduMap.animateMapStatus(update);
	}

	private void initRoutePlan() {
		// The search object and its listener are made once and reused by later routePlan calls
		// until onDestroy releases them.
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					// 驾乘路线搜索结果
					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						// On a failed search no estimate is requested, so the price and
						// pickup-time text keep their layout defaults.
						Toast.makeText(OrderSubmit.this, "抱歉，未找到路径规划结果",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (result.getRouteLines() != null
							&& result.getRouteLines().size() > 0) {
						// Only the first returned route line is used.
						DrivingRouteLine rl = result.getRouteLines().get(0);
						routeMinute = rl.getDuration() / 60;
						estimationMile = (double)rl.getDistance() / 1000;
						// One unit per full 10 km of route; for example 25,300 m gives 25300 /
						// 10000 = 2, sent as the Minute parameter of the estimate.
						lowSpeedMinut = rl.getDistance() / 10000;

						// 调用价格估算
						beginEstimation();

					} else {
						Toast.makeText(OrderSubmit.this, "抱歉，未找到路径规划结果",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onGetTransitRouteResult(TransitRouteResult arg0) {
				}

				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				}
			});
		}
	}

	public void routePlan() {
		initRoutePlan();
		// Both nodes come from the Intent coordinates; the result arrives asynchronously in the
		// listener set up by initRoutePlan.
		PlanNode stNode = PlanNode.withLocation(startAddrInfo.getLatLng());
		PlanNode enNode = PlanNode.withLocation(endAddrInfo.getLatLng());
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	private void beginEstimation() {
		// If the car type changes before the route result arrives, this request carries the
		// initial 0.0 mileage.
		startLoader(LOADER_estimation);
		showWaitDialog();
	}

	private void showHintInfo() {
		mEstimatePriceTv.setText(Html.fromHtml("约  " + estimationTotalPrice
				+ " 元"));
		// Yields a whole number from 1 to 5, chosen at random each time a price estimate comes
		// back.
		String randomMinute = String.valueOf((int) (Math.random() * 5 + 1));
		mestimateTimeTv.setText(randomMinute + "分钟接驾");
	}

	private void startLoader(int id) {
		// initLoader reuses a loader that already exists with the same id instead of calling
		// onCreateLoader again, so a new request with fresh parameters starts only after
		// onLoadFinished has destroyed the previous loader.
		getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
	}

	private void submitOrder() {
		// Submitting starts with the user's order list; getOrderState decides from it whether the
		// new order is actually posted.
		startLoader(LOADER_TotalOrder);
		showWaitDialog();
	}

	private void initView() {
		// 初始化界面View
		mBackLayout = (RelativeLayout) findViewById(R.id.back_layout);
		mTitleBarBackBtn = (ImageButton) findViewById(R.id.back);
		mMidTitleBarBackTxt = (TextView) findViewById(R.id.common_title);
		mMapView = (MapView) findViewById(R.id.passenger_near_mapview);
		
		rg_select_carType_three_result = (RadioGroup) findViewById(R.id.rg_select_carType_three_result);
		rg_select_daijia_result = (RadioGroup) findViewById(R.id.rg_select_daijia_result);
		rb_comfort_result = (RadioButton) findViewById(R.id.rb_comfort_result);
		rb_business_result = (RadioButton) findViewById(R.id.rb_business_result);
		rb_luxlury_result = (RadioButton) findViewById(R.id.rb_luxlury_result);

		mSendOrderBtn = (Button) findViewById(R.id.passenger_book_confirm_send_btn);
		mMapChoiceAddLayout = (LinearLayout) findViewById(R.id.map_choice_addr_layout_info);
		mMapShowLayout = (LinearLayout) findViewById(R.id.map_show_price_layout);
		mMapNoPriceTv = (TextView) findViewById(R.id.map_no_price_tv);
		mStartAndEndAddrTv = (TextView) findViewById(R.id.start_and_end_name_tv);
		mEstimatePriceTv = (TextView) findViewById(R.id.estimate_price);
		mestimateTimeTv = (TextView) findViewById(R.id.estimate_time);
		// Shows both addresses in one line, placeholders included when an address was missing.
		mStartAndEndAddrTv.setText("从" + startAddrInfo.getAddress() + "到"
				+ endAddrInfo.getAddress());
		choice_specialcar_layout = (View) findViewById(R.id.choice_specialcar_layout);
		choice_taxi_layout = (View) findViewById(R.id.choice_taxi_layout);
		choice_daijia_layout = (View) findViewById(R.id.choice_daijia_layout);

		// carTypeProcess must come after the layouts above are looked up, since it sets their
		// visibility.
		carTypeProcess();
		specialCarTypeLayoutInit();
		carTypeInsteadProcess();

	}

	private void specialCarTypeLayoutInit() {
		// 专车车型：1 舒适型，2 商务型，3 豪华型
		switch (carType) {
		case 1:
			rg_select_carType_three_result.check(R.id.rb_comfort_result);
			break;
		case 2:
			rg_select_carType_three_result.check(R.id.rb_business_result);
			break;
		case 3:
			rg_select_carType_three_result.check(R.id.rb_luxlury_result);
			break;
		}
		rg_select_carType_three_result
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id not listed keeps the previous carType, but an estimate is
						// still requested.
						switch (checkedId) {
						case R.id.rb_comfort_result:
							carType = 1;
							break;
						case R.id.rb_business_result:
							carType = 2;
							break;
						case R.id.rb_luxlury_result:
							carType = 3;
							break;
						}
						beginEstimation();
					}
				});
	}

	private void carTypeInsteadProcess() {
		// 代驾车型：5 市内代驾，6 商务代驾
		rg_select_daijia_result
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_ddriver_city_result:
							carType = 5;
							break;
						case R.id.rb_ddriver_business_result:
							carType = 6;
							break;
						}
						beginEstimation();
					}
				});
	}

	private void showPriceInfoDetail() {
		Intent in = new Intent(this, OrderEstimatedCostActivity.class);

		Order odd = new Order();
		odd.setStartAddress(startAddrInfo.getAddress());
		odd.setEndAddress(endAddrInfo.getAddress());
		// Coordinates are scaled by one million and truncated to int, for example 39.9150001
		// becomes 39915000.
		odd.setStartLat((int) (startAddrInfo.getLat() * 1E6));
		odd.setStartLon((int) (startAddrInfo.getLon() * 1E6));
		odd.setEndLat((int) (endAddrInfo.getLat() * 1E6));
		odd.setEndLon((int) (endAddrInfo.getLon() * 1E6));
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("order4Ad", odd);
		in.putExtras(mBundle);
		in.putExtra("estimate_carType", carType);
		// Current time as a twelve-digit year-to-minute string, the same format used for the
		// server requests.
		String strDate = TimeUtils.format(System.currentTimeMillis(),
				"yyyyMMddHHmm");
		in.putExtra("startDate", strDate);
		startActivity(in);

	}

	private void initListeners() {
		mSendOrderBtn.setOnClickListener(this);
		mTitleBarBackBtn.setOnClickListener(this);
		mMapChoiceAddLayout.setOnClickListener(this);

	}

	private void carTypeProcess() {
		String title = "呼叫专车";
		switch (carType) {
		case 1:
		case 2:
		case 3:
			title = "呼叫专车";
			choice_specialcar_layout.setVisibility(View.VISIBLE);
			choice_taxi_layout.setVisibility(View.GONE);
			choice_daijia_layout.setVisibility(View.GONE);
			break;
		case 4:
			title = "呼叫出租车";
			choice_specialcar_layout.setVisibility(View.GONE);
			choice_taxi_layout.setVisibility(View.VISIBLE);
			choice_daijia_layout.setVisibility(View.GONE);
			break;
		case 5:
		case 6:

			title = "呼叫代驾";
			choice_specialcar_layout.setVisibility(View.GONE);
			choice_taxi_layout.setVisibility(View.GONE);
			choice_daijia_layout.setVisibility(View.VISIBLE);
			break;
		}
		// When carType matches no case, the default special-car title set above remains.
		mMidTitleBarBackTxt.setText(title);
	}

	private Map<String, String> getParamters() {
		Map<String, String> params = new HashMap<String, String>();

		String strDate = TimeUtils.format(System.currentTimeMillis(),
				"yyyyMMddHHmm");
		params.put("StartDate", strDate);
		params.put("MinuteCount", String.valueOf(routeMinute));
		DecimalFormat df = new DecimalFormat("0.0");
		// One decimal place, for example 12.34 km is sent as "12.3".
		params.put("Journey", df.format(estimationMile));
		params.put("OrderType", "true");
		params.put("ValuationID", String.valueOf(carType));
		params.put("StartAddress", startAddrInfo.getAddress());
		params.put("StartLon",
				GlobalShare.double2IntLocationString(startAddrInfo.getLon()));
		params.put("StartLat",
				GlobalShare.double2IntLocationString(startAddrInfo.getLat()));
		params.put("EndAddress", endAddrInfo.getAddress());
		params.put("EndLon",
				GlobalShare.double2IntLocationString(endAddrInfo.getLon()));
		params.put("EndLat",
				GlobalShare.double2IntLocationString(endAddrInfo.getLat()));
		return params;
	}

	private void submitOrderOk(AddOrderResult result) {
		// A successful response with a null value is treated as a failed submission.
		if (result != null) {
			CommonTools.showGlobalToastShortTime("发布成功");
			Intent in = new Intent(this, OrderWaitForAcceptedActivity.class);
			in.putExtra(INPUT_PARAM_startAddr, startAddrInfo);
			in.putExtra(INPUT_PARAM_endAddr, endAddrInfo);
			in.putExtra("INPUT_PARAM_orderId", result.getOrderID());
			in.putExtra("ValuationID", carType);

			startActivity(in);
			// This screen closes so that going back from the waiting screen does not return to the
			// booking form.
			finish();
		} else {
			CommonTools.showInfoDlg(this, "提示", "发布失败！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger_book_confirm_send_btn:
			// When the user is not logged in, pressing send does nothing.
			if (GlobalShare.isLogin()) {
				submitOrder();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.map_choice_addr_layout_info:
			showPriceInfoDetail();
			break;
		}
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

		// The map view must not be used after this; mMapView is nulled straight after the SDK
		// cleanup.
		mMapView.onDestroy();
		mMapView = null;
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view's lifecycle is forwarded from the activity in onResume, onPause and
		// onDestroy.
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader msgAsyncTaskLoader = null;
			switch (id) {
			case LOADER_estimation:
				// Price estimate request: mileage with one decimal, the current car type, the
				// current time and lowSpeedMinut.
				Map<String, String> params = new HashMap<String, String>();
				DecimalFormat df = new DecimalFormat("0.0");
				params.put("Mileage", df.format(estimationMile));
				params.put("ValuationID", String.valueOf(carType));
				String strDate = TimeUtils.format(System.currentTimeMillis(),
						"yyyyMMddHHmm");
				params.put("Now", strDate);
				params.put("Minute", String.valueOf(lowSpeedMinut));

				msgAsyncTaskLoader = new BaseLoader(OrderSubmit.this,
						1,
						"http://car.example/api/Order/AddPriceByCartTypeAndDistance",
						params,
						new TypeToken<JsonBeanBaseType<ResponseValuationPrice>>() {
						}.getType());
				break;
			case LOADER_submitOrder:
				// Post parameters are built at loader creation, so they reflect the route and car
				// type at that moment.
				Map<String, String> params1 = getParamters();
				msgAsyncTaskLoader = new BaseLoader(OrderSubmit.this,
						1,
						"http://car.example/api/Order/UserAddOrder", params1,
						new TypeToken<JsonBeanBaseType<AddOrderResult>>() {
						}.getType());
				break;
			case LOADER_TotalOrder:
				msgAsyncTaskLoader = new BaseLoader(OrderSubmit.this,
						2,
						"http://car.example/api/Order/UserOrders", null,
						new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {
						}.getType());
				break;
			// An unknown id yields a null loader.
			default:
				break;
			}
			return msgAsyncTaskLoader;

		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// The wait dialog is hidden for every outcome, including network and server errors.
			hideWaitDialog();
			if (result != null) {
				if (result.isSucc()) {
					switch (loader.getId()) {
					case LOADER_estimation:
						// 预估成功显示
						JsonBeanBaseType<ResponseValuationPrice> priceResult = (JsonBeanBaseType<ResponseValuationPrice>) result;
						if (priceResult != null) {
							DecimalFormat df = new DecimalFormat("0.00");
							// Two decimals are always shown, for example 23.5 becomes "23.50".
							estimationTotalPrice = df.format(priceResult
									.getValue().getTotalPrice());

							showHintInfo();

						}
						break;

					case LOADER_submitOrder:
						// 提交order
						JsonBeanBaseType<AddOrderResult> orderResult = (JsonBeanBaseType<AddOrderResult>) result;
						if (orderResult != null) {
							// submitOrderOk handles a null value by showing the failure dialog.
							submitOrderOk(orderResult.getValue());
						}
						break;
					case LOADER_TotalOrder:
						// 是否有没有支付的订单。
						JsonBeanBaseType<ArrayList<OrderBean>> submitOrderResults = (JsonBeanBaseType<ArrayList<OrderBean>>) result;
						ArrayList<OrderBean> list = submitOrderResults
								.getValue();
						// The decision to post the order is made here, inside the result of the
						// order-list request.
						getOrderState(list);
						break;
					}
				} else {
					String msg = result.getErrorMsg();
					if (TextUtils.isEmpty(msg)) {
						msg = "未知错误";
					}
					CommonTools.showInfoDlg(OrderSubmit.this, "提示", msg);
				}
			} else {
				// A null result is reported as a network error, whatever request it belonged to.
				CommonTools
						.showInfoDlg(OrderSubmit.this, "提示", "网络错误");
			}
			// Destroying the loader lets startLoader create a new one with fresh parameters for
			// the same id next time.
			getLoaderManager().destroyLoader(loader.getId());
		}

		// 有待支付订单（状态5）时提示先支付，否则提交订单
		private void getOrderState(ArrayList<OrderBean> list) {
			// A null or empty order list posts the new order straight away.
			if (list != null && list.size() > 0) {
				boolean noPayOrder = false;
				int i;
				for (i = 0; i < list.size(); i++) {
					// The loop stops at the first order whose state is 5, leaving ob pointing at
					// it; when none matches, ob is the last element but is not used.
					ob = list.get(i);
					if (ob != null) {
						if (ob.getOrderState() == 5) {
							noPayOrder = true;
							break;
						}
					}
				}
				if (noPayOrder) {
					showDiaLogTip(ob.getOrderID(), ob.getOrderNo());
				} else {
					startLoader(LOADER_submitOrder);

				}

			} else {
				startLoader(LOADER_submitOrder);
			}
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	protected void showDiaLogTip(final int orderId, final String orderNo) {
		// Pressing the confirm button opens the payment screen for the unpaid order; cancelling
		// leaves the user on this screen without posting anything.
		util.showDialogWithTitle(OrderSubmit.this, "您有待支付订单",
				"有未支付订单，需先完成支付，才能继续呼叫接驾车辆", "确定", "取消",
				new RLConfirmWithTitleDialog.OnOkOrOnCancelClickListener() {
					@Override
					public void onOkClick(int type) {
						// type为1表示点击确定
						if (type == 1) {
							try {
								// The payment screen receives the order id, a msgType of 1 and the
								// order number.
								Bundle bun = new Bundle();
								bun.putInt("orderID", orderId);
								bun.putInt("msgType", 1);
								bun.putString("orderNo", orderNo);
								// Any exception thrown while opening the payment screen is caught
								// and ignored, leaving the user on this screen.
								util.go2ActivityWithBundle(
										OrderSubmit.this, OrderPayActivity.class,
										bun);
							} catch (Exception e) {

							}
						}

					}
				});
	}

}
