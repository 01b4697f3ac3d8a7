/*
 * Wraps the passenger payment endpoints: paying an order from balance or by the two other pay
 * methods, loading order and driver details before payment, the wallet, coupon lists and the price
 * after a coupon. Each public method builds a request, starts it asynchronously on the inherited
 * client and returns at once, and its result arrives later in a callback. Every callback, on
 * success or failure, hands observers a Bundle whose "http_type" string names the call, and only
 * success adds the parsed bean under "response". The methods share nothing but the inherited
 * client and context, so they can be called in any order and replies can come back in any order.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.CouponResultBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.PayResultBean;
import com.tordemex.passager.moudel.PayResultWxBean;
import com.tordemex.passager.moudel.PayResultZFBBean;
import com.tordemex.passager.moudel.UseCouponResultBean;
import com.tordemex.passager.moudel.WalletResultBean;

import org.apache.http.Header;

/**
 * 支付时的各种接口 1.余额支付 2.微信支付 3.支付宝支付 4.优惠券的使用
 * 
 */
public class PayHttp extends BaseHttpUtil {
	/**
	 * Values of the "http_type" key in each notification. Observers compare against these to tell
	 * which request a Bundle answers, so each tag must differ from every other tag that the same
	 * observer handles.
	 */
	public static final String PAY_TYPE_BALANCE = "pay_type_balance";// 余额
	public static final String PAY_TYPE_WXXING = "pay_type_wxxin";// 微信
	public static final String PAY_TYPE_ZFB = "pay_type_zhifubao";// 支付宝
	/**
	 * The two driver-info tags stay separate so an observer can tell a reply from the v2 order
	 * path from one from the v2_1 path, even though both carry the same bean class.
	 */
	public static final String TYPE_PASSENGER_STATUS_GET_DRIVER_INFO = "driver_info";// 司机信息
	public static final String TYPE_PASSENGER_STATUS_GET_DRIVER_INFO_NEW = "driver_info_new";// 司机信息
	public static final String WALLET="wallet";
	public static final String COUPON="coupon";
	public static final String COUPON_ALL="coupon_all";
	public static final String COUPON_AFTER="coupon_after";
	public static final String UPDATE_FAIL="update_fail";
	public PayHttp(Context context) {
		super(context);
	}

