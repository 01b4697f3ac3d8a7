/*
 * Tests the main screen's order form before submission. The pickup point is chosen by dragging the
 * map or through the search screen. A destination is chosen that is kept in history and yields
 * distance, time and fare. A tip and a booking time are added and must reach the submitted order.
 * Several checks read MainActivity's private orderBean to compare stored coordinates and estimates
 * with what the backend and the map utilities compute. mainWithDestination is also used by the
 * ordering tests.
 */
package com.tordemex.passager.order;

import android.view.View;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import backend.Backend;
import backend.V2Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Pick-up point, destination with route and fare, tip and booking time. */
public class SearchPlaceTest extends AppTest {
	/**
	 * Reads the main screen's private orderBean by reflection.
	 */
	static OrderBean orderBean(MainActivity main) throws Exception {
		return field(main, MainActivity.class, "orderBean");
	}

	/** Main, signed in, with its position found and the destination picked by keyword: the fare shown. */
	static MainActivity mainWithDestination(String keyword) {
		MainActivity main = launch(MainActivity.class);
		// Waits until the start field shows the current place before choosing a destination.
		waitFor(() -> Places.here().name.equals(text(main, R.id.tv_start_address)), 8000);
		click(main, R.id.tv_end_txt);
		pickPlace(main, follow(SearchPoiInfoActivity.class), R.id.et_search, R.id.lv_search, keyword);
		// The estimate text appears once route and price are worked out, which marks the form
		// ready to submit.
		waitFor(() -> text(main, R.id.tv_due_txt).startsWith("约"), 5000);
		return main;
	}

	@Test
	public void pickUpPointByDraggingTheMapOrFromTheSearchScreen() throws Exception {
		signedIn();
		// A home address set through the API is offered later on the search screen.
		api("POST", "account/setting/position?type=home", "Longitude=121.4436&Latitude=31.2079&Building=市图书馆&Address=徐汇区淮海中路1555号");
		MainActivity main = launch(MainActivity.class);
		TextView start = main.findViewById(R.id.tv_start_address);
		waitFor(() -> Places.here().name.contentEquals(start.getText()), 8000);

		MapView map = main.findViewById(R.id.mapView);
		// Dragging the map far from the user asks for confirmation, and btn2 accepts the new
		// place.
		drag(map, 0, 2000);
		waitFor(() -> dialog().contains("所选位置距离您较远"), 5000);
		tapDialog(R.id.btn2);
		LatLng centre = map.getMap().getMapStatus().target;
		PoiInfo near = Places.nearest(centre).get(0);
		// The start name becomes the place nearest the new map centre, while the stored latitude
		// is the centre itself, not the place's.
		waitFor(() -> near.name.contentEquals(start.getText()), 5000);
		assertEquals(centre.latitude, orderBean(main).getStartLatitude(), 1e-9);

		click(main, R.id.tv_start_address);
		SearchStartPlaceActivity search = follow(SearchStartPlaceActivity.class);
		ListView nearby = search.findViewById(R.id.lv_poi);
		waitFor(() -> nearby.getCount() > 0, 5000);
		// The search screen's nearby list starts with that same place.
		assertEquals(near.name, ((PoiInfo) nearby.getItemAtPosition(0)).name);
		pickPlace(main, search, R.id.et_search, R.id.lv_search, "医院");
		// A keyword search replaces both the name and the coordinates of the start.
		assertEquals("中心医院", start.getText().toString());
		assertEquals(31.2116, orderBean(main).getStartLatitude(), 1e-9);

		click(main, R.id.tv_start_address);
		search = follow(SearchStartPlaceActivity.class);
		TextView home = search.findViewById(R.id.tv_home_addr);
		waitFor(() -> "市图书馆".contentEquals(home.getText()), 5000);
		click(search, R.id.tv_company_addr);   // none set: the screen to set it
		follow(CommonAddressActivity.class);
		// Tapping the home address returns it to the main screen as the new start, coordinates
		// included.
		click(search, R.id.tv_home_addr);
		handBack(main, search);
		assertEquals("市图书馆", start.getText().toString());
		assertEquals(121.4436, orderBean(main).getStartLongitude(), 1e-9);
	}

