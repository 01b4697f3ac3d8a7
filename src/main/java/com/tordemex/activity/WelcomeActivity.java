/*
 * Shows a splash image, then after two seconds moves on to the main order screen or, on a first
 * launch, to a switch screen. onCreate picks the image: a stored bitmap if one exists, otherwise a
 * bundled drawable. It schedules a task on the shared Util timer, and that task posts message 1 to
 * mHandler. When stored loading info carries a url, onCreate also makes the image clickable to
 * open that url in a web page. The handler brings the timer callback back to the main thread,
 * where start() chooses the next screen, and the back button cancels the timer and exits the app.
 */
package com.tordemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.entity.LoadPage;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.JoinVebViewAct;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;
import com.tordemex.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导界面
 * 
 */
@Contextview(R.layout.activity_welcome)
public class WelcomeActivity extends Activity {

	/* 依赖 */

	private Util mUtil = Util.getInstance();

	/* 控件 */
	@ViewInject(id = R.id.welcome_normal_loading_view)
	private ImageView mNormalLoadingLayout;

	/**
	 * Url from the stored loading-page info; the click listener reads it.
	 */
	String url = null;
	/**
	 * The timer is Util's shared instance, so cancelling it here terminates that same Timer object
	 * for anything else holding it.
	 */
	private Timer timer = Util.timer;

	/* 初始数据 */
	String isfirst = GlobalShare.getFirst();

	/* 启动Handler */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from the timer task and goes through start(); message 2 goes
			// straight to the main screen; other values are ignored.
			switch (msg.what) {
			case 1:
				start();
				break;

			case 2:
				toMainOrSelectIdentity();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewInjectUtil.inject(this);

		RuLaiApplication.Instance().addActivity(this);

		// 初始化版本
		Util.getInstance().getLocalVersionInfo(this);

		// 先查看本地SP中是否有引导页数据
		Bitmap bitmap = mUtil.getLoadingBitmap();
		if (bitmap != null) {
			mNormalLoadingLayout.setImageBitmap(bitmap);
		} else {
			mNormalLoadingLayout.setBackgroundResource(R.drawable.loading_page);
		}

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// This runs on the timer's own thread, so it posts to mHandler instead of starting
				// activities here.
				mHandler.obtainMessage(1).sendToTarget();
			}
		};
		timer.schedule(task, 2 * 1000);// 定时任务

		LoadPage loadPageInfo = Util.getInstance().getLoadingInfo(this);
		if (loadPageInfo != null) {
			url = loadPageInfo.getUrl();
			if (!TextUtils.isEmpty(url)) {
				mNormalLoadingLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stops the pending two-second task, so start() does not navigate a second
						// time after the click.
						timer.cancel();

						Bundle goBundle = new Bundle();
						goBundle.putString("JCHD OR QCFW", "JCHD");
						goBundle.putString("url", url);
						// The page opens over the main screen, so back from it lands there.
						toMainOrSelectIdentity();
						mUtil.go2ActivityWithBundle(WelcomeActivity.this, JoinVebViewAct.class, goBundle);
					}
				});
			}
		}

	}

	private void isfrist() {
		Intent i = new Intent(this, SwitchActivity.class);
		startActivity(i);
	}

	/**
	 * 启动后从这里执行逻辑
	 */
	private void start() {
		// With no network nothing happens, and the splash stays on screen.
		if (mUtil.isNetworkAvailable(this)) {
			if (TextUtils.isEmpty(isfirst)) {
				// Starts SwitchActivity without calling finish(), so this activity stays below it
				// in the back stack.
				isfrist();
			} else {
				toMainOrSelectIdentity();
			}
		}
	}

	/**
	 * 跳转至主界面
	 */
	private void toMainOrSelectIdentity() {
		mUtil.go2Activity(WelcomeActivity.this, OrderMainActivity.class);
		// finish() removes the splash from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();

		// 统计页面放在第一位
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 统计页面放在第一位
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RuLaiApplication.Instance().removeActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Cancelling first keeps the scheduled task from opening a screen after the app exits.
		timer.cancel();
		RuLaiApplication.Instance().exit(WelcomeActivity.this);
	}
}
