/*
 * Drives the post-trip order screen. It loads the driver and fare for the order ID passed in the
 * intent, then lets the passenger rate the trip from one to five stars, tick tag boxes and leave a
 * comment, and it can open a coupon share panel. PayHttp and EvaluateHttp both report to update()
 * as Observer, and update routes each reply by its "http_type" string. A background thread posts
 * SHOW_NEXT to mHandler every 3.8 seconds to rotate the ViewFlipper banner, and swipes flip it
 * too; currentPage keeps the dot indicators in step. The order field stays null until the driver
 * info reply arrives, and the click handlers and setDataForDriverHeadView read it.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.DriverBean;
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
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.MyScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 订单详情--支付页面
 */
public class TravelPaytoDetailsActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, Observer {

    /**
     * 传入订单 ID 的 Intent 参数键
     */
    public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
    //distinguish the direction
    private GestureDetector mGestureDetector;
    /**
     * Read by mHandler on each auto-flip tick: true calls showNextView and false calls
     * showPreviousView. onFling sets it to true after a swipe in either direction.
     */
    private boolean showNext = true;
    //Flag to Control to Pause the Thread
    private boolean isRun = true;
    //store the index of current page
    private int currentPage = 0;

    /**
     * Rotating banner. Its child count bounds currentPage, which indexes the three dot ids in
     * dian_select and dian_unselect.
     */
    private ViewFlipper viewflipper;
    /**
     * The what code the timer thread posts and mHandler matches; the handler ignores any other
     * code.
     */
    private final int SHOW_NEXT = 9;
    private MyScrollView myScrollView;
    private CircleImageView head, driver_head1, driver_head2;
    private LinearLayout back, fapiao;
    private TextView money, details, driver_star, driver_car_type1, driver_car_type2,
            driver_car_no1, driver_car_no2, driver_car_name1, driver_car_name2, driver_star2;
    private ImageView daijingjuan, complaint;
    private TextView name;  //司机姓名
    private EditText talk_to_driver_et;
    private Button submit;
    private ImageView iv_go_home, driver_car_phone1;
    private TextView driver_car_phone2;
    private ImageView driver_message_up, driver_message_down;
    /**
     * The up and down click cases switch layout_small and layout_big as a pair, so one card is
     * visible and the other is gone.
     */
    private LinearLayout layout_small, layout_big, ll_evaluate_layout, layout_driver_message_down, layout_driver_message_up;

    private EvaluateHttp evhttp;
    private RatingBar ratingBar, driver_star_ratingbar;
    /**
     * Total price of the first order item, shown in money with at most two decimals.
     */
    private double price;
    /**
     * Server reply to the driver info request. It is null until getOrderInfo runs.
     */
    private OrderServiceBeanBase order;
    /**
     * Both are zero until known, and submit refuses to send a review while either is zero. OrderID
     * first comes from the intent and is then overwritten by the ID in the reply.
     */
    private int OrderID, OrderItemID;
    /**
     * Current whole-star score. It starts at five before the rating bar is touched, and both
     * choiceEvaluateDesIcon and the evaluate request read it.
     */
    private int rating_fraction = 5;
    /**
     * Number dialled by the phone clicks. It comes from getTel, while the visible phone text comes
     * from getTelPhone.
     */
    private String PhoneNum;
    private PayHttp mPayHttp;
    private int driverType;

