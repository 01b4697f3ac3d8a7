/*
 * Wraps the passenger settings endpoints: writing one account field, reading the whole profile and
 * checking for a newer app version. Each method starts an asynchronous request on the inherited
 * client and returns at once. Its callback later parses the reply and hands observers a Bundle
 * tagged by "http_type", with the parsed bean under "response" only on success. The three write
 * methods send identical requests and differ only in their tag, which is what lets an observer
 * tell which settings action a reply belongs to.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.PersonalInfoBean;
import com.tordemex.passager.moudel.UpdateVersionBean;

import org.apache.http.Header;

/**
 * 设置里的各种状态 
 * 1.设置个人信息
 * 2.设置个人头像
 * 3.获取个人信息
 * 4.跟新版本
 *
 */
public class SettingHttp extends BaseHttpUtil {
    /**
     * Values put under "http_type". The three SET tags all answer the same field-writing request,
     * and only the tag tells their replies apart.
     */
    public static final String TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO = "set_persenal_info";
    public static final String TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO_OTHER = "set_persenal_info_other";
    public static final String TYPE_PASSENGER_STATUS_GET_PERSENAL_INFO = "get_persenal_info";
    public static final String TYPE_PASSENGER_STATUS_SET_PERSENAL_HEADER_IMG = "set_persenal_header_img";
    public static final String TYPE_PASSENGER_STATUS_UPDATE_VERSION_CODE = "update_version_code";//软件版本更新情况
    public SettingHttp(Context context) {
		super(context);
	}

    /**
     * Posts Value to the field-setting URL with fieldName in the query, so ("sex", "1") posts
     * Value=1 to ...?fieldName=sex. The reply is parsed as BaseBean and tagged
     * TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO.
     */
    public void setPersenalInfo(String fieldName,String value) {     //设置个人信息
        try {
            RequestParams params = new RequestParams();
            params.put("Value", value);
            String url = "http://api2.ridehail.example/api/v2/account/setting/field?fieldName="+fieldName;
            // The post returns at once, and onSuccess or onFailure runs later with the reply.
            client.post(context, url, params,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String persenalInfo = new String(arg2);
                    Log.e("persenalInfo", "persenalInfo = " + persenalInfo);
                    BaseBean baseBean = (BaseBean) parseObject(
                            persenalInfo, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO);
                    bundle.putSerializable("response", baseBean);
                    // setChanged comes first and notifyObservers second, which is the order the
                    // Observable pattern needs for the Bundle to be delivered.
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    // checkPermission gets the status code and body before observers are told, and
                    // the body is logged only if one is present.
                    checkPermission(arg0, arg2);
                    if (arg2 != null && arg2.length > 0) {
                        String persenalInfo = new String(arg2);
                        Log.e("persenalInfo", "persenalInfo = " + persenalInfo);

                    }
                    // On failure only the tag is sent, so observers read a missing "response" as a
                    // failed write.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a request identical to setPersenalInfo, and only the tag
     * TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO_OTHER differs. A caller uses this method when it
     * needs to tell this write's reply apart from the other two.
     */
    public void setPersenalInfoOther(String fieldName,String value) {  //设置个人其他信息
        try {
            RequestParams params = new RequestParams();
            params.put("Value", value);
            String url = "http://api2.ridehail.example/api/v2/account/setting/field?fieldName="+fieldName;
            client.post(context, url, params,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String persenalInfo = new String(arg2);
                    Log.e("persenalInfo", "persenalInfo = " + persenalInfo);
                    BaseBean baseBean = (BaseBean) parseObject(
                            persenalInfo, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO_OTHER);
                    bundle.putSerializable("response", baseBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    checkPermission(arg0, arg2);
                    if (arg2 != null && arg2.length > 0) {
                        String persenalInfo = new String(arg2);
                        Log.e("persenalInfo", "persenalInfo = " + persenalInfo);

                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_INFO_OTHER);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the whole profile and reports it under TYPE_PASSENGER_STATUS_GET_PERSENAL_INFO. Unlike
     * the write calls, the reply is parsed as PersonalInfoBean rather than BaseBean.
     */
    public void getPersenalInfo() {
        try {
            // Params are null because this GET carries nothing beyond its path.
            client.get(context, "http://api2.ridehail.example/api/v2/account/setting/info", null,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String persenalInfo = new String(arg2);
                    Log.e("get-persenalInfo", "get------------------persenalInfo = " + persenalInfo);
                    PersonalInfoBean baseBean = (PersonalInfoBean) parseObject(
                            persenalInfo, PersonalInfoBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_PERSENAL_INFO);
                    bundle.putSerializable("response", baseBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    checkPermission(arg0, arg2);
                    if (arg2 != null && arg2.length > 0) {
                        String persenalInfo = new String(arg2);
                        // The failure log tag is "getpersenalInfo" while the success tag is
                        // "get-persenalInfo", so filtering the log for this call needs both.
                        Log.e("getpersenalInfo", "get------------------persenalInfo = " + persenalInfo);

                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_PERSENAL_INFO);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes through the same field URL, with value sent as the Value string, and reports under
     * TYPE_PASSENGER_STATUS_SET_PERSENAL_HEADER_IMG.
     */
    public void setPersenalHeader(String fieldName,String value) {     // 更换个人头像
        try {
            RequestParams params = new RequestParams();
            params.put("Value", value);
            String url = "http://api2.ridehail.example/api/v2/account/setting/field?fieldName="+fieldName;
            client.post(context, url, params,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String persenalInfo = new String(arg2);
                    Log.e("persenalInfo", "persenalInfo = " + persenalInfo);
                    BaseBean baseBean = (BaseBean) parseObject(
                            persenalInfo, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_HEADER_IMG);
                    bundle.putSerializable("response", baseBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    checkPermission(arg0, arg2);
                    if (arg2 != null && arg2.length > 0) {
                        String persenalInfo = new String(arg2);
                        Log.e("persenalInfo", "persenalInfo = " + persenalInfo);

                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_SET_PERSENAL_HEADER_IMG);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the given versionCode and plamform=2 as query values, so 15 requests
     * .../versions?VersionsCode=15&plamform=2. The reply is an UpdateVersionBean reported under
     * TYPE_PASSENGER_STATUS_UPDATE_VERSION_CODE.
     */
    public void updateVersionCode(int versionCode) {     // 版本更新状态
        try {
            String url = "http://api2.ridehail.example/api/v2/versions?VersionsCode="+versionCode+"&plamform=2";
            client.get(context,url,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String updateVersionCodeInfo = new String(arg2);
                    Log.e("updateVersionCodeInfo", "updateVersionCodeInfo = " + updateVersionCodeInfo);
                    UpdateVersionBean baseBean = (UpdateVersionBean) parseObject(
                            updateVersionCodeInfo, UpdateVersionBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_UPDATE_VERSION_CODE);
                    bundle.putSerializable("response", baseBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    checkPermission(arg0, arg2);
                    if (arg2 != null && arg2.length > 0) {
                        String updateVersionCodeInfo = new String(arg2);
                        Log.e("updateVersionCodeInfo", "updateVersionCodeInfo = " + updateVersionCodeInfo);
                    }
                    // As in the other calls, a failure notifies observers with the tag alone, so
                    // observers waiting on the version check are told even when it fails.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_UPDATE_VERSION_CODE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
