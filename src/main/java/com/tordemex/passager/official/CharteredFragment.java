/*
 * Fragment whose driver checkbox shows or hides a driver section, and whose confirm button opens
 * CharteredSubmitAct. The button starts that activity with no extras, so the checkbox state is not
 * passed on.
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

public class CharteredFragment extends Fragment implements View.OnClickListener {

    private Button btn_ensure;
    private CheckBox driver_check_box;
    private LinearLayout driver_item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_chartered, null);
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
                // driver_item visibility follows the checkbox: checked shows it, and unchecked
                // removes it from layout with GONE. Its initial visibility comes from the layout,
                // because the listener fires only on a change.
                if (isChecked) {
                    driver_item.setVisibility(View.VISIBLE);
                } else {
                    driver_item.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {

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
                // Starts CharteredSubmitAct with no extras, whatever the checkbox state.
                startActivity(new Intent(getActivity(), CharteredSubmitAct.class));
                break;
            default:
                break;
        }
    }
}