	@Test
	public void destinationIsKeptInHistoryAndShowsRouteTimeAndFare() throws Exception {
		signedIn();
		MainActivity main = mainWithDestination("火车站");
		PoiInfo station = Places.find("火车站", Places.here().city).get(0);
		assertEquals(station.name, text(main, R.id.tv_end_txt));
		// The picked destination is saved in the local history table with its coordinates.
		HistoryAddressTB kept = new Select().from(HistoryAddressTB.class).where("AddrName=?", station.name).executeSingle();
		assertNotNull(kept);
		assertEquals(station.location.latitude, kept.lat, 1e-9);

		OrderBean o = orderBean(main);
		double meters = DistanceUtil.getDistance(Places.here().location, station.location);
		// The stored distance is the straight-line distance rounded to metres, within 1.
		assertEquals(Math.round(meters), o.getDistance(), 1);
		// Time assumes 30 km/h, about 8.33 m/s. For example, 5000 m gives 600 s, which is 10
		// minutes: seconds are rounded, then divided by 60 dropping the remainder.
		assertEquals((int) Math.round(meters / (30 / 3.6)) / 60, (int) o.getEstimatedTime());
		// The backend prices the same distance and minutes with NumberOfPersons=1 to give the fare
		// the screen must show.
		JSONObject price = api("POST", "price/evaluate", "DistanceTotal=" + o.getDistance() + "&DriverType=1&Minutes=" + o.getEstimatedTime() + "&CarType=1&NumberOfPersons=1");
		double fare = price.getJSONObject("Value").getJSONObject("Price").getDouble("RealPrice");   // carpool is the default
		assertEquals("约" + new DecimalFormat("#.##").format(fare) + "元", text(main, R.id.tv_due_txt));

		// the history shows when the screen opens again and again after a search is cleared
		click(main, R.id.tv_end_txt);
		SearchPoiInfoActivity search = follow(SearchPoiInfoActivity.class);
		ListView list = search.findViewById(R.id.lv_search);
		// Reopening the search lists the history first.
		assertEquals(station.name, ((LocationInfo) list.getItemAtPosition(0)).getAddress());
		EditText key = search.findViewById(R.id.et_search);
		key.setText("医院");
		waitFor(() -> "中心医院".equals(((LocationInfo) list.getItemAtPosition(0)).getAddress()), 5000);
		key.setText("");
		// Clearing the search brings the history back in place of the results.
		assertEquals(station.name, ((LocationInfo) list.getItemAtPosition(0)).getAddress());
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_layout).getVisibility());
	}

	@Test
	public void tipAndBookingTimeJoinTheOrder() throws Exception {
		Backend.User u = signedIn();
		MainActivity main = mainWithDestination("火车站");
		double estimate = orderBean(main).getEstimatedPrice();

		click(main, R.id.tip_money);
		tapDialog("5 元");
		// The 5 tip is added to the shown estimate.
		assertEquals("约" + new DecimalFormat("#.##").format(estimate + 5) + "元", text(main, R.id.tv_due_txt));

		click(main, R.id.start_time);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<NumberPicker> wheels = views(picker, NumberPicker.class);
		wheels.get(0).setValue(1);   // tomorrow
		// The hour and minute come from the wheels' displayed labels at their current positions.
		String hhmm = wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()] + ":" + wheels.get(2).getDisplayedValues()[wheels.get(2).getValue()];
		tapDialog("确定");
		assertEquals("明天 " + hhmm, text(main, R.id.tv_date_time));

		click(main, R.id.tv_submit);
		follow(WaitingDriverActivity.class);
		JSONObject order = order(V2Api.lastOrderId(u.tel));
		// The expected date is now plus ten minutes, then plus one day, so near midnight the ten
		// minutes move it a further day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MINUTE, 10);
		day.add(Calendar.DAY_OF_MONTH, 1);
		// A booked order has OrderType 1.
		assertEquals(1, order.getInt("OrderType"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime()) + hhmm, order.getJSONArray("OrderItems").getJSONObject(0).getString("PerStartTime"));
		// The tip is stored on the order item.
		assertEquals(5, order.getJSONArray("OrderItems").getJSONObject(0).getDouble("TipPrice"), 0);
	}
}
