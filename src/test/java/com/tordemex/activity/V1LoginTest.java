/*
 * Tests v1's SMS-code login on RegisterActivity and the forced logout that follows a login
 * elsewhere. The first two tests drive the phone and code fields directly. The last test logs the
 * same user in through JavaHttpUtility with another push token and then expects the main map to
 * close and the login screen to return.
 */
package com.tordemex.activity;

import android.widget.EditText;

import com.tordemex.GlobalShare;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.service.net.JavaHttpUtility;

import org.junit.Test;

import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in by SMS code on v1's RegisterActivity; a login elsewhere sends this device back to it. */
public class V1LoginTest extends AppTest {
	@Test
	public void smsCodeLogsInAndSendsThePushAlias() {
		RegisterActivity reg = launch(RegisterActivity.class);
		String phone = newPhone();
		type(reg, R.id.verification_phone_edittext, phone);
		click(reg, R.id.get_verify_code);
		// The code button is disabled right after the tap, before the send is confirmed.
		assertFalse(reg.findViewById(R.id.get_verify_code).isEnabled());
		waitToast("验证码发送成功");
		type(reg, R.id.verification_code_edittext, Backend.start().codeFor(phone));
		click(reg, R.id.start);
		waitFor(reg::isFinishing, 5000);

		assertTrue(GlobalShare.isLogin());
		assertEquals(phone, GlobalShare.getUser().getPhoneNumber());
		Backend.User u = Backend.start().users.get(phone);
		// The app must send its push alias to the server; the backend user's "v1alias" is polled
		// until it matches.
		waitFor(() -> GlobalShare.getJPushAlias().equals(u.data.get("v1alias")), 5000);
	}

	@Test
	public void badPhoneOrCodeIsRefused() {
		RegisterActivity reg = launch(RegisterActivity.class);
		EditText phone = reg.findViewById(R.id.verification_phone_edittext), code = reg.findViewById(R.id.verification_code_edittext);
		phone.setText("1390000111");
		click(reg, R.id.get_verify_code);
		// The full dialog text is compared: title, message and the one button, each followed by a
		// newline.
		assertEquals("提示\n手机号码错误!\n确定\n", dialog());
		tapDialog("确定");
		String tel = newPhone();
		phone.setText(tel);
		// Two digits are refused locally; the message carries a trailing "!".
		code.setText("12");
		click(reg, R.id.start);
		assertTrue(dialog().contains("验证码不正确!"));
		tapDialog("确定");
		// A real code is issued, so the wrong guess below is judged by the server; its message
		// differs from the local one (no "!").
		Backend.start().sendCode(tel);
		code.setText(Backend.start().codeFor(tel).equals("0000") ? "1111" : "0000");
		click(reg, R.id.start);
		waitFor(() -> dialog().contains("验证码不正确\n"), 5000);
		// After both refusals the login screen is still open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginOnAnotherDeviceSendsThisOneToLogin() {
		Backend.User u = v1SignedIn();
		OrderMainActivity main = launch(OrderMainActivity.class);
		// The same phone logs in with a different push token, standing for a second device.
		JavaHttpUtility.getInstance().httpRequest(1, "http://api.example/api/User/Login",
				Map.of("phoneNumber", u.tel, "vCode", Backend.start().sendCode(u.tel), "pushtoken", "another-device"), null);
		// Allows up to 8 s for the kick-out to reach the open main map.
		waitFor(main::isFinishing, 8000);
		assertFalse(GlobalShare.isLogin());
		RegisterActivity reg = follow(RegisterActivity.class);
		// The login screen opens with a notice that the account is in use elsewhere.
		assertTrue(dialog().contains("您的账号已在其他设备登录"));
	}
}
