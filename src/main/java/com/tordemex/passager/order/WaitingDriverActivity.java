/*
 * Shows the screen where a passenger waits for a driver after ordering: once the map loads it
 * centers on the start point and a chronometer starts. With no order id in the intent, a timer
 * polls heartbeats through the handler until a heartbeat push carries an order id. Polling then
 * stops and driver info is fetched, which restarts polling with order and item ids and draws a
 * driving route. Replies from orderHttp reach update() keyed by "http_type", and heartbeat
 * statuses either close the screen, switch it to the assigning state, or open
 * OrderServiceActivity. orderId, orderValue and orderItemId are shared across these steps.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tordemex.passager.GloabConstant;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.map.DrivingRouteOverlay;
import com.tordemex.passager.map.OverlayManager;
import com.tordemex.passager.moudel.CancelBean;
import com.tordemex.passager.moudel.HeartBeatBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.OrderIdBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.PushBean;
import com.tordemex.passager.moudel.PushLogBean;
import com.tordemex.passager.service.http.BaseHttpUtil;
import com.tordemex.passager.service.http.OrderServiceHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下单成功后等待司机（师傅）接单的界面，显示路线规划和等待计时
 */
public class WaitingDriverActivity extends BaseActivity implements View.OnClickListener, Observer,
        OnGetRoutePlanResultListener {

  private TextView tv_title;
  private MapView mapView;
  private Chronometer cm_time;
  private TextView tv_cancel_order_btn;
  private BaiduMap mBaiduMap;
  private ImageView iv_location_icon;
  private RelativeLayout rl_time_layout;
  private MessageReceiver mMessageReceiver;
  private OrderServiceHttp orderHttp;
  private OrderServiceBeanBase order;
  private OrderServiceBeanBase.OrderServiceBean orderValue;
  private OrderItemsBean orderItem;
  /**
   * Zero means no order exists yet; it comes from the intent or from a heartbeat push, and its
   * sign picks the branch in update() and in the cancel dialog.
   */
  private int orderId;
  /**
   * Id of the first order item, 0 until driver info arrives; sent with cancelOrder and passed on
   * to OrderServiceActivity.
   */
  private int orderItemId;

  /**
   * One-shot flags: the heartbeat repeats every 2 seconds and keeps returning the same status, so
   * these make the voice prompt play once and the next screen start once.
   */
  private boolean isSpeaker;
  private boolean isGo2Travel;

  private RouteLine route = null;
  private OverlayManager routeOverlay = null;
  private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
  /**
   * When true, the route overlay's marker getters return null instead of the bubble drawables.
   */
  public boolean useDefaultIcon = false;
  /**
   * Non-null only while polling; stopGetOrderState() cancels it and resets it to null.
   */
  private Timer timerGetOrderState;

  /**
   * Only carries the start and end coordinates of the first order item into routePlan().
   */
  private OrderBean orderBean = new OrderBean();
  private LocationInfo startInfo, endInfo;

  public static final String INPUT_PARAM_reservationId = "INPUT_PARAM_reservationId";
  public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
  public static final String INPUT_PARAM_startAddr = "INPUT_PARAM_startAddr";
  public static final String INPUT_PARAM_endAddr = "INPUT_PARAM_endAddr";

  /**
   * Read from the intent and used only to cancel through the carpooling call while no order id is
   * known.
   */
  private int rerservationId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_wait_driver);
    // The observer is added before initData() because initData() may send getDriverInfo() at once.
    orderHttp = new OrderServiceHttp(this);
    orderHttp.addObserver(this);
    isSpeaker = true;
    isGo2Travel = true;
    // Views must exist before initData(), which writes tv_title.
    initView();
    initData();
    initListener();
  }

  @Override
  public void registerMessageReceiver() {
    // used for receive msg
    mMessageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    filter.addAction("com.rulai.broadcast.push.notice.order");
    // The exported flag can only be passed from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts
    // from other apps from reaching this receiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(mMessageReceiver, filter);
    }

  }

  private void initData() {
    rerservationId = getIntent().getIntExtra(INPUT_PARAM_reservationId, 0);
    orderId = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
    // Without an order id, heartbeats with zero ids are polled to discover it; with one, driver
    // info is fetched directly and its reply starts polling.
    if (orderId == 0) {
      tv_title.setText("正在为您寻找车辆");
      startGetOrderState();
    } else {
      orderHttp.getDriverInfo(orderId);// 通过订单Id来获取司机信息
    }

    startInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_startAddr);
    // 没有传入起止地址时给一个空地址的默认值
    if (startInfo == null) {
      startInfo = new LocationInfo();
      startInfo.setAddress("");
    }
    endInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_endAddr);
    if (endInfo == null) {
      endInfo = new LocationInfo();
      endInfo.setAddress("");
    }
  }


  private void initView() {
    rl_time_layout = (RelativeLayout) findViewById(R.id.rl_time_layout);
    tv_title = (TextView) findViewById(R.id.tv_title);
    mapView = (MapView) findViewById(R.id.mapView);
    cm_time = (Chronometer) findViewById(R.id.cm_time);
    tv_cancel_order_btn = (TextView) findViewById(R.id.tv_cancel_order_btn);
    iv_location_icon = (ImageView) findViewById(R.id.iv_location_icon);

    initMap();

  }

  private void initMap() {
    mBaiduMap = mapView.getMap();
    // 开启定位图层
    mBaiduMap.setMyLocationEnabled(true);
    mBaiduMap.getUiSettings().setCompassEnabled(false);
    mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
    mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置普通地图
    mapView.showZoomControls(false);
    // Centering and starting the chronometer wait until the map has loaded.
    mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
      @Override
      public void onMapLoaded() {
        onMapLoadFinished();// 地图加载完成后定位到起点并开始计时
      }
    });
  }

  /**
   * Centers on the start address passed in the intent, not on the device location, then starts the
   * waiting timer.
   */
  protected void onMapLoadFinished() {
    centerMyLocation(startInfo.getLatLng());// 定位到起始地址
    startCount();// 开始计时
  }



  /** 利用本地地图来绘制路线规划图 */
  private void routePlan() {
    mSearch = RoutePlanSearch.newInstance();
    // 设置起终点信息
    PlanNode stNode =
        PlanNode.withLocation(new LatLng(orderBean.getStartLatitude(),
            orderBean.getStartLongitude()));
    PlanNode enNode =
        PlanNode
            .withLocation(new LatLng(orderBean.getEndLatitude(), orderBean.getEndLongitude()));
    // Requests a driving route between the first order item's start and end; the result arrives in
    // onGetDrivingRouteResult().
    mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    mSearch.setOnGetRoutePlanResultListener(this);
  }

  /** 将地图中心点移动到指定位置 */
  private void centerMyLocation(LatLng latLng) {
    // Zoom level 17 frames the start point closely; a later route result replaces it with
    // zoomToSpan().
    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
    mBaiduMap.animateMapStatus(mapStatusUpdate);
  }

  /** 开始计时 */
  private void startCount() {
    cm_time.start();
  }

  /** 停止计时 */
  private void stopCount() {
    cm_time.stop();
  }

  /** 开始获取订单状态 */
  private void startGetOrderState() {
    timerGetOrderState = new Timer();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        handler.obtainMessage(1).sendToTarget();
      }
    };
    // First tick after 1000 ms, then every 2000 ms. The TimerTask runs on the timer's thread, so
    // it only posts message 1; the handler, created with the activity on the main thread, sends
    // the request there.
    timerGetOrderState.schedule(timerTask, 1000, 1000 * 2);
  }

  /** 停止获取订单状态 */
  public void stopGetOrderState() {
    // The null check lets this be called both when an order id is found and again in onDestroy().
    if (timerGetOrderState != null) {
      timerGetOrderState.cancel();
      timerGetOrderState = null;
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        // 定时发送心跳获取订单状态
        if (orderId == 0) {
          orderHttp.getHeartBeat(1, 0, 0);
        } else if (orderValue != null) {
          orderHttp.getHeartBeat(1, orderId, orderValue.getOrderItems().get(0).getID());
        }
      }
    }
  };

  /** 绑定监听事件 */
  private void initListener() {
    tv_cancel_order_btn.setOnClickListener(this);
    iv_location_icon.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_location_icon:
        center2MyCurrentLocation();
        break;
      case R.id.tv_cancel_order_btn:
        showCancelOrderDialog();
        break;
    }
  }

  /** 移动地图中心点到自己的当前位置 */
  private void center2MyCurrentLocation() {
    BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
    if (loc != null) {
      centerMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
    }
  }

  /** 弹出是否取消本次订单的对话框 */
  private void showCancelOrderDialog() {
    GloabUtils.showDialog(this, "您确定要取消本次行程吗？", null, false, "确定", "取消",
        new RLConfirmDialog.OnOkOrCancelClickListener() {

          @Override
          public void onOkClick(int type) {
            // Only type 1 sends a cancel request.
            if (type == 1) {
              // Without an order id the reservation is cancelled through the carpooling call;
              // otherwise order and item ids are sent. Both replies end in cancelOrderService().
              if (orderId == 0)
                orderHttp.cancelOrderWithCarpooling(rerservationId, "cancel");
              else
                orderHttp.cancelOrder(orderId, "cancel", "", orderItemId);
            }
          }

        });

  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The map is paused in onStop, so it keeps running while the activity is only partly hidden.
    mapView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
    if (mSearch != null) {
      mSearch.destroy();
    }
    // Cancelling the timer here stops heartbeats from being sent after the screen is gone.
    stopGetOrderState();
    stopCount();
  }

  @Override
  public void update(Observable observable, Object data) {
    // data is expected to be a Bundle with "http_type" and a "response" bean; unmatched types are
    // ignored.
    Bundle bundle = (Bundle) data;
    String mType = bundle.getString("http_type");
    if (mType.equals("heart_beat")) {// 心跳
      // The same heartbeat reply means status once an order id is known, and a possible order-id
      // push before that.
      if (orderId > 0)
        getHeartBeatForStatus(bundle);// 通过心跳来获取订单信息
      else
        getOrderIDToStartHeart(bundle);// 建单完成返回，获取订单Id开始心跳；
    } else if (mType.equals("cancel_order")) {// 取消订单
      cancelOrderService(bundle);
    } else if (mType.equals("driver_info")) {// 获取师傅信息
      getHeartBeatResult(bundle);
    } else if (mType.equals("cancel_carpooling")) {// 取消拼车订单
      cancelOrderService(bundle);
    }
  }

  /** 从心跳的推送信息中取出订单ID，拿到后停止心跳并通过OrderId来获取司机信息 */
  private void getOrderIDToStartHeart(Bundle bundle) {
    HeartBeatBean heartBeatBean = (HeartBeatBean) bundle.getSerializable("response");
    if (heartBeatBean != null) {
      if (heartBeatBean.getCode() == 0) {
        ArrayList<PushBean> pushList = heartBeatBean.getValue().getPush();
        if (pushList != null && pushList.size() > 0) {
          // data是带转义的JSON字符串，去掉\和多余的双引号后再解析
          String backlogJsonStrTmp =
              pushList.get(0).getData().replace("\\", "").replace("\"{", "{")
                  .replace("}\"", "}");
          OrderIdBean orderIdBean =
              BaseHttpUtil.parseObject(backlogJsonStrTmp, OrderIdBean.class);
          if (orderIdBean != null) {
            // 有订单ID，就获取OrderID来
            orderId = orderIdBean.getOrderID();
            // A missing or zero id keeps polling with zero ids.
            if (orderId > 0) {
              // 停止心跳，通过orderID获取索要的信息
              stopGetOrderState();
              // 再通过orderId来获取到司机信息
              orderHttp.getDriverInfo(orderId);
            }
          }
        }
      }
    } else {
      GloabUtils.showGlobalToast("服务器返回数据异常");
    }
  }

  /** 接收服务器返回数据，填充界面，同时开始获取订单状态 */
  private void getHeartBeatResult(Bundle bundle) {
    order = (OrderServiceBeanBase) bundle.getSerializable("response");
    if (order == null)
      return;
    if (order.getCode() == 0) {
      orderValue = order.getValue();
      if (orderValue != null) {
        // Type 1 uses the vehicle wording, types 4 and 8 the master wording; other types keep the
        // current title.
        if (orderValue.getDriverType() == 1) {
          tv_title.setText("正在为您寻找车辆");
        } else if (orderValue.getDriverType() == 4 || orderValue.getDriverType() == 8) {
          tv_title.setText("正在为您寻找师傅");
        }
        // Only the first order item is used for ids and route coordinates.
        orderItem = orderValue.getOrderItems().get(0);
        if (orderItem != null) {
          orderItemId = orderItem.getID();
          // Polling restarts here with the real ids; the handler reads orderValue, which was set
          // just above.
          startGetOrderState();
          orderBean.setStartLatitude(orderItem.getStartLatitude());
          orderBean.setStartLongitude(orderItem.getStartLongitude());
          orderBean.setEndLatitude(orderItem.getEndLatitude());
          orderBean.setEndLongitude(orderItem.getEndLongitude());
          routePlan();// 画出路线规划图；
        }
      }
    }
  }

  /**
   * 通过心跳获取订单状态：子订单状态90为已取消，订单状态20为等待司机响应，30为订单开始
   */
  private void getHeartBeatForStatus(Bundle bundle) {
    HeartBeatBean heartBeatBean = (HeartBeatBean) bundle.getSerializable("response");
    if (heartBeatBean != null) {
      if (heartBeatBean.getCode() == 0) {
        // 订单已取消
        if (heartBeatBean.getValue().getOrder().getItemStatus() == 90) {
          CancelOrderResult();
        } else if (heartBeatBean.getValue().getOrder().getStatus() == 20) {
          // 等待司机响应；
          waitDriverRespnse();
        } else if (heartBeatBean.getValue().getOrder().getStatus() == 30) {
          // 订单开始，跳转；
          GoToOrderService();
        }
      }
    } else {
      GloabUtils.showGlobalToast("读取服务器数据失败");
    }
  }


  /** 等待师傅接单 */
  private void waitDriverRespnse() {
    // 1.停止计时；
    stopCount();
    // 2.隐藏走动的定时时间
    rl_time_layout.setVisibility(View.GONE);
    // 3.隐藏取消订单按钮
    tv_cancel_order_btn.setVisibility(View.GONE);
    // 等待师傅响应
    if (orderValue.getDriverType() == 1) {
      tv_title.setText("正在为您分配司机，请稍后...");
      if (isSpeaker) {
        isSpeaker = false;
        // 语音提示
        if (GloabConstant.isSound)
          RuLaiApplication.Instance().speaks("正在为您分配司机，请稍后");
      }
    } else if (orderValue.getDriverType() == 4 || orderValue.getDriverType() == 8) {
      tv_title.setText("正在为您分配师傅，请稍后...");
      if (isSpeaker) {
        isSpeaker = false;
        // 语音提示
        if (GloabConstant.isSound)
          RuLaiApplication.Instance().speaks("正在为您分配师傅，请稍后");
      }
    }
  }

  /** 订单开始，跳转到进行中界面 */
  private void GoToOrderService() {
    // Further ticks can still arrive before the activity is destroyed, so the flag keeps this from
    // starting OrderServiceActivity twice.
    if (isGo2Travel) {
      isGo2Travel = false;

      // 语音提示
      if (GloabConstant.isSound)
        RuLaiApplication.Instance().speaks("如来专车，如约而来");
      // 文字提示
      GloabUtils.showGlobalToast("如来专车，如约而来");
      // 跳转到进行中界面
      Intent intent = new Intent(this, OrderServiceActivity.class);
      // 传入orderId,和出发地，目的地，方便进入行程界面，展示起始地，目的地；
      intent.putExtra("INPUT_PARAM_orderId", orderId);
      intent.putExtra("INPUT_PARAM_orderItemId", orderItemId);
      intent.putExtra("INPUT_PARAM_startInfo", startInfo);// 起始地址
      intent.putExtra("INPUT_PARAM_endInfo", endInfo);// 目的地
      startActivity(intent);
      finish();
    }
  }

  /** 订单已取消 */
  private void CancelOrderResult() {
    // 直接结束界面；
    finish();
  }

  /** 处理两种取消订单请求的返回结果 */
  private void cancelOrderService(Bundle bundle) {
    // Serves both cancel replies: code 0 returns to MainActivity and closes this screen, any other
    // code shows the server message.
    CancelBean cancelBean = (CancelBean) bundle.getSerializable("response");
    if (cancelBean != null) {
      if (cancelBean.getCode() == 0) {
        GloabUtils.showGlobalToast("取消成功");
        // 取消成功后，直接回到主界面
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
      } else {
        GloabUtils.showGlobalToast(cancelBean.getMsg());
      }
    } else {
      GloabUtils.showGlobalToast("读取服务器数据失败");
    }
  }

  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult result) {
    // A null result or any error shows the toast and stops here.
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
      Toast.makeText(this, "路径规划失败，请检查坐标是否正确", Toast.LENGTH_SHORT).show();
      return;
    }

    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
      // Only the first proposed route is drawn.
      route = result.getRouteLines().get(0);
      DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
      routeOverlay = overlay;
      // The overlay becomes the map's marker click listener so clicks on its markers reach it.
      mBaiduMap.setOnMarkerClickListener(overlay);
      overlay.setData(result.getRouteLines().get(0));
      overlay.addToMap();
      // Fits the camera to the whole route, replacing the start-point zoom.
      overlay.zoomToSpan();
    }
  }

  private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
      super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
      // Returning null here drops the custom start bubble.
      if (useDefaultIcon) {
        return null;
      }
      return BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_startpoint);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
      if (useDefaultIcon) {
        return null;
      }
      return BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_endpoint);
    }

  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}



  /**
   * 屏蔽返回键，点击返回键切换到桌面
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back sends the user to the home screen instead of closing this activity, so the timer keeps
    // polling in the background.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addCategory(Intent.CATEGORY_HOME);
      startActivity(intent);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

  }

  /**
   * 接收订单推送的广播，收到建单推送时目前不做处理
   */
  public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The push payload is read from the "EXTRAS" extra; a push without it is ignored before the
      // action is compared.
      PushLogBean plb = (PushLogBean) intent.getSerializableExtra("EXTRAS");
      if (plb != null && action.equals("com.rulai.broadcast.push.notice.order")) {
        if (plb.getCommand().equals("ORDER_CREATE")) {
        }
      }
    }
  }

}
