/*
 * splash starts WelcomeActivity with a launcher intent, waits in real time past the splash, then
 * runs the tasks that became due. The stored index count picks the path: an empty count shows the
 * guide and then main, and a later run goes straight to main. With the count at "1" and no active
 * network, the splash shows a toast and starts nothing until the network info is restored.
 */
package com.tordemex.passager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import com.tordemex.passager.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Splash, then the guide on a first run and the main screen on later runs; without a network it waits. */
public class StartTest extends AppTest {
	/** Starts the app as the launcher does and lets the splash pass. */
	static void splash() throws InterruptedException {
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// A real-time sleep, not a scheduler advance, followed by a zero-length waitFor that runs
		// the pending work.
		Thread.sleep(2100);
		waitFor(() -> true, 0);
	}

	@Test
	public void firstRunShowsGuideThenMainAndLaterRunsGoStraightToMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// An empty index count makes this run a first run.
		SpUtils.setIndexCount(app, "");
		splash();
		GuideActivity guide = follow(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_pager);
		// The enter button is used from the last guide page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.btn_guide_enter).performClick();
		follow(MainActivity.class);

		splash();
		follow(MainActivity.class);
	}

	@Test
	public void noNetworkStaysOnSplashUntilItIsBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network info can be restored later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		SpUtils.setIndexCount(RuntimeEnvironment.getApplication(), "1");
		shadowOf(cm).setActiveNetworkInfo(null);
		splash();
		waitToast("网络连接失败");
		// Nothing was started while offline.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(online);
		// After the network returns, another real-time wait lets the splash move on to main.
		Thread.sleep(2100);
		follow(MainActivity.class);
	}
}
