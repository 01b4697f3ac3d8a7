/*
 * Shows a read-only summary of the order built on the booking screen and submits it. The
 * SubmitOrderBean arrives as the "order" extra and fills every label in setOrderInfo. The confirm
 * button sends its fields through LongTripHttp and shows the loading dialog, and update handles
 * the "submit_order" response. On success it opens LongTripOrderPayAct with the new order ID and
 * the total price, then closes every activity registered with ActivityManager.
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
import com.tordemex.passager.longtrip.model.PriceBean;
import com.tordemex.passager.longtrip.model.SubmitOrderBean;
import com.tordemex.passager.longtrip.model.SubmitOrderResultBean;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class LongTripYuyueDetailAct extends BaseActivity implements View.OnClickListener,Observer {
    private TextView txt_line,txt_start_time,txt_start_address,txt_end_address,txt_contact_info,txt_price,txt_total_price;
    private Button btn_next;
    private SubmitOrderBean submitOrderBean;
    private LongTripHttp longTripHttp;
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_trip_yuyue_detail);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        txt_line = (TextView) findViewById(R.id.txt_line);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_start_address = (TextView) findViewById(R.id.txt_start_address);
        txt_end_address = (TextView) findViewById(R.id.txt_end_address);
        txt_contact_info = (TextView) findViewById(R.id.txt_contact_info);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);

        btn_next = (Button) findViewById(R.id.btn_next);
        back = (LinearLayout) findViewById(R.id.back);
    }

    private void setAllListener() {
        btn_next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void logic() {
        // setOrderInfo reads both the bean and its price value, so the extra must be present and
        // must carry a price value.
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        setOrderInfo(submitOrderBean);
        // The HTTP helper is created only after the labels are filled. It is used only when the
        // confirm button is pressed.
        longTripHttp = new LongTripHttp(this);
        longTripHttp.addObserver(this);
    }

    private void setOrderInfo(SubmitOrderBean submitOrderBean) {
        PriceBean.ValueBean priceBean = submitOrderBean.getPriceBean();
        // The route label joins the start city, a double dash, the end city and the end area. With
        // start A, end B and area C it reads A——BC.
        txt_line.setText(priceBean.getStartCityName()+"——"+priceBean.getEndCityName()+priceBean.getEndAreaName());
        txt_start_time.setText(submitOrderBean.getStartTime());
        txt_start_address.setText(submitOrderBean.getStartAdderss());
        txt_end_address.setText(submitOrderBean.getEndAddress());
        txt_contact_info.setText(submitOrderBean.getName()+"（"+submitOrderBean.getPhoneNumber()+"）");
        // With a unit price of 50 and 3 people, this line shows the unit price times the head
        // count, and the total line below shows their product, 150.
        txt_price.setText(priceBean.getPrice()+"元*"+submitOrderBean.getPeopleNumber()+"人");
        txt_total_price.setText((priceBean.getPrice()*submitOrderBean.getPeopleNumber())+"元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                // Arguments are positional, so their order must match the parameters of
                // submitOrder. Route IDs come from the price value and the rest comes from the
                // booking fields.
                longTripHttp.submitOrder(submitOrderBean.getPriceBean().getStartCityID(),
                        submitOrderBean.getPriceBean().getEndCityID(),
                        submitOrderBean.getPriceBean().getEndAreaID(),
                        submitOrderBean.getStartAdderss(),
                        submitOrderBean.getPeopleNumber(),
                        submitOrderBean.getPhoneNumber(),
                        submitOrderBean.getEndAddress(),
                        submitOrderBean.getName(),
                        submitOrderBean.getStartTime());
                // The loading dialog is cancelled in update when the response arrives.
                dialogLoading.show();
                break;
            default:
                break;
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if(!TextUtils.isEmpty(type)){
            // Only the submit_order type is handled. Other types just dismiss the loading dialog.
            if(type.equals("submit_order")){
                SubmitOrderResultBean submitOrderResultBean = (SubmitOrderResultBean) bundle.getSerializable("response");
                if(submitOrderResultBean!=null){
                    if(submitOrderResultBean.getCode()==0){
                        Intent intent = new Intent(this, LongTripOrderPayAct.class);
                        intent.putExtra("id", submitOrderResultBean.getValue().getId());
                        // The pay screen gets the same total that setOrderInfo displays: unit
                        // price times passengers.
                        intent.putExtra("price", submitOrderBean.getPriceBean().getPrice() * submitOrderBean.getPeopleNumber());
                        startActivity(intent);
                        // Runs after startActivity and closes every activity pushed onto
                        // ActivityManager, which includes this screen and the two earlier
                        // long-trip screens.
                        ActivityManager.getInstance().finishAllActivity();
                    }else{
                        // A non-zero code shows the server message, falling back to a generic
                        // network toast when that message is empty. A null bean gets the same
                        // fallback.
                        if(TextUtils.isEmpty(submitOrderResultBean.getMsg())){
                            ToastUtils.showShortToast(this, "网路异常，请重试");
                        }else{
                            ToastUtils.showShortToast(this, submitOrderResultBean.getMsg());
                        }
                    }
                }else{
                    ToastUtils.showShortToast(this, "网路异常，请重试");
                }
            }
        }
    }
}
