/*
 * Shows a finished order's driver and fare, and lets the passenger pay by wallet balance, by
 * WeChat, or through AliPayActivity. onCreate asks PayHttp for the order's driver info and the
 * wallet balance. PayHttp, which this activity observes, answers through update with a Bundle
 * whose "http_type" picks a handler; the handlers fill the views and store orderId, OrderItemID
 * and totalPrice. Clicks record the chosen method in state_away, and the pay button then sends the
 * balance or WeChat request, or opens AliPayActivity. A coupon picked in CouponActivity comes back
 * through onActivityResult and triggers a request for a repriced total.
 */
package com.tordemex.passager.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.DriverBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.PayResultBean;
import com.tordemex.passager.moudel.PayResultWxBean;
import com.tordemex.passager.moudel.UseCouponResultBean;
import com.tordemex.passager.moudel.WalletResultBean;
import com.tordemex.passager.personal.CouponActivity;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.weixinpay.MD5;
import com.tordemex.passager.widget.CircleImageView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Title:订单支付
 */
public class OrderPayActivity extends BaseActivity implements Observer {

	/**
	 * Static copy of the order id, written just before handing off to WeChat or AliPayActivity, so
	 * it can be read without a reference to this activity.
	 */
	public static int ORDERID = 0;

	private LinearLayout layout_back;

	private RelativeLayout pay_balance;
	private RelativeLayout pay_weixing;
	private RelativeLayout pay_zhifubao;

	private Button pay_btn; // 立即支付按钮

	private ImageView image_balance;
	private ImageView image_weixin;
	private ImageView image_zhifubao;

	// 司机控件
	private LinearLayout driver_message_up, ll_compainl_layout;
	private LinearLayout driver_message_down;
	private CircleImageView driver_head1;
	private CircleImageView driver_head2;
	private TextView driver_car_type1;
	private TextView driver_car_type2;
	private TextView driver_car_no1;
	private TextView driver_car_no2;
	private TextView driver_car_name1;
	private TextView driver_car_name2;
	private ImageView driver_car_phone1;
	private TextView driver_car_phone2;
	private TextView driver_star;
	private TextView driver_star2;
	private RatingBar driver_star_ratingbar;
	private TextView money;// 支付金额
	private TextView car_money; // 订单详情
	private TextView tv_coupon_total; // 折扣总计

	private TextView tousu;

	private View.OnClickListener listener;
	private LinearLayout layout_small;
	private LinearLayout layout_big;
	/**
	 * Amount shown in money and passed to AliPayActivity; first taken from the order's first item,
	 * then replaced by the coupon-adjusted total from getDescontPrice.
	 */
	private double totalPrice;
	private TextView coupon;

	private String PhoneNum;

	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static Activity act;

	private IWXAPI api;
	private String sign = "";
	private String partnerid = "";
	private String prepayid = "";
	private String nonceStr = ""; // 随机字符串
	private String APP_ID = "";
	private String timestamp = "";
	private int orderId; // 订单ID
	private int OrderItemID;// 服务项订单ID
	public static final String INPUT_PARAM_orderId = "orderID";
	/**
	 * Selected payment method: 0 none yet, 1 wallet balance, 2 WeChat, 3 the row that opens
	 * AliPayActivity; only the pay button reads it.
	 */
	private int state_away = 0;

	/**
	 * Stays 0 until a coupon comes back from CouponActivity; it is sent with every payment
	 * request.
	 */
	private int couponID = 0;// 优惠券ID
	/**
	 * Last driver_info response; setDataForDriverHeadView reads its driver type and the
	 * fare-detail click hands it to DetailedActivity. Null until that response arrives.
	 */
	private OrderServiceBeanBase order;// 计费明细

	private PayHttp payhttp;

	private static String COMMODITY_NAME = "";
	private static String COMMODITY_TEXT = "";

	/**
	 * Collects each string that genAppSign signs.
	 */
	StringBuffer sb;
	
	private TextView wallet;
	
