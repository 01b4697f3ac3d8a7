/*
 * Has the same shape as a push message, but its Data is a structured DataBean holding a single
 * Token string instead of raw text. All fields are plain properties with no validation, so getData
 * returns null when Data was never set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class PushLogBean implements Serializable {

    private static final long serialVersionUID = -295692910072408386L;
    private DataBean Data;
    private String PushGUID;
    private String Command;
    private String Key;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public String getPushGUID() {
        return PushGUID;
    }

    public void setPushGUID(String pushGUID) {
        PushGUID = pushGUID;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /**
     * Payload of the message, holding only the Token; it is Serializable as well, so the outer
     * object can serialize with Data present.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -4732217992704986856L;
        private String Token;

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

    }

}
