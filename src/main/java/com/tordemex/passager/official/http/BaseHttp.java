/*
 * Wraps one process-wide async HTTP client and gives subclasses shared helpers: JSON parsing that
 * yields null instead of throwing, and failure handling that logs the body and broadcasts when a
 * logged-in user gets a 401. Subclasses inherit java.util.Observable through it, so request
 * results reach registered observers through setChanged and notifyObservers.
 */
package com.tordemex.passager.official.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.tordemex.passager.util.LogUtils;
import com.tordemex.passager.util.SpUtils;

import java.util.Observable;

public class BaseHttp extends Observable {

    /**
     * Static, so every instance and every subclass shares one client and its headers; the first
     * constructor call creates it.
     */
    public static AsyncHttpClient client;

    Context context;

    public BaseHttp(Context context) {
        this.context = context;
        if (client == null) {
            client = new AsyncHttpClient();
            // 10 * 1000 = 10000 ms, applied only when the client is first created.
            client.setTimeout(10 * 1000);
        }
        // Runs on every construction, not only the first, so it uses the authorization value
        // SpUtils holds at that moment.
        client.addHeader("Authorization", "Basic" + " " + SpUtils.getAuthorization(context));
    }

    public void cancelRequest() {
        // Cancels only requests issued with this instance's context; true lets requests already
        // running be interrupted.
        client.cancelRequests(context, true);
    }


    /**
     * 在这里做了json解析错误的容错处理，如果解析不成功，返回null，不抛出异常导致应用闪退
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        // Stays null when fastjson throws, so callers must handle a null result for malformed or
        // mismatched text.
        T t = null;

        try {
            t = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            if (e.getCause() != null) {
                e.printStackTrace();
                Log.e("JsonPFail", "JsonPFail = " + e.getMessage());
            } else {
                Log.e("JsonPFail", "JsonPFail = " + e.getMessage(), e);
            }
        }
        return t;
    }


    /**
     * 用GSON方式转为相应对象
     */
    public static <T> T parseObjectForGson(String json, Class<T> clazz) {
        // A new Gson is built per call, and only JsonSyntaxException is caught; other exceptions
        // from Gson reach the caller.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public void checkPermission(int errorCode, byte[] responseBody) {
        if (null != responseBody && responseBody.length > 0) {
            String jsonString = new String(responseBody);
            LogUtils.e("--onFailure--->" + errorCode + "     --->" + jsonString);
        }
        // The broadcast is sent only when the user is logged in and the code is exactly 401; other
        // failure codes are only logged.
        if (SpUtils.isLogin(context) && (errorCode == 401)) {
            Intent in = new Intent("com.rulai.broadcast.none.authentication.access");
            context.sendBroadcast(in);
        }
    }

}
