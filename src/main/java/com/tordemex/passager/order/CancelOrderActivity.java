/*
 * Lets a passenger cancel an order. The order and item ids come from the Intent, and the checked
 * reasons plus a free-text remark are sent through OrderServiceHttp. The Observer callback returns
 * to MainActivity on success or shows the server message otherwise.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordemex.passager.MainActivity;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.CancelBean;
import com.tordemex.passager.service.http.OrderServiceHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 取消
 * 
 * 
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener, Observer {
    public static final String INPUT_PARAM_orderId = "INPUT_PARAM_orderId";
    private LinearLayout ll_back_layout;
    private Button submit_btn;
    private int orderId;
    private EditText et_cancel_txt;
    private int orderItemId;
    private OrderServiceHttp orderServiceHttp;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4; // 取消原因选项
    public static final String INPUT_PARAM_orderItemId = "INPUT_PARAM_orderItemId";
    private String text_evaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        // The observer is registered before the submit button is wired, so each cancel result
        // reaches update.
        orderServiceHttp = new OrderServiceHttp(this);
        orderServiceHttp.addObserver(this);
        initData();
        initView();
        initListeners();

    }

    private void initData() {
        // Both ids default to 0 when the Intent lacks them.
        orderId = getIntent().getIntExtra(INPUT_PARAM_orderId, 0);
        orderItemId = getIntent().getIntExtra(INPUT_PARAM_orderItemId, 0);
    }

    private void initView() {
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);

        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox4);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        et_cancel_txt = (EditText) findViewById(R.id.et_cancel_txt);
    }

    private void initListeners() {
        ll_back_layout.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:// 提交
            submit();
            break;
        case R.id.ll_back_layout:// 返回
            finish();
            break;
        }

    }

    /**
     * Joins the text of each checked box in order with no separator: if boxes 1 and 3 read A and C
     * and are checked, the result is AC; with none checked it is an empty string.
     */
    private String checked() {
        text_evaluate = "";
        text_evaluate = text_evaluate + (checkBox1.isChecked() ? checkBox1.getText() : "");
        text_evaluate = text_evaluate + (checkBox2.isChecked() ? checkBox2.getText() : "");
        text_evaluate = text_evaluate + (checkBox3.isChecked() ? checkBox3.getText() : "");
        text_evaluate = text_evaluate + (checkBox4.isChecked() ? checkBox4.getText() : "");
        return text_evaluate;
    }

    /**
     * 取消订单
     */
    private void submit() {
        String cancelRemark = et_cancel_txt.getText().toString();
        if (cancelRemark != null) {
            // Reasons and remark are sent as reasons|remark: AC with the remark late gives
            // AC|late, and an empty remark gives AC|.
            orderServiceHttp.cancelOrder(orderId, "cancel", checked() + "|" + cancelRemark, orderItemId);
        } else {
            orderServiceHttp.cancelOrder(orderId, "cancel", checked(), orderItemId);

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // Only cancel_order results are handled; other request types are ignored.
        if (bundle.getString("http_type").equals("cancel_order")) {
            cancelOrderService(bundle);
        }

    }

    /**
     * 取消订单的服务器
     * 
     * @param bundle
     */
    private void cancelOrderService(Bundle bundle) {
        CancelBean cancelBean = (CancelBean) bundle.getSerializable("response");
        if (cancelBean != null) {
            // Code 0 means cancelled: MainActivity is started and this screen closes before the
            // success toast.
            if (cancelBean.getCode() == 0) {
                Intent in = new Intent(this, MainActivity.class);
                startActivity(in);
                this.finish();
                GloabUtils.showGlobalToast("取消成功");
            } else {
                GloabUtils.showGlobalToast(cancelBean.getMsg());
            }
        } else {
            GloabUtils.showGlobalToast("网络数据解析失败");
        }

    }

}
