/*
 * Shows a bottom-anchored city picker: a list half the screen tall with confirm and cancel
 * buttons. The caller fills it through setCityList and registers a listener. Tapping a row records
 * that position in the adapter. The confirm button then hands the item at that position to the
 * listener, or null when the adapter reports -1. The constructor does all layout and wiring, so
 * the dialog can be filled as soon as it exists.
 */
package com.tordemex.passager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.LongTripCityAdapter;
import com.tordemex.passager.longtrip.model.CityListBean;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市地点的Dialog
 */
public class DialogCityChoose extends Dialog {
    /**
     * Kept as an Activity because the screen-size helpers are given it to size the window.
     */
    private Activity context;
    private OnDialogBtnClickListener onDialogBtnClickListener;
    private List<CityListBean.ValueBean.CityList> list;
    private LongTripCityAdapter adapter;
    private TextView btn_sure, btn_cancel;/*选择点击事件*/

    public DialogCityChoose(Activity context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_city_choose);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = GloabUtils.getScreenWidth(context);
        // The window is full screen width and half its height: on a 1920-pixel-high screen it is
        // 960 pixels tall.
        params.height = GloabUtils.getScreenHeight(context)/2;
        window.setAttributes(params);
         /*设置动画*/
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ListView list_view = (ListView) this.findViewById(R.id.list_view);
        btn_sure = (TextView) this.findViewById(R.id.btn_sure);
        btn_cancel = (TextView) this.findViewById(R.id.btn_cancel);
        list = new ArrayList<>();
        adapter = new LongTripCityAdapter(list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives only in the adapter; refreshing lets it redraw which row is
                // chosen.
                adapter.setCurrentPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog; the listener decides what happens next.
                if (onDialogBtnClickListener != null) {
                    // -1 means no row has been tapped yet, so the listener receives null instead
                    // of an item.
                    if (adapter.getCurrentPositon() == -1) {
                        onDialogBtnClickListener.onEnsureBtnClick(null);
                    } else {
                        onDialogBtnClickListener.onEnsureBtnClick(list.get(adapter.getCurrentPositon()));
                    }

                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

    public interface OnDialogBtnClickListener {
        void onEnsureBtnClick(CityListBean.ValueBean.CityList item);
    }

    public void setOnDialogBtnClickListener(OnDialogBtnClickListener onDialogBtnClickListener) {
        this.onDialogBtnClickListener = onDialogBtnClickListener;

    }

    public void setCityList(List<CityListBean.ValueBean.CityList> list) {
        // Appends rather than replaces, so two calls show both batches in the list given to the
        // adapter at init.
        this.list.addAll(list);
        adapter.notifyDataSetChanged();

    }

}
