/*
 * Lets the user type a new nickname and saves it on the server through SettingHttp, which this
 * activity observes. Submitting trims the input and, if it is not empty, sends it as the nickname
 * field, keeping the trimmed value in name. When the set_persenal_info reply has code 0, the
 * stored user record gets that name. Result code 1 with the name as an extra is then returned to
 * the caller, and the activity finishes.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

public class NickNameInputActivity extends BaseActivity implements Observer {
    private SettingHttp settingHttp;
    private LinearLayout back;
    private LinearLayout submit;
    private EditText nickname_edittext;
    private View.OnClickListener listener;
    /**
     * Trimmed nickname from the last submit; uploadSussecResult reads this field, not the reply,
     * to store the new name.
     */
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_input_nickname);
        settingHttp = new SettingHttp(this);
        // Registered before any click can send a request, so the replies reach update.
        settingHttp.addObserver(this);
        initView();
        initListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.layout_back);
        submit=(LinearLayout)findViewById(R.id.sumbit);
        nickname_edittext=(EditText)findViewById(R.id.nickname_edittext);

    }

    private void initListener() {
        listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_back:
                        finish();
                        break;
                    case R.id.sumbit:
                         // Trimming makes input of only spaces count as empty, which is rejected
                         // with a toast and sends no request.
                         name=nickname_edittext.getText().toString().trim();
                        if(TextUtils.isEmpty(name)){
                            Toast.makeText(NickNameInputActivity.this,"请输入呢称",Toast.LENGTH_SHORT).show();
                        }else{
                            settingHttp.setPersenalInfo("nickname",
                                    name);
                        }
                        break;

                }
            }
        };
        back.setOnClickListener(listener);
        submit.setOnClickListener(listener);
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // Only the personal-info reply is handled; other types are ignored.
        if (bundle.getString("http_type").equals(
                "set_persenal_info")) {
            uploadSussecResult(bundle);
        }
    }

    private void uploadSussecResult(Bundle bundle) {
        BaseBean baseBean = (BaseBean) bundle
                .getSerializable("response");
        if (baseBean != null) {
            if (baseBean.getCode() == 0) {
                // Updates the locally stored user as well, so later reads of it return the new
                // nickname.
                UserBeanInfo user=GloabUtils.getInstance().getUser(NickNameInputActivity.this);
                user.setNickName(name);
                GloabUtils.getInstance().setUser(NickNameInputActivity.this,user);
                GloabUtils.showGlobalToast("设置成功");
                Intent i=new Intent();
                i.putExtra("nickName_txt",name);
                // Result code 1 and the nickName_txt extra tell the calling screen which name was
                // saved.
                setResult(1,i);
                finish();
            } else {
                // A non-zero code keeps the activity open with the server's message, so the user
                // can edit and resubmit.
                GloabUtils.showGlobalToast(baseBean.getMsg());
            }
        } else {
            GloabUtils.showGlobalToast("读取网络数据失败");
        }
    }
}