	/**
	 * Two fixed decimals with at least one integer digit, e.g. 3.5 gives "3.50" and 0.004 gives
	 * "0.00".
	 */
	DecimalFormat df = new DecimalFormat("###0.00"); // 数据格式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// The activity registers as observer before initDate fires any request, so every reply
		// reaches update.
		payhttp = new PayHttp(this);
		payhttp.addObserver(this);
		act = this;
		sb = new StringBuffer();
		// initDate only starts requests; their handlers later write to the views bound in
		// initView.
		initDate();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if act still points here, so a newer instance that already replaced act
		// keeps its reference.
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	private void initView() {
		layout_back = (LinearLayout) this.findViewById(R.id.layout_back);
		layout_small = (LinearLayout) this.findViewById(R.id.layout_small);
		layout_big = (LinearLayout) this.findViewById(R.id.layout_big);

		driver_head1 = (CircleImageView) findViewById(R.id.driver_head1);
		driver_head2 = (CircleImageView) findViewById(R.id.driver_head2);

		driver_car_type1 = (TextView) findViewById(R.id.driver_car_type);
		driver_car_type2 = (TextView) findViewById(R.id.driver_car_type2);

		driver_car_no1 = (TextView) findViewById(R.id.driver_car_no);
		driver_car_no2 = (TextView) findViewById(R.id.driver_car_no2);

		driver_car_name1 = (TextView) findViewById(R.id.driver_name);
		driver_car_name2 = (TextView) findViewById(R.id.driver_name2);

		driver_car_phone1 = (ImageView) findViewById(R.id.driver_phone);
		driver_car_phone2 = (TextView) findViewById(R.id.driver_phone2);

		driver_star = (TextView) findViewById(R.id.driver_star);
		driver_star2 = (TextView) findViewById(R.id.driver_star2);

		driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);
		driver_star_ratingbar = (RatingBar) findViewById(R.id.driver_ratingBar); // 司机分数星星

		driver_message_down = (LinearLayout) findViewById(R.id.driver_message_down);

		money = (TextView) findViewById(R.id.money);
		car_money = (TextView) findViewById(R.id.car_money);
		coupon = (TextView) findViewById(R.id.coupon);
		tv_coupon_total = (TextView) findViewById(R.id.tv_coupon_total);

		pay_btn = (Button) findViewById(R.id.pay_cancel);

		pay_balance = (RelativeLayout) findViewById(R.id.pay_balance);
		pay_weixing = (RelativeLayout) findViewById(R.id.pay_weixing);
		pay_zhifubao = (RelativeLayout) findViewById(R.id.pay_zhifubao);

		tousu = (TextView) findViewById(R.id.tousu);

		image_balance = (ImageView) findViewById(R.id.image_balance);
		image_weixin = (ImageView) findViewById(R.id.image_weixin);
		image_zhifubao = (ImageView) findViewById(R.id.image_zhifubao);

