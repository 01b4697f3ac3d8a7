/*
 * Lets the passenger choose a long-trip start city and a destination area, then requests a price
 * for that route. On creation it builds two picker dialogs, shows the inherited loading dialog and
 * asks LongTripHttp for the city list. It registers itself as that object's observer, so every
 * response comes back through update, sorted by the bundle's "http_type". The city list fills both
 * pickers, the picked values are kept in fields, and the next button checks them before it asks
 * for the price. A successful price response opens LongTripYuyueAct with the price value as the
 * "price" extra.
 */
package com.tordemex.passager.longtrip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.longtrip.model.CityListBean;
import com.tordemex.passager.longtrip.model.PriceBean;
import com.tordemex.passager.longtrip.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.widget.DialogAreaChoose;
import com.tordemex.passager.widget.DialogCityChoose;

import java.util.Observable;
import java.util.Observer;

public class LongTripServiceAct extends BaseActivity implements View.OnClickListener,Observer {

	private LinearLayout item_start_city;
	private LinearLayout item_end_city; 
	private TextView start_city,end_city;
	private Button btn_next;
	private LongTripHttp longTripHttp;
	/**
	 * Set only by the start picker's confirm button and null until then, which the next button
	 * checks before any request.
	 */
	private CityListBean.ValueBean.CityList startCity;
	/**
	 * Holds the chosen destination area, while endCityID holds the ID of the city that area
	 * belongs to and stays 0 until a destination is picked.
	 */
	private CityListBean.ValueBean.CityList.AreasBean endCity;
	private int endCityID;
	private SubmitOrderBean submitOrderBean;
	private DialogCityChoose dialogStartCity;
	private DialogAreaChoose dialogEndCity;
	private LinearLayout back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_trip_service);
		// Registers with ActivityManager so the order detail screen can close this activity
		// through finishAllActivity after a successful submission.
		ActivityManager.getInstance().pushOneActivity(this);
		findView();
		setAllListener();
		logic();
	}

	private void findView() {
		item_start_city = (LinearLayout) findViewById(R.id.item_start_city);
		item_end_city = (LinearLayout) findViewById(R.id.item_end_city);
		btn_next = (Button) findViewById(R.id.btn_next);
		start_city = (TextView) findViewById(R.id.start_city);
		end_city = (TextView) findViewById(R.id.end_city);
		back = (LinearLayout) findViewById(R.id.back);
		
		submitOrderBean = new SubmitOrderBean();
		dialogStartCity = new DialogCityChoose(this);
		dialogEndCity = new DialogAreaChoose(this);
		
		dialogStartCity.setOnDialogBtnClickListener(new DialogCityChoose.OnDialogBtnClickListener() {
			@Override
			public void onEnsureBtnClick(CityListBean.ValueBean.CityList city) {
				// A null city leaves the previous choice and its label untouched, but the dialog
				// is still closed.
				if(city!=null){
					startCity = city;
					start_city.setText(city.getName());
				}
				dialogStartCity.cancel();
			}
		});
		
		dialogEndCity.setOnDialogBtnClickListener(new DialogAreaChoose.OnDialogBtnClickListener() {
			@Override
			public void onEnsureBtnClick(CityListBean.ValueBean.CityList.AreasBean area, CityListBean.ValueBean.CityList city) {
				// The end picker stores the area and its city's ID. Its label joins the city name and
				// the area name.
				if(city!=null){
					endCity = area;
					endCityID = city.getID();
					end_city.setText(city.getName() + area.getAreaName());
				}
				dialogEndCity.cancel();
			}
		});
	}

	private void setAllListener() {
		item_start_city.setOnClickListener(this);
		item_end_city.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void logic() {
		dialogLoading.show();
		longTripHttp = new LongTripHttp(this);
		// Adding the observer before the request makes sure the city-list response is delivered to
		// update.
		longTripHttp.addObserver(this);
		longTripHttp.getCityList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.item_start_city:
				dialogStartCity.show();
				break;
			case R.id.item_end_city:
				dialogEndCity.show();
				break;
			case R.id.btn_next:
				// The checks run in order: start, destination, then same city. The first one that
				// fails shows a toast and stops without a request.
				if(startCity==null){
					ToastUtils.showShortToast(this, "请选择出发地");
					break;
				}
				if(endCity==null){
					ToastUtils.showShortToast(this, "请选择目的地");
					break;
				}
				// The same start and end city blocks the price request.
				if(startCity.getID()==endCityID){
					ToastUtils.showShortToast(this, "出发地和目的地不能相同");
					break;
				}
				// The request sends the start city ID and the area ID, not the destination city
				// ID. The loading dialog shown next is cancelled in update.
				longTripHttp.getLongTripPrice(startCity.getID(),endCity.getID());
				dialogLoading.show();
				break;
			default:
				break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The loading dialog is dismissed for every response, whatever its type.
		if(dialogLoading.isShowing()){
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");
		if(!TextUtils.isEmpty(type)){
			// Any http_type other than these two is ignored.
			if(type.equals("city_list")){
				CityListBean cityListBean = (CityListBean) bundle.getSerializable("response");
				getCityListResult(cityListBean);
			}else if(type.equals("price")){
				PriceBean priceBean = (PriceBean) bundle.getSerializable("response");
				getPriceResult(priceBean);
			}
		}
	}

	private void getPriceResult(PriceBean priceBean) {
		if(priceBean != null){
			// Code 0 means success. A non-zero code shows the server message, or a generic network
			// toast when that message is empty, and a null bean shows the same generic toast.
			if(priceBean.getCode() == 0){
				Intent intent = new Intent(this, LongTripYuyueAct.class);
				intent.putExtra("price",priceBean.getValue());
				startActivity(intent);
			}else{
				if(TextUtils.isEmpty(priceBean.getMsg())){
					ToastUtils.showShortToast(this, "网络异常，请重试");
				}else{
					ToastUtils.showShortToast(this, priceBean.getMsg());
				}
			}
		}else{
			ToastUtils.showShortToast(this, "网络异常，请重试");
		}
	}

	private void getCityListResult(CityListBean cityListBean) {
		if(cityListBean!=null){
			// On a null bean or a non-zero code nothing is shown, and both pickers keep whatever
			// list they had before.
			if(cityListBean.getCode() == 0){
				// Both pickers get the same list, so the start and the destination are chosen from
				// one set of cities.
				dialogStartCity.setCityList(cityListBean.getValue().getCityList());
				dialogEndCity.setCityList(cityListBean.getValue().getCityList());
			}
		}
	}


}
