/*
 * Typed balance-payment response that carries only the inherited status fields.
 */
package com.tordemex.passager.longtrip.model;

import com.tordemex.passager.moudel.BaseBean;

/**
 * Describe : 余额支付结果(Code、Msg)
 */
public class BalancePayBean extends BaseBean {

    private static final long serialVersionUID = 1L;
}
