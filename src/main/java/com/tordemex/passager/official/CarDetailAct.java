/*
 * Shows the car held on the incoming order: pictures in a ViewPager, plus name, type, plate,
 * details, colour and price. The confirm button opens a DialogNeedDriver. Its right button
 * forwards the order to DriverListAct and its left button to TypeChooseAct, and each then closes
 * the dialog. The order must already carry a car, such as the one CarListAct sets before launching
 * this screen.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.PicAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.model.CarListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.widget.DialogNeedDriver;

import java.util.ArrayList;
import java.util.List;

public class CarDetailAct extends BaseActivity implements View.OnClickListener {
    private Button btn_ensure;
    private ViewPager car_view_pager;
    private TextView car_name;
    private TextView car_type;
    private TextView car_number;
    private TextView car_detail;
    private TextView car_color;
    private TextView car_price;

    private LinearLayout back;

    private PicAdapter adapter;
    /**
     * Backing list shared with PicAdapter. It starts empty and is filled in setCarDetail, followed
     * by notifyDataSetChanged.
     */
    private List<String> carPicList;

    private SubmitOrderBean submitOrderBean;

    private DialogNeedDriver dialogNeedDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        car_view_pager = (ViewPager) findViewById(R.id.car_view_pager);
        car_name = (TextView) findViewById(R.id.car_name);
        car_type = (TextView) findViewById(R.id.car_type);
        car_number = (TextView) findViewById(R.id.car_number);
        car_detail = (TextView) findViewById(R.id.car_detail);
        car_color = (TextView) findViewById(R.id.car_color);
        car_price = (TextView) findViewById(R.id.car_price);
        back = (LinearLayout) findViewById(R.id.back);

        // The adapter is attached to an empty list here, so the pager already has an adapter
        // before logic() adds the pictures.
        carPicList = new ArrayList<>();
        adapter = new PicAdapter(carPicList);
        car_view_pager.setAdapter(adapter);
    }

    private void setAllListener() {
        btn_ensure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ensure:
                // The dialog is created once and reused. Its listeners read submitOrderBean, which
                // logic() assigns during onCreate, before any click.
                if (dialogNeedDriver == null) {
                    dialogNeedDriver = new DialogNeedDriver(this);
                    dialogNeedDriver.setBtnClickListener(new DialogNeedDriver.BtnClickListener() {
                        @Override
                        public void onRightBtnClickListner() {
                            // Right button forwards the order, with its chosen car, to
                            // DriverListAct.
                            Intent intent = new Intent(CarDetailAct.this, DriverListAct.class);
                            intent.putExtra("order", submitOrderBean);
                            startActivity(intent);
                            dialogNeedDriver.cancel();
                        }

                        @Override
                        public void onLeftBtnClickListner() {
                            // Left button skips driver selection and forwards the same order to
                            // TypeChooseAct.
                            Intent intent = new Intent(CarDetailAct.this, TypeChooseAct.class);
                            intent.putExtra("order", submitOrderBean);
                            startActivity(intent);
                            dialogNeedDriver.cancel();
                        }
                    });
                }
                dialogNeedDriver.show();
                break;
            default:
                break;
        }
    }

    private void logic() {
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        // Precondition: the order must hold a car, because setCarDetail dereferences it and its
        // image list directly.
        setCarDetail(submitOrderBean.getCar());
    }

    private void setCarDetail(CarListBean.DataBean carDetail) {
        // Picture paths are appended to the adapter's own list and the adapter is notified,
        // instead of building a new adapter.
        carPicList.addAll(carDetail.getImg());
        adapter.notifyDataSetChanged();
        car_name.setText(carDetail.getCarName());
        car_type.setText(carDetail.getBustype());
        car_number.setText(carDetail.getPlatenumber());
        car_detail.setText(carDetail.getDetails());
        car_color.setText(carDetail.getCarColor());
        // The price is shown with a yen-sign prefix; for example, a first price of 300 reads
        // "¥300".
        car_price.setText("¥" + carDetail.getFristprice());
    }
}
