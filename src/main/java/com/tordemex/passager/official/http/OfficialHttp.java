/*
 * Sends the official-account requests over the shared client inherited from BaseHttp. Each public
 * method builds query parameters, issues a GET and returns at once; later a handler notifies
 * observers with a Bundle whose http_type string names the request. On success the Bundle also
 * holds the fastjson-parsed bean under response, which is null when parsing fails; on failure
 * response is absent, after checkPermission has logged the body and possibly broadcast the 401
 * event. Because several requests can be in flight on one instance, observers tell replies apart
 * only by http_type.
 */
package com.tordemex.passager.official.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.official.model.AccountInfoBean;
import com.tordemex.passager.official.model.AccountListBean;
import com.tordemex.passager.official.model.AddOrderBean;
import com.tordemex.passager.official.model.CarListBean;
import com.tordemex.passager.official.model.DriverListBean;
import com.tordemex.passager.official.model.LineListBean;
import com.tordemex.passager.official.model.LoginBean;
import com.tordemex.passager.official.model.OfficialOrderListBean;
import com.tordemex.passager.official.model.OfficialPriceBean;
import com.tordemex.passager.official.model.PayResultBean;
import com.tordemex.passager.util.SpUtils;

import org.apache.http.Header;

/**
 * Every handler calls setChanged before notifyObservers because Observable skips notification
 * unless its changed flag is set; notifyObservers clears the flag again, so each reply needs its
 * own setChanged.
 */
public class OfficialHttp extends BaseHttp {
    /**
     * 登录
     */
    public static final String HTTP_LOGIN = "login";

    /**
     * 账户列表
     */
    public static final String HTTP_ACCOUNT_LIST = "acount_list";


    /**
     * 账户资料
     */
    public static final String HTTP_ACCOUNT_INFO = "acount_info";

    /**
     * 车列表
     */
    public static final String HTTP_CAR_LIST = "car_list";

    /**
     * 司机列表
     */
    public static final String HTTP_DRIVER_LIST = "driver_list";

    /**
     * 乘客端获取即时用车价格
     */
    public static final String HTTP_GET_PRICE = "get_price";

    /**
     * 乘客端即时用车下订单
     */
    public static final String HTTP_ADD_ORDER = "add_order";

    /**
     * 乘客对订单进行付款
     */
    public static final String HTTP_PAY = "pay";

    /**
     * 订单记录表获取
     */
    public static final String HTTP_ORDER_LIST = "order_list";

    /**
     * 获取路线
     */
    public static final String HTTP_LINE_LIST = "line_list";

    /**
     * Goes through BaseHttp, so constructing any instance also refreshes the Authorization header
     * on the shared client.
     */
    public OfficialHttp(Context context) {
        super(context);
    }

