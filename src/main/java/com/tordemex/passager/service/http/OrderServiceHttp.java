/*
 * Sends the passenger's order-related HTTP requests asynchronously and reports each result to
 * observers registered on this object. Each public method builds a URL and parameters, then hands
 * them to the inherited client with an anonymous response handler. On success the handler parses
 * the JSON body into a model bean and notifies observers with a Bundle holding an "http_type" tag
 * and a "response" entry. On failure it calls the inherited checkPermission with the status and
 * body, then notifies with a Bundle that carries only the tag.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.CancelBean;
import com.tordemex.passager.moudel.EvaluateInfoBean;
import com.tordemex.passager.moudel.HeartBeatBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.ShareResultBean;
import com.tordemex.passager.util.GloabUtils;

import org.apache.http.Header;

/**
 * All request methods report through the same observer channel, so one observer sees every reply
 * and must tell them apart by the "http_type" string.
 */
public class OrderServiceHttp extends BaseHttpUtil {

	/**
	 * The context passed here is the one each request uses for the client calls and, in the
	 * heartbeat, for the network check.
	 */
	public OrderServiceHttp(Context context) {
		super(context);
	}

	/**
	 * Tag placed under "http_type" so observers can tell a heartbeat reply from the other
	 * requests' replies.
	 */
	public static final String TYPE_PASSENGER_STATUS_HEART_BEAT = "heart_beat";

