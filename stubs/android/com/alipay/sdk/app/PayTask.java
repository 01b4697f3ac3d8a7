// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask). Billing: no Alipay here, so pay()
// answers unpaid, as a user who cancels (resultStatus 6001). Only a test's own setPaidForTest(true)
// makes it answer paid (9000), with the order info signed by the app as the result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo, boolean showLoading) {
        return paidForTest
                ? "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
