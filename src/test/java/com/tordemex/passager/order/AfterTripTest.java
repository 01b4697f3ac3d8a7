/*
 * Robolectric tests for what follows a trip: rating the driver, sharing a coupon, complaining, the
 * list of my trips, a finished trip's details and resuming an unpaid order at start. Each test
 * signs a user in, uses Trips helpers to put an order at the stage it needs, then drives the
 * screens by clicks and typing. It checks both what the screens show and what the backend holds
 * for the order afterwards. waitFor and waitToast poll with a time limit for results that arrive
 * later.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.OrderItemsBean;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the trip (rating, coupon share, complaint), my trips, a finished trip, resuming. */
public class AfterTripTest extends AppTest {
	@Test
	public void ratingSendsStarsTagsTickedAfterThemAndText() {
		Backend.User u = signedIn();
		AfterPayForEvaluatingActivity after = Trips.paid(u.tel);
		click(after, R.id.driver_message_down);   // the driver card's arrows open and close it
		// Opening the card with the down arrow hides the small layout, and the up arrow then hides
		// the big one, so each arrow swaps which layout shows.
		assertEquals(View.GONE, after.findViewById(R.id.layout_small).getVisibility());
		click(after, R.id.driver_message_up);
		assertEquals(View.GONE, after.findViewById(R.id.layout_big).getVisibility());
		((RatingBar) after.findViewById(R.id.ratingbar)).setRating(2);
		// A rating of 2 must change the label at once, before anything is submitted.
		assertEquals("不满意", text(after, R.id.pingjia_text));
		click(after, R.id.cb_des2);
		type(after, R.id.talk_to_driver_et, "空调没开");
		click(after, R.id.submit);
		waitToast("评价成功");
		// After a successful rating the coupon-share button becomes visible on the same screen.
		assertEquals(View.VISIBLE, after.findViewById(R.id.daijingjuan).getVisibility());
		// The order id comes from the screen's own launch extra, so the check reads the review the
		// backend stored for exactly that order.
		OrderItemsBean.ReviewModel r = Trips.item(after.getIntent().getIntExtra("INPUT_PARAM_orderId", 0)).getReviewModel();
		assertEquals(2, r.getRating());
		// Each ticked tag is stored with a leading comma, so one tag gives a comment starting with
		// ','. The typed text is kept apart in CustomComment.
		assertEquals(",驾乘不舒适", r.getComment());
		assertEquals("空调没开", r.getCustomComment());
	}

	@Test
	public void evaluateScreenGoesBackCallsComplainsAndSendsTheRating() {
		// Launched with no orderID extra, the screen must still close from its back button.
		EvaluateActivity empty = launch(EvaluateActivity.class);
		click(empty, R.id.layout_back);
		assertTrue(empty.isFinishing());
		int id = Trips.book(signedIn().tel, 0, 50);
		EvaluateActivity ev = launch(EvaluateActivity.class, new Intent().putExtra("orderID", id));
		// The driver's number arrives later, and 11 characters marks a full mobile number being
		// shown.
		waitFor(() -> text(ev, R.id.driver_phone2).length() == 11, 5000);
		click(ev, R.id.driver_phone);
		// Tapping the phone starts an activity whose data is a tel: URI built from the number on
		// screen.
		assertEquals("tel:" + text(ev, R.id.driver_phone2), shadowOf(ev).getNextStartedActivity().getDataString());
		click(ev, R.id.layout_tousu);
		// The complaint screen must receive the same order id the rating screen was opened with.
		assertEquals(id, follow(ComplaintActivity.class).getIntent().getIntExtra(ComplaintActivity.INPUT_PARAM_orderId, 0));
		((RatingBar) ev.findViewById(R.id.ratingbar)).setRating(4);
		click(ev, R.id.submit);
		waitToast("评价成功");
		// Four stars set on the bar reach the backend unchanged.
		assertEquals(4, Trips.item(id).getReviewModel().getRating());
	}

