/*
 * Lets the user pay a long-trip order from their wallet balance, with WeChat Pay or with Alipay,
 * then leaves the screen. On start it reads the order id, price and type from the launching
 * intent, registers a receiver for WeChat result broadcasts, and asks PayHttp for the wallet
 * balance. PayHttp and LongTripHttp report back through update, which dispatches on the bundle's
 * "http_type". Tapping a method row only records the choice; the pay button sends the server
 * request. The response either completes a balance payment or supplies parameters to sign and hand
 * to the WeChat or Alipay SDK.
 */
package com.tordemex.passager.longtrip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.alipay.PayResult;
import com.tordemex.passager.alipay.SignUtils;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.longtrip.model.AliPayBean;
import com.tordemex.passager.longtrip.model.BalancePayBean;
import com.tordemex.passager.longtrip.model.WeChatPayBean;
import com.tordemex.passager.moudel.WalletResultBean;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.LogUtils;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.weixinpay.MD5;
import com.tordemex.passager.widget.DialogNeedDriver;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener and as the Observer of both HTTP helpers, so every server
 * response arrives in update.
 */
public class LongTripOrderPayAct extends BaseActivity implements View.OnClickListener, Observer
{
    private RelativeLayout pay_balance, pay_weixing, pay_zhifubao;
    private ImageView image_balance, image_weixin, image_zhifubao;
    private TextView wallet, money;
    private Button pay_cancel;
    /**
     * Chosen payment method: 0 none yet, 1 balance, 2 WeChat, 3 Alipay; set only by the row clicks
     * in onClick and read when the pay button is pressed.
     */
    private int state_away = 0;
    private LinearLayout layout_back;
    private int id;
    /**
     * Read from the intent extra "type", default 0. When it is 1, every exit calls finish (after
     * setResult(RESULT_OK) on success); any other value opens LongTripOrderAct instead.
     */
    private int type;
    private PayMessageReceiver mPayMessageReceiver;
    private DialogNeedDriver dialogNeedDriver;
    /**
     * Tags the Alipay result message so handleMessage can tell it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * orderInfo and aliKey are filled from the Alipay server response in getAliPayResult just
     * before AliPay() runs, and AliPay reads both.
     */
    private String orderInfo;
    private String aliKey;
    private PayHttp payhttp;
    private LongTripHttp longTripHttp;
    /**
     * Created during field initialisation on the main thread, so results posted from the Alipay
     * worker thread are handled on the UI thread, where toasts and finish are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    // msg.obj is the raw string returned by PayTask.pay in AliPay's worker thread;
                    // PayResult splits it into status, result and memo.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();
                    // Closes the loading dialog before branching, because every status ends the
                    // wait.
                    dialogLoading.cancel();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        Toast.makeText(LongTripOrderPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success, type 1 returns RESULT_OK to the caller; other types move on
                        // to the order list screen.
                        if (type == 1)
                        {
                            setResult(RESULT_OK);
                            LongTripOrderPayAct.this.finish();
                        } else
                        {
                            startActivity(new Intent(LongTripOrderPayAct.this, LongTripOrderAct.class));
                            LongTripOrderPayAct.this.finish();
                        }
                    } else
                    {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000"))
                        {
                            // Pending confirmation only shows a toast and keeps the screen open,
                            // with no navigation.
                            Toast.makeText(LongTripOrderPayAct.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(LongTripOrderPayAct.this, payResult.getMemo() + "--" + payResult.getResultStatus(), Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // findView must run before setAllListener and logic, which use the views it assigns.
        setContentView(R.layout.activity_long_trip_order_pay);
        findView();
        setAllListener();
        logic();
    }

    private void findView()
    {
        pay_balance = (RelativeLayout) findViewById(R.id.pay_balance);
        pay_weixing = (RelativeLayout) findViewById(R.id.pay_weixing);
        pay_zhifubao = (RelativeLayout) findViewById(R.id.pay_zhifubao);
        image_balance = (ImageView) findViewById(R.id.image_balance);
        image_weixin = (ImageView) findViewById(R.id.image_weixin);
        image_zhifubao = (ImageView) findViewById(R.id.image_zhifubao);
        wallet = (TextView) findViewById(R.id.wallet);
        money = (TextView) findViewById(R.id.money);
        pay_cancel = (Button) findViewById(R.id.pay_cancel);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);

    }

    private void setAllListener()
    {
        pay_balance.setOnClickListener(this);
        pay_weixing.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_cancel.setOnClickListener(this);
        layout_back.setOnClickListener(this);
    }

    private void logic()
    {
        // Registered before any request, so a WeChat result broadcast is caught whenever it comes;
        // onDestroy unregisters it.
        registerReceiver();
        id = getIntent().getIntExtra("id", 0);
        // Shown by plain string concatenation, not through df, so 25.5 displays as "25.5".
        double price = getIntent().getDoubleExtra("price", 0);
        type = getIntent().getIntExtra("type", 0);
        dialogLoading.setLoadText("支付中");
        money.setText(price + "");
        // genAppSign appends to this buffer, so it must exist before a WeChat payment is signed.
        sb = new StringBuffer();
        payhttp = new PayHttp(this);
        longTripHttp = new LongTripHttp(this);
        // Both observers are attached before getWallet, so the wallet response already reaches
        // update.
        payhttp.addObserver(this);
        longTripHttp.addObserver(this);
        payhttp.getWallet();

    }

    public void registerReceiver()
    {
        mPayMessageReceiver = new PayMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery of ordered broadcasts; the two actions are the WeChat
        // success and cancel signals handled in PayMessageReceiver.
        filter.setPriority(1000);
        filter.addAction("brpadcast_wechat_pay");
        filter.addAction("brpadcast_wechat_cancel_pay");
        registerReceiver(mPayMessageReceiver, filter);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_back:
                // The confirm dialog is built once and stored in the field shared with onKeyDown,
                // so whichever path runs first creates it.
                if (dialogNeedDriver == null)
                {
                    dialogNeedDriver = new DialogNeedDriver(this);
                    dialogNeedDriver.setContentText("是否放弃支付？放弃支付的订单可在我的订单中继续支付");
                    dialogNeedDriver.setBtnClickListener(new DialogNeedDriver.BtnClickListener()
                    {
                        @Override
                        public void onRightBtnClickListner()
                        {
                            startActivity(new Intent(LongTripOrderPayAct.this, LongTripOrderAct.class));
                            LongTripOrderPayAct.this.finish();
                        }

                        @Override
                        public void onLeftBtnClickListner()
                        {
                            dialogNeedDriver.cancel();
                        }
                    });
                }
                // type 1 leaves at once without asking; other types ask for confirmation, and the
                // right button opens LongTripOrderAct.
                if (type == 1)
                {
                    finish();
                } else
                {
                    dialogNeedDriver.show();
                }
                break;
            case R.id.pay_balance:
                state_away = 1;
                // Only the chosen row shows the selected image; the other two are reset so one
                // method at a time looks picked.
                image_balance.setImageDrawable(getResources().getDrawable(R.drawable.paystarttrue));
                image_weixin.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                image_zhifubao.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                break;
            case R.id.pay_weixing:
                state_away = 2;
                image_balance.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                image_weixin.setImageDrawable(getResources().getDrawable(R.drawable.paystarttrue));
                image_zhifubao.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                break;
            case R.id.pay_zhifubao:
                state_away = 3;
                image_balance.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                image_weixin.setImageDrawable(getResources().getDrawable(R.drawable.paystartfalse));
                image_zhifubao.setImageDrawable(getResources().getDrawable(R.drawable.paystarttrue));
                break;
            case R.id.pay_cancel:
                // The loading dialog is shown before the request; with no method chosen nothing is
                // sent, so the default branch closes it again.
                dialogLoading.show();
                switch (state_away)
                {
                    case 1:
                        longTripHttp.orderPayByBalance(id);
                        break;
                    case 2:
                        longTripHttp.orderPayByWechat(id);
                        break;
                    case 3:
                        longTripHttp.orderPayByAliPay(id);
                        break;
                    default:
                        dialogLoading.cancel();
                        break;
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Runs for every response, the startup wallet query included, so the loading dialog never
        // stays open after a reply.
        if (dialogLoading != null)
        {
            dialogLoading.dismiss();
            dialogLoading.cancel();
        }
        // Both HTTP helpers pass a Bundle carrying "http_type" and a serialized "response" bean.
        Bundle b = (Bundle) data;
        // This local variable shadows the field type only inside this method; the result handlers
        // it calls still read the field.
        String type = b.getString("http_type");
        if (!TextUtils.isEmpty(type))
        {
            if (type.equals("wallet"))
            {
                getUserBalance(b);
            }else if (type.equals("balance"))
            {
                BalancePayBean balancePayBean = (BalancePayBean) b.getSerializable("response");
                getBalancePayResult(balancePayBean);
            } else if (type.equals("wechat"))
            {
                WeChatPayBean weChatPayBean = (WeChatPayBean) b.getSerializable("response");
                getWechatPayResult(weChatPayBean);
            } else if (type.equals("alipay"))
            {
                AliPayBean aliPayBean = (AliPayBean) b.getSerializable("response");
                getAliPayResult(aliPayBean);
            }
        }
    }

    private void getAliPayResult(AliPayBean aliPayBean)
    {
        if (aliPayBean != null)
        {
            if (aliPayBean.getCode() == 0)
            {
                // Code 0 means the server built the Alipay order; its order string and signing key
                // are stored for AliPay.
                orderInfo = aliPayBean.getValue().getAlipayParam().getOrderInfo();
                aliKey = aliPayBean.getValue().getAlipayParam().getPrivateKey();
                AliPay();
            } else
            {
                if (TextUtils.isEmpty(aliPayBean.getMsg()))
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
                } else
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, aliPayBean.getMsg());
                }
                return;
            }
        } else
        {
            ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
        }
    }

    /**
     * Signs orderInfo with aliKey, URL-encodes only the signature, and builds the string
     * orderInfo&sign="…"&sign_type="RSA". PayTask.pay blocks until the Alipay flow ends, so it
     * runs on a new thread, and the result is posted to mHandler.
     */
    public void AliPay()
    {
        String sign = sign(orderInfo);
        try
        {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice; if it were, sign would stay unencoded.
            e.printStackTrace();
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // Captures the final payInfo built above; the worker thread must not touch views, so it
        // only posts a Message.
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(LongTripOrderPayAct.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String sign(String content)
    {
        // Delegates to SignUtils with the key the server returned in the Alipay response.
        return SignUtils.sign(content, aliKey);
    }


    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType()
    {
        // Appended after the signature in AliPay to name the signing algorithm.
        return "sign_type=\"RSA\"";
    }


    /**
     * Code 0 hands the whole bean to wxpay; otherwise the server message is shown, with a generic
     * network toast when it is empty.
     */
    private void getWechatPayResult(WeChatPayBean weChatPayBean)
    {
        if (weChatPayBean != null)
        {
            if (weChatPayBean.getCode() == 0)
            {
                wxpay(weChatPayBean);

            } else
            {
                if (TextUtils.isEmpty(weChatPayBean.getMsg()))
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
                } else
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, weChatPayBean.getMsg());
                }
                return;
            }
        } else
        {
            ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
        }
    }

