package com.tordemex.passager;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and prints the screen it lands on (README: the start command). */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		StartTest.splash();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity screen = launch(cls, next);
		waitFor(() -> true, 0);
		System.out.println("== " + cls.getName() + "\n" + texts(screen));
	}
}
