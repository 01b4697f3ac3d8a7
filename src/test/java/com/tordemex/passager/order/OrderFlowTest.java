/*
 * Tests ordering from submission to payment. Bookings are made through the UI, a shake, a voice
 * recording or the reservation API. The waiting screen and the trip screen are then followed while
 * V2Api calls push the backend through its stages: offer, accept, arrive, start, drive and finish.
 * Each test checks the screen text at each stage and the order JSON the backend holds, read with
 * order(id). The status numbers used are 10 dispatching, 20 bidding, 30 in the trip and 90
 * cancelled. Carpool bookings reply without an order id, so they are covered separately.
 */
package com.tordemex.passager.order;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.util.AudioRecorder;
import com.tordemex.passager.util.RecordButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;

import backend.Backend;
import backend.V2Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submit, shake and voice, wait, cancel while waiting, the trip, cancel with reasons. */
public class OrderFlowTest extends AppTest {
	/** A booking from here to the station made through the API (persons 1 = carpool): its reply's Value. */
	static JSONObject book(int persons) throws Exception {
		// The start is the current place and the end is the first match for the station in the
		// same city, so every booking here shares one route.
		PoiInfo a = Places.here(), b = Places.find("火车站", a.city).get(0);
		// The reply's Value holds OrderID and ReservationOrderID. For a carpool booking OrderID is
		// 0, as a later test asserts.
		return api("POST", "order/reservation", "StartLatitude=" + a.location.latitude + "&StartLongitude=" + a.location.longitude
				+ "&EndLatitude=" + b.location.latitude + "&EndLongitude=" + b.location.longitude + "&StartBuilding=" + a.name
				+ "&EndBuilding=" + b.name + "&DriverType=1&CarType=1&NumberOfPersons=" + persons).getJSONObject("Value");
	}

	@Test
	public void submittedOrderWaitsThroughDispatchAndBiddingUntilADriverAccepts() throws Exception {
		Backend.User u = signedIn();
		MainActivity main = SearchPlaceTest.mainWithDestination("火车站");
		// This click before submitting makes the order a non-carpool one: the backend stores
		// NumberOfPersons 0.
		click(main, R.id.ll_unshow_pinche_layout);
		click(main, R.id.tv_submit);
		waitToast("发送成功");
		WaitingDriverActivity wait = follow(WaitingDriverActivity.class);
		// The user's newest order is the one just sent, and the waiting screen must carry the same
		// id.
		int id = V2Api.lastOrderId(u.tel);
		assertEquals(id, wait.getIntent().getIntExtra("INPUT_PARAM_orderId", 0));
		JSONObject item = order(id).getJSONArray("OrderItems").getJSONObject(0);
		assertEquals(Places.here().name, item.getString("StartBuilding"));
		assertEquals("火车站", item.getString("EndBuilding"));
		assertEquals(0, order(id).getInt("NumberOfPersons"));

		waitFor(() -> "正在为您寻找车辆".equals(text(wait, R.id.tv_title)), 5000);   // 10: dispatching
		assertTrue(wait.findViewById(R.id.tv_cancel_order_btn).isShown());
		// An offer moves the order into bidding, where neither the cancel button nor the timer may
		// show.
		V2Api.offer(id);
		waitFor(() -> "正在为您分配司机，请稍后...".equals(text(wait, R.id.tv_title)), 5000);   // 20: drivers bidding
		assertFalse(wait.findViewById(R.id.tv_cancel_order_btn).isShown() || wait.findViewById(R.id.cm_time).isShown());
		V2Api.accept(id);
		// Acceptance closes the waiting screen and hands the order item id to the trip screen.
		waitFor(wait::isFinishing, 5000);
		OrderServiceActivity service = follow(OrderServiceActivity.class);
		assertEquals(item.getInt("ID"), service.getIntent().getIntExtra("INPUT_PARAM_orderItemId", 0));

		WaitingDriverActivity taxi = launch(WaitingDriverActivity.class, new Intent().putExtra("INPUT_PARAM_orderId", Trips.book(u.tel, 0, 10)));
		idleFor(500);
		assertEquals("正在为您寻找车辆", text(taxi, R.id.tv_title));   // a taxi order: the screen's own wording
	}

	@Test
	public void carpoolBookingLearnsItsOrderFromTheHeartbeatOnceAccepted() throws Exception {
		Backend.User u = signedIn();
		JSONObject booked = book(1);
		// A carpool booking replies with OrderID 0, so the real order is found as the user's
		// latest.
		assertEquals(0, booked.getInt("OrderID"));
		int id = V2Api.lastOrderId(u.tel);
		// Started with order id 0 and only the reservation id, as after a carpool booking.
		WaitingDriverActivity wait = launch(WaitingDriverActivity.class, new Intent()
				.putExtra("INPUT_PARAM_orderId", 0).putExtra("INPUT_PARAM_reservationId", booked.getInt("ReservationOrderID")));
		assertEquals("正在为您寻找车辆", text(wait, R.id.tv_title));
		V2Api.accept(id);
		// Once the order is accepted the screen closes and passes the real order id on to the trip
		// screen.
		waitFor(wait::isFinishing, 8000);
		OrderServiceActivity service = follow(OrderServiceActivity.class);
		assertEquals(id, service.getIntent().getIntExtra("INPUT_PARAM_orderId", 0));
	}

