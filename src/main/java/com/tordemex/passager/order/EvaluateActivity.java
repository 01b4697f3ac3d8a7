/*
 * Shows a finished order's driver and lets the passenger rate the trip and submit tagged feedback.
 * onCreate registers this activity as observer of an EvaluateHttp, wires views and listeners, then
 * requests driver info when the intent carries a non-zero orderID. Replies come back through
 * update, keyed by the Bundle's http_type: a driverinfo reply fills both driver panels and sets
 * OrderID, OrderItemID and PhoneNum, while an evaluate reply either returns to MainActivity or
 * shows the server message. The star rating, kept in rating_fraction, decides which tag layout is
 * visible and which five checkboxes feed the submitted text.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.DriverBean;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.StringResultBean;
import com.tordemex.passager.service.http.EvaluateHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.widget.CircleImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * 订单评价界面
 */
public class EvaluateActivity extends BaseActivity implements Observer{
	
	private LinearLayout layout_back;          //返回
	private LinearLayout layout_tousu;         //投诉
	private LinearLayout layout_small,layout_big;           //司机信息条，点击缩放
	private CircleImageView driver_head1,driver_head2;      //司机头像
	private TextView driver_car_type1,driver_car_type2;     //司机车型
	private TextView driver_car_no1,driver_car_no2;         //司机车牌号
	private TextView driver_car_name1,driver_car_name2;     //司机名字
	private ImageView driver_car_phone1;                    //司机电话
    private TextView driver_car_phone2;
    private TextView driver_star,driver_star2;              //司机星级
    private LinearLayout layout_rating3,layout_rating5;     //评分改变，5星和3星布局切换
    private LinearLayout driver_message_down;               //点击展开司机信息
    private LinearLayout driver_message_up;               //点击收起司机信息
    private RatingBar ratingbar,driver_star_ratingbar;                              //评星
    private TextView evaluative_information;                     //提示信息
    private CheckBox CheckBox1,CheckBox2,CheckBox3,CheckBox4,CheckBox5;                  //checkbox标签
    private CheckBox CheckBox6,CheckBox7,CheckBox8,CheckBox9,CheckBox10;                 //checkbox标签
    private Button submit;                                  //提交评价
    private View.OnClickListener listener;                  //点击监听
    /**
     * Taken from the intent extra first, then replaced by the ID in the driver-info reply; 0 means
     * unknown and blocks submitting.
     */
    private int OrderID;                                    //订单ID
    private String PhoneNum;                                //司机电话
    
    /**
     * The default lands in the first branch of checked(), so if the rating never changes, the tags
     * are read from checkboxes 1-5.
     */
    private float rating_fraction=5;                        //默认评分为5分
    private String text_evaluate="";                        //评价内容
    /**
     * Stays 0 until getOrderInfo reads the first order item, and submit refuses while it is 0.
     */
    private int OrderItemID;