    /**
     * Sends the credentials as the unames and pwds query parameters and sends no guid token.
     */
    public void login(String username, String password) {
        try {
            RequestParams params = new RequestParams();
            params.put("unames", username);
            params.put("pwds", password);
            // client.get returns before the reply arrives; the handler runs later, so the
            // surrounding try only catches errors raised while building or sending the request,
            // never errors inside the callbacks.
            client.get(context, OfficialUrl.URL_LOGIN, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decoded with the platform default charset, with no check that the body is
                    // non-null.
                    String jsonString = new String(responseBody);
                    Log.e("登录成功", "登录 = " + jsonString);
                    // parseObject returns null on malformed JSON, so observers can receive a null
                    // LoginBean even after an HTTP success.
                    LoginBean bean = parseObject(jsonString, LoginBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_LOGIN);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // checkPermission runs first, so a 401 broadcast is sent before observers hear
                    // of the failure.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("登录失败", "登录 = " + jsonString);
                    }
                    // No response key is put on failure; that absence, not the status code, is
                    // what observers can use to tell failure from success.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_LOGIN);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取账户列表
     */
    public void getAcountList() {
        try {
            RequestParams params = new RequestParams();
            // The stored official token is read at call time and sent as guid, so a call made
            // after the token changes uses the new value.
            params.put("guid", SpUtils.getOfficialToken(context));
            client.get(context, OfficialUrl.URL_ACCOUNT_LIST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("账户列表", "账户列表 = " + jsonString);
                    // Parsed into AccountListBean and tagged HTTP_ACCOUNT_LIST; a null bean means
                    // the body did not parse.
                    AccountListBean bean = parseObject(jsonString, AccountListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_ACCOUNT_LIST);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The failure body is logged here and also by checkPermission, which
                    // additionally decides whether to broadcast the 401 event.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("账户列表", "账户列表 = " + jsonString);
                    }
                    // Observers receive only the tag, so they cannot see the status code or error
                    // from this failure.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_ACCOUNT_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取账户资料
     */
    public void getAcountInfo() {
        try {
            RequestParams params = new RequestParams();
            // Same guid-only query as getAcountList but aimed at the account-info URL and parsed
            // into AccountInfoBean.
            params.put("guid", SpUtils.getOfficialToken(context));
            client.get(context, OfficialUrl.URL_ACCOUNT_INFO, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("账户资料", "账户资料 = " + jsonString);
                    // Any exception from fastjson is absorbed by parseObject, so this handler
                    // itself does not throw on bad JSON.
                    AccountInfoBean bean = parseObject(jsonString, AccountInfoBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_ACCOUNT_INFO);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Even a 401 here ends in a plain failure notification; recovery is left to
                    // whoever listens for the broadcast.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("账户资料", "账户资料 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_ACCOUNT_INFO);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 账户车辆列表
     */
    public void getCarList(int companyid, int currentPage) {
        try {
            RequestParams params = new RequestParams();
            params.put("guid", SpUtils.getOfficialToken(context));
            // companyid goes out unchanged, currentPage goes under the key p, and a fixed 99 goes
            // under h; getDriverList sends the same four keys.
            params.put("companyid", companyid);
            params.put("p", currentPage);
            params.put("h", 99);
            client.get(context, OfficialUrl.URL_CAR_LIST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("车列表", "车列表 = " + jsonString);
                    // The reply becomes a CarListBean keyed response, so observers cast the
                    // Serializable back to that type when http_type is HTTP_CAR_LIST.
                    CarListBean bean = parseObject(jsonString, CarListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_CAR_LIST);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed page request notifies with the tag only, so the caller has to track
                    // which page it asked for.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("车列表", "车列表 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_CAR_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户的司机列表
     */
    public void getDriverList(int companyid, int currentPage) {
        try {
            RequestParams params = new RequestParams();
            // Builds the same guid, companyid, p and h query as getCarList; only the URL, the bean
            // type and the tag differ.
            params.put("guid", SpUtils.getOfficialToken(context));
            params.put("companyid", companyid);
            params.put("p", currentPage);
            params.put("h", 99);
            client.get(context, OfficialUrl.URL_DRIVER_LIST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("司机列表", "司机列表 = " + jsonString);
                    // Parsed into DriverListBean; a null here reaches observers as a null response
                    // rather than as a failure notification.
                    DriverListBean bean = parseObject(jsonString, DriverListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_DRIVER_LIST);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure reporting matches the other list requests: log, possible 401
                    // broadcast, then a tag-only Bundle.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("司机列表", "司机列表 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_DRIVER_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 即时用车价格获取
     *
     * @param busid     车子id
     * @param accountid 账户id
     * @param time      预估时长
     * @param state     0宽松干线，1严禁干线，2专车
     * @param long1     起点经度
     * @param lat1      起点纬度
     * @param long2     终点经度
     * @param lat2      终点纬度
     */
    public void getPrice(String busid, String accountid, String time, String state, String long1, String lat1, String long2, String lat2) {
        try {
            RequestParams params = new RequestParams();
            // Every value goes as the string passed in and no guid is added, so number formatting
            // of coordinates and duration is the caller's job.
            params.put("busid", busid);
            params.put("accountid", accountid);
            params.put("time", time);
            params.put("state", state);
            params.put("long1", long1);
            params.put("lat1", lat1);
            params.put("long2", long2);
            params.put("lat2", lat2);

            // The price reply is tagged HTTP_GET_PRICE and parsed into OfficialPriceBean.
            client.get(context, OfficialUrl.URL_GET_PRICE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("价格", "价格 = " + jsonString);
                    // With fastjson a field missing from the JSON is left at its default in the
                    // bean instead of causing a parse failure.
                    OfficialPriceBean bean = parseObject(jsonString, OfficialPriceBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_GET_PRICE);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed price lookup sends only the HTTP_GET_PRICE tag, so observers get no
                    // price value on this path.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("价格", "价格 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_GET_PRICE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 即时用车，下订单
     *
     * @param state        0宽松干线，1严禁干线，2专车
     * @param userid       服务器id
     * @param busid        车子id
     * @param accountid    账户id
     * @param StartAddress 起点地址
     * @param EndAddress   终点地址
     * @param Starttime    开始时间
     * @param Endtime      结束时间
     * @param time         预估时长
     * @param Long1        起点经度
     * @param Lat1         起点纬度
     * @param Long2        终点经度
     * @param Lat2         终点纬度
     */
    public void addOrder(String state, String userid, String busid, String accountid, String StartAddress, String EndAddress, String Starttime, String Endtime, String time, String Long1, String Lat1, String Long2, String Lat2) {
        try {
            RequestParams params = new RequestParams();
            // Query keys are lower-cased forms of the argument names; unlike getPrice, this
            // request adds the guid token.
            params.put("state", state);
            params.put("guid", SpUtils.getOfficialToken(context));
            params.put("userid", userid);
            params.put("busid", busid);
            params.put("accountid", accountid);
            params.put("startaddress", StartAddress);
            params.put("endaddress", EndAddress);
            params.put("starttime", Starttime);
            params.put("endtime", Endtime);
            params.put("time", time);
            params.put("long1", Long1);
            params.put("lat1", Lat1);
            params.put("long2", Long2);
            params.put("lat2", Lat2);

            // Although it creates an order, the request is a GET with every field in the query
            // string.
            client.get(context, OfficialUrl.URL_ADD_ORDER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("下订单", "下订单 = " + jsonString);
                    // The created order comes back as an AddOrderBean; its id is what pay later
                    // sends as recordid.
                    AddOrderBean bean = parseObject(jsonString, AddOrderBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_ADD_ORDER);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // After a failed order request observers get only HTTP_ADD_ORDER, so they
                    // cannot tell from it whether the server stored the order.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("下订单", "下订单 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_ADD_ORDER);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 乘客对已生成订单 ，付款接口（最后提交付款）
     *
     * @param orderId 订单id（订单表的id）
     */
    public void pay(String orderId) {
        try {
            RequestParams params = new RequestParams();
            // The order id is sent under recordid, with no guid.
            params.put("recordid", orderId);

            client.get(context, OfficialUrl.URL_PAY, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("支付", "支付 = " + jsonString);
                    // The reply is parsed into PayResultBean and tagged HTTP_PAY.
                    PayResultBean bean = parseObject(jsonString, PayResultBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_PAY);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed payment notifies with the HTTP_PAY tag and no response, the same
                    // shape every other failure uses.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("支付", "支付 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_PAY);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 账户订单列表
     *
     * @param userid 服务器id
     * @param status 0订单已生成，未付款。
     *               1订单完成，已付款。
     *               2订单取消
     *               3订单到价
     *               4订单被用的车，已通知
     *               5订单未被用车，已取消
     */
    public void getOrderList(int userid, int status) {
        try {
            RequestParams params = new RequestParams();
            // The token is read fresh from SpUtils, as in the other guid requests.
            params.put("guid", SpUtils.getOfficialToken(context));
            params.put("userid", userid);
            // The status argument is sent under the key state.
            params.put("state", status);

            client.get(context, OfficialUrl.URL_ORDER_LIST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("订单列表", "订单列表 = " + jsonString);
                    // The whole order list arrives in one OfficialOrderListBean; no paging
                    // parameter is sent.
                    OfficialOrderListBean bean = parseObject(jsonString, OfficialOrderListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_ORDER_LIST);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure handling is the same as in the other requests, tagged
                    // HTTP_ORDER_LIST.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("订单列表", "订单列表 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_ORDER_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取路线列表
     */
    public void getLineList() {
        try {
            // Uses the get overload without RequestParams, so neither guid nor any other query
            // value is sent.
            client.get(context, OfficialUrl.URL_LINE_LIST, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = new String(responseBody);
                    Log.e("路线列表", "路线列表 = " + jsonString);
                    // Parsed into LineListBean and tagged HTTP_LINE_LIST.
                    LineListBean bean = parseObject(jsonString, LineListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_LINE_LIST);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A route-list failure, including a 401, ends in a tag-only notification like
                    // every other request.
                    checkPermission(statusCode, responseBody);
                    if (null != responseBody && responseBody.length > 0) {
                        String jsonString = new String(responseBody);
                        Log.e("路线列表", "路线列表 = " + jsonString);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_LINE_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
