/*
 * Tests the settings screens against the server. The help, agreement, contact, about and guide
 * rows must open their web pages. The update check must first find nothing and then download a
 * newer release for install. The sound switch must be kept and log out must end the session. Home
 * and company addresses are set both from settings and from the destination search screen. The
 * update test publishes a newer release and publishes the current one again in its finally block.
 */
package com.tordemex.passager.personal;

import android.content.Context;
import android.content.Intent;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.order.SearchPoiInfoActivity;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.zcw.togglebutton.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.V2Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: web pages, update check, guide pages, sound switch, log out; home and company addresses. */
public class SettingsTest extends AppTest {
	@Test
	public void webPagesGuidesAndTheUpdateCheck() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		signedIn();
		SettingActivity s = fromMenu(R.id.my_setting, SettingActivity.class);
		// Each row gives the view to tap and the title and address expected for it.
		pages(s, new Object[][]{{R.id.my_feedback, "帮助与反馈", "http://page.app.example/Passenger/Helps"},
				{R.id.falv, "示例出行用户服务协议", "http://page.app.example/Passenger/SpecialAgreement"},
				{R.id.contact, "联系我们", "http://page.app.example/Passenger/Contacts"},
				{R.id.adoutrulai, "关于示例出行", "http://page.app.example/Passenger/Version"}});
		click(s, R.id.rl_guide_layout);
		pages(follow(RulaiGuideActivity.class), new Object[][]{{R.id.rl_car_guide_layout, "专车指南", "http://page.example/Passenger/SpecialGuide"},
				{R.id.rl_taxi_guide_layout, "出租车指南", "http://page.example/Passenger/TaxiGuide"},
				{R.id.rl_instead_guide_layout, "代驾指南", "http://page.example/Passenger/DrivingGuide"}});

		// With no newer release, the check shows a checking toast and then one saying there is no
		// update.
		click(s, R.id.my_update);
		assertTrue(ShadowToast.showedToast("正在检查更新..."));
		waitToast("没有可更新的版本");
		String apk = "http://api2.ridehail.example/files/passager-next.apk";
		// A version code one above the app's makes the server's release newer than the installed
		// app.
		V2Api.release(GloabUtils.getVerCode(app) + 1, "2.1", apk, "修复了若干问题");
		try {
			click(s, R.id.my_update);
			waitFor(() -> dialog().contains("发现新版本 2.1\n修复了若干问题"), 5000);
			tapDialog("立即更新");
			// Peeking waits without taking the intent; getNextStartedActivity then takes the
			// install request, which is started on the application.
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file the install request points to must equal the release's bytes, so the whole
			// apk was saved.
			assertArrayEquals(download(apk), Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {   // the current version again, so that later checks find nothing newer
			V2Api.release(GloabUtils.getVerCode(app), "2.0", apk, "");
		}
	}

	@Test
	public void soundSwitchIsKeptAndLogOutEndsTheSession() {
		Context app = RuntimeEnvironment.getApplication();
		signedIn();
		SettingActivity s = fromMenu(R.id.my_setting, SettingActivity.class);
		// Sound starts on, and a settings screen opened again shows it off, so the choice is kept
		// beyond the screen.
		assertTrue(((ToggleButton) s.findViewById(R.id.tl_show_sound_btn)).isToggleOn());
		click(s, R.id.tl_show_sound_btn);
		assertTrue(ShadowToast.showedToast("关闭音效"));
		SettingActivity again = fromMenu(R.id.my_setting, SettingActivity.class);
		assertFalse(((ToggleButton) again.findViewById(R.id.tl_show_sound_btn)).isToggleOn());

		click(again, R.id.logo_out_btn);
		assertTrue(ShadowToast.showedToast("退出成功"));
		assertFalse(SpUtils.isLogin(app));
		assertTrue(again.isFinishing());
		// Masking with FLAG_ACTIVITY_CLEAR_TASK checks that flag alone, whatever other flags the
		// login intent has.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, follow(LoginActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	/** Sets an address from the first place found for the keyword. */
	private static void pick(CommonAddressActivity common, int row, String keyword) {
		click(common, row);
		pickPlace(common, follow(SearchHomeAndCompanyPoiInfoActivity.class), R.id.et_search, R.id.lv_search, keyword);
		// Waiting for the success toast keeps the caller's next step from running before the
		// address is saved.
		waitToast("设置成功");
	}

	@Test
	public void homeAndCompanyAreSetAndTheSearchScreenGetsTheOneJustSet() throws Exception {
		signedIn();
		SettingActivity s = fromMenu(R.id.my_setting, SettingActivity.class);
		click(s, R.id.rl_common_address_layout);
		CommonAddressActivity common = follow(CommonAddressActivity.class);
		pick(common, R.id.setting_home_layout, "图书馆");
		assertEquals("市图书馆", text(common, R.id.home_address));
		JSONObject home = api("GET", "account/setting/position?type=home", null).getJSONObject("Value");
		// The server keeps the place name as Building and the second line shown as Address.
		assertEquals("市图书馆 " + text(common, R.id.home_address_2), home.getString("Building") + " " + home.getString("Address"));

		MainActivity main = launch(MainActivity.class);
		click(main, R.id.tv_end_txt);
		SearchPoiInfoActivity search = follow(SearchPoiInfoActivity.class);
		click(search, R.id.tv_company_addr);   // none set yet: set it here
		CommonAddressActivity set = follow(CommonAddressActivity.class);
		pick(set, R.id.setting_company_layout, "医院");
		// Going back hands the address screen's result to search, and then search's result to the
		// main screen, innermost first.
		click(set, R.id.back);
		handBack(search, set);
		handBack(main, search);
		// The company just set becomes the trip's destination, and the server now keeps it.
		assertEquals("中心医院", text(main, R.id.tv_end_txt));
		assertEquals("中心医院", api("GET", "account/setting/position?type=company", null).getJSONObject("Value").getString("Building"));
	}
}
