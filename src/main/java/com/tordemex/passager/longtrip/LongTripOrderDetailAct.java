/*
 * Shows one long-trip order handed in through the launching Intent and lets the passenger cancel
 * or pay it. onCreate binds the views, wires the click handlers, then reads the "order" extra and
 * fills the screen. The order status decides the label colour and which of the cancel and pay
 * buttons appear. Cancelling goes through a confirm dialog to LongTripHttp, whose reply comes back
 * through the Observer update callback. Paying starts LongTripOrderPayAct for a result. Either
 * success broadcasts "brpadcast_refresh_order" so order lists reload, then closes the screen.
 */
package com.tordemex.passager.longtrip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.longtrip.model.LongTripOrderBean;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.widget.DialogNeedDriver;

import java.util.Observable;
import java.util.Observer;

public class LongTripOrderDetailAct extends BaseActivity implements View.OnClickListener, Observer {


    private TextView txt_order_states;
    private TextView txt_long_trip;
    private TextView txt_start_time;
    private TextView txt_start_address;
    private TextView txt_end_address;
    private TextView txt_tel;
    private TextView txt_people_number;
    private TextView txt_total_price;

    private LinearLayout item_to_pay;

    private Button btn_cancel;
    private Button btn_to_pay;

    private LinearLayout back;

    private LongTripHttp longTripHttp;
    private DialogNeedDriver dialogNeedDriver;
    /**
     * Order shown on this screen, set once in logic(); later supplies the ID for cancelling and
     * the extras for the pay screen.
     */
    private LongTripOrderBean.ValueBean longTripOrderBean;

