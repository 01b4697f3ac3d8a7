/*
 * Tests the wallet screens against the server. The balance set on the server must be shown, the
 * balance and points pages must open with the user's token, and coupons must be listed for reading
 * only. An invite code binds one user to a referrer, who then sees that user in his record, and
 * sharing sends the server's invitation text. The record helper opens the referral screen from the
 * main screen and waits until the user's own code has loaded.
 */
package com.tordemex.passager.personal;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.order.InvoiceActivity1;
import com.tordemex.passager.util.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.V2Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wallet and my coupons, invite code, referrer and reward record, share the app. */
public class WalletTest extends AppTest {
	@Test
	public void walletShowsTheBalanceItsPagesAndMyCoupons() {
		Backend.User u = signedIn();
		V2Api.setBalance(u.tel, 88.5);
		MyMoneyActivity wallet = fromMenu(R.id.my_money, MyMoneyActivity.class);
		// A balance of 88.5 is shown as ￥:88.5元.
		waitFor(() -> "￥:88.5元".equals(text(wallet, R.id.text_wallet)), 5000);
		// Both pages open through the external login address, which carries the user's token, with
		// the page's own path appended to returnUrl.
		String login = "http://page.example/auth/externalLogin?token=" + u.token + "&returnUrl=http://page.example/";
		pages(wallet, new Object[][]{{R.id.balance, "我的余额", login + "Account/Balance"}, {R.id.integral, "我的积分", login + "Passenger/Credit"}});
		click(wallet, R.id.invoice);
		follow(InvoiceActivity1.class);

		click(wallet, R.id.youhui);
		CouponActivity coupons = follow(CouponActivity.class);
		ListView list = coupons.findViewById(R.id.listview);
		// The new user must be given exactly two coupons.
		waitFor(() -> list.getCount() == 2, 5000);
		assertTrue(texts(coupons).contains("\n10元新用户专享券\n10\n"));
		assertTrue(texts(coupons).contains("支付行程费用时抵扣5元\n限全国地区使用\n"));
		assertFalse(coupons.findViewById(R.id.sumbit).isShown());   // a list to read, not to pick from
	}

	/** The 推荐有奖 row of the main screen. */
	private static RecommendRecordActivity record() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.to_recommend_act);
		RecommendRecordActivity r = follow(RecommendRecordActivity.class);
		waitFor(() -> text(r, R.id.my_recommend).length() > 0, 5000);
		return r;
	}

	@Test
	public void inviteCodeBindsAReferrerWhoSeesTheInviteeInHisRecord() {
		Backend.User referrer = signedIn();
		// The first user's own code becomes the invite code, and the next signedIn call gives a
		// second user.
		String code = text(record(), R.id.my_recommend);

		Backend.User u = signedIn();
		RecommendRecordActivity r = record();
		assertEquals("暂无", text(r, R.id.txt_name));
		click(r, R.id.btn_bangding);
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty code, the user's own code and the referrer's code are tried in this order, and
		// each waits for its toast before the next is typed.
		for (String[] t : new String[][]{{"", "请输入邀请码"}, {text(r, R.id.my_recommend), "不能绑定自己的邀请码"}, {code, "绑定成功"}}) {
			((EditText) d.findViewById(R.id.edit_code)).setText(t[0]);
			d.findViewById(R.id.btn_right).performClick();
			waitFor(() -> t[1].equals(toast()), 5000);
		}
		waitFor(() -> !r.findViewById(R.id.btn_bangding).isShown(), 5000);
		// The bound referrer shows as 尾号 and his last four digits, then his full number in
		// brackets.
		assertEquals("尾号" + referrer.tel.substring(7) + " （" + referrer.tel + "）", text(r, R.id.txt_name) + " " + text(r, R.id.txt_tel));

		// Switching the stored token to the referrer's lets the same app read his record.
		SpUtils.setAuthorization(RuntimeEnvironment.getApplication(), referrer.token);
		RecommendRecordActivity his = record();
		ListView list = his.findViewById(R.id.list_view);
		waitFor(() -> list.getCount() == 1, 5000);
		assertEquals("1人", text(his, R.id.txt_count));
		assertTrue(texts(his).contains("（" + u.tel + "）"));
	}

	@Test
	public void sharingTheAppSendsTheServersInvitation() throws Exception {
		signedIn();
		RecommendActivity rec = fromMenu(R.id.my_recommend, RecommendActivity.class);
		click(rec, R.id.btn_rec);
		waitToast("分享成功");
		JSONObject share = api("GET", "coupon/CommonShare", null).getJSONObject("Value");
		// The shared text is the server's title, content and address joined by newlines.
		assertEquals(share.getString("Title") + "\n" + share.getString("Content") + "\n" + share.getString("Url"),
				rec.umShareService.getEntity().shareContent);
	}
}
