package com.tordemex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.tordemex.GlobalShare;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1: log in by SMS code on the v1 RegisterActivity. */
public class V1LoginTest extends AppTest {
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void smsCodeLogsInAndSendsThePushAlias() {
		RegisterActivity reg = launch(RegisterActivity.class, new Intent());
		String phone = newPhone();
		((EditText) reg.findViewById(R.id.verification_phone_edittext)).setText(phone);
		click(reg, R.id.get_verify_code);
		assertFalse(reg.findViewById(R.id.get_verify_code).isEnabled());
		waitFor(() -> "验证码发送成功".equals(toast()), 5000);
		((EditText) reg.findViewById(R.id.verification_code_edittext)).setText(Backend.start().codeFor(phone));
		click(reg, R.id.start);
		waitFor(reg::isFinishing, 5000);

		assertTrue(GlobalShare.isLogin());
		assertEquals(phone, GlobalShare.getUser().getPhoneNumber());
		Backend.User u = Backend.start().users.get(phone);
		waitFor(() -> GlobalShare.getJPushAlias().equals(u.data.get("v1alias")), 5000);
	}
}
