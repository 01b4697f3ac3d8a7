/*
 * Shows a short toast from any thread: it shows it directly on the main thread and otherwise posts
 * it to the main looper.
 */
package com.tordemex.passager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用
 */
public class ToastUtils {

	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void showShortToast(Context context, final String msg) {
		final Context app = context.getApplicationContext();
		// Toasts must be created on a looper thread, so calls from other threads go through
		// HANDLER.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
		} else {
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
