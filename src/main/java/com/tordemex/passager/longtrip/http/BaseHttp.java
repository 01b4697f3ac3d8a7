/*
 * Shares one static AsyncHttpClient across its subclasses, created on first construction; each new
 * instance reapplies a 10-second timeout and an Authorization header from stored preferences.
 * Subclasses report results to Observers, using the parse helpers (null on failure) and
 * checkPermission for failed responses.
 */
package com.tordemex.passager.longtrip.http;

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
     * Static, so the settings applied by the latest constructor affect requests from every
     * instance.
     */
    public static AsyncHttpClient client;//网络请求
    Context context;

    public BaseHttp(Context context) {
        this.context = context;
        if (client == null) {
            client = new AsyncHttpClient();
        }
        client.setTimeout(10000);
        client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(context));
    }

    /*取消网络请求*/
    public void cancelRequest() {
        // Cancels only requests started with this context, interrupting running ones because the
        // flag is true.
        client.cancelRequests(context, true);
    }

    /**
     * Returns null instead of throwing when fastjson cannot turn text into clazz.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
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
     * Gson variant; only JsonSyntaxException is caught, so other errors still propagate.
     */
    public static <T> T parseObjectForGson(String json,Class<T> cls){
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /*处理失败返回，判断是否过期*/
    public void checkPermission(int statusCode, byte[] bytes) {
        String str = null;
        if (bytes != null && bytes.length > 0) {
            str = new String(bytes);
            LogUtils.e("--onFailure--->" + statusCode + "     --->" + str);
        }
        // The broadcast goes out only for a 401 while logged in; other codes are just logged.
        if (SpUtils.isLogin(context)) {
            if (statusCode == 401) {
                Intent in = new Intent("com.rulai.broadcast.none.authentication.access");
                context.sendBroadcast(in);
            }
        }

    }
}
