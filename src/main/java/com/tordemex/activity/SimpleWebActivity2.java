/*
 * Shows a web page from a URL passed in the intent and runs a three-step share-and-reward flow
 * around it through loaders 1, 2 and 3. Startup reads the order id from the URL and starts loader
 * 1 to fetch the share title, text and link. When the page navigates to one fixed address, share2
 * runs loader 2, which fetches the award money for the order and opens the share panel. When the
 * share service reports code 200, share3 runs loader 3 to post that money and then closes. The
 * money, share fields, order id and progress dialog are fields shared across these steps, so
 * loader 3 depends on loader 2 having stored money first.
 */
package com.tordemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanShateModel;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.util.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * WebView
 */

public class SimpleWebActivity2 extends Activity {
    /**
     * Intent extra key for the header title; a missing or empty value leaves the layout's own
     * title text.
     */
    public static final String TITILE_CONTENT = "titleContent";

    TextView title;
    ImageView back;

    String titleContent;

    String url;
    WebView webView;

    /**
     * Set only by loader 2 when its reply has status true, then sent as "Money" by loader 3; it
     * stays null until then.
     */
    private String money;

    /**
     * Used only as the intent extra key that carries the page URL; the page actually loaded is
     * whatever the caller put under this key.
     */
    public static final String WEB_RUL = "http://car.reflynet.com/Mobile/Raffle";
    /**
     * Text after the first '=' in url, sent as OrderID by loaders 2 and 3; for "...?id=42" it is
     * "42", and with no '=' indexOf gives -1, so the whole url is used.
     */
    String orderid;
    String defaultUrl = "";

    /**
     * Share service that posts results to mSnsPostListener; the listener is registered in onCreate
     * and unregistered in onDestroy.
     */
    protected UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * The four share fields are filled by loader 1 and stay null until it succeeds; loader 2
     * passes title, content and link to the share panel.
     */
    String sharetitle;
    String sharecontent;
    String shareheadphoto;
    String shareherf;

