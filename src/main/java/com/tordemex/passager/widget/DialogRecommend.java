package com.tordemex.passager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.tordemex.passager.R;

/**
 * 输入推荐人邀请码的对话框。左按钮取消，右按钮提交，都不自动关闭对话框。
 */
public class DialogRecommend extends Dialog {
	private EditText edit_code;
	private BtnClickListener btnClickListener;

	public DialogRecommend(Activity context) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.dialog_recommend);
		edit_code = (EditText) findViewById(R.id.edit_code);
		findViewById(R.id.btn_left).setOnClickListener(v -> {
			if (btnClickListener != null) {
				btnClickListener.onLeftBtnClickListner();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(v -> {
			if (btnClickListener != null) {
				btnClickListener.onRightBtnClickListner();
			}
		});
	}

	/** 输入的邀请码（去掉首尾空格） */
	public String getEditStr() {
		return edit_code.getText().toString().trim();
	}

	public void setBtnClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface BtnClickListener {
		void onRightBtnClickListner();

		void onLeftBtnClickListner();
	}
}
