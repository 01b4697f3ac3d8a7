/*
 * Shows an order's name, description and price from Intent extras and pays for it through the
 * Alipay SDK. Tapping pay asks the server, via the observed PayHttp, for Alipay order parameters
 * and a signing key. update receives them, signs the order info and starts the SDK on a worker
 * thread. The SDK result returns through mHandler to the main thread. Status "9000" opens the trip
 * payment details screen and closes this screen and OrderPayActivity. Any other status only shows
 * a toast.
 */
package com.tordemex.passager.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tordemex.passager.R;
import com.tordemex.passager.alipay.PayResult;
import com.tordemex.passager.alipay.SignUtils;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.PayResultZFBBean;
import com.tordemex.passager.service.http.PayHttp;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

public class AliPayActivity extends BaseActivity implements Observer {
	// 商品名称
	private String commodity_name;
	// 商品介绍
	private String commodity_text;
	// 商品价格
	private double commodity_price;
	// 商品id
	private int commodity_id;
	// 优惠券唯一id
	private int couponID;
	// 订单唯一id
	private int OrderItemID;
	// 订单id
	private int orderId;
	// 商品名称标签
	private TextView tv_subject;
	// 商品介绍标签
	private TextView tv_body;
	// 商品价格标签
	private TextView tv_price;

	/**
	 * Always shows two decimals, so 12.5 is displayed as "12.50".
	 */
	DecimalFormat df = new DecimalFormat("###0.00");
	// 签名参数orderInfo
	private String orderInfo;
	// 私钥
	private String Key;

	private Button pay;
	private PayHttp phttp;
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
								.show();
						Intent in = new Intent(AliPayActivity.this,
								TravelPaytoDetailsActivity.class);
						in.putExtra("INPUT_PARAM_orderId", orderId);
						// 支付完成前一个页面关闭
						if (OrderPayActivity.act != null) {
							OrderPayActivity.act.finish();
						}
						startActivity(in);
						finish();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(AliPayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(
									AliPayActivity.this,
									payResult.getMemo() + "--"
											+ payResult.getResultStatus(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_main_layout);
		// Registering before any request ensures that update sees the response to getPayinfo.
		phttp = new PayHttp(this);
		phttp.addObserver(this);
		initView();
		// initDate writes into the text views, so it must run after initView has looked them up.
		initDate();
	}

	private void initView() {
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_body = (TextView) findViewById(R.id.tv_body);
		tv_price = (TextView) findViewById(R.id.tv_price);
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPayinfo();
			}
		});
	}

	private void initDate() {
		Intent i = getIntent();
		// 订单id
		orderId = i.getIntExtra("orderId", 0);
		// 订单项唯一id
		OrderItemID = i.getIntExtra("OrderItemID", 0);
		// 优惠券唯一id
		couponID = i.getIntExtra("couponID", 0);
		// 商品名称
		commodity_name = i.getStringExtra("commodity_name");
		// 商品描述
		commodity_text = i.getStringExtra("commodity_text");
		// 商品价格
		commodity_price = i.getDoubleExtra("commodity_price", 0);
		tv_subject.setText(commodity_name);
		tv_body.setText(commodity_text);
		tv_price.setText(df.format(commodity_price) + "元");
	}

	public void getPayinfo() {
		// The loading dialog stays open until update dismisses it when PayHttp notifies its
		// observers.
		showLoadingDialog("请等待...");
		phttp.payOrderZFB(orderId, OrderItemID, couponID);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 *
	 */
	public void AliPay() {
		// 对订单做RSA签名
		String sign = sign(orderInfo);
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AliPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		return SignUtils.sign(content, Key);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 *
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		// Notifications without an "http_type" entry are ignored, after the loading dialog has
		// already been closed.
		if (TextUtils.isEmpty(mType))
			return;

		if (mType.equals("pay_type_zhifubao")) {
			PayResultZFBBean ResultBean = (PayResultZFBBean) bundle
					.getSerializable("response");
			if (ResultBean == null) {
				Toast.makeText(this, "读取网络数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// A code of 0 means the server supplied Alipay parameters. Any other code only shows
			// the server's message, and payment does not start.
			if (ResultBean.getCode() != 0) {
				// 失败原因
				Toast.makeText(this, ResultBean.getMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				// Both the order info and the key must be stored before AliPay runs, since AliPay
				// signs orderInfo with Key.
				orderInfo = ResultBean.getValue().getAlipayParam()
						.getOrderInfo();
				Key = ResultBean.getValue().getAlipayParam().getPrivateKey();
				AliPay();
			}
		}

	}
}
