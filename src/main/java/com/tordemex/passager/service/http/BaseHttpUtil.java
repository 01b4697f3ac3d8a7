/*
 * Base for the request classes: all instances share one static AsyncHttpClient, and subclasses
 * report each result to observers as a Bundle through java.util.Observable. The static helpers
 * turn response text into beans and return null when parsing fails, while checkPermission is
 * called from failure callbacks to log the body and broadcast a logout signal on 401.
 */
package com.tordemex.passager.service.http;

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

public class  BaseHttpUtil extends Observable {
	// Http请求类,用于服务端交互
	public static AsyncHttpClient client;
	Context context;

	public BaseHttpUtil(Context context) {
		this.context = context;
		if (client == null) {
			client = new AsyncHttpClient();
		}
		client.setTimeout(10 * 1000);
		client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(context));
	}

	/**
	 * Cancels only requests started with this instance's context, interrupting any that are
	 * already running.
	 */
	public void cancelRequest() {
		client.cancelRequests(context, true);
	}

	// 把字符串转对象
	public static <T> T parseObject(String response, Class<T> clazz) {
		// Stays null if fastjson throws, so callers must accept a null bean.
		T bean = null;
		try {
			bean = JSON.parseObject(response, clazz);
		} catch (Exception e) {
			if (e.getCause() != null) {
				e.printStackTrace();
				Log.e("JsonPFail", "JsonPFail = " + e.getMessage());
			} else {
				Log.e("JsonPFail", "JsonPFail = " + e.getMessage(), e);
			}
		}
		return bean;
	}

	// 把字符串转GSON
	public static <T> T parseObjectForGson(String response, Class<T> clazz) {
		T bean = null;
		try {
			// 创建一个Gson的类实例
			Gson gson = new Gson();
			bean = gson.fromJson(response, clazz);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * 验证权限
	 * 
	 * @param errorCode
	 *            Http状态码
	 * @param responseBody
	 *            服务端返回内容
	 */
	public void checkPermission(int errorCode, byte[] responseBody) {
		if (responseBody != null && responseBody.length > 0) {
			String newStr = new String(responseBody);
			LogUtils.e("--onFailure--->" + errorCode + "     --->" + newStr);
		}
		/** 未授权(登出系统)的状态码 */
		if (SpUtils.isLogin(context) && errorCode == 401) {
			// 发送广播
			Intent in = new Intent("com.rulai.broadcast.none.authentication.access");
			// Sent only when a logged-in user gets 401; other codes, and users who are not logged
			// in, get at most the log line above.
			context.sendBroadcast(in);
		}
	}
}
