/*
 * Shows one account entry received as the "user" extra: two of its names and its photo. It also
 * seeds a new SubmitOrderBean with ids from that entry. The appointment button passes that bean to
 * CarListAct as "order". The order list button passes the entry's user id to OrderListActivity as
 * "id".
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.AccountListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.widget.CircleImageView;

public class OfficialCenterAct extends BaseActivity implements View.OnClickListener {

    private Button to_official_appointment;
    private Button to_order_list;
    private TextView txt_danwei;
    private TextView txt_bumen;
    /**
     * Required: logic dereferences it right away, so the screen cannot start without a "user"
     * extra.
     */
    private AccountListBean.DataBean user;
    private CircleImageView user_icon;
    private SubmitOrderBean submitOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_center);
        findView();
        setAllListener();
        logic();
    }


    private void findView() {
        to_official_appointment = (Button) findViewById(R.id.to_official_appointment);
        to_order_list = (Button) findViewById(R.id.to_order_list);
        txt_danwei = (TextView) findViewById(R.id.txt_danwei);
        txt_bumen = (TextView) findViewById(R.id.txt_bumen);
        user_icon = (CircleImageView) findViewById(R.id.user_icon);
    }

    private void setAllListener() {
        to_official_appointment.setOnClickListener(this);
        to_order_list.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void logic() {
        user = (AccountListBean.DataBean) getIntent().getSerializableExtra("user");
        txt_danwei.setText(user.getSuperiorname());
        txt_bumen.setText(user.getUsername());
        submitOrderBean = new SubmitOrderBean();
        // companyId takes the entry's getUserId and userId takes getCompanyid. DriverListAct later
        // requests drivers with the order's getUserId, so it sends this entry's getCompanyid.
        submitOrderBean.setCompanyId(user.getUserId());
        submitOrderBean.setUserId(user.getCompanyid());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The photo URL is OfficialUrl.HOST followed by the entry's photo path.
        Glide.with(this).load(OfficialUrl.HOST + user.getPersonalPhotos()).into(user_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_official_appointment:
                Intent intent = new Intent(OfficialCenterAct.this, CarListAct.class);
                // The same bean is sent on every tap, under the "order" key that DriverListAct and
                // LinShiServiceAct read.
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
                break;
            case R.id.to_order_list:
                Intent intent1 = new Intent(OfficialCenterAct.this, OrderListActivity.class);
                // The order list gets getUserId, not the value stored as the order's userId.
                intent1.putExtra("id", user.getUserId());
                startActivity(intent1);
                break;
        }
    }
}
