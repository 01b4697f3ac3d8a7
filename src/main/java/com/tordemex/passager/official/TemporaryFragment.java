/*
 * Fragment with a confirm button that opens TemporaryAct and a checkbox that shows or hides the
 * driver section. onCreateView inflates the layout, binds the three views, then attaches
 * listeners, so findView must run before setAllListener.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tordemex.passager.R;

public class TemporaryFragment extends Fragment implements View.OnClickListener {
    private Button btn_ensure;
    private CheckBox driver_check_box;
    private LinearLayout driver_item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters on the layout's root are not applied
        // from a parent.
        View view = inflater.inflate(R.layout.fragment_temporary, null);
        findView(view);
        initView();
        setAllListener();

        return view;
    }

    private void setAllListener() {
        btn_ensure.setOnClickListener(this);
        driver_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility follows the checkbox on each change; before the first toggle the
                // layout's own setting holds.
                if (isChecked) {
                    driver_item.setVisibility(View.VISIBLE);
                }else {
                    driver_item.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView(){

    }

    private void findView(View view) {
        btn_ensure = (Button) view.findViewById(R.id.btn_ensure);
        driver_check_box = (CheckBox) view.findViewById(R.id.driver_check_box);
        driver_item = (LinearLayout) view.findViewById(R.id.driver_item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // Starts TemporaryAct without adding any extras to the intent.
                startActivity(new Intent(getActivity(), TemporaryAct.class));
                break;
        }
    }
}