		ll_compainl_layout = (LinearLayout) this
				.findViewById(R.id.ll_compainl_layout);
		wallet = (TextView) findViewById(R.id.wallet);
	}

	private void initListener() {
		// One listener serves every clickable view and dispatches on the view id.
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Back opens MainActivity and closes this screen instead of just popping it.
				case R.id.layout_back:
					Intent i = new Intent(OrderPayActivity.this,
							MainActivity.class);
					startActivity(i);
					finish();
					break;
				case R.id.ll_compainl_layout:
				case R.id.tousu:
					Intent in = new Intent(OrderPayActivity.this,
							ComplaintActivity.class);
					// Both ids are 0 if the driver_info reply has not arrived yet.
					in.putExtra("INPUT_PARAM_orderId", orderId);
					in.putExtra("INPUT_PARAM_orderItemId",
							OrderItemID);
					startActivity(in);
					break;
				case R.id.driver_phone:
				case R.id.driver_phone2:
					// PhoneNum is filled from driver.getTel in setDataForDriverHeadView, so a tap
					// before that does nothing.
					if (PhoneNum != null) {
						GloabUtils.callPhone(OrderPayActivity.this, PhoneNum);
					}
					break;
				case R.id.pay_balance:
					// Each method row sets state_away and shows the selected drawable on its own
					// icon only, resetting the other two.
					state_away = 1;
					image_balance.setImageDrawable(getResources().getDrawable(
							R.drawable.paystarttrue));
					image_weixin.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));
					image_zhifubao.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));

					break;
				case R.id.pay_weixing:
					state_away = 2;
					image_balance.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));
					image_weixin.setImageDrawable(getResources().getDrawable(
							R.drawable.paystarttrue));
					image_zhifubao.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));

					break;
				case R.id.pay_zhifubao:
					state_away = 3;
					image_balance.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));
					image_weixin.setImageDrawable(getResources().getDrawable(
							R.drawable.paystartfalse));
					image_zhifubao.setImageDrawable(getResources().getDrawable(
							R.drawable.paystarttrue));
					break;
				case R.id.pay_cancel:
					// With no method chosen, the button only prompts the user and sends nothing.
					if (state_away==0) {
						Toast.makeText(OrderPayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
						return;
					} else if (state_away==1) {
						// Both ids come from a successful driver_info reply, so paying before it
						// arrives shows the empty-id toast.
						if (orderId > 0 && OrderItemID>0) {
							showLoadingDialog("请等待...");
							// The reply comes back to update as "pay_type_balance" and is handled
							// by payForBalance.
							payhttp.payOrderBalance(orderId, OrderItemID, couponID);
						} else {
							Toast.makeText(OrderPayActivity.this, "订单ID为空", Toast.LENGTH_SHORT).show();
						}
					} else if (state_away==2) {
						if (orderId > 0 && OrderItemID>0) {
							showLoadingDialog("请等待...");
							// The reply comes back as "pay_type_wxxin"; payForWX passes it to
							// wxpay.
							payhttp.payOrderWx(orderId,OrderItemID, couponID);
						} else {
							Toast.makeText(OrderPayActivity.this, "订单ID为空", Toast.LENGTH_SHORT).show();
						}
					} else if (state_away==3){
						// This branch checks no ids and sends no request; AliPayActivity receives
						// totalPrice, which already includes any coupon discount.
						ORDERID = orderId;
						Intent is = new Intent(OrderPayActivity.this,
								AliPayActivity.class);
						is.putExtra("commodity_name", "如来专车");
						is.putExtra("commodity_text", "约车服务费");
						is.putExtra("commodity_price", totalPrice);
						is.putExtra("orderId", orderId);
						is.putExtra("OrderItemID", OrderItemID);
						is.putExtra("couponID", couponID);
						startActivity(is);
					}

					break;
				case R.id.car_money:// 订单详情
					Intent moneyIn = new Intent(OrderPayActivity.this,
							DetailedActivity.class);
					Bundle b = new Bundle();
					// order is still null if the driver_info reply has not arrived.
					b.putSerializable("order", order);
					moneyIn.putExtra("bundle", b);
					startActivity(moneyIn);
					break;
				case R.id.layout_driver_message_up:
					// The up and down headers toggle between the small and big driver panels.
					layout_small.setVisibility(View.VISIBLE);
					layout_big.setVisibility(View.GONE);
					break;
				case R.id.driver_message_down:
					layout_small.setVisibility(View.GONE);
					layout_big.setVisibility(View.VISIBLE);
					break;
				case R.id.coupon:
					Intent is = new Intent(OrderPayActivity.this,
							CouponActivity.class);
					is.putExtra("pay", 1);// 从支付界面传入
					is.putExtra("orderId", orderId);
					is.putExtra("orderItemId", OrderItemID);
					// Request code 10 is matched in onActivityResult.
					startActivityForResult(is, 10);
					break;
				default:
					break;

				}
			}
		};
		driver_message_up.setOnClickListener(listener);
		driver_message_down.setOnClickListener(listener);
		driver_car_phone1.setOnClickListener(listener);
		driver_car_phone2.setOnClickListener(listener);
		pay_btn.setOnClickListener(listener);
		pay_balance.setOnClickListener(listener);
		pay_weixing.setOnClickListener(listener);
		pay_zhifubao.setOnClickListener(listener);
		tousu.setOnClickListener(listener);
		car_money.setOnClickListener(listener);
		layout_back.setOnClickListener(listener);
		ll_compainl_layout.setOnClickListener(listener);
		coupon.setOnClickListener(listener);
	}

	private void initDate() {
		// A missing extra gives 0, and then no request is sent, so the screen stays unfilled.
		orderId = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		if (orderId != 0) {
			payhttp.getDriverInfo(orderId);
			payhttp.getWallet();
		}
	}

	/**
	 * dialogLoading comes from BaseActivity; update dismisses it on any reply.
	 */
	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt) ;
		dialogLoading.show();
	}

	private void wxpay(PayResultWxBean payWxBean) {
		if (payWxBean != null) {
			// Clears the application's current pay tag before handing off to WeChat.
			RuLaiApplication.Instance().setCurrentPayTag("");
			// All six values come from the server reply; Key is used only by genAppSign and is
			// never put in the request.
			prepayid = payWxBean.getValue().getAppWechatParam().getPrepayID();
			nonceStr = payWxBean.getValue().getAppWechatParam().getNonceStr();
			APP_ID = payWxBean.getValue().getAppWechatParam().getAppID();
			partnerid = payWxBean.getValue().getAppWechatParam().getMchID();
			timestamp = payWxBean.getValue().getAppWechatParam().getTimestamp();
			Key = payWxBean.getValue().getAppWechatParam().getKey();

			// The pairs are listed in alphabetical order of name, and genAppSign signs them in
			// list order.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", APP_ID));
			signParams.add(new BasicNameValuePair("noncestr", nonceStr));
			signParams.add(new BasicNameValuePair("package", "Sign=WXPay"));
			signParams.add(new BasicNameValuePair("partnerid", partnerid));
			signParams.add(new BasicNameValuePair("prepayid", prepayid));
			signParams.add(new BasicNameValuePair("timestamp", timestamp));
			sign = genAppSign(signParams);

			// The API object is created for each payment with the app id from the reply, then
			// registered before the request is sent.
			api = WXAPIFactory.createWXAPI(OrderPayActivity.this, APP_ID);
			api.registerApp(APP_ID);

			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = nonceStr;
			req.timeStamp = timestamp;
			req.packageValue = "Sign=WXPay";
			req.sign = sign;
			api.sendReq(req);
			ORDERID = orderId;
		}
	}

	private String Key;

	/**
	 * Builds "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K" from
	 * the pairs in list order, then returns MD5.getMessageDigest of its bytes in the platform
	 * default charset, upper-cased.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(Key);

		// Appends to the field this.sb, not to the local builder of the same name.
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	/**
	 * Seconds since the epoch, e.g. 1,700,000,000,123 ms gives 1,700,000,000.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Digest of the decimal string of a random int from 0 to 9999.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * 设置司机头像和头部信息
	 * 
	 * @param driver
	 */
	private void setDataForDriverHeadView(DriverBean driver) {
		// A null driver leaves every driver view untouched.
		if (driver != null) {
			try {
				if (driver.getAvatar() != null) {
					// Both head views load the same URL, with R.drawable.head as placeholder and
					// error image.
					VolleyUtil
							.getInstance()
							.getImageLoader()
							.get(driver.getAvatar(),
									ImageLoader.getImageListener(driver_head1,
											R.drawable.head, R.drawable.head));
					VolleyUtil
							.getInstance()
							.getImageLoader()
							.get(driver.getAvatar(),
									ImageLoader.getImageListener(driver_head2,
											R.drawable.head, R.drawable.head));
				} else {
					driver_head1.setImageResource(R.drawable.head);
					driver_head2.setImageResource(R.drawable.head);
				}
			} catch (Exception e) {
				// A failure while loading the image only shows a toast; the text fields below are
				// still filled.
				e.printStackTrace();
				ToastUtil.showToast(this, "头像获取失败");
			}

			// Needs order already set, which getOrderInfo does before calling here. Type 1 shows
			// plate and brand plus model; types 4 and 2 hide the plate (GONE in the small panel,
			// INVISIBLE in the big one) and show driving years or company; type 8 hides both rows;
			// any other value leaves the rows as laid out.
			if (order.getValue().getDriverType() == 1) {
				if (driver.getCar().getNo() != null) {
					driver_car_no1.setText(driver.getCar().getNo());
					driver_car_no2.setText(driver.getCar().getNo());
				}
				driver_car_type1.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
				driver_car_type2.setText(driver.getCar().getBarand()
						+ driver.getCar().getCarModel());
			} else if (order.getValue().getDriverType() == 4) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getDrivingDate())) {
					driver_car_type1.setText("驾龄：" + driver.getDrivingDate());
					driver_car_type2.setText("驾龄：" + driver.getDrivingDate());
				} else {
					driver_car_type1.setText("驾龄未知");
					driver_car_type2.setText("驾龄未知");
				}

			} else if (order.getValue().getDriverType() == 8) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.GONE);
				driver_car_type1.setVisibility(View.GONE);
				driver_car_type2.setVisibility(View.GONE);
			} else if (order.getValue().getDriverType() == 2) {
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getCompany())) {
					driver_car_type1.setText(driver.getCompany());
					driver_car_type2.setText(driver.getCompany());
				} else {
					driver_car_type1.setText("公司未知");
					driver_car_type2.setText("公司未知");
				}
			}
			// Name, rating and phone are set for every driver type.
			driver_car_name1.setText(driver.getRealName());
			driver_car_name2.setText(driver.getRealName());
			driver_star.setText(driver.getRating() + "");
			driver_star2.setText(driver.getRating() + "");
			driver_star_ratingbar.setRating((float) driver.getRating());
			// The dialled number comes from getTel, while the shown one comes from getTelPhone.
			PhoneNum = driver.getTel();
			driver_car_phone2.setText(driver.getTelPhone());
		}
	}

	@SuppressWarnings("unchecked")
	private void getOrderInfo(Bundle bundle) {
		order = (OrderServiceBeanBase) bundle.getSerializable("response");
		if (order != null) {
			// Code 0 means success; any other code shows the server's message and leaves ids and
			// price unset.
			if (order.getCode() == 0) {
				// Only the first order item is used, e.g. a price of 25.0 is shown as "25" by
				// "#.##".
				totalPrice = ((OrderItemsBean) order.getValue().getOrderItems().get(0))
						.getToalPrice();
				setDataForDriverHeadView(order.getValue().getDriver());
				money.setText(new DecimalFormat("#.##").format(totalPrice));
				// orderId is overwritten with the id from the reply, which the pay and coupon
				// requests then use.
				orderId = order.getValue().getID();
				OrderItemID = ((OrderItemsBean) order.getValue().getOrderItems().get(0)).getID();
			} else {
				GloabUtils.showGlobalToast(order.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Dismissed on every reply, including the driver_info and wallet replies that never showed
		// it.
		if (dialogLoading != null) {
			dialogLoading.dismiss();
			dialogLoading.cancel();
		}

		Bundle bundle = (Bundle) data;
		// Empty or unknown types are ignored.
		String mType = bundle.getString("http_type");

		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("pay_type_balance")) {
				payForBalance(bundle);
			} else if (mType.equals("pay_type_wxxin")) {
				payForWX(bundle);
			} else if (mType.equals("driver_info")) {
				getOrderInfo(bundle);
			} else if (mType.equals("wallet")) {
				getUserBalance(bundle);
			} else if (mType.equals("coupon_after")) {
				getDescontPrice(bundle);
			}
		}
	}

	private void getDescontPrice(Bundle bundle) {
		UseCouponResultBean bean = (UseCouponResultBean) bundle.getSerializable("response");
		if (bean!=null) {
			if (bean.getCode() == 0) {
				// e.g. a discount of 5.5 is shown as "-5.5元" in orange after the coupon
				// description.
				String priceStr = new DecimalFormat("#.##").format(bean.getValue()
						.getDiscount());
				tv_coupon_total.setVisibility(View.VISIBLE);
				tv_coupon_total.setText(Html.fromHtml(bean.getValue()
						.getDiscountDescription()
						+ "抵扣："
						+ "<font color=\"#ffba43\">-"
						+ priceStr + "</font>元"));
				// The new total replaces totalPrice, which the AliPayActivity branch later passes
				// on.
				totalPrice = bean.getValue().getTotalPrice();
				money.setText(new DecimalFormat("#.##").format(totalPrice));
			} else {
				GloabUtils.showGlobalToast(bean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}

	private void getUserBalance(Bundle bundle) {
		WalletResultBean walletBean = (WalletResultBean) bundle.getSerializable("response");
		if (walletBean!=null) {
			if (walletBean.getCode() == 0) {
				double ss = walletBean.getValue().getBalance();
					// Compares the formatted text, so 0.004 shows "0元" while 12.3 shows "12.30元".
					if (df.format(ss).equals("0.00")) {
				wallet.setText("(可用余额:0元)");
					} else {
				wallet.setText("(可用余额:" + df.format(ss) + "元)");
					}
			} else {
				GloabUtils.showGlobalToast(walletBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}

	private void payForWX(Bundle bundle) {
		PayResultWxBean payWxBean = (PayResultWxBean) bundle.getSerializable("response");
		if (payWxBean!=null) {
			if (payWxBean.getCode() == 0) {
				wxpay(payWxBean);
			} else {
				GloabUtils.showGlobalToast(payWxBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}

	private void payForBalance(Bundle bundle) {
		PayResultBean payResultBean = (PayResultBean) bundle.getSerializable("response");
		if (payResultBean!=null) {
			if (payResultBean.getCode() == 0) {
				// 0 means paid: the evaluation screen opens and this one closes; 1 shows the
				// low-balance toast; any other value shows nothing.
				int in = payResultBean.getValue().getCheckoutResult();
				if (in == 0) {
					Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					Intent i = new Intent(OrderPayActivity.this,
							AfterPayForEvaluatingActivity.class);
					i.putExtra("INPUT_PARAM_orderId", orderId);
					startActivity(i);
					finish();
				} else if (in == 1) {
					// 余额不足
					Toast.makeText(OrderPayActivity.this, "余额不足",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				GloabUtils.showGlobalToast(payResultBean.getMsg());
			}
		}else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except canceled counts; a missing "ID" extra gives couponID 0.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 10:
				couponID = data.getIntExtra("ID", 0);
				// The reply comes back as "coupon_after" and is handled by getDescontPrice.
				payhttp.getCouponAfterPirce(couponID, OrderItemID);
				showLoadingDialog("请等待...");
				break;
			default:
				break;
			}
		}
	}

}
