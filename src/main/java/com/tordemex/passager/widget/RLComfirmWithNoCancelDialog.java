/*
 * A single-button message dialog; callers set the text and the button action themselves.
 */
package com.tordemex.passager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordemex.passager.R;

/**
 * 只有一个“确定”按钮的提示框。文字通过 getTextView() 设置，按钮的动作由 setOnPositiveListener 给出，
 * 按钮本身不关闭对话框。
 */
public class RLComfirmWithNoCancelDialog extends Dialog {
	private TextView textView;

	public RLComfirmWithNoCancelDialog(Context context) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.dialog_confirm_no_cancel);
		// Callers fill this TextView through getTextView before or after showing the dialog.
		textView = (TextView) findViewById(R.id.dialog_text);
	}

	public TextView getTextView() {
		return textView;
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		// Each call replaces the previous listener on dialog_ok.
		findViewById(R.id.dialog_ok).setOnClickListener(listener);
	}
}
