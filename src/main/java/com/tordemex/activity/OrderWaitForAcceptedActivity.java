/*
 * Shows a passenger's new order while it waits for a driver to accept it, with a map of the
 * planned trip and a running wait timer. onCreate reads the order id, car type and start and end
 * locations from the intent, builds the views and map, and registers a receiver for order push
 * notices. Once the map has loaded, it centers on the start point, requests a driving route from
 * start to end and starts the timer. An accepted-order push opens OrderServicing and finishes this
 * screen, and a timeout push finishes it after the user dismisses a notice. The cancel button
 * leads through a confirmation dialog to a cancel screen, and a non-cancelled result from that
 * screen returns to OrderMainActivity.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tordemex.passager.map.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.ResponseOrderInfo;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.util.HashMap;

public class OrderWaitForAcceptedActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys that callers use to pass the order id and the start and end LocationInfo
	 * objects.
	 */
	public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
	public static final String INPUT_PARAM_startAddr = "INPUT_PARAM_startAddr";
	public static final String INPUT_PARAM_endAddr = "INPUT_PARAM_endAddr";
	private static final int LOADER_GET_ORDER_BY_ID = 1;
	private static final int LOADER_CANCEL_ORDER = 2;
	/**
	 * Cancel screen opened after the user confirms cancellation; inputParamProcess picks it from
	 * the car type.
	 */
	private Class cls;
	private LocationInfo startAddrInfo;
	private LocationInfo endAddrInfo;
	private int orderId;
	private TextView mTitleTxt;
	private Button mCancelCallBtn;
	private RelativeLayout mShowWaitingDriversLayout;
	private TextView mShowDriversTv;
	private MapView mMapView;
	private RoutePlanSearch mSearch = null;
	private BaiduMap mBaiduMap;

	private MessageReceiver mMessageReceiver;

	private TextView mNoteTitleTxt;
	private Chronometer mWaitingTime;
	protected ProgressDialog myDialog;
	private int cartype;
	private int state;
	private ResponseOrderInfo mOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_for_order_accepted);
		inputParamProcess();
		initView();
		initMap();
		registerMessageReceiver();
	}

	private void inputParamProcess() {
		// A missing extra reads as 0. A zero order id only shows a warning dialog, and the
		// activity keeps running with id 0.
		orderId = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		cartype = getIntent().getIntExtra("ValuationID", 0);
		// Example: ValuationID 5 selects CancelOderActivity3, while 0 (missing) or any other value
		// selects CancelOderActivity.
		if (cartype == 5) {
			cls = CancelOderActivity3.class;
		} else {
			cls = CancelOderActivity.class;
		}
		if (orderId == 0) {
			CommonTools.showInfoDlg(this, "提示", "订单参数非法");
		}

		startAddrInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_startAddr);
		// With no start extra, an empty LocationInfo is put in its place, so later reads of
		// startAddrInfo get an object rather than null.
		if (startAddrInfo == null) {
			CommonTools.showInfoDlg(this, "提示", "没有起点信息");
			startAddrInfo = new LocationInfo();
			startAddrInfo.setAddress("");
		} else {
			// Invalid coordinates only trigger a warning; the same LatLng is still used for
			// centering and route planning.
			if (!GlobalShare.isValidPosition(startAddrInfo.getLatLng())) {
				CommonTools.showInfoDlg(this, "提示", "起点地址坐标非法");
			}
		}

		endAddrInfo = (LocationInfo) getIntent().getSerializableExtra(
				INPUT_PARAM_endAddr);
		if (endAddrInfo == null) {
			CommonTools.showInfoDlg(this, "提示", "没有终点信息");
			endAddrInfo = new LocationInfo();
			endAddrInfo.setAddress("");
		} else {
			if (!GlobalShare.isValidPosition(endAddrInfo.getLatLng())) {
				CommonTools.showInfoDlg(this, "提示", "终点信息地址坐标非法");
			}
		}
	}

	/**
	 * 注册广播接收器
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only matters for ordered broadcasts. From API 33 the receiver is registered
		// as not exported, so broadcasts from other apps do not reach it.
		filter.setPriority(1000);
		filter.addAction("com.rulai.broadcast.push.notice.order");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * 订单已被接收
	 * 
	 * @param pushOrderBean
	 *            接收到的消息内容
	 */
	private void orderBeAccepted(PushOrderBean pushOrderBean) {
		// A null bean means the push extras could not be turned into an order, so the user is told
		// and the screen stays open.
		if (pushOrderBean == null) {
			CommonTools.showInfoDlg(this, "提示", "推送的订单信息解析错误");
			return;
		}
		// 1、跳转到平台服务界面
		Intent in = new Intent(OrderWaitForAcceptedActivity.this,
				OrderServicing.class);
		// The push payload is converted to an OrderBean, which OrderServicing reads under the
		// INPUT_PARAM_orderInfo key.
		OrderBean o = GlobalShare.PushOrderBean2OrderBean(pushOrderBean);
		in.putExtra("INPUT_PARAM_orderInfo", o);
		startActivity(in);

		// 2、终止本Activity
		finish();
	}

	/**
	 * 订单等待应答超时
	 */
	private void orderWaitTimeOut() {
		// The activity finishes only from the dialog callback, after the user has acknowledged the
		// cancellation notice.
		CommonTools.showInfoDlg(this, "提示", "由于长时间没有司机接单，订单已经被取消",
				new CommonTools.Callback() {
					@Override
					public void onCallback() {
						OrderWaitForAcceptedActivity.this.finish();
					}
				});
	}

	private void initView() {
		mTitleTxt = (TextView) findViewById(R.id.title);
		mCancelCallBtn = (Button) findViewById(R.id.nty);
		mShowWaitingDriversLayout = (RelativeLayout) findViewById(R.id.map_show_wait_drivers_layout);
		mShowDriversTv = (TextView) findViewById(R.id.show_wait_drivers_tv);
		mMapView = (MapView) findViewById(R.id.waiting_drivers_mapview);
		mWaitingTime = (Chronometer) findViewById(R.id.waiting_time);

		mTitleTxt.setText("等待应答");
		mCancelCallBtn.setText("取消叫车");
		mCancelCallBtn.setOnClickListener(this);
	}

	private void startCount() {
		mWaitingTime.start();
	}

	private void stopCount() {
		mWaitingTime.stop();
	}

	private void initMap() {
		// Location display, compass, overlook and rotate gestures are turned off and zoom controls
		// are hidden, so the map stays a flat top-down view.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		// Centering, routing and the timer wait for this callback because the map is not ready to
		// animate or draw until it has loaded.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				onMapLoadFinished();
			}
		});
	}

	public void onMapLoadFinished() {
		centerMyLocation(startAddrInfo.getLatLng());
		routePlan();
		// The chronometer starts here, so the displayed wait time runs from map load, not from
		// onCreate.
		startCount();
	}

	/**
	 * 定位至我的位置
	 * 
	 * @param latlng
	 *            地理位置点
	 */
	private void centerMyLocation(LatLng latlng) {
		// Zoom level 17 is applied together with the new center in one animated update.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 17);
		mBaiduMap.animateMapStatus(u);
	}

	public void routePlan() {
		// The search object is created once and reused. drivingSearch returns at once, and the
		// route arrives later in onGetDrivingRouteResult.
		initRoutePlan();
		// 设置起、终点信息
		PlanNode stNode = PlanNode.withLocation(startAddrInfo.getLatLng());
		PlanNode enNode = PlanNode.withLocation(endAddrInfo.getLatLng());
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	private void initRoutePlan() {
		if (mSearch == null) {
			// 初始化搜索模块，注册事件监听
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetWalkingRouteResult(
						WalkingRouteResult walkingRouteResult) {
				}

				@Override
				public void onGetTransitRouteResult(
						TransitRouteResult transitRouteResult) {
				}

				@Override
				public void onGetDrivingRouteResult(
						DrivingRouteResult drivingRouteResult) {
					// A null result, an error code, or an empty route list all lead to the same
					// toast. Otherwise only the first route line is drawn.
					if (drivingRouteResult != null
							&& drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
						if (drivingRouteResult.getRouteLines() != null
								&& drivingRouteResult.getRouteLines().size() > 0) {
							// The subclass below only swaps the start and end marker icons; the
							// route drawing comes from DrivingRouteOverlay.
							DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
									mBaiduMap);
							overlay.setData(drivingRouteResult.getRouteLines()
									.get(0));
							overlay.addToMap();
						} else {
							Toast.makeText(OrderWaitForAcceptedActivity.this,
									"抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(OrderWaitForAcceptedActivity.this,
								"抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel button is the only view registered with this listener.
		if (v == mCancelCallBtn) {
			showDialog();
		}
	}
	
		/**
		 * 显示确认取消订单的对话框
		 */
		private void showDialog() {
			String title = getString(R.string.cancel_trip_reconfirm_txt);
			String ok = getString(R.string.confirm);
			String cancel = getString(R.string.my_info_btn_cancel);
			// Only an OK click with type 1 opens the cancel screen. The order id travels under the
			// key "type", and request code 10 is matched in onActivityResult.
			util.showDialog(this,title, ok, cancel, new RLConfirmDialog.OnOkOrCancelClickListener() {
				
				@Override
				public void onOkClick(int type) {
					if(type == 1){
						//取消订单
						Intent i = new Intent(OrderWaitForAcceptedActivity.this, cls);
						i.putExtra("type", orderId);
						startActivityForResult(i,10);
					}
				}
			});

		}

	/**
	 * 取消预约
	 */
	protected void cancelOrder() {
		// The progress dialog stays up until onLoadFinished runs. initLoader is called only when
		// no loader with LOADER_CANCEL_ORDER exists yet.
		myDialog = ProgressDialog.show(this, "", "预约取消中...", true);

		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				LOADER_CANCEL_ORDER);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_CANCEL_ORDER, null,
					new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
						@Override
						public Loader<JsonBeanBase> onCreateLoader(int id,
								Bundle args) {
							HashMap<String, String> params = new HashMap<String, String>();
							// The server receives the order id as the decimal string in the
							// OrderID field.
							params.put("OrderID", String.valueOf(orderId));

							Loader<JsonBeanBase> loader = new BaseLoader<String>(
									OrderWaitForAcceptedActivity.this,
									1, "http://service.example/api/Order/DeleteOrder",
									params,
									new TypeToken<JsonBeanBaseType<String>>() {
									}.getType());
							return loader;
						}

						@Override
						public void onLoadFinished(
								Loader<JsonBeanBase> loader, JsonBeanBase data) {
							// The dialog is dismissed and cleared before the result is checked, so
							// it closes on success, server error and network error alike.
							if (myDialog != null) {
								myDialog.dismiss();
								myDialog = null;
							}

							// Null data means the request itself failed. Data that is not
							// successful shows the server's message and keeps the screen open.
							// Success closes it.
							if (data != null) {
								if (data.isSucc()) {
									finish();
								} else {
									// 服务端处理错误
									CommonTools.showInfoDlg(
											OrderWaitForAcceptedActivity.this,
											"提示", data.getErrorMsg());
								}
							} else {
								// 通信接口中错误
								CommonTools.showInfoDlg(
										OrderWaitForAcceptedActivity.this,
										"提示", "网络错误");
							}
						}

						@Override
						public void onLoaderReset(Loader<JsonBeanBase> loader) {
							/* nothing to do */
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时must调用
		mMapView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The map is paused in onStop rather than onPause, so it keeps rendering while the
		// activity is only partly hidden.
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The search object exists only if a route was requested, which happens after map load, so
		// it may still be null here.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		// Unregistering here pairs with the registration made in onCreate.
		unregisterReceiver(mMessageReceiver);
		stopCount();
	}

	/**
	 * 继承DrivingRouteOverlay来修改起点图标和终点图标展现
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// The overlay calls these methods to get the custom bubble icons for the route's start
			// and end points.
			return BitmapDescriptorFactory
					.fromResource(R.drawable.trip_self_bubble_startpoint);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.trip_self_bubble_endpoint);
		}
	}

	/**
	 * 消息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.rulai.broadcast.push.notice.order")) {
				// The message_type extra picks the handling. Types other than the two below are
				// ignored.
				String messageType = intent
						.getStringExtra("message_type");
				if (messageType.equals("PASSENGER_ORDER_NEW")) {
					// 订单已经被接受，获取其内容，显示给用户
					// 1、跳转到平台服务界面
					// 2、终止本Activity
					String extras = intent
							.getStringExtra("extras");
					try {
						// Any exception from parsing the extras JSON or from orderBeAccepted is
						// caught and ignored, so the screen keeps waiting.
						PushOrderBean pushOrderBean = Util.getInstance()
								.getObjFromJson(extras,
										new TypeToken<PushOrderBean>() {
										});
						orderBeAccepted(pushOrderBean);
					} catch (Exception e) {
					}
					return;
				} else if (messageType
						.equals("CHAOSHI_ORDER_USER")) {
					// 提示用户由于没有应答，订单被取消
					orderWaitTimeOut();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // A result code of 0 (RESULT_CANCELED) means the cancel screen was backed out of, so
	    // nothing changes.
	    if (resultCode ==0) return;

	    switch (requestCode) {
	    // Request 10 comes from the cancel flow in showDialog. Any other result code from it
	    // returns the user to OrderMainActivity and closes this screen.
	    case 10:
	    	Intent i = new Intent(OrderWaitForAcceptedActivity.this,OrderMainActivity.class);
	   	 startActivity(i);
			finish();
			break;
		}
	}
}