    private EvaluateHttp evhttp;
    private OrderServiceBeanBase order;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);
		// Registered before initDate starts the request so that its reply can reach update.
		evhttp = new EvaluateHttp(this);
		evhttp.addObserver(this);
		// initView must run before initListener, which attaches listeners to the views it finds.
		initView();
		initListener();
		initDate();
		
	}
	
	private void initDate() {
		Intent i = getIntent();
		OrderID= i.getIntExtra("orderID", 0);
		// A missing extra yields 0, in which case no request is made and submit stays blocked.
		if(OrderID != 0){
			evhttp.getDriverInfo(OrderID);
		}
	}

	//初始化控件
	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_tousu = (LinearLayout) findViewById(R.id.layout_tousu);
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
		driver_message_up = (LinearLayout) findViewById(R.id.layout_driver_message_up);
		driver_star_ratingbar = (RatingBar) findViewById(R.id.driver_ratingBar);
		driver_message_down = (LinearLayout) findViewById(R.id.driver_message_down);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		layout_rating5 = (LinearLayout) findViewById(R.id.layout_rating5);
		layout_rating3 = (LinearLayout) findViewById(R.id.layout_rating3);
		evaluative_information = (TextView) findViewById(R.id.evaluative_information);
		submit = (Button) findViewById(R.id.submit);
		CheckBox1 = (CheckBox) findViewById(R.id.checkbox1);
		CheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
		CheckBox3 = (CheckBox) findViewById(R.id.checkbox3);
		CheckBox4 = (CheckBox) findViewById(R.id.checkbox4);
		CheckBox5 = (CheckBox) findViewById(R.id.checkbox5);
		CheckBox6 = (CheckBox) findViewById(R.id.checkbox6);
		CheckBox7 = (CheckBox) findViewById(R.id.checkbox7);
		CheckBox8 = (CheckBox) findViewById(R.id.checkbox8);
		CheckBox9 = (CheckBox) findViewById(R.id.checkbox9);
		CheckBox10 = (CheckBox) findViewById(R.id.checkbox10);
	}

	//初始化点击事件
	private void initListener() {
		listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				//展开司机信息
				case R.id.driver_message_down:
					layout_small.setVisibility(View.GONE);
					layout_big.setVisibility(View.VISIBLE);
					break;
				//收起司机信息
				case R.id.layout_driver_message_up:
					layout_small.setVisibility(View.VISIBLE);
					layout_big.setVisibility(View.GONE);
					break;
				case R.id.submit:
					// Until a driver-info reply has set OrderItemID this branch only shows the
					// toast.
					if(OrderID == 0 || OrderItemID == 0){
						Toast.makeText(EvaluateActivity.this, "订单ID为空", Toast.LENGTH_SHORT).show();
						break;
					}
					// The rating is truncated to int, so 4.5 is sent as 4; checked() supplies the
					// tag text for that rating band.
					evhttp.Evaluate(OrderID, (int) rating_fraction, checked(), "", OrderItemID);
					break;
				case R.id.layout_back:
					finish();
					break;
				// PhoneNum stays null until the driver-info reply is handled, so a tap before it does nothing.
				case R.id.driver_phone:
				case R.id.driver_phone2:
					if (PhoneNum != null) {
						GloabUtils.callPhone(EvaluateActivity.this, PhoneNum);
					}
					break;
				case R.id.layout_tousu:
					Intent is = new Intent(EvaluateActivity.this, ComplaintActivity.class);
					// Both IDs are forwarded as they stand, so they can still be 0 if the driver
					// info has not arrived.
					is.putExtra(ComplaintActivity.INPUT_PARAM_orderId, OrderID);
					is.putExtra(ComplaintActivity.INPUT_PARAM_orderItemId, OrderItemID);
					startActivity(is);
					break;
				default:
					break;
				}
			}
		};
		//评分的改变监听
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			//根据分数的变化改变提示信息以及“三星评论”“五星评论”的布局
			public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser) {
				rating_fraction=rating;
				// The cast drops the fraction: 2.5 shows the text for 2, and 0 matches no case,
				// leaving the previous text in place.
				switch ((int) rating) {
				case 1:
					evaluative_information.setText("非常不满意");
					break;
				case 2:
					evaluative_information.setText("不满意");
					break;
				case 3:
					evaluative_information.setText("一般");
					break;
				case 4:
					evaluative_information.setText("满意");
					break;
				case 5:
					evaluative_information.setText("非常满意");
					break;

				default:
					break;
				}
				// A value strictly between 3 and 4, such as 3.5, meets neither test, so the
				// visible tag layout stays as it was.
				if(rating>=4)
				{
					layout_rating5.setVisibility(View.VISIBLE);
					layout_rating3.setVisibility(View.GONE);
				}
				else if(rating<=3)
				{
					layout_rating5.setVisibility(View.GONE);
					layout_rating3.setVisibility(View.VISIBLE);
				}
			}
		});
		layout_back.setOnClickListener(listener);
		driver_message_up.setOnClickListener(listener);
		driver_message_down.setOnClickListener(listener);
		driver_car_phone1.setOnClickListener(listener);
		driver_car_phone2.setOnClickListener(listener);
		layout_tousu.setOnClickListener(listener);
		submit.setOnClickListener(listener);
	}
    
	//评价内容
	private String checked(){
		// Same threshold as the layout switch: 4 or more reads checkboxes 1-5, anything lower
		// reads 6-10.
		if(rating_fraction>=4){
			text_evaluate="";
			// Labels of ticked boxes are joined with no separator, so ticking boxes 1 and 3 yields
			// their two labels back to back; nothing ticked gives an empty string.
			text_evaluate += CheckBox1.isChecked() == true ? CheckBox1.getText():"";
			text_evaluate += CheckBox2.isChecked() == true ? CheckBox2.getText():"";
			text_evaluate += CheckBox3.isChecked() == true ? CheckBox3.getText():"";
			text_evaluate += CheckBox4.isChecked() == true ? CheckBox4.getText():"";
			text_evaluate += CheckBox5.isChecked() == true ? CheckBox5.getText():"";
		} else {
			text_evaluate="";
			text_evaluate += CheckBox6.isChecked() == true ? CheckBox6.getText():"";
			text_evaluate += CheckBox7.isChecked() == true ? CheckBox7.getText():"";
			text_evaluate += CheckBox8.isChecked() == true ? CheckBox8.getText():"";
			text_evaluate += CheckBox9.isChecked() == true ? CheckBox9.getText():"";
			text_evaluate += CheckBox10.isChecked() == true ? CheckBox10.getText():"";
		}
		return text_evaluate;
		
	}
	//设置司机信息
	private void setDataForDriverHeadView(DriverBean driver) {
	
		// A null driver leaves the panels and PhoneNum unchanged.
		if (driver != null) {
			driver_car_name1.setText(driver.getRealName());
			driver_car_name2.setText(driver.getRealName());
			// Brand and model are joined with no space between them.
			driver_car_type1.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
			driver_car_type2.setText(driver.getCar().getBarand() + driver.getCar().getCarModel());
			driver_car_no1.setText(driver.getCar().getNo());
			driver_car_no2.setText(driver.getCar().getNo());
			// Prefixing the empty string turns the numeric rating into text.
			driver_star.setText(""+driver.getRating());
			driver_star2.setText(""+driver.getRating());
			driver_star_ratingbar.setRating(driver.getRating());
			driver_car_phone2.setText(driver.getTel());
			PhoneNum = driver.getTel();
		}
		
	}
	//获取订单信息
	private void getOrderInfo(Bundle bundle) {
		order = (OrderServiceBeanBase) bundle.getSerializable("response");
		// Only a reply with code 0 is applied; any other reply leaves the screen and IDs as they
		// were.
		if(order != null && order.getCode() == 0){
			setDataForDriverHeadView(order.getValue().getDriver());
			OrderID = order.getValue().getID();
			// The first order item supplies the item ID used by submit and by the complaint
			// screen.
			OrderItemID = ((OrderItemsBean) order.getValue().getOrderItems().get(0)).getID();
		}
		
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each reply is a Bundle carrying the request kind under http_type and the parsed result
		// under response.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		// Replies with no type, or with a type other than the two handled below, are ignored.
		if (!TextUtils.isEmpty(mType)) {

			if (mType.equals("evaluate")) {
				StringResultBean EvaluateBean = (StringResultBean) bundle.getSerializable("response");
				if (EvaluateBean == null) {
					Toast.makeText(EvaluateActivity.this, "读取网络数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Code 0 marks success: the user is sent to MainActivity and this screen closes;
				// any other code shows the server's message.
				if (EvaluateBean.getCode() == 0) {
					Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(EvaluateActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}else{
					Toast.makeText(EvaluateActivity.this, ""+EvaluateBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				

			} else if (mType.equals("driverinfo")) {
				getOrderInfo(bundle);
			}
		}
		
	}
}
