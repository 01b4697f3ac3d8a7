/*
 * Carries one push message as four strings: the raw Data, an identifier, a Command and a Key. Each
 * is set and read directly with no checks, and the class is Serializable so the whole message can
 * be serialized together.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class PushBean implements Serializable {

    private static final long serialVersionUID = 5940378117571860705L;
    private String Data;
    private String PushGUID;
    private String Command;
    private String Key;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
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

}
