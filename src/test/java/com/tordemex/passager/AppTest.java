package com.tordemex.passager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.moudel.UserPwd;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.passager.util.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** The person granted the app's permissions when it first asked. */
	@Before
	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/** Starts a screen with an intent, as startActivity would. */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
		screens.add(c);
		return c.setup().get();
	}

	/** Closes the screens a test left open, so that their timers don't run into the next test. */
	@After
	public void closeScreens() {
		idleFor(300);   // replies still on their way land on the screens that asked for them
		for (ActivityController<?> c : screens) {
			try { c.pause().stop().destroy(); } catch (RuntimeException e) { /* already closed */ }
		}
		screens.clear();
	}

	/** Starts the screen the app asked for last, with its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return launch(expected, intent);
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	public static void handBack(Activity caller, Activity screen) {
		if (!screen.isFinishing()) throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Lets the app's threads and main looper run until cond holds (or fails after ms). */
	public static void waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Lets the app's threads and main looper run for ms. */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end, ms + 1000);
	}

	/** Taps a view of the screen as a finger would: it must be shown and enabled. */
	public static void click(Activity a, int id) {
		shadowOf(a.<View>findViewById(id)).checkedPerformClick();
	}

	public static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100_000_000));
	}

	/** A new account with a session, stored as the login screen stores it. */
	public static Backend.User signedIn() {
		Backend.User u = Backend.start().login(newPhone());
		SpUtils.setAuthorization(RuntimeEnvironment.getApplication(), u.token);
		SpUtils.setUserAlias(RuntimeEnvironment.getApplication(), u.alias);
		SpUtils.setUserNameAndCode(RuntimeEnvironment.getApplication(), new UserPwd(u.tel, ""));
		UserBeanInfo user = new UserBeanInfo();
		user.setTel(u.tel);
		GloabUtils.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
		return u;
	}

	/** Opens the main screen's side menu and taps a row: the screen it starts. */
	public static <T extends Activity> T fromMenu(int row, Class<T> cls) {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.ll_personal_layout);
		click(main, row);
		return follow(cls);
	}

	/** A new account logged in as v1's login screen does (ticket, phone and profile in GlobalShare). */
	public static Backend.User v1SignedIn() {
		String tel = newPhone();
		JavaHttpAPI.Login(tel, Backend.start().sendCode(tel));
		return Backend.start().users.get(tel);
	}

	/** Calls the v2 API of the stand-in with the stored session, to read or set what a test needs. */
	public static JSONObject api(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api2.ridehail.example/api/v2/" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Basic " + SpUtils.getAuthorization(RuntimeEnvironment.getApplication()));
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the dialogs showing, the latest first, one a line. */
	public static String dialog() {
		StringBuilder sb = new StringBuilder();
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).isShowing()) collect(l.get(i).getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Taps the view that shows this text (a button) in the latest showing dialog that has one. */
	public static void tapDialog(String text) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			View v = l.get(i).isShowing() ? find(l.get(i).getWindow().getDecorView(), text) : null;
			if (v != null) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); return; }
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** The texts shown on a screen, one a line. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
