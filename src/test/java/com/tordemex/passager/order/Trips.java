package com.tordemex.passager.order;

import android.content.Intent;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.service.http.PayHttp;

import org.robolectric.RuntimeEnvironment;

import backend.V2Api;

import static com.tordemex.passager.AppTest.click;
import static com.tordemex.passager.AppTest.waitFor;

/** Trips of the signed-in user: booked as the app books them, moved on by the stand-in's driver controls. */
final class Trips {
	/** A taxi order (8.2 km, 21 min when finished) moved on to status 10 (waiting), 30 (accepted) or 50 (to pay). */
	static int book(String tel, int persons, int status) {
		OrderBean o = new OrderBean();
		o.setDriverType(2);
		o.setNumberOfPersons(persons);
		o.setStartLatitude(31.2317); o.setStartLongitude(121.4753); o.setStartAddress("人民广场");
		o.setEndLatitude(31.1955); o.setEndLongitude(121.4368); o.setEndAddress("徐家汇");
		int last = V2Api.lastOrderId(tel);
		new MainHttp(RuntimeEnvironment.getApplication()).sendOrder(o);
		waitFor(() -> V2Api.lastOrderId(tel) != last, 5000);
		int id = V2Api.lastOrderId(tel);
		if (status >= 30) V2Api.accept(id);
		if (status >= 50) { V2Api.arrive(id); V2Api.start(id); V2Api.finish(id, 8200, 21); }
		return id;
	}

	/** The pay screen of a finished trip, its fare shown. */
	static OrderPayActivity payScreen(int orderId) {
		OrderPayActivity pay = AppTest.launch(OrderPayActivity.class, new Intent().putExtra("orderID", orderId));
		waitFor(() -> AppTest.text(pay, R.id.money).length() > 0, 5000);
		return pay;
	}

	/** Pays a finished trip from the balance: the rating screen it opens, loaded. */
	static AfterPayForEvaluatingActivity paid(String tel) {
		V2Api.setBalance(tel, 100);
		AppTest.payByBalance(payScreen(book(tel, 0, 50)));
		AfterPayForEvaluatingActivity after = AppTest.follow(AfterPayForEvaluatingActivity.class);
		waitFor(() -> AppTest.text(after, R.id.money).length() > 0, 5000);
		return after;
	}

	/** A paid trip rated with the default stars: its order id. */
	static int rated(String tel) {
		AfterPayForEvaluatingActivity after = paid(tel);
		click(after, R.id.submit);
		AppTest.waitToast("评价成功");
		return after.getIntent().getIntExtra("INPUT_PARAM_orderId", 0);
	}

	/** The order's item as the server now has it (read with the app's own request). */
	static OrderItemsBean item(int orderId) {
		OrderServiceBeanBase b = AppTest.ask(new PayHttp(RuntimeEnvironment.getApplication()), h -> h.getDriverInfo(orderId));
		return b.getValue().getOrderItems().get(0);
	}
}
