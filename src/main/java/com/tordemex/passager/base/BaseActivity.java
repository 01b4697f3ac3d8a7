/*
 * Base activity for the app's screens. On creation it hides the title bar, adds itself to the
 * application's activity list, loads the sound flag and builds a non-cancelable loading dialog.
 * Every screen except LoginActivity also registers a receiver for two broadcast actions, and
 * either action can end in logout. Logout clears the stored login values and the push alias, then
 * opens LoginActivity and finishes. onResume and onPause report page start and end to Umeng
 * analytics, and onDestroy removes the activity from the list and unregisters the receiver.
 */
package com.tordemex.passager.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.tordemex.passager.GloabConstant;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.moudel.PushLogBean;
import com.tordemex.passager.personal.LoginActivity;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.widget.DialogLoading;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    public DialogLoading dialogLoading;
    private MessageReceiver mMessageReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, and subclasses call
        // setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RuLaiApplication.Instance().addActivity(this);
        GloabConstant.isSound = SpUtils.getBooleanValue(BaseActivity.this);

        // The match is on the simple class name, so for the login screen mMessageReceiver stays
        // null, and onDestroy checks for that.
        if (!this.getClass().getSimpleName().equals("LoginActivity")) {
            /* 注册广播 */
            registerMessageReceiver();
        }

        // Public so subclasses can show it; setCancelable(false) and
        // setCanceledOnTouchOutside(false) stop back presses and outside taps from dismissing it.
        dialogLoading = new DialogLoading(this);
        dialogLoading.setCancelable(false);
        dialogLoading.setCanceledOnTouchOutside(false);
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.rulai.broadcast.push.notice.login");
        filter.addAction("com.rulai.broadcast.none.authentication.access");
        // The export flag argument exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app, while older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The extra may be absent, for example on the authentication action, so plb can be
            // null and singleLogin checks for that.
            PushLogBean plb = (PushLogBean) intent.getSerializableExtra("EXTRAS");
            if (action.equals("com.rulai.broadcast.push.notice.login")) {
                singleLogin(plb);
            } else if (action.equals("com.rulai.broadcast.none.authentication.access")) {
                logout();
            }
        }
    }

    //相互踢人
    private void singleLogin(PushLogBean plb) {
        // Logs out only when a token is stored locally and the token in the pushed ACCOUNT_LOGIN
        // data differs from it; an empty stored token means no one is logged in here.
        if (plb != null && plb.getCommand().equals("ACCOUNT_LOGIN")) {
            String oldToken = SpUtils.getAuthorization(BaseActivity.this);
            if (!TextUtils.isEmpty(oldToken) && !oldToken.equals(plb.getData().getToken())) {
                logout();
            }
        }
    }

    private void logout() {
        SpUtils.setLoginPhone(this, "");
        SpUtils.setLoginCode(this, "");
        SpUtils.setAuthorization(this, "");

        // The JPush alias is reset to empty only when an alias was stored.
        if (SpUtils.getUserAlias(this) != null) {
            SpUtils.setUserAlias(this, "");
            JPushInterface.setAlias(this, "", null);
        }

        // 清除用户的数据
        SpUtils.clearData(getApplicationContext());

        Intent intentLoginOut = new Intent(this, LoginActivity.class);
        // Passes 401 under "flag" to the login screen.
        intentLoginOut.putExtra("flag", 401);
        startActivity(intentLoginOut);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RuLaiApplication.Instance().removeActivity(this);
        // Null when registration was skipped for LoginActivity.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The page name is the simple class name, the same one onPause passes to onPageEnd, so
        // start and end pair up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
