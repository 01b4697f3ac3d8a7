/*
 * Shows one finished trip order: the fare, a driver card, the passenger's rating, a web page of
 * the route, and buttons for invoice, complaint, calling the driver, a detail view and sharing.
 * The order id arrives in the Intent. onCreate wires three HTTP helpers that all report back
 * through the single Observer callback update, which dispatches on the "http_type" string in the
 * result Bundle. The driver-info reply fills the order field, price, item id, shared flag and
 * rating, which the click handlers read later; actions taken before it arrives see a zero item id
 * and a null order. Sharing takes two steps: the server supplies title, content and link, UMeng
 * posts it, and a successful post is reported back to the server. initMap arranges for a driving
 * route between stored start and end coordinates to be planned and drawn on the Baidu map after
 * the map finishes loading.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.map.DrivingRouteOverlay;
import com.tordemex.passager.map.OverlayManager;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.DriverBean;
import com.tordemex.passager.moudel.EvaluateInfoBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.ShareResultBean;
import com.tordemex.passager.service.http.EvaluateHttp;
import com.tordemex.passager.service.http.OrderServiceHttp;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.UMShareUtil;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.util.WebViewUtils;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.MyScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as Observer for the HTTP helpers and as route-plan listener; only the driving result is
 * handled, and the biking, transit and walking callbacks are empty.
 */
public class TravelXctoDetailsActivity extends BaseActivity implements Observer, OnGetRoutePlanResultListener {
	/**
	 * Intent extra key for the order id; a missing extra yields 0, which skips the driver-info
	 * request.
	 */
	public static final String INPUT_PARAM_orderId= "INPUT_PARAM_orderId";
	/**
	 * OrderID comes from the Intent. OrderItemID is the id of the first order item and stays 0
	 * until the driver-info reply is parsed, yet the complaint screen and the share-result report
	 * both send it.
	 */
	private int OrderID,OrderItemID;
	private LinearLayout back,fapiao;
	private TextView details,money,pingjia_text;
	private CircleImageView head;
	private TextView name;
	private RatingBar ratingBar;
	private ImageView complaint, share,daijingjuan;
	/**
	 * True when the first order item is already shared; it hides the coupon button and blocks a
	 * second coupon request.
	 */
	private boolean isShare;
	private View.OnClickListener listener;
	private LinearLayout layout_small, layout_driver_message_down,
			layout_driver_message_up, layout_big;
	private CircleImageView driver_head1, driver_head2;
	private TextView driver_car_type1, driver_car_type2;
	private TextView driver_car_no1, driver_car_no2;
	private TextView driver_car_name1, driver_car_name2;
	private ImageView driver_car_phone1;
	private TextView driver_car_phone2;
	private TextView driver_star, driver_star2;
	private RatingBar driver_star_ratingbar;
	private ImageView driver_message_up, driver_message_down;
	private ImageView image_xc;
	private MyScrollView viewflipper_myScrollview;
	/**
	 * Last parsed driver-info reply; null until it arrives, and handed as is to the detail screen.
	 */
	private OrderServiceBeanBase order; /* 订单信息 */
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private WebView wv_show_route;
	private ProgressBar pbWeb;
	private PayHttp mPayHttp;
	/**
	 * Total price of the first order item, shown with at most two decimals.
	 */
	private double price;
	private OrderServiceHttp driverHttp;
	/**
	 * The numeric order id is appended directly to the end of this URL to load the route page.
	 */
	public static final String ORDER_URL = "http://taxi.example/index.php?s=/home/cart/OrderLocationLuShuLog&OrderID=";
	private EvaluateHttp mEvaluateHttp;
	/**
	 * Shared UMeng social service, used both for posting shares and for the SSO callbacks in
	 * onActivityResult.
	 */
	protected UMSocialService umShareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private SocializeListeners.SnsPostListener mSnsPostListener;
	/**
	 * Number dialed by both call buttons; it is taken from the driver's getTel, while the
	 * displayed text comes from getTelPhone.
	 */
	private String PhoneNum;
	private ImageView iv_cover;
	/* 百度地图相关 **************/
	private float startLat = 0f;
	private float startLon = 0f;
	private float endLat = 0f;
	private float endLon = 0f;
	
