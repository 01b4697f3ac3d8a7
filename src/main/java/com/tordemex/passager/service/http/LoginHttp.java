/*
 * Runs a two-step phone login against the authentication API. getCode asks the server to send a
 * verification code to a phone number, and login posts that number together with a code. Both
 * return at once and report through observers. On success the bundle carries one of the two type
 * constants plus the parsed bean under "response"; on failure it carries the tag alone.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.LoginCodeBean;
import com.tordemex.passager.moudel.UserBean;

import org.apache.http.Header;

public class LoginHttp extends BaseHttpUtil {

	public static final String TYPE_PASSENGER_STATUS_LOGIN = "login";
	public static final String TYPE_PASSENGER_STATUS_GET_CODE = "get_code";

	public LoginHttp(Context context) {
		super(context);
	}

	/**
	 * Uses GET, so the phone number (as "sender") and a fixed codeType of 0 both travel in the
	 * query string.
	 */
	public void getCode(String phoneNumber) {
		try {
			RequestParams params = new RequestParams();
			params.put("sender", phoneNumber);
			params.put("codeType", 0);
			client.get(context, "http://api2.ridehail.example/api/v2/verificationcode", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("code", "code = " + jsonString);
							LoginCodeBean codeBean = parseObject(
									jsonString, LoginCodeBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_CODE);
							bundle.putSerializable("response", codeBean);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							// A failed call can arrive with a null or empty body. This guard keeps
							// the logging from decoding one.
							if (responseBody != null && responseBody.length > 0) {
								String jsonString = new String(responseBody);
								Log.e("code", "code = " + jsonString);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type",	TYPE_PASSENGER_STATUS_GET_CODE);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the phone number and code with POST as the form fields Tel and Code.
	 */
	public void login(String phoneNumber, String code) {
		try {
			RequestParams params = new RequestParams();
			params.put("Tel", phoneNumber);
			params.put("Code", code);
			client.post(context, "http://api2.ridehail.example/api/v2/authentication", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							// Unlike every other handler in these files, the user reply is parsed
							// with parseObjectForGson instead of parseObject.
							UserBean user = parseObjectForGson(
									jsonString, UserBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type", TYPE_PASSENGER_STATUS_LOGIN);
							bundle.putSerializable("response", user);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// checkPermission runs first on every failure, before the body is read
							// or logged and before observers hear of it.
							checkPermission(statusCode, responseBody);
							if (responseBody != null && responseBody.length > 0) {
								String jsonString = new String(responseBody);
								Log.e("login", "login = " + jsonString);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type",
									TYPE_PASSENGER_STATUS_LOGIN);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
