/*
 * Sends the rider's saved-address requests (one upload, two reads) through the shared client and
 * reports each outcome to observers. Every callback builds a Bundle whose "http_type" names the
 * request; success adds the parsed bean under "response", and failure leaves that key out, so
 * observers tell the two apart by it. The home and company reads call the same URL with the
 * caller's type and differ only in the tag they report. Results arrive asynchronously, so
 * observers must be registered before a method is called.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.CommonAddrBean;
import com.tordemex.passager.moudel.LocationInfo;

import org.apache.http.Header;

/** 获取常用地址 与 设置常用地址相关的网络请求 */
public class CommonHttp extends BaseHttpUtil {

	/**
	 * Tag values placed under "http_type"; observers switch on them, so renaming one breaks the
	 * match.
	 */
	public final static String TYPE_PASSENGER_STATUS_UPLOAD_COMMON_ADDRESS = "upload_common_address";
	public final static String TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_HOME = "get_common_address_home";
	public final static String TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_COMPANY = "get_common_address_company";

	public CommonHttp(Context context) {
		super(context);
	}

	/**
	 * 上传常用地址
	 * 
	 * @param type
	 *            地址类型
	 * @param mLocationInfo
	 *            获取地址信息
	 */
	public void upLoadCommonAddress(String type, LocationInfo mLocationInfo) {
		try {
			RequestParams params = new RequestParams();
			params.put("Longitude", mLocationInfo.getLon());// 经度
			params.put("Latitude", mLocationInfo.getLat());// 纬度
			params.put("Address", mLocationInfo.getAddressDetail());// 详细地址
			params.put("Building", mLocationInfo.getAddress());// 街道或建筑名
			// UPLOAD_COMMON_ADDRESS already ends with "?", so type 1 gives "position?type=1" with
			// no extra separator needed.
			String url = HttpUrl.UPLOAD_COMMON_ADDRESS + "type=" + type;
			client.post(context, url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("commonAddr", "commonAddr = " + newStr);
					// parseObject returns null on malformed JSON, so "response" may hold null even
					// on HTTP success.
					BaseBean mBaseBean = parseObject(newStr, BaseBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_UPLOAD_COMMON_ADDRESS);
					bundle.putSerializable("response", mBaseBean);
					// Observable ignores notifyObservers unless setChanged ran first, so this pair
					// must stay in this order.
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Runs first so that a 401 fires the logout broadcast before observers hear of
					// the failure.
					checkPermission(statusCode, responseBody);// 验证权限
					if (responseBody != null && responseBody.length > 0) {
						String newStr = new String(responseBody);
						Log.e("commonAddr", "commonAddr = " + newStr);
					}
					// No "response" entry here; its absence is how observers recognise a failed
					// upload.
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_UPLOAD_COMMON_ADDRESS);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while building or queueing the request land here, and
			// observers get no Bundle in that case.
			e.printStackTrace();
		}
	}

	/**
	 * 获取回家常用地址
	 */
	public void getCommonHomeAddress(String type) {
		try {
			// Same URL as the company read; only the tag below distinguishes home results from
			// company results.
			String url = HttpUrl.UPLOAD_COMMON_ADDRESS + "type=" + type;
			client.get(context, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("getCommonAddress", "getCommonAddress = " + newStr);
					// Parsed as CommonAddrBean rather than BaseBean, and null if the JSON does not
					// fit.
					CommonAddrBean mBaseBean = parseObject(newStr, CommonAddrBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_HOME);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					if (responseBody != null && responseBody.length > 0) {
						String newStr = new String(responseBody);
						Log.e("getCommonAddress", "getCommonAddress = " + newStr);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_HOME);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取公司常用地址
	 */
	public void getCommonCompanyAddress(String type) {
		try {
			String url = HttpUrl.UPLOAD_COMMON_ADDRESS + "type=" + type;
			client.get(context, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("getCommonAddress", "getCommonAddress = " + newStr);
					CommonAddrBean mBaseBean = parseObject(newStr, CommonAddrBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_COMPANY);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					if (responseBody != null && responseBody.length > 0) {
						String newStr = new String(responseBody);
						Log.e("getCommonAddress", "getCommonAddress = " + newStr);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_COMMON_ADDRESS_COMPANY);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