	@Test
	public void shakeOrHoldToSpeakCallsACarFromHere() throws Exception {
		Backend.User u = signedIn();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));   // the phone's accelerometer
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.text_yao);
		CallDriverActivity shake = follow(CallDriverActivity.class);
		assertEquals("当前呼叫车型为：专车舒适型", text(shake, R.id.callType));
		for (float v : new float[]{0, 60}) {   // one jerk of the phone
			// The 150 ms pause puts the two readings, 0 then 60 on every axis, at distinct
			// timestamps, so they arrive as a change over time rather than one sample.
			Thread.sleep(150);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(new float[]{v, v, v})
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
		// Waits for both an order to exist and the shake screen to close. The success toast is
		// then looked for among all toasts shown, since it may no longer be the latest.
		waitFor(() -> V2Api.lastOrderId(u.tel) > 0 && shake.isFinishing(), 8000);
		assertTrue(ShadowToast.showedToast("发送成功"));
		WaitingDriverActivity wait = follow(WaitingDriverActivity.class);
		int id = V2Api.lastOrderId(u.tel);
		assertEquals(id, wait.getIntent().getIntExtra("INPUT_PARAM_orderId", 0));
		JSONObject item = order(id).getJSONArray("OrderItems").getJSONObject(0);
		assertEquals(Places.here().name, item.getString("StartBuilding"));
		// The backend stores a price of 0.01 for the shake order.
		assertEquals(0.01, item.getDouble("Price"), 0);

		// by voice: hold, speak, let go
		click(main, R.id.text_sounds);
		CallDriverActivity call = follow(CallDriverActivity.class);
		View hold = call.findViewById(R.id.layout_calldriver);
		// A press released at once is too short to record and only shows a toast.
		touch(hold, MotionEvent.ACTION_DOWN);
		touch(hold, MotionEvent.ACTION_UP);
		assertTrue(ShadowToast.showedToast("录音时间太短"));
		touch(hold, MotionEvent.ACTION_DOWN);
		// The button's private recorder is read by reflection to learn the file it records into.
		File recorded = new File(((AudioRecorder) field(hold, RecordButton.class, "audioRecorder")).getFilePath());
		byte[] voice = "#!AMR\n voice".getBytes();
		Files.write(recorded.toPath(), voice);   // what the microphone records
		// The media player is told the file lasts 3200 ms, so a duration read from the recording
		// gets a real length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(call, Uri.parse(recorded.getPath())), new ShadowMediaPlayer.MediaInfo(3200, 0));
		// Holding for 1.1 s makes this press longer than the first one, which was refused.
		Thread.sleep(1100);
		touch(hold, MotionEvent.ACTION_UP);
		// The voice order is a new one, so the latest id must differ from the shake order's.
		waitFor(() -> V2Api.lastOrderId(u.tel) != id && call.isFinishing(), 8000);
		follow(WaitingDriverActivity.class);
		String guid = order(V2Api.lastOrderId(u.tel)).getJSONArray("OrderItems").getJSONObject(0).getString("VoiceGUID");
		// The uploaded file, named by the order item's VoiceGUID, must hold exactly the bytes
		// written, and the local recording must be gone afterwards.
		assertArrayEquals(voice, download("http://api2.ridehail.example/files/" + guid + ".amr"));
		assertFalse(recorded.exists());
	}

	/**
	 * Sends one touch of the given action at point (1, 1), using the current uptime as both the
	 * down time and the event time.
	 */
	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	@Test
	public void cancellingWhileWaitingCancelsTheOrderOrTheCarpoolBooking() throws Exception {
		Backend.User u = signedIn();
		// A non-carpool booking has an order id at once, so the waiting screen can be launched
		// with it.
		int id = book(0).getInt("OrderID");
		WaitingDriverActivity wait = launch(WaitingDriverActivity.class, new Intent().putExtra("INPUT_PARAM_orderId", id));
		waitFor(() -> "正在为您寻找车辆".equals(text(wait, R.id.tv_title)), 5000);
		click(wait, R.id.tv_cancel_order_btn);
		tapDialog(R.id.btn2);
		waitToast("取消成功");
		follow(MainActivity.class);
		// 90 is the cancelled status.
		assertEquals(90, order(id).getInt("OrderStatus"));

		JSONObject booked = book(1);
		// Cancelling a carpool booking, which has no order id on screen, must still cancel the
		// order behind it, found as the user's latest.
		WaitingDriverActivity pool = launch(WaitingDriverActivity.class, new Intent()
				.putExtra("INPUT_PARAM_orderId", 0).putExtra("INPUT_PARAM_reservationId", booked.getInt("ReservationOrderID")));
		click(pool, R.id.tv_cancel_order_btn);
		tapDialog(R.id.btn2);
		waitFor(pool::isFinishing, 5000);
		follow(MainActivity.class);
		assertEquals(90, order(V2Api.lastOrderId(u.tel)).getInt("OrderStatus"));
	}

	@Test
	public void tripScreenFollowsTheDriverFromPickupToPayment() throws Exception {
		signedIn();
		// The order item id is fetched too, because the trip screen is given both ids here.
		int id = book(0).getInt("OrderID"), item = Trips.item(id).getID();
		V2Api.accept(id);
		OrderServiceActivity trip = launch(OrderServiceActivity.class, new Intent()   // as the waiting screen hands over
				.putExtra("INPUT_PARAM_orderId", id).putExtra("INPUT_PARAM_orderItemId", item));
		// The pickup title gives the driver's distance in metres or kilometres and an arrival
		// estimate in whole minutes.
		waitFor(() -> text(trip, R.id.title).matches("师傅距离您[\\d.]+(米|公里) +预计\\d+分钟接驾"), 8000);
		JSONObject driver = order(id).getJSONObject("Driver");
		// The driver is shown as the first character of the real name followed by the title
		// suffix.
		assertEquals(driver.getString("RealName").charAt(0) + "师傅", text(trip, R.id.driver_name));
		assertEquals(driver.getJSONObject("Car").getString("No"), text(trip, R.id.driver_car_no));
		click(trip, R.id.driver_phone);
		// Tapping the phone opens the dialer with the driver's number rather than placing a call.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + driver.getString("Tel"), dial.getDataString());

		V2Api.arrive(id);
		waitFor(() -> "师傅已抵达约定地点，请稍后".equals(text(trip, R.id.title)), 8000);
		V2Api.start(id);
		// Driving 2345 m for 7 minutes shows as 2.35 km, rounded to two decimals.
		V2Api.drive(id, 2345, 7);
		waitFor(() -> "已行驶2.35公里".equals(text(trip, R.id.driver_KM)), 8000);
		assertEquals("时长7分钟", text(trip, R.id.tv_minutes));
		// The expected fare comes from the same heartbeat request the screen uses. DecimalFormat
		// "#.##" drops trailing zeros, so 37.50 would show as 37.5.
		double total = api("POST", "heartbeat/passenger", "HBType=1&OrderID=" + id + "&OrderItemID=" + item)
				.getJSONObject("Value").getJSONObject("Price").getDouble("Total");
		assertEquals("约" + new DecimalFormat("#.##").format(total) + "元", text(trip, R.id.driver_money));
		idleFor(3500);   // a later heartbeat (the order stays 30 in the trip) keeps the trip shown
		assertEquals("行程中", text(trip, R.id.title));
		assertFalse(trip.findViewById(R.id.cancle_order).isShown());

		// Finishing closes the trip screen and opens payment for the same order.
		V2Api.finish(id, 3000, 9);
		waitFor(trip::isFinishing, 8000);
		assertEquals(id, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));

		int other = book(0).getInt("OrderID");   // one cancelled elsewhere (status 90): the screen says so and closes
		V2Api.accept(other);
		// Launched with the order id only. The cancel is made through the API while the screen is
		// open.
		OrderServiceActivity cancelled = launch(OrderServiceActivity.class, new Intent().putExtra("INPUT_PARAM_orderId", other));
		api("PUT", "order/" + other + "/status?command=cancel", "OrderItemID=" + Trips.item(other).getID());
		waitFor(() -> dialog().contains("订单已取消\n确定"), 8000);
		tapDialog("确定");
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void acceptedOrderReopenedFromMainIsCancelledWithReasons() throws Exception {
		signedIn();
		int id = book(0).getInt("OrderID");
		V2Api.accept(id);
		MainActivity main = launch(MainActivity.class);
		// An accepted order that is still outstanding at start raises a prompt to continue, and
		// btn2 opens the trip screen.
		waitFor(() -> dialog().contains("您还有未完成的订单，请继续行程"), 8000);
		tapDialog(R.id.btn2);
		OrderServiceActivity trip = follow(OrderServiceActivity.class);   // with the order id only
		waitFor(() -> text(trip, R.id.title).startsWith("师傅距离您"), 8000);
		click(trip, R.id.cancle_order);
		CancelOrderActivity cancel = follow(CancelOrderActivity.class);
		click(cancel, R.id.checkbox1);
		click(cancel, R.id.checkbox3);
		type(cancel, R.id.et_cancel_txt, "临时有事");
		click(cancel, R.id.submit_btn);
		waitToast("取消成功");
		follow(MainActivity.class);
		JSONObject o = order(id);
		assertEquals(90, o.getInt("OrderStatus"));
		// The remark joins the texts of the two ticked reasons with nothing between them, then a
		// bar, then the typed text.
		assertEquals("我选择了其他交通方式司机告诉我要等很久|临时有事", o.getString("CancelRemark"));
	}
}
