/*
 * Builds an order from a start address, an end address and a time, all written both into their
 * TextViews and into the SubmitOrderBean received as "order". Each address comes from
 * AddressChooseAct, under request code 1 or 2. A line picked in LinshiLineAct, under request code
 * 3, sets both addresses at once. The time comes from a DialogTimePicker. The ensure button checks
 * the three displayed texts, sets type 1 on the order and forwards it to TemporaryAct.
 */
package com.tordemex.passager.official;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.model.AddressBean;
import com.tordemex.passager.official.model.LineListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.official.utils.DialogTimePicker;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;

public class LinShiServiceAct extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes that match results to the field that asked for them. The line picker uses a
     * literal 3, so these two must stay different from 3.
     */
    public static final int REQUEST_ADDRESS_1 = 1;
    public static final int REQUEST_ADDRESS_2 = 2;
    private Button btn_ensure;
    private AddressBean addressBean1;
    private AddressBean addressBean2;
    private LinearLayout address_1;
    private LinearLayout address_2;
    private LinearLayout item_time;
    private DialogTimePicker dialogTimePicker;
    private TextView txt_address_1;
    private TextView txt_address_2;
    private TextView txt_time;
    private Button to_linshi_line;
    /**
     * Null until logic runs at the end of onCreate. Every handler writes into this object, and
     * clicks can only arrive after onCreate returns.
     */
    private SubmitOrderBean order = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linshi_service);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void logic() {
        order = (SubmitOrderBean) getIntent().getSerializableExtra("order");
    }

    private void findView() {
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        to_linshi_line = (Button) findViewById(R.id.to_linshi_line);
        address_1 = (LinearLayout) findViewById(R.id.address_1);
        address_2 = (LinearLayout) findViewById(R.id.address_2);
        txt_address_1 = (TextView) findViewById(R.id.txt_address_1);
        txt_address_2 = (TextView) findViewById(R.id.txt_address_2);
        item_time = (LinearLayout) findViewById(R.id.item_time);
        txt_time = (TextView) findViewById(R.id.txt_time);
    }

    private void setAllListener() {
        btn_ensure.setOnClickListener(this);
        to_linshi_line.setOnClickListener(this);
        address_1.setOnClickListener(this);
        address_2.setOnClickListener(this);
        txt_time.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // Checks run in the order start, end, time, so only the first empty field gets a
                // toast. The displayed text stands in for the order's own fields, which each
                // handler sets together with the text.
                if (TextUtils.isEmpty(txt_address_1.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择出发地址");
                } else if (TextUtils.isEmpty(txt_address_2.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择到达地址");
                } else if (TextUtils.isEmpty(txt_time.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择用车时间");
                } else {
                    Intent intent = new Intent(LinShiServiceAct.this, TemporaryAct.class);
                    // The type is set only once all three fields are filled, just before the order
                    // is handed on.
                    order.setType(1);
                    intent.putExtra("order", order);
                    startActivity(intent);
                }
                break;
            case R.id.txt_time:

                // The picker and its listener are created on the first tap and reused on later
                // taps.
                if (dialogTimePicker == null) {
                    dialogTimePicker = new DialogTimePicker(this);
                    dialogTimePicker.setBtnOnclickListener(new DialogTimePicker.BtnOnclickListener() {
                        @Override
                        public void sureBtnListener() {
                            // The same selected time goes to both the label and the order, so the
                            // check at ensure also reflects the order's start time.
                            txt_time.setText(dialogTimePicker.getSeletTime());
                            order.setStartTime(dialogTimePicker.getSeletTime());
                            dialogTimePicker.cancel();
                        }

                        @Override
                        public void cancelBtnListener() {
                            dialogTimePicker.cancel();
                        }
                    });
                }
                dialogTimePicker.show();
                break;
            case R.id.address_1:
                Intent intentadr1 = new Intent(LinShiServiceAct.this, AddressChooseAct.class);
                // The result returns to onActivityResult, where REQUEST_ADDRESS_1 makes it the
                // start address.
                startActivityForResult(intentadr1, REQUEST_ADDRESS_1);
                break;
            case R.id.address_2:
                Intent intentadr2 = new Intent(LinShiServiceAct.this, AddressChooseAct.class);
                startActivityForResult(intentadr2, REQUEST_ADDRESS_2);
                break;
            case R.id.to_linshi_line:
                Intent intentLine = new Intent(LinShiServiceAct.this, LinshiLineAct.class);
                // The literal 3 must match the third branch in onActivityResult.
                startActivityForResult(intentLine, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and non-null data. A cancelled picker therefore keeps
        // the earlier selection.
        if (requestCode == REQUEST_ADDRESS_1 && resultCode == Activity.RESULT_OK && data != null) {
            // Expects an AddressBean under the "address" key, and reads its name right away.
            addressBean1 = (AddressBean) data.getSerializableExtra("address");
            txt_address_1.setText(addressBean1.getName());
            order.setStartAddress(addressBean1);
        } else if (requestCode == REQUEST_ADDRESS_2 && resultCode == Activity.RESULT_OK && data != null) {
            addressBean2 = (AddressBean) data.getSerializableExtra("address");
            txt_address_2.setText(addressBean2.getName());
            order.setEndAddress(addressBean2);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // a chosen line fills in both the start and the end address
            LineListBean.DataBean lineListBean = (LineListBean.DataBean) data.getSerializableExtra("line");
            // Only name, longitude and latitude are copied from the line into each new
            // AddressBean.
            addressBean1 = new AddressBean();
            addressBean1.setName(lineListBean.getStartAddress());
            addressBean1.setLng(lineListBean.getStartLongitude());
            addressBean1.setLat(lineListBean.getStartLatidude());
            addressBean2 = new AddressBean();
            addressBean2.setName(lineListBean.getEndAddress());
            addressBean2.setLng(lineListBean.getEndLongitude());
            addressBean2.setLat(lineListBean.getEndLatitude());
            // Both labels and both order addresses are overwritten, replacing any address chosen
            // one at a time before.
            txt_address_1.setText(addressBean1.getName());
            order.setStartAddress(addressBean1);
            txt_address_2.setText(addressBean2.getName());
            order.setEndAddress(addressBean2);
        }
    }
}
