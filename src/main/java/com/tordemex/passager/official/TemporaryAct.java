/*
 * Shows a summary of a 包车 or 临时 order built on earlier screens and submits it. onCreate binds the
 * views, then logic reads the SubmitOrderBean from the "order" extra, fills the screen and asks
 * OfficialHttp for a price breakdown. Every network reply comes back through the Observer update
 * method, keyed by an "http_type" string. Pressing confirm sends addOrder at once for type 0, or
 * after a confirmation dialog otherwise. A successful 包车 order is followed by a pay request; a
 * successful 临时 order, or a successful payment, opens the order list and closes the earlier
 * screens.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.PriceAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.AddOrderBean;
import com.tordemex.passager.official.model.CarListBean;
import com.tordemex.passager.official.model.OfficialPriceBean;
import com.tordemex.passager.official.model.PayResultBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.official.utils.DateFormatUtils;
import com.tordemex.passager.official.utils.NestListView;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.widget.DialogNeedDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an observer of its own OfficialHttp, so the get_price, add_order and pay replies
 * all arrive in update as a Bundle.
 */
public class TemporaryAct extends BaseActivity implements Observer, View.OnClickListener {

    private ImageView car_img;
    private ImageView driver_img;
    private TextView car_name;
    private TextView car_detail;
    private TextView car_price;
    private TextView driver_name;
    private TextView driver_year;
    private TextView driver_star;
    private LinearLayout start_address;
    private LinearLayout end_address;
    private LinearLayout get_address;
    private LinearLayout start_time;
    private LinearLayout end_time;
    private LinearLayout item_driver;
    private TextView txt_start_address;
    private TextView txt_end_address;
    private TextView txt_get_car_address;
    private TextView txt_start_time;
    private TextView txt_end_time;
    private TextView txt_miaoshu;
    private Button btn_ensure;
    private PriceAdapter priceAdapter;
    /**
     * Rows shown in list_view; get_price replies are appended here and priceAdapter, built over
     * this same list, is told to redraw.
     */
    private List<OfficialPriceBean.DataBean> pricelist;
    private NestListView list_view;
    private OfficialHttp officialHttp;
    /**
     * Order read from the launching intent in logic; type 0 is 包车, and any other value is handled
     * as 临时 by onClick and by the price request. Its driver is null when no driver was picked or
     * the driver was cancelled earlier.
     */
    private SubmitOrderBean order;
    /**
     * Confirmation dialogs for a 临时 order, one for the with-driver path and one for the no-driver
     * path; each is built on first use and reused after that.
     */
    private DialogNeedDriver dialogNeedDriver1;
    private DialogNeedDriver dialogNeedDriver2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_temporary);

        // findView must run first so btn_ensure and the text views exist before listeners are
        // attached and setData writes to them.
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        car_img = (ImageView) findViewById(R.id.car_img);
        driver_img = (ImageView) findViewById(R.id.driver_img);
        car_name = (TextView) findViewById(R.id.car_name);
        car_detail = (TextView) findViewById(R.id.car_detail);
        car_price = (TextView) findViewById(R.id.car_price);
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_year = (TextView) findViewById(R.id.driver_year);
        driver_star = (TextView) findViewById(R.id.driver_star);
        start_address = (LinearLayout) findViewById(R.id.start_address);
        end_address = (LinearLayout) findViewById(R.id.end_address);
        get_address = (LinearLayout) findViewById(R.id.get_address);
        start_time = (LinearLayout) findViewById(R.id.start_time);
        end_time = (LinearLayout) findViewById(R.id.end_time);
        item_driver = (LinearLayout) findViewById(R.id.item_driver);
        txt_start_address = (TextView) findViewById(R.id.txt_start_address);
        txt_end_address = (TextView) findViewById(R.id.txt_end_address);
        txt_get_car_address = (TextView) findViewById(R.id.txt_get_car_address);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);
        txt_miaoshu = (TextView) findViewById(R.id.txt_miaoshu);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);

        // The adapter keeps this list, so later addAll calls in update appear after
        // notifyDataSetChanged without building a new adapter.
        pricelist = new ArrayList<>();
        priceAdapter = new PriceAdapter(pricelist);
        list_view = (NestListView) findViewById(R.id.list_view);
        list_view.setAdapter(priceAdapter);
    }

    private void setAllListener() {
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ensure.setOnClickListener(this);
    }

    private void logic() {
        // OfficialHttp is created and observed before setData runs, because setData fires the
        // get_price request and its reply must reach update.
        officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
        // Text for the BaseActivity loading dialog that is shown while an order is being placed.
        dialogLoading.setLoadText("下单中...");
        order = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        setData(order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // The four branches differ only in the driver id, sent as the driver's accountId
                // or as an empty string, and in the order type.
                if (order.getDriver() != null) {
                    if (order.getType() == 0) {
                        // 包车 request: type "0", pickup address, start and end time and the value
                        // DateFormatUtils.formatWithdraw derives from them; the end address and
                        // the four coordinates are sent empty.
                        officialHttp.addOrder("0", "" + order.getCompanyId(), "" + order.getCar().getBusid(),
                            "" + order.getDriver().getAccountId(), order.getStartAddress().getName(), "", order.getStartTime()
                            , order.getEndTime(), "" + DateFormatUtils.formatWithdraw(order.getStartTime(), order.getEndTime()),
                            "", "", "", "");
                        // The loading dialog is shown after the request is sent. It is cancelled
                        // on the pay reply, or on an add_order reply that fails or ends a 临时 order.
                        dialogLoading.show();
                    } else {
                        // A 临时 fee is charged by the actual route after the ride, so the user
                        // confirms first; the request is sent only from the dialog's right button.
                        if (dialogNeedDriver1 == null) {
                            dialogNeedDriver1 = new DialogNeedDriver(this);
                            dialogNeedDriver1.setContentText("临时用车费用将按照实际路线进行计费，在用车完成后进行收费，是否确定订单？");
                            dialogNeedDriver1.setBtnClickListener(new DialogNeedDriver.BtnClickListener() {
                                @Override
                                public void onRightBtnClickListner() {
                                    dialogNeedDriver1.cancel();
                                    // 临时 request: type "1", start and end address names, start
                                    // time, then start lng and lat and end lng and lat; the end
                                    // time and the derived value are sent empty.
                                    officialHttp.addOrder("1", "" + order.getCompanyId(), "" + order.getCar().getBusid(),
                                        "" + order.getDriver().getAccountId(), order.getStartAddress().getName(), order.getEndAddress().getName(), order.getStartTime()
                                        , "", "", "" + order.getStartAddress().getLng(), "" + order.getStartAddress().getLat(),
                                        "" + order.getEndAddress().getLng(), "" + order.getEndAddress().getLat());
                                    dialogLoading.show();
                                }

                                @Override
                                public void onLeftBtnClickListner() {
                                    // The left button only closes the dialog; no request is sent.
                                    dialogNeedDriver1.cancel();
                                }
                            });
                        }
                        dialogNeedDriver1.show();
                    }
                } else {
                    if (order.getType() == 0) {
                        // Same 包车 request as the with-driver path, with an empty driver id.
                        officialHttp.addOrder("0", "" + order.getCompanyId(), "" + order.getCar().getBusid(),
                            "", order.getStartAddress().getName(), "", order.getStartTime()
                            , order.getEndTime(), "" + DateFormatUtils.formatWithdraw(order.getStartTime(), order.getEndTime()),
                            "", "", "", "");
                        dialogLoading.show();
                    } else {
                        // Same confirmation flow as dialogNeedDriver1, but the request carries an
                        // empty driver id.
                        if (dialogNeedDriver2 == null) {
                            dialogNeedDriver2 = new DialogNeedDriver(this);
                            dialogNeedDriver2.setContentText("临时用车费用将按照实际路线进行计费，在用车完成后进行收费，是否确定订单？");
                            dialogNeedDriver2.setBtnClickListener(new DialogNeedDriver.BtnClickListener() {
                                @Override
                                public void onRightBtnClickListner() {
                                    dialogNeedDriver2.cancel();
                                    officialHttp.addOrder("1", "" + order.getCompanyId(), "" + order.getCar().getBusid(),
                                        "", order.getStartAddress().getName(), order.getEndAddress().getName(), order.getStartTime(),
                                        "", "", "" + order.getStartAddress().getLng(), "" + order.getStartAddress().getLat(),
                                        "" + order.getEndAddress().getLng(), "" + order.getEndAddress().getLat());
                                    dialogLoading.show();
                                }

                                @Override
                                public void onLeftBtnClickListner() {
                                    dialogNeedDriver2.cancel();
                                }
                            });
                        }
                        dialogNeedDriver2.show();
                    }
                }
                break;
        }
    }

    private void setData(SubmitOrderBean order) {
        // Without a driver the whole driver card is hidden instead of being filled with blanks.
        if (order.getDriver() != null) {
            driver_name.setText(order.getDriver().getDrivername());
            driver_year.setText("驾龄：" + order.getDriver().getDriving() + "年");
            driver_star.setText("评分：" + order.getDriver().getRating() + "星");
            // Image paths are relative and are joined to OfficialUrl.HOST before loading.
            Glide.with(this).load(OfficialUrl.HOST + order.getDriver().getPersonalPhotos()).into(driver_img);
        } else {
            item_driver.setVisibility(View.GONE);
        }
        CarListBean.DataBean car = order.getCar();
        car_name.setText(car.getCarName());
        car_detail.setText(car.getDetails());
        car_price.setText("¥" + car.getFristprice());
        // Only the first car image is shown; the image list must hold at least one entry, since
        // get(0) is read.
        Glide.with(this).load(OfficialUrl.HOST + car.getImg().get(0)).into(car_img);
        // A type other than 0 or 1 matches neither case, so no row is hidden and the address and
        // time texts stay unset.
        switch (order.getType()) {
            case 0:    //包车
                start_address.setVisibility(View.GONE);
                end_address.setVisibility(View.GONE);
                // For 包车 the start address is shown as the pickup address, and both start and end
                // times are shown.
                txt_get_car_address.setText(order.getStartAddress().getName());
                txt_start_time.setText(order.getStartTime());
                txt_end_time.setText(order.getEndTime());
                txt_miaoshu.setText("费用明细");
                break;
            case 1:    //临时
                // For 临时 there is no separate pickup address and no end time, only the start time
                // and the two addresses.
                get_address.setVisibility(View.GONE);
                end_time.setVisibility(View.GONE);
                txt_start_time.setText(order.getStartTime());
                txt_start_address.setText(order.getStartAddress().getName());
                txt_end_address.setText(order.getEndAddress().getName());
                txt_miaoshu.setText("预估费用");
                break;
        }
        // The price request takes the bus id, the driver accountId or "", the formatWithdraw value
        // for 包车, the type, and for 临时 the start and end coordinates. Example: a 临时 order with no
        // driver sends busid, "", "", "1" and four coordinate strings.
        if (order.getDriver() != null) {
            if (order.getType() == 0) {    //包车
                officialHttp.getPrice("" + order.getCar().getBusid(), "" + order.getDriver().getAccountId(),
                    "" + DateFormatUtils.formatWithdraw(order.getStartTime(), order.getEndTime()) , "0", "", "", "", "");
            } else {     //临时
                officialHttp.getPrice("" + order.getCar().getBusid(), "" + order.getDriver().getAccountId(),
                    "", "1", "" + order.getStartAddress().getLng(), "" + order.getStartAddress().getLat(),
                    "" + order.getEndAddress().getLng(), "" + order.getEndAddress().getLat());
            }
        } else {
            if (order.getType() == 0) {    //包车
                officialHttp.getPrice("" + order.getCar().getBusid(), "",
                    "" + DateFormatUtils.formatWithdraw(order.getStartTime(), order.getEndTime()), "0", "", "", "", "");
            } else {     //临时
                officialHttp.getPrice("" + order.getCar().getBusid(), "", "", "1", "" + order.getStartAddress().getLng(),
                    "" + order.getStartAddress().getLat(), "" + order.getEndAddress().getLng(), "" + order.getEndAddress().getLat());
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each reply carries the request name under "http_type" and the parsed bean under
        // "response"; a missing or empty name is ignored.
        Bundle bundle = (Bundle) data;
        String http_type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(http_type)) {
            if (http_type.equals("get_price")) {
                OfficialPriceBean bean = (OfficialPriceBean) bundle.getSerializable("response");
                // A null bean or a non-zero code is dropped without a message, leaving the price
                // list as it was.
                if (bean != null && bean.getCode() == 0) {
                    // Rows are appended, not replaced, so each get_price reply adds to what is
                    // already shown.
                    pricelist.addAll(bean.getData());
                    priceAdapter.notifyDataSetChanged();
                }
            } else if (http_type.equals("add_order")) {
                AddOrderBean bean = (AddOrderBean) bundle.getSerializable("response");
                if (bean != null && bean.getCode() == 0) {
                    // For 包车 the record id of the new order is paid at once; the loading dialog
                    // stays up until the pay reply arrives.
                    if (order.getType() == 0) {  //包车
                        officialHttp.pay(bean.getData().getRecordid());
                    } else {
                        if (dialogLoading.isShowing()) dialogLoading.cancel();
                        ToastUtils.showShortToast(this, "订单提交成功");
                        Intent intent = new Intent(this, OrderListActivity.class);
                        intent.putExtra("id", order.getCompanyId());
                        startActivity(intent);
                        // TypeChooseAct pushes itself into ActivityManager, while this activity
                        // never does, so this one is closed by its own finish() on the next line.
                        ActivityManager.getInstance().finishAllActivity();
                        finish();
                    }
                } else {
                    // On failure the screen stays open with the same order, so confirm can be
                    // pressed again.
                    if (dialogLoading.isShowing()) dialogLoading.cancel();
                    ToastUtils.showShortToast(this, "订单提交失败");
                }
            } else if (http_type.equals("pay")) {
                PayResultBean bean = (PayResultBean) bundle.getSerializable("response");
                // A successful payment leaves the screen the same way as a successful 临时 order:
                // order list for the company, earlier screens closed, this one finished.
                if (bean != null && bean.getCode() == 0) {
                    if (dialogLoading.isShowing()) dialogLoading.cancel();
                    ToastUtils.showShortToast(this, "支付成功");
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("id", order.getCompanyId());
                    startActivity(intent);
                    ActivityManager.getInstance().finishAllActivity();
                    finish();
                } else {
                    if (dialogLoading.isShowing()) dialogLoading.cancel();
                    ToastUtils.showShortToast(this, "支付失败");
                }
            }
        }

    }
}
