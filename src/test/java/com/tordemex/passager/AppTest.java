package com.tordemex.passager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.moudel.UserPwd;
import com.tordemex.passager.personal.SimpleWebActivity;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import backend.Backend;

import static org.junit.Assert.assertEquals;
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

	/** Starts a screen with a plain intent, as a screen nothing starts is started. */
	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent());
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

	/** Starts the screen the app asked for last, with its intent (waiting up to 5 s for the app to ask for it). */
	public static <T extends Activity> T follow(Class<T> expected) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		BooleanSupplier asked = () -> app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() != null
				&& expected.getName().equals(app.peekNextStartedActivity().getComponent().getClassName());
		try {
			if (!asked.getAsBoolean()) waitFor(asked, 5000);
		} catch (AssertionError e) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + app.peekNextStartedActivity());
		}
		return launch(expected, app.getNextStartedActivity());
	}

	/** Hands the result a screen set when it finished back to the screen that started it for a result. */
	public static void handBack(Activity caller, Activity screen) {
		waitFor(screen::isFinishing, 5000);
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitFor(() -> true, 0);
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

	/** Lets ms pass on the main looper's clock (its timers), not on the wall clock. */
	public static void passes(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps a view of the screen as a finger would: it must be shown and enabled. */
	public static void click(Activity a, int id) {
		shadowOf(a.<View>findViewById(id)).checkedPerformClick();
	}

	/** The text a view of the screen shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row i of a list once it has the row, as a finger on the row's view. */
	public static void tapRow(AdapterView<?> v, int i) {
		waitFor(() -> v.getCount() > i, 5000);
		v.performItemClick(v.getAdapter().getView(i, null, v), i, v.getAdapter().getItemId(i));
	}

	/** Types a text in a field of the screen. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Drags a finger dx, dy pixels across a view (a map). */
	public static void drag(View v, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 300 + dx * i / 2f, 300 + dy * i / 2f, 0));
	}

	/** Types a keyword in a search screen, taps the first place found and hands it back to the caller: the place. */
	public static Object pickPlace(Activity caller, Activity search, int field, int list, String keyword) {
		type(search, field, keyword);
		AdapterView<?> found = search.findViewById(list);
		tapRow(found, 0);
		handBack(caller, search);
		return found.getItemAtPosition(0);
	}

	/** Pays on a pay screen from the balance: the screen closes. */
	public static void payByBalance(Activity pay) {
		click(pay, R.id.pay_balance);
		click(pay, R.id.pay_cancel);
		waitFor(pay::isFinishing, 5000);
	}

	/** The view with this id in the tab (the fragment whose "state" argument is state) of a screen. */
	public static <T extends View> T tab(FragmentActivity a, int state, int id) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("state") == state) return f.getView().findViewById(id);
		}
		throw new AssertionError("no tab " + state);
	}

	/** The web page the app opened last, its title and address checked. */
	public static SimpleWebActivity web(String title, String url) {
		SimpleWebActivity web = follow(SimpleWebActivity.class);
		assertEquals(title, text(web, R.id.title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		return web;
	}

	/** Taps each row {id, title, address} of a screen and checks the web page it opens. */
	public static void pages(Activity a, Object[][] rows) {
		for (Object[] row : rows) {
			click(a, (Integer) row[0]);
			web((String) row[1], (String) row[2]);
		}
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
		MainActivity main = launch(MainActivity.class);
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

	/** A v2 order as the stand-in has it now. */
	public static JSONObject order(int id) throws Exception {
		return api("GET", "order/" + id, null).getJSONObject("Value");
	}

	public static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Sends one request of an app's Http class as its screens do: the reply's "response". */
	@SuppressWarnings("unchecked")
	public static <H extends Observable, T> T ask(H http, Consumer<H> request) {
		Bundle[] reply = {null};
		http.addObserver((o, data) -> reply[0] = (Bundle) data);
		request.accept(http);
		waitFor(() -> reply[0] != null, 5000);
		return (T) reply[0].getSerializable("response");
	}

	/** A private field of an object. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits up to 5 s for the app to show this toast. */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(toast()), 5000);
	}

	/** The texts of the dialogs showing, the latest first, one a line. */
	public static String dialog() {
		StringBuilder sb = new StringBuilder();
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).isShowing()) collect(l.get(i).getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** The view with this id in the latest showing dialog that has one, else null. */
	public static View dialogView(int id) {
		return inDialog(d -> d.findViewById(id));
	}

	/** Taps the view that shows this text (a button) in the latest showing dialog that has one. */
	public static void tapDialog(String text) {
		tap(inDialog(d -> views(d, TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null)), text);
	}

	/** Taps the view with this id in the latest showing dialog that has one. */
	public static void tapDialog(int id) {
		tap(dialogView(id), id);
	}

	private static void tap(View v, Object what) {
		if (v == null) throw new AssertionError("no dialog shows " + what);
		shadowOf(v).checkedPerformClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View inDialog(Function<View, View> find) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			View v = l.get(i).isShowing() ? find.apply(l.get(i).getWindow().getDecorView()) : null;
			if (v != null) return v;
		}
		return null;
	}

	/** The views of a class in a tree of views. */
	@SuppressWarnings("unchecked")
	public static <T extends View> List<T> views(View v, Class<T> cls) {
		List<T> l = new ArrayList<>();
		if (cls.isInstance(v)) l.add((T) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) l.addAll(views(((ViewGroup) v).getChildAt(i), cls));
		return l;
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
