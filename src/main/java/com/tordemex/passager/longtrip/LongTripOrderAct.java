/*
 * Order list screen with three tabs. A ViewPager shows three LongTripOrderFragment pages, each
 * given a "state" argument of 0, 4 or 9. Checking a radio button moves the pager, and a page
 * selection checks the matching button. While the pages scroll, a one-third-width indicator line
 * follows them by changing its left margin. currentIndex records which tab the indicator is
 * anchored to.
 */
package com.tordemex.passager.longtrip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.FragmentAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Package com.tordemex.passager.longtrip;
 */
public class LongTripOrderAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup radioGroup;
    private LinearLayout back;
    private int screenWidth;
    private View imgTabLine;
    /**
     * Starts at 0 and changes only in onPageScrolled, when the scroll offset crosses 0.7 going
     * forward or 0.3 going back.
     */
    private int currentIndex;
    private List<Fragment> fragments;
    private ViewPager orderViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_trip_order);
        findView();
        initView();
        setAllListener();

    }

    private void findView() {
        orderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
        // A limit of 4 with only three pages keeps every fragment alive while swiping.
        orderViewPager.setOffscreenPageLimit(4);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        back = (LinearLayout) findViewById(R.id.back);
        initTabLine();
    }

    /**
     * 动态设置ImageView的宽度
     */
    private void initTabLine() {
        imgTabLine = findViewById(R.id.imgTabLine);
        screenWidth = GloabUtils.getScreenWidth(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgTabLine.getLayoutParams();
        // Example: a screen 1080 px wide gives an indicator 360 px wide.
        lp.width = screenWidth / 3;
        imgTabLine.setLayoutParams(lp);
    }

    private void initView() {
        fragments = new ArrayList<Fragment>();
        LongTripOrderFragment orderFragment = new LongTripOrderFragment();
        Bundle args = new Bundle();
        // The state values 0, 4 and 9 tell each fragment which orders to list.
        args.putInt("state", 0);
        orderFragment.setArguments(args);
        fragments.add(orderFragment);
        LongTripOrderFragment orderFragment1 = new LongTripOrderFragment();
        Bundle args1 = new Bundle();
        args1.putInt("state", 4);
        orderFragment1.setArguments(args1);
        fragments.add(orderFragment1);
        LongTripOrderFragment orderFragment2 = new LongTripOrderFragment();
        Bundle args2 = new Bundle();
        args2.putInt("state", 9);
        orderFragment2.setArguments(args2);
        fragments.add(orderFragment2);
        orderViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));

    }

    private void setAllListener() {
        radioGroup.setOnCheckedChangeListener(this);
        orderViewPager.addOnPageChangeListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongTripOrderAct.this.finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Relies on every child being a RadioButton and on child order matching page order.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                orderViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgTabLine.getLayoutParams();

        // Dragging forward from the anchored tab: margin = offset * third + currentIndex * third.
        // Example at 1080 px, tab 0, offset 0.5: 180 px.
        if (currentIndex == position) {
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
        } else if (currentIndex - position == 1) {
            // Dragging back by one page: margin = currentIndex * third - (1 - offset) * third.
            // Example at tab 1, position 0, offset 0.4: 360 - 216 = 144 px.
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
        } else if (currentIndex == 0 && (position == 1 || position == 2)) {
            // Covers currentIndex lagging behind position. Example at tab 0, position 1, offset
            // 0.5: 180 + 360 = 540 px.
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + (screenWidth / 3 * position));
        } else if (currentIndex == 1 && position == 2) {
            lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + (screenWidth / 3 * position));
        } else if (currentIndex == 2 && position == 0) {
            // The margin is anchored at the page after position rather than at currentIndex, so a
            // jump from the last tab back to the first still moves smoothly.
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + (position + 1) * (screenWidth / 3));
        } else if (currentIndex == 3 && (position == 0 || position == 1)) {
            lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + (position + 1) * (screenWidth / 3));
        }

        //判断切换Tab
        if (currentIndex <= position) {
            if (positionOffset > 0.7f) {
                setCurrentTab(position + 1);
            }
        } else if (currentIndex > position) {
            if (positionOffset < 0.3f) {
                setCurrentTab(position);
            }
        }
        // The new margin only takes effect once the params are set back on the view.
        imgTabLine.setLayoutParams(lp);
    }

    private void setCurrentTab(int position) {
        currentIndex=position;
    }

    /**
     * Keeps the radio group in step with swipes. Checking the button fires onCheckedChanged, which
     * sets the pager to the page it is already on.
     */
    @Override
    public void onPageSelected(int position) {
        (((RadioButton) radioGroup.getChildAt(position))).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }




}
