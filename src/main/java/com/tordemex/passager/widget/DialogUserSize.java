/*
 * A full-width bottom sheet listing one to four passengers. Tapping a row reports the count to the
 * listener, and only the cancel button closes the sheet.
 */
package com.tordemex.passager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordemex.passager.R;
import com.tordemex.passager.util.GloabUtils;

/**
 * 选择乘车人数（1-4 人）的底部对话框。点中一行即回调人数，关闭由监听者负责。
 */
public class DialogUserSize extends Dialog {
	/**
	 * The row order fixes the count: row index plus one is the number reported.
	 */
	private static final String[] SIZES = {"1人", "2人", "3人", "4人"};
	private OnUserSizeChooseListener onUserSizeChooseListener;

	public DialogUserSize(Activity context) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.dialog_user_size);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width is forced; the height comes from the layout.
		params.width = GloabUtils.getScreenWidth(context);
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ListView list_view = (ListView) findViewById(R.id.list_view);
		list_view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, SIZES));
		list_view.setOnItemClickListener((parent, view, position, id) -> {
			if (onUserSizeChooseListener != null) {
				// Maps row 0 to 1 passenger and row 3 to 4 passengers.
				onUserSizeChooseListener.onUserSizeChecked(position + 1);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
	}

	public void setOnUserSizeChooseListener(OnUserSizeChooseListener onUserSizeChooseListener) {
		this.onUserSizeChooseListener = onUserSizeChooseListener;
	}

	public interface OnUserSizeChooseListener {
		void onUserSizeChecked(int size);
	}
}
