/*
 * Shows the fee breakdown for one order and lets the back button close the screen. onCreate
 * creates the click listener first, then initview binds the views, reads the order id from the
 * "orderId" extra and calls showdetailed. showdetailed starts a loader and shows a blocking
 * progress dialog. The loader callbacks build a BaseLoader request carrying the order id. When the
 * result arrives, they dismiss the dialog, then either fill or hide each charge row or show an
 * error dialog, and finally destroy the loader.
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

//费用详细
public class OrderServicingPriceDetailedActivity extends Activity {
	
	private ImageButton back;
	private View.OnClickListener imbtn_listener;
	
	private TextView tv_total_price,tv_start_price,tv_all_distance,
	tv_distance_price,tv_now_time,tv_now_price,tv_far_distance,
	tv_far_price,tv_pay_type,tv_coupon_price,tv_pay_price,tv_night_price,tv_night_distance,
	tv_surplus_price,tv_low_time,tv_low_price;
	
	private LinearLayout ll_start_price_layout,ll_distance_price_layout,ll_time_price_layout,
	ll_far_price_layout,ll_night_price_layout,ll_low_price_dv_layout,ll_coupon_price_layout,
	ll_pay_type_layout,ll_low_time_price_layout;
	
	/**
	 * Loader id passed to initLoader and later used by destroyLoader; onCreateLoader ignores the
	 * id, so this activity manages only this one request.
	 */
	private int DETAILED = 1;
	
	private int orderid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		
		// Order matters: initview passes imbtn_listener to the back button, so the listener must
		// already exist or the button would get a null handler and do nothing.
		initlistener();
		initview();
	}

	private void initview() {
		back = (ImageButton) findViewById(R.id.deiveradd_carmassage_goback);
		tv_total_price = (TextView)findViewById(R.id.textview1);
		tv_start_price = (TextView)findViewById(R.id.textview2);
		tv_all_distance = (TextView)findViewById(R.id.textview3);
		tv_distance_price = (TextView)findViewById(R.id.textview4);
		tv_now_time = (TextView)findViewById(R.id.textview5);
		tv_now_price = (TextView)findViewById(R.id.textview6);
		tv_low_time = (TextView)findViewById(R.id.tv_low_time);
		tv_low_price = (TextView)findViewById(R.id.tv_low_time_price);
		tv_far_distance = (TextView)findViewById(R.id.textview7);
		tv_far_price = (TextView)findViewById(R.id.textview8);
		tv_pay_type = (TextView)findViewById(R.id.textview9);
		tv_coupon_price = (TextView)findViewById(R.id.textview10);
		tv_pay_price = (TextView)findViewById(R.id.tv_pay_price);
		tv_night_price = (TextView)findViewById(R.id.tv_night_price);
		tv_night_distance = (TextView)findViewById(R.id.tv_night_distance);
		tv_surplus_price = (TextView)findViewById(R.id.tv_surplus_price);
		
		ll_start_price_layout = (LinearLayout)findViewById(R.id.ll_start_price_layout);
		ll_distance_price_layout = (LinearLayout)findViewById(R.id.ll_distance_price_layout);
		ll_time_price_layout = (LinearLayout)findViewById(R.id.ll_time_price_layout);
		ll_far_price_layout = (LinearLayout)findViewById(R.id.ll_far_price_layout);
		ll_night_price_layout = (LinearLayout)findViewById(R.id.ll_night_price_layout);
		ll_low_price_dv_layout = (LinearLayout)findViewById(R.id.ll_low_price_dv_layout);
		ll_coupon_price_layout = (LinearLayout)findViewById(R.id.ll_coupon_price_layout);
		ll_pay_type_layout = (LinearLayout)findViewById(R.id.ll_pay_type_layout);
		ll_low_time_price_layout = (LinearLayout)findViewById(R.id.ll_low_time_price_layout);
		
		back.setOnClickListener(imbtn_listener);
		// A missing extra yields -1, which is still sent as the OrderID parameter "-1".
		orderid = getIntent().getIntExtra("orderId", -1);
		showdetailed();
	}

	private void initlistener() {
		imbtn_listener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				OrderServicingPriceDetailedActivity.this.finish();
			}
		};
	}
	
	private ProgressDialog waitDialog = null;
	public void showdetailed(){
		// A new request starts only when no loader with id DETAILED exists; a running one is
		// attached to the callbacks of this instance. The wait dialog below is shown either way.
		getLoaderManager().initLoader(DETAILED, null, msgAsyncTaskLoaderCallback);
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it with back;
		// only onLoadFinished or onDestroy closes it.
		waitDialog = ProgressDialog.show(this, "", "正在获取费用详情...", true, false);
	}
	
	/**
	 * Created as a field initializer, but its methods read orderid and waitDialog only when
	 * called, so orderid must be set before initLoader runs, as initview does just before
	 * showdetailed.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			// Fixed endpoint; the only parameter sent is the order id, written as a decimal
			// string.
			String url = "http://api.example/api/Order/GetOrderPriceDetailes";
    		Map<String, String> listParam = new HashMap<String, String>();
		    listParam.put("OrderID", String.valueOf(orderid));
		    BaseLoader loader = new BaseLoader(OrderServicingPriceDetailedActivity.this,
		    		2,url,listParam,JsonBeanDetailed.class);
		    return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase data) {
			if(waitDialog!=null){
				waitDialog.dismiss();
			}
			if(data != null){
				if(data.isSucc()){
					// The cast relies on BaseLoader producing an instance of the JsonBeanDetailed
					// class given to it in onCreateLoader.
					JsonBeanDetailed jd = (JsonBeanDetailed)data;
					if(jd != null){
						// rows with a charge below 0.01 are hidden
						if(jd.getValue().getMileagePrice()<0.01){
							ll_distance_price_layout.setVisibility(View.GONE);
						}else{
							ll_distance_price_layout.setVisibility(View.VISIBLE);
							tv_all_distance.setText("("+jd.getValue().getMileage()+"公里)");
							tv_distance_price.setText(jd.getValue().getMileagePrice()+"");
						}
						
						// Unlike the other rows, this one tests the minutes for exactly 0 rather
						// than the price: a time of 5 with a price of 0 still shows the row with
						// price 0.
						if(jd.getValue().getTime()==0){
							ll_time_price_layout.setVisibility(View.GONE);
						}else{
							ll_time_price_layout.setVisibility(View.VISIBLE);
							tv_now_time.setText("("+jd.getValue().getTime()+"分钟)");
							tv_now_price.setText(jd.getValue().getTimePrice()+"");
						}
						
						// Example of the threshold used by the price rows: a value of 0.005 hides
						// the row, while 0.01 shows it.
						if(jd.getValue().getDsPrice()<0.01){
							ll_low_time_price_layout.setVisibility(View.GONE);
						}else{
							ll_low_time_price_layout.setVisibility(View.VISIBLE);
							tv_low_time.setText("("+jd.getValue().getDsTime()+"分钟)");
							tv_low_price.setText(jd.getValue().getDsPrice()+"");
						}
						
						if(jd.getValue().getExceMileagePrice()<0.01){
							ll_far_price_layout.setVisibility(View.GONE);
						}else{
							ll_far_price_layout.setVisibility(View.VISIBLE);
							tv_far_distance.setText("("+jd.getValue().getExceMileage()+"公里)");
							tv_far_price.setText(jd.getValue().getExceMileagePrice()+"");
						}
						
						if(jd.getValue().getNightPrice()<0.01){
							ll_night_price_layout.setVisibility(View.GONE);
						}else{
							ll_night_price_layout.setVisibility(View.VISIBLE);
							// The night row shows the overall mileage from getMileage, the same
							// figure as the distance row, next to the night charge.
							tv_night_distance.setText("("+jd.getValue().getMileage()+"公里)");
							tv_night_price.setText(jd.getValue().getNightPrice()+"");
						}
						
						if(jd.getValue().getBzprice()<0.01){
							ll_low_price_dv_layout.setVisibility(View.GONE);
						}else{
							ll_low_price_dv_layout.setVisibility(View.VISIBLE);
							tv_surplus_price.setText(jd.getValue().getBzprice()+"");
						}
						
						if(jd.getValue().getDiscountMoney()<0.01){
							ll_coupon_price_layout.setVisibility(View.GONE);
						}else{
							ll_coupon_price_layout.setVisibility(View.VISIBLE);
							tv_coupon_price.setText(jd.getValue().getDiscountMoney()+"");
						}
						
						// The pay type text is written only when the paid amount is at least 0.01;
						// otherwise the whole row is hidden and the type is not shown.
						if(jd.getValue().getPayMoney()<0.01){
							ll_pay_type_layout.setVisibility(View.GONE);
						}else{
							ll_pay_type_layout.setVisibility(View.VISIBLE);
							tv_pay_type.setText(jd.getValue().getPayType());
							tv_pay_price.setText(jd.getValue().getPayMoney()+"");
						}
						
						// Start and total prices are always written, even when zero;
						// ll_start_price_layout is never toggled here.
						tv_start_price.setText(jd.getValue().getStartPrice()+"");
						tv_total_price.setText(jd.getValue().getTotalPrice()+"");
						
					}
				}else{
					// A response that is not successful shows the server's error message; a null
					// result is treated as a network failure below.
					CommonTools.showInfoDlg(OrderServicingPriceDetailedActivity.this,"提示",data.getErrorMsg());
				}
			}else{
				CommonTools.showInfoDlg(OrderServicingPriceDetailedActivity.this,"提示", "网络错误");
			}
			// Destroying the loader lets a later showdetailed call send a fresh request instead of
			// reusing this result.
			getLoaderManager().destroyLoader(loader.getId());
		}
		
		// Nothing to release, since no view keeps a reference to the loader's data.
		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
			
		}
	};

	@Override
	protected void onDestroy() {
		// The load may still be pending when the activity is destroyed, so the dialog is dismissed
		// here to avoid leaking its window.
		if(waitDialog!=null){
			waitDialog.dismiss();
		}
		super.onDestroy();

	}
}
