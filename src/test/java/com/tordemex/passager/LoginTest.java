/*
 * Drives the phone-and-SMS login against the Backend helper and checks both outcomes. The first
 * test reaches the login screen from the main screen's personal row, requests a code and reads it
 * back from Backend, then submits it. It checks that the token and alias land in SpUtils and that
 * the next main screen shows the masked phone. The second test feeds a bad phone, a short code and
 * a wrong code, and checks that the user is still logged out. Each test first clears the stored
 * authorization so the app starts logged out.
 */
package com.tordemex.passager;

import android.content.Context;
import android.widget.EditText;

import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with a phone number and an SMS code; a wrong number or code is refused. */
public class LoginTest extends AppTest {
	@Test
	public void smsCodeLoginFromMainStoresTokenAndReturnsToMain() {
		Context app = RuntimeEnvironment.getApplication();
		SpUtils.setAuthorization(app, "");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.ll_personal_layout);
		LoginActivity login = follow(LoginActivity.class);

		String phone = newPhone();
		type(login, R.id.et_phone, phone);
		click(login, R.id.code_btn);
		// The button is disabled as soon as the request goes out, before any code exists on the
		// backend.
		assertFalse(login.findViewById(R.id.code_btn).isEnabled());
		// Backend records the code asynchronously, so this polls for up to five seconds before
		// reading it.
		waitFor(() -> Backend.start().codeFor(phone) != null, 5000);
		type(login, R.id.et_code, Backend.start().codeFor(phone));
		click(login, R.id.submit_btn);
		waitFor(login::isFinishing, 5000);

		assertTrue(ShadowToast.showedToast("登陆成功"));
		Backend.User user = Backend.start().users.get(phone);
		assertEquals(user.token, SpUtils.getAuthorization(app));
		assertEquals(user.alias, SpUtils.getUserAlias(app));
		MainActivity next = follow(MainActivity.class);
		// Keeps the first three digits and everything from index 7: "13912345678" becomes
		// "139****5678".
		String masked = phone.substring(0, 3) + "****" + phone.substring(7);
		waitFor(() -> masked.equals(text(next, R.id.phone)), 5000);   // the account info answers the new token
	}

	@Test
	public void wrongPhoneNumberOrCodeIsRefused() {
		Context app = RuntimeEnvironment.getApplication();
		SpUtils.setAuthorization(app, "");
		LoginActivity login = launch(LoginActivity.class);
		EditText phone = login.findViewById(R.id.et_phone), code = login.findViewById(R.id.et_code);

		// Ten digits are refused with the input-error toast; the eleven-digit number starting with
		// 12 passes that check and fails the format check instead.
		phone.setText("1390000111");
		click(login, R.id.code_btn);
		assertEquals("手机号码输入错误", toast());
		phone.setText("12900001111");
		click(login, R.id.code_btn);
		assertEquals("手机号码格式错误", toast());
		// Neither refusal sent a request, so the button is still enabled.
		assertTrue(login.findViewById(R.id.code_btn).isEnabled());

		String tel = newPhone();
		phone.setText(tel);
		click(login, R.id.code_btn);
		waitFor(() -> Backend.start().codeFor(tel) != null, 5000);
		// A two-character code is refused locally with an immediate toast; the four-digit wrong
		// code below goes to the backend, so its refusal is awaited with waitToast.
		code.setText("12");
		click(login, R.id.submit_btn);
		assertEquals("验证码不正确", toast());
		// Picks a four-digit code that differs from the real one in every case: "1111" if the real
		// code is "0000", else "0000".
		code.setText(Backend.start().codeFor(tel).equals("0000") ? "1111" : "0000");
		click(login, R.id.submit_btn);
		waitToast("验证码错误");
		assertFalse(SpUtils.isLogin(app));
		assertFalse(login.isFinishing());
	}
}
