/*
 * Drives the company-car screens, started by explicit intents, against OfficialApi. accounts logs
 * in and waits for the three-account list, home opens the first account, and cars opens its car
 * list; each helper continues from the screen the previous one returns. The tests cover login
 * refusal and success, recharge and logout, a charter with a driver paid from the company balance,
 * a one-off trip on a preset line, and address picking by search or map drag. OfficialApi sets the
 * balance and advances order state between steps, and lastRecordId ties the placed order to the
 * list and detail text.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.official.utils.CycleWheelView;
import com.tordemex.passager.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import backend.OfficialApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company-car screens. Nothing in the app starts OfficialLoginAct: an explicit intent does. */
public class OfficialTest extends AppTest {
	/** Logs in on the company login screen as the stand-in's company: its accounts, loaded. */
	static OfficialListAct accounts(OfficialLoginAct login) {
		type(login, R.id.et_user_phone, "company");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitToast("登录成功");
		OfficialListAct list = follow(OfficialListAct.class);
		// Waits until all three accounts are listed and the loading dialog has closed, so later
		// taps hit loaded rows.
		waitFor(() -> ((ListView) list.findViewById(R.id.list_view)).getCount() == 3 && !list.dialogLoading.isShowing(), 5000);
		return list;
	}

	/** Logs in and opens the first account's home (行政部). */
	static OfficialCenterAct home() {
		OfficialListAct list = accounts(launch(OfficialLoginAct.class));
		tapRow(list.findViewById(R.id.list_view), 0);
		return follow(OfficialCenterAct.class);
	}

	/** Books from an account's home: its car list, loaded. */
	static CarListAct cars(OfficialCenterAct home) {
		click(home, R.id.to_official_appointment);
		CarListAct cars = follow(CarListAct.class);
		waitFor(() -> !cars.dialogLoading.isShowing(), 5000);
		return cars;
	}

	/** Picks row `row` (or the last) of the time wheel in the open time picker and confirms it. */
	static void pickTime(int row) {
		CycleWheelView hours = ShadowDialog.getLatestDialog().findViewById(R.id.cycle_wheel_time);
		// Clamps to the wheel's last row: asking for row 4 on a three-row wheel picks row 2.
		tapRow(hours, Math.min(row, hours.getCount() - 1));
		tapDialog(R.id.btn_sure);
	}

	/** The state tab of a company order list (OrderFragment), once its orders came, newest first. */
	static ListView orders(OrderListActivity a, int state) {
		ListView lv = tab(a, state, android.R.id.list);
		waitFor(() -> lv.getCount() > 1, 5000);   // the pull-to-refresh header row and the orders
		return lv;
	}