    /**
     * Matched in onActivityResult to recognise the return from LongTripOrderPayAct.
     */
    public static final int REQUEST_CODE_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_trip_order_detail);
        // findView must run first, because setAllListener and logic both dereference the view
        // fields it assigns.
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        txt_order_states = (TextView) findViewById(R.id.txt_order_states);
        txt_long_trip = (TextView) findViewById(R.id.txt_long_trip);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_start_address = (TextView) findViewById(R.id.txt_start_address);
        txt_end_address = (TextView) findViewById(R.id.txt_end_address);
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        txt_people_number = (TextView) findViewById(R.id.txt_people_number);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        item_to_pay = (LinearLayout) findViewById(R.id.item_to_pay);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_to_pay = (Button) findViewById(R.id.btn_to_pay);
        back = (LinearLayout) findViewById(R.id.back);
    }

    private void setAllListener() {
        btn_cancel.setOnClickListener(this);
        btn_to_pay.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void logic() {
        longTripHttp = new LongTripHttp(this);
        // Registered before any request is sent, so the cancel reply reaches update() on this
        // activity.
        longTripHttp.addObserver(this);


        // The cast expects a LongTripOrderBean.ValueBean under "order", which is what
        // LongTripOrderFragment puts there when a row is tapped.
        longTripOrderBean = (LongTripOrderBean.ValueBean) getIntent().getSerializableExtra("order");


        setOrderInfo(longTripOrderBean);
    }

    private void setOrderInfo(LongTripOrderBean.ValueBean longTripOrderBean) {
        // Only statuses 10 and 50 make the item_to_pay row visible. For 50 the cancel button is
        // shown and the pay button hidden, so that row offers cancelling only. A status with no
        // case leaves the label and rows as the layout defines them.
        switch (longTripOrderBean.getOrderStatus()) {
            case 10:
                txt_order_states.setText("待支付");
                txt_order_states.setTextColor(getResources().getColor(R.color.text_color_2));
                item_to_pay.setVisibility(View.VISIBLE);
                break;
            case 20:
                txt_order_states.setTextColor(getResources().getColor(R.color.blue));
                txt_order_states.setText("未开始");
                break;
            case 30:
                txt_order_states.setTextColor(getResources().getColor(R.color.blue));
                txt_order_states.setText("行程中");
                break;
            case 40:
                txt_order_states.setText("已完成");
                txt_order_states.setTextColor(getResources().getColor(R.color.titlebackground));
                break;

            case 50:
                txt_order_states.setTextColor(getResources().getColor(R.color.blue));
                txt_order_states.setText("待分配");
                item_to_pay.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_to_pay.setVisibility(View.GONE);
                break;
            case 90:
                txt_order_states.setText("已取消");
                txt_order_states.setTextColor(getResources().getColor(R.color.titlebackground));
                break;
        }
        // End city and end area are joined with no separator; for example, start "A", end city "B"
        // and area "C" give "A——BC".
        txt_long_trip.setText(longTripOrderBean.getStartCityName()+"——"+longTripOrderBean.getEndCityName()+longTripOrderBean.getEndAreaName());
        txt_start_time.setText(longTripOrderBean.getStartTime());
        txt_start_address.setText(longTripOrderBean.getStartPlace());
        txt_end_address.setText(longTripOrderBean.getEndPlace());
        // Name is followed by the phone number in full-width parentheses.
        txt_tel.setText(longTripOrderBean.getUserName()+"（"+longTripOrderBean.getPhoneNumber()+"）");
        // Count and price are shown with a unit character appended; for example, 3 people shows
        // "3人".
        txt_people_number.setText(longTripOrderBean.getPeopleNumber() + "人");
        txt_total_price.setText(longTripOrderBean.getPrice() + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_cancel:
                // Dialog and listener are built on the first tap and reused afterwards, so
                // repeated taps show the same dialog instance.
                if (dialogNeedDriver == null) {
                    dialogNeedDriver = new DialogNeedDriver(this);
                    dialogNeedDriver.setContentText("是否取消订单");
                    dialogNeedDriver.setBtnClickListener(new DialogNeedDriver.BtnClickListener() {
                        @Override
                        public void onLeftBtnClickListner() {
                            dialogNeedDriver.cancel();
                        }

                        @Override
                        public void onRightBtnClickListner() {
                            // The reply arrives later in update() tagged "order_cancel".
                            // dialogLoading, inherited from BaseActivity, only has its text set
                            // here, and update() cancels it if it is showing.
                            longTripHttp.cancelOrder(longTripOrderBean.getID());
                            dialogLoading.setLoadText("取消中");

                        }
                    });
                }
                dialogNeedDriver.show();
                break;

            case R.id.btn_to_pay:
                Intent intent = new Intent(this, LongTripOrderPayAct.class);
                // Pay screen gets the order ID, a fixed type of 1 and the price; only a RESULT_OK
                // return is acted on, in onActivityResult.
                intent.putExtra("id", longTripOrderBean.getID());
                intent.putExtra("type", 1);
                intent.putExtra("price", longTripOrderBean.getPrice());
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;


        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The loading dialog is dismissed for every reply, whatever its http_type.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }

        // data is assumed to be a Bundle carrying "http_type"; only "order_cancel" replies are
        // handled below.
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");

        if (!TextUtils.isEmpty(type) && type.equals("order_cancel")) {
            BaseBean baseBean = (BaseBean) bundle.getSerializable("response");

            if (baseBean != null) {
                // Code 0 is success: the refresh broadcast makes listening order lists reload, and
                // this screen closes. A non-zero code toasts the server msg if it is non-empty,
                // otherwise a generic retry message; a null response gets the same retry message.
                if (baseBean.getCode() == 0) {
                    sendBroadcast(new Intent("brpadcast_refresh_order"));
                    finish();
                } else if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    ToastUtils.showShortToast(this, baseBean.getMsg());
                } else {
                    ToastUtils.showShortToast(this, "取消失败，请重试");
                }
            } else {
                ToastUtils.showShortToast(this, "取消失败，请重试");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of payment, leaves this screen open
        // and unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    sendBroadcast(new Intent("brpadcast_refresh_order"));
                    finish();
                    break;
            }
        }
    }
}
