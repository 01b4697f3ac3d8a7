/*
 * Builds one share text from title, content and url on separate lines, then opens the share panel
 * on the given service.
 */
package com.tordemex.passager.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：打开分享面板，结果由调用方注册的 SnsPostListener 收到
 */
public class UMShareUtil {

	public static void share(Activity activity, UMSocialService service, String title,
			String content, String url) {
		// 分享文字带上标题和链接
		service.setShareContent(title + "\n" + content + "\n" + url);
		// Results arrive through whatever listener the caller registered on the same service
		// before this call.
		service.openShare(activity, false);
	}
}