	@Test
	public void loginRefusedOrAcceptedThenAccountsBalanceRechargeAndLogout() {
		// Set before login, so the account list shows 8000.0.
		OfficialApi.setBalance(8000);
		OfficialLoginAct login = launch(OfficialLoginAct.class);
		// An empty account is refused locally with an immediate toast; the wrong password goes to
		// the server, so its refusal is awaited.
		click(login, R.id.btn_login);
		assertEquals("账号不能为空", toast());
		type(login, R.id.et_user_phone, "company");
		type(login, R.id.et_password, "000000");
		click(login, R.id.btn_login);
		waitToast("账号或密码错误");
		// A refused login starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(login, R.id.to_official_register);
		OfficialRegisterAct register = follow(OfficialRegisterAct.class);
		click(register, R.id.btn_call);
		// The call button starts an intent whose data is a tel: URI.
		assertEquals("tel:0800-5550100", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The same login screen is reused after the register screen.
		OfficialListAct list = accounts(login);
		String shown = texts(list);
		assertTrue(shown, shown.contains("行政部\n示例科技有限公司\n市场部") && shown.contains("8000.0"));
		click(list, R.id.to_official_recharge);
		OfficialRechargeAct recharge = follow(OfficialRechargeAct.class);
		assertTrue(texts(recharge).contains("企业账户充值"));
		click(recharge, R.id.back);
		assertTrue(recharge.isFinishing());

		click(list, R.id.logo_out_btn);
		assertEquals("退出登录成功", toast());
		// Logout leaves an empty token and finishes the account list.
		assertEquals("", SpUtils.getOfficialToken(list));
		assertTrue(list.isFinishing());
	}

	@Test
	public void charterWithDriverIsPaidAndListedByState() throws Exception {
		OfficialApi.setBalance(100000);
		OfficialCenterAct home = home();
		assertTrue(texts(home).contains("示例科技有限公司\n行政部"));
		CarListAct cars = cars(home);
		assertEquals("别克GL8", text(cars, R.id.main_car_name));
		// Besides the main car, the list holds two rows.
		assertEquals(2, ((ListView) cars.findViewById(R.id.list_view)).getCount());
		click(cars, R.id.to_price);
		assertTrue(texts(follow(OfficialPriceAct.class)).contains("收费标准"));

		click(cars, R.id.item_main);
		CarDetailAct car = follow(CarDetailAct.class);
		assertTrue(texts(car).contains("沪A·G8001"));
		click(car, R.id.btn_ensure);
		tapDialog(R.id.btn_right);   // 是否需要司机？ 是
		DriverListAct drivers = follow(DriverListAct.class);
		// The driver list loads asynchronously; this waits for its first driver's name.
		waitFor(() -> "王建华".equals(text(drivers, R.id.driver_name)), 5000);
		click(drivers, R.id.item_main);
		DriverDetailAct driver = follow(DriverDetailAct.class);
		assertEquals("13962001401", text(driver, R.id.driver_tel));
		click(driver, R.id.btn_ensure);
		click(follow(TypeChooseAct.class), R.id.btn_baoche);

		BaoCheServiceAct form = follow(BaoCheServiceAct.class);
		click(form, R.id.btn_ensure);
		assertEquals("请选择取车地点", toast());
		click(form, R.id.layout_address);
		AddressChooseAct map = follow(AddressChooseAct.class);
		// The hint is filled once the lookup of the current position returns; confirming before
		// that would hand back no address.
		waitFor(() -> ((EditText) map.findViewById(R.id.tv_start_address)).getHint() != null, 5000);
		click(map, R.id.btn_ensure);
		handBack(form, map);
		click(form, R.id.layout_time);
		pickTime(0);
		click(form, R.id.btn_ensure);
		// A pickup time alone is not enough; the return time is still missing.
		assertEquals("请选择还车时间", toast());
		click(form, R.id.layout_time2);
		// Asks for row 4, or the last row, so the return comes after the pickup.
		pickTime(4);
		String start = text(form, R.id.txt_time), end = text(form, R.id.txt_time2);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		// Whole hours by integer division: 09:00 to 13:00 is 14,400,000 ms, which gives 4, so the
		// detail must read "4小时".
		long hours = (f.parse(end).getTime() - f.parse(start).getTime()) / 3600_000;

		click(form, R.id.btn_ensure);
		TemporaryAct confirm = follow(TemporaryAct.class);
		waitFor(() -> ((ListView) confirm.findViewById(R.id.list_view)).getCount() == 2, 5000);   // car and driver
		String shown = texts(confirm);
		assertTrue(shown, shown.contains("王建华\n驾龄：12年\n评分：5星\n取车地点\n黄浦区人民大道120号\n开始时间\n" + start + "\n结束时间\n" + end + "\n费用明细\n车辆费用"));
		OfficialApi.setBalance(0);   // refused: the loading closes and says so
		click(confirm, R.id.btn_ensure);
		waitToast("支付失败");
		assertTrue(!confirm.dialogLoading.isShowing() && !confirm.isFinishing());
		OfficialApi.setBalance(100000);
		click(confirm, R.id.btn_ensure);
		waitToast("支付成功");
		// A successful payment closes the confirm, form and car list screens.
		assertTrue(confirm.isFinishing() && form.isFinishing() && cars.isFinishing());
		String id = OfficialApi.lastRecordId();
		tapRow(orders(follow(OrderListActivity.class), 2), 1);   // paid: waiting for the car
		String details = texts(follow(OrderDetailsActivity.class));
		assertTrue(details, details.contains(id) && details.contains("别克GL8") && details.contains(hours + "小时")
				&& details.contains("王建华") && details.contains("黄浦区人民大道120号"));

		OfficialApi.pickUp(id);   // the driver hands the car over: 在租
		click(home, R.id.to_order_list);
		OrderListActivity list = follow(OrderListActivity.class);
		// Clicks the second radio button by its id, which must move the pager to page 1.
		click(list, ((RadioGroup) list.findViewById(R.id.radioGroup)).getChildAt(1).getId());   // 在租
		assertEquals(1, ((ViewPager) list.findViewById(R.id.orderViewPager)).getCurrentItem());
		// Waits until the state-3 tab has its order loaded before reading the list text.
		orders(list, 3);
		assertTrue(texts(list).contains("在租\n" + id + "\n别克GL8"));
	}

	@Test
	public void oneOffTripOnPresetLineWithoutDriver() {
		CarListAct cars = cars(home());
		// Row 0 of the list is a different car from the main one.
		tapRow(cars.findViewById(R.id.list_view), 0);
		CarDetailAct car = follow(CarDetailAct.class);
		assertTrue(texts(car).contains("奥迪A6L"));
		click(car, R.id.btn_ensure);
		tapDialog(R.id.btn_left);   // 是否需要司机？ 否
		TypeChooseAct type = follow(TypeChooseAct.class);
		// Without a driver, the driver section of the type screen is hidden.
		assertEquals(View.GONE, type.findViewById(R.id.driver_layout).getVisibility());
		click(type, R.id.btn_linshi);

		LinShiServiceAct form = follow(LinShiServiceAct.class);
		click(form, R.id.btn_ensure);
		assertEquals("请选择出发地址", toast());
		click(form, R.id.to_linshi_line);
		LinshiLineAct lines = follow(LinshiLineAct.class);
		ListView lv = lines.findViewById(R.id.list_view);
		waitFor(() -> lv.getCount() == 2, 5000);
		tapRow(lv, 0);
		handBack(form, lines);
		// A preset line fills both the start and destination addresses.
		assertEquals("人民广场", text(form, R.id.txt_address_1));
		assertEquals("机场", text(form, R.id.txt_address_2));
		click(form, R.id.btn_ensure);
		assertEquals("请选择用车时间", toast());
		click(form, R.id.txt_time);
		pickTime(0);

		click(form, R.id.btn_ensure);
		TemporaryAct confirm = follow(TemporaryAct.class);
		waitFor(() -> ((ListView) confirm.findViewById(R.id.list_view)).getCount() == 1, 5000);   // car only
		String shown = texts(confirm);
		assertTrue(shown, shown.contains("出发地\n人民广场\n目的地\n机场\n开始时间\n" + text(form, R.id.txt_time) + "\n预估费用\n车辆费用"));
		click(confirm, R.id.btn_ensure);
		tapDialog(R.id.btn_right);   // 临时用车费用将按照实际路线进行计费…是否确定订单？
		waitToast("订单提交成功");
		assertTrue(confirm.isFinishing() && form.isFinishing());
		OrderListActivity list = follow(OrderListActivity.class);
		orders(list, 2);
		// The listed order shows its state, record id, car, seats and gearbox, and a price prefix.
		assertTrue(texts(list).contains("待取车\n" + OfficialApi.lastRecordId() + "\n奥迪A6L\n5座 自动挡 商务接待\n¥"));
	}

	@Test
	public void addressPickedBySearchOrByDraggingTheMap() {
		// Launched directly with an empty order bean, so no login is needed.
		LinShiServiceAct form = launch(LinShiServiceAct.class, new Intent().putExtra("order", new SubmitOrderBean()));
		click(form, R.id.address_1);
		AddressChooseAct map = follow(AddressChooseAct.class);
		EditText search = map.findViewById(R.id.tv_start_address);
		waitFor(() -> "黄浦区人民大道120号".contentEquals(String.valueOf(search.getHint())), 5000);   // my position
		ListView found = map.findViewById(R.id.list_view);
		search.setText("医院");
		waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);   // in my city only
		tapRow(found, 0);
		assertEquals("中心医院", search.getHint().toString());
		// Picking a search result hides the result list.
		assertEquals(View.GONE, found.getVisibility());
		click(map, R.id.btn_ensure);
		handBack(form, map);
		assertEquals("中心医院", text(form, R.id.txt_address_1));

		click(form, R.id.address_2);
		AddressChooseAct map2 = follow(AddressChooseAct.class);
		EditText hint = map2.findViewById(R.id.tv_start_address);
		waitFor(() -> hint.getHint() != null, 5000);
		drag(map2.findViewById(R.id.map_view), -2000, 0);   // about 2 km east
		waitFor(() -> !"黄浦区人民大道120号".contentEquals(String.valueOf(hint.getHint())), 5000);
		click(map2, R.id.btn_ensure);
		assertEquals("浦东新区滨江大道2967号", hint.getHint().toString());   // the nearest place to the new centre
		handBack(form, map2);
		assertEquals("浦东新区滨江大道2967号", text(form, R.id.txt_address_2));
	}
}
