package com.tordemex.activity;

import android.content.Intent;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.JavaHttpAPI;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.V1Api;
import backend.V2Api;

import static com.tordemex.passager.AppTest.waitFor;

/** Steps the v1 job tests share: sessions and trips (booked as OrderSubmit books them, moved on by the stand-in's driver controls). */
final class V1Steps {
	/** A new account signed in through v1's login alone; 100 yuan on it. */
	static Backend.User signedIn() {
		Backend.User u = AppTest.v1SignedIn();
		V2Api.setBalance(u.tel, 100);
		return u;
	}

	/** A 专车 trip 人民广场 → 徐家汇: state 1 (waiting for a driver), 3 (cancelled by the passenger) or 5 (to pay, 8.2 km in 21 min). */
	static int order(String tel, int state) {
		Map<String, String> p = new HashMap<>();
		String[] kv = {"StartDate", "202501011200", "MinuteCount", "21", "Journey", "8.2", "OrderType", "true", "ValuationID", "1",
				"StartAddress", "人民广场", "StartLat", "31231700", "StartLon", "121475300", "EndAddress", "徐家汇", "EndLat", "31195500", "EndLon", "121436800"};
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		JavaHttpAPI.doRequest(1, "http://car.example/api/Order/UserAddOrder", p, JsonBeanBase.class);
		int id = V1Api.lastOrderId(tel);
		p.clear();
		p.put("OrderID", "" + id);
		if (state == 3) JavaHttpAPI.doRequest(1, "http://rideservice.example/api/Order/DeleteOrder", p, JsonBeanBase.class);
		if (state == 5) { V1Api.accept(id); V1Api.start(id); V1Api.finish(id, 8200, 21); }
		return id;
	}

	/** Pays on v2's pay screen from the balance, once it shows the fare. */
	static void pay(OrderPayActivity pay) {
		waitFor(() -> AppTest.text(pay, R.id.money).length() > 0, 5000);
		AppTest.payByBalance(pay);
	}

	/** A trip paid from the balance on v2's pay screen. */
	static int paid(String tel) {
		int id = order(tel, 5);
		pay(AppTest.launch(OrderPayActivity.class, new Intent().putExtra("orderID", id)));
		return id;
	}
}
