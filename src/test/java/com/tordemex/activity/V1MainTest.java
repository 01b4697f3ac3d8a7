package com.tordemex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.JavaHttpUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.V1Api;

import static com.tordemex.activity.V1OrderTest.main;
import static com.tordemex.activity.V1OrderTest.state;
import static com.tordemex.activity.V1OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V2 v1's main map: the ad once, start checks, nearby drivers, pickup by drag; V3 destination with history. */
public class V1MainTest extends AppTest {
	/** The view with this id in the latest showing dialog that has one, else null. */
	static View shown(int id) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).isShowing() && l.get(i).findViewById(id) != null) return l.get(i).findViewById(id);
		return null;
	}

	@Test
	public void adOnceNearbyDriversAndPickupByDrag() throws Exception {
		v1SignedIn();
		OrderMainActivity main = main(true);
		MapView mapView = main.findViewById(R.id.passenger_near_mapview);
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		List<?> markers = (List<?>) f.get(mapView.getMap());
		waitFor(() -> !markers.isEmpty(), 8000);
		LatLng here = Places.here().location;
		String near = JavaHttpUtility.getInstance().httpRequest(2, "http://car.example/api/Order/GetNearsDrivers?centerLat="
				+ Math.round(here.latitude * 1e6) + "&centerLon=" + Math.round(here.longitude * 1e6) + "&valutionID=1", null, null);
		assertEquals(new JSONObject(near).getJSONArray("Value").length(), markers.size());

		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 2000}}) {
			mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 300, 300 + e[1], 0));
		}
		waitFor(() -> dialog().contains("所选位置距离您较远"), 5000);
		tapDialog("是");
		LatLng centre = mapView.getMap().getMapStatus().target;
		waitFor(() -> Places.nearest(centre).get(0).address.equals(text(main, R.id.startaddress)), 5000);

		launch(OrderMainActivity.class, new Intent());
		assertNull(shown(R.id.iv_cancel));   // the ad shows once
	}

	@Test
	public void unfinishedOrdersAreOfferedOrCancelledAtStart() {
		int waiting = V1Steps.order(v1SignedIn().tel, 1);
		main(true);
		waitFor(() -> state(waiting) == 3, 5000);

		int onBoard = V1Steps.order(v1SignedIn().tel, 1);
		V1Api.accept(onBoard);
		V1Api.start(onBoard);
		main(true);
		waitFor(() -> shown(R.id.dialog_ok) != null, 5000);
		shown(R.id.dialog_ok).performClick();
		assertEquals("行程中", text(follow(OrderServicing.class), R.id.title));

		int toPay = V1Steps.order(v1SignedIn().tel, 5);
		main(true);
		waitFor(() -> dialog().contains("亲，您还没支付呢，请进入支付界面"), 5000);
		shown(R.id.btn2).performClick();
		assertEquals(toPay, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}

	@Test
	public void destinationFromSearchOrHistory() {
		v1SignedIn();
		OrderMainActivity main = main(false);
		click(main, R.id.endaddress);
		V1OrderTest.pick(main, "医院");
		assertEquals("从" + Places.here().address + "到中心医院", text(follow(OrderSubmit.class), R.id.start_and_end_name_tv));

		click(main, R.id.endaddress);
		SearchNewPlaceActivity search = follow(SearchNewPlaceActivity.class);
		ListView history = search.findViewById(R.id.lv_search);
		assertEquals("中心医院", ((LocationInfo) history.getItemAtPosition(0)).getAddress());
		EditText key = search.findViewById(R.id.et_searchkey);
		key.setText("站");
		waitFor(() -> history.getCount() > 1, 5000);
		key.setText("");
		assertEquals(1, history.getCount());   // the history again
		click(search, R.id.choice_home_icon);   // no home address yet: set one
		follow(SettinghomeActivity.class);

		SearchPlaceActivity old = launch(SearchPlaceActivity.class, new Intent().putExtra(SearchPlaceActivity.INPUT_PARAM_city, "上海市"));
		ListView sug = old.findViewById(R.id.lv_search);
		assertEquals("中心医院", ((LocationInfo) sug.getItemAtPosition(0)).getAddress());
		((EditText) old.findViewById(R.id.et_searchkey)).setText("火车站");
		waitFor(() -> sug.getCount() > 0 && ((LocationInfo) sug.getItemAtPosition(0)).getAddress().contains("火车站"), 5000);
		shadowOf(sug).performItemClick(0);
		assertTrue(old.isFinishing());
		LocationInfo picked = (LocationInfo) shadowOf(old).getResultIntent().getSerializableExtra(SearchPlaceActivity.OUTPUT_PARAM_addrInfo);
		assertEquals(31.2497, picked.getLat(), 1e-6);
	}
}