	/**
	 * 乘客心跳
	 * 
	 * @param heartBeatType
	 * @param orderID
	 * @param orderItemID
	 */
	public void getHeartBeat(final int heartBeatType, final int orderID,
			int orderItemID) {
		// The try covers only building and submitting the request; the handler methods run later
		// when the reply arrives, so exceptions thrown inside them are not caught here.
		try {
			// Only the heartbeat checks connectivity first; with no network it sends nothing and
			// notifies no observer, showing a toast instead.
			if (GloabUtils.isNetworkAvailable(context)) {
				RequestParams params = new RequestParams();
				params.put("HBType", heartBeatType);
				params.put("OrderID", orderID);
				params.put("OrderItemID", orderItemID);

				// POST with form parameters to the heartbeat service, which is a different host
				// from the api2 host the other requests use.
				client.post(context, "http://heart.ride-service.example/api/v2/heartbeat/passenger", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// The body is decoded with the platform's default charset before
								// JSON parsing.
								String jsonString = new String(responseBody);
								Log.e("heart", "heart = " + jsonString);
								HeartBeatBean heart = parseObject(jsonString,
										HeartBeatBean.class);

								// Observers read the tag first, then cast "response" to the bean
								// type that matches it, here HeartBeatBean.
								Bundle bundle = new Bundle();
								bundle.putString("http_type",
										TYPE_PASSENGER_STATUS_HEART_BEAT);
								bundle.putSerializable("response", heart);

								// setChanged must come before notifyObservers, otherwise the
								// notification is dropped and observers never learn the outcome.
								setChanged();
								notifyObservers(bundle);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// 检查是否掉线
								checkPermission(statusCode, responseBody);
								// The error body is only logged when present, since a failed
								// request may come back with a null or empty body.
								if (responseBody != null
										&& responseBody.length > 0) {
									String jsonString = new String(responseBody);
									Log.e("heart", "heart = " + jsonString);
								}
								// The failure Bundle has no "response" key, so observers detect a
								// failure by its absence under a known tag.
								Bundle bun = new Bundle();
								bun.putString("http_type",
										TYPE_PASSENGER_STATUS_HEART_BEAT);

								setChanged();
								notifyObservers(bun);
							}
						});
			} else {
				GloabUtils.showGlobalToast("网络连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag shared by the success and failure notifications of cancelOrder.
	 */
	public static final String TYPE_PASSENGER_STATUS_CANCEL_ORDER = "cancel_order";
	/**
	 * 取消订单
	 * @param orderId
	 * @param cancelType
	 * @param cancelReason
	 * @param orderItemID
	 */
	public void cancelOrder(int orderId, String cancelType, String cancelReason,int orderItemID) {
		try {
			RequestParams params = new RequestParams();
			params.put("CancelRemark", cancelReason);
			params.put("OrderItemID", orderItemID);

			// The cancel command travels as a query parameter; for example orderId 42 and
			// cancelType "c" give ".../order/42/status?command=c", with the remark and OrderItemID
			// sent as body parameters.
			String url = "http://api2.ride-service.example/api/v2/order/" + orderId + "/status?command="
					+ cancelType;

			// PUT rather than POST, so the request updates the order's status resource.
			client.put(context, url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("cancel", "cancel = " + jsonString);
					CancelBean driverInfo = parseObject(jsonString,
							CancelBean.class);

					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_CANCEL_ORDER);
					bundle.putSerializable("response", driverInfo);

					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 检查是否掉线
					checkPermission(statusCode, responseBody);
					// Unlike the heartbeat and evaluation handlers, the body is not logged on
					// failure here.
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_CANCEL_ORDER);

					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tag for carpool cancellation; its reply is parsed into the same CancelBean as an order
	 * cancellation, so only the tag separates them.
	 */
	public static final String TYPE_PASSENGER_STATUS_CANCEL_CARPOOLING = "cancel_carpooling";
	/**
	 * 取消拼车
	 * @param reservationId
	 * @param cancelType
	 */
	public void cancelOrderWithCarpooling(int reservationId, String cancelType) {
		try {
			RequestParams params = new RequestParams();
			// No reason can be passed for a carpool cancellation, so the remark is always sent
			// empty.
			params.put("CancelRemark", "");

			// The reservation id and command are placed in the path and query the same way as in
			// cancelOrder, but under the reservation resource.
			String url = "http://api2.ride-service.example/api/v2//reservation/" + reservationId + "/status?command="
					+ cancelType;

			client.put(context, url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("cancel", "cancel = " + jsonString);
					CancelBean driverInfo = parseObject(jsonString,
							CancelBean.class);

					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_CANCEL_CARPOOLING);
					bundle.putSerializable("response", driverInfo);

					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 检查是否掉线
					checkPermission(statusCode, responseBody);
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_CANCEL_CARPOOLING);

					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The driver details arrive inside the full order record, parsed as OrderServiceBeanBase.
	 */
	public static final String TYPE_PASSENGER_STATUS_GET_DRIVER_INFO = "driver_info";

	/**
	 * 获取司机信息
	 * 
	 * @param orderId
	 */
	public void getDriverInfo(int orderId) {

		try {
			// A plain GET on the order resource, with no parameters or network check.
			String url = "http://api2.ride-service.example/api/v2/order/" + orderId;

			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("orderInfo", "orderInfo = " + jsonString);
					OrderServiceBeanBase driverInfo = parseObject(jsonString,
							OrderServiceBeanBase.class);

					Bundle bundle = new Bundle();
					bundle.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_DRIVER_INFO);
					bundle.putSerializable("response", driverInfo);

					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 检查是否掉线
					checkPermission(statusCode, responseBody);
					Bundle bun = new Bundle();
					bun.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_DRIVER_INFO);

					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag for the data needed before the passenger rates the driver.
	 */
	public static final String TYPE_PASSENGER_STATUS_GET_EVALUATE_INFO = "evaluate_info";

	/**
	 * 获取请求评价的信息
	 * 
	 * @param orderItemID
	 */
	public void getEvaluateinfo(final int orderItemID) {
		try {

			// The order item id is the only input and is sent as the "orderitemid" query value.
			String url = "http://api2.ride-service.example/api/v2/driver/review?orderitemid="
					+ orderItemID;

			client.get(context, url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("evaluateInfo", "evaluateInfo = " + jsonString);
					EvaluateInfoBean evaluateInfo = parseObject(jsonString,
							EvaluateInfoBean.class);

					Bundle bundle = new Bundle();
					bundle.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_EVALUATE_INFO);
					bundle.putSerializable("response", evaluateInfo);

					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 检查是否掉线
					checkPermission(statusCode, responseBody);
					if (responseBody != null && responseBody.length > 0) {
						String jsonString = new String(responseBody);
						Log.e("evaluateInfo", "evaluateInfo = " + jsonString);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_EVALUATE_INFO);

					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag for the share content reply, parsed into ShareResultBean.
	 */
	public static final String TYPE_PASSENGER_STATUS_GET_SHARE = "share";
	/**
	 * Takes no arguments; the share content requested does not depend on any order.
	 */
	public void getShare() {
		try {
			String url = "http://api2.ride-service.example/api/v2/coupon/CommonShare";

			client.get(context, url, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("orderInfo", "orderInfo = " + jsonString);
					ShareResultBean driverInfo = parseObject(jsonString,
							ShareResultBean.class);
					
					Bundle bundle = new Bundle();
					bundle.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_SHARE);
					bundle.putSerializable("response", driverInfo);
					
					setChanged();
					notifyObservers(bundle);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 检查是否掉线
					checkPermission(statusCode, responseBody);
					if (responseBody != null && responseBody.length > 0) {
						String jsonString = new String(responseBody);
						Log.e("evaluateInfo", "evaluateInfo = " + jsonString);
					}
					// The failure notification follows the same shape as the other handlers: tag
					// only, no "response" entry.
					Bundle bun = new Bundle();
					bun.putString("http_type",
							TYPE_PASSENGER_STATUS_GET_SHARE);
					
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
