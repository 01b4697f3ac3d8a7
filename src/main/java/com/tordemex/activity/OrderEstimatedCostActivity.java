/*
 * Shows a fare estimate for a trip. It takes an Order from the intent, plans a driving route
 * between its start and end points with Baidu's RoutePlanSearch, then posts the rounded distance,
 * car type and start time to a pricing endpoint through a loader and fills the price rows. Control
 * runs from initData to routePlan, then the route listener, then getEstimatePriceForType and
 * onLoadFinished, then showPriceDetailsInfo. mOrder holds the shared state: coordinates as integer
 * degrees times 1E6, addresses and journey. Picking a new start address in the picker activity
 * runs the route and the pricing again.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.tordemex.entity.Address;
import com.tordemex.entity.Order;
import com.tordemex.models.bean.ResponseValuationPrice;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;
import com.tordemex.widget.DrawableCenterTextView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen whose layout comes from the annotation and whose view fields are filled by
 * ViewInjectUtil.inject in onCreate; it handles its own clicks.
 */
@Contextview(R.layout.order_activity_estimate_price)
public class OrderEstimatedCostActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.title)
	private TextView mTitleTv;

	@ViewInject(id = R.id.estimate_price_start_address_tv)
	private TextView mStartName;

	@ViewInject(id = R.id.estimate_price_end_address_tv)
	private TextView mEndName;

	@ViewInject(id = R.id.estimate_distance)
	private DrawableCenterTextView mEstDistance;

	@ViewInject(id = R.id.estimate_time)
	private DrawableCenterTextView mEstTime;

	@ViewInject(id = R.id.start_price_layout)
	private RelativeLayout mStartPriceLayout;

	@ViewInject(id = R.id.start_price_title)
	private TextView start_price_title;

	@ViewInject(id = R.id.start_price_txt)
	private TextView mStartStepPriceResult;

	@ViewInject(id = R.id.far_price_layout)
	private RelativeLayout mFarPriceLayout;

	@ViewInject(id = R.id.far_price_txt)
	private TextView mFarPriceResult;

	@ViewInject(id = R.id.distance_price_layout)
	private RelativeLayout mDistancePriceLayout;

	@ViewInject(id = R.id.distance_price_txt)
	private TextView mDistancePriceResult;
	
	@ViewInject(id = R.id.distance_price_title)
	private TextView distance_price_title;

	@ViewInject(id = R.id.night_price_layout)
	private RelativeLayout mNightPriceLayout;

	@ViewInject(id = R.id.night_price_txt)
	private TextView mNightPriceResult;

	@ViewInject(id = R.id.total_estimate_price_result)
	private TextView mTotalPriceResult;
	@ViewInject(id = R.id.low_price_layout)
	private RelativeLayout mLowPriceLayout;
	@ViewInject(id = R.id.low_price_txt)
	private TextView mLowPriceTv;
	@ViewInject(id = R.id.back_btn)
	private ImageButton mBackBtn;

	@ViewInject(id = R.id.tv_price_detail_page)
	private TextView tv_price_detail_page;

	@ViewInject(id = R.id.title_star_for_driver)
	private TextView mTitleStartForDriver;

	/**
	 * Created in onCreate and destroyed in onDestroy; its driving results go to the listener
	 * field.
	 */
	private RoutePlanSearch mSearch;
	/**
	 * Starts as an empty Order so initData can read it when the intent carries none; it is
	 * replaced by the intent's order when one is present.
	 */
	private Order mOrder = new Order();
	/**
	 * Only one price request runs at a time: getEstimatePriceForType does nothing while a loader
	 * with this id exists.
	 */
	private static final int LOADER_GET_PRICE_FOR_TYPE = 1;

	private ProgressDialog myDialog = null;

	/**
	 * Stays -1 until the price loader is created and then holds the intent's estimate_carType;
	 * onClick uses it to choose a guide page, so before a price load the detail link does nothing.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any view field is touched, including in initData and setDrawableSize
		// below.
		ViewInjectUtil.inject(this);

		mSearch = RoutePlanSearch.newInstance();
		// The listener is in place before initData, which may start a route search at once.
		mSearch.setOnGetRoutePlanResultListener(listener);

		initData();
		setDrawableSize();
		initListeners();

	}

	@Override
	protected void onDestroy() {
		// The search object is released before the activity's own teardown.
		mSearch.destroy();
		super.onDestroy();
	}

	private void setDrawableSize() {
		Drawable drawable1 = getDrawableSize(R.drawable.car_estimate_txt_distance_icon);
		mEstDistance.setCompoundDrawables(drawable1, null, null, null);
		Drawable drawable2 = getDrawableSize(R.drawable.car_estimate_txt_time_icon);
		mEstTime.setCompoundDrawables(drawable2, null, null, null);
		
	}

	private Drawable getDrawableSize(int drawableId) {
		Drawable drawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with bounds already set on the drawable, so a 60×60 pixel box
		// is fixed here; without bounds the icon would not get this size.
		drawable.setBounds(0, 0, 60, 60);
		return drawable;
	}

	private void initListeners() {
		mStartName.setOnClickListener(this);
		mEndName.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		tv_price_detail_page.setOnClickListener(this);
	}

	/**
	 * Sent as the Minute price parameter; it is route metres divided by 10000 in integer
	 * arithmetic, so 25,400 m gives 2.
	 */
	protected int lowMinutes = 0;

	/**
	 * 界面上显示的初始数据
	 */
	private void initData() {

		Object obj = null;
		obj = getIntent().getSerializableExtra("order4Ad");


		// A non-null extra that is not an Order would throw ClassCastException here.
		Order od = (Order) obj;
		if (od != null) {
			mOrder = od;

			mStartName.setText(od.getStartAddress());
			mEndName.setText(od.getEndAddress());

			// routePlan still returns early if either address is null.
			routePlan();

		} else {
			String startName = mOrder.getStartAddress();

			String endName = mOrder.getEndAddress();
			mStartName.setText(startName == null ? "" : startName);
			mEndName.setText(endName == null ? "" : endName);

			// Without an intent order, a route is only planned when the order already has a
			// positive journey.
			if (mOrder.getJourney() > 0) {
				routePlan();
			}
		}

	}

	@Override
	public void onClick(View v) {

		if (v == mStartName) {
			// The start address is picked with request code 204; onActivityResult takes the place
			// the picker returns as the new start.
			choiceStartAddrWithSearch(5, 204);
		} else if (v == mEndName) {
		} else if (v == mBackBtn) {
			this.finish();
		} else if (v == tv_price_detail_page) {
			// Car types 1, 4 and 5 each open their own guide page; any other value, including -1,
			// does nothing.
			switch (type) {
			case 1:
				CommonTools.showWebPage(this, SimpleWebActivity.class, "专车指南",
						"http://cars.example/mobile/GuideZhuanche");
				
				break;
			case 4:
				CommonTools.showWebPage(this, SimpleWebActivity.class, "出租车指南",
						"http://cars.example/mobile/GuideChuzuche");
				
				break;
			case 5:
				CommonTools.showWebPage(this, SimpleWebActivity.class, "代驾指南",
						"http://cars.example/mobile/GuideDaijia");
				
				break;

			default:
				break;
			}
			
		}
	}

	/**
	 * The int parameter shadows the type field and leaves it unchanged; it only goes to the picker
	 * as the addr extra.
	 */
	private void choiceStartAddrWithSearch(int type, int requestCode) {
		Intent intentWork = new Intent(this,
				ChooseStartAddressPoiSearchActivity.class);
		intentWork.putExtra("addr", type);
		startActivityForResult(intentWork, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Covers a picker that returns without data, such as one closed with Back.
		if (data == null || data.getExtras() == null) {
			return;
		}
		// ChooseStartAddressPoiSearchActivity returns the picked place (LocationInfo) with result code 1: the new start.
		LocationInfo start = (LocationInfo) data.getSerializableExtra(ChooseStartAddressPoiSearchActivity.OUTPUT_PARAM_addrInfo);
		if (requestCode == 204 && start != null) {
			// Degrees are scaled by 1E6 and truncated to int, matching the division in routePlan;
			// 39.915123 becomes 39915123.
			mOrder.setStartLat((int) (start.getLat() * 1E6));
			mOrder.setStartLon((int) (start.getLon() * 1E6));
			mOrder.setStartAddress(start.getAddress());
			mStartName.setText(start.getAddress());
			routePlan();
		}
		// Address results set the start for result code 205 or the end for 206, copying lat and
		// lng as the Address holds them, without the 1E6 scaling used above.
		Serializable addressExtra = data.getSerializableExtra("address");

		if (addressExtra instanceof Address) {
			Address addr = (Address) addressExtra;
			if (resultCode == 205) {
				mOrder.setStartLat(addr.getLat());
				mOrder.setStartLon(addr.getLng());
				String name = addr.getName();
				mOrder.setStartAddress(name);
				mStartName.setText(name);
			} else if (resultCode == 206) {
				mOrder.setEndLat(addr.getLat());
				mOrder.setEndLon(addr.getLng());
				String name = addr.getName();
				mOrder.setEndAddress(name);
				mEndName.setText(name);
			}
			// Runs for any Address result, even one whose result code is neither 205 nor 206.
			routePlan();
		}
	}

	protected void getEstimatePriceForType() {
		LoaderManager.LoaderCallbacks<JsonBeanBase> coupon = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

			@Override
			public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
				// The progress dialog opens only when a new loader is created and is dismissed in
				// onLoadFinished.
				myDialog = ProgressDialog
						.show(OrderEstimatedCostActivity.this, "", "价格生成中...",
								true);
				Map<String, String> params = new HashMap<String, String>();
				params.put("Mileage",
						String.valueOf(mOrder.getJourney()));
				// The car type is read here, so the type field is only set once pricing starts.
				type = getIntent()
						.getIntExtra("estimate_carType", -1);
				params.put("ValuationID",
						String.valueOf(type));

				String startDate = getIntent().getStringExtra("startDate");
				params.put("Now", startDate);
				params.put("Minute", String.valueOf(lowMinutes));

				// The TypeToken makes the loader parse the reply as
				// JsonBeanBaseType<ResponseValuationPrice>, which the cast in onLoadFinished
				// depends on.
				BaseLoader loader = new BaseLoader(OrderEstimatedCostActivity.this,
						1,
						"http://cars.example/api/Order/AddPriceByCartTypeAndDistance", params,
						new TypeToken<JsonBeanBaseType<ResponseValuationPrice>>() {
						}.getType());

				return loader;
			}

			@Override
			public void onLoadFinished(Loader<JsonBeanBase> loader,
					JsonBeanBase result) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				if (result != null) {
					if (result.isSucc()) {
						JsonBeanBaseType<ResponseValuationPrice> v = (JsonBeanBaseType<ResponseValuationPrice>) result;
						ResponseValuationPrice orderPriceInfo = v.getValue();
						
						mTitleStartForDriver.setText(orderPriceInfo.getValuationName());

						double EstimatePrice = orderPriceInfo.getTotalPrice();
						// For type 1 a total of 6 or less, and for type 3 one of 10 or less, is
						// written only into the start-price text, using the double's own string,
						// so 8.5 shows as "8.5元"; the other detail rows keep their earlier state.
						if (type == 1) {
							if (EstimatePrice <= 6) {
								mStartStepPriceResult.setText(EstimatePrice + "元");
							} else {
								showPriceDetailsInfo(orderPriceInfo);
							}
						} else if (type == 3) {
							if (EstimatePrice <= 10) {
								mStartStepPriceResult.setText(EstimatePrice + "元");
							} else {
								showPriceDetailsInfo(orderPriceInfo);
							}
						} else {
							showPriceDetailsInfo(orderPriceInfo);
						}

						// The total always has two decimals, so 23.5 shows as "23.50元".
						mTotalPriceResult.setText(new DecimalFormat("0.00")
								.format(orderPriceInfo.getTotalPrice())
								+ "元");
					}
				} else {
					CommonTools.showInfoDlg(OrderEstimatedCostActivity.this,
							"提示", "网络错误");
					myDialog.dismiss();
				}

				// Destroying the loader lets the next getEstimatePriceForType create a fresh one;
				// otherwise getLoader would still return it and a new route would not be priced
				// again.
				getLoaderManager().destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<JsonBeanBase> loader) {

			}
		};
		Loader<JsonBeanBase> coupourLoader = getLoaderManager()
				.getLoader(LOADER_GET_PRICE_FOR_TYPE);
		// When a loader already exists, the request is skipped, not queued.
		if (null == coupourLoader) {
			getLoaderManager().initLoader(LOADER_GET_PRICE_FOR_TYPE, null,
					coupon);
		}
	}

	/**
	 * 显示详细价格
	 * 
	 * @param priceInfo
	 */
	private void showPriceDetailsInfo(ResponseValuationPrice priceInfo) {

		if (priceInfo == null) {
			return;
		}

		// Amounts under 0.01, zero included, count as absent and hide their row; each row below
		// follows the same rule.
		if (priceInfo.getStartPrice() < 0.01) {
			mStartPriceLayout.setVisibility(View.GONE);
		} else {
			mStartPriceLayout.setVisibility(View.VISIBLE);
			start_price_title.setText("起步价");
			mStartStepPriceResult.setText(new DecimalFormat("0.00")
					.format(priceInfo.getStartPrice())
					+ "元");
		}

		// 低速费用
		if (priceInfo.getDsPrice() < 0.01) {
			mLowPriceLayout.setVisibility(View.GONE);
		} else {
			mLowPriceLayout.setVisibility(View.VISIBLE);
			mLowPriceTv.setText(new DecimalFormat("0.00").format(priceInfo
					.getDsPrice()) + "元");
		}

		// 远途费用
		if (priceInfo.getExceMileagePrice() < 0.01) {
			mFarPriceLayout.setVisibility(View.GONE);
		} else {
			mFarPriceLayout.setVisibility(View.VISIBLE);
			mFarPriceResult.setText(new DecimalFormat("0.00")
					.format(priceInfo.getExceMileagePrice()) + "元");
		}
		// 里程费用

		if (priceInfo.getMileagePrice() < 0.01) {
			mDistancePriceLayout.setVisibility(View.GONE);
		} else {
			mDistancePriceLayout.setVisibility(View.VISIBLE);
			// The mileage title shows the distance the server returned.
			distance_price_title.setText("里程费("+priceInfo.getMileage()+"公里"+")");
			mDistancePriceResult.setText(new DecimalFormat("0.00")
					.format(priceInfo.getMileagePrice()) + "元");
		}
		// 夜间费用
		if (priceInfo.getNightPrice() < 0.01) {
			mNightPriceLayout.setVisibility(View.GONE);
		} else {
			mNightPriceLayout.setVisibility(View.VISIBLE);
			mNightPriceResult.setText(new DecimalFormat("0.00")
					.format(priceInfo.getNightPrice()) + "元");
		}
	}

	/**
	 * 百度地图路径规划
	 */
	private void routePlan() {

		// Only the addresses are checked; coordinates still at their default would be routed as
		// they are.
		if (mOrder.getStartAddress() == null
				|| mOrder.getEndAddress() == null) {
			return;
		}
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
		// Asks for the distance-first driving policy.
		drivingRoutePlanOption
				.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);

		// Stored coordinates are integer degrees times 1E6, so dividing turns them back into
		// degrees for LatLng.
		drivingRoutePlanOption.from(PlanNode.withLocation(new LatLng(
				mOrder.getStartLat() / 1E06, mOrder
						.getStartLon() / 1E06)));

		drivingRoutePlanOption.to(PlanNode
				.withLocation(new LatLng(mOrder
						.getEndLat() / 1E06, mOrder
						.getEndLon() / 1E06)));

		mSearch.drivingSearch(drivingRoutePlanOption);
	}

	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// 获取步行线路规划结果
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			// 获取公交换乘路径规划结果
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Util.showToast(OrderEstimatedCostActivity.this, "抱歉，未找到结果！");
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// Only the first route line returned is used.
				DrivingRouteLine route = result.getRouteLines().get(0);

				mOrder.setJourney(route.getDistance());
				// The route distance is in metres and is rounded to one decimal of a kilometre:
				// 12,345 m gives 123.45, which rounds to 123, then 12.3.
				double d = Math.round(mOrder.getJourney() / 100d) / 10d;

				mOrder.setJourney(d);
				// Uses the raw metres, not the rounded kilometres, so 12,345 m gives 1.
				lowMinutes = route.getDistance() / 10000;

				mEstDistance.setText("里程" + d + "公里");
				// 分钟
				mOrder.setDriverMinuteCount(lowMinutes);
				// The duration is in seconds and integer division drops the remainder: 1,530 s
				// shows as 25 minutes.
				mEstTime.setText("总时长" + (route.getDuration() / 60) + "分钟");
				// Pricing starts only after a route is found, because the request sends the
				// journey just stored in mOrder.
				getEstimatePriceForType();
			}
		}
	};

}
