/*
 * Receives a payment response from the WeChat SDK, shows a toast and broadcasts success or cancel
 * to this app's own package. For orders with an empty pay tag, a successful payment also closes
 * the pay screen and opens the trip details screen.
 */
package com.tordemex.passager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.longtrip.LongTripConstant;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.passager.order.TravelPaytoDetailsActivity;

/**
 * 微信支付结果回调：微信把支付结果交给本界面，转成广播后关闭。
 * 长途订单（支付标记 LongTripOrderPayAct）由 LongTripOrderPayAct 收广播处理；
 * 专车订单（支付标记 ""）支付成功后同支付宝，进入 TravelPaytoDetailsActivity。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK dispatches the response from the launching intent to onResp on this handler; the
		// activity then finishes because it has no UI.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses other than payment are ignored.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
		Toast.makeText(this, paid ? "支付成功" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败",
				Toast.LENGTH_SHORT).show();
		// Every non-success result, failure as well as user cancel, sends the cancel broadcast.
		// setPackage limits delivery to this app.
		sendBroadcast(new Intent(paid ? LongTripConstant.BROADCAST_WECHAT_PAY : LongTripConstant.BROADCAST_WECHAT_CANCEL_PAY)
				.setPackage(getPackageName()));
		// Only an empty pay tag leads here, so orders with a pay tag rely on the broadcast alone.
		if (paid && TextUtils.isEmpty(RuLaiApplication.Instance().getCurrentPayTag())) {
			if (OrderPayActivity.act != null) {
				OrderPayActivity.act.finish();
			}
			// The order id is read from OrderPayActivity's static field, so it must be set before
			// payment starts.
			startActivity(new Intent(this, TravelPaytoDetailsActivity.class)
					.putExtra("INPUT_PARAM_orderId", OrderPayActivity.ORDERID));
		}
	}
}
