/*
 * Verifies a phone number with an SMS code and logs the user in. The get-code button validates the
 * number, starts a 60-second countdown that locks the button and the phone field, and runs loader
 * 1. The start button validates the number and the code, shows a wait dialog and runs loader 2.
 * One LoaderCallbacks object builds either loader by id and routes a result to
 * verifyCodeFinishCallback or loginFinishCallback, or a null result to wrongCallBack. strPhone and
 * strVerifyCode are filled before each loader starts and read when it runs, and a successful login
 * uploads the push token and closes the screen.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanLogin;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.TextUtils;

/**
 * 注册Activity
 */
public class RegisterActivity extends Activity {
	/**
	 * Intent extra key. A non-empty value is shown as a dialog when the screen opens.
	 */
	public static final String ACTIVITY_PARAM_HINT = "ACTIVITY_PARAM_HINT";

	/** Loader的Type */
	private static final int LOADER_TYPE_GETCODE = 1;
	/**
	 * Loader ids. onCreateLoader and onLoadFinished switch on them to pick the request and the
	 * callback.
	 */
	private static final int LOADER_TYPE_REGISTER = 2;

	private InputMethodManager inputManager = null; // 输入法
	private ProgressDialog waitDialog = null;
	/**
	 * Copied from the input fields in getVerifyCode() and start() and then read by the loaders, so
	 * they hold the values from the moment the request was started.
	 */
	String strPhone;
	String strVerifyCode;

	// title部分
	TextView title;
	TextView right_title;
	TextView law;
	ImageButton goback;

	String hintMeg; // 提示信息

	// edit
	EditText phone;
	EditText verifyCode;
	// button
	Button start;
	Button get_verify_code;
	ProgressBar wait;

	/**
	 * Seconds left on the resend countdown. startTimer() sets it to 60, and it is decremented once
	 * per tick on the UI thread.
	 */
	int counter = 0;
	Timer timer;

