/*
 * Covers intercity booking through its screens, payment by balance, WeChat and Alipay, and order
 * lists by status tab with refresh and paging. It also covers order detail pay and cancel, and the
 * parcel-size picker. call sends one LongTripHttp request through ask and returns the reply bean.
 * book uses it to create orders directly, so list and detail tests can start from a known set.
 * picker, address, rows and pull drive dialogs, place search and the pull-to-refresh lists the
 * screens use.
 */
package com.tordemex.passager.longtrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.longtrip.model.LongTripOrderBean;
import com.tordemex.passager.longtrip.model.SubmitOrderResultBean;
import com.tordemex.passager.order.SearchStartPlaceActivity;
import com.tordemex.passager.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import backend.Backend;
import backend.LongTripApi;
import backend.V2Api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Book an intercity trip, pay it, list, show, cancel and pay orders, pick a parcel size. */
public class LongTripTest extends AppTest {
	/** One LongTripHttp request as the screens send it: the reply bean. */
	static <T> T call(Consumer<LongTripHttp> request) {
		return ask(new LongTripHttp(RuntimeEnvironment.getApplication()), request);
	}

	/** A booking 上海市 → 杭州市西湖区 for the signed-in user; its order id. */
	static int book(int people) {
		// Only the seat count varies; contacts, addresses and time are fixed, and the new order's
		// id comes from the reply value.
		SubmitOrderResultBean r = call(h -> h.submitOrder(1, 2, 202, "人民广场", people, "13900001111", "大学城", "张三", "2030-1-5 08:00:00"));
		return r.getValue().getId();
	}

	/** Opens a picker dialog with a tap on the screen's item, picks rows of its lists (list id, row, ...) and confirms. */
	static void picker(Activity a, int item, int... rows) {
		click(a, item);
		Dialog d = ShadowDialog.getLatestDialog();
		// rows holds pairs of list id and row, so i steps by two: (R.id.list_city, 1,
		// R.id.list_area, 1) taps row 1 of the city list and then row 1 of the area list. An odd
		// count would index past the end.
		for (int i = 0; i < rows.length; i += 2) tapRow(d.findViewById(rows[i]), rows[i + 1]);
		// Pickers without a confirm button close on the row tap alone.
		if (d.findViewById(R.id.btn_sure) != null) tapDialog(R.id.btn_sure);
	}

	static void address(Activity yuyue, int item, String keyword) {
		click(yuyue, item);
		pickPlace(yuyue, follow(SearchStartPlaceActivity.class), R.id.et_search, R.id.lv_search, keyword);
	}

	static PullToRefreshListView tab(LongTripOrderAct a, int state) {
		return AppTest.tab(a, state, R.id.listView);
	}

