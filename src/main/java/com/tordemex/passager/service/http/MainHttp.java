/*
 * Sends passenger ride requests and passes each reply to observers as a Bundle. The requests are:
 * placing an order in three variants, listing orders, estimating a price, counting nearby drivers
 * and resolving a city code. Each public method builds its parameters, starts one asynchronous
 * call on the inherited client and returns. On success the callback parses the JSON body into the
 * matching bean and stores it under "response" with an "http_type" tag. On failure it calls
 * checkPermission and sends the tag alone. The three order methods post to the same reservation
 * endpoint and differ only in the fields they fill and the tag they report, which is how observers
 * separate their replies.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.CityCodeBean;
import com.tordemex.passager.moudel.DriverCounts;
import com.tordemex.passager.moudel.EvaluatePriceBean;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.PassengerOrderListBean;
import com.tordemex.passager.moudel.SendResultBean;

import org.apache.http.Header;

public class MainHttp extends BaseHttpUtil {

	/**
	 * Tag values written under "http_type". Each method below uses exactly one of them, the same
	 * one for success and failure.
	 */
	public static final String TYPE_PASSENGER_STATUS_SEND_ORDER = "send_order"; // 发单
	public static final String TYPE_PASSENGER_STATUS_SEND_SOUNDS_ORDER = "send_sounds_order"; // 语音发单

	public static final String TYPE_PASSENGER_STATUS_ORDER_LIST = "order_list";
	public static final String TYPE_PASSENGER_STATUS_GET_EVALUATE_PRICE = "evaluate_price";
	public static final String TYPE_PASSENGER_STATUS_GET_DRIVER_COUNTS = "driver_counts";
	public static final String TYPE_PASSENGER_STATUS_GET_CITY_CODE = "get_city_code";

	public static final String TYPE_PASSENGER_STATUS_SEND_ORDER_SHAKE = "send_order_shake"; // 摇一摇发单
	/**
	 * Observers of shake orders must listen for this tag, because it is the one sendOrdershake
	 * sets.
	 */
	public static final String TYPE_PASSENGER_STATUS_SEND_SHARK_ORDER = "send_shark_order";// 摇一摇叫车
	

	public MainHttp(Context context) {
		super(context);
	}
	
	/**
	 * Copies every field of the OrderBean into form parameters and posts them. The bean's city
	 * code is sent under the name CityID, and the tip and passenger count are included, which the
	 * two shorter variants leave out.
	 */
	public void sendOrder(OrderBean order) {
		try {

			RequestParams params = new RequestParams();
			params.put("StartLongitude", order.getStartLongitude());
			params.put("StartLatitude", order.getStartLatitude());
			params.put("EndLongitude", order.getEndLongitude());
			params.put("EndLatitude", order.getEndLatitude());
			params.put("StartAddress", order.getStartAddress());
			params.put("EndAddress", order.getEndAddress());
			params.put("Distance", order.getDistance());
			params.put("OrderType", order.getOrderType());
			params.put("DriverType", order.getDriverType());
			params.put("PerStartTime", order.getPerStartTime());
			params.put("CarType", order.getCarType());
			params.put("EstimatedTime", order.getEstimatedTime());
			params.put("EstimatedPrice", order.getEstimatedPrice());
			params.put("StartBuilding", order.getStartBuilding());
			params.put("EndBuilding", order.getEndBuilding());
			params.put("TipPrice", order.getTipPrice());
			params.put("CityID", order.getCityCode());
			params.put("NumberOfPersons", order.getNumberOfPersons());
			// Same endpoint as the shake and voice variants. Only the fields sent and the reply
			// tag differ.
			client.post(context, "http://api2.ridehail.example/api/v2/order/reservation", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("online", "online = " + jsonString);
							SendResultBean resultBean = parseObject(
									jsonString, SendResultBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type",	TYPE_PASSENGER_STATUS_SEND_ORDER);
							bundle.putSerializable("response", resultBean);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							Bundle bun = new Bundle();
							bun.putString("http_type",TYPE_PASSENGER_STATUS_SEND_ORDER);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			// Only exceptions raised before the request is sent land here, for example a null
			// order in the getters above. They are printed, and no bundle reaches observers in
			// that case.
			e.printStackTrace();
		}
	}
	
	/**
	 * Places an order from the start point alone. The end coordinates, end address, distance and
	 * estimated time go out as empty strings, OrderType as 0 and EstimatedPrice as 0.01.
	 * PerStartTime, TipPrice, EndBuilding and NumberOfPersons are not sent at all. Every other
	 * value comes from the bean.
	 */
	public void sendOrdershake(OrderBean order) {
		try {
			RequestParams params = new RequestParams();
			params.put("StartLongitude", order.getStartLongitude());
			params.put("StartLatitude", order.getStartLatitude());
			params.put("EndLongitude","");
			params.put("EndLatitude","");
			params.put("StartAddress", order.getStartAddress());
			params.put("EndAddress", "");
			params.put("Distance", "");
			params.put("OrderType", 0);
			params.put("DriverType", order.getDriverType());
			params.put("CarType", order.getCarType());
			params.put("EstimatedTime", "");
			params.put("EstimatedPrice", 0.01);
			params.put("StartBuilding", order.getStartBuilding());
			params.put("CityID", order.getCityCode());
			// Logs car and driver type for tracing; the request does not depend on this line.
			Log.e("sharkOrder------->","sharkOrderCarType="+order.getCarType()+"sharkOrderDriverType="+order.getDriverType());
			client.post(context, "http://api2.ridehail.example/api/v2/order/reservation", params,
					new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("online", "online = " + jsonString);
							SendResultBean resultBean = parseObject(
									jsonString, SendResultBean.class);
							Bundle bundle = new Bundle();
							// Tagged SEND_SHARK_ORDER on both paths, so observers can separate
							// this reply from a regular sendOrder reply coming from the same
							// endpoint.
							bundle.putString("http_type",
									TYPE_PASSENGER_STATUS_SEND_SHARK_ORDER);
							bundle.putSerializable("response", resultBean);
							setChanged();
							notifyObservers(bundle);
						}

						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							Bundle bun = new Bundle();
							bun.putString("http_type",TYPE_PASSENGER_STATUS_SEND_SHARK_ORDER);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the same start-point-only fields as sendOrdershake, with blank end fields and
	 * OrderType 0. The differences are that EstimatedPrice is 0 instead of 0.01 and the Guid
	 * argument is added as VoiceGUID.
	 */
	public void sendOrdersounds(OrderBean order ,String Guid) {
		try {

			RequestParams params = new RequestParams();
			params.put("StartLongitude", order.getStartLongitude());
			params.put("StartLatitude", order.getStartLatitude());
			params.put("EndLongitude","");
			params.put("EndLatitude","");
			params.put("StartAddress", order.getStartAddress());
			params.put("EndAddress", "");
			params.put("Distance", "");
			params.put("OrderType", 0);
			params.put("DriverType", order.getDriverType());
			params.put("CarType", order.getCarType());
			params.put("EstimatedTime", "");
			params.put("EstimatedPrice", 0);
			params.put("StartBuilding", order.getStartBuilding());
			params.put("VoiceGUID", Guid);
			params.put("CityID", order.getCityCode());
			
			client.post(context, "http://api2.ridehail.example/api/v2/order/reservation", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("onlineSound", "onlineSound = " + jsonString);
							SendResultBean resultBean = parseObject(
									jsonString, SendResultBean.class);
							Bundle bundle = new Bundle();
							// This reply gets its own tag, even though it is parsed into the same
							// SendResultBean as the other two order variants.
							bundle.putString("http_type",	TYPE_PASSENGER_STATUS_SEND_SOUNDS_ORDER);
							bundle.putSerializable("response", resultBean);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							Bundle bun = new Bundle();
							bun.putString("http_type",TYPE_PASSENGER_STATUS_SEND_SOUNDS_ORDER);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page, page size and type pass straight through as query parameters. No bounds are checked
	 * here, so a zero or negative page from the caller reaches the server unchanged.
	 */
	public void getOrderList(int page, int count, int type) {
		try {
			RequestParams params = new RequestParams();
			params.put("type", type);
			params.put("page", page);
			params.put("itemsPerPage", count);
			client.get(context, "http://api2.ridehail.example/api/v2/order/list", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("order--List", "order--List = " + jsonString);
							PassengerOrderListBean listBean = parseObject(
									jsonString, PassengerOrderListBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type", TYPE_PASSENGER_STATUS_ORDER_LIST);
							bundle.putSerializable("response", listBean);
							setChanged();
							notifyObservers(bundle);
						}

						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							// The failure body is logged only when present. Observers still
							// receive just the tag, not the body.
							if (responseBody != null && responseBody.length > 0) {
								String jsonString = new String(responseBody);
								Log.e("order--List", "order--List = "
										+ jsonString);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type",	TYPE_PASSENGER_STATUS_ORDER_LIST);
							setChanged();
							notifyObservers(bun);					
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the six trip figures to the price evaluation endpoint, each under its server field
	 * name. The minutes and distance arguments map to Minutes and DistanceTotal.
	 */
	public void getEvaluatePrice(double distance, int driverType, int minutes,
			int cityId, int carType, int numberPersons) {
		try {
			RequestParams params = new RequestParams();
			params.put("DistanceTotal", distance);
			params.put("DriverType", driverType);
			params.put("Minutes", minutes);
			params.put("CityID", cityId);
			params.put("CarType", carType);
			params.put("NumberOfPersons", numberPersons);
			client.post(context, "http://api2.ridehail.example/api/v2/price/evaluate", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("evaluatePrice", "evaluatePrice = "
									+ jsonString);
							EvaluatePriceBean priceBean = parseObject(
									jsonString, EvaluatePriceBean.class);
							Bundle bundle = new Bundle();
							// Observers read the estimate from the EvaluatePriceBean stored under
							// "response". A failed estimate carries no bean.
							bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_EVALUATE_PRICE);
							bundle.putSerializable("response", priceBean);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							if (responseBody != null && responseBody.length > 0) {
								String jsonString = new String(responseBody);
								Log.e("price", "price = " + jsonString);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_EVALUATE_PRICE);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries a different host from the other methods. It builds the query string by hand instead
	 * of using RequestParams, which is why null is passed where the params would go.
	 */
	public void getDriverCounts(double lat, double lon, int driverType,
			int cityID) {
		try {
			// Concatenation formats the doubles with Double.toString. For example 31.2 becomes
			// "31.2", but a value below 0.001 in magnitude, such as 0.0001, becomes "1.0E-4".
			String url = "http://heart.ridehail.example/api/v2/driver/around" + "?" + "lat="+lat+"&lon="+lon+"&driverType="+driverType+"&cityID="+cityID;
			client.get(context, url, null, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("driverCounts", "driverCounts = " + jsonString);
					DriverCounts driverBean = parseObject(
							jsonString, DriverCounts.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_DRIVER_COUNTS);
					bundle.putSerializable("response", driverBean);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				
					// checkPermission sees every failure before the optional body logging and the
					// tag-only notification.
					checkPermission(statusCode, responseBody);
					if (responseBody != null && responseBody.length > 0) {
						String jsonString = new String(responseBody);
						Log.e("driverCounts", "driverCounts = " + jsonString);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_DRIVER_COUNTS);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get City code by city name
	 * @param currentCityName
	 */
	public void getCurrentCityCode(String currentCityName) {
		try {
			RequestParams params = new RequestParams();
			// The city name goes into the query as cityName. RequestParams URL-encodes it, so
			// names with spaces or non-ASCII characters are sent encoded.
			params.put("cityName", currentCityName);
			client.get(context, "http://api2.ridehail.example/api/v2/city", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("cityCode", "cityCode = " + jsonString);
							CityCodeBean codeBean = parseObject(
									jsonString, CityCodeBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_CITY_CODE);
							bundle.putSerializable("response", codeBean);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
							// Unlike several other failure handlers here, this one does not log
							// the body; observers get only the tag.
							checkPermission(statusCode, responseBody);
							Bundle bun = new Bundle();
							bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_CITY_CODE);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			// Exceptions from building or sending the city request are printed, and no observer is
			// told, so a caller waiting on the city code tag receives nothing.
			e.printStackTrace();
		}
	}
}
