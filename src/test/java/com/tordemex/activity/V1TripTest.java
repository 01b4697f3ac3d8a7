package com.tordemex.activity;

import android.widget.ListView;
import android.widget.RatingBar;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.order.ComplaintActivity;
import com.tordemex.passager.order.DetailedActivity;
import com.tordemex.passager.order.OrderPayActivity;

import org.json.JSONObject;
import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1's trip list opens each trip by its state (v2's pay screen, rating, a cancelled trip) and deletes trips. */
public class V1TripTest extends AppTest {
	/**
	 * Each call launches a new list, so it reflects the server's current trips; it fails after 5 s
	 * if the count never equals rows.
	 */
	static MyTravelActivity trips(int rows) {
		MyTravelActivity t = launch(MyTravelActivity.class);
		ListView list = t.findViewById(R.id.list_xc);
		waitFor(() -> list.getAdapter() != null && list.getCount() == rows, 5000);
		return t;
	}

	/**
	 * Unlike tapRow, this does not wait for the row, so callers get the list from trips first.
	 */
	static void tap(MyTravelActivity t, int row) {
		shadowOf((ListView) t.findViewById(R.id.list_xc)).performItemClick(row);
	}

	/** A paid trip's rating screen, opened from the trip list. */
	static PassengerForDriverScore rating(int[] id) {
		id[0] = V1Steps.paid(V1Steps.signedIn().tel);
		tap(trips(1), 0);
		return follow(PassengerForDriverScore.class);
	}

	@Test
	public void unpaidTripIsPaidOnV2PayScreen() {
		// State 5 leaves the trip finished but unpaid.
		int id = V1Steps.order(V1Steps.signedIn().tel, 5);
		MyTravelActivity t = trips(1);
		assertTrue(texts(t).contains("未支付"));
		tap(t, 0);
		OrderPayActivity pay = follow(OrderPayActivity.class);
		assertEquals(id, pay.getIntent().getIntExtra("orderID", 0));
		V1Steps.pay(pay);
		assertEquals("支付成功", toast());
		// A freshly launched list shows the trip as done once payment went through.
		assertTrue(texts(trips(1)).contains("已完成"));
	}

	@Test
	public void paidTripIsRatedWithStarsTagsAndTextThenShownReadOnly() throws Exception {
		int[] id = {0};
		PassengerForDriverScore rate = rating(id);
		RatingBar given = rate.findViewById(R.id.passenger_give_driver_score_star);
		// 4 stars must show the 满意 label, and cb_good2 must reach the server as a Comment with a
		// leading comma.
		assertEquals(5f, given.getRating(), 0);   // the 5 stars sent when untouched
		given.setRating(4);
		assertEquals("满意", text(rate, R.id.tv_starcount_describ));
		click(rate, R.id.cb_good2);
		type(rate, R.id.talk_to_driver_et, "很准时");
		click(rate, R.id.passenger_give_driver_star_submit_evaluate);
		waitToast("评价成功");
		// Submitting starts OrderMainActivity; following it also proves the screen moved on.
		follow(OrderMainActivity.class);
		JSONObject review = order(id[0]).getJSONArray("OrderItems").getJSONObject(0).getJSONObject("ReviewModel");
		assertEquals(4, review.getInt("Rating"));
		assertEquals(",车内整洁", review.getString("Comment"));
		assertEquals("很准时", review.getString("CustomComment"));

		// Tapping a rated trip opens the same screen read-only: the stars are an indicator and
		// there is no submit button.
		tap(trips(1), 0);
		PassengerForDriverScore again = follow(PassengerForDriverScore.class);
		RatingBar stars = again.findViewById(R.id.passenger_give_driver_score_star);
		assertEquals(4f, stars.getRating(), 0);
		assertTrue(stars.isIndicator());
		assertFalse(again.findViewById(R.id.passenger_give_driver_star_submit_evaluate).isShown());
	}

	@Test
	public void ratingScreenOpensV2FeeDetailAndComplaintAndTheDriverPage() {
		int[] id = {0};
		PassengerForDriverScore rate = rating(id);
		String paid = text(rate, R.id.passenger_give_driver_star_money_tv);
		click(rate, R.id.passenger_give_driver_star_money_detail);
		DetailedActivity fees = follow(DetailedActivity.class);
		// Compared as numbers, so 8.2 and 8.20 still match.
		assertEquals(Double.parseDouble(paid), Double.parseDouble(text(fees, R.id.money)), 0.001);

		// The rating screen stays alive under Robolectric, so it can still be clicked after the
		// fee detail opened.
		click(rate, R.id.title_right);
		ComplaintActivity complaint = follow(ComplaintActivity.class);
		click(complaint, R.id.check1);
		click(complaint, R.id.submit_btn);
		waitToast("投诉成功");

		click(rate, R.id.passenger_order_detail_for_driver_photo);
		String page = texts(follow(DriverpageActivity.class));
		// The driver's ID number sits on its own line: six digits, eight asterisks, then four
		// digits; (?s) lets .* cross lines.
		assertTrue(page, page.matches("(?s).*\\n310104\\*{8}\\d{4}\\n.*"));
	}

	@Test
	public void cancelledTripShowsItsAddressesAndDeletedRowsLeaveTheListAndServer() {
		Backend.User u = V1Steps.signedIn();
		int unpaid = V1Steps.order(u.tel, 5), cancelled = V1Steps.order(u.tel, 3);
		MyTravelActivity t = trips(2);
		// Row 0 is the cancelled trip, the one made second.
		tap(t, 0);
		CancelActivity c = follow(CancelActivity.class);
		assertTrue(texts(c).contains("人民广场\n徐家汇\n"));
		click(c, R.id.title_right);
		assertEquals(cancelled, follow(ComplaintActivity.class).getIntent().getIntExtra(ComplaintActivity.INPUT_PARAM_orderId, 0));

		ListView list = t.findViewById(R.id.list_xc);
		// The first click shows a checkbox on each row, and the second deletes the checked rows.
		click(t, R.id.right_title);
		waitFor(() -> list.getChildCount() == 2, 5000);
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		click(t, R.id.right_title);
		waitToast("删除成功");
		assertEquals(1, list.getCount());
		tap(t, 0);
		// Only the unpaid trip remains, and it still opens the pay screen.
		assertEquals(unpaid, follow(OrderPayActivity.class).getIntent().getIntExtra("orderID", 0));
		// A new list loads only one row, so the delete reached the server.
		trips(1);
	}
}
