/*
 * Volley error listener that turns a failed request into a toast or a RequestCallback call. A
 * PcbVolleyError carries a server error type and goes through commonErrorOperate. Volley's server,
 * network and timeout errors get fixed messages, and any other error shows its own message and
 * prints its stack trace. callback.onEnd runs after whichever branch handled the error.
 */
package com.tordemex.util;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class PcbErrorListener<T> implements Response.ErrorListener {

    private Context context;
    private RequestCallback<T> callback;
    private Util util = Util.getInstance();

    public PcbErrorListener(Context context, RequestCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError instanceof PcbVolleyError) {
            PcbVolleyError pcbVolleyError = (PcbVolleyError) volleyError;
            commonErrorOperate(pcbVolleyError.getErrorType(), pcbVolleyError.getMessage());
        } else if (volleyError instanceof ServerError) {
            Util.showToast(context, "服务器异常，请稍候再试");
        } else if (volleyError instanceof NetworkError) {
            Util.showToast(context, "网络连接异常，请检查网络");
        } else if (volleyError instanceof TimeoutError) {
            Util.showToast(context, "网络连接超时，请检查网络");
        } else {
            Util.showToast(context, volleyError.getMessage());
            volleyError.printStackTrace();
        }

        // Runs after onFail wherever onFail is called, so callers always see onFail first and then
        // onEnd.
        callback.onEnd();
    }

    /**
     * Does nothing when the type is OTHER_DEVICE_LOGGED or UN_LOGIN and the matching auto-operate
     * flag is true; for example, UN_LOGIN with isAutoOperateUnlogin true shows no toast and calls
     * no onFail. SERVER_ERROR, LACK_PARAM and PARAM_TYPE_ERROR only toast, and any other type goes
     * to onFail.
     */
    private void commonErrorOperate(String errorType, String message) {
        // 自动处理的异地登录/未登录错误在此不做处理
        if ((!callback.isAutoOperateOtherlogin() || !"OTHER_DEVICE_LOGGED".equals(errorType))
                && (!callback.isAutoOperateUnlogin() || !"UN_LOGIN".equals(errorType))) {
            if ("SERVER_ERROR".equals(errorType)) {// 服务器异常
                Util.showToast(context, message);

            } else if ("LACK_PARAM".equals(errorType)) {// 参数不合法
                Util.showToast(context, message);
            } else if ("PARAM_TYPE_ERROR".equals(errorType)) {// 参数格式不合法
                Util.showToast(context, message);
            } else {
                callback.onFail(errorType, message);
            }
        }
    }

}
