/*
 * Turns JPush custom messages into in-app broadcasts. The extras are parsed into a PushLogBean and
 * attached along with the raw message type and extras. The broadcast uses the login action for
 * ACCOUNT_LOGIN and the order action for any other message.
 */
package com.tordemex.passager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tordemex.passager.moudel.PushLogBean;
import com.tordemex.passager.service.http.BaseHttpUtil;

/**
 * 极光推送自定义消息接收器：把推送转成各界面监听的广播。
 * <p>
 * 推送格式（后台推给用户别名的自定义消息）：message 为消息类型，extras 为 JSON 对象字符串。
 * <pre>
 * {"message":"ACCOUNT_LOGIN","extras":"{\"PushGUID\":\"..\",\"Key\":\"..\",\"Data\":{\"Token\":\"新登录的token\"}}"}
 *     → com.rulai.broadcast.push.notice.login，"EXTRAS" = PushLogBean（BaseActivity：Token 与本机不同则下线）
 * {"message":"ORDER_CREATE"（或其它 GloabConstant 的订单命令）,"extras":"{\"PushGUID\":..,\"Key\":..,\"Data\":{..}}"}
 *     → com.rulai.broadcast.push.notice.order，"EXTRAS" = PushLogBean（WaitingDriverActivity）
 * {"message":"PASSENGER_ORDER_NEW|PASSENGER_ORDER_CONFIRM|PASSENGER_ORDER_PAY","extras":"PushOrderBean 的 JSON"}
 * {"message":"PASSENGER_ORDER_DRIVERCENCAL","extras":"DriverCencalBean 的 JSON"}
 * {"message":"MSG_USER_OFFLOGIN","extras":"LoginBean 的 JSON"}、{"message":"CHAOSHI_ORDER_USER","extras":"{}"}
 *     → com.rulai.broadcast.push.notice.order，"message_type" = message，"extras" = extras 原串（v1 界面）
 * </pre>
 * PushLogBean 的 Command 未给出时取 message；Data 须为对象（或不给）。订单广播同时带三种附加数据。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Anything but a received custom message returns early without a broadcast.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		PushLogBean plb = BaseHttpUtil.parseObjectForGson(extras, PushLogBean.class);
		// When parsing yields null, the broadcast still goes out with a null bean next to the raw
		// strings.
		if (plb != null && plb.getCommand() == null) {
			plb.setCommand(message);
		}
		Intent in = new Intent("ACCOUNT_LOGIN".equals(message) ? GloabConstant.PUSH_NOTICE_LOGIN_ACTION
				: GloabConstant.PUSH_NOTICE_ORDER_ACTION);
		// setPackage limits delivery to receivers in this app, so other apps never see the push
		// content.
		in.setPackage(context.getPackageName());
		in.putExtra(GloabConstant.KEY_EXTRAS, plb);
		in.putExtra(GloabConstant.MES_TYPE, message);
		// The message type goes under both GloabConstant.MES_TYPE and "message_type", and extras
		// are sent both parsed and raw, so screens that read either set of keys get the data.
		in.putExtra("message_type", message);
		in.putExtra("extras", extras);
		context.sendBroadcast(in);
	}
}
