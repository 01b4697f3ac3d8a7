/*
 * Application object that sets up maps, location, push, database, Volley, analytics and speech
 * once per process, and exposes itself through the static Instance(). It caches the latest
 * location fix, lazily creates one shared MainHttp, remembers which screen started a WeChat
 * payment, and keeps the activity list that exit finishes together.
 */
package com.tordemex.passager;

import android.app.Activity;
import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.tools.TTS;
import com.tordemex.passager.util.VolleyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化百度地图与定位、极光推送、数据库、Volley、友盟统计和语音，
 * 保存当前位置，记录打开的界面以便退出
 */
public class RuLaiApplication extends Application {

	private static RuLaiApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private LocationClient locationClient;
	private BDLocation currentLocation;
	private MainHttp mainHttp;
	/** 发起微信支付的界面，供支付结果页区分 */
	private String currentPayTag;

	public static RuLaiApplication Instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is assigned before any other setup, so code reached from the initializers can
		// already use Instance().
		instance = this;
		SDKInitializer.initialize(this);
		initLocationService();
		JPushInterface.init(this);
		ActiveAndroid.initialize(this);
		VolleyUtil.init(this);
		// 页面统计由 BaseActivity 的 onPageStart/onPageEnd 完成
		MobclickAgent.openActivityDurationTrack(false);
		TTS.init(this);
	}

	/** 开始定位，已在定位时重新请求一次位置 */
	public void initLocationService() {
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// bd09ll returns coordinates in Baidu's BD-09 system, which matches the Baidu map SDK.
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			// 5000 ms asks for a new fix about every five seconds while the client runs.
			option.setScanSpan(5000);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// A null callback keeps the previous fix instead of clearing it.
					if (location != null) {
						currentLocation = location;
					}
				}
			});
		}
		// Calling this again after start only requests a fresh fix; it never builds a second
		// client.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}

	/** 当前位置，尚未定位到时为 null */
	public BDLocation getCurrentLocation() {
		return currentLocation;
	}

	public String getCurrentCity() {
		return currentLocation == null ? null : currentLocation.getCity();
	}

	public String getCurrentCityCode() {
		return currentLocation == null ? null : currentLocation.getCityCode();
	}

	public synchronized MainHttp getMainHttp() {
		// synchronized, so concurrent first calls still create a single MainHttp.
		if (mainHttp == null) {
			mainHttp = new MainHttp(this);
		}
		return mainHttp;
	}

	public void speaks(String text) {
		TTS.speek(text);
	}

	public void stop() {
		TTS.stop();
	}

	public void setCurrentPayTag(String tag) {
		currentPayTag = tag;
	}

	public String getCurrentPayTag() {
		return currentPayTag;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		// An activity that never calls this stays referenced in the list until exit clears it.
		activities.remove(activity);
	}

	/** 关闭所有打开过的界面，退出应用 */
	public void exit(Activity activity) {
		for (Activity a : activities) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		// Cleared after the loop so finished activities are not held or walked over again.
		activities.clear();
		// The caller is finished even if it never registered through addActivity.
		activity.finish();
	}
}