    static final int MSG_TOAST = 1;
    static final int MSG_TOAST2 = 2;
    static final int MSG_TOAST3 = 3;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rulai_activity_webview);


        titleContent = getIntent().getStringExtra(TITILE_CONTENT);
        url = getIntent().getStringExtra(WEB_RUL);

        // the order id is the value after the first '=' in the url
        orderid = url.substring(url.indexOf("=") + 1, url.length());

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is read before and after GlobalShare.setCookie only to log whether one exists
        // for this url, never its value.
        String cookie= cookieManager.getCookie(SimpleWebActivity2.this.url);

        System.out.println("url:http://car.service.example/Mobile/Integral");
        System.out.println("before cookie:" + (cookie != null));
        // Runs before setupView, so whatever cookie setup it performs is in place before the
        // WebView requests the page.
        GlobalShare.setCookie(this);
        cookie = cookieManager.getCookie(SimpleWebActivity2.this.url);
        System.out.println("after cookie:" + (cookie != null));


        // Must run before setupView, which attaches clickListener to the back button; the other
        // order would attach null.
        initClickListener();
        setupView();
        // Starts loader 1 at startup so the share text is usually ready before loader 2 opens the
        // share panel.
        share();
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                // The flag is set whatever the result code.
                GlobalShare.stateshare = true;
                // Only code 200 counts as success; it starts loader 3 to post the award money, and
                // loader 3 closes the activity if the server accepts it.
                if (stCode == 200) {
                    share3();
                    Toast.makeText(SimpleWebActivity2.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            SimpleWebActivity2.this,
                            "分享失败 : error code : " + stCode,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        umShareService.registerListener(mSnsPostListener);

    }

    @SuppressLint("JavascriptInterface")
    public void setupView() {

        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.goback);


        if (!TextUtils.isEmpty(titleContent)) {
            title.setText(titleContent);

        }

        ImageButton goback = (ImageButton) findViewById(R.id.goback);
        // The back button is hidden, so leaving goes through the page's exit address, the share
        // flow or the system back key.
        goback.setVisibility(View.GONE);
        goback.setOnClickListener(clickListener);



        webView = (WebView) findViewById(R.id.webView);

        // JavaScript is needed both for the page itself and for its calls to the "control" bridge.
        webView.getSettings().setJavaScriptEnabled(true);

        MyWebViewClient myWebClient = new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(myWebClient);
        webView.setWebChromeClient(new WebChromeClient() {

        });
        // Page scripts reach Contact as window.control, so control.toastMessage(text) shows text
        // as a toast.
        webView.addJavascriptInterface(new Contact(), "control");

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);

        }

    }
    private class Contact {
        @JavascriptInterface
        public void toastMessage(String message) {
            ss(message);
        }
    }
    /**
     * Appending "" turns a null message into the text "null" instead of passing null to Toast.
     */
    private void ss(String ss){
        Toast.makeText(this,ss+"",Toast.LENGTH_SHORT).show();
    }

    View.OnClickListener clickListener;

    /**
     * Routes clicks by view id: goback ends via goBack, share starts the loader 2 request, cancel
     * closes, and any other id shows a dialog with the raw id number.
     */
    public void initClickListener() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.goback:
                        goBack();
                        break;
                    case R.id.share:
                        share2();
                        break;
                    case R.id.cancel:
                        finish();
                        break;
                    default:
                        testDialog(v.getId());
                        break;
                }
            }
        };

    }

    public void goBack() {
        // Sets the shared flag before closing, as the page exit address and the share callback
        // also do.
        GlobalShare.stateshare = true;
        finish();
    }

    public void testDialog(int info) {

        CommonTools.showInfoDlg(SimpleWebActivity2.this, "测试", String.valueOf(info));
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed first so no window stays attached to the finishing
        // activity.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        super.onDestroy();
        // Unregistering stops the share service from calling back into this destroyed activity.
        umShareService.unregisterListener(mSnsPostListener);

        if (webView != null) {
            // The WebView is detached from its parent, emptied and destroyed, then nulled so a
            // repeated call skips the teardown.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Two exact addresses, trailing slash included, act as commands: the first starts share2
         * and returns true so the WebView stays on the current page; the second sets the flag and
         * closes but returns false, so the WebView still loads it. Any other url loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.equals("http://www.baidu.com/")) {
                share2();
                return true;
            } else if (url.equals("http://www.hao123.com/")) {
                GlobalShare.stateshare = true;
                finish();
            }
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        // Results of sign-in through another app arrive here; a null handler means requestCode is
        // not a share sign-in.
        UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    public void share() {
        // If loader 1 already exists nothing new starts, so repeated calls cannot stack requests;
        // onLoadFinished destroys it, letting a later call start again.
        Loader<JsonBeanBase> loader = getLoaderManager().getLoader(1);
        if (loader == null) {
            getLoaderManager().initLoader(1, null, msgAsyncTaskLoaderCallback);

        }

    }

    public void share2() {
        // The dialog appears before the loader check and is dismissed in case 2 or on any error.
        show();
        Loader<JsonBeanBase> loader = getLoaderManager().getLoader(2);
        if (loader == null) {
            getLoaderManager().initLoader(2, null, msgAsyncTaskLoaderCallback);

        }

    }

    /**
     * Runs without a progress dialog; case 3 closes the activity only if the server reports status
     * true.
     */
    public void share3() {
        Loader<JsonBeanBase> loader = getLoaderManager().getLoader(3);
        if (loader == null) {
            getLoaderManager().initLoader(3, null, msgAsyncTaskLoaderCallback);

        }

    }

    private ProgressDialog myDialog = null;

    private void show() {
        myDialog = ProgressDialog.show(SimpleWebActivity2.this, "", "请等待...", true);
    }

    /**
     * Maps loader ids 1, 2 and 3 to their requests and handles all replies; any other id gets a
     * null loader.
     */
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            BaseLoader baseLoader = null;
            switch (id) {
                // Loader 1 takes no parameters and parses the reply as share info.
                case 1: {

                    String shareUrl = "http://car.service.example/api/User/GetShareInfo";
                    baseLoader = new BaseLoader(SimpleWebActivity2.this, 2,
                            shareUrl, null, JsonBeanShateModel.class);
                    break;
                }
                // Loader 2 sends only the order id and parses the reply's value as a string.
                case 2: {
                    String BECOME_DRIVER = "http://car.service.example/api/Order/GetAwardMoneyByOrderID";
                    Map<String, String> listParam = new HashMap<String, String>();
                    listParam.put("OrderID", orderid);

                    baseLoader = new BaseLoader(SimpleWebActivity2.this, 2,
                            BECOME_DRIVER, listParam, JsonBeanStringValue.class);
                    break;
                }
                // Loader 3 sends the order id with the money stored by loader 2, so it must run
                // after loader 2 succeeded.
                case 3: {
                    String addMoney = "http://car.service.example/api/Order/AddAwardMoney";
                    Map<String, String> listParam = new HashMap<String, String>();
                    listParam.put("OrderID", orderid);
                    listParam.put("Money", money);
                    baseLoader = new BaseLoader(SimpleWebActivity2.this, 1,
                            addMoney, listParam, JsonBeanStringValue.class);
                    break;
                }
            }
            return baseLoader;
        }
        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase data) {
            // A null reply is treated as a network error; a non-null one with isSucc false carries
            // the server's message.
            if (data != null) {
                if (data.isSucc()) {
                    switch (loader.getId()) {
                        case 1: {
                            JsonBeanShateModel js = (JsonBeanShateModel) data;
                            sharetitle = js.getValue().getTitle();
                            sharecontent = js.getValue().getContent();
                            shareheadphoto = js.getValue().getHeadPhoto();
                            shareherf = js.getValue().getHerf();
                            break;
                        }
                        case 2:{
                            JsonBeanStringValue ss = (JsonBeanStringValue) data;
                            if (myDialog != null) {
                                myDialog.dismiss();
                                myDialog = null;
                            }
                            // isStatus is checked apart from isSucc; only when both hold is money
                            // stored and the share panel opened, otherwise the dialog just closes.
                            if (ss.isStatus()) {
                                money = ss.getValue();
                                UMShareUtil.share(SimpleWebActivity2.this,umShareService,sharetitle,sharecontent,shareherf);
                            }
                            break;
                        }
                        case 3: {
                            JsonBeanStringValue ss = (JsonBeanStringValue) data;
                            if (ss.isStatus()) {
                                finish();
                            }
                            break;
                        }
                    }
                } else {
                    if (myDialog != null) {
                        myDialog.dismiss();
                        myDialog = null;
                    }
                    CommonTools.showInfoDlg(SimpleWebActivity2.this, "提示", data.getErrorMsg());

                }

            } else {
                if (myDialog != null) {
                    myDialog.dismiss();
                    myDialog = null;
                }
                CommonTools.showInfoDlg(SimpleWebActivity2.this, "提示", "网络错误");

            }
            // Destroying the finished loader lets the next share, share2 or share3 call find no
            // loader with that id and start a fresh request; without it getLoader would return the
            // old loader and nothing would restart.
            getLoaderManager().destroyLoader(loader.getId());

        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {

        }
    };

}
