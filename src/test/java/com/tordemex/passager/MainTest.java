/*
 * Checks the main screen with a signed-in user. The map is centred on Places.here, and the city
 * code matches the city API. The minutes label and markers follow the driver-around reply, the
 * no-update toast appears, and the account name and phone are shown. Further tests cover the fare
 * label for each service type, the side-menu rows opening their activities, and the double-back
 * exit. The last test checks that, with no token stored, each gated control starts LoginActivity.
 * The field helper reads private state by reflection: BaiduMap's overlays list and the activity's
 * orderBean.
 */
package com.tordemex.passager;

import android.widget.TextView;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tordemex.passager.longtrip.LongTripOrderAct;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.order.MyOrderListActivity;
import com.tordemex.passager.personal.JoinVebViewAct;
import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.personal.MyMoneyActivity;
import com.tordemex.passager.personal.PersonalNewActivity;
import com.tordemex.passager.personal.RecommendActivity;
import com.tordemex.passager.personal.SettingActivity;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.passager.util.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Main map, service type and car class, side menu. */
public class MainTest extends AppTest {
	@Test
	public void mapShowsMyPlaceCityNearbyDriversVersionAndAccount() throws Exception {
		Backend.User u = signedIn();
		MainActivity main = launch(MainActivity.class);
		BaiduMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
		// This is the map's own list, not a copy taken now, so later size checks see whatever the
		// driver poll has put there.
		List<?> markers = field(map, BaiduMap.class, "overlays");
		TextView minutes = main.findViewById(R.id.tv_map_bg_time);
		// Waits for both the markers and the minutes label, which come from the same driver poll.
		waitFor(() -> !markers.isEmpty() && minutes.getText().length() > 0, 8000);

		LatLng here = Places.here().location, center = map.getMapStatus().target;
		assertEquals(here.latitude, center.latitude, 1e-6);
		assertEquals(here.longitude, center.longitude, 1e-6);
		assertEquals(Places.here().name, text(main, R.id.tv_start_address));
		// The city ID is fetched here independently and must equal the code the activity stored in
		// its order bean.
		int city = api("GET", "city?cityName=" + URLEncoder.encode(Places.here().city, "UTF-8"), null).getJSONObject("Value").getInt("ID");
		assertEquals(city, ((OrderBean) field(main, MainActivity.class, "orderBean")).getCityCode());

		JSONArray drivers = new JSONObject(new String(download("http://heart.ridehail.example/api/v2/driver/around?driverType=1&lat="
				+ here.latitude + "&lon=" + here.longitude), StandardCharsets.UTF_8)).getJSONArray("Value");
		// Starts at Integer.MAX_VALUE and keeps the smallest rounded distance in metres over all
		// drivers in the reply.
		int nearest = Integer.MAX_VALUE;
		for (int i = 0; i < drivers.length(); i++) {
			JSONObject d = drivers.getJSONObject(i);
			nearest = Math.min(nearest, (int) Math.round(DistanceUtil.getDistance(here, new LatLng(d.getDouble("Latidude"), d.getDouble("Longitude")))));
		}
		// Integer division throughout: for a nearest driver at 1000 m, 1000/5 = 200, 200/60 = 3,
		// and 3+1 gives "4\n分钟".
		assertEquals((nearest / 5 / 60 + 1) + "\n分钟", minutes.getText().toString());
		assertEquals(drivers.length(), markers.size());
		// The first marker sits on the first driver of the reply, so markers follow the reply's
		// order.
		assertEquals(drivers.getJSONObject(0).getDouble("Latidude"), ((Marker) markers.get(0)).getPosition().latitude, 1e-9);
		idleFor(4000);   // the next poll replaces the markers
		// The count is unchanged after the later poll, so old markers are removed rather than
		// added to.
		assertEquals(drivers.length(), markers.size());

		assertTrue(ShadowToast.showedToast("没有可更新的版本"));
		main.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_CODE, new String[0], new int[0]);   // interrupted: no results
		// The name is 尾号 followed by the last four digits of the eleven-digit phone.
		assertEquals("尾号" + u.tel.substring(7), text(main, R.id.name));
		assertEquals(u.tel.substring(0, 3) + "****" + u.tel.substring(7), text(main, R.id.phone));
	}

	@Test
	public void eachServiceTypeAndCarClassReEstimatesTheFare() {
		signedIn();
		MainActivity main = launch(MainActivity.class);
		// No destination yet: the stand-in's base fares (taxi 14, comfort 12, luxury 20, 代驾 39; carpool pays 70 %).
		Object[][] steps = {{R.id.layout1, "约14元"}, {R.id.layout2, "约12元"}, {R.id.layout_haohua, "约20元"},
				{R.id.layout_shushi, "约12元"}, {R.id.ll_show_pinche_layout, "约8.4元"}, {R.id.layout3, "约39元"}};
		// Steps run in order, and each waits for the due label to show the new estimate before the
		// next click.
		for (Object[] step : steps) {
			click(main, (Integer) step[0]);
			waitFor(() -> step[1].equals(text(main, R.id.tv_due_txt)), 5000);
		}
		// layout7 swaps the bottom panel: the long-trip entry becomes visible and the call-driver
		// panel is hidden.
		click(main, R.id.layout7);
		assertTrue(main.findViewById(R.id.layout_longtrip).isShown());
		assertFalse(main.findViewById(R.id.layout_calldriver).isShown());
	}

	@Test
	public void menuRowsOpenTheirScreensAndBackTwiceLeaves() {
		signedIn();
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.ll_personal_layout);
		// The menu labels are checked as one newline-joined block, so their order counts too.
		assertTrue(texts(main).contains("我的行程\n我的拼车\n长途专线\n我的钱包\n我的动态\n我要推荐\n我要加盟\n设置\n"));
		Object[][] rows = {{R.id.personal, PersonalNewActivity.class}, {R.id.my_travel, MyOrderListActivity.class},
				{R.id.long_trip, LongTripOrderAct.class}, {R.id.my_money, MyMoneyActivity.class},
				{R.id.my_dynamic, SimpleWebActivity.class}, {R.id.my_recommend, RecommendActivity.class},
				{R.id.my_join, JoinVebViewAct.class}, {R.id.my_setting, SettingActivity.class}};
		// follow takes the next started activity, so each row must start exactly the class paired
		// with it.
		for (Object[] row : rows) {
			click(main, (Integer) row[0]);
			follow((Class<? extends android.app.Activity>) row[1]);
		}
		click(main, R.id.my_carpooling);
		assertTrue(ShadowToast.showedToast("功能还未开放，敬请期待"));

		// The first back only shows the exit toast; the second back finishes the activity.
		main.onBackPressed();
		assertEquals("再按一次返回键退出星途出行", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginGatedControlsOpenLoginWhenLoggedOut() {
		SpUtils.setAuthorization(RuntimeEnvironment.getApplication(), "");
		MainActivity main = launch(MainActivity.class);
		// Every control but layout7 starts LoginActivity when logged out; layout7 only switches
		// the panel, which is what makes layout_longtrip clickable as the next entry.
		for (int id : new int[]{R.id.ll_personal_layout, R.id.layout_calldriver, R.id.text_yao, R.id.text_sounds,
				R.id.tv_start_address, R.id.rl_map_result_bg, R.id.layout7, R.id.layout_longtrip}) {
			click(main, id);
			if (id != R.id.layout7) follow(LoginActivity.class);
		}
		// The personal menu never opened, because the menu toggle also led to login.
		assertFalse(main.findViewById(R.id.personal).isShown());
	}
}