    /**
     * These fields are overwritten by each wxpay call; Key must be set before genAppSign runs
     * because it ends the signed string.
     */
    private IWXAPI api;         //微信支付API
    private String Key;
    private String sign = "";
    private String partnerid = "";
    private String prepayid = "";
    private String nonceStr = "";
    private String APP_ID = "";
    private String timestamp = "";

    private void wxpay(WeChatPayBean payWxBean)
    {
        if (payWxBean != null)
        {
            // Stores this screen's simple class name as the current payment tag on the application
            // singleton before WeChat is launched.
            RuLaiApplication.Instance().setCurrentPayTag(LongTripOrderPayAct.class.getSimpleName());
            // Every value comes from getValue().getAppWechatParam(); any missing level would throw
            // here before WeChat is called.
            prepayid = payWxBean.getValue().getAppWechatParam().getPrepayID();
            nonceStr = payWxBean.getValue().getAppWechatParam().getNonceStr();
            APP_ID = payWxBean.getValue().getAppWechatParam().getAppID();
            partnerid = payWxBean.getValue().getAppWechatParam().getMchID();
            timestamp = payWxBean.getValue().getAppWechatParam().getTimestamp();
            Key = payWxBean.getValue().getAppWechatParam().getKey();
            // 获取签名数据

            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            // genAppSign joins the pairs in list order, so this order (appid, noncestr, package,
            // partnerid, prepayid, timestamp) decides the signed text.
            signParams.add(new BasicNameValuePair("appid", APP_ID));
            signParams.add(new BasicNameValuePair("noncestr", nonceStr));

            signParams.add(new BasicNameValuePair("package", "Sign=WXPay"));
            signParams.add(new BasicNameValuePair("partnerid", partnerid));
            signParams.add(new BasicNameValuePair("prepayid", prepayid));
            signParams.add(new BasicNameValuePair("timestamp", timestamp));

            // With appid=A, noncestr=N, partnerid=P, prepayid=Q, timestamp=T and key K, the signed
            // text is
            // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K.
            sign = genAppSign(signParams);
            //拉取微信支付
            api = WXAPIFactory.createWXAPI(this, APP_ID);
            api.registerApp(APP_ID);
            final PayReq req = new PayReq();
            req.appId = APP_ID;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            // packageValue and the other request fields must match the values signed above.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            // sendReq returns at once; the outcome arrives later as a broadcast handled in
            // PayMessageReceiver.
            api.sendReq(req);
        }
    }

