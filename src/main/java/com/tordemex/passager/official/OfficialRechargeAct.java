/*
 * Reuses the register screen's behaviour with a different layout.
 */
package com.tordemex.passager.official;

import com.tordemex.passager.R;

/**
 * 企业账户充值：由平台为企业账户充值，到账后余额显示在账户列表上方。请联系客服办理，"联系客服"打开拨号界面。
 */
public class OfficialRechargeAct extends OfficialRegisterAct {
    {
        // This initializer runs at construction, before onCreate reads layout.
        layout = R.layout.activity_official_recharge;
    }
}
