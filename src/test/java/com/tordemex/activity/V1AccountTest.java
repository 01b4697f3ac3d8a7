/*
 * Robolectric tests of v1's account screens against the in-process backend. Most tests sign in
 * first and launch a screen, then drive it through the AppTest helpers. They check what the screen
 * shows and what the backend user record holds afterwards. The profile test walks several editors
 * in a row and then asserts all their saved fields at once on that user.
 */
package com.tordemex.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.personal.activity.Company_activity;
import com.tordemex.personal.activity.Industry_activity;
import com.tordemex.personal.activity.Level_activity;
import com.tordemex.personal.activity.Nickname_activity;
import com.tordemex.personal.activity.Realname_activity;
import com.tordemex.personal.activity.Signature_activity;
import com.tordemex.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1's messages, recommend, profile fields, home address, guide/law/about pages and its remaining screens. */
public class V1AccountTest extends AppTest {
	@Test
	public void messagesShowTheirTitleAndRecommendSharesTheInvitation() {
		// The signed-in user's id is what the shared invitation text must end with.
		Backend.User u = v1SignedIn();
		assertTrue(texts(launch(MsgCenterActivity.class)).contains("消息中心"));
		TuijianActivity t = launch(TuijianActivity.class);
		// TuijianActivity opens with a dialog; the share button is pressed only once none is
		// showing.
		waitFor(() -> dialog().isEmpty(), 5000);
		click(t, R.id.share);
		waitToast("分享成功");
		String shared = t.umShareService.getEntity().shareContent;
		// Passing the text as the message shows the actual share content when the check fails.
		assertTrue(shared, shared.startsWith("邀请好友乘车\n") && shared.endsWith("code=" + u.id));
	}

	@Test
	public void profileFieldsAreCheckedThenSavedOnTheServerAndInTheStoredUser() {
		Backend.User u = v1SignedIn();
		Nickname_activity nick = launch(Nickname_activity.class);
		EditText name = nick.findViewById(R.id.nickname_edittext);
		// An empty nickname is refused before any request.
		click(nick, R.id.right_title);
		assertTrue(dialog().contains("请输入昵称"));
		// Eleven characters, one over the limit of 10 that the next message names.
		name.setText("一二三四五六七八九十一");
		click(nick, R.id.right_title);
		assertTrue(dialog().contains("昵称长度不能大于10"));
		name.setText("小明");
		click(nick, R.id.right_title);
		// A valid save closes the editor; the test waits for that before opening the next one.
		waitFor(nick::isFinishing, 5000);

		Signature_activity sign = launch(Signature_activity.class);
		type(sign, R.id.signature_edittext, "早出晚归");
		click(sign, R.id.right_title);
		waitFor(sign::isFinishing, 5000);

		Company_activity company = launch(Company_activity.class);
		type(company, R.id.company_edittext_com_name, "星途科技");
		click(company, R.id.right_title);
		// The company alone is not enough; the profession field is also required.
		assertTrue(dialog().contains("职业不能为空"));
		type(company, R.id.company_edittext_work_name, "工程师");
		click(company, R.id.right_title);
		waitFor(company::isFinishing, 5000);

		Industry_activity industry = Robolectric.buildActivity(Industry_activity.class).create().recreate().start().resume().visible().get();   // turned as it opens
		ListView list = industry.findViewById(R.id.list_industry);
		// The industry list loads asynchronously, so the test waits for its 8 rows before
		// clicking.
		waitFor(() -> list.getCount() == 8, 5000);
		// Position 2 is the third row; the check below expects it to be saved as IndustryID 3 with
		// trade 教育.
		shadowOf(list).performItemClick(2);
		waitFor(industry::isFinishing, 5000);

		// One list comparison checks all six values that the editors above wrote to the backend
		// user.
		assertEquals("[小明, 早出晚归, 星途科技, 工程师, 3, 教育]", String.valueOf(java.util.Arrays.asList(u.info.get("NickName"),
				u.info.get("Signature"), u.info.get("Company"), u.info.get("Profession"), u.info.get("IndustryID"), u.info.get("Trade"))));
		// The stored local user must agree with the server copy too.
		assertEquals("小明", GlobalShare.getUser().getNickname());
		assertEquals("工程师", GlobalShare.getUser().getOccupation());
		// The level screen is only launched; it just has to open without error.
		launch(Level_activity.class);
	}

