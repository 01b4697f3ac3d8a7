/*
 * Shows the post-payment rating screen for a ride order, holding the driver card, the fare, a
 * rating form, an advert banner and a coupon share. onCreate registers the activity as observer of
 * an EvaluateHttp and a PayHttp and then starts the requests for the order's driver data and the
 * banner images. Every reply comes back through update, which routes on the bundle's "http_type"
 * to code that fills views or moves the screen to its next state. The flow runs from loading the
 * order, to rating with star-dependent tags, to submitting, then to an optional coupon share whose
 * success returns the user to MainActivity.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.ImagePagerAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.DriverBean;
import com.tordemex.passager.moudel.ImageListBean;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.ShareResultBean;
import com.tordemex.passager.moudel.StringResultBean;
import com.tordemex.passager.service.http.EvaluateHttp;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.UMShareUtil;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleFlowIndicator;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.MyScrollView;
import com.tordemex.passager.widget.ViewFlow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives every network reply as an Observer callback, so the request objects and this activity
 * share state only through the bundles handed to update.
 */
public class AfterPayForEvaluatingActivity extends BaseActivity implements Observer {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_pay_for_evaluating);
		// Observers are added before initDate fires any request, so no reply can arrive while
		// nobody is listening.
		evhttp = new EvaluateHttp(this);
		evhttp.addObserver(this);
		mPayHttp = new PayHttp(AfterPayForEvaluatingActivity.this);
		mPayHttp.addObserver(this);
		// initView must run before initListener, because initListener attaches handlers to the
		// views that initView looks up.
		initView();
		initListener();
		initDate();

		// Reports the outcome of the coupon share started from getShareInfo; it is kept in a field
		// so onDestroy can unregister this same instance.
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// A status code of 200 counts as a completed share and leaves this screen for
				// MainActivity; any other code only shows a toast with that code and keeps the
				// user here.
				if (stCode == 200) {
					Toast.makeText(AfterPayForEvaluatingActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					Intent in = new Intent(AfterPayForEvaluatingActivity.this, MainActivity.class);
					startActivity(in);
					AfterPayForEvaluatingActivity.this.finish();

				} else {
					Toast.makeText(AfterPayForEvaluatingActivity.this, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 注册监听器
		umShareService.registerListener(mSnsPostListener);
	}

	private void initDate() {
		// A missing extra yields 0, which skips the driver and order request, so OrderItemID stays
		// 0 and submit later shows the order-error toast.
		OrderID = this.getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
		if (OrderID != 0) {
			mPayHttp.getDriverInfoNew(OrderID);
			showLoadingDialog("请等待...");
		}
		// The banner request is sent whether or not an order id was given.
		evhttp.getAdvertiseMentImage();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		money = (TextView) findViewById(R.id.money);
		details = (TextView) findViewById(R.id.details);
		fapiao = (LinearLayout) findViewById(R.id.fapiao);
		head = (CircleImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		pingjia_text = (TextView) findViewById(R.id.pingjia_text);

		iv_go_home = (ImageView) findViewById(R.id.iv_go_home);
		// The home button and the coupon button stay hidden until evaluateSuccessActive reveals
		// them after a successful rating.
		iv_go_home.setVisibility(View.GONE);
		complaint = (ImageView) findViewById(R.id.complaint);
		daijingjuan = (ImageView) findViewById(R.id.daijingjuan);
		daijingjuan.setVisibility(View.GONE);
		talk_to_driver_et = (EditText) findViewById(R.id.talk_to_driver_et);
		// 司机信息
		layout_small = (LinearLayout) findViewById(R.id.layout_small);
		layout_big = (LinearLayout) findViewById(R.id.layout_big);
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
		driver_star_ratingbar = (RatingBar) findViewById(R.id.driver_ratingBar);
		driver_message_up = (ImageView) findViewById(R.id.driver_message_up);
		driver_message_down = (ImageView) findViewById(R.id.driver_message_down);
		submit = (Button) findViewById(R.id.submit);
		ll_evaluate_layout = (LinearLayout) findViewById(R.id.ll_evaluate_layout);
		layout_driver_message_down = (LinearLayout) findViewById(R.id.layout_driver_message_down);
		layout_driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);
		rl_score_icon_bad_layout = (RelativeLayout) findViewById(R.id.rl_score_icon_bad_layout);
		cb_des1 = (CheckBox) findViewById(R.id.cb_des1);
		cb_des2 = (CheckBox) findViewById(R.id.cb_des2);
		cb_des3 = (CheckBox) findViewById(R.id.cb_des3);
		cb_des4 = (CheckBox) findViewById(R.id.cb_des4);
		cb_des5 = (CheckBox) findViewById(R.id.cb_des5);
		rl_score_icon_good_layout = (RelativeLayout) findViewById(R.id.rl_score_icon_good_layout);
		cb_good1 = (CheckBox) findViewById(R.id.cb_good1);
		cb_good2 = (CheckBox) findViewById(R.id.cb_good2);
		cb_good3 = (CheckBox) findViewById(R.id.cb_good3);
		cb_good4 = (CheckBox) findViewById(R.id.cb_good4);

		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

	}

	private ArrayList<String> imageUrlList = new ArrayList<String>();

	/**
	 * Sets up an auto-advancing image carousel that changes slides every 4500 ms, with one side
	 * buffer per image.
	 */
	private void initBanner(ArrayList<String> imageUrlList) {
		mViewFlow.setAdapter(new ImagePagerAdapter(AfterPayForEvaluatingActivity.this, imageUrlList, null).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imageUrlList.size());
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// Starts far from position zero so the looping adapter can scroll both ways; with 3 images
		// the start is 3000, a whole multiple of the list size.
		mViewFlow.setSelection(imageUrlList.size() * 1000);
		mViewFlow.startAutoFlowTimer();
	}

	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	private int mCurrPos;
	private GestureDetector mGestureDetector;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;

	private LinearLayout back;
	private TextView money;
	private TextView details;
	private LinearLayout fapiao;
	private CircleImageView head;
	private TextView name;
	private RatingBar ratingBar;
	private ImageView iv_go_home;
	private ImageView complaint;
	private ImageView daijingjuan;
	private EditText talk_to_driver_et;
	private TextView pingjia_text;
	private View.OnClickListener listener;
	private LinearLayout layout_small;
	private LinearLayout layout_big;
	private ImageView driver_message_up;
	private ImageView driver_message_down;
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
	private Button submit;
	private LinearLayout ll_evaluate_layout;
	private LinearLayout layout_driver_message_down;
	private LinearLayout layout_driver_message_up;
	private RelativeLayout rl_score_icon_bad_layout;
	private CheckBox cb_des1;
	private CheckBox cb_des2;
	private CheckBox cb_des3;
	private CheckBox cb_des4;
	private CheckBox cb_des5;
	private RelativeLayout rl_score_icon_good_layout;
	private CheckBox cb_good1;
	private CheckBox cb_good2;
	private CheckBox cb_good3;
	private CheckBox cb_good4;
	/**
	 * Set from the launching intent and overwritten with the server's ID once the driver/order
	 * reply arrives.
	 */
	private int OrderID;
	private double price;

	private int driverType;

	/**
	 * Holds the last driver/order reply; setDataForDriverHeadView, the details screen and the
	 * submit check all read it, so it stays null until getOrderInfo runs.
	 */
	private OrderServiceBeanBase order;
	private EvaluateHttp evhttp;
	private PayHttp mPayHttp;
	/**
	 * Number used for dialing; null until the driver data arrives, and the call buttons do nothing
	 * while it is null.
	 */
	private String PhoneNum;
	/**
	 * Only getOrderInfo sets this, from the first order item; while it is 0, submit refuses to
	 * send.
	 */
	private int OrderItemID;

	private MyScrollView viewflipper_myScrollview;
	private MyScrollView myScrollView;
	private boolean showNext = true;
	private boolean isRun = true;
	private int currentPage = 0;
	private final int SHOW_NEXT = 9;

	/**
	 * Builds one shared click handler that dispatches on view id, plus a rating listener that
	 * drives the tag panels.
	 */
	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					Intent i = new Intent(AfterPayForEvaluatingActivity.this, MainActivity.class);
					startActivity(i);
					AfterPayForEvaluatingActivity.this.finish();
					break;
				case R.id.fapiao:
					Intent in = new Intent(AfterPayForEvaluatingActivity.this, InvoiceActivity1.class);
					startActivity(in);
					break;
				// Both the phone icon in the small card and the number in the large card dial the
				// same PhoneNum.
				case R.id.driver_phone:
				case R.id.driver_phone2:
					if (PhoneNum != null) {
						GloabUtils.callPhone(AfterPayForEvaluatingActivity.this, PhoneNum);
					}
					break;
				// The down and up controls switch between the small and the large driver card by
				// toggling which one is GONE.
				case R.id.driver_message_down:
				case R.id.layout_driver_message_down:
					layout_small.setVisibility(View.GONE);
					layout_big.setVisibility(View.VISIBLE);
					break;
				// Passes the whole order reply as a Serializable; if that reply has not arrived
				// yet, the extra holds null.
				case R.id.details:
					Intent ii = new Intent(AfterPayForEvaluatingActivity.this, DetailedActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("order", order);
					ii.putExtra("bundle", b);
					startActivity(ii);
					break;
				case R.id.submit:
					// Reads the first order item only, so the reply is expected to contain at
					// least one item.
					if (order != null && order.getValue().getOrderItems().get(0).isReviewed()) {
						Toast.makeText(AfterPayForEvaluatingActivity.this, "请先评价", Toast.LENGTH_SHORT).show();
					} else {
						if (OrderID != 0 && OrderItemID != 0) {
							String msg = talk_to_driver_et.getText().toString();
							// Rebuilds cbResult from the current check state just before sending,
							// so the tags match the final star value.
							choiceEvaluateDesIcon();
							evhttp.Evaluate(OrderID, rating_fraction, cbResult, msg, OrderItemID);
							showLoadingDialog("请等待...");
						} else
							Toast.makeText(AfterPayForEvaluatingActivity.this, "订单信息错误", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.iv_go_home:
					AfterPayForEvaluatingActivity.this.finish();
					break;
				// Requests share content for this order; the reply reaches getShareInfo through
				// update, and the dialog is dismissed there.
				case R.id.daijingjuan:
					showLoadingDialog("请等待...");
					evhttp.getShareCouponNew(OrderID);
					break;
				case R.id.complaint:
					Intent is = new Intent(AfterPayForEvaluatingActivity.this, ComplaintActivity.class);
					is.putExtra("INPUT_PARAM_orderId", OrderID);
					is.putExtra("INPUT_PARAM_orderItemId", OrderItemID);
					startActivity(is);
					break;
				case R.id.driver_message_up:
				case R.id.layout_driver_message_up:
					layout_small.setVisibility(View.VISIBLE);
					layout_big.setVisibility(View.GONE);
					break;
				}
			}
		};
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Truncates to whole stars, for example 3.5 becomes 3, and then writes that value
				// back so the bar shows only whole stars.
				rating_fraction = (int) rating;
				choiceResultStarForTxt();
				choiceEvaluateDesIcon();
				ratingBar.setRating(rating_fraction);
				// Mirrors the truncated rating into orderBean, which is not otherwise read in this
				// activity.
				orderBean.setRating((int) rating);
			}
		});
		back.setOnClickListener(listener);
		details.setOnClickListener(listener);
		fapiao.setOnClickListener(listener);
		daijingjuan.setOnClickListener(listener);
		iv_go_home.setOnClickListener(listener);
		complaint.setOnClickListener(listener);
		driver_message_up.setOnClickListener(listener);
		driver_message_down.setOnClickListener(listener);
		driver_car_phone1.setOnClickListener(listener);
		driver_car_phone2.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		layout_driver_message_down.setOnClickListener(listener);
		layout_driver_message_up.setOnClickListener(listener);

	}

	/**
	 * Comma-led list of the checked tag labels, sent with the rating; empty when no tag applies.
	 */
	private String cbResult;

	/**
	 * Collects the labels of the checked boxes from whichever panel fits the star value: the five
	 * negative boxes for 1 to 3 stars, the four positive ones for 4 or 5. For example, 2 stars
	 * with boxes 1 and 3 checked gives ",label1,label3", with a leading comma. Any other value,
	 * such as 0, leaves an empty string.
	 */
	private void choiceEvaluateDesIcon() {
		cbResult = "";
		if (rating_fraction == 1 || rating_fraction == 2 || rating_fraction == 3) {
			if (cb_des1.isChecked())
				cbResult += "," + cb_des1.getText();
			if (cb_des2.isChecked())
				cbResult += "," + cb_des2.getText();
			if (cb_des3.isChecked())
				cbResult += "," + cb_des3.getText();
			if ((cb_des4.isChecked()))
				cbResult += "," + cb_des4.getText();
			if ((cb_des5.isChecked()))
				cbResult += "," + cb_des5.getText();
		} else if (rating_fraction == 4 || rating_fraction == 5) {
			if (cb_good1.isChecked())
				cbResult += "," + cb_good1.getText();
			if (cb_good2.isChecked())
				cbResult += "," + cb_good2.getText();
			if (cb_good3.isChecked())
				cbResult += "," + cb_good3.getText();
			if ((cb_good4.isChecked()))
				cbResult += "," + cb_good4.getText();
		}
	}

	/**
	 * Starts at 5, so submitting without touching the bar sends a five-star rating along with the
	 * positive tags.
	 */
	private int rating_fraction = 5;

	/** 根据星级显示评价文字和对应的评价选项 */
	private void choiceResultStarForTxt() {
		// Each star value from 1 to 5 shows the form, sets the verdict text and shows exactly one
		// tag panel; only the 1-star branch also shows ll_evaluate_layout directly, and
		// showEvaluateWithChecked already does that for every branch.
		if (rating_fraction == 1) {
			showEvaluateWithChecked();
			pingjia_text.setText("非常不满意");
			ll_evaluate_layout.setVisibility(View.VISIBLE);
			rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
			rl_score_icon_good_layout.setVisibility(View.GONE);
			cb_des1.setText("服务态度恶劣");
			cb_des2.setText("驾乘不舒适");
		} else if (rating_fraction == 2) {
			showEvaluateWithChecked();
			pingjia_text.setText("不满意");
			rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
			rl_score_icon_good_layout.setVisibility(View.GONE);
			cb_des1.setText("服务态度恶劣");
			cb_des2.setText("驾乘不舒适");
		} else if (rating_fraction == 3) {
			showEvaluateWithChecked();
			pingjia_text.setText("一般");
			rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
			rl_score_icon_good_layout.setVisibility(View.GONE);
			cb_des1.setText("服务态度恶劣");
			cb_des2.setText("驾乘不舒适");
		} else if (rating_fraction == 4) {
			showEvaluateWithChecked();
			pingjia_text.setText("满意");
			rl_score_icon_bad_layout.setVisibility(View.GONE);
			rl_score_icon_good_layout.setVisibility(View.VISIBLE);
			cb_good3.setText("服务贴心");
			cb_good4.setText("车技一流");

		} else if (rating_fraction == 5) {
			showEvaluateWithChecked();
			pingjia_text.setText("非常满意");
			rl_score_icon_bad_layout.setVisibility(View.GONE);
			rl_score_icon_good_layout.setVisibility(View.VISIBLE);
			cb_good3.setText("服务贴心");
			cb_good4.setText("车技一流");
		} else {
			showEvaluateWithUnChecked();
		}
	}

	/** 隐藏评价区域 */
	private void showEvaluateWithUnChecked() {
		pingjia_text.setVisibility(View.GONE);
		talk_to_driver_et.setVisibility(View.GONE);
		rl_score_icon_bad_layout.setVisibility(View.GONE);
		rl_score_icon_good_layout.setVisibility(View.GONE);
		ll_evaluate_layout.setVisibility(View.GONE);
	}

	/** 用户可以评论 */
	private void showEvaluateWithChecked() {
		ll_evaluate_layout.setVisibility(View.VISIBLE);
		pingjia_text.setVisibility(View.VISIBLE);
		talk_to_driver_et.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the dialogLoading inherited from BaseActivity; update dismisses it for any reply type.
	 */
	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	/**
	 * Intent extra key read by initDate; callers must put an int under this key.
	 */
	public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";

	@Override
	protected void onDestroy() {
		// Unregisters the same listener instance that onCreate registered, before the base
		// teardown.
		umShareService.unregisterListener(mSnsPostListener);
		mSnsPostListener = null;
		super.onDestroy();
	}

	/**
	 * Created eagerly so the rating listener can call setRating on it without a null check.
	 */
	private OrderBean orderBean = new OrderBean();

	/**
	 * Unpacks the driver/order reply; a code of 0 fills the driver card and stores the ids and
	 * price, and any other code shows the server message.
	 */
	private void getOrderInfo(Bundle bundle) {
		order = (OrderServiceBeanBase) bundle.getSerializable("response");
		if (order != null) {
			if (order.getCode() == 0) {
				// Runs after order is assigned, because setDataForDriverHeadView reads order for
				// the driver type.
				setDataForDriverHeadView(order.getValue().getDriver());
				OrderID = order.getValue().getID();
				price = order.getValue().getOrderItems().get(0).getToalPrice();
				OrderItemID = order.getValue().getOrderItems().get(0).getID();
				// "#.##" drops trailing zeros and keeps at most two decimals: 12.0 shows as "12",
				// 12.5 as "12.5" and 3.14159 as "3.14".
				money.setText(new DecimalFormat("#.##").format(price));
				driverType = order.getValue().getDriverType();

			} else {
				GloabUtils.showGlobalToast(order.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器数据异常");
		}
	}

	/**
	 * Fills both driver cards from one DriverBean, doing nothing when it is null; image-loading
	 * failures are caught, so a bad avatar does not stop the text fields from filling.
	 */
	private void setDataForDriverHeadView(DriverBean driver) {
		if (driver != null) {
			try {
				if (driver.getAvatar() != null) {
					// Both head views load the same avatar URL and use the default head drawable
					// as placeholder and error image.
					VolleyUtil.getInstance().getImageLoader().get(driver.getAvatar(), ImageLoader.getImageListener(driver_head1, R.drawable.head, R.drawable.head));
					VolleyUtil.getInstance().getImageLoader().get(driver.getAvatar(), ImageLoader.getImageListener(driver_head2, R.drawable.head, R.drawable.head));
				} else {
					driver_head1.setImageResource(R.drawable.head);
					driver_head2.setImageResource(R.drawable.head);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "头像获取失败");
			}

			// Driver type 1 shows plate and car model, 4 shows driving age, 8 hides all car fields
			// and 2 shows the company; any other type leaves these views as the layout defines
			// them.
			if (order.getValue().getDriverType() == 1) {// 车牌号 + 品牌车型
				driver_car_no1.setText(driver.getCar().getNo());
				driver_car_no2.setText(driver.getCar().getNo());
				driver_car_type1.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
				driver_car_type2.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
			} else if (order.getValue().getDriverType() == 4) {// 驾龄
				driver_car_no1.setVisibility(View.GONE);
				// The large card uses INVISIBLE rather than GONE here, so its slot keeps its space
				// while the small card collapses.
				driver_car_no2.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(driver.getDrivingDate())) {
					driver_car_type1.setText("驾龄：" + driver.getDrivingDate());
					driver_car_type2.setText("驾龄：" + driver.getDrivingDate());
				} else {
					driver_car_type1.setText("驾龄未知");
					driver_car_type2.setText("驾龄未知");
				}
			} else if (order.getValue().getDriverType() == 8) {// 不显示车辆信息
				driver_car_no1.setVisibility(View.GONE);
				driver_car_no2.setVisibility(View.GONE);
				driver_car_type1.setVisibility(View.GONE);
				driver_car_type2.setVisibility(View.GONE);
			} else if (order.getValue().getDriverType() == 2) {// 公司名称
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
			driver_car_name1.setText(driver.getRealName());
			driver_car_name2.setText(driver.getRealName());
			driver_star.setText("" + driver.getRating());
			driver_star2.setText("" + driver.getRating());
			driver_star_ratingbar.setRating(driver.getRating());
			// The number that gets dialed comes from getTel, while the displayed text is
			// getTelPhone's masked copy.
			PhoneNum = driver.getTel();
			driver_car_phone2.setText(driver.getTelPhone());
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		// Assumes the observable always passes a Bundle; anything else would fail this cast.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("evaluate")) {
				evaluateSuccessActive(bundle);
			} else if (mType.equals("driver_info_new")) {
				getOrderInfo(bundle);
			} else if (mType.equals("coupon_share")) {
				getShareInfo(bundle);
			} else if (mType.equals("get_image_list")) {
				ImageListBean listBean = (ImageListBean) bundle.getSerializable("response");
				if (listBean != null) {
					if (listBean.getCode() == 0) {
						ImageListBean.ImageList valueList = listBean.getValue();
						ArrayList<String> imageList = valueList.getImageList();
						if (imageList != null && imageList.size() > 0) {
							// Appends to the field list, so repeated banner replies would add to
							// it, while the carousel is built from this reply's list alone.
							imageUrlList.addAll(imageList);
							initBanner(imageList);
						}
					}
				} else {
					GloabUtils.showGlobalToast("读取服务器数据错误");
				}
			}
		}
	}

	/**
	 * Turns the coupon-share reply into a share dialog; the result then comes back through
	 * mSnsPostListener.
	 */
	private void getShareInfo(Bundle bundle) {
		ShareResultBean bean = (ShareResultBean) bundle.getSerializable("response");
		if (bean != null) {
			if (bean.getCode() == 0) {
				UMShareUtil.share(this, umShareService, bean.getValue().getTitle(), bean.getValue().getContent(), bean.getValue().getUrl());
			} else {
				GloabUtils.showGlobalToast(bean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("网络连接失败");
		}
	}

	/**
	 * On a code of 0, locks the form by hiding the tags, disabling the text field and making the
	 * bar display-only, and it reveals the home and coupon buttons.
	 */
	private void evaluateSuccessActive(Bundle bundle) {
		StringResultBean EvaluateBean = (StringResultBean) bundle.getSerializable("response");
		if (EvaluateBean != null) {
			if (EvaluateBean.getCode() == 0) {
				ll_evaluate_layout.setVisibility(View.GONE);
				Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
				iv_go_home.setVisibility(View.VISIBLE);
				daijingjuan.setVisibility(View.VISIBLE);
				talk_to_driver_et.setEnabled(false);
				ratingBar.setIsIndicator(true);
			} else {
				GloabUtils.showGlobalToast(EvaluateBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器数据异常");
		}
	}

	/**
	 * Share service obtained under a fixed descriptor; the same instance registers the post
	 * listener, runs the share and handles the login callbacks.
	 */
	protected UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private SocializeListeners.SnsPostListener mSnsPostListener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the single-sign-on handler for this request code and forwards the result to it,
		// so a share that needed a login can finish after that login screen returns.
		UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