	/** The status labels of a list's rows, comma-separated. */
	static String rows(PullToRefreshListView v) {
		ListView lv = v.getRefreshableView();
		StringBuilder sb = new StringBuilder();
		// Starts at 1 because position 0 is the pull-to-refresh header; each row view is built
		// fresh from the adapter with no recycled view.
		for (int i = 1; i < lv.getCount(); i++)
			sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txt_order_states)).getText()).append(',');
		return sb.toString();
	}

	/** A finger drag of dy dp on the list: down at its top, up (dy < 0) after scrolling to its end. */
	static void pull(PullToRefreshListView v, float dy) {
		// Selecting the last row for an upward drag makes it count as a pull at the end (load
		// more); selecting the first row makes a downward drag a refresh.
		v.getRefreshableView().setSelection(dy < 0 ? v.getRefreshableView().getCount() - 1 : 0);
		// Runs pending work so the selection is laid out before the touch events.
		waitFor(() -> true, 0);
		// dy is in dp: with density 2 and dy -100, down lands at y 400 and up at y 200.
		float d = v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200 * d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, (200 + dy) * d, 0));
	}

	@Test
	public void bookFromMainRefusesSameCityThenPaysByBalance() {
		Backend.User u = signedIn();
		// The balance is set through the backend so the pay screen shows it and the final
		// deduction can be checked.
		V2Api.setBalance(u.tel, 1000);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.layout7);
		click(main, R.id.layout_longtrip);
		LongTripServiceAct service = follow(LongTripServiceAct.class);

		picker(service, R.id.item_start_city, R.id.list_view, 0);
		// Row 0 of the end-city list names the same city as the start, which next must refuse.
		picker(service, R.id.item_end_city, R.id.list_city, 0, R.id.list_area, 1);
		click(service, R.id.btn_next);
		assertTrue(ShadowToast.showedToast("出发地和目的地不能相同"));
		picker(service, R.id.item_end_city, R.id.list_city, 1, R.id.list_area, 1);
		click(service, R.id.btn_next);
		LongTripYuyueAct yuyue = follow(LongTripYuyueAct.class);

		click(yuyue, R.id.btn_ensure);
		assertTrue(ShadowToast.showedToast("请填写联系人信息"));
		click(yuyue, R.id.item_to_edit_contacts);
		EditContactsAct contacts = follow(EditContactsAct.class);
		type(contacts, R.id.edit_name, "张三");
		type(contacts, R.id.edit_tel, u.tel);
		click(contacts, R.id.btn_ensure);
		// Passes the contacts screen's result back to the booking screen.
		handBack(yuyue, contacts);
		picker(yuyue, R.id.item_time, R.id.cycle_wheel_year, 1, R.id.cycle_wheel_day, 1);
		picker(yuyue, R.id.item_user_size, R.id.list_view, 1);
		address(yuyue, R.id.item_start_address, "人民广场");
		address(yuyue, R.id.item_end_address, "大学城");
		click(yuyue, R.id.btn_ensure);
		LongTripYuyueDetailAct detail = follow(LongTripYuyueDetailAct.class);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("上海市——杭州市西湖区") && shown.contains("张三（" + u.tel + "）") && shown.contains("人民广场"));

		click(detail, R.id.btn_next);
		LongTripOrderPayAct pay = follow(LongTripOrderPayAct.class);
		// Opening the pay screen closes all three booking screens.
		assertTrue(service.isFinishing() && yuyue.isFinishing() && detail.isFinishing());
		double due = Double.parseDouble(text(pay, R.id.money));
		assertTrue(due > 0);
		waitFor(() -> texts(pay).contains("(可用余额:1000.00元)"), 5000);
		payByBalance(pay);
		follow(LongTripOrderAct.class);
		assertEquals("支付成功", toast());
		// The backend balance drops by exactly the amount the pay screen showed.
		assertEquals(1000 - due, u.balance, 0.001);
	}

	@Test
	public void tooLittleBalanceIsRefusedAndWechatAndAlipayStayUnpaid() {
		Backend.User u = signedIn();
		V2Api.setBalance(u.tel, 10);
		// Launched directly on a freshly booked order with a price of 100, above the balance of
		// 10.
		LongTripOrderPayAct pay = launch(LongTripOrderPayAct.class, new Intent().putExtra("id", book(1)).putExtra("price", 100.0));
		click(pay, R.id.pay_balance);
		// In each block below, choosing a method and then clicking pay_cancel is what starts that
		// payment.
		click(pay, R.id.pay_cancel);
		waitToast("余额不足");

		click(pay, R.id.pay_weixing);
		click(pay, R.id.pay_cancel);
		follow(WXPayEntryActivity.class);
		assertEquals("支付取消", toast());

		click(pay, R.id.pay_zhifubao);
		click(pay, R.id.pay_cancel);
		// The Alipay outcome arrives as a toast; only its ending is checked.
		waitFor(() -> toast().endsWith("--6001"), 5000);
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// None of the three attempts took money from the balance.
		assertEquals(10, u.balance, 0);
	}

	@Test
	public void myOrdersFromMenuInTabsByStatusWithRefreshAndLoadMore() {
		Backend.User u = signedIn();
		V2Api.setBalance(u.tel, 10000);
		// One order is paid and taken through accept, start and finish, one is cancelled, and ten
		// more are left unpaid.
		int done = book(1), cancelled = book(1);
		call(h -> h.orderPayByBalance(done));
		LongTripApi.accept(done);
		LongTripApi.start(done);
		LongTripApi.finish(done);
		call(h -> h.cancelOrder(cancelled));
		for (int i = 0; i < 10; i++) book(1);

		LongTripOrderAct orders = fromMenu(R.id.long_trip, LongTripOrderAct.class);
		PullToRefreshListView all = tab(orders, 0), finished = tab(orders, 4), cancel = tab(orders, 9);
		// Eleven rows are the header plus a first page of ten pending orders.
		waitFor(() -> all.getRefreshableView().getCount() == 11, 5000);
		assertEquals("待支付,".repeat(10), rows(all));
		pull(all, -100);
		waitFor(() -> !all.isRefreshing(), 5000);
		// Loading more appends the two older orders, the cancelled one first because it was booked
		// later.
		assertEquals("待支付,".repeat(10) + "已取消,已完成,", rows(all));
		pull(all, -100);
		waitToast("暂无更多");
		// Thirteen rows are the header plus all twelve orders, unchanged by the empty load.
		assertEquals(13, all.getRefreshableView().getCount());

		// Checking the second radio button switches to the finished tab.
		shadowOf(((RadioGroup) orders.findViewById(R.id.radioGroup)).getChildAt(1)).checkedPerformClick();
		assertEquals("已完成,", rows(finished));
		pull(finished, 100);
		waitFor(() -> !finished.isRefreshing(), 5000);
		// A downward refresh reloads the same single finished order.
		assertEquals("已完成,", rows(finished));
		assertEquals("已取消,", rows(cancel));
		tapRow(cancel.getRefreshableView(), 1);
		assertTrue(texts(follow(LongTripOrderDetailAct.class)).contains("已取消"));
	}

	@Test
	public void orderDetailPaysAndCancelsAndShowsARefusal() {
		Backend.User u = signedIn();
		V2Api.setBalance(u.tel, 1000);
		int first = book(2);
		book(1);
		LongTripOrderAct orders = launch(LongTripOrderAct.class);
		ListView all = tab(orders, 0).getRefreshableView();
		// Three rows are the header plus both bookings.
		waitFor(() -> all.getCount() == 3, 5000);
		// Position 1 is the newer booking; the first booking sits at position 2 and is used as the
		// stale order below.
		double price = ((LongTripOrderBean.ValueBean) all.getItemAtPosition(1)).getPrice();

		tapRow(all, 1);
		LongTripOrderDetailAct detail = follow(LongTripOrderDetailAct.class);
		assertTrue(texts(detail).contains("待支付"));
		click(detail, R.id.btn_to_pay);
		LongTripOrderPayAct pay = follow(LongTripOrderPayAct.class);
		// The price is shown exactly as the double prints, for example 88.0 becomes "88.0".
		assertEquals(price + "", text(pay, R.id.money));
		payByBalance(pay);
		handBack(detail, pay);
		assertTrue(detail.isFinishing());
		waitFor(() -> rows(tab(orders, 0)).startsWith("待分配,"), 5000);   // the refresh broadcast reloads the list

		tapRow(all, 1);
		detail = follow(LongTripOrderDetailAct.class);
		assertTrue(texts(detail).contains("待分配"));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_to_pay).getVisibility());
		click(detail, R.id.btn_cancel);
		tapDialog(R.id.btn_right);
		waitFor(detail::isFinishing, 5000);
		// Cancelling the paid order restores the whole balance.
		assertEquals(1000, u.balance, 0.001);
		waitFor(() -> rows(tab(orders, 0)).equals("已取消,待支付,"), 5000);

		tapRow(all, 2);
		LongTripOrderDetailAct stale = follow(LongTripOrderDetailAct.class);
		// The order is cancelled behind the open detail screen, so the screen's own cancel gets
		// refused.
		call(h -> h.cancelOrder(first));
		click(stale, R.id.btn_cancel);
		tapDialog(R.id.btn_right);
		waitToast("订单已无法取消");
		assertFalse(stale.isFinishing());
	}

	@Test
	public void parcelSizeReturnsItsMoneyAndLabel() {
		LongTripExpressAvtivity express = launch(LongTripExpressAvtivity.class);
		// Four sizes are shown, each priced at double the previous one.
		assertTrue(texts(express).contains("小件48元\n中件96元\n大件192元\n特大件384元\n确定\n不寄件\n"));
		click(express, R.id.layout3);
		click(express, R.id.btn1);
		// The third size returns result code 1 with its money as a float and its label.
		assertEquals(1, shadowOf(express).getResultCode());
		assertEquals(192f, shadowOf(express).getResultIntent().getFloatExtra("money", 0), 0);
		assertEquals("大件192元", shadowOf(express).getResultIntent().getStringExtra("str"));
	}
}
