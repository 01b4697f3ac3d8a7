/*
 * Shows the car and optional driver picked for an order and lets the user choose between a 包车 and
 * a 临时 service. logic reads the SubmitOrderBean from the "order" extra and setData fills the card;
 * the buttons then edit that same bean before forwarding it. The cancel-driver button clears the
 * driver after a confirmation, and the two type buttons set type 0 or 1 and send the bean to
 * BaoCheServiceAct or LinShiServiceAct.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.CarListBean;
import com.tordemex.passager.official.model.DriverListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.widget.DialogNeedDriver;

public class TypeChooseAct extends BaseActivity implements View.OnClickListener {

    private Button btn_baoche;
    private Button btn_linshi;
    private LinearLayout driver_layout;
    private TextView car_name;
    private TextView car_detail;
    private TextView car_price;
    private ImageView driver_img;
    private ImageView car_img;
    private TextView driver_name;
    private TextView driver_year;
    private TextView driver_star;
    private Button btn_cancel_driver;
    /**
     * Built on the first tap of the cancel-driver button and reused afterwards.
     */
    private DialogNeedDriver dialogNeedDriver;
    /**
     * Order received from the previous screen; the buttons change it in place, so a driver removed
     * here is absent from every order forwarded later.
     */
    private SubmitOrderBean order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);
        // Registers this screen with ActivityManager, whose finishAllActivity is what TemporaryAct
        // calls once an order is placed or paid.
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        btn_baoche = (Button) findViewById(R.id.btn_baoche);
        btn_linshi = (Button) findViewById(R.id.btn_linshi);
        car_name = (TextView) findViewById(R.id.car_name);
        car_detail = (TextView) findViewById(R.id.car_detail);
        car_price = (TextView) findViewById(R.id.car_price);
        driver_img = (ImageView) findViewById(R.id.driver_img);
        car_img = (ImageView) findViewById(R.id.car_img);
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_year = (TextView) findViewById(R.id.driver_year);
        driver_star = (TextView) findViewById(R.id.driver_star);
        btn_cancel_driver = (Button) findViewById(R.id.btn_cancel_driver);
        driver_layout = (LinearLayout) findViewById(R.id.driver_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAllListener() {
        btn_baoche.setOnClickListener(this);
        btn_linshi.setOnClickListener(this);
        btn_cancel_driver.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_driver:
                if (dialogNeedDriver == null) {
                    dialogNeedDriver = new DialogNeedDriver(this);
                    dialogNeedDriver.setContentText("是否取消司机？");
                    dialogNeedDriver.setBtnClickListener(new DialogNeedDriver.BtnClickListener() {
                        @Override
                        public void onRightBtnClickListner() {
                            // Hiding the card and nulling the driver go together: TemporaryAct
                            // picks its driver or no-driver path by checking getDriver() for null.
                            driver_layout.setVisibility(View.GONE);
                            order.setDriver(null);
                            dialogNeedDriver.cancel();
                        }

                        @Override
                        public void onLeftBtnClickListner() {
                            dialogNeedDriver.cancel();
                        }
                    });
                }
                dialogNeedDriver.show();
                break;
            case R.id.btn_baoche:
                Intent intent1 = new Intent(this, BaoCheServiceAct.class);
                // The type is set before the bean goes into the intent, since the started activity
                // receives a serialized copy and later changes here would not reach it.
                order.setType(0);
                intent1.putExtra("order", order);
                startActivity(intent1);
                break;
            case R.id.btn_linshi:
                Intent intent2 = new Intent(this, LinShiServiceAct.class);
                // Type 1 marks a 临时 order, which TemporaryAct confirms with a dialog and prices by
                // coordinates instead of an end time.
                order.setType(1);
                intent2.putExtra("order", order);
                startActivity(intent2);
                break;
        }
    }

    private void logic() {
        order = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        setData(order);
    }

    private void setData(SubmitOrderBean order) {
        // A null driver hides the driver card, the same state the cancel-driver dialog leaves
        // behind.
        DriverListBean.DataBean driver = order.getDriver();
        if (driver != null) {
            driver_name.setText(driver.getDrivername());
            driver_year.setText("驾龄：" + driver.getDriving() + "年");
            driver_star.setText("评分：" + driver.getRating() + "星");
            Glide.with(this).load(OfficialUrl.HOST + driver.getPersonalPhotos()).into(driver_img);
        } else {
            driver_layout.setVisibility(View.GONE);
        }
        CarListBean.DataBean car = order.getCar();
        car_name.setText(car.getCarName());
        car_detail.setText(car.getDetails());
        car_price.setText("¥" + car.getFristprice());
        // Only the first car image is used, joined to OfficialUrl.HOST like the driver photo.
        Glide.with(this).load(OfficialUrl.HOST + car.getImg().get(0)).into(car_img);
    }


}
