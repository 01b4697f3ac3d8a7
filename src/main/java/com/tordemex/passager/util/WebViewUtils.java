/*
 * Sets up a WebView for in-app browsing and ties the loading progress to a ProgressBar.
 */
package com.tordemex.passager.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tordemex.passager.R;

/**
 * WebView 的通用设置：启用 JS，页面在本 WebView 中打开，进度条显示加载进度，
 * 加载完成后隐藏进度条并把 R.id.tag_web_loaded 标记为 true
 */
public class WebViewUtils {

	public static void initWebView(WebView webView, final ProgressBar progressBar) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Any progress below 100 shows the bar again, so it reappears when a new page
				// starts loading.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				if (newProgress == 100) {
					// The tag is only ever set to true here and nothing clears it, so it stays
					// true across later loads.
					view.setTag(R.id.tag_web_loaded, true);
				}
			}
		});
	}
}