	/**
	 * Posts a balance payment for one order item. payMethod "0" is the only field that sets it
	 * apart from payOrderWx ("1") and payOrderZFB ("2"), which post the same fields to the same
	 * URL. The reply is parsed as PayResultBean and announced under PAY_TYPE_BALANCE.
	 */
	public void payOrderBalance(int OrderID,int OrderItemID,int AccountCouponID) {// 余额支付
		try {
			RequestParams params = new RequestParams();
			// Plamform and payMethod are put as strings and the ids as ints; RequestParams turns
			// both into text fields of the request.
			params.put("Plamform", "2");
			params.put("OrderID", OrderID);
			params.put("OrderItemID", OrderItemID);
			params.put("payMethod", "0");
			// A coupon id of 0 is still sent explicitly, so AccountCouponID is present in every
			// payment request. For example, payOrderBalance(12, 34, 0) posts Plamform=2,
			// OrderID=12, OrderItemID=34, payMethod=0 and AccountCouponID=0.
			if(AccountCouponID==0){
				 params.put("AccountCouponID", 0);
			}else{
				params.put("AccountCouponID", AccountCouponID);
			}
			// The post returns immediately, and the handler below runs once the response or error
			// comes back.
			client.post(context, "http://api2.ridehail.example/api/v2/pay/order",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String online = new String(arg2);
							Log.e("balanceInfo", "balanceInfo = " + online);
							PayResultBean balanceInfo = (PayResultBean) parseObject(
									online, PayResultBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type",PAY_TYPE_BALANCE);
							bundle.putSerializable("response", balanceInfo);
							// setChanged comes before notifyObservers, which is the order the
							// Observable pattern needs for the Bundle to reach observers.
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// The status code and any error body go to checkPermission before
							// observers hear of the failure.
							checkPermission(arg0, arg2);
							// The body is logged only when one is present, since a failed request
							// can arrive with no body at all.
							if (arg2 != null && arg2.length > 0) {
								String balance = new String(arg2);
								Log.e("balanceInfo", "balanceInfo = " + balance);
							}
							// The failure Bundle has the same tag but no "response" entry, and
							// that missing entry is how an observer tells a failure from a
							// success.
							Bundle bun = new Bundle();
							bun.putString("http_type",PAY_TYPE_BALANCE);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request as payOrderBalance with payMethod "1", and parses the reply as
	 * PayResultWxBean tagged PAY_TYPE_WXXING. For example, payOrderWx(12, 34, 7) posts OrderID=12,
	 * OrderItemID=34, payMethod=1 and AccountCouponID=7.
	 */
	public void payOrderWx(int OrderID,int OrderItemID,int AccountCouponID) {// 微信支付
		try {
			RequestParams params = new RequestParams();
			params.put("Plamform", "2");
			params.put("OrderID", OrderID);
			params.put("OrderItemID", OrderItemID);
			params.put("payMethod", "1");
			if(AccountCouponID==0){
				 params.put("AccountCouponID", 0);
			}else{
				params.put("AccountCouponID", AccountCouponID);
			}
			client.post(context, "http://api2.ridehail.example/api/v2/pay/order",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String online = new String(arg2);
							Log.e("online", "online = " + online);
							PayResultWxBean onlineWx = (PayResultWxBean) parseObject(
									online, PayResultWxBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type",PAY_TYPE_WXXING);
							bundle.putSerializable("response", onlineWx);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							checkPermission(arg0, arg2);
							if (arg2 != null && arg2.length > 0) {
								String pergenalEvaluate = new String(arg2);
								Log.e("evaluateInfo",
										"evaluateInfo = " + pergenalEvaluate);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type",PAY_TYPE_WXXING);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request with payMethod "2", and parses the reply as PayResultZFBBean tagged
	 * PAY_TYPE_ZFB. When the tag matches, observers must read "response" as that class.
	 */
	public void payOrderZFB(int OrderID,int OrderItemID,int AccountCouponID) {// 支付宝支付
		try {
			RequestParams params = new RequestParams();
			params.put("Plamform", "2");
			params.put("OrderID", OrderID);
			params.put("OrderItemID", OrderItemID);
			params.put("payMethod", "2");
			if(AccountCouponID==0){
				 params.put("AccountCouponID", 0);
			}else{
				params.put("AccountCouponID", AccountCouponID);
			}
			client.post(context, "http://api2.ridehail.example/api/v2/pay/order",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String online = new String(arg2);
							Log.e("online", "online = " + online);
							// The cast follows from the class passed to parseObject, and an
							// observer has to cast "response" back to the same class.
							PayResultZFBBean onlineZFB = (PayResultZFBBean) parseObject(
									online, PayResultZFBBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type",PAY_TYPE_ZFB);
							bundle.putSerializable("response", onlineZFB);
							setChanged();
							notifyObservers(bundle);
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							checkPermission(arg0, arg2);
							if (arg2 != null && arg2.length > 0) {
								String pergenalEvaluate = new String(arg2);
								Log.e("evaluateInfo",
										"evaluateInfo = " + pergenalEvaluate);
							}
							Bundle bun = new Bundle();
							bun.putString("http_type",PAY_TYPE_ZFB);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads an order by id from the v2 order path and announces it as OrderServiceBeanBase under
	 * TYPE_PASSENGER_STATUS_GET_DRIVER_INFO. No parameters are sent and the id travels only in the
	 * path, so orderId 12 requests .../api/v2/order/12.
	 */
	public void getDriverInfo(int orderId) {// 请求去到支付界面的司机信息
		try {
			String url = "http://api2.ridehail.example/api/v2/order/" + orderId;
			client.get(context, url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("payDriverInfo", "payDriverInfo = " + driverInfo);
					OrderServiceBeanBase order = (OrderServiceBeanBase) parseObject(
							driverInfo, OrderServiceBeanBase.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",TYPE_PASSENGER_STATUS_GET_DRIVER_INFO);
					bundle.putSerializable("response", order);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("payDriverInfo", "payDriverInfo = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",TYPE_PASSENGER_STATUS_GET_DRIVER_INFO);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Works the same as getDriverInfo but uses the v2_1 path and reports under
	 * TYPE_PASSENGER_STATUS_GET_DRIVER_INFO_NEW. The reply is still parsed with
	 * OrderServiceBeanBase.
	 */
	public void getDriverInfoNew(int orderId) {// 请求去到支付界面的司机信息
		try {
			String url = "http://api2.ridehail.example/api/v2_1/order/" + orderId;
			client.get(context, url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("payDriverInfoNew", "payDriverInfoNew = " + driverInfo);
					OrderServiceBeanBase order = (OrderServiceBeanBase) parseObject(
							driverInfo, OrderServiceBeanBase.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",TYPE_PASSENGER_STATUS_GET_DRIVER_INFO_NEW);
					bundle.putSerializable("response", order);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("payDriverInfoNew", "payDriverInfoNew = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",TYPE_PASSENGER_STATUS_GET_DRIVER_INFO_NEW);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the wallet with no arguments and reports a WalletResultBean under WALLET. Its log
	 * tag reads payDriverInfo, as in getDriverInfo, so wallet and driver replies share one tag in
	 * the log.
	 */
	public void getWallet(){
		try {
			client.get(context, "http://api2.ridehail.example/api/v2/account/wallet", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("payDriverInfo", "payDriverInfo = " + driverInfo);
					WalletResultBean wallet = (WalletResultBean) parseObject(
							driverInfo, WalletResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",WALLET);
					bundle.putSerializable("response", wallet);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("payDriverInfo", "payDriverInfo = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",WALLET);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists coupons with the fixed query=1 and tags the result COUPON_ALL, while getCoupon lists
	 * the coupons for one order item and tags them COUPON. Both lists parse into CouponResultBean,
	 * so only the tag tells an observer which list it holds.
	 */
	public void getAllCoupon(){
		try {
			client.get(context, "http://api2.ridehail.example/api/v2/coupon/list?query=1", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("CouponInfo", "CouponInfo = " + driverInfo);
					CouponResultBean wallet = (CouponResultBean) parseObject(
							driverInfo, CouponResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",COUPON_ALL);
					bundle.putSerializable("response", wallet);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("CouponInfo", "CouponInfo = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",COUPON_ALL);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getCoupon(int orderId,int orderItemId){
		try {
			// Both ids go into the path in order, so (12, 34) requests
			// .../v2_1/coupon/list/order/12/34.
			client.get(context, "http://api2.ridehail.example/api/v2_1/coupon/list/order/"+orderId+"/"+orderItemId, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("CouponInfo", "CouponInfo = " + driverInfo);
					CouponResultBean wallet = (CouponResultBean) parseObject(
							driverInfo, CouponResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",COUPON);
					bundle.putSerializable("response", wallet);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("CouponInfo", "CouponInfo = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",COUPON);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks for an order item's price with one coupon applied, where ID fills caID and OrderitemID
	 * fills orderItemID. For example, (5, 9) requests .../price/coupon?caID=5&orderItemID=9. The
	 * result is a UseCouponResultBean reported under COUPON_AFTER.
	 */
	public void getCouponAfterPirce(int ID,int OrderitemID){
		try {
			String url = "http://api2.ridehail.example/api/v2/price/coupon?caID="+ID+"&orderItemID="+OrderitemID;
			client.get(context,url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String driverInfo = new String(arg2);
					Log.e("afterCouponPrice", "afterCouponPrice = " + driverInfo);
					UseCouponResultBean wallet = (UseCouponResultBean) parseObject(
							driverInfo, UseCouponResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type",COUPON_AFTER);
					bundle.putSerializable("response", wallet);
					setChanged();
					notifyObservers(bundle);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					checkPermission(arg0, arg2);
					if (arg2 != null && arg2.length > 0) {
						String driverInfo = new String(arg2);
						Log.e("afterCouponPrice", "afterCouponPrice = " + driverInfo);
					}
					Bundle bun = new Bundle();
					bun.putString("http_type",COUPON_AFTER);
					setChanged();
					notifyObservers(bun);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
