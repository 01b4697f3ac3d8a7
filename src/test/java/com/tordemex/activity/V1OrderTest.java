/*
 * Tests v1's ordering: calling now or booking ahead, the fare detail, waiting for a driver,
 * cancelling, following the trip to payment, and the raffle. The static helpers read an order back
 * from the v1 API and open the main map, the order screen and the waiting or trip screen.
 * V1MainTest reuses main, state and pick. Orders change state through V1Api calls, and the screens
 * are checked to react.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.Places;
import com.tordemex.GlobalShare;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.JavaHttpUtility;
import com.tordemex.util.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.V1Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call a car now or book it, the fare detail, wait for a driver or cancel, follow the trip, the raffle. */
public class V1OrderTest extends AppTest {
	/**
	 * Posts to OrderInfoByID with the signed-in user's basic auth and returns the "Value" object
	 * of the reply.
	 */
	static JSONObject v1Order(int id) throws Exception {
		return new JSONObject(JavaHttpUtility.getInstance().httpRequest(2, "http://car.example/api/Order/OrderInfoByID",
				Map.of("OrderID", String.valueOf(id)), GlobalShare.getBasicAuth())).getJSONObject("Value");
	}

	static int state(int id) {
		// Wraps the checked exceptions so callers can use it inside waitFor lambdas.
		try { return v1Order(id).getInt("OrderState"); } catch (Exception e) { throw new RuntimeException(e); }
	}

	/** The main map with its pickup found (and its city notice shown); with the ad, the ad closed, which runs the start checks. */
	static OrderMainActivity main(boolean ad) {
		// main(true) sets the flag false and then expects the ad dialog, whose close button it
		// taps.
		Constant.AD_SHOW = !ad;
		OrderMainActivity main = launch(OrderMainActivity.class);
		// The pickup is ready once its address equals the current place's address.
		waitFor(() -> Places.here().address.equals(text(main, R.id.startaddress)), 8000);
		if (ad) tapDialog(R.id.iv_cancel);
		return main;
	}

	/** The destination screen the caller started: the first place found for the keyword, handed back. */
	static void pick(Activity caller, String keyword) {
		pickPlace(caller, follow(SearchNewPlaceActivity.class), R.id.et_searchkey, R.id.lv_search, keyword);
	}

	/** The order screen main starts for the destination found by keyword, its estimate shown. */
	static OrderSubmit submitScreen(String keyword) {
		OrderMainActivity main = main(false);
		click(main, R.id.endaddress);
		pick(main, keyword);
		OrderSubmit submit = follow(OrderSubmit.class);
		// Waits until the estimate is filled in, so callers can read it straight away.
		waitFor(() -> text(submit, R.id.estimate_price).length() > 0, 5000);
		return submit;
	}

	static OrderWaitForAcceptedActivity send(OrderSubmit submit) {
		click(submit, R.id.passenger_book_confirm_send_btn);
		waitFor(submit::isFinishing, 5000);
		// The waiting screen follows only after the 发布成功 toast.
		assertEquals("发布成功", toast());
		return follow(OrderWaitForAcceptedActivity.class);
	}

