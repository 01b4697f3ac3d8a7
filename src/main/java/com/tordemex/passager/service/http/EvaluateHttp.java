/*
 * Sends rating, complaint, driver-lookup, coupon-share, advert-image and share-result requests
 * through the shared client, each as its own asynchronous call. Every method follows one pattern:
 * build params or a query string, post or get, then on success parse the body into a bean and
 * notify observers with a Bundle holding the tag under "http_type" and the bean under "response".
 * On failure it runs checkPermission and notifies with the tag alone. Exceptions raised before the
 * request is queued are only printed, so observers hear nothing then, and overlapping calls report
 * back in completion order rather than call order.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.ImageListBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.ShareResultBean;
import com.tordemex.passager.moudel.StringResultBean;

import org.apache.http.Header;

/** 司机评价投诉 相关的网络请求 */
public class EvaluateHttp extends BaseHttpUtil {

	/**
	 * Tags for "http_type"; SHARE and COUPON_SHARE separate the two coupon-share reads, which use
	 * the same endpoint.
	 */
	public final static String EVALUATE = "evaluate";
	public final static String DRIVERINfO = "driverinfo";

	public final static String COMPLAINT = "complaint";
	public final static String SHARE = "share";
	public static final String COUPON_SHARE = "coupon_share";

	public final static String GET_IMAGE_LIST = "get_image_list";
	public final static String GET_SHARE_RESULT = "get_share_result";

	public EvaluateHttp(Context context) {
		super(context);
	}

	/**
	 * 司机评价
	 * 
	 * @param OrderId
	 * @param rate
	 * @param moreTag
	 * @param comment
	 * @param orderItemID
	 */
	public void Evaluate(int OrderId, int rate, String moreTag, String comment, int orderItemID) {

		try {
			// RequestParams is sent as form fields by the post call below.
			RequestParams params = new RequestParams();
			params.put("OrderID", OrderId);
			params.put("OrderItemID", orderItemID);
			params.put("Rating", rate);

			// moreTag travels as "Comment" and the free text as "CustomComment", so swapping the
			// two arguments swaps the fields on the server.
			params.put("Comment", moreTag);
			params.put("CustomComment", comment);
			client.post(context, HttpUrl.DRIVER_REVIEW, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("评价结果", "评价结果 = " + newStr);
					// A parse failure leaves the bean null, so observers must null-check
					// "response" even after HTTP success.
					StringResultBean mBaseBean = parseObject(newStr, StringResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", EVALUATE);
					bundle.putSerializable("response", mBaseBean);
					// setChanged must come before notifyObservers, or Observable drops the
					// notification.
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// The failure body is logged only by checkPermission here; nothing else is
					// printed.
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", EVALUATE);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取司机信息
	 * 
	 * @param orderID
	 */
	public void getDriverInfo(int orderID) {
		try {
			// The id becomes a path segment: order 42 gives GET_DRIVER_INFO + "/42".
			String url = HttpUrl.GET_DRIVER_INFO + "/" + orderID;
			// This get overload passes no params, so the URL carries everything.
			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("orderInfo", "orderInfo = " + newStr);
					OrderServiceBeanBase mBaseBean = parseObject(newStr, OrderServiceBeanBase.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", DRIVERINfO);
					// A bad body still puts the "response" key with a null value, so observers
					// that use containsKey see success while get returns null.
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", DRIVERINfO);
					setChanged();
					notifyObservers(bun);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 投诉
	 * 
	 * @param orderID
	 * @param custom
	 * @param orderItemID
	 */
	public void Conloaint(int orderID, String custom, int orderItemID) {

		try {
			RequestParams params = new RequestParams();
			params.put("OrderID", orderID);
			params.put("OrderItemID", orderItemID);
			// The complaint text goes in "Body", and the response is parsed the same way as a
			// rating result.
			params.put("Body", custom);
			client.post(context, HttpUrl.COMPLAINT, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("online", "online = " + newStr);
					StringResultBean mBaseBean = parseObject(newStr, StringResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", COMPLAINT);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", COMPLAINT);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * 
	 * @param cityID
	 * @param driverType
	 */
	public void getsharecoupon(int cityID, int driverType) {		
		try {
			// COUPON_SHARE ends with "?", so driverType 2 and cityID 10 give
			// "newshare?driverType=2&cityID=10".
			String url = HttpUrl.COUPON_SHARE + "driverType=" + driverType+"&cityID="+cityID;			
			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("orderInfo", "orderInfo = " + newStr);
					ShareResultBean mBaseBean = parseObject(newStr, ShareResultBean.class);
					Bundle bundle = new Bundle();
					// Reports under SHARE, not COUPON_SHARE, even though the URL is the
					// coupon-share one.
					bundle.putString("http_type", SHARE);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// checkPermission logs the body and may broadcast a logout on 401 before
					// observers are told.
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", SHARE);
					setChanged();
					notifyObservers(bun);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * 
	 * @param orderID
	 */
	public void getShareCouponNew(int orderID) {
		try {
			// Same endpoint as getsharecoupon but keyed by order: order 7 gives
			// "newshare?OrderID=7".
			String url = HttpUrl.COUPON_SHARE + "OrderID=" + orderID;
			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("shareMoneyInfo", "shareMoneyInfo = " + newStr);
					ShareResultBean mBaseBean = parseObject(newStr, ShareResultBean.class);
					Bundle bundle = new Bundle();
					// Tagged COUPON_SHARE so observers can tell this result apart from
					// getsharecoupon's.
					bundle.putString("http_type", COUPON_SHARE);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", COUPON_SHARE);
					setChanged();
					notifyObservers(bun);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告图片
	 */
	public void getAdvertiseMentImage() {
		try {
			// GET_IMAGE_LIST has no trailing "?", so the query separator is added here.
			String url = HttpUrl.GET_IMAGE_LIST + "?type=1";
			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("getAdImage", "getAdImage = " + newStr);
					ImageListBean mImageBean = parseObject(newStr, ImageListBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", GET_IMAGE_LIST);
					bundle.putSerializable("response", mImageBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", GET_IMAGE_LIST);
					setChanged();
					notifyObservers(bun);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取分享结果
	 */
	public void getShareResult(int orderItemID) {
		try {
			RequestParams params = new RequestParams();
			// Uses a lower-case "orderItemID" key, unlike the "OrderItemID" used by the rating and
			// complaint posts.
			params.put("orderItemID", orderItemID);
			client.post(context, HttpUrl.GET_SHARE_RESULT, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String newStr = new String(responseBody);
					Log.e("ShareResult", "ShareResult = " + newStr);
					BaseBean mBaseBean = parseObject(newStr, BaseBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", GET_SHARE_RESULT);
					bundle.putSerializable("response", mBaseBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);// 验证权限
					Bundle bun = new Bundle();
					bun.putString("http_type", GET_SHARE_RESULT);
					setChanged();
					notifyObservers(bun);
				}
			});

		} catch (Exception e) {
			// Reached only if building or queueing the post throws; no Bundle is sent then.
			e.printStackTrace();
		}
	}

}