    /**
     * Created in logic; genAppSign appends each signing string to it, so it grows with every
     * WeChat attempt.
     */
    StringBuffer sb;

    /**
     * Joins each pair as name=value&, then appends key=Key, and returns the uppercase MD5 hex of
     * that text.
     */
    private String genAppSign(List<NameValuePair> params)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++)
        {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(Key);

        // Writes to the field buffer through this.sb, not to the local builder of the same name.
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        // getBytes uses the platform default charset, and the digest is uppercased.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * 余额付款回调
     *
     * @param balancePayBean
     */
    private void getBalancePayResult(BalancePayBean balancePayBean)
    {
        if (balancePayBean != null)
        {
            // Code 0 means the balance payment is done on the server, so the screen closes with no
            // SDK step.
            if (balancePayBean.getCode() == 0)
            {
                if (type == 1)
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, "支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, "支付成功");
                    LogUtils.e("-----LongTripOrderAct-----");
                    startActivity(new Intent(this, LongTripOrderAct.class));
                    finish();
                }
            } else
            {
                // An empty server message falls back to a generic network error toast.
                if (TextUtils.isEmpty(balancePayBean.getMsg()))
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
                } else
                {
                    ToastUtils.showShortToast(LongTripOrderPayAct.this, balancePayBean.getMsg());
                }
            }
        } else
        {
            ToastUtils.showShortToast(LongTripOrderPayAct.this, "网路异常，请重试");
        }
    }


    /**
     * Always prints two decimals and at least one integer digit: 12.3 gives "12.30", 0.004 gives
     * "0.00".
     */
    DecimalFormat df = new DecimalFormat("###0.00");

    /**
     * 余额获取
     *
     * @param b
     */
    private void getUserBalance(Bundle b)
    {
        WalletResultBean walletBean = (WalletResultBean) b.getSerializable("response");
        if (walletBean != null)
        {
            if (walletBean.getCode() == 0)
            {
                double ss = walletBean.getValue().getBalance();
                // A balance that rounds to 0.00 is shown as "0" instead of "0.00"; for example 7.5
                // shows "7.50".
                if (df.format(ss).equals("0.00"))
                {
                    wallet.setText("(可用余额:0元)");
                } else
                {
                    wallet.setText("(可用余额:" + df.format(ss) + "元)");
                }
            } else
            {
                // A non-zero code shows the server message through a global toast instead of the
                // per-activity toast helper.
                GloabUtils.showGlobalToast(walletBean.getMsg());
            }
        } else
        {
            GloabUtils.showGlobalToast("读取服务器返回数据错误");
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check covers an activity destroyed before logic registered the receiver.
        if (mPayMessageReceiver != null)
        {
            unregisterReceiver(mPayMessageReceiver);
        }
    }

    /**
     * 微信支付回调广播
     */
    public class PayMessageReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The switch on a String compares the action with equals, and unknown actions fall
            // through with no effect.
            switch (action)
            {
                case "brpadcast_wechat_pay":
                    // Mirrors the Alipay success branch: type 1 returns RESULT_OK, other types
                    // open LongTripOrderAct.
                    if (type == 1)
                    {
                        LongTripOrderPayAct.this.setResult(RESULT_OK);
                        finish();
                    } else
                    {
                        startActivity(new Intent(LongTripOrderPayAct.this, LongTripOrderAct.class));
                        LongTripOrderPayAct.this.finish();
                    }
                    break;
                case "brpadcast_wechat_cancel_pay":
                    // Cancel only closes the loading dialog, leaving the screen open so another
                    // method can be tried.
                    LongTripOrderPayAct.this.dialogLoading.cancel();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Repeat count 0 limits this to the first event of a back press, so holding the key does
        // not run it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Same lazy dialog as the layout_back click, so the two paths share one instance.
            if (dialogNeedDriver == null)
            {
                dialogNeedDriver = new DialogNeedDriver(this);
                dialogNeedDriver.setContentText("是否放弃支付？放弃支付的订单可在我的订单中继续支付");
                dialogNeedDriver.setBtnClickListener(new DialogNeedDriver.BtnClickListener()
                {
                    @Override
                    public void onRightBtnClickListner()
                    {
                        startActivity(new Intent(LongTripOrderPayAct.this, LongTripOrderAct.class));
                        LongTripOrderPayAct.this.finish();
                    }

                    @Override
                    public void onLeftBtnClickListner()
                    {
                        dialogNeedDriver.cancel();
                    }
                });
            }
            if (type == 1)
            {
                finish();
            } else
            {
                dialogNeedDriver.show();
            }
            // 返回键已处理，不再交给默认逻辑关闭页面
            return true;
        }
        // Other keys, and repeated back events, keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