	@Test
	public void callNowDriverAcceptsTripIsFollowedThenPaid() throws Exception {
		Backend.User u = v1SignedIn();
		OrderSubmit submit = submitScreen("火车站");
		assertEquals("呼叫专车", text(submit, R.id.common_title));
		String estimate = text(submit, R.id.estimate_price);
		OrderWaitForAcceptedActivity wait = send(submit);
		int id = V1Api.lastOrderId(u.tel);
		JSONObject o = v1Order(id);
		// The estimate shows the order's UserPayMoney with two decimals, as in "约 35.00 元".
		assertEquals("约 " + new DecimalFormat("0.00").format(o.getDouble("UserPayMoney")) + " 元", estimate);
		assertEquals(1, o.getInt("OrderState"));
		// The end point is stored in micro-degrees: the station's 31.2497 is 31249700.
		assertEquals(31249700, o.getInt("EndLat"));

		V1Api.accept(id);
		// Acceptance closes the waiting screen and opens the trip screen.
		waitFor(wait::isFinishing, 5000);
		OrderServicing trip = follow(OrderServicing.class);
		o = v1Order(id);
		String plate = o.getString("CartNumber");
		// Driver's first character + 师傅• + plate's first character + *** + plate from index 4; for
		// driver 王 and plate 沪A12345 that gives 王师傅•沪***345.
		assertEquals(o.getString("DriverName").charAt(0) + "师傅•" + plate.charAt(0) + "***" + plate.substring(4), text(trip, R.id.passenger_order_detail_for_driver_name));
		waitFor(() -> text(trip, R.id.show_realTime_hint_info).startsWith("师傅距离您"), 5000);
		assertEquals("等待司机接驾", text(trip, R.id.title));

		V1Api.start(id);
		waitFor(() -> text(trip, R.id.show_realTime_hint_info).startsWith("已行驶"), 5000);
		assertEquals("行程中", text(trip, R.id.title));
		click(trip, R.id.rl_bottom_info);
		OrderServicingPriceDetailedActivity fee = follow(OrderServicingPriceDetailedActivity.class);
		waitFor(() -> text(fee, R.id.textview1).length() > 0, 5000);
		// The fee detail shows UserPayMoney as String.valueOf prints a double, with no fixed
		// decimals.
		assertEquals(String.valueOf(v1Order(id).getDouble("UserPayMoney")), text(fee, R.id.textview1));

		// Finishing the trip moves the order to state 5 and the screen to payment for that order.
		V1Api.finish(id, 4000, 12);
		waitFor(trip::isFinishing, 5000);
		assertEquals(id, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
		assertEquals(5, state(id));

		submit = submitScreen("医院");   // a trip to pay first
		click(submit, R.id.passenger_book_confirm_send_btn);
		// A new order is blocked while one is unpaid, and the dialog leads to paying the old one.
		waitFor(() -> dialog().contains("有未支付订单，需先完成支付，才能继续呼叫接驾车辆"), 5000);
		tapDialog("确定");
		assertEquals(id, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}

	/** The waiting screen of an order posted without the order screen (as OrderBookActivity starts it). */
	static OrderWaitForAcceptedActivity waiting(int id, int valuation) {
		// Fixed start and end points; the end latitude is the station's, as in the other tests.
		LocationInfo a = new LocationInfo(), b = new LocationInfo();
		a.setLat(31.2317); a.setLon(121.4753); b.setLat(31.2497); b.setLon(121.4556);
		// The valuation picks the cancel screen; 5 leads to CancelOderActivity3 below.
		return launch(OrderWaitForAcceptedActivity.class, new Intent().putExtra(OrderWaitForAcceptedActivity.INPUT_PARAM_orderId, id)
				.putExtra("INPUT_PARAM_startAddr", a).putExtra("INPUT_PARAM_endAddr", b).putExtra("ValuationID", valuation));
	}

	/** The trip screen of an order, as the accept push or the main map's check opens it. */
	static OrderServicing trip(int id, int state) {
		OrderBean ob = new OrderBean();
		ob.setOrderID(id);
		ob.setOrderState(state);
		// Only the id and the state are set on the bean passed to the trip screen.
		return launch(OrderServicing.class, new Intent().putExtra(OrderServicing.INPUT_PARAM_orderInfo, ob));
	}

	@Test
	public void timeoutOrCancelWhileWaitingAndDriverCancel() throws Exception {
		Backend.User u = v1SignedIn();
		OrderWaitForAcceptedActivity wait = send(submitScreen("火车站"));
		// A timed-out order must close the waiting screen once its dialog is confirmed.
		V1Api.timeout(V1Api.lastOrderId(u.tel));
		waitFor(() -> dialog().contains("由于长时间没有司机接单，订单已经被取消"), 5000);
		tapDialog("确定");
		assertTrue(wait.isFinishing());

		int id = V1Steps.order(GlobalShare.getPhone(), 1);
		OrderWaitForAcceptedActivity wait2 = waiting(id, 1);
		click(wait2, R.id.nty);
		assertTrue(dialog().contains("确定要取消本次行程吗？"));
		tapDialog("确定");
		CancelOderActivity cancel = follow(CancelOderActivity.class);
		click(cancel, R.id.layout2);
		// Choosing a reason marks it as selected before submitting.
		assertTrue(cancel.findViewById(R.id.state2).isShown());
		click(cancel, R.id.btn1);
		handBack(wait2, cancel);
		assertTrue(wait2.isFinishing());
		// Cancelling returns to the main map, and the order's state becomes 3.
		assertEquals(OrderMainActivity.class.getName(), shadowOf(wait2).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, state(id));

		int daijia = V1Steps.order(GlobalShare.getPhone(), 1);   // 代驾 cancels through its own screen
		click(waiting(daijia, 5), R.id.nty);
		tapDialog("确定");
		assertEquals(daijia, follow(CancelOderActivity3.class).getIntent().getIntExtra("type", 0));

		V1Api.accept(daijia);
		OrderServicing trip = trip(daijia, 2);
		V1Api.driverCancel(daijia);
		// A driver's cancel shows the driver's reason and closes the trip screen.
		waitFor(() -> dialog().contains("您的行程因司机师傅：司机已取消本次行程的原因已取消。"), 5000);
		tapDialog("确定");
		assertTrue(trip.isFinishing());

		ActivityController<OrderServicing> closed = Robolectric.buildActivity(OrderServicing.class, trip.getIntent()).setup();
		Object hears = field(closed.get(), OrderServicing.class, "mMessageReceiver");
		// Destroying the screen must unregister the receiver read from its private field.
		closed.pause().stop().destroy();   // a closed trip screen no longer hears the order pushes
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == hears));
	}

