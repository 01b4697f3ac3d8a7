/*
 * Shows the user's wallet balance and links to balance, credit, invoice and coupon screens. On
 * creation it registers itself as observer of a PayHttp and reads the stored authorization token.
 * It then binds the views, sends the wallet request and shows the loading dialog. The reply
 * arrives through update, which dismisses the dialog and, for the wallet type only, formats the
 * balance into the text view. The click listener opens two web pages that carry the token as a
 * query parameter, and two native activities.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.WalletResultBean;
import com.tordemex.passager.order.InvoiceActivity1;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 钱包
 */

public class MyMoneyActivity extends BaseActivity implements Observer {

    private LinearLayout back;

    /*余额显示*/
    private TextView text_wallet;
    /**
     * Pay request helper; this activity observes it, so the replies it broadcasts arrive in
     * update.
     */
    private PayHttp phttp;


    /*布局*/
    private RelativeLayout rl_balance_layout;/*余额*/
    private RelativeLayout rl_integral_layout;/*积分*/
    private RelativeLayout rl_invoice_layout;/*发票*/
    private RelativeLayout rl_youhui_layout;/*优惠券*/


    private View.OnClickListener listener;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 3.0 formats as 3 and 12.5 as 12.5.
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Authorization token, filled in onCreate and read again at click time when the web page URLs
     * are built.
     */
    private String autho = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        phttp = new PayHttp(this);
        // The observer must be in place before initView issues the wallet request, or its reply
        // would reach no handler here.
        phttp.addObserver(this);
        autho = SpUtils.getAuthorization(this);//鉴权码

        initView();
        initListener();
    }

    private void initView() {

        back = (LinearLayout) findViewById(R.id.back);
        rl_balance_layout = (RelativeLayout) findViewById(R.id.balance);
        rl_integral_layout = (RelativeLayout) findViewById(R.id.integral);
        rl_invoice_layout = (RelativeLayout) findViewById(R.id.invoice);
        rl_youhui_layout = (RelativeLayout) findViewById(R.id.youhui);


        text_wallet = (TextView) findViewById(R.id.text_wallet);
        // The request is sent before the dialog is shown; update dismisses the dialog when a reply
        // comes in.
        phttp.getWallet();/*获取余额*/
        showLoadingDialog("请等待...");
    }


    private void initListener() {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.balance:/*余额*/
                        // The URL carries the stored token and a return address as query
                        // parameters; the integral case below builds its URL the same way.
                        GloabUtils.showWebPage(MyMoneyActivity.this,
                                SimpleWebActivity.class,
                                "我的余额",
                                "http://page.example/auth/externalLogin?token=" + autho + "&" + "returnUrl=" + "http://page.example/Account/Balance");
                        break;
                    case R.id.integral:/*积分*/
                        GloabUtils.showWebPage(MyMoneyActivity.this,
                                SimpleWebActivity.class,
                                "我的积分",
                                "http://page.example/auth/externalLogin?token=" + autho + "&" + "returnUrl=" + "http://page.example/Passenger/Credit");
                        break;
                    case R.id.invoice:/*发票*/
                        Intent i = new Intent(MyMoneyActivity.this,
                                InvoiceActivity1.class);
                        startActivity(i);
                        break;
                    case R.id.youhui:/*优惠券*/
                        Intent in = new Intent(MyMoneyActivity.this,
                                CouponActivity.class);
                        startActivity(in);
                        break;
                }
            }
        };
        back.setOnClickListener(listener);
        rl_balance_layout.setOnClickListener(listener);
        rl_integral_layout.setOnClickListener(listener);
        rl_invoice_layout.setOnClickListener(listener);
        rl_youhui_layout.setOnClickListener(listener);

    }

    /**
     * Uses the dialogLoading inherited from the base activity; update is where it gets dismissed.
     */
    private void showLoadingDialog(String txt) {
        dialogLoading.setLoadText(txt);
        dialogLoading.show();
    }


    @Override
    public void update(Observable observable, Object data) {
        // The dialog is dismissed for any reply, before its type is checked, so an unrelated reply
        // also ends the wait.
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        Bundle bundle = (Bundle) data;
        String mType = bundle.getString("http_type");
        // TextUtils.isEmpty covers both a missing and an empty type, so such bundles are ignored.
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("wallet")) {
                getUserBalance(bundle);
            }
        }
    }

    private void getUserBalance(Bundle bundle) {
        // The bean is read from the response key; a null bean leads to the error toast at the end
        // instead of any text change.
        WalletResultBean walletBean = (WalletResultBean) bundle
                .getSerializable("response");
        if (walletBean != null) {
            // Code 0 counts as success; any other code shows the server's message as a toast.
            if (walletBean.getCode() == 0) {
                double ss = walletBean.getValue().getBalance();
                // The formatted balance is compared as text; a match shows a fixed zero label,
                // otherwise the formatted amount is wrapped with the currency sign and unit.
                if (df.format(ss).equals("0.00")) {
                    text_wallet.setText("￥:0元");
                } else {
                    text_wallet.setText("￥:" + df.format(ss) + "元");
                }
            } else {
                GloabUtils.showGlobalToast(walletBean.getMsg());
            }
        } else {
            GloabUtils.showGlobalToast("读取服务器返回数据错误");
        }
    }

}
