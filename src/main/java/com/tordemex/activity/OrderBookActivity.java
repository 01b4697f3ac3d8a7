/*
 * Lets a passenger book a car for a chosen time: it gathers the vehicle class, pickup and drop-off
 * places and departure time, then estimates a fare and submits the order. Whenever both places
 * hold valid coordinates, a Baidu driving search fills in route minutes and kilometres, and a
 * loader then fetches the fare shown on screen. Submitting first loads the user's existing orders;
 * if one is in state 5 a payment prompt appears, otherwise a second loader posts the new order and
 * opens the waiting screen. The loader callbacks and the route listener share the activity's route
 * and address fields.
 */
package com.tordemex.activity;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.entity.City;
import com.tordemex.entity.Order;
import com.tordemex.models.bean.AddOrderResult;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.ResponseValuationPrice;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.tools.Contextview;
import com.tordemex.tools.ViewInject;
import com.tordemex.tools.ViewInjectUtil;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.util.TimeUtils;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.DateTimePickerDialog;
import com.tordemex.widget.RLConfirmWithTitleDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请叫车页面
 */
@Contextview(R.layout.activity_order_book)
public class OrderBookActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.back_btn, parentId = R.id.title_bar_layout)
    private ImageButton mBackBtn;
    @ViewInject(id = R.id.passenger_book_departuretime_layout)
    private LinearLayout mDeparttureTimeLayout;
    @ViewInject(id = R.id.passenger_book_date, parentId = R.id.passenger_book_departuretime_layout)
    private TextView mPassengerDepartturetimeDateTv;
    @ViewInject(id = R.id.passenger_book_time, parentId = R.id.passenger_book_departuretime_layout)
    private TextView mPassengerDepartturetimeTimeTv;
    @ViewInject(id = R.id.passenger_book_hint)
    private TextView mPassengerBookDateHint;
    @ViewInject(id = R.id.passenger_book_start_address_tv, parentId = R.id.passenger_book_address_layout)
    private TextView mStartAddressTv;
    @ViewInject(id = R.id.passenger_book_end_address_tv, parentId = R.id.passenger_book_address_layout)
    private TextView mEndAddressTv;
    @ViewInject(id = R.id.select_city_tv, parentId = R.id.passenger_book_address_layout)
    private TextView mSelectCityTv;
    @ViewInject(id = R.id.passenger_book_estimate_price_tv)
    private TextView mEstimatePriceTv;//估计车费
    @ViewInject(id = R.id.passenger_book_confirm_send_btn)
    private Button mConfirmSendBtn;//申请叫车
    @ViewInject(id = R.id.rg_select_carType_three_result)
    private RadioGroup rg_select_carType_three_result;   //舒适、商务、豪华

    @ViewInject(id = R.id.rb_comfort_result)
    private RadioButton rb_comfort_result;    //舒适型

    @ViewInject(id = R.id.rb_business_result)
    private RadioButton rb_business_result;      //商务型

    @ViewInject(id = R.id.rb_luxlury_result)
    private RadioButton rb_luxlury_result;      //豪华型轿车

    /**
     * Created on first use and then reused, so later opens show the same picker with its listener
     * already attached.
     */
    private DateTimePickerDialog departureTimeDialog;
    private LocationClient mLocationClient = null;
    private City mCurrentCity = new City();

    private String city;
    /**
     * Set from the intent, then changed by the radio group; it picks the title and layout and is
     * sent to the server as ValuationID.
     */
    private int carType;//  汽车类型  1  舒适   2  商务   3  豪华型   4  出租型
    private LocationInfo startAddrInfo;
    private LocationInfo endAddrInfo;
    /**
     * Built only by the picker listener as year, month, day, hour and minute, each of the last
     * four zero-padded to two digits; while empty, the fare detail screen cannot open.
     */
    private String strOrderDate; //用车时间自定义
    private int type = 1;
    /**
     * Request codes that onActivityResult uses to tell which address the search screen returned.
     */
    public static final int START_ACTIVITY_CODE_getStartAddr = 100;
    public static final int START_ACTIVITY_CODE_getEndAddr = 101;

    private int routeMinute;// 路线规划得出的预计行驶分钟数
    TextView title;
    private View taxi_icon;

    public ProgressDialog myDialog = null;
    protected int lowMinutes = -1;
    /**
     * Null whenever no wait dialog is on screen; the show and hide methods rely on this to avoid
     * stacking dialogs.
     */
    private ProgressDialog waitDialog = null;

    /**
     * Kilometres of the first driving route, with one decimal sent to the server as Mileage or
     * Journey.
     */
    private double estimationMile = 0.0;
    /**
     * Route distance in metres divided by 10000 with integer division, sent as Minute in the fare
     * request.
     */
    private int lowSpeedMinut = 0;

    /**
     * Built lazily by initRoutePlan and released in onDestroy; null means no search object exists
     * yet.
     */
    private RoutePlanSearch mSearch;

    /**
     * The order matters: injection must run before initView touches the annotated views, and
     * inputParamProcess must run first so that carTypeProcess and updateAddrInfoView see the
     * intent's values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtil.inject(this);
        inputParamProcess();
        initView();

        tryEstimation();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search so its listener no longer fires after the activity is gone;
        // nulling it lets initRoutePlan build a new one if needed.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroy();
    }

    private void initView() {
        taxi_icon = findViewById(R.id.taxi_icon);
        title = (TextView) findViewById(R.id.title);

        mBackBtn.setOnClickListener(this);
        mDeparttureTimeLayout.setOnClickListener(this);
        mStartAddressTv.setOnClickListener(this);
        mEndAddressTv.setOnClickListener(this);
        mEstimatePriceTv.setOnClickListener(this);
        mConfirmSendBtn.setOnClickListener(this);
        mPassengerBookDateHint.setOnClickListener(this);

        // The fallback city only sets this label; the address search screens are passed the
        // application's city as it is, even when that is null.
        city = RuLaiApplication.Instance().getCurrentCity();
        if (city == null)
            city = "自贡";
        mSelectCityTv.setText(city);

        carTypeProcess();
        updateAddrInfoView();
        specialCarTypeLayoutInit();
    }

    /**
     * Values 1 to 3 show the three-way class selector and hide the taxi icon; 4 does the reverse.
     * Any other value keeps the default title and leaves visibility as the layout set it.
     */
    private void carTypeProcess() {
        String strTitle = "预约专车";
        switch (carType) {
            case 1:
            case 2:
            case 3:
                strTitle = "预约专车";
                taxi_icon.setVisibility(View.GONE);
                rg_select_carType_three_result.setVisibility(View.VISIBLE);

                break;
            case 4:
                strTitle = "预约出租车";
                taxi_icon.setVisibility(View.VISIBLE);
                rg_select_carType_three_result.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        title.setText(strTitle);
    }

    /**
     * An empty or missing address leaves the field's current text, so the layout's placeholder
     * stays visible.
     */
    private void updateAddrInfoView() {
        if (startAddrInfo != null)
            if (!TextUtils.isEmpty(startAddrInfo.getAddress()))
                mStartAddressTv.setText(startAddrInfo.getAddress());
        if (endAddrInfo != null)
            if (!TextUtils.isEmpty(endAddrInfo.getAddress()))
                mEndAddressTv.setText(endAddrInfo.getAddress());
    }

    /**
     * Extra keys callers use to pass the car type and the two LocationInfo objects into this
     * screen.
     */
    public static final String INPUT_PARAM_carType = "INPUT_PARAM_carType";
    public static final String INPUT_PARAM_startAddr = "INPUT_PARAM_startAddr";
    public static final String INPUT_PARAM_endAddr = "INPUT_PARAM_endAddr";

    /**
     * A missing car type reads as 0, which shows a notice but does not stop setup; the address
     * extras may be absent and then stay null.
     */
    private void inputParamProcess() {
        carType = getIntent().getIntExtra(INPUT_PARAM_carType, 0);
        if (carType == 0)
            CommonTools.showInfoDlg(this, "提示", "车型参数非法");

        startAddrInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_startAddr);
        endAddrInfo = (LocationInfo) getIntent().getSerializableExtra(INPUT_PARAM_endAddr);
    }

    /**
     * A null location counts as invalid, so callers can pass address fields that have not been set
     * yet.
     */
    private boolean isValidLocation(LocationInfo l) {
        return l == null ? false : GlobalShare.isValidPosition(l.getLatLng());
    }

    /**
     * Runs only when both ends are usable, so routePlan can read both coordinates without null
     * checks.
     */
    private void tryEstimation() {
        if (isValidLocation(startAddrInfo) && isValidLocation(endAddrInfo))
            routePlan();
    }

    /**
     * Synchronized and null-checked, so overlapping requests share one non-cancelable dialog
     * instead of opening several.
     */
    public synchronized void showWaitDialog() {
        if (waitDialog == null)
            waitDialog = ProgressDialog.show(OrderBookActivity.this, "", "正在发送请求...", true, false);
    }

    public synchronized void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.passenger_book_hint:
            case R.id.passenger_book_departuretime_layout:
                actionChoiceDate();
                break;
            case R.id.passenger_book_start_address_tv:
                actionStartAddr();
                break;
            case R.id.passenger_book_end_address_tv:
                actionEndAddr();
                break;
            case R.id.passenger_book_estimate_price_tv:
                actionViewEstimationDetail();
                break;
            case R.id.passenger_book_confirm_send_btn:
                // The login check runs first, so validateData and its toasts are skipped for
                // logged-out users.
                if (GlobalShare.isLogin() && validateData())
                    actionSubmitOrder();
                break;
            default:
                break;

        }
    }

    /**
     * Checks the visible text, not the location objects: the end text counts as empty when it
     * still equals the set_where_to_go placeholder, and identical start and end texts are
     * rejected; each failure shows one toast and returns false.
     */
    private boolean validateData() {
        boolean validatePass = false;
        String start = mStartAddressTv.getText().toString();
        if (TextUtils.isEmpty(start)) {
            Util.showToast(this, getString(R.string.start_is_null));
        } else {
            String end = mEndAddressTv.getText().toString();
            if (TextUtils.isEmpty(end) || end.equals(getString(R.string.set_where_to_go))) {
                Util.showToast(this, getString(R.string.end_is_null));
            } else {
                if (start.equals(end))
                    Util.showToast(this, getString(R.string.start_end_can_not_same));
                else
                    validatePass = true;
            }
        }
        return validatePass;
    }

    /**
     * Mirrors the incoming car type onto the radio group; for 4 or any other value no button is
     * checked.
     */
    private void specialCarTypeLayoutInit() {
        switch (carType) {
            case 1: {
                rg_select_carType_three_result.check(R.id.rb_comfort_result);
                break;
            }
            case 2: {
                rg_select_carType_three_result.check(R.id.rb_business_result);
                break;
            }
            case 3: {
                rg_select_carType_three_result.check(R.id.rb_luxlury_result);
                break;
            }
            default:
                break;
        }
        // The listener is attached only after the initial check, so that check does not start a
        // second fare estimate on top of the one in onCreate.
        rg_select_carType_three_result.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_comfort_result:
                        carType = 1;
                        break;
                    case R.id.rb_business_result:
                        carType = 2;
                        break;
                    case R.id.rb_luxlury_result:
                        carType = 3;
                        break;
                    default:
                        break;
                }
                tryEstimation();
            }
        });

    }

    /**
     * Last total returned by the fare request; it stays 0.0 until a fare arrives.
     */
    private double estimationTotalPrice = 0.0;

    private void updateEstimationMoney() {
        // For example, a total of 35.5 is shown as "约  35.50 元", always with two decimals.
        mEstimatePriceTv.setText("约  " + new java.text.DecimalFormat("0.00").format(estimationTotalPrice) + " 元");
    }

    private void actionViewEstimationDetail() {
        showPriceInfoDetail();
    }

    private void actionChoiceDate() {
        showDialog();
    }

    /**
     * The result returns with request code 100 and replaces startAddrInfo in onActivityResult.
     */
    private void actionStartAddr() {
        Intent mIntent = new Intent(this, SearchNewPlaceActivity.class);
        mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
        mIntent.putExtra("INPUT_PARAM_hint", "从哪儿上车");
        startActivityForResult(mIntent, START_ACTIVITY_CODE_getStartAddr);
    }

    private void actionEndAddr() {
        Intent mIntent = new Intent(this, SearchNewPlaceActivity.class);
        mIntent.putExtra("INPUT_PARAM_city", RuLaiApplication.Instance().getCurrentCity());
        mIntent.putExtra("INPUT_PARAM_hint", "你要去哪儿");
        startActivityForResult(mIntent, START_ACTIVITY_CODE_getEndAddr);
    }

    /**
     * Only the coordinates are checked here; the departure time is not required before the
     * order-history request starts.
     */
    private void actionSubmitOrder() {
        if (!isValidLocation(startAddrInfo)) {
            CommonTools.showInfoDlg(this, "提示", "请选择起始地址");
            return;
        }
        if (!isValidLocation(endAddrInfo)) {
            CommonTools.showInfoDlg(this, "提示", "请选择结束地址");
            return;
        }

        submitOrder();
    }

    /**
     * Needs both valid places and a chosen time before it opens the estimated cost screen with the
     * order, car type and time.
     */
    private void showPriceInfoDetail() {
        if (!isValidLocation(startAddrInfo)) {
            CommonTools.showInfoDlg(this, "提示", "请选择起始地址");
            return;
        }
        if (!isValidLocation(endAddrInfo)) {
            CommonTools.showInfoDlg(this, "提示", "请选择结束地址");
            return;
        }
        if (TextUtils.isEmpty(strOrderDate)) {
            CommonTools.showInfoDlg(this, "提示", "请选择时间");
            return;
        }
        Intent in = new Intent(this, OrderEstimatedCostActivity.class);
        Order odd = new Order();
        odd.setStartAddress(startAddrInfo.getAddress());
        odd.setEndAddress(endAddrInfo.getAddress());
        // Degrees are scaled by a million and truncated to int, so a latitude of 29.3512345
        // becomes 29351234.
        odd.setStartLat((int) (startAddrInfo.getLat() * 1E6));
        odd.setStartLon((int) (startAddrInfo.getLon() * 1E6));
        odd.setEndLat((int) (endAddrInfo.getLat() * 1E6));
        odd.setEndLon((int) (endAddrInfo.getLon() * 1E6));
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("order4Ad", odd);
        in.putExtras(mBundle);
        in.putExtra("estimate_carType", carType);
        String strDate = strOrderDate;
        in.putExtra("startDate", strDate);
        startActivity(in);     //预计费用
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_ACTIVITY_CODE_getStartAddr:
                if (data != null) {
                    startAddrInfo = (LocationInfo) data.getSerializableExtra("OUTPUT_PARAM_addrInfo");
                    tryEstimation();
                    updateAddrInfoView();
                }
                break;
            case START_ACTIVITY_CODE_getEndAddr:
                if (data != null) {
                    endAddrInfo = (LocationInfo) data.getSerializableExtra("OUTPUT_PARAM_addrInfo");
                    tryEstimation();
                    updateAddrInfoView();
                }
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        if (departureTimeDialog == null) {
            departureTimeDialog = new DateTimePickerDialog(this);
            departureTimeDialog.setOnSelectListener(new DateTimePickerDialog.OnSelectListener() {
                @Override
                public void onSelect(Calendar time) {
                    long time1 = time.getTimeInMillis();
                    TimeUtils.format(time1, "yyyyMMddHHmm");

                    mPassengerBookDateHint.setVisibility(View.GONE);
                    mPassengerDepartturetimeTimeTv.setVisibility(View.VISIBLE);
                    mPassengerDepartturetimeDateTv.setVisibility(View.VISIBLE);

                    mPassengerDepartturetimeTimeTv.setText(TimeUtils.format(time.getTimeInMillis(), "HH:mm"));
                    // Calendar months count from 0, hence the +1 before padding.
                    int m = time.get(Calendar.MONTH) + 1;
                    int d = time.get(Calendar.DATE);
                    int h = time.get(Calendar.HOUR_OF_DAY);
                    int mm = time.get(Calendar.MINUTE);
                    int nm = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int nd = Calendar.getInstance().get(Calendar.DATE);
                    // Month 3, day 7 at 9:05 appends 03070905 after the four-digit year, giving
                    // twelve digits in the yyyyMMddHHmm shape the server receives as StartDate.
                    strOrderDate = time.get(time.YEAR) + (m < 10 ? "0" + m : "" + m) + (d < 10 ? "0" + d : "" + d) + (h < 10 ? "0" + h : "" + h) + (mm < 10 ? "0" + mm : "" + mm);

                    //判断天
                    long dayDiff = Math.round((dayStart(time) - dayStart(Calendar.getInstance())) / 86400000.0);
                    // Both times are reduced to midnight before subtracting, so a pick tomorrow at
                    // 08:00 made today at 22:00 gives 86400000 ms, or 1, shown as 明天. Rounding
                    // keeps the count right on 23- or 25-hour days, since for example
                    // 82800000/86400000 is 0.958 and rounds to 1. Past dates and anything more
                    // than two days ahead show month and day.
                    if (dayDiff == 0)
                        mPassengerDepartturetimeDateTv.setText("今天");
                    else if (dayDiff == 1)
                        mPassengerDepartturetimeDateTv.setText("明天");
                    else if (dayDiff == 2)
                        mPassengerDepartturetimeDateTv.setText("后天");
                    else
                        mPassengerDepartturetimeDateTv.setText(TimeUtils.format(time.getTimeInMillis(), "MM月dd日"));
                }
            });
        }
        departureTimeDialog.show();
    }


    /**
     * Works on a clone so the caller's Calendar keeps its time of day; returns the epoch millis of
     * local midnight for that date.
     */
    private static long dayStart(Calendar c) {
        Calendar t = (Calendar) c.clone();
        t.set(Calendar.HOUR_OF_DAY, 0);
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        return t.getTimeInMillis();
    }

    /**
     * The listener is set once, when the search object is created, so repeated route requests
     * reuse it.
     */
    private void initRoutePlan() {
        if (mSearch == null) {
            // 初始化路线规划搜索模块
            mSearch = RoutePlanSearch.newInstance();
            // 添加检索监听者，所有结果回调均在监听者的方法里处理
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    // A failed or empty search only shows a toast; the route fields keep their old
                    // values and no fare request starts.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                            DrivingRouteLine t = result.getRouteLines().get(0);
                            // Only the first route line is used; its seconds become whole minutes
                            // by integer division, so 1250 s gives 20 and a 12345 m route gives
                            // 12.345 km.
                            routeMinute = t.getDuration() / 60;
                            estimationMile = t.getDistance() / 1000.0;//公里
                            // With the same 12345 m route this yields 1.
                            lowSpeedMinut = t.getDistance() / 10000;
                            beginEstimation();
                        } else
                            Toast.makeText(OrderBookActivity.this, "抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(OrderBookActivity.this, "抱歉，未找到路径规划结果", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                }


            });
        }
    }

    /**
     * 发起驾车路线规划搜索
     */
    public void routePlan() {
        // Callers must make sure both addresses are non-null; tryEstimation does this before
        // calling here.
        initRoutePlan();
        PlanNode stNode = PlanNode.withLocation(startAddrInfo.getLatLng());
        PlanNode enNode = PlanNode.withLocation(endAddrInfo.getLatLng());
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }

    private void beginEstimation() {
        // restartLoader replaces any pending fare request with id 1, so the latest route and car
        // type decide the shown price; the wait dialog is closed in onLoadFinished.
        getLoaderManager().restartLoader(LOADER_estimation, null, msgAsyncTaskLoaderCallback);
        showWaitDialog();
    }

    /**
     * 开始loader
     *
     * @param loadId
     */
    private void startLoader(int loadId) {
        // Starts a loader only if none exists with that id; because onLoadFinished destroys each
        // finished loader, the next submit tap starts a fresh request, while taps during a pending
        // one are ignored.
        if (getLoaderManager().getLoader(loadId) == null)
            getLoaderManager().initLoader(loadId, null, msgAsyncTaskLoaderCallback);
    }

    /**
     * First step of submitting: the user's order list is fetched before any new order is posted.
     */
    private void submitOrder() {
        startLoader(LOADER_TotalOrder);
        showWaitDialog();
    }

    /**
     * Order fields for the add-order request; coordinates go through GlobalShare's conversion and
     * distance is formatted to one decimal, for example 12.345 becomes "12.3".
     */
    private HashMap<String, String> getParamters() {
        HashMap<String, String> params = new HashMap<String, String>();
        TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmm");
        params.put("StartDate", strOrderDate);
        params.put("MinuteCount", "" + routeMinute);
        params.put("Journey", new java.text.DecimalFormat("0.0").format(estimationMile));
        params.put("OrderType", "false");
        params.put("ValuationID", String.valueOf(carType));
        params.put("StartAddress", startAddrInfo.getAddress());
        params.put("StartLon", GlobalShare.double2IntLocationString(startAddrInfo.getLon()));
        params.put("StartLat", GlobalShare.double2IntLocationString(startAddrInfo.getLat()));
        params.put("EndAddress", endAddrInfo.getAddress());
        params.put("EndLon", GlobalShare.double2IntLocationString(endAddrInfo.getLon()));
        params.put("EndLat", GlobalShare.double2IntLocationString(endAddrInfo.getLat()));

        return params;
    }

    /**
     * Ids 1 and 2 are shared with the private constants below, so LOADER_estimation is handled by
     * the LOAER_BOOKING_ORDER case and id 2 by the add-order case.
     */
    public static final int LOADER_estimation = 1;
    public static final int LOADER_submitOrder = 2;
    public static final int LOADER_TotalOrder = 3;
    private static final int LOAER_BOOKING_ORDER = 1;
    private static final int LOADER_GET_PRICE_FOR_TYPE = 2;

    /**
     * One callback object serves all three loader ids; creation and result handling both switch on
     * the id.
     */
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            BaseLoader mBaseLoader = null;
            switch (id) {
                // Fare request: distance, car type, the current time in yyyyMMddHHmm and the
                // lowSpeedMinut value.
                case LOAER_BOOKING_ORDER: {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Mileage", new java.text.DecimalFormat("0.0").format(estimationMile));
                    params.put("ValuationID", String.valueOf(carType));
                    String strDate = TimeUtils.format(System.currentTimeMillis(),
                            "yyyyMMddHHmm");
                    params.put("Now", strDate);
                    params.put("Minute", String.valueOf(lowSpeedMinut));
                    mBaseLoader = new BaseLoader(OrderBookActivity.this,
                            1,
                            "https://api.ride-booking.example/api/Order/AddPriceByCartTypeAndDistance", params,
                            new TypeToken<JsonBeanBaseType<ResponseValuationPrice>>() {
                            }.getType());
                    break;
                }
                // Posts the new order built by getParamters; reached only through getOrderState.
                case LOADER_GET_PRICE_FOR_TYPE: {
                    Map<String, String> params = getParamters();
                    mBaseLoader = new BaseLoader(OrderBookActivity.this,
                            1,
                            "https://api.ride-booking.example/api/Order/UserAddOrder", params,
                            new TypeToken<JsonBeanBaseType<AddOrderResult>>() {
                            }.getType());
                    break;
                }
                // Fetches the user's orders with no parameters, so unpaid ones can be detected
                // before booking.
                case LOADER_TotalOrder: {
                    mBaseLoader = new BaseLoader(OrderBookActivity.this,
                            2,
                            "https://api.ride-booking.example/api/Order/UserOrders", null,
                            new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {
                            }.getType());

                    break;
                }
            }
            return mBaseLoader;
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            // The wait dialog is closed first, so it disappears on success, server error and
            // network failure alike.
            hideWaitDialog();
            if (result != null) {
                if (result.isSucc()) {
                    switch (loader.getId()) {
                        case LOAER_BOOKING_ORDER: {
                            JsonBeanBaseType<ResponseValuationPrice> t = (JsonBeanBaseType<ResponseValuationPrice>) result;
                            if (t != null) {
                                // The fare result replaces the shown estimate; the cast relies on
                                // the TypeToken chosen for id 1 in onCreateLoader.
                                estimationTotalPrice = t.getValue().getTotalPrice();
                                updateEstimationMoney();
                            }
                            break;
                        }
                        case LOADER_GET_PRICE_FOR_TYPE: {
                            JsonBeanBaseType<AddOrderResult> addOrder = (JsonBeanBaseType<AddOrderResult>) result;
                            if (addOrder != null)
                                submitOrderOk(addOrder.getValue());
                            break;
                        }
                        case LOADER_TotalOrder: {
                            // The list may be null or empty, and getOrderState then proceeds
                            // straight to posting the order.
                            JsonBeanBaseType<ArrayList<OrderBean>> mJsonBeanBaseType = (JsonBeanBaseType<ArrayList<OrderBean>>) result;
                            ArrayList<OrderBean> list = mJsonBeanBaseType.getValue();
                            getOrderState(list);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // Only the 系统预约订单错误 message produces a dialog; any other server error just
                    // closes the wait dialog.
                    String msg = result.getErrorMsg();
                    if (TextUtils.isEmpty(msg))
                        msg = "未知错误";
                    if (msg.equals("系统预约订单错误"))
                        CommonTools.showInfoDlg(OrderBookActivity.this, "提示", "信息填写不完整，请将信息补全后，再点击发送");
                }
            } else {
                CommonTools.showInfoDlg(OrderBookActivity.this, "提示", "网络错误");
            }
            // Destroying the finished loader is what lets startLoader create a new one on the next
            // request, since initLoader would otherwise reuse the old result.
            getLoaderManager().destroyLoader(loader.getId());
        }

        // Stops at the first order in state 5 and shows the payment prompt for it; otherwise the
        // new order is posted. A null entry ends the method without posting or prompting.
        private void getOrderState(ArrayList<OrderBean> list) {
            if (list != null && list.size() > 0) {
                boolean noOrderPay = false;
                for (int i = 0; i < list.size(); i++) {
                    ob = list.get(i);
                    if(ob == null)
                        return;
                    if (ob.getOrderState() == 5) {
                        noOrderPay = true;
                        break;
                    }
                }
                if (noOrderPay)
                    showDiaLogTip(ob.getOrderID(), ob.getOrderNo());
                else {
                    startLoader(LOADER_GET_PRICE_FOR_TYPE);
                }
            } else
                startLoader(LOADER_GET_PRICE_FOR_TYPE);
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {

        }
    };
    /**
     * Holds the last order getOrderState inspected, which is the unpaid one when the prompt is
     * shown.
     */
    OrderBean ob;

    /**
     * On success the addresses and the new order id go to the waiting screen, and finish removes
     * this screen from the back stack; a null result shows a failure dialog instead.
     */
    private void submitOrderOk(AddOrderResult result) {
        if (result != null) {
            CommonTools.showGlobalToastShortTime("发布成功");
            Intent in = new Intent(OrderBookActivity.this, OrderWaitForAcceptedActivity.class);
            in.putExtra("INPUT_PARAM_startAddr", startAddrInfo);
            in.putExtra("INPUT_PARAM_endAddr", endAddrInfo);
            in.putExtra("INPUT_PARAM_orderId", result.getOrderID());
            startActivity(in);
            finish();
        } else
            CommonTools.showInfoDlg(OrderBookActivity.this, "提示", "发布失败！");
    }

    /**
     * Only when the dialog listener reports type 1 does it open the payment screen with the order
     * id, order number and msgType 1; any exception from that step is discarded.
     */
    protected void showDiaLogTip(final int orderId, final String orderNo) {
        util.showDialogWithTitle(this, "您有待支付订单", "有未支付订单，需先完成支付,才能继续呼叫接驾车辆", "确定", "取消", new RLConfirmWithTitleDialog.OnOkOrOnCancelClickListener() {

            @Override
            public void onOkClick(int type) {
                if (type == 1) {
                    try {
                        Bundle bun = new Bundle();
                        bun.putInt("orderID", orderId);
                        bun.putInt("msgType", 1);
                        bun.putString("orderNo", orderNo);
                        util.go2ActivityWithBundle(OrderBookActivity.this, OrderPayActivity.class, bun);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