	@Test
	public void cancelRefusedOnceTheTripStartedCanBeTriedAgain() {
		v1SignedIn();
		int id = V1Steps.order(GlobalShare.getPhone(), 1);
		V1Api.accept(id);
		V1Api.start(id);
		for (Class<? extends Activity> screen : List.of(CancelOderActivity2.class, CancelOderActivity3.class)) {
			Activity cancel = launch(screen, new Intent().putExtra("type", id));
			// Two rounds show that a refused cancel leaves the screen usable for another try.
			for (int i = 0; i < 2; i++) {
				click(cancel, R.id.btn1);
				waitFor(() -> dialog().contains("行程已开始，无法取消"), 5000);
				tapDialog("确定");
			}
			assertFalse(cancel.isFinishing());
		}
		int waiting = V1Steps.order(GlobalShare.getPhone(), 1);
		Activity cancel = launch(CancelOderActivity2.class, new Intent().putExtra("type", waiting));
		click(cancel, R.id.btn1);
		waitFor(cancel::isFinishing, 5000);
		// A cancel that succeeds closes the screen with result code 10.
		assertEquals(10, shadowOf(cancel).getResultCode());
		assertEquals(3, state(waiting));
	}

	@Test
	public void bookForLaterWithTheTimePicker() throws Exception {
		Backend.User u = v1SignedIn();
		OrderMainActivity main = main(false);
		click(main, R.id.bottom_realtime_bar_btn_tv);
		OrderBookActivity book = follow(OrderBookActivity.class);
		assertEquals("预约专车", text(book, R.id.title));
		assertEquals(Places.here().address, text(book, R.id.passenger_book_start_address_tv));
		click(book, R.id.passenger_book_confirm_send_btn);
		// Sending without an end point only raises a toast.
		assertEquals("请选择终点", toast());
		click(book, R.id.passenger_book_end_address_tv);
		pick(book, "火车站");
		waitFor(() -> text(book, R.id.passenger_book_estimate_price_tv).startsWith("约"), 5000);
		click(book, R.id.rb_business_result);
		// The second class is picked before the first class's estimate arrives; after the pause
		// the shown estimate must belong to the last class picked.
		click(book, R.id.rb_luxlury_result);   // picked while the last class's estimate is on its way
		idleFor(1000);
		String estimate = text(book, R.id.passenger_book_estimate_price_tv);
		click(book, R.id.passenger_book_hint);
		tapDialog("确定");
		String time = text(book, R.id.passenger_book_time);
		click(book, R.id.passenger_book_confirm_send_btn);
		waitFor(book::isFinishing, 5000);
		follow(OrderWaitForAcceptedActivity.class);
		JSONObject o = v1Order(V1Api.lastOrderId(u.tel));
		// A booking is stored with OrderType false.
		assertFalse(o.getBoolean("OrderType"));
		// StartDate ends with the chosen time plus zero seconds, as in T08:30:00.
		assertTrue(o.getString("StartDate").endsWith("T" + time + ":00"));
		// This screen's estimate text has two spaces after 约.
		assertEquals("约  " + new DecimalFormat("0.00").format(o.getDouble("UserPayMoney")) + " 元", estimate);
	}

