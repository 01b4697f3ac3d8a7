/*
 * Order list paged by state: one OrderFragment for each entry of STATES, each given the same
 * account id from the intent, shown in a ViewPager whose pages mirror the RadioGroup's buttons.
 * Checking a button moves the pager, and swiping checks the matching button.
 */
package com.tordemex.passager.official;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.FragmentAdapter;
import com.tordemex.passager.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业订单列表：按订单状态（2待取车、3在租、4已完成）分页，每页一个 OrderFragment，
 * 参数为 "id"（账户 id）和 "state"。
 */
public class OrderListActivity extends BaseActivity {
    private static final int[] STATES = {2, 3, 4};
    private RadioGroup radioGroup;
    private ViewPager orderViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_order_list);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        orderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int state : STATES) {
            OrderFragment fragment = new OrderFragment();
            Bundle args = new Bundle();
            // A missing extra gives 0.
            args.putInt("id", getIntent().getIntExtra("id", 0));
            args.putInt("state", state);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // A limit equal to the page count keeps every page instantiated, so no fragment is
        // destroyed when the user switches tabs.
        orderViewPager.setOffscreenPageLimit(STATES.length);
        orderViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // The listeners are set before the first button is checked, so that check, if it changes
        // the selection, already reaches the pager.
        setAllListener();
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    private void setAllListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Relies on the group's children being exactly the RadioButtons in STATES order,
                // because the page index is the child index.
                orderViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // The two listeners trigger each other, but the echo stops because checking an already
        // checked button and selecting the current page raise no further event.
        orderViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
