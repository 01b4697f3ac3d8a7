/*
 * Adds a code input field to the two-button dialog by supplying a layout that also holds
 * edit_code.
 */
package com.tordemex.passager.widget;

import android.app.Activity;
import android.widget.EditText;

import com.tordemex.passager.R;

/**
 * 输入推荐人邀请码的对话框。左按钮取消，右按钮提交，都不自动关闭对话框。
 */
public class DialogRecommend extends DialogNeedDriver {
	private EditText edit_code;

	public DialogRecommend(Activity context) {
		super(context, R.layout.dialog_recommend);
		// The super constructor has already wired btn_left and btn_right from dialog_recommend, so
		// that layout must define both.
		edit_code = (EditText) findViewById(R.id.edit_code);
	}

	/** 输入的邀请码（去掉首尾空格） */
	public String getEditStr() {
		return edit_code.getText().toString().trim();
	}
}
