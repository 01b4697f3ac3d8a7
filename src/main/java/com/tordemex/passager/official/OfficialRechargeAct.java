package com.tordemex.passager.official;

import android.os.Bundle;
import android.view.View;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.GloabUtils;

/**
 * 企业账户充值：由平台为企业账户充值，到账后余额显示在账户列表上方。请联系客服办理，"联系客服"打开拨号界面。
 */
public class OfficialRechargeAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_recharge);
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
