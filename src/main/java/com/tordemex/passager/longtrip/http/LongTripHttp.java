/*
 * Wraps the long-trip and invitation endpoints as asynchronous calls whose outcome reaches
 * registered Observers as a Bundle rather than a return value. Each public method builds request
 * params, issues a GET or POST through the shared client, and both callbacks call setChanged then
 * notifyObservers with a Bundle whose "http_type" names the request. Success bundles add the
 * parsed bean under "response", which is null when parsing fails; failure bundles leave that key
 * out. Observable does not replay notifications, so observers must be added before a request
 * starts.
 */
package com.tordemex.passager.longtrip.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.longtrip.model.AliPayBean;
import com.tordemex.passager.longtrip.model.BalancePayBean;
import com.tordemex.passager.longtrip.model.CityListBean;
import com.tordemex.passager.longtrip.model.LongTripOrderBean;
import com.tordemex.passager.longtrip.model.PriceBean;
import com.tordemex.passager.longtrip.model.SubmitOrderResultBean;
import com.tordemex.passager.longtrip.model.WeChatPayBean;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.RecommendDetailBean;
import com.tordemex.passager.moudel.RecommendRecordBean;

import org.apache.http.Header;

public class LongTripHttp extends BaseHttp {


    /**
     * Each constant is the "http_type" tag of one request method's bundles, set by both its
     * success and failure callbacks, so observers route on it; the three payment tags differ even
     * though those calls hit the same URL.
     */
    public static final String HTTP_CITY_LIST = "city_list";
    public static final String HTTP_PRICE = "price";
    public static final String HTTP_SUBMIT_ORDER = "submit_order";
    public static final String HTTP_PAY_WECHAT = "wechat";
    public static final String HTTP_PAY_ALI = "alipay";
    public static final String HTTP_PAY_BALANCE = "balance";
    public static final String HTTP_ORDER_LIST = "order_list";
    public static final String HTTP_ORDER_CANCEL = "order_cancel";
    public static final String HTTP_DETAIL_RECOMMEND = "detail_recommend";
    public static final String HTTP_BIND_RECOMMEND = "bind_recommend";
    public static final String HTTP_RECORD_RECOMMEND = "record_recommend";

    /**
     * Goes through BaseHttp, so the shared client has its timeout and Authorization header
     * reapplied before any request here is sent.
     */
    public LongTripHttp(Context context) {
        super(context);
    }


