/*
 * Displays the driver held on the incoming order, including name, years of driving, rating,
 * address, phone numbers, hourly wage and photo. On confirm, it forwards the same order to
 * TypeChooseAct. logic() reads the "order" extra and calls setDriver, so the order must already
 * carry a driver. The back view finishes the activity.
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
import com.tordemex.passager.official.model.DriverListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;

public class DriverDetailAct extends BaseActivity implements View.OnClickListener {

    private TextView driver_name;
    private TextView driver_year;
    private TextView driver_star;
    private TextView driver_address;
    private TextView driver_tel;
    private TextView driver_urgent_tel;
    private TextView driver_price;
    private ImageView driver_img;

    private Button btn_ensure;
    private LinearLayout back;

    private SubmitOrderBean submitOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_year = (TextView) findViewById(R.id.driver_year);
        driver_star = (TextView) findViewById(R.id.driver_star);
        driver_address = (TextView) findViewById(R.id.driver_address);
        driver_tel = (TextView) findViewById(R.id.driver_tel);
        driver_urgent_tel = (TextView) findViewById(R.id.driver_urgent_tel);
        driver_price = (TextView) findViewById(R.id.driver_price);
        driver_img = (ImageView) findViewById(R.id.driver_img);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        back = (LinearLayout) findViewById(R.id.back);
    }

    private void setAllListener() {
        back.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
    }

    private void logic() {
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        // Precondition: the order must hold a driver, because setDriver dereferences it directly.
        setDriver(submitOrderBean.getDriver());
    }

    private void setDriver(DriverListBean.DataBean driver) {
        driver_name.setText(driver.getDrivername());
        // Driving years and rating get the characters for "year" and "star" appended; for example,
        // 5 and 4 display as "5年" and "4星".
        driver_year.setText(driver.getDriving() + "年");
        driver_star.setText(driver.getRating() + "星");
        driver_address.setText(driver.getAddress());
        driver_tel.setText(driver.getTel() + "");
        driver_urgent_tel.setText(driver.getUrgentMobile() + "");
        // The hourly wage is shown with a yen-sign prefix, in the same way as the car price on
        // CarDetailAct.
        driver_price.setText("¥" + driver.getHourlywage());

        // The photo path is appended to OfficialUrl.HOST to build the URL that Glide loads into
        // driver_img.
        Glide.with(this).load(OfficialUrl.HOST + driver.getPersonalPhotos()).into(driver_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ensure:
                // Confirm forwards the unchanged order, including its driver, to TypeChooseAct.
                Intent intent = new Intent(this, TypeChooseAct.class);
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
