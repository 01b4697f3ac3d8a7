/*
 * Tests the pay screen for a finished 37.5 fare: paying by balance, the WeChat and Alipay paths
 * when they report no payment, picking a coupon, and the fare breakdown. Balances are kept on the
 * backend user, so the amount deducted is checked on that user's balance after paying.
 */
package com.tordemex.passager.order;

import android.widget.ListView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.CouponActivity;
import com.tordemex.passager.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.V2Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a finished trip (balance, WeChat, Alipay), a coupon, the fare breakdown. */
public class PayTest extends AppTest {
	@Test
	public void balancePaysAndOpensRatingButTooLittleIsRefused() {
		Backend.User u = signedIn();
		OrderPayActivity pay = Trips.payScreen(Trips.book(u.tel, 0, 50));
		assertEquals("37.5", text(pay, R.id.money));
		// The balance text arrives after the screen opens, so it is polled. Here the user has
		// nothing.
		waitFor(() -> text(pay, R.id.wallet).equals("(可用余额:0元)"), 5000);
		// Paying with no method chosen is refused.
		click(pay, R.id.pay_cancel);
		assertEquals("请选择支付方式", toast());
		click(pay, R.id.pay_balance);
		click(pay, R.id.pay_cancel);
		// With a zero balance the payment is refused, and the screen stays open for another
		// method.
		waitToast("余额不足");
		assertFalse(pay.isFinishing());

		Trips.paid(u.tel);   // balance 100: paid, the rating screen opens
		// 100 minus the 37.5 fare leaves 62.5.
		assertEquals(62.5, u.balance, 0.001);
	}

	@Test
	public void weChatAndAlipayAnswerUnpaidAndTheScreensStay() {
		Backend.User u = signedIn();
		int id = Trips.book(u.tel, 0, 50);
		OrderPayActivity pay = Trips.payScreen(id);
		click(pay, R.id.pay_weixing);
		click(pay, R.id.pay_cancel);
		// The WeChat entry closes at once with a cancel toast, nothing further is started and the
		// pay screen stays.
		assertTrue(follow(WXPayEntryActivity.class).isFinishing());
		assertEquals("支付取消", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(pay.isFinishing());

		click(pay, R.id.pay_zhifubao);
		click(pay, R.id.pay_cancel);
		AliPayActivity ali = follow(AliPayActivity.class);
		assertEquals("37.50元", text(ali, R.id.tv_price));
		click(ali, R.id.pay);
		// Alipay's reply is shown as a toast ending in its result code. The screen stays and the
		// order keeps status 50.
		waitFor(() -> String.valueOf(toast()).endsWith("--6001"), 5000);
		assertFalse(ali.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(50, Trips.item(id).getStatus());
	}

	@Test
	public void pickedCouponGivesTheNewTotalAndIsPaidWith() {
		Backend.User u = signedIn();
		OrderPayActivity pay = Trips.payScreen(Trips.book(u.tel, 0, 50));
		V2Api.setBalance(u.tel, 100);
		click(pay, R.id.coupon);
		CouponActivity pick = follow(CouponActivity.class);
		ListView list = pick.findViewById(R.id.listview);
		// The new user has two coupons.
		waitFor(() -> list.getCount() == 2, 5000);
		click(pick, R.id.sumbit);
		assertEquals("请选择优惠券", toast());
		shadowOf(list).performItemClick(0);   // the 10 元 welcome coupon
		click(pick, R.id.sumbit);
		// The picker's result is handed back to the pay screen, which then shows 37.5 - 10 = 27.5.
		handBack(pay, pick);
		waitFor(() -> text(pay, R.id.money).equals("27.5"), 5000);
		assertEquals("10元新用户专享券抵扣：-10元", text(pay, R.id.tv_coupon_total));
		payByBalance(pay);
		// Paying 27.5 from a balance of 100 leaves 72.5.
		assertEquals(72.5, u.balance, 0.001);
	}

	@Test
	public void fareBreakdownShowsTheTripsFeeRows() {
		Backend.User u = signedIn();
		OrderPayActivity pay = Trips.payScreen(Trips.book(u.tel, 0, 50));
		click(pay, R.id.car_money);
		String t = texts(follow(DetailedActivity.class));
		// The start fee 14.00 (3.0 km), distance fee 13.00 (5.2 km) and time fee 10.50 (21
		// minutes) add up to the 37.50 total shown first.
		assertTrue(t, t.contains("37.50\n起步价\n( 3.0公里 )\n14.00\n元\n里程费\n( 5.2公里 )\n13.00\n元\n时长费\n( 21分钟 )\n10.50\n元"));
	}
}
