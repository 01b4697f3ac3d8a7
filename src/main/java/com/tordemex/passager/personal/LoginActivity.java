/*
 * Logs the user in with a phone number and an SMS code. The code button validates the number,
 * starts a sixty-second countdown that disables the button and the number field, and asks
 * LoginHttp for a code. The submit button validates number and code, sends the login and remembers
 * both in userPwd. Replies arrive through update, keyed by http_type. A successful login stores
 * the credentials, token, alias and profile through SpUtils, adds the Authorization header to the
 * shared MainHttp client, saves the user and opens MainActivity.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.LoginCodeBean;
import com.tordemex.passager.moudel.UserBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.moudel.UserPwd;
import com.tordemex.passager.service.http.LoginHttp;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.widget.DialogNotice;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Observer {
    private LoginHttp loginHttp;
    private EditText et_phone, et_code;
    private Button code_btn, submit_btn;
    /**
     * Saved number and code, loaded in onCreate and used to prefill the phone field. Each login
     * attempt updates it, but it is persisted only after a successful reply.
     */
    private UserPwd userPwd;
    /**
     * phoneNum holds the number last read by getVerifyCode or startLogin. The 401 notice reads it
     * right after calling getVerifyCode.
     */
    private String phoneNum, strVerifyCode;
    private TextView tv_user_low_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginHttp = new LoginHttp(this);
        loginHttp.addObserver(this);

        // Loaded before initView, which writes the saved number into the phone field.
        userPwd = SpUtils.getUserNameAndCode(this);
        initView();
        // Runs after initView, because the notice's button reads et_phone through getVerifyCode.
        initIntent();
        initListeners();
    }

    private void showLoadingDialog(String txt) {
        dialogLoading.setLoadText(txt);
        dialogLoading.show();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(userPwd.getUserName());
        et_code = (EditText) findViewById(R.id.et_code);
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        tv_user_low_txt = (TextView) findViewById(R.id.tv_user_low_txt);
    }

    private void initListeners() {
        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        tv_user_low_txt.setOnClickListener(this);
    }

    private void initIntent() {
        int flag = getIntent().getIntExtra("flag", -1);
        // Only flag 401 shows the notice. Its right button requests a new code for the number in
        // the field and, when the number is valid, shows the loading dialog.
        if (flag == 401) {
            final DialogNotice dialogNotice = new DialogNotice(this);
            dialogNotice.setOnRightBtnClickListener(new DialogNotice.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick() {
                    getVerifyCode();
                    if (dialogLoading != null && GloabUtils.isPhoneNumberOK(phoneNum)
                            && GloabUtils.isPhoneNumberCorrect(phoneNum)) {
                        dialogLoading.show();
                    }
                    dialogNotice.cancel();
                }
            });
            dialogNotice.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                startLogin();
                break;
            case R.id.code_btn:
                getVerifyCode();
                break;
            case R.id.tv_user_low_txt:
                GloabUtils.showWebPage(this, SimpleWebActivity.class,
                        "示例专车用户及法律条款", "http://page.taxi-app.example/Passenger/SpecialUserTreaty");
                break;
        }
    }

    private void startLogin() {
        // Both inputs are trimmed before validation, so surrounding spaces do not fail the checks.
        strVerifyCode = et_code.getText().toString().trim();
        phoneNum = et_phone.getText().toString().trim();
        if (!GloabUtils.isPhoneNumberOK(phoneNum)) {
            GloabUtils.showGlobalToast("手机号码输入错误");
        } else if (!GloabUtils.isVerifyCodeOK(strVerifyCode)) {
            GloabUtils.showGlobalToast("验证码不正确");
        } else {
            loginHttp.login(phoneNum, strVerifyCode);
            // userPwd is updated right after the request is sent. loginResult reads it when the
            // reply arrives, so it holds the number and code that were submitted.
            if (userPwd != null) {
                userPwd.setUserName(phoneNum);
                userPwd.setCode(strVerifyCode);
            } else {
                userPwd = new UserPwd(phoneNum, strVerifyCode);
            }
        }
    }

    private void getVerifyCode() {
        phoneNum = et_phone.getText().toString();
        if (!GloabUtils.isPhoneNumberOK(phoneNum)) {
            GloabUtils.showGlobalToast("手机号码输入错误");
        } else if (!GloabUtils.isPhoneNumberCorrect(phoneNum)) {
            GloabUtils.showGlobalToast("手机号码格式错误");
        } else {
            // The countdown starts before the request, so the button stays disabled even if the
            // code request fails.
            startTimer();
            loginHttp.getCode(phoneNum);
        }
    }

    Timer timer;
    /**
     * Seconds left before the code button is enabled again. startTimer sets it, and only the
     * UI-thread runnable decrements it.
     */
    int counter = 0;

    public void startTimer() {
        counter = 60;
        code_btn.setEnabled(false);
        code_btn.setText(String.valueOf(counter));
        et_phone.setEnabled(false);
        timer = new Timer();
        TimerTask localTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Timer runs its task on a background thread, so the view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (counter > 0) {
                            counter--;
                            code_btn.setText(String.valueOf(counter));
                        } else {
                            stopTimer();
                        }
                    }
                });
            }
        };
        // First tick after 100 ms, then one each second. The button shows 60, then 59 at 0.1 s,
        // and reaches 0 at 59.1 s. The tick at 60.1 s finds 0 and calls stopTimer.
        timer.schedule(localTimerTask, 100, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            // Cancelling stops further ticks. Since the Timer cannot be reused, startTimer makes a
            // new one each time.
            timer.cancel();
        }
        code_btn.setEnabled(true);
        code_btn.setText("验证");
        et_phone.setEnabled(true);
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        String mType = bundle.getString("http_type");
        // Replies with no http_type, or with a type other than get_code or login, are ignored.
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("get_code")) {
                getCodeResult(bundle);
            } else if (mType.equals("login")) {
                loginResult(bundle);
            }
        }
    }

    private void loginResult(Bundle bundle) {
        // The loading dialog is closed first, whatever the outcome.
        hideLoadingDialog();
        UserBean mUserInfoResult = (UserBean) bundle.getSerializable("response");

        if (mUserInfoResult != null) {
            if (mUserInfoResult.getCode() == 0) {
                GloabUtils.showGlobalToast("登陆成功");
                SpUtils.setLoginPhone(this,userPwd.getUserName());
                SpUtils.putStringValue(this,"nickName",mUserInfoResult.getValue().getNickName());
                SpUtils.putStringValue(this,"user_avatar",mUserInfoResult.getValue().getAvatar());
                // user is a fresh UserBeanInfo owned by this screen. Only sex and phone number are
                // set before it is saved as the global user.
                user.setSex(mUserInfoResult.getValue().getSex());
                SpUtils.setLoginCode(this, userPwd.getCode());
                SpUtils.setUserNameAndCode(this, userPwd);
                // The token is stored before the header is built, because the header reads it back
                // from SpUtils.
                SpUtils.setAuthorization(this, mUserInfoResult.getValue().getToken());
                SpUtils.setUserAlias(this, mUserInfoResult.getValue().getAlias());
                user.setTel(userPwd.getUserName());
                GloabUtils.getInstance().setUser(this, user);
                RuLaiApplication.Instance().getMainHttp();
                // getMainHttp is called on the application right before this. From here on,
                // requests through the static client carry Basic plus the stored token.
                MainHttp.client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(this));
                if (mUserInfoResult.getValue() != null) {
                    SpUtils.saveUserInfo(this, mUserInfoResult.getValue());
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                this.startActivity(mainIntent);
                this.finish();
            } else if (mUserInfoResult.getMsg() != null) {
                GloabUtils.showGlobalToast(mUserInfoResult.getMsg());
            }
        } else {
            // A null response is reported as a connection failure, and the screen stays open for
            // another attempt.
            GloabUtils.showGlobalToast("网络连接失败");
        }
    }

    private void getCodeResult(Bundle bundle) {
        hideLoadingDialog();
        LoginCodeBean codeBean = (LoginCodeBean) bundle.getSerializable("response");
        if (codeBean != null) {
            if (codeBean.getCode() == 0) {
            }
        } else {
            // Only a missing response is reported; the countdown keeps running either way.
            ToastUtil.showToast(this, "验证码获取失败");
        }
    }

    private void hideLoadingDialog() {
        if (dialogLoading != null) {
            dialogLoading.cancel();
        }
    }

    private UserBeanInfo user = new UserBeanInfo();

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its task stops posting updates to the views of a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    // Back key sends the app to the home screen instead of leaving the login page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            // Returning true consumes the key, so the default back handling, which would finish
            // this screen, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