    /**
     * Plain GET with no query params; the parsed CityListBean goes to observers tagged
     * HTTP_CITY_LIST.
     */
    public void getCityList() {
        try {
            // Passing context ties the request to it, which is what lets BaseHttp.cancelRequest
            // cancel it later.
            client.get(context, LongTripUrl.URL_CITY_LIST, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Decodes the body with the platform default charset before logging and
                    // parsing; the same step opens every success callback below.
                    String str = new String(bytes);
                    Log.e("城市列表", "城市列表 = " + str);
                    CityListBean bean = parseObject(str, CityListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_CITY_LIST);
                    bundle.putSerializable("response", bean);
                    // setChanged must come first: java.util.Observable's notifyObservers does
                    // nothing unless the changed flag is set, and it clears the flag after
                    // notifying.
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Runs before observers are told, so on a 401 with a logged-in user the
                    // broadcast has already been sent when observers see the failure.
                    checkPermission(statusCode, bytes);
                    // The body can be null or empty on failure, so it is decoded and logged only
                    // when bytes is non-empty.
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("城市列表", "城市列表 = " + str);
                    }
                    // No "response" key is added, which is how observers tell this failure apart
                    // from a success.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_CITY_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取长途预价
     * @param endcityid
     */
    public void getLongTripPrice(int startCityid,int endcityid){
        // Both city IDs travel as path segments, not query params; startCityid 3 and endcityid 7
        // request URL_PIRCE + "/3/7".
        try {
            RequestParams params=new RequestParams();
            client.get(context,LongTripUrl.URL_PIRCE+"/"+startCityid+"/"+endcityid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("价格", "价格 = " + str);
                    // Parsed into PriceBean and tagged HTTP_PRICE; as on every success path, a
                    // body that fails to parse still reaches observers with a null "response".
                    PriceBean bean = parseObject(str, PriceBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_PRICE);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    checkPermission(statusCode, bytes);
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("价格", "价格 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_PRICE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交长途订单
     */
    public void submitOrder(int StartCityID,int EndCityID,int EndAreaId,String startPlace,int peopleNumber,
                            String phoneNumber,String endPlace,String username,String starttime){
        // Sends nine form fields in a POST body; the EndAreaId argument goes out under the key
        // "EndAreaID", and starttime is passed through as the caller's string with no formatting
        // here.
        try {
            RequestParams params=new RequestParams();
            params.put("StartCityID",StartCityID);
            params.put("EndCityID",EndCityID);
            params.put("EndAreaID",EndAreaId);
            params.put("StartPlace",startPlace);
            params.put("PeopleNumber",peopleNumber);
            params.put("PhoneNumber",phoneNumber);
            params.put("EndPlace",endPlace);
            params.put("UserName",username);
            params.put("StartTime",starttime);
            client.post(context,LongTripUrl.URL_SUBMITORDER,params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("提交订单", "提交订单 = " + str);
                    // The server's reply is read as SubmitOrderResultBean and reaches observers
                    // tagged HTTP_SUBMIT_ORDER.
                    SubmitOrderResultBean bean = parseObject(str, SubmitOrderResultBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_SUBMIT_ORDER);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    checkPermission(statusCode, bytes);
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("提交订单", "提交订单 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_SUBMIT_ORDER);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 余额支付
     * @param id
     */
    public void orderPayByBalance(int id){
       // Balance, WeChat and Alipay payment all POST to URL_ORDER_PAY + "/" + id + "/pay" with
       // OpenID 0 and Plamform 2; this call sends PayMethod 0, the WeChat call 1 and the Alipay
       // call 2. For id 15 the request goes to URL_ORDER_PAY + "/15/pay".
       try{
           RequestParams params=new RequestParams();
           params.put("OpenID",0);
           params.put("Plamform",2);
           params.put("PayMethod",0);
           client.post(context,LongTripUrl.URL_ORDER_PAY+"/"+id+"/pay",params,new AsyncHttpResponseHandler() {
               @Override
               public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                   String str = new String(bytes);
                   Log.e("余额支付", "余额支付 = " + str);
                   // Only the bean class and the HTTP_PAY_BALANCE tag set this result apart from
                   // the other two payment calls.
                   BalancePayBean bean = parseObject(str, BalancePayBean.class);
                   Bundle bundle = new Bundle();
                   bundle.putString("http_type", HTTP_PAY_BALANCE);
                   bundle.putSerializable("response", bean);
                   setChanged();
                   notifyObservers(bundle);
               }

               @Override
               public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                   checkPermission(statusCode, bytes);
                   if (bytes != null && bytes.length > 0) {
                       String str = new String(bytes);
                       Log.e("余额支付", "余额支付 = " + str);
                   }
                   Bundle bun = new Bundle();
                   bun.putString("http_type", HTTP_PAY_BALANCE);
                   setChanged();
                   notifyObservers(bun);
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 微信支付
     * @param id
     */
    public void orderPayByWechat(int id){
        try{
            // Same endpoint and fixed fields as orderPayByBalance, differing only in PayMethod 1,
            // the WeChatPayBean parse and the HTTP_PAY_WECHAT tag.
            RequestParams params=new RequestParams();
            params.put("OpenID",0);
            params.put("Plamform",2);
            params.put("PayMethod",1);
            client.post(context,LongTripUrl.URL_ORDER_PAY+"/"+id+"/pay",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("微信支付", "微信支付 = " + str);
                    WeChatPayBean bean = parseObject(str, WeChatPayBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_PAY_WECHAT);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // As in the other payment calls, the 401 check runs before observers learn
                    // that the payment request failed.
                    checkPermission(statusCode, bytes);
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("微信支付", "微信支付 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_PAY_WECHAT);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     * @param id
     */
    public void orderPayByAliPay(int id){
        try{
            // Same endpoint and fixed fields as orderPayByBalance with PayMethod 2; the reply is
            // parsed as AliPayBean and tagged HTTP_PAY_ALI.
            RequestParams params=new RequestParams();
            params.put("OpenID",0);
            params.put("Plamform",2);
            params.put("PayMethod",2);
            client.post(context,LongTripUrl.URL_ORDER_PAY+"/"+id+"/pay",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("支付宝支付", "支付宝支付 = " + str);
                    AliPayBean bean = parseObject(str, AliPayBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_PAY_ALI);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    checkPermission(statusCode, bytes);
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("支付宝支付", "支付宝支付 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_PAY_ALI);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * 获取长途订单列表
     * @param pageSize
     * @param page
     * @param status
     */
    public void longTripOrder(int pageSize,int page,int status){
      try{
          // Sent as GET query params, so longTripOrder(10, 2, 1) adds Page=2, PageSize=10 and
          // Status=1 to URL_ORDER_LIST; the argument order differs from the key order.
          RequestParams params=new RequestParams();
          params.put("Page",page);
          params.put("PageSize",pageSize);
          params.put("Status",status);
          client.get(context,LongTripUrl.URL_ORDER_LIST,params,new AsyncHttpResponseHandler() {
              @Override
              public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                  String str = new String(bytes);
                  Log.e("订单", "订单 = " + str);
                  // The whole page arrives as one LongTripOrderBean; no paging state is kept here,
                  // so callers track which page they asked for.
                  LongTripOrderBean bean = parseObject(str, LongTripOrderBean.class);
                  Bundle bundle = new Bundle();
                  bundle.putString("http_type", HTTP_ORDER_LIST);
                  bundle.putSerializable("response", bean);
                  setChanged();
                  notifyObservers(bundle);
              }

              @Override
              public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                  checkPermission(statusCode, bytes);
                  if (bytes != null && bytes.length > 0) {
                      String str = new String(bytes);
                      Log.e("订单", "订单 = " + str);
                  }
                  Bundle bun = new Bundle();
                  bun.putString("http_type", HTTP_ORDER_LIST);
                  setChanged();
                  notifyObservers(bun);
              }
          });
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * 取消订单
     * @param id
     */
    public void cancelOrder(int id){
        try {
            // POSTs an empty params object to URL_ORDER_CANCEL + "/" + id + "/cancel"; id 15
            // targets URL_ORDER_CANCEL + "/15/cancel".
            RequestParams params=new RequestParams();
            client.post(context, LongTripUrl.URL_ORDER_CANCEL + "/" + id + "/cancel", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("取消订单", "取消订单 = " + str);
                    // Read as the generic BaseBean and tagged HTTP_ORDER_CANCEL.
                    BaseBean bean = parseObject(str, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_ORDER_CANCEL);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Unlike the order and payment calls above, this failure path and those of the
                    // three invitation calls below skip checkPermission, so a 401 sends no
                    // broadcast and only the bare tagged bundle reaches observers.
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("取消订单", "取消订单 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_ORDER_CANCEL);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获得邀请信息
     */
    public void getRecommendDetail(){
        try {
            // GET on URL_RECOMMEND with type=0; bindRecommend POSTs to the same URL, so the two
            // calls differ by HTTP method and by the InvitationCode field.
            RequestParams params=new RequestParams();
            params.put("type",0);
            client.get(context,LongTripUrl.URL_RECOMMEND,params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("获取邀请信息", "获取邀请信息 = " + str);
                    // Parsed as RecommendDetailBean and tagged HTTP_DETAIL_RECOMMEND.
                    RecommendDetailBean bean = parseObject(str, RecommendDetailBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_DETAIL_RECOMMEND);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("获取邀请信息", "获取邀请信息 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_DETAIL_RECOMMEND);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绑定邀请码
     * @param invitationCode
     */
    public void bindRecommend(String invitationCode){
        try{
            // The code is sent as given, with no trimming or empty check here, alongside type=0.
            RequestParams params=new RequestParams();
            params.put("InvitationCode",invitationCode);
            params.put("type",0);
            // Posted as form params to URL_RECOMMEND itself, the same URL getRecommendDetail reads
            // with GET.
            client.post(context, LongTripUrl.URL_RECOMMEND, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("绑定邀请码", "绑定邀请码 = " + str);
                    // Only a BaseBean comes back, tagged HTTP_BIND_RECOMMEND.
                    BaseBean bean = parseObject(str, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_BIND_RECOMMEND);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("绑定邀请码", "绑定邀请码 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_BIND_RECOMMEND);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 推广记录
     */
    public void getRecommendRecord(){
        try {
            // Page 1, pageSize 100 and type 0 are all fixed, so callers cannot ask for later
            // pages; unlike longTripOrder the paging keys here are lower-case.
            RequestParams params=new RequestParams();
            params.put("page",1);
            params.put("pageSize",100);
            params.put("type",0);
            // Appends "/list" to the invitation URL used by the two calls above.
            client.get(context,LongTripUrl.URL_RECOMMEND+"/list",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    Log.e("推广记录", "推广记录 = " + str);
                    // Parsed as RecommendRecordBean and tagged HTTP_RECORD_RECOMMEND.
                    RecommendRecordBean bean = parseObject(str, RecommendRecordBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HTTP_RECORD_RECOMMEND);
                    bundle.putSerializable("response", bean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (bytes != null && bytes.length > 0) {
                        String str = new String(bytes);
                        Log.e("推广记录", "推广记录 = " + str);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HTTP_RECORD_RECOMMEND);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
