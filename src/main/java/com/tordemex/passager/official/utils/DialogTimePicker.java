/*
 * A bottom-sheet dialog with four wheels (year, month, day, half-hour time) that offers only
 * moments from the next whole hour onward. Every list is built relative to one Calendar snapshot
 * taken at construction. The year, month and day wheels each have a selection listener that
 * rebuilds the wheels to its right and picks a trimmed hour list only when the chosen day is
 * today. The wheels must be filled left to right, because each init step reads the selected label
 * of the wheels before it. getSeletTime joins the four selections into a "yyyy-MM-dd
 * HH:mm:ss"-shaped string, and callers react to the two buttons through BtnOnclickListener.
 */
package com.tordemex.passager.official.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordemex.passager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogTimePicker extends Dialog {
    private Activity mContext;

    private CycleWheelView cycleYear;
    private CycleWheelView cycleMonth;
    private CycleWheelView cycleDay;
    private CycleWheelView cycleTime;

    private TextView btn_sure;
    private TextView btn_cancel;

    /**
     * Read once in init. Every "today", "this month" and "next hour" comparison uses this
     * snapshot, so the lists do not move forward while the dialog stays open.
     */
    private Calendar calendar;

    private TimeChangedListener timeChangedListener;

    public DialogTimePicker(Activity context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.layout_timepicker);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        cycleYear = (CycleWheelView) findViewById(R.id.cycle_wheel_year);
        cycleMonth = (CycleWheelView) findViewById(R.id.cycle_wheel_month);
        cycleDay = (CycleWheelView) findViewById(R.id.cycle_wheel_day);
        cycleTime = (CycleWheelView) findViewById(R.id.cycle_wheel_time);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        calendar = Calendar.getInstance();
        cycleMonth.setLabelSelectColor(Color.BLACK);
        cycleDay.setLabelSelectColor(Color.BLACK);
        // Order matters: initMonth reads the year wheel's selection, initDay reads the year and
        // month selections, and the label lists must exist before they are read.
        initYear();
        initMonth();
        initDay();
        initHour();
    }

    /** 初始化年选择控件 */
    private void initYear() {
        List<String> yearList = getYearList();
        cycleYear.setLabels(yearList);
        // When the year changes, the month list is rebuilt for that year, then the day list for
        // the newly selected month, then the hour list. The hour list is trimmed only if year,
        // month and day together equal today.
        cycleYear.setOnWheelItemSelectedListener((postion,
                                                  year) -> {
            // Strips the "年" suffix so the remaining digits can go through Integer.valueOf.
            year = year.split("年")[0];
            // 根据年份确定月份值
            cycleMonth.setLabels(getMonthList(Integer.valueOf(year)));
            // 根据年份和月份确定天数值
            cycleDay.setLabels(getDayList(Integer.valueOf(year), Integer.valueOf(cycleMonth.getSelectLabel().split("月")[0])));
            // The month and day selections read here are the ones just reset by setLabels, not the
            // user's earlier choices.
            if (Integer.valueOf(cycleDay.getSelectLabel().split("日")[0]) == calendar.get(Calendar.DATE)
                    && Integer.valueOf(cycleMonth.getSelectLabel().split("月")[0]) == (calendar.get(Calendar.MONTH) + 1)
                    && Integer.valueOf(year) == calendar.get(Calendar.YEAR)) {
                cycleTime.setLabels(getHourList(true));
            } else {
                cycleTime.setLabels(getHourList(false));
            }
        });
    }

    private void initMonth() {
        List<String> monthList = getMonthList(Integer.valueOf(cycleYear.getSelectLabel().split("年")[0]));
        cycleMonth.setLabels(monthList);
        // A month change rebuilds the day list for the selected year and month, then re-evaluates
        // whether the selected day is today to choose the hour list.
        cycleMonth.setOnWheelItemSelectedListener((postion,
                                                   format) -> {
            String year = cycleYear.getSelectLabel().split("年")[0];
            String month = format.split("月")[0];
            cycleDay.setLabels(getDayList(Integer.valueOf(year), Integer.valueOf(month)));
            if (Integer.valueOf(cycleDay.getSelectLabel().split("日")[0]) == calendar.get(Calendar.DATE)
                    && Integer.valueOf(month) == (calendar.get(Calendar.MONTH) + 1)
                    && Integer.valueOf(year) == calendar.get(Calendar.YEAR)) {
                cycleTime.setLabels(getHourList(true));
            } else {
                cycleTime.setLabels(getHourList(false));
            }
        });
    }

    private void initDay() {
        // getDayList 需要从1开始的月份
        List<String> dayList = getDayList(Integer.valueOf(cycleYear.getSelectLabel().split("年")[0]),
                Integer.valueOf(cycleMonth.getSelectLabel().split("月")[0]));
        cycleDay.setLabels(dayList);
        // A day change affects only the hour wheel: today gets hours from the next whole hour, and
        // any other day gets all 48 slots.
        cycleDay.setOnWheelItemSelectedListener((postion, days) -> {

            String day = days.split("日")[0];
            String month = cycleMonth.getSelectLabel().split("月")[0];
            String year = cycleYear.getSelectLabel().split("年")[0];
            if (Integer.valueOf(day) == calendar.get(Calendar.DATE) && Integer.valueOf(month) == (calendar.get(Calendar.MONTH) + 1) && Integer.valueOf(year) == calendar.get(Calendar.YEAR)) {
                cycleTime.setLabels(getHourList(true));
            } else {
                cycleTime.setLabels(getHourList(false));
            }

        });
    }

    private void initHour() {
        // 23点以后日列表从明天开始（见 getDayList），时间列出全天
        List<String> hourList = getHourList(calendar.get(Calendar.HOUR_OF_DAY) + 1 < 24);
        cycleTime.setLabels(hourList);
    }

    /** 获取年份列表 */
    private List<String> getYearList() {
        int currentyear = calendar.get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        // 12月31日23点以后今年已无可选日期，从明年开始
        if (getMonthList(currentyear).isEmpty()) {
            currentyear++;
        }
        // Lists 100 consecutive years starting at the first year that still has a selectable day.
        for (int i = 0; i < 100; i++) {
            yearList.add(currentyear + "年");
            currentyear++;
        }
        return yearList;
    }

    /** 获取月份列表 */
    private List<String> getMonthList(int year) {
        // For any year other than the snapshot's year, this stays 0 and all twelve months are
        // listed.
        int currentMonth = 0;
        List<String> monthList = new ArrayList<>();
        if (year == calendar.get(Calendar.YEAR)) {
            currentMonth = calendar.get(Calendar.MONTH); // 月份从0开始
            // 月末最后一天23点以后本月已无可选日期，从下个月开始
            if (getDayList(year, currentMonth + 1).isEmpty()) {
                currentMonth++;
            }
        }
        // Months are counted from the zero-based index. For example, index 4 gives 12 - 4 = 8
        // labels, "05月" through "12月".
        int maxMonth = 12 - currentMonth;
        for (int i = 0; i < maxMonth; i++) {
            // Indices below 9 are months 1 to 9, so they get a leading zero. The listeners and
            // getSeletTime strip only the "月" suffix, so the zero stays in the output.
            if (currentMonth < 9) {
                monthList.add("0" + (currentMonth + 1) + "月");

            } else {
                monthList.add(currentMonth + 1 + "月");
            }
            currentMonth++;
        }
        return monthList;
    }

    /** 获取日列表 */
    private List<String> getDayList(int year, int month) {
        int maxDay;
        int currentday = 1; // 日从1开始
        List<String> dayList = new ArrayList<>();

		/* 二月的闰年判断 */
        if (isLeapYear(year)) {
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                maxDay = 30;
            } else {
                if (month == 2) {
                    maxDay = 29;
                } else {
                    maxDay = 31;
                }
            }
        } else {
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                maxDay = 30;
            } else {
                if (month == 2) {
                    maxDay = 28;
                } else {
                    maxDay = 31;
                }
            }
        }

        // For the snapshot's month the list starts at today instead of the 1st.
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1) {
            currentday = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // From 23:00 no half-hour slot remains today, so the list starts at tomorrow. On the last
        // day of a month this pushes currentday past maxDay.
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1 && (calendar.get(Calendar.HOUR_OF_DAY) + 1) == 24){
            currentday += 1;
        }

        // For a 30-day month starting at day 28 this gives 3 labels (28日, 29日, 30日). Starting past
        // the end gives 0, and that empty list is what getMonthList and getYearList test to skip
        // ahead.
        int maxday = maxDay - currentday + 1;
        for (int i = 0; i < maxday; i++) {
            dayList.add(currentday + "日");
            currentday++;
        }
        return dayList;
    }

    /** 获取时间列表 */
    private List<String> getHourList(boolean currentDay) {
        // Each hour yields two labels. An even index adds "HH:00" and an odd index adds "HH:30",
        // then advances the hour, so 48 entries cover 00:00 to 23:30.
        List<String> timeList = new ArrayList<>();
        if (!currentDay) {
            int currentTime = 0;
            int maxTime = 48;
            for (int i = 0; i < maxTime; i++) {
                if (i % 2 == 0) {
                    if (currentTime < 10) {
                        timeList.add("0" + currentTime + ":00");
                    } else {
                        timeList.add(currentTime + ":00");
                    }
                } else {
                    if (currentTime < 10) {
                        timeList.add("0" + currentTime + ":30");
                    } else {
                        timeList.add(currentTime + ":30");
                    }
                    currentTime++;
                }
            }
        } else {
            // Today starts at the next whole hour. At 14:xx this is 15, so there are 48 - 30 = 18
            // slots, 15:00 to 23:30. Hour 23 would give 24 and an empty list, but today is never
            // selectable then because getDayList drops it.
            int currentTime = calendar.get(Calendar.HOUR_OF_DAY) + 1;
            int maxTime = 48 - (currentTime) * 2;
            for (int i = 0; i < maxTime; i++) {
                if (i % 2 == 0) {
                    if (currentTime < 10) {
                        timeList.add("0" + currentTime + ":00");
                    } else {
                        timeList.add(currentTime + ":00");
                    }
                } else {
                    if (currentTime < 10) {
                        timeList.add("0" + currentTime + ":30");
                    } else {
                        timeList.add(currentTime + ":30");
                    }
                    currentTime++;
                }
            }
        }
        return timeList;
    }

    /** 是否是闰年 */
    private boolean isLeapYear(int year) {
        // The Gregorian rule: && binds tighter than ||, so years divisible by 100 are leap only
        // when also divisible by 400.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    public String getSeletTime() {
        // Day labels carry no leading zero, so labels "03月", "7日" and "14:30" contribute "03", "7"
        // and "14:30:00".
        String result = cycleYear.getSelectLabel().split("年")[0] + "-" + cycleMonth.getSelectLabel().split("月")[0] + "-"
                + cycleDay.getSelectLabel().split("日")[0] + " " + cycleTime.getSelectLabel() + ":00";
        return result;
    }

    public interface BtnOnclickListener {
        void sureBtnListener();
        void cancelBtnListener();
    }

    /** 设置按钮监听事件 */
    public void setBtnOnclickListener(BtnOnclickListener btnOnclickListener) {
        btn_sure.setOnClickListener(v -> btnOnclickListener.sureBtnListener());
        btn_cancel.setOnClickListener(v -> btnOnclickListener.cancelBtnListener());
    }

    /** 时间发生改变监听 */
    interface TimeChangedListener {
        void yearChangedListener(int postion);
        void monthChangedListener();
        void dayChangedListener();
    }
}
