/*
 * Shows a web page whose address and title come from the starting intent, and connects that page
 * to the app's photo upload. After each page load a script is injected that defines rulaiJsBridge
 * and getRulaiJSBridge, so the page can tell it runs in the app. When the page navigates to one
 * intercepted address, the text after ?ID= is kept, the navigation is stopped and a photo dialog
 * opens. The picked file is uploaded through UploadFileHttp, and on success the page's
 * UploadCallback gets the id, resource GUID and file URL.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.UploadAvaterBean;
import com.tordemex.passager.service.http.UploadFileHttp;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.WebViewUtils;
import com.tordemex.passager.widget.DialogTakePic;

import java.util.Observable;
import java.util.Observer;

public class JoinVebViewAct extends BaseActivity implements Observer {
    private WebView wvMore;
    private ProgressBar pbWeb;
    private TextView tvTitle;
    private LinearLayout lltBack;
    private UploadFileHttp uploadFileHttp;
    /**
     * Created on each intercepted navigation and null until then. onActivityResult checks this to
     * ignore results when no pick was started here.
     */
    DialogTakePic dialogTakePic;
    /**
     * ID parsed from the intercepted address; it becomes the first argument of the page callback.
     */
    String id;
    /**
     * Script text injected after every finished page. It is kept in a field so the web client can
     * reach it.
     */
    private String bridgeJs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_vebview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String titleString = intent.getStringExtra("title");
        wvMore = (WebView) findViewById(R.id.wvMore);
        pbWeb = (ProgressBar) findViewById(R.id.pbWeb);
        uploadFileHttp= new UploadFileHttp(this);
        uploadFileHttp.addObserver(this);
        WebViewUtils.initWebView(wvMore, pbWeb);
        wvMore.setTag(R.id.tag_web_loaded, false);
        wvMore.loadUrl(url);
        // shouldOverrideUrlLoading sees only navigations the page starts itself, not this loadUrl
        // call, so the first address always loads.
        wvMore.setWebViewClient(new MyWebViewClient());
        // Bridge marker, injected once a page has loaded, so the page can detect that it runs inside the app
        String js = "var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                +   "script.text = \" var rulaiJsBridge=1;function getRulaiJSBridge() { return { isApp:true,platform:'ios'}}\";"
                     + "document.getElementsByTagName('head')[0].appendChild(script);";
        bridgeJs = js;
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(titleString);
        lltBack = (LinearLayout) findViewById(R.id.lltBack);
        lltBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps back through web history first and closes the screen only when there is no
                // earlier page.
                if (wvMore.canGoBack()) {
                    wvMore.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://page.taxi-app.example/Home/Index2")) {
                String hrader = "http://page.taxi-app.example/Home/Index2?ID=";
                int start = url.indexOf(hrader);
                // For example, an address ending in ?ID=42 gives start at the header's index and
                // id = 42. An address containing the matched text but not the full header gives
                // start -1, so id is null and the later page callback is skipped.
                id = start >= 0 ? url.substring(start + hrader.length()) : null;
                needUploadImage();
                // Returning true keeps the WebView on the current page. Every other address
                // returns false and loads normally.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including history steps, so the marker exists on
            // whichever page is showing.
            view.loadUrl("javascript:" + bridgeJs);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMore.canGoBack()) {
            wvMore.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void needUploadImage(){
        dialogTakePic= new DialogTakePic(this);
        dialogTakePic.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialogTakePic == null) {
            return;
        }
        // A null Uri leaves the dialog open and uploads nothing.
        Uri uri= dialogTakePic.activityResult(requestCode, resultCode, data);
        if (uri!=null){
            // The loading dialog shown here is cancelled at the start of update, whatever the
            // reply holds.
            dialogLoading.show();
            uploadFileHttp.uploadAvater(uri.getPath());
            dialogTakePic.dismiss();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
        Bundle bundle= (Bundle) data;
        String type= bundle.getString("type");
        // Replies on this screen are keyed type, not http_type, and only upload_file is handled.
        if (!TextUtils.isEmpty(type) && type.equals("upload_file")){
            UploadAvaterBean uploadAvaterBean= (UploadAvaterBean) bundle.getSerializable("response");
            if (uploadAvaterBean!=null){
                if (uploadAvaterBean.getCode()==0){
                    // Without an id from the intercepted address, a successful upload is not
                    // reported to the page.
                    if (!TextUtils.isEmpty(id)){
                        // Each value is placed inside single quotes in script text, so each one is
                        // escaped; an unescaped quote in a value would end the literal early.
                        String callback="UploadCallback('"+escapeJs(id)+"','"+escapeJs(uploadAvaterBean.getValue().getResourceGUID())+"','"+escapeJs(uploadAvaterBean.getValue().getFileUrl())+"')";
                        wvMore.loadUrl("javascript:"+callback);
                    }
                }else {
                    GloabUtils.showGlobalToast("上传图片失败");
                }
            }else {
                GloabUtils.showGlobalToast("网络连接失败，请检查您的网络");
            }
        }

    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value stays null, and string concatenation then writes the text null into the
        // script.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes are not doubled again.
        // Example: a'b becomes a\'b. Reversing the order would give a\\'b, where the quote ends
        // the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
