/*
 * Shows the fare breakdown of one order. onCreate wires the back button, binds every price row,
 * reads the order ID from the launching intent and starts a loader that sends it to the
 * price-detail endpoint while a progress dialog blocks the screen. When the loader finishes, the
 * dialog is dismissed and each optional fee row is either shown with its amount or hidden when
 * that amount is below 0.01; the start and total prices are filled in on every successful result.
 * Failures end in an info dialog, and the loader is destroyed after every result.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanDetailed;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 费用详情
 * 
 */
public class DetailedActivity extends Activity {
	private ImageButton back;
	/**
	 * Value text views for each fee; most belong to a row in the layouts below and are only
	 * written when that row is made visible.
	 */
	private TextView tv_total_price, tv_start_price, tv_distance_price,
			tv_all_distance, tv_now_time, tv_now_price, tv_far_distance,
			tv_far_price, tv_pay_type, tv_coupon_price, tv_pay_price,
			tv_surplus_price, tv_high_price, tv_road_price, tv_stop_price,
			tv_other_price, tv_low_time, tv_low_price, tv_night_price,
			tv_night_distance;
	/**
	 * Fee rows that onLoadFinished switches between VISIBLE and GONE depending on whether their
	 * amount is present.
	 */
	private LinearLayout ll_start_price_layout, ll_distance_price_layout,
			ll_time_price_layout, ll_far_price_layout, ll_night_price_layout,
			ll_low_price_dv_layout, ll_coupon_price_layout,
			ll_pay_type_layout, ll_low_time_price_layout, ll_high_layout,
			ll_road_layout, ll_stop_layout, ll_other_layout;
	/**
	 * Loader ID used both to start the request and, through loader.getId(), to destroy it once a
	 * result arrives.
	 */
	private int DETAILED = 1;
	/**
	 * Created in showdetailed and dismissed only when a result arrives in onLoadFinished.
	 */
	private ProgressDialog waitDialog = null;
	/**
	 * Order whose fees are requested; it is -1 when the intent has no "orderId" extra, and that
	 * value is then sent as is.
	 */
	private int orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		// initlistener must run first: initview attaches imbtn_listener to the back button, and in
		// the other order a null listener would be attached, so back would do nothing.
		initlistener();
		initview();
	}

	private void initview() {
		back = (ImageButton) findViewById(R.id.deiveradd_carmassage_goback);
		tv_total_price = (TextView) findViewById(R.id.textview1);
		tv_start_price = (TextView) findViewById(R.id.textview2);
		tv_all_distance = (TextView) findViewById(R.id.textview3);
		tv_distance_price = (TextView) findViewById(R.id.textview4);
		tv_now_time = (TextView) findViewById(R.id.textview5);
		tv_now_price = (TextView) findViewById(R.id.textview6);
		tv_low_time = (TextView) findViewById(R.id.tv_low_time);
		tv_low_price = (TextView) findViewById(R.id.tv_low_time_price);
		tv_far_distance = (TextView) findViewById(R.id.textview7);
		tv_far_price = (TextView) findViewById(R.id.textview8);
		tv_pay_type = (TextView) findViewById(R.id.textview9);
		tv_coupon_price = (TextView) findViewById(R.id.textview10);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_night_price = (TextView) findViewById(R.id.tv_night_price);
		tv_night_distance = (TextView) findViewById(R.id.tv_night_distance);
		tv_surplus_price = (TextView) findViewById(R.id.tv_surplus_price);
		tv_high_price = (TextView) findViewById(R.id.tv_high_price);
		tv_road_price = (TextView) findViewById(R.id.tv_road_price);
		tv_stop_price = (TextView) findViewById(R.id.tv_stop_price);
		tv_other_price = (TextView) findViewById(R.id.tv_other_price);
		ll_start_price_layout = (LinearLayout) findViewById(R.id.ll_start_price_layout);
		ll_distance_price_layout = (LinearLayout) findViewById(R.id.ll_distance_price_layout);
		ll_time_price_layout = (LinearLayout) findViewById(R.id.ll_time_price_layout);
		ll_far_price_layout = (LinearLayout) findViewById(R.id.ll_far_price_layout);
		ll_night_price_layout = (LinearLayout) findViewById(R.id.ll_night_price_layout);
		ll_low_price_dv_layout = (LinearLayout) findViewById(R.id.ll_low_price_dv_layout);
		ll_coupon_price_layout = (LinearLayout) findViewById(R.id.ll_coupon_price_layout);
		ll_pay_type_layout = (LinearLayout) findViewById(R.id.ll_pay_type_layout);
		ll_low_time_price_layout = (LinearLayout) findViewById(R.id.ll_low_time_price_layout);
		ll_high_layout = (LinearLayout) findViewById(R.id.ll_high_layout);
		ll_road_layout = (LinearLayout) findViewById(R.id.ll_road_layout);
		ll_stop_layout = (LinearLayout) findViewById(R.id.ll_stop_layout);
		ll_other_layout = (LinearLayout) findViewById(R.id.ll_other_layout);
		back.setOnClickListener(imbtn_listener);
		// Must be set before showdetailed, because onCreateLoader reads this field when it builds
		// the request parameters.
		orderid = getIntent().getIntExtra("orderId", -1);
		showdetailed();
	}

	private View.OnClickListener imbtn_listener;

	private void initlistener() {
		imbtn_listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	/**
	 * Starts the fee request under ID DETAILED and shows a wait dialog whose last argument false
	 * makes it non-cancelable, so the screen stays blocked until onLoadFinished dismisses it.
	 */
	public void showdetailed() {
		// 获取费用详情
		// A request still running from before the screen was recreated is reused and attached to
		// this instance's callbacks, so that its result reaches this instance.
		getLoaderManager().initLoader(DETAILED, null,
				msgAsyncTaskLoaderCallback);
		waitDialog = ProgressDialog.show(this, "", "正在获取费用详情...", true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://ride.example/api/Order/GetOrderPriceDetailesByDataBase";
			Map<String, String> listParam = new HashMap<String, String>();
			// OrderID is the only parameter, sent as decimal text, e.g. an orderid of 1024 becomes
			// "1024".
			listParam.put("OrderID", String.valueOf(orderid));
			// JsonBeanDetailed.class tells the loader what to parse the response into, which is
			// why a successful result can be cast to JsonBeanDetailed below.
			BaseLoader loader = new BaseLoader(
					DetailedActivity.this,
					2,
					url,
					listParam,
					JsonBeanDetailed.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// Dismissed before any branch so the dialog closes on success, server error and
			// network failure alike.
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			// A null result is treated as a network error; a non-null result whose isSucc is false
			// shows the server's own error message instead.
			if (result != null&&result instanceof JsonBeanBase) {
				if (((JsonBeanBase) result).isSucc()) {
					JsonBeanDetailed jd = (JsonBeanDetailed) result;
					if (jd != null) {
						// 当总里程价格为0时，隐藏总里程
						if (jd.getValue().getMileagePrice() < 0.01) {
							ll_distance_price_layout.setVisibility(View.GONE);
						} else {
							ll_distance_price_layout.setVisibility(View.VISIBLE);
							tv_all_distance.setText("(" + jd.getValue().getMileage()
									+ "公里" + ")");
							tv_distance_price.setText(jd.getValue().getMileagePrice()
									+ "");
						}
						// 当行车时间为0时隐藏行车时间
						if (jd.getValue().getTime() == 0) {
							ll_time_price_layout.setVisibility(View.GONE);
						} else {
							ll_time_price_layout.setVisibility(View.VISIBLE);
							tv_now_time.setText("(" + jd.getValue().getTime() + "分钟)");
							tv_now_price.setText(jd.getValue().getTimePrice() + "");
						}
						// 隐藏低速或等待（低于时速的）费用，若无
						if (jd.getValue().getDsPrice() < 0.01) {
							ll_low_time_price_layout.setVisibility(View.GONE);
						} else {
							ll_low_time_price_layout.setVisibility(View.VISIBLE);
							tv_low_time.setText("(" + jd.getValue().getDsTime() + "分钟)");
							tv_low_price.setText(jd.getValue().getDsPrice() + "");
						}
						// 当里程超过设定公里数时，显示超过公里数的费用
						if (jd.getValue().getExceMileagePrice() < 0.01) {
							ll_far_price_layout.setVisibility(View.GONE);
						} else {
							ll_far_price_layout.setVisibility(View.VISIBLE);
							tv_far_distance.setText("(" + jd.getValue().getExceMileage()
									+ "公里)");
							tv_far_price.setText(jd.getValue().getExceMileagePrice() + "");
						}
						// 夜间行车的费用
						if (jd.getValue().getNightPrice() < 0.01) {
							ll_night_price_layout.setVisibility(View.GONE);
						} else {
							ll_night_price_layout.setVisibility(View.VISIBLE);
							tv_night_distance.setText("(" + jd.getValue().getMileage()
									+ "公里" + ")");
							tv_night_price.setText(jd.getValue().getNightPrice() + "");
						}
						// 价差
						if (jd.getValue().getBzprice() < 0.01) {
							ll_low_price_dv_layout.setVisibility(View.GONE);
						} else {
							ll_low_price_dv_layout.setVisibility(View.VISIBLE);
							tv_surplus_price
									.setText(jd.getValue().getBzprice() + "");
						}
						// 优惠
						if (jd.getValue().getDiscountMoney() < 0.01) {
							ll_coupon_price_layout.setVisibility(View.GONE);
						} else {
							ll_coupon_price_layout.setVisibility(View.VISIBLE);
							tv_coupon_price.setText(jd.getValue().getDiscountMoney()
									+ "");
						}
						// 已支付
						if (jd.getValue().getPayMoney() < 0.01) {
							ll_pay_type_layout.setVisibility(View.GONE);
						} else {
							ll_pay_type_layout.setVisibility(View.VISIBLE);
							tv_pay_type.setText(jd.getValue().getPayType());
							tv_pay_price.setText(jd.getValue().getPayMoney() + "");
						}
						// 高速费用
						if (jd.getValue().getHighPrice() < 0.01) {
							ll_high_layout.setVisibility(View.GONE);
						} else {
							ll_high_layout.setVisibility(View.VISIBLE);
							tv_high_price.setText(jd.getValue().getHighPrice() + "");
						}
						// 路桥费
						if (jd.getValue().getRoadPrice() < 0.01) {
							ll_road_layout.setVisibility(View.GONE);
						} else {
							ll_road_layout.setVisibility(View.VISIBLE);
							tv_road_price.setText(jd.getValue().getRoadPrice() + "");
						}
						// 停车费
						if (jd.getValue().getStopPrice() < 0.01) {
							ll_stop_layout.setVisibility(View.GONE);
						} else {
							ll_stop_layout.setVisibility(View.VISIBLE);
							tv_stop_price.setText(jd.getValue().getStopPrice() + "");
						}
						// 其他费用
						if (jd.getValue().getOtherPrice() < 0.01) {
							ll_other_layout.setVisibility(View.GONE);
						} else {
							ll_other_layout.setVisibility(View.VISIBLE);
							tv_other_price.setText(jd.getValue().getOtherPrice() + "");
						}
						// Start and total price are written without a check, so these two always
						// reflect the latest successful result, printed in Java's default string
						// form of the number.
						tv_start_price
								.setText(jd.getValue().getStartPrice() + "");
						tv_total_price.setText(jd.getValue().getTotalPrice() + "");
					}
				} else {
					CommonTools.showInfoDlg(DetailedActivity.this, "提示",
							((JsonBeanBase) result).getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(DetailedActivity.this, "提示", "网络错误");
			}

			// Destroying the loader lets showdetailed start a new request next time. Without it,
			// initLoader would reuse this one and no reload happens.
			getLoaderManager().destroyLoader(loader.getId());

		}

		// Nothing to release here: the views simply keep the last values that were written into
		// them.
		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};
}
