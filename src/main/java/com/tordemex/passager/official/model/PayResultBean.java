/*
 * Holds only the numeric status code of a payment reply; callers decide success from it.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;

/**
 * 公务车支付结果
 */
public class PayResultBean implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