	@Test
	public void realNameNeedsAnIdNumberOf18AndThenShowsTheReview() {
		Backend.User u = v1SignedIn();
		Realname_activity real = launch(Realname_activity.class);
		EditText no = real.findViewById(R.id.real_no_edittext);
		type(real, R.id.real_name_edittext, "张三");
		// 17 digits: the submit button must stay unclickable.
		no.setText("31010419900101123");
		assertFalse(real.findViewById(R.id.real_name_Btn).isClickable());
		// 18 digits makes the button usable.
		no.setText("310104199001011234");
		click(real, R.id.real_name_Btn);
		// States value 1 is the review state this test waits for; the notice view is checked right
		// after.
		waitFor(() -> GlobalShare.getRealnameStateBean().getStates() == 1, 5000);
		assertTrue(real.findViewById(R.id.massageing).isShown());
		assertEquals("310104199001011234", u.info.get("IDNumber"));
		// A fresh launch must show the review notice again, so the state persists beyond the first
		// screen.
		assertTrue(launch(Realname_activity.class).findViewById(R.id.massageing).isShown());
	}

	@Test
	public void homeSetFromTheSearchShortcutIsSavedAndReturnedToTheSearch() {
		Backend.User u = v1SignedIn();
		// The location service must report a city before the search screen can use it.
		RuLaiApplication.Instance().initLocationService();
		waitFor(() -> RuLaiApplication.Instance().getCurrentCity() != null, 5000);
		SearchNewPlaceActivity search = launch(SearchNewPlaceActivity.class);
		click(search, R.id.choice_home_icon);
		SettinghomeActivity home = follow(SettinghomeActivity.class);
		waitFor(() -> texts(home).contains("请输入家庭住址"), 5000);
		click(home, R.id.setting_home_layout);
		// The home address is chosen from a POI search started from the settings screen.
		pickPlace(home, follow(ChooseStartAddressPoiSearchActivity.class), R.id.et_searchkey, R.id.lv_poi, "体育中心");
		waitToast("设置成功");
		assertEquals("体育中心", text(home, R.id.home_address));
		// The second line shows the detailed address of the picked place.
		assertEquals("徐汇区漕溪北路1111号", text(home, R.id.home_address_2));
		waitFor(() -> "体育中心".equals(Util.getInstance().getSPString(home, "homeName")), 5000);   // saved where the search screens read it

		click(home, R.id.setting_address_goback);
		// Returning from the settings screen must hand the home place back to the search, which
		// then finishes with it as its result.
		handBack(search, home);
		assertTrue(search.isFinishing());
		LocationInfo got = (LocationInfo) shadowOf(search).getResultIntent().getSerializableExtra("OUTPUT_PARAM_addrInfo");
		assertEquals("体育中心", got.getAddress());
		// The returned latitude must equal the picked place's latitude.
		assertEquals(31.1827, got.getLat(), 1e-6);
	}

	@Test
	public void guideLawAndAboutRowsOpenTheirPages() {
		// Each row opens a web page; web() checks the expected title and address.
		click(launch(ZhiNanActivity.class), R.id.layout3);
		web("出租车指南", "http://service.example/mobile/GuideChuzuche");
		click(launch(LawActivity.class), R.id.layout2);
		web("法律条款", "http://car.rideapp.example/mobile/yinsi");
		SettingAboutActivity about = launch(SettingAboutActivity.class);
		// The about screen's visible texts must contain both row labels in order.
		assertTrue(texts(about).contains("版本介绍\n联系我们\n"));
		click(about, R.id.layout_about_banben);
		web("版本介绍", "http://app.example/Mobile/Version");
		click(about, R.id.layout_about_lianxi);
		// The contact row opens a native screen, not a web page.
		follow(SettingConnationActivity.class);
	}

	@Test
	public void remainingScreensDoWhatTheirCodeDoes() {
		// The back button alone finishes the balance screen.
		BalanceActivity balance = launch(BalanceActivity.class);
		click(balance, R.id.balance_goback);
		assertTrue(balance.isFinishing());

		SendToMessageForDriverActivity note = launch(SendToMessageForDriverActivity.class);
		type(note, R.id.send_msg_content_et, "小区北门等");
		click(note, R.id.confirm_tv);
		// The driver note comes back with result code 300 and the typed text under "content".
		assertEquals(300, shadowOf(note).getResultCode());
		assertEquals("小区北门等", shadowOf(note).getResultIntent().getStringExtra("content"));

		LoaderTemplateactivity template = launch(LoaderTemplateactivity.class);
		click(template, R.id.right_title);
		// The template screen's right button ends in the wrong-code dialog, and the title shows
		// its fixed test text.
		waitFor(() -> dialog().contains("验证码不正确"), 5000);
		assertEquals("测试标题", text(template, R.id.title));
	}
}
