// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay.PayReq): a pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public boolean checkArgs() {
        return prepayId != null && !prepayId.isEmpty() && sign != null && !sign.isEmpty();
    }
}
