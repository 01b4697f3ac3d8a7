/*
 * Holds fixed Alipay merchant settings as public constants: a partner id, a seller account and an
 * RSA public key, given as text split across concatenated string literals.
 */
package com.tordemex.passager.alipay;

public final class AliPayKeys {
    /**
     * 商户PID
     */
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    /**
     * 商户收款账号
     */
    public static final String DEFAULT_SELLER = "seller@merchant.example";

    /**
     * 商户（RSA）公钥
     */
    public static final String PUBLIC =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRA" +
            "FljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQE" +
            "B/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5Ksi" +
            "NG9zpgmLCUYuLkxpLQIDAQAB";


}
