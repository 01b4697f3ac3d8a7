/*
 * Wraps a non-cancelable dialog that shows the advertisement layout centered at full width with an
 * animation. Both constructors build the dialog and wire the close image, so show() can be called
 * at any time afterwards. Tapping the close image dismisses the dialog and then notifies the
 * optional callback.
 */
package com.tordemex.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordemex.passager.R;

public class AdvertisementTip {
	private ImageView iv_page;
	private ImageView iv_cancel;

	/** 广告提示对话框 */
	private Dialog mDialog;
	/** 上下文 */
	private Context context;
	/** 回调函数 */
	private Callback callback;

	public AdvertisementTip(Context mContext) {
		context = mContext;
		initView(context);
		initListener();
	}

	public AdvertisementTip(Context mContext, Callback mCallback) {
		context = mContext;
		initView(context);
		initListener();
		// Setting this after initListener still works, because the click handler reads the field
		// when the click happens, not when the handler is registered.
		this.callback = mCallback;
	}

	private void initListener() {
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the callback runs with it already closed.
				mDialog.dismiss();
				// The callback is null when the one-argument constructor was used.
				if (callback != null) {
					callback.onCallback();
				}
			}
		});
	}

	private void initView(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setAttributes(wl);
		// The mask includes FLAG_FORCE_NOT_FULLSCREEN, so this sets FLAG_FULLSCREEN and clears
		// that flag in the same call.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		mDialog.setContentView(R.layout.advertisement_dialog_layout);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		// The back key cannot close the dialog, so the close image is the way out that this class
		// provides.
		mDialog.setCancelable(false);

		iv_page = (ImageView) mDialog.findViewById(R.id.iv_page);
		iv_cancel = (ImageView) mDialog.findViewById(R.id.iv_cancel);
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * Invoked after the close image has dismissed the dialog.
	 */
	public interface Callback {
		public void onCallback();
	}
}