	/**
	 * Created in routePlan and released in onDestroy; it stays null if routePlan never runs.
	 */
	private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Keeps the last drawn driving overlay.
	 */
	private OverlayManager routeOverlay = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_xc_to_details);		
		driverHttp = new OrderServiceHttp(this);
		// Each helper posts its result to update. Registering happens before initDate because
		// initDate already fires the first request.
		driverHttp.addObserver(this);
		mPayHttp = new PayHttp(this);
		mPayHttp.addObserver(this);
		mEvaluateHttp = new EvaluateHttp(this);
		mEvaluateHttp.addObserver(this);
		initDate();
		initView();
		initListener();
		// Callback for UMeng posts. A status code of 200 counts as success and triggers reporting
		// the share to the server with the order item id; that answer comes back under
		// "get_share_result".
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform,
					int stCode, SocializeEntity entity) {

				if (stCode == 200) {
					Toast.makeText(TravelXctoDetailsActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
					mEvaluateHttp.getShareResult(OrderItemID);
				} else {
					Toast.makeText(TravelXctoDetailsActivity.this,
							"分享失败 : error code : " + stCode,
							Toast.LENGTH_SHORT).show();

				}
			}
		};
		// Registration is undone in onDestroy.
		umShareService.registerListener(mSnsPostListener);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView must be told of each lifecycle change; the null check covers a layout
		// where R.id.mapView is not found.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the share listener, the route search and the map before the activity goes away.
		umShareService.unregisterListener(mSnsPostListener);
		if (mSearch != null) {
			mSearch.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	private void initDate() {
		// This is 0 when the extra is absent; in that case there is no loading dialog and no
		// driver-info request, so the screen stays without order data.
		OrderID=getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		if (OrderID != 0) {
			showLoadingDialog("请等待...");
 			mPayHttp.getDriverInfoNew(OrderID);
		
		}
		/* 百度地图 */
		startLat = SpUtils.getFloatValue(TravelXctoDetailsActivity.this,"startLat");
		startLon = SpUtils.getFloatValue(TravelXctoDetailsActivity.this,"startLon");
		endLat = SpUtils.getFloatValue(TravelXctoDetailsActivity.this,"endLat");
		endLon = SpUtils.getFloatValue(TravelXctoDetailsActivity.this,"endLon");

	}

	private void initView() {
		back= (LinearLayout) findViewById(R.id.back);
		money = (TextView) findViewById(R.id.money);
		details = (TextView) findViewById(R.id.details);
		fapiao = (LinearLayout) findViewById(R.id.fapiao);
		head = (CircleImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		pingjia_text = (TextView) findViewById(R.id.pingjia_text);
		share = (ImageView) findViewById(R.id.share);
		complaint = (ImageView) findViewById(R.id.complaint);
		daijingjuan = (ImageView) findViewById(R.id.daijingjuan);
		// The coupon button starts hidden; getOrderInfo shows it only when the order item is not
		// yet shared.
		daijingjuan.setVisibility(View.GONE);
		// The small and big layouts are two forms of the driver card, swapped by the up and down
		// arrows; fields ending in 1 and 2 hold the same data for each form.
		layout_small= (LinearLayout) findViewById(R.id.layout_small);
		layout_driver_message_down = (LinearLayout) findViewById(R.id.layout_driver_message_down);	
		layout_driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);
		layout_big= (LinearLayout) findViewById(R.id.layout_big);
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
		driver_star_ratingbar = (RatingBar) findViewById(R.id.driver_ratingBar);
		driver_message_up = (ImageView) findViewById(R.id.driver_message_up);
		driver_message_down = (ImageView) findViewById(R.id.driver_message_down);
		image_xc= (ImageView) findViewById(R.id.image_xc);
		mapView= (MapView) findViewById(R.id.mapView);
		/* 加载webview*/
		wv_show_route = (WebView) findViewById(R.id.wv_show_route);
		pbWeb = (ProgressBar) findViewById(R.id.pbWeb);
		// WebViewUtils applies its setup with the progress bar first; JavaScript and both clients
		// are set afterwards, so for those properties the values set here are the ones in effect.
		WebSettings webSettings = wv_show_route.getSettings();
		WebViewUtils.initWebView(wv_show_route, pbWeb);
		wv_show_route.setTag(R.id.tag_web_loaded, false);
		webSettings.setJavaScriptEnabled(true);
		MyWebViewClient myWebClient = new MyWebViewClient();
		wv_show_route.setWebViewClient(myWebClient);
		wv_show_route.setWebChromeClient(new WebChromeClient());
		if (!TextUtils.isEmpty(OrderID + "")) {
			// Loads the server's route page for this order as soon as the views are set up,
			// without waiting for the driver info.
			wv_show_route.loadUrl(ORDER_URL + OrderID);
		} else {
			GloabUtils.showGlobalToast("OrderID为空");
		}
	}

	/**
	 * Disables all gestures and hides the zoom controls, so the map works as a fixed picture. It
	 * then waits for the map-loaded callback before planning the route.
	 */
	private void initMap() {
		if (mapView != null) {
			mBaiduMap = mapView.getMap();
			mBaiduMap.getUiSettings().setAllGesturesEnabled(false);// 禁止地图的所有手势操作
			mapView.showZoomControls(false);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					onMapLoadFinished();
				}
			});
		}
	}

	
	/**
	 * Runs from the map-loaded callback set in initMap and only starts route planning.
	 */
	protected void onMapLoadFinished() {

		routePlan();
	}
	
	//路径规划
	private void routePlan(){
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// The search object is created before this check, so onDestroy can release it even when
		// planning is skipped. Planning is skipped only when all four coordinates are negative;
		// for example, start 0,0 and end 0,0 still go through.
		if (startLat < 0 && startLon < 0 && endLat < 0 && endLon < 0) {
			return;
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(startLat,
				startLon));
		PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLon));
		// Requests driving routes; the answer arrives in onGetDrivingRouteResult.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
				.to(enNode));

		mSearch.setOnGetRoutePlanResultListener(this);
	}
	
	/**
	 * Fills both driver cards from the driver bean and does nothing for a null driver. It reads
	 * the order field, so it must run after order is set, as getOrderInfo does.
	 */
	private void setDataForDriverHeadView(DriverBean driver) {
		if (driver != null) {
			try {
				if (driver.getAvatar() != null) {
					// Both heads load the same avatar URL through Volley's ImageLoader, which
					// shows R.drawable.head while loading and on error.
					VolleyUtil.getInstance()
							.getImageLoader()
							.get(driver.getAvatar(),
									ImageLoader.getImageListener(driver_head1,
											R.drawable.head, R.drawable.head));
					VolleyUtil
					.getInstance()
					.getImageLoader()
					.get(driver.getAvatar(),
							ImageLoader.getImageListener(driver_head2,
									R.drawable.head, R.drawable.head));
				} else {
					driver_head1.setImageResource(R.drawable.head);
					driver_head2.setImageResource(R.drawable.head);
				}
			} catch (Exception e) {
				// Any failure in the avatar block is only logged and toasted; the rest of the card
				// is still filled.
				e.printStackTrace();
				ToastUtil.showToast(TravelXctoDetailsActivity.this, "头像获取失败");
			}

			
			// The driver type picks what the second line shows: 1 shows plate plus brand and
			// model, 4 shows driving age, 2 shows the company, and 8 shows neither. Any other type
			// leaves these views untouched. For 4 and 2 the small card's plate is GONE, while the
			// big card's is INVISIBLE and keeps its space.
			if (order.getValue().getDriverType() == 1) {
				driver_car_no1.setText(driver.getCar().getNo());
				driver_car_no2.setText(driver.getCar().getNo());
				driver_car_type1.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
				driver_car_type2.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
			} else if (order.getValue().getDriverType() == 4) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getDrivingDate())) {
					driver_car_type1.setText("驾龄：" + driver.getDrivingDate());
					driver_car_type2.setText("驾龄：" + driver.getDrivingDate());
				} else {
					driver_car_type1.setText("驾龄未知");
					driver_car_type2.setText("驾龄未知");
				}
			} else if (order.getValue().getDriverType() == 8) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.GONE);
				driver_car_type1.setVisibility(View.GONE);
				driver_car_type2.setVisibility(View.GONE);
			} else if (order.getValue().getDriverType() == 2) {
				/* 公务用车 */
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
			// The driver rating is shown both as text and as stars on the big card.
			driver_star.setText(driver.getRating() + "");
			driver_star2.setText(driver.getRating() + "");
			driver_star_ratingbar.setRating((float) driver.getRating());
			PhoneNum=driver.getTel();
			driver_car_phone2.setText(driver.getTelPhone());
		}
	}

	private void initListener() {
		
		// Maps whole-number ratings 1 to 5 to a label; any other value, such as 0 or a half step,
		// leaves the previous text.
		RatingBar.OnRatingBarChangeListener ll=new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar1, float rating,
					boolean fromUser) {
				if (rating == 1) {
					pingjia_text.setText("非常不满意");
				} else if (rating == 2) {
					pingjia_text.setText("不满意");
				} else if (rating == 3) {
					pingjia_text.setText("一般");
				} else if (rating == 4) {
					pingjia_text.setText("满意");
				} else if (rating == 5) {
					pingjia_text.setText("非常满意");
				}
			}
		};

		ratingBar.setOnRatingBarChangeListener(ll);
		
		
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					TravelXctoDetailsActivity.this.finish();
					break;
				case R.id.fapiao:
					Intent in = new Intent(TravelXctoDetailsActivity.this, InvoiceActivity1.class);
					startActivity(in);
					break;
				case R.id.driver_phone:
				case R.id.driver_phone2:
					// Dials only once driver data has set PhoneNum; before that the tap does
					// nothing.
					if (PhoneNum != null) {
						GloabUtils.callPhone(TravelXctoDetailsActivity.this,
								PhoneNum);
					}

					break;
				// The arrow or its layout expands the card by hiding the small form and showing
				// the big one; the up case below reverses this.
				case R.id.layout_driver_message_down:
				case R.id.driver_message_down:
					layout_small.setVisibility(View.GONE);
					layout_big.setVisibility(View.VISIBLE);
					break;
				case R.id.details:
					Intent ii=new Intent(TravelXctoDetailsActivity.this,DetailedActivity.class);
					Bundle b=new Bundle();
					// order may still be null here if the driver-info reply has not arrived.
					b.putSerializable("order", order);
					ii.putExtra("bundle", b);
					startActivity(ii);		
					break;
				case R.id.daijingjuan:
					// isShare is set only by getOrderInfo, from the server's shared flag at load
					// time.
					if (isShare) {
						GloabUtils.showGlobalToast("您已经分享过优惠券了，请不要重复操作。");
					} else {
						showLoadingDialog("请等待...");
						mEvaluateHttp.getShareCouponNew(OrderID);
					}
					break;
				case R.id.complaint:
					/* 投诉 */
					Intent is = new Intent(TravelXctoDetailsActivity.this, ComplaintActivity.class);
					// Passes both ids; OrderItemID is 0 if the order has not loaded.
					is.putExtra("INPUT_PARAM_orderId", OrderID);
					is.putExtra("INPUT_PARAM_orderItemId", OrderItemID);
					startActivity(is);
					break;
				case R.id.share:
					showLoadingDialog("请等待...");
					// The share text comes from the server; the reply is handled under "share" in
					// update.
					driverHttp.getShare();
					break;
				case R.id.layout_driver_message_up:
				case R.id.driver_message_up:
					layout_small.setVisibility(View.VISIBLE);
					layout_big.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		};
		

		back.setOnClickListener(listener);
		details.setOnClickListener(listener);
		fapiao.setOnClickListener(listener);
		share.setOnClickListener(listener);
		complaint.setOnClickListener(listener);
		daijingjuan.setOnClickListener(listener);
		driver_message_up.setOnClickListener(listener);
		driver_message_down.setOnClickListener(listener);
		driver_car_phone1.setOnClickListener(listener);
		driver_car_phone2.setOnClickListener(listener);
		layout_driver_message_up.setOnClickListener(listener);
		layout_driver_message_down.setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets UMeng finish SSO login flows started during sharing, by handing the result to the
		// handler registered for this request code.
		UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/* 加载框 */
	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every reply closes the loading dialog first, whichever request opened it.
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		Bundle bundle = (Bundle) data;
		// Dispatch key set by the HTTP helpers; types not listed here are ignored.
		String mType = bundle.getString("http_type");			
    	if (mType.equals("driver_info_new")) {
    		getOrderInfo(bundle);
    	}else if(mType.equals("evaluate_info")){
			EvaluateInfoBean infoBean = (EvaluateInfoBean) bundle.getSerializable("response");
			if(infoBean != null){
				// A non-zero code is ignored without a message; only a null reply toasts.
				if(infoBean.getCode() == 0){
					EvaluateInfoBean.EvaluateInfo info = infoBean.getValue();
					ratingBar.setRating(info.getRating());
					if (info.getRating()== 1) {
						pingjia_text.setText("非常不满意");
					} else if (info.getRating() == 2) {
						pingjia_text.setText("不满意");
					} else if (info.getRating() == 3) {
						pingjia_text.setText("一般");
					} else if (info.getRating() == 4) {
						pingjia_text.setText("满意");
					} else if (info.getRating() == 5) {
						pingjia_text.setText("非常满意");
					}
				}
			}else{
				GloabUtils.showGlobalToast("读取网络数据错误");
			}
        }else if(mType.equals("share")){
        	// Same handling as getShareInfo does for "coupon_share": code 0 posts title, content
        	// and URL through UMShareUtil; otherwise the server's message is shown.
        	ShareResultBean bean = (ShareResultBean) bundle.getSerializable("response");
        	if (bean!=null) {
        		if (bean.getCode()==0) {
        			UMShareUtil.share(TravelXctoDetailsActivity.this, umShareService, bean.getValue().getTitle(), bean.getValue().getContent(), bean.getValue().getUrl());					        			
        		} else {
        			GloabUtils.showGlobalToast(bean.getMsg());
        		}
        	}else {
        		GloabUtils.showGlobalToast("网络连接失败");				
        	}
        }else if(mType.equals("coupon_share")){
        	getShareInfo(bundle);

        }else if(mType.equals("get_share_result")){
        	// Only failures are shown, since the share listener already toasted the success.
        	BaseBean bean = (BaseBean) bundle.getSerializable("response");
			if(bean != null){
				if(bean.getCode() != 0){
					GloabUtils.showGlobalToast(bean.getMsg());
				}
			}else{
				GloabUtils.showGlobalToast("读取服务器数据错误");
			}
		}
		
	}


	/**
	 * Handles the coupon-share reply: code 0 posts the server's title, content and URL, a failure
	 * code shows the server message, and a null reply reports a network failure.
	 */
	private void getShareInfo(Bundle bundle) {
		ShareResultBean bean = (ShareResultBean) bundle
				.getSerializable("response");
		if (bean != null) {
			if (bean.getCode() == 0) {
				UMShareUtil.share(TravelXctoDetailsActivity.this, umShareService, bean.getValue()
						.getTitle(), bean.getValue().getContent(), bean
						.getValue().getUrl());
			} else {
				GloabUtils.showGlobalToast(bean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("网络连接失败");
		}
	}

	private void getOrderInfo(Bundle bundle){
		// Replaces order even when the reply is null or failed, so later clicks see the latest
		// reply.
		order = (OrderServiceBeanBase) bundle.getSerializable("response");
		if (order != null) {
			if (order.getCode() == 0) {
				// All values come from the first order item; the list is assumed to be non-empty.
				// A non-zero code leaves the screen unchanged.
				isShare = order.getValue().getOrderItems().get(0).isShared();
				price = order.getValue().getOrderItems().get(0).getToalPrice();
				setDataForDriverHeadView(order.getValue().getDriver());
				// "#.##" drops trailing zeros and keeps up to two decimals; for example 12.0 shows
				// "12", 12.5 shows "12.5" and 12.346 shows "12.35".
				money.setText(new DecimalFormat("#.##").format(price));
				OrderItemID=order.getValue().getOrderItems().get(0).getID();
				// The coupon button appears only for orders not yet shared.
				if (isShare) {
					daijingjuan.setVisibility(View.GONE);
				} else {
					daijingjuan.setVisibility(View.VISIBLE);
				}
				// The item's review rating sets the stars and the label with the same 1 to 5
				// mapping as the listener; a rating of 0 leaves the label unchanged.
				int rat = order.getValue().getOrderItems().get(0).getReviewModel()
						.getRating();
				ratingBar.setRating(rat);
				if (rat== 1) {
					pingjia_text.setText("非常不满意");
				} else if (rat == 2) {
					pingjia_text.setText("不满意");
				} else if (rat == 3) {
					pingjia_text.setText("一般");
				} else if (rat == 4) {
					pingjia_text.setText("满意");
				} else if (rat== 5) {
					pingjia_text.setText("非常满意");
				}
						
			}
			
		}else{
			GloabUtils.showGlobalToast("读取网络数据错误");
		}		
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only a non-null result with NO_ERROR reaches the drawing step, which uses the first
		// route line.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 没有可用的路线，不绘制
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			// The overlay handles marker clicks, and zoomToSpan fits the camera to the whole
			// route.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	
	}
	
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {	
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}
	
	
	/**
	 * When true, the overlay's marker getters return null instead of the custom start and end
	 * bubbles.
	 */
	public boolean useDefaultIcon = false;

	/**
	 * Driving overlay that supplies the trip start and end bubble images as markers.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return null;
			}
			return BitmapDescriptorFactory
					.fromResource(R.drawable.trip_self_bubble_startpoint);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return null;
			}
			return BitmapDescriptorFactory
					.fromResource(R.drawable.trip_self_bubble_endpoint);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
		
	}
}
