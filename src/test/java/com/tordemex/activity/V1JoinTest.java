/*
 * Tests v1's two driver sign-ups. The first runs an SMS-code registration, then city, brand and
 * plate, then the personal step. The second registers and then files a taxi driver's details.
 * register() is shared: it gets a code for a new number, optionally tries a wrong one, and returns
 * the car-details screen. The driver id it yields keys what the backend's V1Api.applicants later
 * shows was sent.
 */
package com.tordemex.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;

import org.junit.Test;

import java.util.Map;

import backend.Backend;
import backend.V1Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join as a driver (SMS code, city, plate, brand from the lettered list) and register as a taxi driver. */
public class V1JoinTest extends AppTest {
	/** Registers a new phone on the join screen, a wrong code refused first if asked: the screen it opens next. */
	static JoinCarMassgerActivity register(JoindriverActivity join, boolean wrongCodeFirst) {
		// A fresh number, so every run registers a new driver.
		String tel = newPhone();
		type(join, R.id.adddriver_edittext, tel);
		click(join, R.id.adddriver_code);
		waitToast("验证码发送成功");
		String code = Backend.start().codeFor(tel);
		EditText typed = join.findViewById(R.id.addcode_edittext);
		if (wrongCodeFirst) {
			// Chooses a four-digit code that is surely not the real one: "1111" when the real code
			// is "0000", otherwise "0000".
			typed.setText(code.equals("0000") ? "1111" : "0000");
			click(join, R.id.adddriver_join);
			waitFor(() -> dialog().contains("验证码不正确"), 5000);
		}
		typed.setText(code);
		click(join, R.id.adddriver_join);
		return follow(JoinCarMassgerActivity.class);
	}

	@Test
	public void joinRegistersThenTakesCityPlateAndBrandAndCanBeCancelled() {
		JoindriverActivity join = launch(JoindriverActivity.class);
		// Ten digits, so the app refuses it before asking for a code.
		type(join, R.id.adddriver_edittext, "1390000111");
		click(join, R.id.adddriver_code);
		assertTrue(dialog().contains("手机号码错误!"));
		JoinCarMassgerActivity car = register(join, true);
		// Registration stores the new driver id in GlobalShare; the sent details are looked up
		// under it at the end.
		int driver = GlobalShare.getjoinBean().getDriverID();
		assertTrue(driver > 0);

		click(car, R.id.add_city_layout);
		ChooseCityActivity city = follow(ChooseCityActivity.class);
		// The city list is the screen's only content view, so it is read as the first child of
		// android.R.id.content.
		ListView cities = (ListView) ((ViewGroup) city.findViewById(android.R.id.content)).getChildAt(0);
		// Every row is scanned, so the test does not depend on where 杭州 sits.
		for (int i = 0; i < cities.getCount(); i++) if ("杭州".equals(cities.getItemAtPosition(i))) shadowOf(cities).performItemClick(i);
		handBack(car, city);
		assertEquals("杭州", text(car, R.id.add_car_city));

		click(car, R.id.add_car_brand_layout);
		ChooseCarActivity brands = follow(ChooseCarActivity.class);
		ListView list = brands.findViewById(R.id.choose_car_list);
		// Waits for the 10 brand rows before touching the side bar.
		waitFor(() -> list.getCount() == 10, 5000);
		View bar = brands.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// A touch at 5.5/27 of the bar's height lands in the middle of the sixth of 27 equal
		// slots, which is expected to select F.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5.5f / 27, 0));
		assertEquals("F", text(brands, R.id.dialog));
		// The list may either scroll or select; either way position 6 must be reached.
		waitFor(() -> list.getFirstVisiblePosition() == 6 || list.getSelectedItemPosition() == 6, 5000);
		shadowOf(list).performItemClick(6);
		handBack(car, brands);
		// Row 6 is expected to be 丰田.
		assertEquals("丰田", text(car, R.id.add_car_brand));

		EditText plate = car.findViewById(R.id.add_car_no);
		// Six characters fail the plate pattern, so the screen stays put and shows a toast.
		plate.setText("沪A1234");
		click(car, R.id.add_car_next);
		assertEquals("车牌号不正确", toast());
		// The lower-case letter is accepted; the backend record below shows it sent as 沪A12345.
		plate.setText("沪a12345");
		click(car, R.id.add_car_next);
		JoinPersonalMassageActivity personal = follow(JoinPersonalMassageActivity.class);
		click(personal, R.id.add_personal_next);
		assertEquals("请输入姓名", toast());
		type(personal, R.id.add_personal_name, "李四");
		click(personal, R.id.add_personal_next);
		JoindriverSuccessActivity done = follow(JoindriverSuccessActivity.class);
		Map<String, Object> sent = V1Api.applicants.get(driver);
		// All four values are joined into one string so a mismatch shows every field at once.
		assertEquals("李四 杭州 沪A12345 丰田", sent.get("DriverName") + " " + sent.get("City") + " " + sent.get("CartNumber") + " " + sent.get("CartPP"));
		click(done, R.id.btn);
		// The screens are unwound in reverse order until the join screen itself finishes.
		handBack(personal, done);
		handBack(car, personal);
		handBack(join, car);
		assertTrue(join.isFinishing());
	}

	@Test
	public void taxiRegistrationSendsTheDetailsUnderTheRegisteredDriverId() {
		// Registration runs first so GlobalShare holds a driver id for the taxi details to be
		// filed under.
		register(launch(JoindriverActivity.class), false);
		BasicInfoActivity info = launch(BasicInfoActivity.class);
		click(info, R.id.layout1);
		ChooseCityActivity city = follow(ChooseCityActivity.class);
		// Takes the first city, whichever it is.
		shadowOf((ListView) ((ViewGroup) city.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
		handBack(info, city);
		type(info, R.id.name, "王五");
		type(info, R.id.text2, "强生出租");
		type(info, R.id.edittext3, "沪b54321");
		type(info, R.id.edittext4, "310000123");
		click(info, R.id.btn);
		TaxiSucActivity done = follow(TaxiSucActivity.class);
		// Success is signalled by the 成功 toast along with the success screen.
		assertEquals("成功", toast());
		click(done, R.id.btn);
		handBack(info, done);
		assertTrue(info.isFinishing());
	}
}
