/*
 * Shows the fare breakdown of an order's first item: the total formatted to two decimals, then one
 * row per price detail. onCreate registers with PayHttp, finds the views, attaches the back
 * listener, then reads the serialized order from the "bundle" extra and draws it. showMoney
 * prepends each surcharge (other, tip, parking, road/bridge, highway) whose amount is above zero
 * to the item's detail list and builds every row in code: description, an optional distance or
 * time from chooseUnit, a stretching divider, the amount and the currency label. update reacts
 * only to "driver_info" replies and redraws from the new order when its code is 0.
 */
package com.tordemex.passager.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderItemsBean.PriceDetail;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.service.http.PayHttp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DetailedActivity extends BaseActivity implements Observer {
	private LinearLayout ll_back_layout; // 返回
	private View.OnClickListener listener;
	private TextView money;
	private String price;
	PayHttp phttp;
	private OrderServiceBeanBase order;
	private OrderItemsBean itemBean;
	private LinearLayout layoutprams;
	/**
	 * df formats money with two decimals, df1 rounds minutes to whole numbers, and df2 shows
	 * distances with one decimal.
	 */
	DecimalFormat df = new DecimalFormat("###0.00");
	DecimalFormat df1 = new DecimalFormat("###0"); 
    DecimalFormat df2 = new DecimalFormat("###0.0");
	private int orderid;
	private int orderitemid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_money_detailed);
		phttp = new PayHttp(this);
		phttp.addObserver(this);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		// Requires a "bundle" extra holding an "order"; only the first order item is read, so an
		// empty item list would throw here.
		order = (OrderServiceBeanBase) getIntent().getBundleExtra("bundle")
				.getSerializable("order");
		price = "" + order.getValue().getOrderItems().get(0).getToalPrice();
		money.setText(df.format(order.getValue().getOrderItems().get(0).getToalPrice()));
		itemBean = order.getValue().getOrderItems().get(0);
		showMoney(itemBean);
	}

	private void initView() {
		ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
		money = (TextView) findViewById(R.id.money);
		layoutprams = (LinearLayout) findViewById(R.id.layoutprams);
	}

	@SuppressWarnings("deprecation")
	private void showMoney(OrderItemsBean itemBean) {
		// Surcharges are each inserted at index 0, so the last one added ends up first: with all
		// five above zero the rows run highway, road/bridge, parking, tip, other, then the item's
		// own details.
		ArrayList<PriceDetail> List = itemBean.getPriceDetail();
		if(itemBean.getExtPrice()>0){
			PriceDetail pdep = new PriceDetail();
			pdep.setDescription("其它费用");
			pdep.setPrice(itemBean.getExtPrice());
			List.add(0, pdep);
		}
		if(itemBean.getTipPrice()>0){
			PriceDetail pdtp = new PriceDetail();
			pdtp.setDescription("小费");
			pdtp.setPrice(itemBean.getTipPrice());
			List.add(0, pdtp);
		}
		if(itemBean.getParkingPrice()>0){
			PriceDetail pdpp = new PriceDetail();
			pdpp.setDescription("停车费");
			pdpp.setPrice(itemBean.getParkingPrice());
			List.add(0, pdpp);
		}
		if(itemBean.getRoadBridgePrice()>0){
			PriceDetail pdrb = new PriceDetail();
			pdrb.setDescription("路桥费");
			pdrb.setPrice(itemBean.getRoadBridgePrice());
			List.add(0, pdrb);
		}
		if(itemBean.getHighRoadPrice()>0){
			PriceDetail pdhr = new PriceDetail();
			pdhr.setDescription("高速费");
			pdhr.setPrice(itemBean.getHighRoadPrice());
			List.add(0, pdhr);
		}
	   
		for (int i = 0; i < List.size(); i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(0, 15, 0, 0);
			// Rows with a negative price use text_color_59f5fa for the description, amount and
			// currency label, while other rows use text_color_1 for the description and label and
			// text_color_2 for the amount.
			if (List.get(i).getPrice() < 0) {
				TextView text = new TextView(this);
				text.setText(List.get(i).getDescription());
				text.setTextSize(15);
				text.setTextColor(getResources().getColor(R.color.text_color_59f5fa));
				layout.addView(text);
				// The distance or time note appears only when both unit and value are above zero.
				if (List.get(i).getUnit() > 0 && List.get(i).getValue() > 0) {
					TextView textView = new TextView(this);
					textView.setText(chooseUnit(List.get(i)
							.getValue(), List.get(i).getUnit()));
					textView.setTextSize(15);
					textView.setTextColor(getResources().getColor(R.color.text_color_1));
					layout.addView(textView);
				}
				// A 1-pixel-high line with weight 1 takes up the spare width, pushing the amount
				// and currency label to the row's right end.
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
				params.weight=1;
				params.setMargins(5, 0, 5, 0);
				LinearLayout layoutline = new LinearLayout(this);
				layoutline.setBackgroundColor(getResources().getColor(R.color.text_color_1));
				layoutline.setLayoutParams(params);
				layout.addView(layoutline);
				TextView text1 = new TextView(this);
				text1.setText(df.format(List.get(i).getPrice()));
				text1.setTextSize(15);
				text1.setTextColor(getResources().getColor(R.color.text_color_59f5fa));
				layout.addView(text1);
				TextView text2 = new TextView(this);
				text2.setText("元");
				text2.setTextSize(15);
				text2.setTextColor(getResources().getColor(R.color.text_color_59f5fa));
				layout.addView(text2);
			} else {
				TextView text = new TextView(this);
				text.setText(List.get(i).getDescription());
				text.setTextSize(15);
				layout.addView(text);
				// Same unit rule as for negative rows.
				if (List.get(i).getUnit() > 0 && List.get(i).getValue() > 0) {
					TextView textView = new TextView(this);
					textView.setText(chooseUnit(List.get(i)
							.getValue(), List.get(i).getUnit()));
					textView.setTextSize(15);
					textView.setTextColor(getResources().getColor(R.color.text_color_1));
					layout.addView(textView);
				}
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
				params.weight=1;
				params.setMargins(5, 0, 5, 0);
				LinearLayout layoutline = new LinearLayout(this);
				layoutline.setBackgroundColor(getResources().getColor(R.color.text_color_1));
				layoutline.setLayoutParams(params);
				layout.addView(layoutline);
				text.setTextColor(getResources().getColor(R.color.text_color_1));
				TextView text1 = new TextView(this);
				text1.setText(df.format(List.get(i).getPrice()));
				text1.setTextSize(15);
				text1.setTextColor(getResources().getColor(R.color.text_color_2));
				layout.addView(text1);
				TextView text2 = new TextView(this);
				text2.setText("元");
				text2.setTextSize(15);
				text2.setTextColor(getResources().getColor(R.color.text_color_1));
				layout.addView(text2);
			}
			layoutprams.addView(layout);
		}
	}

   // Unit: 1 = meters, 2 = kilometers, 11 = minutes
   private String chooseUnit(double Value, int Unit) {
	       String ss="";
    	switch (Unit) {
		case 1:
			// Metres of 1000 or more switch to kilometres, e.g. 2500 gives "( 2.5公里 )", while 800
			// stays as "( 800.0米 )" because df2 always prints one decimal.
			if(Value>=1000){
			ss= "( "+df2.format(Value / 1000) + "公里" +" )";}
			else{
				ss= "( "+df2.format(Value) + "米" +" )";}
			break;
		case 2:
			// Kilometre values are concatenated raw rather than through a formatter, e.g. 3 prints
			// as "3.0".
			ss= "( "+Value+ "公里" +" )";
			break;
		case 11:
			// df1 rounds half-even to a whole minute, e.g. 12.6 gives "13" and 12.5 gives "12".
			ss= "( "+df1.format(Value) + "分钟"+" )";
			break;
		// Any other unit code yields an empty string, so its row shows an empty note.
		default:
			break;
		}
		return ss;
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is only attached to the back layout, so any click it gets closes
				// the screen.
				finish();
			}

		};
		ll_back_layout.setOnClickListener(listener);
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (!TextUtils.isEmpty(mType)) {
			String type = mType;
			// Only "driver_info" replies are handled; every other reply type is ignored.
			if (type.equals("driver_info")) {
				getOrderInfo(bundle);
			}
		}
	}

	private void getOrderInfo(Bundle bundle) {
		order = (OrderServiceBeanBase) bundle
				.getSerializable("response");
		// A failed reply or a non-zero code leaves the current display unchanged.
		if (order != null && order.getCode() == 0) {
			price = "" + order.getValue().getOrderItems().get(0).getToalPrice();
			money.setText(df.format(order.getValue().getOrderItems().get(0).getToalPrice()));
			itemBean = order.getValue().getOrderItems().get(0);
			showMoney(itemBean);
		}
	}
}
