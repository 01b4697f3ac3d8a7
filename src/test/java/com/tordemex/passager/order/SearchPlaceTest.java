package com.tordemex.passager.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.db.HistoryAddressTB;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.personal.CommonAddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;
import backend.V2Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P5 pick-up point, P6 destination with route and fare, P7 tip and booking time. */
public class SearchPlaceTest extends AppTest {
	static OrderBean orderBean(MainActivity main) throws Exception {
		Field f = MainActivity.class.getDeclaredField("orderBean");
		f.setAccessible(true);
		return (OrderBean) f.get(main);
	}

	/** Hands a finished screen's result back to the screen that asked for it, as the system does. */
	static void giveBack(Activity caller, Activity screen) {
		waitFor(screen::isFinishing, 5000);
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitFor(() -> true, 0);
	}

	/** Types the keyword in a search screen and taps the first place found. */
	static void searchAndPick(Activity search, String keyword) {
		((EditText) search.findViewById(R.id.et_search)).setText(keyword);
		ListView found = search.findViewById(R.id.lv_search);
		waitFor(() -> found.getCount() > 0, 5000);
		shadowOf(found).performItemClick(0);
	}

	static void okDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
	}

	/** Main, signed in, with its position found and the destination picked by keyword: the fare shown. */
	static MainActivity mainWithDestination(String keyword) {
		MainActivity main = launch(MainActivity.class, new Intent());
		waitFor(() -> Places.here().name.contentEquals(((TextView) main.findViewById(R.id.tv_start_address)).getText()), 8000);
		click(main, R.id.tv_end_txt);
		SearchPoiInfoActivity search = follow(SearchPoiInfoActivity.class);
		searchAndPick(search, keyword);
		giveBack(main, search);
		TextView due = main.findViewById(R.id.tv_due_txt);
		waitFor(() -> due.getText().toString().startsWith("约"), 5000);
		return main;
	}

	@Test
	public void pickUpPointByDraggingTheMapOrFromTheSearchScreen() throws Exception {
		signedIn();
		api("POST", "account/setting/position?type=home", "Longitude=121.4436&Latitude=31.2079&Building=市图书馆&Address=徐汇区淮海中路1555号");
		MainActivity main = launch(MainActivity.class, new Intent());
		TextView start = main.findViewById(R.id.tv_start_address);
		waitFor(() -> Places.here().name.contentEquals(start.getText()), 8000);

		MapView map = main.findViewById(R.id.mapView);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 2000}}) {
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 300, 300 + e[1], 0));
		}
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).getText().toString().startsWith("所选位置距离您较远"));
		okDialog();
		LatLng centre = map.getMap().getMapStatus().target;
		PoiInfo near = Places.nearest(centre).get(0);
		waitFor(() -> near.name.contentEquals(start.getText()), 5000);
		assertEquals(centre.latitude, orderBean(main).getStartLatitude(), 1e-9);

		click(main, R.id.tv_start_address);
		SearchStartPlaceActivity search = follow(SearchStartPlaceActivity.class);
		ListView nearby = search.findViewById(R.id.lv_poi);
		waitFor(() -> nearby.getCount() > 0, 5000);
		assertEquals(near.name, ((PoiInfo) nearby.getItemAtPosition(0)).name);
		searchAndPick(search, "医院");
		giveBack(main, search);
		assertEquals("中心医院", start.getText().toString());
		assertEquals(31.2116, orderBean(main).getStartLatitude(), 1e-9);

		click(main, R.id.tv_start_address);
		search = follow(SearchStartPlaceActivity.class);
		TextView home = search.findViewById(R.id.tv_home_addr);
		waitFor(() -> "市图书馆".contentEquals(home.getText()), 5000);
		click(search, R.id.tv_company_addr);   // none set: the screen to set it
		follow(CommonAddressActivity.class);
		click(search, R.id.tv_home_addr);
		giveBack(main, search);
		assertEquals("市图书馆", start.getText().toString());
		assertEquals(121.4436, orderBean(main).getStartLongitude(), 1e-9);
	}

	@Test
	public void destinationIsKeptInHistoryAndShowsRouteTimeAndFare() throws Exception {
		signedIn();
		MainActivity main = mainWithDestination("火车站");
		PoiInfo station = Places.find("火车站", Places.here().city).get(0);
		assertEquals(station.name, ((TextView) main.findViewById(R.id.tv_end_txt)).getText().toString());
		HistoryAddressTB kept = new Select().from(HistoryAddressTB.class).where("AddrName=?", station.name).executeSingle();
		assertNotNull(kept);
		assertEquals(station.location.latitude, kept.lat, 1e-9);

		OrderBean o = orderBean(main);
		double meters = DistanceUtil.getDistance(Places.here().location, station.location);
		assertEquals(Math.round(meters), o.getDistance(), 1);
		assertEquals((int) Math.round(meters / (30 / 3.6)) / 60, (int) o.getEstimatedTime());
		JSONObject price = api("POST", "price/evaluate", "DistanceTotal=" + o.getDistance() + "&DriverType=1&Minutes=" + o.getEstimatedTime() + "&CarType=1&NumberOfPersons=1");
		double fare = price.getJSONObject("Value").getJSONObject("Price").getDouble("RealPrice");   // carpool is the default
		assertEquals("约" + new DecimalFormat("#.##").format(fare) + "元", ((TextView) main.findViewById(R.id.tv_due_txt)).getText().toString());

		// the history shows when the screen opens again and again after a search is cleared
		click(main, R.id.tv_end_txt);
		SearchPoiInfoActivity search = follow(SearchPoiInfoActivity.class);
		ListView list = search.findViewById(R.id.lv_search);
		assertEquals(station.name, ((LocationInfo) list.getItemAtPosition(0)).getAddress());
		EditText key = search.findViewById(R.id.et_search);
		key.setText("医院");
		waitFor(() -> "中心医院".equals(((LocationInfo) list.getItemAtPosition(0)).getAddress()), 5000);
		key.setText("");
		assertEquals(station.name, ((LocationInfo) list.getItemAtPosition(0)).getAddress());
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_layout).getVisibility());
	}

	@Test
	public void tipAndBookingTimeJoinTheOrder() throws Exception {
		Backend.User u = signedIn();
		MainActivity main = mainWithDestination("火车站");
		TextView due = main.findViewById(R.id.tv_due_txt), when = main.findViewById(R.id.tv_date_time);
		double estimate = orderBean(main).getEstimatedPrice();

		click(main, R.id.tip_money);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5 元").performClick();
		assertEquals("约" + new DecimalFormat("#.##").format(estimate + 5) + "元", due.getText().toString());

		click(main, R.id.start_time);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<NumberPicker> wheels = views(picker, NumberPicker.class);
		wheels.get(0).setValue(1);   // tomorrow
		String hhmm = wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()] + ":" + wheels.get(2).getDisplayedValues()[wheels.get(2).getValue()];
		withText(picker, "确定").performClick();
		assertEquals("明天 " + hhmm, when.getText().toString());

		click(main, R.id.tv_submit);
		follow(WaitingDriverActivity.class);
		JSONObject order = api("GET", "order/" + V2Api.lastOrderId(u.tel), null).getJSONObject("Value");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MINUTE, 10);
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(1, order.getInt("OrderType"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime()) + hhmm, order.getJSONArray("OrderItems").getJSONObject(0).getString("PerStartTime"));
		assertEquals(5, order.getJSONArray("OrderItems").getJSONObject(0).getDouble("TipPrice"), 0);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> views(View v, Class<T> cls) {
		List<T> l = new ArrayList<>();
		if (cls.isInstance(v)) l.add((T) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(views(((ViewGroup) v).getChildAt(i), cls));
		return l;
	}

	static View withText(View root, String text) {
		for (TextView v : views(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
		throw new AssertionError("no view shows " + text);
	}
}
