/*
 * Tests the invoice flow for a paid trip. In the first test the trip is picked from the invoice
 * trip list, the form is filled and submitted, and the backend then marks the trip as receipted.
 * The second test submits an invoice straight through InvoiceHttp and reads it back through the
 * history and details screens.
 */
package com.tordemex.passager.order;

import android.widget.ListView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.service.http.InvoiceHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An invoice for picked trips, the invoice history and one invoice's details. */
public class InvoiceTest extends AppTest {
	@Test
	public void invoiceForPickedTripsIsRequestedAndNothingPickedIsRefused() {
		AfterPayForEvaluatingActivity after = Trips.paid(signedIn().tel);
		int id = after.getIntent().getIntExtra("INPUT_PARAM_orderId", 0);
		// The invoice entry leads through two menu screens, each opened by its xc_invoice item,
		// before the list of trips to pick.
		click(after, R.id.fapiao);
		click(follow(InvoiceActivity1.class), R.id.xc_invoice);
		click(follow(InvoiceActivity2.class), R.id.xc_invoice);
		InvoiceListActivity pick = follow(InvoiceListActivity.class);
		// Only the one paid trip is listed, and it shows as finished.
		waitFor(() -> ((ListView) pick.findViewById(R.id.invoice_list)).getCount() == 1, 5000);
		assertTrue(texts(pick).contains("已完成"));
		click(pick, R.id.next);
		// Pressing next with nothing picked is refused by a toast.
		assertEquals("请选择开票行程", toast());
		click(pick, R.id.select_all);
		assertEquals("1", text(pick, R.id.count));
		click(pick, R.id.next);

		InvoiceDetailedActivity form = follow(InvoiceDetailedActivity.class);
		// The form shows the picked trips' total with two decimals: 37.50 for the single 37.5
		// trip.
		assertEquals("37.50", text(form, R.id.invoice_money));
		int[] fields = {R.id.invoice_head, R.id.addressee, R.id.phone, R.id.address, R.id.e_mail};
		String[] values = {"星途科技有限公司", "张三", "13900001111", "上海市徐汇区漕溪北路1号", "zhang@mail.example"};
		// Fields and values are paired by index.
		for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
		click(form, R.id.submit);
		waitFor(form::isFinishing, 5000);
		follow(InvoiceOkActivity.class);
		// Submitting closes the form, opens the confirmation screen and leaves the trip flagged as
		// receipted on the backend.
		assertTrue(Trips.item(id).isReceipted());
	}

	@Test
	public void invoiceHistoryListsRequestsAndOpensOne() {
		AfterPayForEvaluatingActivity after = Trips.paid(signedIn().tel);
		int item = Trips.item(after.getIntent().getIntExtra("INPUT_PARAM_orderId", 0)).getID();
		// The request is made directly, with the order item's id as a string for its last
		// argument, so the history has one entry without going through the form.
		ask(new InvoiceHttp(RuntimeEnvironment.getApplication()),
				h -> h.submitInvoice("星途科技有限公司", "客运服务费", "13900001111", "37.5", "张三", "上海市徐汇区漕溪北路1号", "zhang@mail.example", "" + item));

		click(launch(InvoiceActivity2.class), R.id.piao_history);
		InvoiceHistoryListActivity history = follow(InvoiceHistoryListActivity.class);
		ListView list = history.findViewById(R.id.invoice_history_list);
		waitFor(() -> list.getCount() == 1, 5000);
		assertTrue(texts(history).contains("37.50\n"));
		shadowOf(list).performItemClick(0);
		String t = texts(follow(InvoiceHistorydetailsActivity.class));
		// The details page lists the status, the recipient fields, the invoice header and the
		// amount in this order, one text per line.
		assertTrue(t, t.contains("待开票\n张三\n13900001111\n上海市徐汇区漕溪北路1号\n星途科技有限公司\n37.50\n"));
		// The details count the trips the invoice covers: one here.
		assertTrue(t, t.contains("所含行程 （1）"));
	}
}
