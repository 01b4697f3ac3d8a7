/*
 * Login screen for the official-account flow. It checks that the phone and password fields are
 * filled, sends them through OfficialHttp and listens for the answer as an Observer. onCreate
 * binds the views, wires the clicks and then registers this activity on a new OfficialHttp, so the
 * request helper exists before any click can reach login(). The response comes back through
 * update() as a Bundle. A login-typed answer with code 0 stores the returned guid as the official
 * token and opens the order list; any other outcome shows a toast.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.model.LoginBean;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class OfficialLoginAct extends BaseActivity implements  View.OnClickListener, Observer {

    private Button btn_login,to_official_register;
    /**
     * Created in logic(). Every response it posts reaches update(), which is why update() filters
     * on http_type.
     */
    private OfficialHttp officialHttp;
    private EditText et_user_phone,et_password;
    private CheckBox cb_isagreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_login);
        findView();
        setAllListener();
        logic();
    }
    private void findView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        to_official_register = (Button) findViewById(R.id.to_official_register);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        cb_isagreement = (CheckBox) findViewById(R.id.cb_isagreement);
    }

    private void setAllListener() {
        btn_login.setOnClickListener(this);
        to_official_register.setOnClickListener(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Registers this activity with the request helper; without addObserver the login result would
     * never reach update().
     */
    private void logic() {
        officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.to_official_register:
                // Opens registration on top of this screen without finishing it, so Back returns
                // to the login form.
                Intent intent =new Intent(OfficialLoginAct.this,OfficialRegisterAct.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The phone field is checked first, then the password, and the first empty one stops with a
     * toast so nothing is sent. Only TextUtils.isEmpty is used, so input made only of spaces
     * passes the check.
     */
    private void login() {
        if (TextUtils.isEmpty( et_user_phone.getText().toString() ) ) {
            GloabUtils.showGlobalToast("账号不能为空");
        }else if (TextUtils.isEmpty(et_password.getText().toString())) {
            GloabUtils.showGlobalToast("密码不能为空");
        }else {
            officialHttp.login(et_user_phone.getText().toString(), et_password.getText().toString());
            // The loading dialog is shown once the request is issued and stays up until update()
            // cancels it on the next notification.
            dialogLoading.setLoadText("登录中...");
            dialogLoading.show();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The dialog is cancelled for every notification, whatever its type, and only while it is
        // still showing.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        // The observed object must post a Bundle that carries "http_type" and, for login, a
        // LoginBean under "response".
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type) && type.equals("login")) {
            LoginBean loginBean = (LoginBean) bundle.getSerializable("response");
            getLoginResult(loginBean);
        }
    }

    /**
     * Only code 0 counts as success. A null bean, or a nonzero code with an empty message, falls
     * back to the generic failure toast; otherwise the server message is shown.
     */
    private void getLoginResult(LoginBean loginBean) {
        if (loginBean != null) {
            if (loginBean.getCode() == 0) {
                ToastUtils.showShortToast(this, "登录成功");
                // The token is saved before the list activity starts. This screen is not finished,
                // so it stays in the back stack.
                SpUtils.setOfficialToken(this,loginBean.getGuid());
                Intent intent =new Intent(OfficialLoginAct.this,OfficialListAct.class);
                startActivity(intent);
            }else {
                if (!TextUtils.isEmpty(loginBean.getMessage())) {
                    ToastUtils.showShortToast(this, loginBean.getMessage());
                }else {
                    ToastUtils.showShortToast(this, "登录失败");
                }
            }
        }else {
            ToastUtils.showShortToast(this, "登录失败");
        }
    }
}
