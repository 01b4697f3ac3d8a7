/*
 * Runs the settings screen, where rows open help and legal web pages, the common-address and guide
 * screens, a sound-prompt switch, logout and an update check. onCreate builds a SettingHttp,
 * registers this activity as its observer, and then wires the views. Clicking the update row sends
 * the installed version code through SettingHttp, and the reply comes back into update() as a
 * Bundle tagged by "http_type". Logout wipes the stored login data and the push alias, then
 * restarts the app at LoginActivity on a fresh task.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.tordemex.passager.GloabConstant;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.UpdateVersionBean;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.tools.UpdateManager;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends BaseActivity implements Observer {

	private LinearLayout back;
	private RelativeLayout rl_feedback_layout, rl_contact_layout,
			rl_common_address_layout, rl_update_layout, rl_adoutrulai_layout,
			rl_falv_layout, rl_guide_layout;
	private View.OnClickListener listener;
	private Button logo_out_btn;
	private SettingHttp settingHttp;

	private int versionCode;
	private ToggleButton tb_show_sound_btn;
	private ToggleButton tb_show_ad_btn;
	private String versionName;
	private String url;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The observer must be registered before any listener can fire a request, because update()
		// is the only place SettingHttp replies reach this screen.
		settingHttp = new SettingHttp(this);
		settingHttp.addObserver(this);
		// initView must run first, since initListener attaches handlers to the fields it fills;
		// reversing the order would throw a NullPointerException.
		initView();
		initListener();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		logo_out_btn = (Button) findViewById(R.id.logo_out_btn);
		rl_feedback_layout = (RelativeLayout) findViewById(R.id.my_feedback);// 意见反馈
		rl_falv_layout = (RelativeLayout) findViewById(R.id.falv);// 法律
		rl_contact_layout = (RelativeLayout) findViewById(R.id.contact);// 联系我们
		rl_adoutrulai_layout = (RelativeLayout) findViewById(R.id.adoutrulai);// 关于我们
		rl_common_address_layout = (RelativeLayout) findViewById(R.id.rl_common_address_layout);// 常用地址
		rl_update_layout = (RelativeLayout) findViewById(R.id.my_update);// 检查更新
		rl_guide_layout = (RelativeLayout) findViewById(R.id.rl_guide_layout);// 新手指引

		tb_show_sound_btn = (ToggleButton) findViewById(R.id.tl_show_sound_btn);// 声音提示开关
		tb_show_ad_btn = (ToggleButton) findViewById(R.id.tl_show_ad_btn);// 广告弹窗开关

		/** 判断开关状态 **/
		if (GloabConstant.isSound) {
			// The switch is set from GloabConstant.isSound once at creation; this class does not
			// read that flag again afterwards.
			tb_show_sound_btn.setToggleOn();
		} else if (!GloabConstant.isSound) {
			tb_show_sound_btn.setToggleOff();
		}

	}

	private void initListener() {
		/** 监听 **/
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves every row and dispatches on view id; a click from an id not
				// listed falls to default and does nothing.
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.logo_out_btn:
					logoOut();
					break;
				case R.id.rl_common_address_layout:
					go2CommonAddress();
					break;
				case R.id.my_feedback:
					GloabUtils.showWebPage(SettingActivity.this,
							SimpleWebActivity.class, "帮助与反馈",
							"http://page.app.example/Passenger/Helps");
					break;
				case R.id.my_update:
					// The toast gives immediate feedback, because the answer only shows up later
					// when SettingHttp notifies update().
					GloabUtils.showGlobalToast("正在检查更新...");
					settingHttp.updateVersionCode(GloabUtils
							.getVerCode(SettingActivity.this));
					break;
				case R.id.rl_guide_layout:
					go2GuideIndex();
					break;
				case R.id.falv:// 法律
					GloabUtils.showWebPage(SettingActivity.this,
							SimpleWebActivity.class, "示例出行用户服务协议",
							"http://page.app.example/Passenger/SpecialAgreement");
					break;
				case R.id.contact:// 联系我们
					GloabUtils.showWebPage(SettingActivity.this,
							SimpleWebActivity.class, "联系我们",
							"http://page.app.example/Passenger/Contacts");
					break;
				case R.id.adoutrulai:// 关于我们
					GloabUtils.showWebPage(SettingActivity.this,
							SimpleWebActivity.class, "关于示例出行",
							"http://page.app.example/Passenger/Version");
					break;

				default:
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		logo_out_btn.setOnClickListener(listener);
		rl_feedback_layout.setOnClickListener(listener);
		rl_falv_layout.setOnClickListener(listener);
		rl_contact_layout.setOnClickListener(listener);
		rl_adoutrulai_layout.setOnClickListener(listener);
		rl_common_address_layout.setOnClickListener(listener);
		rl_update_layout.setOnClickListener(listener);
		rl_guide_layout.setOnClickListener(listener);

		tb_show_sound_btn
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {
						if (on) {
							// Both branches save the new state first with SpUtils.putBooleanValue,
							// then either start speech with an empty string or stop it, so the
							// saved flag matches the switch even if the sound call fails.
							SpUtils.putBooleanValue(SettingActivity.this, on);
							RuLaiApplication.Instance().speaks("");
							ToastUtil.showToast(SettingActivity.this, "打开音效");
						} else {
							SpUtils.putBooleanValue(SettingActivity.this, on);
							RuLaiApplication.Instance().stop();
							ToastUtil.showToast(SettingActivity.this, "关闭音效");
						}
					}
				});

		tb_show_ad_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {

			}
		});

	}

	private void go2GuideIndex() {
		Intent inToGuide = new Intent(this, RulaiGuideActivity.class);
		startActivity(inToGuide);
	}

	protected void go2CommonAddress() {
		Intent in = new Intent(this, CommonAddressActivity.class);
		startActivity(in);
	}

	// 退出登录
	protected void logoOut() {
		// Each credential field is blanked before clearData wipes the rest of the stored data, and
		// the push alias is reset to empty so this device stops being tied to the old account.
		SpUtils.setLoginPhone(this, "");
		SpUtils.setLoginCode(this, "");
		SpUtils.setAuthorization(this, "");
		SpUtils.setUserAlias(this, "");
		JPushInterface.setAlias(this, "", null);
		SpUtils.clearData(getApplicationContext());
		GloabUtils.showGlobalToast("退出成功");
		Intent logoOutIntent = new Intent(this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK drops the whole back stack, so pressing back on the
		// login screen cannot return to signed-in screens.
		logoOutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(logoOutIntent);
		finish();
	}

	/**
	 * Only replies tagged "update_version_code" are handled. A null bean is ignored, a non-zero
	 * code shows the server message, and code 0 branches on the versions type, where any type
	 * other than 1 or 0 does nothing.
	 */
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		if (bundle.getString("http_type")
				.equals("update_version_code")) {
			UpdateVersionBean versionBean = (UpdateVersionBean) bundle
					.getSerializable("response");
			if (versionBean != null) {
				if (versionBean.getCode() == 0) {
					// 更新类别(
					// “1”：有新版本，
					// “0”：无新版本
					// )
					int type = versionBean.getValue().getVersionsType();
					if (type == 1) {
						url = versionBean.getValue().getUrl();
						msg = versionBean.getValue().getDescription();
						versionName = versionBean.getValue().getVersionsName();
						// Say the server reports type 1 with code 25 and name "2.5": url, msg,
						// versionName and versionCode are kept in fields, and UpdateManager is
						// handed 25 and "2.5" to prompt for the download.
						versionCode = versionBean.getValue().getVersionsCode();
						UpdateManager manager = new UpdateManager(
								SettingActivity.this, url, msg, versionCode);
						manager.updateForServiceDate(versionCode, versionName);
					} else if (type == 0) {
						GloabUtils.showGlobalToast("没有可更新的版本");
					}

				} else {
					// 更新失败
					GloabUtils.showGlobalToast(versionBean.getMsg());
				}
			}

		}
	}

}
