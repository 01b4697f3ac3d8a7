package com.tordemex.activity;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.order.InvoiceActivity1;
import com.tordemex.passager.order.InvoiceActivity2;
import com.tordemex.passager.order.InvoiceListActivity;
import com.tordemex.passager.personal.SimpleWebActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1's wallet rows open their pages and v2's invoice screen; invoice by trips, and the invoice history. */
public class V1WalletTest extends AppTest {
	@Test
	public void walletRowsOpenTheirPagesWithTheSessionAndTheInvoiceRowOpensV2Invoices() {
		// One paid trip gives the invoice list at the end exactly one row.
		V1Steps.paid(V1Steps.signedIn().tel);
		MyWalletActivity wallet = launch(MyWalletActivity.class);
		click(wallet, R.id.layout_balance);
		web("我的余额", "http://rideservice.example/Mobile/Bal");
		// The web view carries the session as a ticket cookie for that address.
		assertEquals("ticket=" + GlobalShare.getBasicAuth(), CookieManager.getInstance().getCookie("http://rideservice.example/Mobile/Bal"));
		click(wallet, R.id.layout_piao);
		// Both invoice screens lead on through their xc_invoice rows.
		click(follow(InvoiceActivity1.class), R.id.xc_invoice);
		click(follow(InvoiceActivity2.class), R.id.xc_invoice);
		InvoiceListActivity pick = follow(InvoiceListActivity.class);
		waitFor(() -> ((ListView) pick.findViewById(R.id.invoice_list)).getCount() == 1, 5000);
	}

	@Test
	public void invoiceByTripsListsPaidTripsNotInvoicedYetAndThenItsHistory() throws Exception {
		Backend.User u = V1Steps.signedIn();
		// Invoicing one trip via the v2 API leaves only open to be listed.
		int open = V1Steps.paid(u.tel), invoiced = V1Steps.paid(u.tel);
		int item = order(invoiced).getJSONArray("OrderItems").getJSONObject(0).getInt("ID");
		// The form values are percent-encoded UTF-8.
		api("PUT", "order/receipt", "OrderItemIDs=" + item + "&Header=%E6%98%9F%E9%80%94&UserName=%E5%BC%A0%E4%B8%89");

		PiaoActivity piao = launch(PiaoActivity.class);
		ListView trips = piao.findViewById(R.id.piao_list);
		waitFor(() -> trips.getCount() == 1, 5000);
		// With no trip checked, the invoice amount is 0 and a dialog says so.
		click(piao, R.id.btn);
		assertTrue(dialog().contains("开票金额为0"));
		click(piao, R.id.check);
		String money = text(piao, R.id.price1);
		assertEquals("1", text(piao, R.id.price2));
		click(piao, R.id.btn);
		// The page's address carries the checked amount and trip ids.
		SimpleWebActivity page = web("开发票", "http://car.example/Mobile/Invoice?money=" + money + "&orderIds=" + open);
		WebView view = page.findViewById(R.id.webView);
		// Loading the msg=ok address makes the app's page client finish with a result. handBack
		// passes it to piao, which closes and opens the history.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://app.example/Mobile/Invoice?msg=ok");
		handBack(piao, page);
		assertTrue(piao.isFinishing());

		InvoiceHistoryActivity history = follow(InvoiceHistoryActivity.class);
		ListView rows = history.findViewById(R.id.lv_history);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 1, 5000);
		assertTrue(texts(history).contains("待开票"));
		shadowOf(rows).performItemClick(0);
		// A history row opens its invoice page by id.
		assertTrue(shadowOf(follow(SimpleWebActivity.class).<WebView>findViewById(R.id.webView)).getLastLoadedUrl()
				.matches("http://ridehail.example/Mobile/InvoiceHistory\\?InvoiceID=\\d+"));
	}
}
