/*
 * Holds the three values of a login reply without checking any of them. Callers must test code
 * before they rely on guid.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;

/**
 * 公务车登录结果：code 为 0 时 guid 为登录凭证
 */
public class LoginBean implements Serializable {

    private int code;
    private String message;
    private String guid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
