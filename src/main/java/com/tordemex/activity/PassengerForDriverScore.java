/*
 * Shows a finished ride's driver, the fare paid and a star-rating form, and sends the passenger's
 * rating and remarks to the server. onCreate fills the screen in one of two ways. When msgType is
 * 1 it reads the order held in GlobalShare (getOrderInfo). Otherwise it fetches the order by id
 * through a Loader and fills the screen from the reply (setView). Rating-bar changes update the
 * shared ratingResult and cbResult fields, and the submit click reads them when the submission
 * loader is created. If the order is already rated, the form becomes read-only instead.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.models.bean.CommentBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.ResponseOrderInfo;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.order.ComplaintActivity;
import com.tordemex.passager.order.DetailedActivity;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Constant;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.RLConfirmDialog;

import java.util.HashMap;
import java.util.Map;

@Contextview(R.layout.order_passenger_for_driver_score_activity)
public class PassengerForDriverScore extends BaseActivity implements
		View.OnClickListener {
	/**
	 * LoaderManager id for the order fetch; the order-fetch callback also passes PASSENG into its
	 * BaseLoader, and the submission callback passes this value into its BaseLoader.
	 */
	private static final int LOADER_GET_ORDER_BY_ID = 1;
	/**
	 * LoaderManager id for the comment submission; complete() checks this id to see whether a
	 * submission is already running.
	 */
	private static final int PASSENG = 2;
	private ResponseOrderInfo pob;
	private OrderBean ob = new OrderBean();

	@ViewInject(id = R.id.title_right)
	private TextView mComplainBtn;

	@ViewInject(id = R.id.back_btn)
	private ImageButton mBackBtn;

	// 车主信息与费用
	@ViewInject(id = R.id.passenger_order_detail_for_driver_name)
	private TextView mDriverNameAndCarNumTv;
	@ViewInject(id = R.id.passenger_order_detail_for_driver_car_type)
	private TextView mDriverCarTypeTv;
	@ViewInject(id = R.id.passenger_order_detail_for_driver_photo)
	private CircleImageView mDriverPhoto;
	@ViewInject(id = R.id.passenger_order_detail_for_driver_Evaluation)
	private RatingBar mDriverHaveStar;
	@ViewInject(id = R.id.passenger_give_driver_star_money_tv)
	private TextView mOrderCostTv;
	@ViewInject(id = R.id.passenger_give_driver_star_money_detail)
	private TextView mOrderCostDetailBtn;

	// 操作按钮
	@ViewInject(id = R.id.passenger_order_detail_call_driver)
	private ImageView mPassengerCallDriver;
	@ViewInject(id = R.id.passenger_give_driver_star_submit_evaluate)
	private Button mSubmitEvaluateBtn;

	// 评分
	@ViewInject(id = R.id.passenger_give_driver_score_star)
	private RatingBar mOperateDriverScore;
	@ViewInject(id = R.id.cb_des1)
	private CheckBox cb_des1;
	@ViewInject(id = R.id.cb_des2)
	private CheckBox cb_des2;
	@ViewInject(id = R.id.cb_des3)
	private CheckBox cb_des3;
	@ViewInject(id = R.id.cb_des4)
	private CheckBox cb_des4;
	@ViewInject(id = R.id.cb_des5)
	private CheckBox cb_des5;
	@ViewInject(id = R.id.cb_good1)
	private CheckBox cb_good1;
	@ViewInject(id = R.id.cb_good2)
	private CheckBox cb_good2;
	@ViewInject(id = R.id.cb_good3)
	private CheckBox cb_good3;
	@ViewInject(id = R.id.cb_good4)
	private CheckBox cb_good4;
	@ViewInject(id = R.id.tv_starcount_describ)
	private TextView tv_starcount_describ;
	@ViewInject(id = R.id.talk_to_driver_et)
	private EditText talk_to_driver_et;

	/**
	 * cbResult is rebuilt by choiceEvaluateDesIcon and textmassage is read from the edit box on
	 * submit; both are read only when the submission loader is created.
	 */
	private String cbResult, textmassage;
	/**
	 * Starts at 5, so submitting without touching the bar sends a 5-star rating; the zero check in
	 * onClick only blocks after the user sets the bar to zero.
	 */
	protected float ratingResult = 5;
	@ViewInject(id = R.id.title)
	private TextView mTitleTv;
	/**
	 * Filled from the orderId extra (default -1) or from the shared order bean; the fetch, the
	 * submission, the fare-detail screen and the complaint screen all use it.
	 */
	private int odId;
	private String carno, carno_1, cartx, driveridcard, driverscore, drId;
	private String head;
	private int driverordercount;
	private String phone;
	private ProgressDialog waitDialog = null;
	private float score;
	/**
	 * Decides at creation whether the order comes from GlobalShare (value 1) or from the network.
	 */
	private int msg_type;
	// 批评
	@ViewInject(id = R.id.rl_score_icon_bad_layout)
	private RelativeLayout rl_score_icon_bad_layout;
	// 表扬
	@ViewInject(id = R.id.rl_score_icon_good_layout)
	private RelativeLayout rl_score_icon_good_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which calls methods on the injected view fields.
		ViewInjectUtil.inject(this);
		Bundle bundle = getIntent().getExtras();
		msg_type = bundle.getInt("msgType");
		initView();
		if (msg_type == 1) {
			getOrderInfo();
		} else {
			Intent it = getIntent();
			// On this path odId must be set before loadOrder, because onCreateLoader reads it when
			// it builds the request parameters.
			odId = it.getIntExtra("orderId", -1);
			loadOrder();
		}
	}

	private void loadOrder() {
		// initLoader reuses an existing loader with this id, for example after a configuration
		// change, and delivers its result again instead of starting a new request.
		getLoaderManager().initLoader(LOADER_GET_ORDER_BY_ID,
				null,
				new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
					@Override
					public Loader<JsonBeanBase> onCreateLoader(int id,
							Bundle args) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("OrderID", String.valueOf(odId));
						BaseLoader b = new BaseLoader(
								PassengerForDriverScore.this,
								PASSENG,
								"http://api.rideservice.example/api/Order/OrderInfoByID",
								params,
								new TypeToken<JsonBeanBaseType<ResponseOrderInfo>>() {
								}.getType());
						return b;
					}

					@Override
					public void onLoadFinished(Loader<JsonBeanBase> loader,
							JsonBeanBase data) {
						// A null result shows a generic network-error dialog; a failed reply shows
						// the server's error message, and the screen stays unfilled in both cases.
						if (data != null && data.isSucc()) {
							// The cast is valid because the loader was built with the
							// JsonBeanBaseType<ResponseOrderInfo> type token.
							pob = ((JsonBeanBaseType<ResponseOrderInfo>) data)
									.getValue();
							setView();
						} else {
							CommonTools.showInfoDlg(PassengerForDriverScore.this, "提示",
									data != null ? data.getErrorMsg() : "网络错误");
						}
					}

					@Override
					public void onLoaderReset(Loader<JsonBeanBase> loader) {
					}
				});
	}

	protected void setView() {
		carno = pob.getCartNumber();
		if (carno != null) {
			// Masks the plate by replacing characters 2 and 3 with two asterisks, e.g. "AB12345"
			// gives "AB" + "**" + "345" = "AB**345"; the masked form is what the driver page
			// receives.
			String c1 = carno.substring(0, 2);
			String c2 = carno.substring(4, carno.length());
			carno_1 = c1 + "**" + c2;
			mDriverNameAndCarNumTv.setText(pob.getDriverName() + "·" + carno_1);
		} else {
			mDriverNameAndCarNumTv.setText(pob.getDriverName() + "");
		}
		cartx = pob.getCartX();
		if (cartx != null) {
			mDriverCarTypeTv.setText(pob.getCartX());
		} else {
			mDriverCarTypeTv.setVisibility(View.GONE);
		}
		driveridcard = pob.getDriverIdCard();
		// Kept as text only to pass to the driver page; the numeric score drives the read-only
		// star bar.
		driverscore = pob.getDriverScore() + "";
		mDriverHaveStar.setRating(pob.getDriverScore());
		// 实际付款
		mOrderCostTv.setText(pob.getUserPayMoney()+"");	
		drId = pob.getDriverID() + "";
		phone = pob.getDriverPhone();
		boolean sourestate = pob.isSoureState();
		driverordercount = pob.getDriverOrderCount();
		head = pob.getDriverHeadPortrait();
		// The placeholder icon shows while the photo loads and stays if loading fails.
		VolleyUtil.getInstance()
				.getImageLoader()
				.get(head,
						ImageLoader.getImageListener(mDriverPhoto,
								R.drawable.menu_icn_head,
								R.drawable.menu_icn_head));
		// For an already rated order, this path shows the driver's overall score in the rating bar
		// and locks the form.
		if (sourestate) {
			mOperateDriverScore.setRating(pob.getDriverScore());

			sourestate();
		} else {
			mOperateDriverScore
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// 评价星级
							ratingResult = rating;
							// 给评价星级添加识别的星星数表述
							choiceResultStarForTxt();
							// 赞扬与批评评价图标的展现
							choiceEvaluateDesIcon();
							mOperateDriverScore.setRating(ratingResult);
						}
					});
		}
	}

	// 初始化车主信息
	private void getOrderInfo() {
		// This path depends on an order bean stored in GlobalShare earlier; every displayed value
		// is read from it.
		this.ob = GlobalShare.getOrderBean();
		if (!TextUtils.isEmpty(ob.getCartNumber())) {
			carno = ob.getCartNumber();
			String c1 = carno.substring(0, 2);
			String c2 = carno.substring(4, carno.length());
			carno_1 = c1 + "**" + c2;
			mDriverNameAndCarNumTv.setText(ob.getDriverName() + "·" + carno_1);
		} else {
			mDriverNameAndCarNumTv.setText(ob.getDriverName() + "");
		}
		// Unlike setView, this path also hides the car type when it is empty, not only when it is
		// null.
		if (!TextUtils.isEmpty(ob.getCartX())) {
			cartx = ob.getCartX();
			mDriverCarTypeTv.setText(ob.getCartX());
		} else {
			mDriverCarTypeTv.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ob.getDriverIdCard())) {
			driveridcard = ob.getDriverIdCard();
		}
		if (!TextUtils.isEmpty(ob.getDriverScore() + "")) {
			driverscore = ob.getDriverScore() + "";
		}
		mDriverHaveStar.setRating(ob.getDriverScore());
		mOrderCostTv.setText(ob.getUserPayMoney()+""); // 已经支付的费用
		// The order id comes from the bean, so this path needs no orderId extra.
		odId = ob.getOrderID();
		drId = ob.getDriverID() + "";
		phone = ob.getDriverPhone();
		boolean sourestate = ob.isSoureState();
		driverordercount = ob.getDriverOrderCount();
		if (ob.getDriverHeadPortrait() != null) {
			head = ob.getDriverHeadPortrait();
		}

		if (sourestate) {
			// Finds this order's comment in the bean's comment list; if several match, the last
			// one sets the rating.
			for (int i = 0; i < ob.getComment().size(); i++) {
				if (odId == ((CommentBean) ob.getComment().get(i)).getOrderID()) {
					mOperateDriverScore.setRating(((CommentBean) ob.getComment().get(i))
							.getCommentStar());
				}
			}
			sourestate();
		} else {
			mOperateDriverScore
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// 评价星级
							ratingResult = rating;
							// 给评价星级添加识别的星星数表述
							choiceResultStarForTxt();
							// 赞扬与批评评价图标的展现
							choiceEvaluateDesIcon();
							mOperateDriverScore.setRating(ratingResult);
						}
					});
		}
		// head keeps its previous value when the bean has no portrait.
		VolleyUtil.getInstance()
				.getImageLoader()
				.get(head,
						ImageLoader.getImageListener(mDriverPhoto,
								R.drawable.menu_icn_head,
								R.drawable.menu_icn_head));
	}

	// ui初始化
	private void initView() {
		// Every clickable view uses the activity as its listener, so onClick tells them apart by
		// identity.
		mTitleTv.setText(getString(R.string.wait_for_arrival_title_travel));
		mComplainBtn.setText(getString(R.string.bts_common_complain));
		mOrderCostDetailBtn.setOnClickListener(this);
		mPassengerCallDriver.setOnClickListener(this);
		mSubmitEvaluateBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mComplainBtn.setOnClickListener(this);
		mDriverPhoto.setOnClickListener(this);
	}

	// 给评价星级添加识别的星星数表述
	private void choiceResultStarForTxt() {
		// Any rating from 0.1 up to just below 6 shows the description and the remark box; the
		// text and the praise or criticism panel change only for exact whole values 1 to 5.
		if (ratingResult < 6 && ratingResult >= 0.1) {
			tv_starcount_describ.setVisibility(View.VISIBLE);
			talk_to_driver_et.setVisibility(View.VISIBLE);
			// Float equality means a value such as 3.5 matches no branch, so the previous
			// description and panel visibility stay as they were.
			if (ratingResult == 1) {
				tv_starcount_describ.setText("非常不满意");
				rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
				rl_score_icon_good_layout.setVisibility(View.GONE);
			} else if (ratingResult == 2) {
				tv_starcount_describ.setText("不满意");
				rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
				rl_score_icon_good_layout.setVisibility(View.GONE);
			} else if (ratingResult == 3) {
				tv_starcount_describ.setText("一般");
				rl_score_icon_bad_layout.setVisibility(View.VISIBLE);
				rl_score_icon_good_layout.setVisibility(View.GONE);
			} else if (ratingResult == 4) {
				tv_starcount_describ.setText("满意");
				rl_score_icon_bad_layout.setVisibility(View.GONE);
				rl_score_icon_good_layout.setVisibility(View.VISIBLE);
			} else if (ratingResult == 5) {
				tv_starcount_describ.setText("非常满意");
				rl_score_icon_bad_layout.setVisibility(View.GONE);
				rl_score_icon_good_layout.setVisibility(View.VISIBLE);
			}
		} else if (ratingResult < 0.1) {
			tv_starcount_describ.setVisibility(View.GONE);
			talk_to_driver_et.setVisibility(View.GONE);
			rl_score_icon_bad_layout.setVisibility(View.GONE);
			rl_score_icon_good_layout.setVisibility(View.GONE);
		}
	}

	// 赞扬与批评评价图标的展现
	private void choiceEvaluateDesIcon() {
		// Rebuilt from scratch on each call, and each checked tag adds a leading comma, e.g.
		// ticking "A" and "B" gives ",A,B".
		cbResult = "";
		// Ratings 1 to 3 collect the criticism boxes and 4 to 5 collect the praise boxes. Any
		// other value, including half stars, leaves cbResult empty, so tags from the hidden panel
		// are never sent.
		if ((ratingResult == 1 || ratingResult == 2) || ratingResult == 3) {
			if (cb_des1.isChecked()) {
				cbResult = cbResult + "," + cb_des1.getText();
			}
			if (cb_des2.isChecked()) {
				cbResult = cbResult + "," + cb_des2.getText();
			}
			if (cb_des3.isChecked()) {
				cbResult = cbResult + "," + cb_des3.getText();
			}
			if (cb_des4.isChecked()) {
				cbResult = cbResult + "," + cb_des4.getText();
			}
			if (cb_des5.isChecked()) {
				cbResult = cbResult + "," + cb_des5.getText();
			}
		} else if (ratingResult == 4 || ratingResult == 5) {
			if (cb_good1.isChecked()) {
				cbResult = cbResult + "," + cb_good1.getText();
			}
			if (cb_good2.isChecked()) {
				cbResult = cbResult + "," + cb_good2.getText();
			}
			if (cb_good3.isChecked()) {
				cbResult = cbResult + "," + cb_good3.getText();
			}
			if (cb_good4.isChecked()) {
				cbResult = cbResult + "," + cb_good4.getText();
			}
		}
	}

	/**
	 * Read-only mode for an order that is already rated: it hides the submit button, the remark
	 * box and the description, and the bar ignores touches.
	 */
	private void sourestate() {
		tv_starcount_describ.setVisibility(View.GONE);
		mSubmitEvaluateBtn.setVisibility(View.GONE);
		talk_to_driver_et.setVisibility(View.GONE);
		mOperateDriverScore.setIsIndicator(true);
	}

	// 增加评价
	public void complete() {
		// The dialog is created non-cancelable and then made cancelable, so the back key can
		// dismiss it while the request continues.
		waitDialog = ProgressDialog.show(PassengerForDriverScore.this, "",
				"正在提交评价信息...", true, false);
		waitDialog.setCancelable(true);
		// A new submission starts only when no PASSENG loader exists; onLoadFinished destroys it,
		// so every later submit builds a new loader with the current field values.
		Loader<String> loader = getLoaderManager().getLoader(PASSENG);
		if (loader == null) {
			getLoaderManager().initLoader(PASSENG, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			// The parameters are read when the loader is created, so onClick must set textmassage
			// and cbResult before complete() runs.
			Map<String, String> listParam = new HashMap<String, String>();
			listParam.put("OrderID", String.valueOf(odId));// 订单编号
			listParam.put("CommentStar", ratingResult + "");// 评分值
			listParam.put("CommentText", textmassage);// 批评或者鼓励文字
			listParam.put("Title", cbResult);// 选择的答案

			String URL = "http://api.rideservice.example/api/Order/SubmitCommentFromOrder";

			BaseLoader loader = new BaseLoader(PassengerForDriverScore.this,
					LOADER_GET_ORDER_BY_ID, URL, listParam, JsonBeanBase.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> arg0,
				JsonBeanBase jsonBean) {
			// The wait dialog is cleared before any result handling, so the error dialogs never
			// appear behind it.
			if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}
			if (jsonBean != null) {
				if (jsonBean.isSucc()) {
					// On success this sets the shared AD_SHOW flag, shows a short toast, opens the
					// order main screen and closes this one.
					Constant.AD_SHOW = true;
					Toast.makeText(PassengerForDriverScore.this, "评价成功", 0)
							.show();
					util.go2Activity(PassengerForDriverScore.this,
							OrderMainActivity.class);
					finish();
				} else {
					CommonTools.showInfoDlg(PassengerForDriverScore.this,
							"提示", jsonBean.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(PassengerForDriverScore.this, "提示",
						"网络错误");
			}
			// The loader is destroyed on every outcome, so after a failure the user can press
			// submit again and start a new request.
			getLoaderManager().destroyLoader(arg0.getId());

		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> arg0) {
		}
	};

	@Override
	public void onDestroy() {
		// Dismisses a dialog still showing when the activity ends, because a dialog left attached
		// to a destroyed activity leaks its window.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mOrderCostDetailBtn) {
			util.go2ActivityWithOrder(this, DetailedActivity.class, odId);
		} else if (v == mPassengerCallDriver) {
			util.showDialog(this, getString(R.string.is_contact),
					getString(R.string.confirm),
					getString(R.string.call_later),
					new RLConfirmDialog.OnOkOrCancelClickListener() {

						@Override
						public void onOkClick(int ok) {
							// Only the confirm choice (1) places the call; ACTION_CALL dials
							// directly, which requires the CALL_PHONE permission.
							if (ok == 1) {
								Intent phoneIntent = new Intent(
										"android.intent.action.CALL",
										Uri.parse("tel:" + phone));
								startActivity(phoneIntent);

							}

						}
					});
		} else if (v == mSubmitEvaluateBtn) {
			// The remark text is read and the tags are rebuilt at submit time, so the request
			// reflects the form as it is at the click.
			textmassage = talk_to_driver_et.getText().toString();
			choiceEvaluateDesIcon();
			// Only an exact zero rating is blocked, and it shows a short toast instead of
			// submitting.
			if (ratingResult == 0) {
				Toast.makeText(PassengerForDriverScore.this, "评分不能为空", 0)
						.show();
			} else
				complete();

		} else if (v == mDriverPhoto) {
			// Passes the driver's details to the driver page; carno is the masked plate and stays
			// null when the order has no plate number.
			Intent in = new Intent(PassengerForDriverScore.this,
					DriverpageActivity.class);
			in.putExtra("carno", carno_1);
			in.putExtra("cartx", cartx);
			in.putExtra("driveridcard", driveridcard);
			in.putExtra("driverscore", driverscore);
			in.putExtra("head", head);
			in.putExtra("driverordercount", driverordercount);
			in.putExtra("DriverID", drId);
			startActivity(in);
		} else if (v == mBackBtn) {
			this.finish();
		} else if (v == mComplainBtn) {
			// The complaint screen receives only the order id.
			util.go2ActivityWithOrder(this, ComplaintActivity.class, odId);
		}
	}
}
