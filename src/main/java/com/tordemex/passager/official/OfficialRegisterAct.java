/*
 * Contact-only screen: onCreate inflates the layout held in a field, back closes the screen, and
 * the call button dials a fixed service number through GloabUtils.
 */
package com.tordemex.passager.official;

import android.os.Bundle;
import android.view.View;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.GloabUtils;

/**
 * 企业注册：企业账户由平台开通，不能在手机上自行注册。请联系客服办理，"联系客服"打开拨号界面。
 * 企业账户充值（OfficialRechargeAct）同样请客服办理，只换布局。
 */
public class OfficialRegisterAct extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so a subclass can set another layout in its initializer; that layout must also
     * contain back and btn_call, or onCreate throws.
     */
    protected int layout = R.layout.activity_official_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_call:
                GloabUtils.callPhone(this, "0800-5550100");
                break;
        }
    }
}
