/*
 * Tests v1's main map screen. It covers the update offer and the one-time ad, driver markers
 * matching the nearby-drivers API, and moving the pickup by dragging the map. It also checks what
 * happens at start for unfinished orders, and choosing a destination from search or history. It
 * leans on V1OrderTest.main() to open the map, and on V2Api.release() to publish the version the
 * update check sees.
 */
package com.tordemex.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.service.net.JavaHttpUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.V1Api;
import backend.V2Api;

import static com.tordemex.activity.V1OrderTest.main;
import static com.tordemex.activity.V1OrderTest.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1's main map: the ad once, start checks, nearby drivers, pickup by drag; destination with history. */
public class V1MainTest extends AppTest {
	@Test
	public void adOnceUpdateNearbyDriversAndPickupByDrag() throws Exception {
		v1SignedIn();
		// The installed version code, so a release one higher is sure to count as newer.
		int current = GloabUtils.getVerCode(RuntimeEnvironment.getApplication());
		String apk = "http://api2.ridehail.example/files/passager-v1next.apk";
		V2Api.release(current + 1, "2.1", apk, "");
		OrderMainActivity main;
		try {
			main = main(true);
			// The offer names the new version code.
			waitFor(() -> dialog().contains("发现新版本 " + (current + 1)), 5000);
			tapDialog("立即更新");
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The install intent's file must hold exactly the bytes served for the released APK.
			assertArrayEquals(download(apk), Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {   // the current version again, so that later checks find nothing newer
			// Runs even if the checks above fail, so other tests are not offered an update.
			V2Api.release(current, "2.0", apk, "");
		}
		MapView mapView = main.findViewById(R.id.passenger_near_mapview);
		// Reads the map's private overlay list; the test waits for markers to appear.
		List<?> markers = field(mapView.getMap(), BaiduMap.class, "overlays");
		waitFor(() -> !markers.isEmpty(), 8000);
		LatLng here = Places.here().location;
		// Coordinates are sent as rounded micro-degrees: a latitude of 31.2317 becomes 31231700.
		String near = JavaHttpUtility.getInstance().httpRequest(2, "http://car.example/api/Order/GetNearsDrivers?centerLat="
				+ Math.round(here.latitude * 1e6) + "&centerLon=" + Math.round(here.longitude * 1e6) + "&valutionID=1", null, null);
		// One marker per driver the same request returns.
		assertEquals(new JSONObject(near).getJSONArray("Value").length(), markers.size());

		// A 2000-pixel drag moves the pickup far enough to raise the distance question.
		drag(mapView, 0, 2000);
		waitFor(() -> dialog().contains("所选位置距离您较远"), 5000);
		tapDialog("是");
		LatLng centre = mapView.getMap().getMapStatus().target;
		// After "是" the pickup address becomes that of the place nearest the new map centre.
		waitFor(() -> Places.nearest(centre).get(0).address.equals(text(main, R.id.startaddress)), 5000);

		launch(OrderMainActivity.class);
		// A second launch shows no ad dialog, so dialogView finds no close button.
		assertNull(dialogView(R.id.iv_cancel));   // the ad shows once
	}

	@Test
	public void unfinishedOrdersAreOfferedOrCancelledAtStart() {
		// Each case creates a new order, then opens the map with the ad so its close triggers the
		// start checks.
		int waiting = V1Steps.order(v1SignedIn().tel, 1);
		main(true);
		// This waiting order ends up in state 3.
		waitFor(() -> state(waiting) == 3, 5000);

		int onBoard = V1Steps.order(v1SignedIn().tel, 1);
		// An accepted and started order is offered instead, and accepting the offer opens the trip
		// screen.
		V1Api.accept(onBoard);
		V1Api.start(onBoard);
		main(true);
		waitFor(() -> dialogView(R.id.dialog_ok) != null, 5000);
		tapDialog(R.id.dialog_ok);
		assertEquals("行程中", text(follow(OrderServicing.class), R.id.title));

		int toPay = V1Steps.order(v1SignedIn().tel, 5);
		main(true);
		// An order waiting for payment sends the user to the pay screen for that order id.
		waitFor(() -> dialog().contains("亲，您还没支付呢，请进入支付界面"), 5000);
		tapDialog(R.id.btn2);
		assertEquals(toPay, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}

	@Test
	public void destinationFromSearchOrHistory() {
		v1SignedIn();
		// Opened without the ad, so no start check intervenes.
		OrderMainActivity main = main(false);
		click(main, R.id.endaddress);
		V1OrderTest.pick(main, "医院");
		// The order screen names the route from the current place to the picked hospital.
		assertEquals("从" + Places.here().address + "到中心医院", text(follow(OrderSubmit.class), R.id.start_and_end_name_tv));

		click(main, R.id.endaddress);
		SearchNewPlaceActivity search = follow(SearchNewPlaceActivity.class);
		ListView history = search.findViewById(R.id.lv_search);
		// The trip just chosen heads the search history.
		assertEquals("中心医院", ((LocationInfo) history.getItemAtPosition(0)).getAddress());
		EditText key = search.findViewById(R.id.et_searchkey);
		key.setText("站");
		waitFor(() -> history.getCount() > 1, 5000);
		key.setText("");
		// Clearing the keyword brings back the one-entry history list.
		assertEquals(1, history.getCount());   // the history again

		// The older search screen needs the city passed in as an extra.
		SearchPlaceActivity old = launch(SearchPlaceActivity.class, new Intent().putExtra(SearchPlaceActivity.INPUT_PARAM_city, "上海市"));
		ListView sug = old.findViewById(R.id.lv_search);
		assertEquals("中心医院", ((LocationInfo) sug.getItemAtPosition(0)).getAddress());
		type(old, R.id.et_searchkey, "火车站");
		waitFor(() -> sug.getCount() > 0 && ((LocationInfo) sug.getItemAtPosition(0)).getAddress().contains("火车站"), 5000);
		shadowOf(sug).performItemClick(0);
		assertTrue(old.isFinishing());
		LocationInfo picked = (LocationInfo) shadowOf(old).getResultIntent().getSerializableExtra(SearchPlaceActivity.OUTPUT_PARAM_addrInfo);
		// The chosen station's latitude comes back with the result.
		assertEquals(31.2497, picked.getLat(), 1e-6);
	}
}
