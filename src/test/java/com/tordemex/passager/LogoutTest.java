/*
 * Signs a user in, then forces a logout in two ways: a stored token the backend does not accept,
 * which yields a 401, and a second Backend.login for the same phone, which pushes a
 * logged-in-elsewhere notice. landsOnLoginWithNotice is the shared check. In it, the main screen
 * finishes, the login screen opens with the expiry notice, and the notice's right button requests
 * a code. A further test clears the kept phone so that button meets the phone check instead.
 */
package com.tordemex.passager;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tordemex.passager.moudel.UserPwd;
import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.widget.DialogNotice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A 401 reply or a "logged in elsewhere" push logs out to the login screen with its notice. */
public class LogoutTest extends AppTest {
	/** The notice's right button asks a new code for the phone kept in the login screen. */
	private static void landsOnLoginWithNotice(MainActivity main, String tel) {
		waitFor(main::isFinishing, 8000);
		assertFalse(SpUtils.isLogin(RuntimeEnvironment.getApplication()));
		LoginActivity login = follow(LoginActivity.class);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof DialogNotice && notice.isShowing());
		assertEquals("您的登录已失效，请重新登录", ((TextView) notice.findViewById(R.id.tvDialogNotice)).getText().toString());
		assertFalse(login.isFinishing());
		notice.findViewById(R.id.btnDialogRight).performClick();
		// All three conditions must hold together: the code was recorded, the notice closed, and
		// the loading dialog closed, so the request fully finished.
		waitFor(() -> Backend.start().codeFor(tel) != null && !notice.isShowing() && !login.dialogLoading.isShowing(), 5000);
	}

	@Test
	public void a401ReplyLogsOut() {
		Backend.User u = signedIn();
		// Replacing only the token keeps the saved phone from signedIn, which the notice's code
		// request later uses.
		SpUtils.setAuthorization(RuntimeEnvironment.getApplication(), "a-token-the-server-dropped");
		landsOnLoginWithNotice(launch(MainActivity.class), u.tel);
	}

	@Test
	public void a401NoticeWithNoKeptPhoneLeavesTheLoginUsable() {
		Context app = RuntimeEnvironment.getApplication();
		signedIn();
		// Empty phone and code make the right button fail the phone check; the assertion below
		// shows that this failure does not leave the loading dialog open.
		SpUtils.setUserNameAndCode(app, new UserPwd("", ""));
		SpUtils.setAuthorization(app, "a-token-the-server-dropped");
		MainActivity main = launch(MainActivity.class);
		waitFor(main::isFinishing, 8000);
		LoginActivity login = follow(LoginActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRight).performClick();
		assertEquals("手机号码输入错误", toast());
		assertFalse(login.dialogLoading.isShowing());
	}

	@Test
	public void loginElsewhereLogsOutButThePushOfOwnLoginDoesNot() {
		Context app = RuntimeEnvironment.getApplication();
		Backend.User u = signedIn();
		Backend.start().login(u.tel);   // this device logs in again: the push names the token it now holds
		SpUtils.setAuthorization(app, u.token);
		MainActivity main = launch(MainActivity.class);
		// Gives the push for the earlier login time to arrive; the app must stay logged in because
		// the pushed token equals the one it holds.
		idleFor(3000);
		assertTrue(SpUtils.isLogin(app));
		assertFalse(main.isFinishing());

		Backend.start().login(u.tel);   // another device
		landsOnLoginWithNotice(main, u.tel);
	}
}
