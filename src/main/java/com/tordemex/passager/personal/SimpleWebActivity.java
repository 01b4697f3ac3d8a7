/*
 * Shows one web page with a title, both taken from the launching Intent. Cookies are set through
 * GlobalShare before the page loads. A wait dialog stays up until the first page finishes. The
 * WebView client intercepts two exact invoice URLs. The "ok" URL finishes the activity with result
 * code 88; the "fail" URL shows an error dialog and stays on the page.
 */
package com.tordemex.passager.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.R;
import com.tordemex.util.CommonTools;

import org.apache.http.util.TextUtils;

/**
 * 简单的WebView Activity
 */
public class SimpleWebActivity extends Activity {
	/**
	 * Both constants are Intent extra keys, so callers must use exactly these strings as keys; the
	 * value of WEB_RUL is the key text itself.
	 */
	public static final String TITILE_CONTENT="titleContent";
	public static final String WEB_RUL = "http://car.reflynet.com/Mobile/Raffle";
	
	TextView title;
	WebView webView;
	String url;
	String titleContent;
	String defaultUrl = "";
    private ProgressDialog waitDialog = null;
  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rulai_activity_webview2);
        titleContent = getIntent().getStringExtra(TITILE_CONTENT);
        url = getIntent().getStringExtra(WEB_RUL);
        
        // Only whether a cookie exists for the URL is printed, before and after
        // GlobalShare.setCookie, never its content.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        
        System.out.println("url:http://app.example/Mobile/Integral");
        // 只记录是否存在cookie，不输出其内容
        System.out.println("before cookie:"+(cookie != null));
        
        GlobalShare.setCookie(this);
        
        cookie = cookieManager.getCookie(url);
        
		System.out.println("after cookie:"+(cookie != null));
        
        
        // Must run before setupView, which attaches clickListener to the back button; in the other
        // order the button would get a null listener.
        initClickListener();
        setupView();
        
    }
	

    public void setupView(){
    	title = (TextView)findViewById(R.id.title);
    	if(!TextUtils.isEmpty(titleContent)){
    		title.setText(titleContent);
    	}
    	ImageButton goback = (ImageButton)findViewById(R.id.goback);
    	goback.setOnClickListener(clickListener);
    	
    	webView = (WebView)findViewById(R.id.webView);
    	
    	WebSettings webSettings = webView.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        MyWebViewClient myWebClient = new MyWebViewClient();  
        webView.setWebViewClient(myWebClient);  
        webView.setWebChromeClient(new WebChromeClient());  
        
       
        
        // An empty or missing extra falls back to a fixed page, so the WebView always loads
        // something and onPageFinished can dismiss the dialog.
        if(!TextUtils.isEmpty(url)){
        	webView.loadUrl(url);
        }else{
        	webView.loadUrl("http://www.baidu.com");
        }
       
    	showWaitDialog();
    }
	
	
	  private class MyWebViewClient extends WebViewClient {  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        	// Returning true stops the WebView from loading the two invoice URLs itself. Any
	        	// other URL returns false and loads normally.
	        	boolean result = true;
	            System.out.println("webview url : "+url);
	            if(url.equals("http://app.example/Mobile/Invoice?msg=ok")){
	            	setResult(88);
	            	finish();
	            }else if(url.equals("http://app.example/Mobile/Invoice?msg=fail")){
	            	CommonTools.showInfoDlg(SimpleWebActivity.this, "提示", "提交失败");
	            }else{
	            	result = false;
	            }
	            return result;
	        }  
	        
	        // 当加载页面结束  
	        @Override  
	        public void onPageFinished(WebView view, String url) {  
	        	hideWaitDialog();
	        	
	        }  
	    }  
	
	
	public void initClickListener(){
		clickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.goback:
					goBack();
					break;
				default:
					// Any other view wired to this listener shows its own view id in a dialog.
					testDialog(v.getId());
				}
			}
			
		};
	}
	
	View.OnClickListener clickListener;

	
	public void goBack(){
		finish();
	}
    
    public void showWaitDialog(){
		waitDialog = ProgressDialog.show(this, "", "请等待...", true, false);
    }
    
    public void hideWaitDialog(){
    	if(waitDialog!=null){
    		waitDialog.dismiss();
    		waitDialog=null;
    	}
    }
    
    public void testDialog(int v){
    	CommonTools.showInfoDlg(this, "测试", String.valueOf(v));
    }
    
    
    // 释放WebView
	@Override
	public void onDestroy() {
		hideWaitDialog();
		super.onDestroy();
	     // The WebView is detached from its parent and cleared before destroy, then the field is
	     // nulled so it cannot be used again.
	     if (webView != null) {
	            ViewGroup parent = (ViewGroup) webView.getParent();
	            if (parent != null) {
	                parent.removeView(webView);
	            }
	            webView.removeAllViews();
	            webView.destroy();
	            webView = null;
	     }
	}
}
