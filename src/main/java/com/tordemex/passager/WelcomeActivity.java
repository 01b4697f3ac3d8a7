/*
 * Shows a splash screen, then decides where to go after a two-second delay. onCreate reads the
 * stored first-use marker, shows the splash image and starts a Timer. The Timer's background
 * thread posts message 1 to a Handler, and start runs on the main thread. start opens the guide
 * when the marker is empty and the main screen otherwise. When there is no network, it shows a
 * toast and restarts the timer instead.
 */
package com.tordemex.passager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
	private Timer showLoadingPageTimer;
	private ImageView welcome_normal_loading_view;
	private String isfirst;
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. This lets start launch activities even though the TimerTask runs
	 * on the Timer's own thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		    if (msg.what == 1) {
		    	start();
		    }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// An empty or null value means the app is being used for the first time and routes start
		// to the guide.
		isfirst = SpUtils.getIndexCount(this);
		initView();
		startShowTimer();
	}

	private void go2LoginActivity() {
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
	}

	private void startShowTimer() {
		showLoadingPageTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				handler.obtainMessage(1).sendToTarget();
			}
		};
		showLoadingPageTimer.schedule(task, 2 * 1000);
	}
	private void initView() {
		welcome_normal_loading_view = (ImageView) findViewById(R.id.welcome_normal_loading_view);
		// Uses the bitmap from GloabUtils when there is one; when it returns null, the bundled
		// drawable is shown as the background.
		Bitmap bitMap = GloabUtils.getLoadingBitmap();
		if (bitMap != null) {
			welcome_normal_loading_view.setImageBitmap(bitMap);
		} else {
			welcome_normal_loading_view.setBackgroundResource(R.drawable.loading_page);
		}
	}
	/**
	 * Unlike the other two routes, this one does not call finish, so the welcome screen stays
	 * below the guide in the back stack.
	 */
	private void isFristUseApp() {
		Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
		startActivity(i);
	}
	private void start(){
		if(GloabUtils.isNetworkAvailable(this)){
			if(TextUtils.isEmpty(isfirst)){
				isFristUseApp();
			}else{
				go2MainActivity();
			}
		}else{
			// The timer has already fired, so schedule it again to retry once the network is back.
			GloabUtils.showGlobalToast("网络连接失败");
			stopTimer();
			startShowTimer();
		}
	}
	
	private void go2MainActivity() {
		Intent in = new Intent(this, MainActivity.class);
		startActivity(in);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending task, and a start it has already queued, when the activity is
		// destroyed.
		stopTimer();
		handler.removeMessages(1);
	}
	/**
	 * Clearing the reference after cancel lets both start and onDestroy call this method again
	 * without effect.
	 */
	private void stopTimer(){
		if(showLoadingPageTimer != null){
			showLoadingPageTimer.cancel();
			showLoadingPageTimer = null;
		}
	}
}
