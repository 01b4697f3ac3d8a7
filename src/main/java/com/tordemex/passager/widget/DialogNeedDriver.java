/*
 * A dialog with two buttons that forwards each click to a single listener, if one is set.
 * Subclasses pass their own layout through the package-private constructor.
 */
package com.tordemex.passager.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tordemex.passager.R;

/**
 * 左右两个按钮的询问框，默认问“是否需要司机？”，文字可用 setContentText 换掉。
 * 按钮不关闭对话框，由监听者决定。DialogRecommend 用同样的两个按钮，换自己的布局。
 */
public class DialogNeedDriver extends Dialog {
	private BtnClickListener btnClickListener;

	public DialogNeedDriver(Context context) {
		this(context, R.layout.dialog_need_driver);
	}

	/**
	 * Any layout passed here must contain btn_left and btn_right, because both are looked up
	 * immediately.
	 */
	DialogNeedDriver(Context context, int layout) {
		super(context, R.style.BottomDialog);
		setContentView(layout);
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

	/**
	 * The view is looked up on each call, so the layout in use needs a txt_content TextView.
	 */
	public void setContentText(String text) {
		((TextView) findViewById(R.id.txt_content)).setText(text);
	}

	public void setBtnClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface BtnClickListener {
		void onLeftBtnClickListner();

		void onRightBtnClickListner();
	}
}
