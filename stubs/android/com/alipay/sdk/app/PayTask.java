// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask). Billing: no Alipay here, so pay()
// answers unpaid, as a user who cancels (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
