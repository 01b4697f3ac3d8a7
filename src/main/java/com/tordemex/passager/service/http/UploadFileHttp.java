/*
 * Sends the avatar image as a multipart PUT, and separately posts a value to the account's avatar
 * setting field. Each step reports back to observers with a Bundle whose "type" is UPLOAD_FILE or
 * UPLOAD_FILE_SETTING. On success the parsed reply goes under "response" (UploadAvaterBean or
 * BaseBean). On a missing file or an HTTP failure the Bundle carries only the type, so observers
 * tell the outcomes apart by whether that key is present. Every notification is preceded by
 * setChanged.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.UploadAvaterBean;
import com.tordemex.passager.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/** 上传图片 */
public class UploadFileHttp extends BaseHttpUtil {
	/**
	 * Value of the Bundle "type" key for the file step; observers compare against it to route each
	 * result to the right handler.
	 */
	public static final String UPLOAD_FILE = "upload_file";
	public static final String UPLOAD_FILE_SETTING = "upload_file_setting";

	public UploadFileHttp(Context c) {
		super(c);
	}

	/** 上传头像 */
	public void uploadAvater(String path) {
		try {
			File f = new File(path);
			// A missing path still notifies observers, with no "response", so the caller is not
			// left waiting for a request that is never sent.
			if (!f.exists()) {
				Bundle b = new Bundle();
				b.putString("type", UPLOAD_FILE);
				setChanged();
				notifyObservers(b);
				return;
			}

			RequestParams params = new RequestParams();
			// If the file vanishes after the exists check, the exception is only printed and the
			// PUT still goes out without the "driverAvater" part.
			try {
				params.put("driverAvater", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			client.put(context, "http://api.carhail.example/api/v2/file/upload", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] bytes) {
							// The body is decoded with the platform default charset before JSON
							// parsing.
							String j = new String(bytes);
							LogUtils.e("--上传头像-->" + j);
							UploadAvaterBean be = parseObject(j,
									UploadAvaterBean.class);
							Bundle b = new Bundle();
							b.putString("type", UPLOAD_FILE);
							b.putSerializable("response", be);
							setChanged();
							notifyObservers(b);
						}

						@Override
						public void onFailure(int code, Header[] headers,
								byte[] bytes, Throwable arg) {
							// The status and body go to checkPermission first; observers then get
							// a Bundle without "response".
							checkPermission(code, bytes);
							Bundle b = new Bundle();
							b.putString("type", UPLOAD_FILE);
							setChanged();
							notifyObservers(b);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置头像 */
	public void uploadAvaterSetting(String value) {

		try {
			RequestParams params = new RequestParams();
			LogUtils.e("---上传头像路径----url-------->" + value);
			params.put("Value", value);

			// The field to change is chosen by the fieldName query parameter, and the new value
			// travels as the form field "Value".
			client.post(context, "http://api.carhail.example/api/v2/account/setting/field?fieldName=avatar", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int code, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							checkPermission(code, arg2);
							Bundle b = new Bundle();
							b.putString("type", UPLOAD_FILE_SETTING);
							setChanged();
							notifyObservers(b);
						}

						@Override
						public void onSuccess(int code, Header[] arg1,
								byte[] arg2) {
							String j = new String(arg2);
							LogUtils.e("-- 设置头像-->" + j);
							BaseBean be = parseObject(j, BaseBean.class);
							Bundle b = new Bundle();
							b.putString("type", UPLOAD_FILE_SETTING);
							b.putSerializable("response", be);
							setChanged();
							notifyObservers(b);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