	@Test
	public void fareDetailAndANewStartAddress() {
		v1SignedIn();
		OrderSubmit submit = submitScreen("火车站");
		String estimate = text(submit, R.id.estimate_price);
		click(submit, R.id.map_choice_addr_layout_info);
		OrderEstimatedCostActivity cost = follow(OrderEstimatedCostActivity.class);
		waitFor(() -> text(cost, R.id.total_estimate_price_result).length() > 0, 5000);
		// The order screen shows the total as "约 X 元", while the cost screen shows "X元"; "35.00元"
		// becomes "约 35.00 元".
		assertEquals(estimate, "约 " + text(cost, R.id.total_estimate_price_result).replace("元", " 元"));
		click(cost, R.id.tv_price_detail_page);
		assertEquals("专车指南", follow(SimpleWebActivity.class).getIntent().getStringExtra(SimpleWebActivity.TITILE_CONTENT));

		String distance = text(cost, R.id.estimate_distance), total = text(cost, R.id.total_estimate_price_result);
		click(cost, R.id.estimate_price_start_address_tv);
		LocationInfo place = (LocationInfo) pickPlace(cost, follow(ChooseStartAddressPoiSearchActivity.class), R.id.et_searchkey, R.id.lv_poi, "广场");
		assertEquals(place.getAddress(), text(cost, R.id.estimate_price_start_address_tv));
		// A new start address must change both the total and the distance.
		waitFor(() -> !total.equals(text(cost, R.id.total_estimate_price_result)), 5000);
		assertFalse(distance.equals(text(cost, R.id.estimate_distance)));
	}

	@Test
	public void raffleOnTheTripThenShareForTheAwardOnce() throws Exception {
		Backend.User u = v1SignedIn();
		int id = V1Steps.order(GlobalShare.getPhone(), 1);
		V1Api.accept(id);
		V1Api.start(id);
		// Trip screen in state 4, where the raffle offer appears.
		trip(id, 4);
		waitFor(() -> dialog().contains("恭喜你，获得一次抽奖机会！"), 5000);
		tapDialog("马上参加");
		// The award is a tenth of the fare rounded to cents, at least 1: a fare of 35.00 gives
		// 3.5, and a fare of 5 gives 0.5, raised to 1.
		double before = u.balance, award = Math.max(1, Math.round(v1Order(id).getDouble("UserPayMoney") * 10) / 100.0);
		SimpleWebActivity2 raffle = follow(SimpleWebActivity2.class);
		assertEquals("我要抽奖", text(raffle, R.id.title));
		share(raffle);
		waitFor(raffle::isFinishing, 5000);
		assertEquals("分享成功", toast());
		// The balance grows by exactly one award.
		assertEquals(before + award, u.balance, 1e-9);
		// Sharing again from a new raffle screen gives nothing more, only the already-claimed
		// dialog.
		share(launch(SimpleWebActivity2.class, raffle.getIntent()));   // the award is given once
		waitFor(() -> dialog().contains("奖励已领取"), 5000);
	}

	/** The raffle page's share link, as the page opens it. */
	static void share(SimpleWebActivity2 raffle) {
		WebView page = raffle.findViewById(R.id.webView);
		// Calls the page's WebViewClient directly, as it would be called if the page opened its
		// share link.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.baidu.com/");
	}
}
