/*
 * Lets a user apply as a driver in two network steps: request an SMS verification code for a phone
 * number, then submit the phone and code to register. Both requests go through one LoaderManager
 * callback that chooses the request by loader id. Each loader factory reads the phone and code
 * fields captured just before initLoader, so those fields must be set first. A 60-second countdown
 * on the code button locks the phone field while a code is pending. A successful registration
 * stores the returned driver ID through GlobalShare and opens JoinCarMassgerActivity; a
 * non-cancelled result from that screen closes this one with result 2.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanRegister;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class JoindriverActivity extends Activity {
	/**
	 * Loader ids; onCreateLoader and onLoadFinished switch on them to tell the code request from
	 * the registration request.
	 */
	private static final int LOADER_TYPE_GETCODE = 1;
	private static final int LOADER_TYPE_REGISTER = 2;

	private EditText add_driver_phone;
	private EditText add_driver_code;
	private ImageButton add_driver_back;
	private Button btn_code, btn_join;
	private TextView yishi;
	private View.OnClickListener add_driver_back_listener, btn_code_listener,
			btn_join_listener, listener;
	private Timer timer;
	/**
	 * Seconds left on the code-button countdown; only changed inside runOnUiThread, so all reads
	 * and writes happen on the UI thread.
	 */
	private int counter = 0;
	/**
	 * Captured from the inputs right before a request starts and read later by the loader
	 * factories.
	 */
	private String phone, code;
	private JoindriverBean joinbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd);
		// Listeners are built before initview so the fields are non-null when initview attaches
		// them.
		initlistener();
		initview();
	}

	private void initview() {
		add_driver_back = (ImageButton) findViewById(R.id.deiver_goback);
		add_driver_phone = (EditText) findViewById(R.id.adddriver_edittext);
		add_driver_code = (EditText) findViewById(R.id.addcode_edittext);
		btn_code = (Button) findViewById(R.id.adddriver_code);
		btn_join = (Button) findViewById(R.id.adddriver_join);
		yishi = (TextView) findViewById(R.id.yishi);
		SpannableStringBuilder style = new SpannableStringBuilder(
				"点击我要加盟即代表本人已点击阅读并同意\n《法律声明和隐私政策》");
		// Characters 21 to 29 (end index 30 is exclusive) are colored orange: the first line and
		// the line break fill indices 0 to 19, and the opening bracket is 20, so the span covers
		// the policy title but neither bracket.
		style.setSpan(new ForegroundColorSpan(Color.rgb(255, 137, 3)), 21, 30,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		yishi.setText(style);
		yishi.setOnClickListener(listener);

		add_driver_back.setOnClickListener(add_driver_back_listener);
		btn_code.setOnClickListener(btn_code_listener);
		btn_join.setOnClickListener(btn_join_listener);
	}

	private void initlistener() {
		add_driver_back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JoindriverActivity.this.finish();
			}
		};
		btn_code_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		};
		Intent intent = new Intent(this, JoinCarMassgerActivity.class);
		btn_join_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				start();
			}
		};
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonTools.showWebPage(JoindriverActivity.this,
						SimpleWebActivity.class, "法律条款",
						"http://car.rideapp.example/mobile/yinsi");
			}
		};
	}

	/**
	 * 获取验证码
	 */
	public void getVerifyCode() {
		phone = add_driver_phone.getText().toString();
		// Validation fails fast with a dialog, before the countdown starts or any request is sent.
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "手机号码错误!");
			return;
		}
		// The countdown starts before the request is sent; a failed or null response later calls
		// stopTimer to unlock the button.
		startTimer();
		// 发送验证码
		Loader loader = getLoaderManager().getLoader(LOADER_TYPE_GETCODE);
		// A code loader that is still registered means a request is in flight, so no second one
		// starts; onLoadFinished destroys the loader so a later tap can create a new one.
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null,
					msgAsyncTaskLoaderCallback);
		}

	}

	public void startTimer() {

		// Countdown trace: the first tick at 100 ms shows 59, each second drops one more, the tick
		// at about 59.1 s shows 0, and the next tick sees 0 and calls stopTimer, re-enabling the
		// button about 60 s after the tap.
		counter = 60;
		btn_code.setEnabled(false);
		btn_code.setText(String.valueOf(counter));
		btn_code.setBackgroundColor(Color.rgb(192, 192, 192));
		add_driver_phone.setEnabled(false);
		timer = new Timer();
		final TimerTask localTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer ticks run on a background thread, so the view changes are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (counter > 0) {
							counter--;
							btn_code.setText(String.valueOf(counter));
						} else {
							stopTimer();
						}
					}
				});
			}
		};
		timer.schedule(localTimerTask, 100, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further ticks from touching views after the activity is destroyed.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Called by the countdown at zero and by both failure paths of the code request.
	 */
	public void stopTimer() {
		if (timer != null)
			timer.cancel();
		btn_code.setEnabled(true);
		btn_code.setText("验证");
		add_driver_phone.setEnabled(true);
	}

	/**
	 * 注册加盟
	 */
	public void start() {
		code = add_driver_code.getText().toString();
		phone = add_driver_phone.getText().toString();
		if (!CommonTools.isPhoneNumberOK(phone)) {
			CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "手机号码错误!");
			return;
		}

		if (!CommonTools.isVerifyCodeOK(code)) {
			CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "验证码不正确!");
			return;
		}
		// As with the code request, an existing loader for this id means a registration is already
		// running, so no new request starts.
		Loader loader = getLoaderManager().getLoader(LOADER_TYPE_REGISTER);
		if (loader == null) {
			btn_join.setClickable(true);
			getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			switch (id) {
			case LOADER_TYPE_GETCODE:
				loader = createVerifyCodeLoader();
				break;
			case LOADER_TYPE_REGISTER:
				loader = createDriverRdgister();
				break;
			}

			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
			// A null result is treated as a network failure for either request.
			if (result != null) {
				switch (loader.getId()) {
				case LOADER_TYPE_GETCODE:
					verifyCodeFinishCallback(result);
					break;
				case LOADER_TYPE_REGISTER:
					DriverRegisterCallback(result);
					break;
				}
			} else {
				wrongCallBack(loader.getId());
				CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "网络错误");
			}
			// Destroying the loader after each delivery makes the next initLoader create a fresh
			// request instead of re-delivering this result.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	/**
	 * 发送验证码回调
	 */
	public void verifyCodeFinishCallback(JsonBeanBase result) {
		// The cast relies on createVerifyCodeLoader asking BaseLoader for JsonBeanStringValue.
		JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;
		if (jsonBean.isSucc())
			CommonTools.showGlobalToastLongTime("验证码发送成功");
		else {
			CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "发送验证码失败");
			stopTimer();
		}
	}

	/**
	 * Only the code request has cleanup on network failure: stopping the countdown lets the user
	 * request again.
	 */
	public void wrongCallBack(int id) {
		switch (id) {
		case LOADER_TYPE_GETCODE:
			// 停止定时器
			stopTimer();
			break;
		}
	}

	public void DriverRegisterCallback(JsonBeanBase result) {
		// The cast matches the JsonBeanRegister class passed in createDriverRdgister.
		JsonBeanRegister jsonBean = (JsonBeanRegister) result;

		if (result != null) {
			if (jsonBean.isSucc()) {
				// The driver ID goes onto the bean from GlobalShare.getjoinBean(), the same
				// accessor JoindriverSuccessActivity reads when it sends its cancel request.
				joinbean = GlobalShare.getjoinBean();
				joinbean.setDriverID(jsonBean.getValue().getDriverID());
				Intent intent = new Intent(JoindriverActivity.this,
						JoinCarMassgerActivity.class);
				// Request code 1 is the case onActivityResult matches.
				startActivityForResult(intent, 1);
			} else {
				CommonTools.showInfoDlg(JoindriverActivity.this, "提示",
						result.getErrorMsg());
			}

		} else {
			CommonTools.showInfoDlg(JoindriverActivity.this, "提示", "网络错误");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is Activity.RESULT_CANCELED, so backing out of the next screen keeps this
		// one open; any other result for request 1 finishes here and passes 2 back.
		if (resultCode == 0) {

		} else {
			switch (requestCode) {
			case 1:
				setResult(2);
				finish();
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 获取验证码
	 */
	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNo", phone);
		listParam.put("type", "2");
		String url = "http://car.rideapp.example/api/User/SendValidateCode";
		BaseLoader loader = new BaseLoader(JoindriverActivity.this,
				1, url, listParam,
				JsonBeanStringValue.class);
		return loader;
	}

	/**
	 * 注册加盟
	 */
	public Loader<JsonBeanBase> createDriverRdgister() {
		Map<String, String> listParam = new HashMap<String, String>();
		// Sends the phone and code captured in start(); Valuation is always 1.
		listParam.put("phoneNumber", phone);
		listParam.put("vCode", code);
		listParam.put("Valuation", "1");
		String url = "http://car.rideapp.example/api/Driver/DriverRegister";
		BaseLoader loader = new BaseLoader(JoindriverActivity.this,
				1, url, listParam, JsonBeanRegister.class);
		return loader;
	}

}