	View.OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_phone);
		setupView();
		showHintMsg();
	}

	// 显示提示对话框
	public void showHintMsg() {
		hintMeg = this.getIntent().getStringExtra(ACTIVITY_PARAM_HINT);
        if(!TextUtils.isEmpty(hintMeg))
        	CommonTools.showInfoDlg(this, "提示", hintMeg);
    }

	// 初始化界面
	public void setupView() {
		// title
		title = (TextView) findViewById(R.id.title);
		title.setText("验证手机");

		// phone
		phone = (EditText) findViewById(R.id.verification_phone_edittext);
		verifyCode = (EditText) findViewById(R.id.verification_code_edittext);

		// button
		start = (Button) findViewById(R.id.start);
		get_verify_code = (Button) findViewById(R.id.get_verify_code);
		wait = (ProgressBar) findViewById(R.id.wait);
		law = (TextView)findViewById(R.id.law);

		// goback
		goback = (ImageButton) findViewById(R.id.goback);

		// 获取输入法管理器
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initClickListener();

		// Prefills the phone field when GlobalShare holds a number.
		if (!TextUtils.isEmpty(GlobalShare.getPhone()))
			phone.setText(GlobalShare.getPhone());

		verifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the button colour reacts to the code length: exactly 4 characters turns it
				// blue, and anything else gives the disabled colour. The button stays clickable
				// either way, and start() does the actual check.
				if (s.length() == 4)
					RegisterActivity.this.start
							.setBackgroundColor(getResources().getColor(
									R.color.bule_color));
				else
					RegisterActivity.this.start
							.setBackgroundColor(getResources().getColor(
									R.color.btn_start_disable_bg));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	public void initClickListener() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback: // goback
					goBack();
					break;                
				case R.id.start: // start
					start();
					break;
				case R.id.get_verify_code:
					getVerifyCode();
					break;
				case R.id.law:
					CommonTools.showWebPage(RegisterActivity.this,
							SimpleWebActivity.class, "示例专车用车服务协议","http://car.example/mobile/yinsi");
					break;
				default:
					testDialog(v.getId());
					break;
				}
			}
		};
		goback.setOnClickListener(clickListener);
		start.setOnClickListener(clickListener);
		get_verify_code.setOnClickListener(clickListener);
		law.setOnClickListener(clickListener);
	}

	@Override
	public void onDestroy() {
		// Cancels the countdown timer and closes the wait dialog before the activity is torn down,
		// so no further ticks touch its views.
		stopTimer();
		hideWaitDialog();
		super.onDestroy();
	}

	public void goBack() {
		finish();
	}

	public void testDialog(int value) {
		CommonTools.showInfoDlg(this, "测试", String.valueOf(value));
	}

	public void showLoginWait() {
		showWaitDialog();
	}

	public void hideLoginWait() {
		hideWaitDialog();
	}

	public void showWaitDialog() {
		// The last argument makes the dialog non-cancelable, so it stays until hideWaitDialog()
		// runs after the login result or a null result.
		waitDialog = ProgressDialog.show(RegisterActivity.this, "", "正在登录...",
				true, false);
	}

	public void hideWaitDialog() {
		if (waitDialog != null)
			waitDialog.dismiss();
	}

	public void startTimer() {
		// The button is greyed out and disabled, and the phone field is locked, so the number
		// cannot change while a code is outstanding.
		counter = 60;
		get_verify_code.setEnabled(false);
		get_verify_code.setText(String.valueOf(counter)); // 初始为60秒
		get_verify_code.setBackgroundColor(Color.rgb(192, 192, 192));//设置灰色
		phone.setEnabled(false);

		timer = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				// Timer runs its task on a background thread, so the view updates are posted to
				// the UI thread.
				RegisterActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Starting from 60, the label reads 59 down to 0, one step per second. The
						// tick after it reaches 0 calls stopTimer().
						if (counter > 0) {
							counter--;
							get_verify_code.setText(String.valueOf(counter));
						} else {
							stopTimer();
						}
					}
				});
			}
		};
		// The first tick comes after 100 ms, then one every 1000 ms.
		timer.schedule(tt, 100, 1000);
	}

	public void stopTimer() {
		if (timer != null)
			timer.cancel();
		// Restores the button and the phone field whether or not a timer was running, so onDestroy
		// and the failure paths can call it unconditionally.
		get_verify_code.setEnabled(true);
		get_verify_code.setText("验证");
		get_verify_code.setBackgroundColor(getResources().getColor(
				R.color.rulai_app_color));
		phone.setEnabled(true);
	}

	public void getVerifyCode() {
		strPhone = phone.getText().toString();
		if (!CommonTools.isPhoneNumberOK(strPhone)) {
			CommonTools.showInfoDlg(this, "提示", "手机号码错误!");
		} else {
			// The countdown starts before the request is sent. A failed or null response calls
			// stopTimer() to unlock the button again.
			startTimer();
			// While a code request is still registered, no second loader is started.
			if (this.getLoaderManager().getLoader(LOADER_TYPE_GETCODE) == null) {
				this.getLoaderManager().initLoader(LOADER_TYPE_GETCODE, null,
						msgAsyncTaskLoaderCallback);
			}
		}
	}
	
	public void test(String s){
		System.out.println(s);
	}

	public void start() {
		strVerifyCode = verifyCode.getText().toString();
		strPhone = phone.getText().toString();
		if (!CommonTools.isPhoneNumberOK(strPhone)) {
			CommonTools.showInfoDlg(this, "提示", "手机号码错误!");
		} else {
			if (!CommonTools.isVerifyCodeOK(strVerifyCode)) {
				CommonTools.showInfoDlg(this, "提示", "验证码不正确!");
			} else {
				// A login already in progress is not restarted, and the wait dialog is shown only
				// when a new request actually starts.
				if (this.getLoaderManager().getLoader(LOADER_TYPE_REGISTER) == null) {
					showLoginWait();
					getLoaderManager().initLoader(LOADER_TYPE_REGISTER, null,
							msgAsyncTaskLoaderCallback);
				}
			}
		}
	}

	public Loader<JsonBeanBase> createVerifyCodeLoader() {
		Map<String, String> listParam = new HashMap<String, String>();
		listParam.put("phoneNo", strPhone);
		// Sends phoneNo together with a fixed type parameter of 1.
		listParam.put("type", "1");

		String url = "http://car.example/api/User/SendValidateCode";
		BaseLoader loader = new BaseLoader(this, 1, url, listParam,JsonBeanStringValue.class);
		return loader;
	}

	public Loader<JsonBeanBase> createLoginLoader() {
		String url = "http://car.example/api/User/Login";
		BaseLoader loader = new BaseLoader(this, 1, url, null,JsonBeanLogin.class);
		// The callback reads strPhone and strVerifyCode when the loader runs it, so it uses the
		// values start() copied just before initLoader.
		BaseLoader.AsynCallback callback = new BaseLoader.AsynCallback() {
			public JsonBeanBase onCallback() {
				return JavaHttpAPI.Login(strPhone, strVerifyCode);
			}
		};
		loader.setCallback(callback);
		return loader;
	}

	// 验证码发送回调
	public void verifyCodeFinishCallback(JsonBeanBase result) {
		// The cast matches the JsonBeanStringValue type given to the loader in
		// createVerifyCodeLoader().
		JsonBeanStringValue jsonBean = (JsonBeanStringValue) result;
		if (jsonBean.isSucc())
			CommonTools.showGlobalToastLongTime("验证码发送成功");
		else {
			CommonTools.showInfoDlg(this, "提示", "发送验证码失败");
			// Unlocking the button lets the user request a new code at once.
			stopTimer();
		}
	}
	

	// 上传push token
	public void uploadPushToken(){
		// The request runs on its own thread because Android rejects network calls on the main
		// thread. Its result is only logged and does not affect the login.
		new Thread(new Runnable(){
			@Override
			public void run() {	
		        Map<String, String> param = new HashMap<String, String>();
		        param.put("PushToken", GlobalShare.getJPushAlias());
		        param.put("IosAndAndroid","Android");
		        param.put("Type", "1");
		        JsonBeanBase result = JavaHttpAPI.doRequest(1, "http://car.example/api/User/SendPushToken", param, JsonBeanBase.class);
		        if (result == null || !result.isSucc())
			        System.out.println("upload push token fail !");
		        else
		        	System.out.println("upload push token ok!");
			}}).start();
	}

	/**
	 * 登录回调
	 */
	public void loginFinishCallback(JsonBeanBase result) {
		// The wait dialog is closed first, on both success and failure.
		hideLoginWait();
		JsonBeanLogin jsonBean = (JsonBeanLogin) result;
		if (jsonBean.isSucc()) { // 登录成功

			// The token upload runs in the background, and the screen closes without waiting for
			// it.
			uploadPushToken(); //上传push token
			finish();
		} else {
			CommonTools.showInfoDlg(this, "提示", "验证码不正确");
		}
	}

	/**
	 * Undoes the UI state of whichever request got no result: the countdown for the code request,
	 * or the wait dialog for login.
	 */
	public void wrongCallBack(int loaderId) {
		switch (loaderId) {
		case LOADER_TYPE_GETCODE:
			stopTimer();
			break;
		case LOADER_TYPE_REGISTER:
			hideLoginWait();
			break;
		}
	}

	// 回调函数
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		// 创建loader
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			// Any other id leaves the loader null.
			switch (id) {
			case LOADER_TYPE_GETCODE:
				loader = createVerifyCodeLoader();
				break;
			case LOADER_TYPE_REGISTER:
				loader = createLoginLoader();
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// load finished.
			if (result != null) {
				switch (loader.getId()) {
				case LOADER_TYPE_GETCODE:
					verifyCodeFinishCallback(result);
					break;
				case LOADER_TYPE_REGISTER:
					loginFinishCallback(result);
					break;
				}
			} else { // null
				wrongCallBack(loader.getId());
				CommonTools.showInfoDlg(RegisterActivity.this,
						"提示", "网络错误");
			}
			// Destroying the loader makes the next initLoader with this id build a new request.
			// The getLoader() checks in getVerifyCode() and start() rely on it being gone.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
			// leave it.
		}
	};

	// 返回键回到桌面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close this screen. It launches the home screen and returns true, so the
		// default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
