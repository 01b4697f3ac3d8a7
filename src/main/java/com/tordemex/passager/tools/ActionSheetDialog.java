/*
 * Builds a bottom sheet dialog. builder creates the Dialog at full screen width with bottom
 * gravity and a slide animation and makes the cancel view dismiss it. Each addSheetItem inflates a
 * TextView, numbers it from the current child count and appends it, and show displays the dialog.
 * Every method but the constructor uses dialog or sheet_items, which only builder assigns, so
 * calling them first throws NullPointerException.
 */
package com.tordemex.passager.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.util.GloabUtils;

/**
 * 底部弹出的选项菜单。先调用 builder()，再逐条 addSheetItem，最后 show()。
 * 点击条目时回调的 which 从 1 开始（第一条为 1），随后关闭菜单。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout sheet_items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		dialog = new Dialog(context, R.style.BottomDialog);
		dialog.setContentView(R.layout.dialog_action_sheet);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is in pixels from the display metrics, so the sheet spans the whole screen.
		params.width = GloabUtils.getScreenWidth(context);
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		sheet_items = (LinearLayout) dialog.findViewById(R.id.sheet_items);
		dialog.findViewById(R.id.sheet_cancel).setOnClickListener(v -> dialog.dismiss());
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** 添加一条选项，which 为它的序号（从 1 开始） */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number follows how many items already exist: on an empty sheet the first item gets 0
		// + 1 = 1, and after two items the next gets 3.
		final int which = sheet_items.getChildCount() + 1;
		TextView item = (TextView) View.inflate(context, R.layout.item_action_sheet, null);
		item.setText(strItem);
		// The enum's hex string is parsed into a color int each time an item is added.
		item.setTextColor(Color.parseColor(color.color));
		item.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClick(which);
			}
			// Dismiss runs after the listener and also when no listener was given, so any item
			// closes the sheet.
			dialog.dismiss();
		});
		// Items stack in the order they are added, which is also the order of their numbers.
		sheet_items.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		Black("#000000"), Blue("#037BFF");

		/**
		 * A #RRGGBB string in the form Color.parseColor accepts.
		 */
		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
