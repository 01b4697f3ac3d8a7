package com.tordemex.passager.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.OrderItemsBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P18-P22, P25: after the trip (rating, coupon share, complaint), my trips, a finished trip, resuming. */
public class AfterTripTest extends AppTest {
	@Test
	public void ratingSendsStarsTagsTickedAfterThemAndText() {
		Backend.User u = signedIn();
		AfterPayForEvaluatingActivity after = Trips.paid(u.tel);
		((RatingBar) after.findViewById(R.id.ratingbar)).setRating(2);
		assertEquals("不满意", ((TextView) after.findViewById(R.id.pingjia_text)).getText().toString());
		click(after, R.id.cb_des2);
		((EditText) after.findViewById(R.id.talk_to_driver_et)).setText("空调没开");
		click(after, R.id.submit);
		waitFor(() -> "评价成功".equals(toast()), 5000);
		assertEquals(View.VISIBLE, after.findViewById(R.id.daijingjuan).getVisibility());
		OrderItemsBean.ReviewModel r = Trips.item(after.getIntent().getIntExtra("INPUT_PARAM_orderId", 0)).getReviewModel();
		assertEquals(2, r.getRating());
		assertEquals(",驾乘不舒适", r.getComment());
		assertEquals("空调没开", r.getCustomComment());
	}

	@Test
	public void couponShareAfterATripIsRecorded() {
		int id = Trips.rated(signedIn().tel);
		TravelXctoDetailsActivity trip = launch(TravelXctoDetailsActivity.class, new Intent().putExtra("INPUT_PARAM_orderId", id));
		waitFor(() -> trip.findViewById(R.id.daijingjuan).getVisibility() == View.VISIBLE, 5000);
		click(trip, R.id.daijingjuan);
		waitFor(() -> "分享成功".equals(toast()), 5000);
		assertTrue(trip.umShareService.getEntity().shareContent.startsWith("送你打车红包"));
		waitFor(() -> Trips.item(id).isShared(), 5000);
	}

	@Test
	public void complaintNeedsATickedReason() {
		AfterPayForEvaluatingActivity after = Trips.paid(signedIn().tel);
		click(after, R.id.complaint);
		ComplaintActivity c = follow(ComplaintActivity.class);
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
		MyOrderListActivity trips = launch(MyOrderListActivity.class, new Intent());
		ListView list = trips.findViewById(R.id.order_list);
		waitFor(() -> list.getCount() == 11, 5000);   // 10 rows and the load-more footer
		View more = list.getAdapter().getView(10, null, list).findViewById(R.id.loadMoreButton);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> list.getCount() == 12, 5000);
		more.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "所有订单都已经加载完毕".equals(toast()), 5000);

		shadowOf(list).performItemClick(0);
		assertEquals(toPay, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
	}

	@Test
	public void finishedTripOpensFromMyTripsAndSharesTheApp() {
		Trips.rated(signedIn().tel);
		MyOrderListActivity trips = launch(MyOrderListActivity.class, new Intent());
		ListView list = trips.findViewById(R.id.order_list);
		waitFor(() -> list.getCount() == 2, 5000);
		shadowOf(list).performItemClick(0);
		TravelXctoDetailsActivity trip = follow(TravelXctoDetailsActivity.class);
		waitFor(() -> texts(trip).contains("37.5\n"), 5000);
		assertTrue(texts(trip).contains("非常满意"));
		click(trip, R.id.share);
		waitFor(() -> "分享成功".equals(toast()), 5000);
		assertTrue(trip.umShareService.getEntity().shareContent.startsWith("邀请好友打车"));
	}

	@Test
	public void unfinishedOrdersArePromptedAfterStartAndOpenTheirScreen() {
		int id = Trips.book(signedIn().tel, 1, 50);
		launch(MainActivity.class, new Intent());
		prompt("您还有未支付的订单，请前往支付");
		assertEquals(id, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));

		id = Trips.book(signedIn().tel, 0, 30);
		launch(MainActivity.class, new Intent());
		prompt("您还有未完成的订单，请继续行程");
		assertEquals(id, follow(OrderServiceActivity.class).getIntent().getIntExtra("INPUT_PARAM_orderId", 0));
	}

	/** Waits for the confirm dialog with this title and taps its OK. */
	private static void prompt(String title) {
		Dialog[] d = {null};
		waitFor(() -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				TextView t = x.findViewById(R.id.text1);
				if (x.isShowing() && t != null && title.contentEquals(t.getText())) d[0] = x;
			}
			return d[0] != null;
		}, 8000);
		d[0].findViewById(R.id.btn2).performClick();
	}
}
