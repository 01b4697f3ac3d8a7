/*
 * A bottom sheet with two lists, cities on the left and the chosen city's areas on the right. The
 * city adapter and the area ArrayAdapter read the list fields directly, so they are changed in
 * place and the adapters are then notified. The confirm button reports the checked area together
 * with the city the adapter marks as current.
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
import com.tordemex.passager.adapter.LongTripCityAdapter;
import com.tordemex.passager.longtrip.model.CityListBean;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目的地的底部对话框：左边城市，右边所选城市的区域。确定时回调所选区域和它的城市，
 * 未选区域时两者都为 null。确定不关闭对话框，由监听者负责。
 */
public class DialogAreaChoose extends Dialog {
	/**
	 * This list is shared with LongTripCityAdapter, so it is filled in place rather than replaced.
	 */
	private List<CityListBean.ValueBean.CityList> list = new ArrayList<>();
	/**
	 * areas and areaNames stay parallel: index i in one matches index i in the other, so a checked
	 * row in the area list can be mapped back to its AreasBean.
	 */
	private List<CityListBean.ValueBean.CityList.AreasBean> areas = new ArrayList<>();
	private List<String> areaNames = new ArrayList<>();
	private OnDialogBtnClickListener onDialogBtnClickListener;
	private LongTripCityAdapter adapter;
	private ArrayAdapter<String> areaAdapter;
	private ListView list_area;

	public DialogAreaChoose(Activity context) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.dialog_area_choose);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = GloabUtils.getScreenWidth(context);
		// The sheet spans the full screen width and half the screen height.
		params.height = GloabUtils.getScreenHeight(context) / 2;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ListView list_city = (ListView) findViewById(R.id.list_city);
		list_area = (ListView) findViewById(R.id.list_area);
		adapter = new LongTripCityAdapter(list);
		list_city.setAdapter(adapter);
		areaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, areaNames);
		list_area.setAdapter(areaAdapter);
		list_city.setOnItemClickListener((parent, view, position, id) -> {
			// 换城市时列出它的区域，清掉已选的区域
			adapter.setCurrentPosition(position);
			adapter.notifyDataSetChanged();
			areas.clear();
			areaNames.clear();
			// A city with null areas leaves the right list empty.
			if (list.get(position).getAreas() != null) {
				areas.addAll(list.get(position).getAreas());
			}
			for (CityListBean.ValueBean.CityList.AreasBean area : areas) {
				areaNames.add(area.getAreaName());
			}
			// Clearing the check stops an index from the previous city pointing at a different
			// area of the new city.
			list_area.clearChoices();
			areaAdapter.notifyDataSetChanged();
		});
		findViewById(R.id.btn_sure).setOnClickListener(v -> {
			if (onDialogBtnClickListener != null) {
				int areaPosition = list_area.getCheckedItemPosition();
				// INVALID_POSITION means no area is checked. The size check rejects a checked
				// index that no longer fits the current list.
				if (areaPosition == ListView.INVALID_POSITION || areaPosition >= areas.size()) {
					onDialogBtnClickListener.onEnsureBtnClick(null, null);
				} else {
					// The city is taken from the adapter's current position, which the city click
					// handler sets.
					onDialogBtnClickListener.onEnsureBtnClick(areas.get(areaPosition), list.get(adapter.getCurrentPositon()));
				}
			}
		});
		// Cancel is the only button that closes the dialog itself.
		findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
	}

	public interface OnDialogBtnClickListener {
		void onEnsureBtnClick(CityListBean.ValueBean.CityList.AreasBean area, CityListBean.ValueBean.CityList city);
	}

	public void setOnDialogBtnClickListener(OnDialogBtnClickListener onDialogBtnClickListener) {
		this.onDialogBtnClickListener = onDialogBtnClickListener;
	}

	/** 追加城市（与 DialogCityChoose 一样不清空已有的） */
	public void setCityList(List<CityListBean.ValueBean.CityList> list) {
		// Cities are appended, so calling this twice with the same data lists each city twice.
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