    //评价
    private RelativeLayout rl_score_icon_bad_layout, rl_score_icon_good_layout;//评价图标有无显示控制
    private CheckBox cb_des1, cb_des2, cb_des3, cb_des4, cb_des5, cb_good1, cb_good2, cb_good3, cb_good4;
    /**
     * Checked tag texts joined with commas. choiceEvaluateDesIcon rebuilds it from scratch each
     * time it runs.
     */
    private String cbResult;//评价结果
    private TextView pingjia_text;
    /**
     * The same service instance registers the post listener, opens the share panel in getShareInfo
     * and resolves SSO handlers in onActivityResult.
     */
    protected UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * Only the rating listener writes to it, storing the truncated star value.
     */
    private OrderBean orderBean = new OrderBean();
    private MyScrollView viewflipper_myScrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_to_details);
        evhttp = new EvaluateHttp(this);
        // Each helper registers this activity as observer before any request is sent, so replies
        // reach update.
        evhttp.addObserver(this);
        mPayHttp = new PayHttp(this);
        mPayHttp.addObserver(this);
        // Views must be bound before initListener attaches handlers to them and before initDate
        // sends a request whose reply writes into them.
        initView();
        initListener();
        initDate();

        // Share result callback. Status 200 counts as success: it toasts, opens MainActivity and
        // closes this screen. Any other code only shows the code in a toast.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    Toast.makeText(TravelPaytoDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(TravelPaytoDetailsActivity.this, MainActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(TravelPaytoDetailsActivity.this, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
                }

            }
        };
        //注册分享监听器
        umShareService.registerListener(mSnsPostListener);


    }


    private void initDate() {
        // The key literal matches INPUT_PARAM_orderId. When the extra is missing the value is 0,
        // so no request is sent and no loading dialog appears.
        OrderID = getIntent().getIntExtra("INPUT_PARAM_orderId", 0);

        if (OrderID != 0) {
            // The reply comes back through update with type "driver_info_new".
            mPayHttp.getDriverInfoNew(OrderID);
            showLoadingDialog("请等待...");
        }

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
        // The home button stays hidden until evaluateSuccessActive accepts a review.
        iv_go_home.setVisibility(View.GONE);
        complaint = (ImageView) findViewById(R.id.complaint);
        //代金卷
        daijingjuan = (ImageView) findViewById(R.id.daijingjuan);
        //评论
        talk_to_driver_et = (EditText) findViewById(R.id.talk_to_driver_et);
        //小布局
        layout_small = (LinearLayout) findViewById(R.id.layout_small);
        //大布局
        layout_big = (LinearLayout) findViewById(R.id.layout_big);

        // Views ending in 1 belong to the collapsed card and views ending in 2 to the expanded
        // card. setDataForDriverHeadView fills both copies with the same data.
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
        //提交评价
        submit = (Button) findViewById(R.id.submit);
        ll_evaluate_layout = (LinearLayout) findViewById(R.id.ll_evaluate_layout);
        layout_driver_message_down = (LinearLayout) findViewById(R.id.layout_driver_message_down);
        layout_driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);

        //评价不同布局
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
        viewflipper_myScrollview = (MyScrollView) findViewById(R.id.viewflipper_myScrollview);
        //可以滑动切换的 ViewFlipper
        viewflipper = (ViewFlipper) findViewById(R.id.viewflipper);
        // This activity is the gesture listener. Touches on the flipper reach it through onTouch,
        // and touches on the scroll view reach it through setGestureDetector below, so flings over
        // either call onFling.
        mGestureDetector = new GestureDetector(this);
        viewflipper.setOnTouchListener(this);
        // Highlights the dot for page 0 before any flip happens.
        dian_select(currentPage);
        myScrollView = (MyScrollView) findViewById(R.id.viewflipper_myScrollview);
        myScrollView.setGestureDetector(mGestureDetector);
        // Starts the auto-flip loop, which keeps posting until onDestroy clears isRun.
        thread.start();
    }


    //司机信息
    private void setDataForDriverHeadView(final DriverBean driver) {
        // A null driver leaves the whole card as laid out.
        if (driver != null) {
            try {
                // The same avatar URL is requested once for each card. The default head image is
                // shown while it loads and if it fails.
                if (driver.getAvatar() != null) {
                    VolleyUtil.getInstance().getImageLoader().get(driver.getAvatar(),
                            ImageLoader.getImageListener(driver_head1,
                                    R.drawable.head, R.drawable.head));

                    VolleyUtil.getInstance().getImageLoader().get(driver.getAvatar(),
                            ImageLoader.getImageListener(driver_head2,
                                    R.drawable.head, R.drawable.head));
                } else {
                    driver_head1.setImageResource(R.drawable.head);
                    driver_head2.setImageResource(R.drawable.head);
                }
            } catch (Exception e) {
                // An image loading failure only logs and toasts; the fields below are still
                // filled.
                e.printStackTrace();
                ToastUtil.showToast(TravelPaytoDetailsActivity.this, "头像获取失败");
            }

            //根据类型 判定 查车牌号还是驾龄等

            if (order.getValue().getDriverType() == 1) {

                // Driver type 1 shows the plate number, and brand followed by model joined with no
                // separator.
                driver_car_no1.setText(driver.getCar().getNo());
                driver_car_no2.setText(driver.getCar().getNo());
                //车辆 品牌 + 车型
                driver_car_type1.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
                driver_car_type2.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
            } else if (order.getValue().getDriverType() == 4) {
                // Type 4 hides the plate and shows driving years, or an unknown label when the
                // value is empty. The collapsed plate uses GONE and the expanded one INVISIBLE, so
                // only the expanded card keeps the space.
                driver_car_no1.setVisibility(View.GONE);
                driver_car_no2.setVisibility(View.INVISIBLE);

                //如果 未能获取司机的驾龄 则显示为 “未知”，否则 显示为 驾龄
                if (!TextUtils.isEmpty(driver.getDrivingDate())) {
                    driver_car_type1.setText("驾龄：" + driver.getDrivingDate());
                    driver_car_type2.setText("驾龄：" + driver.getDrivingDate());
                } else {
                    driver_car_type1.setText("驾龄未知");
                    driver_car_type2.setText("驾龄未知");
                }
            } else if (order.getValue().getDriverType() == 8) {
                // Type 8 hides both the plate line and the type line in both cards. Type values
                // not matched here leave those lines as laid out.
                driver_car_no1.setVisibility(View.GONE);
                driver_car_no2.setVisibility(View.GONE);
                driver_car_type1.setVisibility(View.GONE);
                driver_car_type2.setVisibility(View.GONE);
            } else if (order.getValue().getDriverType() == 2) {
                // Type 2 shows the company name in place of the car type, or an unknown label when
                // it is empty.
                driver_car_no1.setVisibility(View.GONE);
                driver_car_no2.setVisibility(View.INVISIBLE);

                //如果 未能获取司机的公司 则显示为 “未知”，否则 显示为 公司
                if (!TextUtils.isEmpty(driver.getCompany())) {
                    driver_car_type1.setText(driver.getCompany());
                    driver_car_type2.setText(driver.getCompany());
                } else {
                    driver_car_type1.setText("公司未知");
                    driver_car_type2.setText("公司未知");
                }
            }
            //司机姓名
            driver_car_name1.setText(driver.getRealName());
            driver_car_name2.setText(driver.getRealName());
            //司机 获得评分
            driver_star.setText("" + driver.getRating());
            // The empty-string prefix turns the numeric rating into text. The rating bar gets the
            // raw value.
            driver_star2.setText("" + driver.getRating());
            driver_star_ratingbar.setRating(driver.getRating());

            // The dialled number and the displayed number come from different getters, so they can
            // differ.
            PhoneNum = driver.getTel();
            driver_car_phone2.setText(driver.getTelPhone());

        }
    }

    private void initListener() {
        // One shared click handler for every clickable view, dispatched by view id. Paired ids
        // such as driver_phone and driver_phone2 share one action.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.back:
                        // Back opens MainActivity and finishes this screen.
                        Intent i = new Intent(TravelPaytoDetailsActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.fapiao:
                        Intent in = new Intent(TravelPaytoDetailsActivity.this, InvoiceActivity1.class);
                        startActivity(in);
                        break;
                    case R.id.driver_phone://司机打电话
                    case R.id.driver_phone2:
                        // Until the driver info reply sets PhoneNum, a tap does nothing.
                        if (PhoneNum != null) {
                            GloabUtils.callPhone(TravelPaytoDetailsActivity.this, PhoneNum);
                        }
                        break;
                    case R.id.driver_message_down:
                    case R.id.layout_driver_message_down:
                        layout_small.setVisibility(View.GONE);
                        layout_big.setVisibility(View.VISIBLE);

                        break;
                    case R.id.details:
                        Intent ii = new Intent(TravelPaytoDetailsActivity.this, DetailedActivity.class);
                        Bundle b = new Bundle();
                        // Sends the whole reply as a Serializable under "order" inside a bundle.
                        // Before the reply arrives, order is null and null is sent.
                        b.putSerializable("order", order);
                        ii.putExtra("bundle", b);
                        startActivity(ii);
                        break;

                    case R.id.submit:
                        // Stops here when the first order item is flagged as reviewed. It also
                        // reads the items list, so it needs at least one item.
                        if (order != null && order.getValue().getOrderItems().get(0).isReviewed()) {
                            Toast.makeText(TravelPaytoDetailsActivity.this, "请先评价", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both IDs come from the driver info reply, so pressing submit before it
                        // arrives gives the error toast.
                        if (OrderID != 0 && OrderItemID != 0) {
                            String msg = talk_to_driver_et.getText().toString();
                            // Rebuilds cbResult from the boxes checked right now, so ticks made
                            // after the last rating change are included.
                            choiceEvaluateDesIcon();
                            // The reply comes back through update with type "evaluate".
                            evhttp.Evaluate(OrderID, rating_fraction, cbResult, msg, OrderItemID);
                            showLoadingDialog("请等待...");
                        } else {
                            Toast.makeText(TravelPaytoDetailsActivity.this, "订单信息错误", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.iv_go_home:
                        finish();
                        break;
                    case R.id.daijingjuan:
                        // The loading dialog is dismissed by update when the reply arrives.
                        showLoadingDialog("请等待...");
                        // The reply comes back with type "coupon_share" and opens the share panel with
                        // the returned title, content and URL.
                        evhttp.getShareCouponNew(OrderID);
                        break;
                    case R.id.complaint:
                        Intent is = new Intent(TravelPaytoDetailsActivity.this, ComplaintActivity.class);
                        // Forwards both IDs so the complaint screen can name the exact order item.
                        is.putExtra("INPUT_PARAM_orderId", OrderID);
                        is.putExtra("INPUT_PARAM_orderItemId", OrderItemID);
                        startActivity(is);
                        break;
                    case R.id.driver_message_up:
                    case R.id.layout_driver_message_up:
                        layout_small.setVisibility(View.VISIBLE);
                        layout_big.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };


        // Each change of stars refreshes the label, the tag panel and cbResult from the new
        // whole-star value.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates the value. For example, 3.5 becomes 3, and 0.5 becomes 0,
                // which hides the evaluation panel.
                rating_fraction = (int) rating;
                choiceResultStarForTxt();
                //点亮 对应描述
                choiceEvaluateDesIcon();
                // Writing the whole number back snaps the bar to full stars. If that changes the
                // value, the listener runs again with the whole number and gets the same result.
                ratingBar.setRating(rating_fraction);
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

    //引用的view 事件
    private View.OnClickListener listener;
    /**
     * Minimum horizontal distance, in pixels between the down and up points, that onFling accepts
     * as a page flip.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * Zero means any nonzero horizontal speed passes the velocity check.
     */
    private static final int FLING_MIN_VELOCITY = 0;


    /**
     * 根据评分，拼接已勾选的评价描述
     */
    private void choiceEvaluateDesIcon() {
        // Reset first so tags picked under an earlier score don't carry over.
        cbResult = "";
        // Scores 1 to 3 read only the five complaint boxes, 4 and 5 read only the four praise
        // boxes, and any other score leaves the result empty. For example, score 5 with cb_good1
        // and cb_good3 ticked gives "," + text1 + "," + text3, always with a leading comma.
        if (rating_fraction == 1 || rating_fraction == 2 || rating_fraction == 3) {
            if (cb_des1.isChecked()) cbResult += "," + cb_des1.getText();
            if (cb_des2.isChecked()) cbResult += "," + cb_des2.getText();
            if (cb_des3.isChecked()) cbResult += "," + cb_des3.getText();
            if (cb_des4.isChecked()) cbResult += "," + cb_des4.getText();
            if (cb_des5.isChecked()) cbResult += "," + cb_des5.getText();

        } else if (rating_fraction == 4 || rating_fraction == 5) {
            if (cb_good1.isChecked()) cbResult += "," + cb_good1.getText();
            if (cb_good2.isChecked()) cbResult += "," + cb_good2.getText();
            if (cb_good3.isChecked()) cbResult += "," + cb_good3.getText();
            if (cb_good4.isChecked()) cbResult += "," + cb_good4.getText();
        }
    }

    /**
     * 根据评分，给出不同的评价
     */
    private void choiceResultStarForTxt() {
        //1- 代表非常不满意 2-不满意 3-一般 4-满意 5-非常满意
        if (rating_fraction == 1) {
            // Each branch shows the panel, sets the label and picks the box group. It also resets
            // the texts of two boxes in that group.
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
            // Reached for score 0, which hides the label, the comment box and both tag groups.
            showEvaluateWithUnChecked();
        }
    }

    private void showEvaluateWithUnChecked() {
        // Uses GONE, so the hidden panel takes no space.
        pingjia_text.setVisibility(View.GONE);
        talk_to_driver_et.setVisibility(View.GONE);
        rl_score_icon_bad_layout.setVisibility(View.GONE);
        rl_score_icon_good_layout.setVisibility(View.GONE);
        ll_evaluate_layout.setVisibility(View.GONE);
    }

    private void showEvaluateWithChecked() {
        // Makes the panel, label and comment box visible; the caller picks which tag group to
        // show.
        ll_evaluate_layout.setVisibility(View.VISIBLE);
        pingjia_text.setVisibility(View.VISIBLE);
        talk_to_driver_et.setVisibility(View.VISIBLE);
    }

    /**
     * Created as a field while the activity is built on the UI thread, so flips posted from the
     * timer thread run where views may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NEXT:
                    // showNext is only ever set to true in this class, so each tick advances
                    // forward.
                    if (showNext == true) {
                        showNextView();
                    } else {
                        showPreviousView();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //每 3.8 秒发送一次翻页消息，实现自动轮播
    Thread thread = new Thread() {
        public void run() {
            while (isRun) {
                try {
                    // Sleeps and then posts one flip. An interruption is only logged and the loop
                    // carries on.
                    Thread.sleep(3800);

                    Message msg = new Message();
                    msg.what = SHOW_NEXT;
                    mHandler.sendMessage(msg);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnTouchListener myScrollView_onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }
    };

    private View.OnClickListener viewflipper_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * With three pages and currentPage 2, showNext moves to 3, which equals the child count. So
     * dot 2 is cleared, currentPage wraps to 0 and dot 0 is lit.
     */
    private void showNextView() {
        // 先加载切换动画
        viewflipper.setInAnimation(AnimationUtils.loadAnimation(TravelPaytoDetailsActivity.this, R.anim.push_left_in));
        viewflipper.setOutAnimation(AnimationUtils.loadAnimation(TravelPaytoDetailsActivity.this, R.anim.push_left_out));
        viewflipper.showNext();
        currentPage++;
        //循环播放
        if (currentPage == viewflipper.getChildCount()) {//如果达到最后一页，将当前页面置于第一个页面
            dian_unselect(currentPage - 1);
            currentPage = 0;
            dian_select(currentPage);
        } else {
            dian_select(currentPage);  //将当前页面的下标传入
            dian_unselect(currentPage - 1);  //将当前页面的上一个页面下标传入
        }
    }

    /**
     * With currentPage 0, the decrement gives -1. So dot 0 is cleared, currentPage wraps to the
     * last index and that dot is lit.
     */
    private void showPreviousView() {
        dian_select(currentPage);
        // 先加载切换动画
        viewflipper.setInAnimation(AnimationUtils.loadAnimation(TravelPaytoDetailsActivity.this, R.anim.push_right_in));
        viewflipper.setOutAnimation(AnimationUtils.loadAnimation(TravelPaytoDetailsActivity.this, R.anim.push_right_out));
        viewflipper.showPrevious();
        currentPage--;
        //循环播放
        if (currentPage == -1) {//如果达到第一页，就将当前的页面置于最后一个页面
            dian_unselect(currentPage + 1);
            currentPage = viewflipper.getChildCount() - 1;// 最后一个页面
            dian_select(currentPage);
        } else {
            dian_select(currentPage);  //将当前页面的下标传入
            dian_unselect(currentPage + 1);  //将当前页面的下一个页面下标传入
        }
    }

    private void showLoadingDialog(String txt) {
        // update dismisses this dialog when any reply arrives.
        dialogLoading.setLoadText(txt);
        dialogLoading.show();
    }

    /**
     * 将当前页面的下标传入，选择高亮页面，选择下面的那个小圆点
     *
     * @param id
     */
    private void dian_select(int id) {
        // Maps a page index to its dot view, so id must be 0, 1 or 2.
        int[] dots = {R.id.dian1, R.id.dian2, R.id.dian3};
        ((ImageView) findViewById(dots[id])).setSelected(true);
    }

    /**
     * 将当前页面的下标传入，选择非高亮页面，去掉下面的那个小圆点
     *
     * @param id
     */
    private void dian_unselect(int id) {
        int[] dots = {R.id.dian1, R.id.dian2, R.id.dian3};
        ((ImageView) findViewById(dots[id])).setSelected(false);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * For example, a swipe from x=300 to x=200 moves 100 pixels left, which is more than 50, so
     * the next page shows. A swipe from 200 to 300 shows the previous page. Vertical travel is not
     * checked.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 当滑动的距离大于最小距离并且X轴移动速度大于最小速度时,认为是翻页操作
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            //当前页面向左侧滑动（即到下一页）
            showNextView();
            showNext = true;
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            //当前页面向右侧滑动（即到上一页）
            showPreviousView();
            showNext = true;
        }
        // Returning false doesn't claim the event, so other handlers can still see it.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards flipper touches to the gesture detector, which calls onFling on a swipe.
        return mGestureDetector.onTouchEvent(event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the thread leave its loop after the current sleep, so one more
        // flip message may still be posted.
        isRun = false;
        // Unregisters the share callback so no share result arrives after the screen is gone.
        umShareService.unregisterListener(mSnsPostListener);
        mSnsPostListener = null;
    }

    /**
     * *********************
     * 网络请求数据回调：
     **************************/
    private void getOrderInfo(Bundle bundle) {
        // Assigned before the driver card is filled, because setDataForDriverHeadView reads the
        // driver type from order.
        order = (OrderServiceBeanBase) bundle.getSerializable("response");
        if (order != null) {
            // Code 0 means success. Any other code shows the server's message and leaves the IDs
            // and price unchanged.
            if (order.getCode() == 0) {
                setDataForDriverHeadView(order.getValue().getDriver());
                OrderID = order.getValue().getID();
                // Reads only the first order item for the price and item ID.
                price = order.getValue().getOrderItems().get(0).getToalPrice();
                OrderItemID = order.getValue().getOrderItems().get(0).getID();
                // "#.##" drops trailing zeros and keeps at most two decimals: 12.0 shows as "12"
                // and 12.5 as "12.5".
                DecimalFormat df = new DecimalFormat("#.##");
                money.setText(df.format(price));
                driverType = order.getValue().getDriverType();
            } else {
                GloabUtils.showGlobalToast(order.getMsg());
            }
        } else {
            GloabUtils.showGlobalToast("读取服务器数据异常");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any reply closes the loading dialog, whatever its type.
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        // Both helpers pass a Bundle whose "http_type" picks the branch and whose "response" holds
        // the parsed reply.
        Bundle bundle = (Bundle) data;
        String mType = bundle.getString("http_type");
        if (!TextUtils.isEmpty(mType)) {

            // A type not matched here is ignored after the dialog is dismissed.
            if (mType.equals("evaluate")) {
                evaluateSuccessActive(bundle);
            } else if (mType.equals("driver_info_new")) {
                getOrderInfo(bundle);
            } else if (mType.equals("coupon_share")) {
                getShareInfo(bundle);
            }
        }

    }

    private void getShareInfo(Bundle bundle) {
        ShareResultBean bean = (ShareResultBean) bundle.getSerializable("response");
        if (bean != null) {
            if (bean.getCode() == 0) {
                // Opens the share panel with the title, content and URL the server returned. Its
                // result goes to mSnsPostListener.
                UMShareUtil.share(this, umShareService, bean.getValue().getTitle(), bean.getValue().getContent(), bean.getValue().getUrl());
            } else {
                GloabUtils.showGlobalToast(bean.getMsg());
            }
        } else {
            GloabUtils.showGlobalToast("网络连接失败");
        }
    }

    /**
     * 评价成功
     *
     * @param bundle
     */
    private void evaluateSuccessActive(Bundle bundle) {
        // A null reply shows a read error, and a nonzero code shows the server's message.
        StringResultBean EvaluateBean = (StringResultBean) bundle.getSerializable("response");
        if (EvaluateBean != null) {
            if (EvaluateBean.getCode() == 0) {
                // Hides the review panel, reveals the home button and locks the comment box and
                // rating bar so the same review isn't edited again.
                ll_evaluate_layout.setVisibility(View.GONE);
                Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
                iv_go_home.setVisibility(View.VISIBLE);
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
     * 将 SSO 授权结果交给分享服务处理
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler for this request code and passes the result to it; codes with
        // no handler are ignored.
        UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