	@Test
	public void couponShareAfterATripIsRecorded() {
		// Trips.rated gives an order that is already rated, the state in which the trip details
		// offer the coupon share.
		int id = Trips.rated(signedIn().tel);
		TravelXctoDetailsActivity trip = launch(TravelXctoDetailsActivity.class, new Intent().putExtra("INPUT_PARAM_orderId", id));
		waitFor(() -> trip.findViewById(R.id.daijingjuan).getVisibility() == View.VISIBLE, 5000);
		click(trip, R.id.daijingjuan);
		waitToast("分享成功");
		assertTrue(trip.umShareService.getEntity().shareContent.startsWith("送你打车红包"));
		// The shared flag is set on the backend after the toast, so it is polled rather than read
		// once.
		waitFor(() -> Trips.item(id).isShared(), 5000);
	}

	@Test
	public void complaintNeedsATickedReason() {
		AfterPayForEvaluatingActivity after = Trips.paid(signedIn().tel);
		click(after, R.id.complaint);
		ComplaintActivity c = follow(ComplaintActivity.class);
		// Submitting with no reason ticked is refused with a toast and the screen stays. Ticking
		// check6 lets the second submit close it.
		click(c, R.id.submit_btn);
		assertEquals("请至少选择一项", toast());
		click(c, R.id.check6);
		click(c, R.id.submit_btn);
		waitFor(c::isFinishing, 5000);
		assertEquals("投诉成功", toast());
	}

	@Test
	public void myTripsLoadMoreAndReopenOneByItsStatus() {
		Backend.User u = signedIn();
		for (int i = 0; i < 10; i++) Trips.book(u.tel, 0, 10);
		int toPay = Trips.book(u.tel, 0, 50);
		MyOrderListActivity trips = launch(MyOrderListActivity.class);
		ListView list = trips.findViewById(R.id.order_list);
		waitFor(() -> list.getCount() == 11, 5000);   // 10 rows and the load-more footer
		View more = list.getAdapter().getView(10, null, list).findViewById(R.id.loadMoreButton);
		// The first load-more click fetches the 11th trip, giving 11 rows plus the footer, 12 in
		// all.
		more.performClick();
		passes(2000);
		waitFor(() -> list.getCount() == 12, 5000);
		more.performClick();
		passes(2000);
		// A second click finds nothing left and reports that all orders are loaded.
		waitToast("所有订单都已经加载完毕");

		// Row 0 is the order booked last, still unpaid, so opening it leads to the pay screen for
		// that order.
		shadowOf(list).performItemClick(0);
		assertEquals(toPay, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}

	@Test
	public void finishedTripOpensFromMyTripsAndSharesTheApp() {
		Trips.rated(signedIn().tel);
		MyOrderListActivity trips = launch(MyOrderListActivity.class);
		ListView list = trips.findViewById(R.id.order_list);
		// One rated trip plus the load-more footer gives a count of 2.
		waitFor(() -> list.getCount() == 2, 5000);
		shadowOf(list).performItemClick(0);
		TravelXctoDetailsActivity trip = follow(TravelXctoDetailsActivity.class);
		// The fare 37.5 must appear as a complete text of its own, which is why the match ends in
		// a newline.
		waitFor(() -> texts(trip).contains("37.5\n"), 5000);
		assertTrue(texts(trip).contains("非常满意"));
		click(trip, R.id.share);
		waitToast("分享成功");
		// This button shares an invitation to the app, a different text from the coupon share.
		assertTrue(trip.umShareService.getEntity().shareContent.startsWith("邀请好友打车"));
	}

	@Test
	public void unpaidOrderIsPromptedAfterStartAndOpensThePayScreen() {   // an accepted one: OrderFlowTest's cancel with reasons
		int id = Trips.book(signedIn().tel, 1, 50);
		launch(MainActivity.class);
		// Starting the main screen with this order outstanding raises a prompt to pay, and btn2 is
		// the choice that opens the pay screen.
		waitFor(() -> dialog().contains("您还有未支付的订单，请前往支付"), 8000);
		tapDialog(R.id.btn2);
		assertEquals(id, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}
}
