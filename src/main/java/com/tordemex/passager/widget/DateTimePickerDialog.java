/*
 * Lets the user pick a departure time within the next three days from three NumberPicker wheels: a
 * day (today, tomorrow, the day after), an hour and a five-minute slot. The constructor
 * precomputes all labels and the day table from the current time plus ten minutes, and onCreate
 * builds the wheels from them, so that work must come first. Moving the day wheel calls changeDay,
 * which resizes the hour wheel and then calls changeHour to resize the minute wheel, so today's
 * earliest choices never fall before that start time. On OK, onClick turns the day index and the
 * shown hour and minute labels into mCalendar and passes it to whichever listener is set.
 */
package com.tordemex.passager.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tordemex.passager.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class DateTimePickerDialog extends AlertDialog implements View.OnClickListener {


    /**
     * Created in onCreate; changeDay, changeHour and setWrapSelectorWheel use them, so those may
     * run only after that.
     */
    private NumberPicker mDay, mHour, mMinute;
    /**
     * Day wheel labels, each a month, a day and a today, tomorrow or day-after suffix, filled by
     * initCalendar in the same order as the rows of days.
     */
    private String[] dayStrs = new String[3];
    private OnSelectListener onSelectListener;
    private OnOkOrCancelSelectListener onOkOrCancelSelectListener;
    /**
     * The start time, which is construction time plus ten minutes; initCalendar leaves it there,
     * and onClick overwrites its date, hour and minute with the choice before handing it to a
     * listener.
     */
    private Calendar mCalendar;
    // month, day of month and year for today, tomorrow and the day after
    private int[][] days = new int[3][3];


    /**
     * All twelve five-minute slots, used on the minute wheel except for today's first hour.
     */
    private String[] minuteStrs = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    /**
     * Twelve blank labels put on the minute wheel before its max value grows, so the displayed
     * array is already long enough for the wider range; the real labels replace them right after.
     */
    private String[] minuteStrsEmpty = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Hours "00" to "23", filled by the constructor and used for tomorrow and the day after.
     */
    private String[] hourStrs = new String[24];
    /**
     * Slots from the start time's five-minute slot up to "55", used only while today and its first
     * hour are selected.
     */
    private String[] nowMinuteStrs;
    private String[] houStrs = new String[24];
    /**
     * Blank hour labels, playing the same role for the hour wheel that minuteStrsEmpty plays for
     * the minute wheel.
     */
    private String[] hourStrsEmpty = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};


    /**
     * The tables are filled here rather than in onCreate because onCreate reads todayHourStrs and
     * nowMinuteStrs when it builds the wheels.
     */
    public DateTimePickerDialog(Context context) {
        super(context);
        fillArray(hourStrs, 0, 1);
        initCalendar();
    }

    private String[] months_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private String[] months_little = new String[]{"4", "6", "9", "11"};
    /**
     * Today's hours from the start time's hour to "23"; index 0 is that hour.
     */
    private String[] todayHourStrs;
    List<String> list_big = Arrays.asList(months_big);
    List<String> list_little = Arrays.asList(months_little);

    /**
     * newVal is an index into the hour wheel, not an hour. Only index 0 with today selected is the
     * start hour itself, so only that case limits minutes to nowMinuteStrs, and every other hour
     * gets all twelve slots. Shrinking the range needs no blank array because the current labels
     * already cover it.
     */
    private void changeHour(int newVal) {
        if (newVal == 0) {
            int dayVal = mDay.getValue();
            if (dayVal == 0) {

                mMinute.setMaxValue(nowMinuteStrs.length - 1);

                setWrapSelectorWheel();
                mMinute.setDisplayedValues(nowMinuteStrs);
                return;

            }
        }
        mMinute.setDisplayedValues(minuteStrsEmpty);
        mMinute.setMaxValue(minuteStrs.length - 1);

        // Wrapping is turned off again after each range change so the wheels stop at their ends.
        setWrapSelectorWheel();
        mMinute.setDisplayedValues(minuteStrs);


    }

    /**
     * Today offers hours from the current one to 23, while tomorrow and the day after offer all
     * 24. The minute wheel then follows the hour wheel's new position.
     */
    private void changeDay(int newVal) {
        // The picker keeps the hour index, clamped to the new range, so after a switch the same
        // index can show a different hour label.
        if (newVal == 0) {
            mHour.setMaxValue(todayHourStrs.length - 1);

            setWrapSelectorWheel();
            mHour.setDisplayedValues(todayHourStrs);
        } else if (newVal == 1) {

            mHour.setDisplayedValues(hourStrsEmpty);
            mHour.setMaxValue(hourStrs.length - 1);
            setWrapSelectorWheel();
            mHour.setDisplayedValues(hourStrs);
        } else if (newVal == 2) {
            mHour.setDisplayedValues(hourStrsEmpty);
            mHour.setMaxValue(hourStrs.length - 1);
            setWrapSelectorWheel();
            mHour.setDisplayedValues(hourStrs);

        }
        // Reads the hour index after the range change so the minute wheel matches what is now
        // shown.
        changeHour(mHour.getValue());


    }

    /**
     * Each label is (i + offset) * step, padded to two digits; for example, offset 9 and step 5 on
     * a three-slot array give "45", "50", "55".
     */
    private void fillArray(String[] array, int offset, int step) {
        for (int i = 0; i < array.length; i++) {
            int v = (i + offset) * step;
            if (v < 10) {
                array[i] = "0" + v;
            } else {
                array[i] = String.valueOf(v);
            }
        }
    }

    /**
     * One Calendar is moved forward one day and then two days to read the later days' month, day
     * and year, stepping back each time so mCalendar ends at the start time. Calendar rolls the
     * month and year over, so a start on a month's last day yields the 1st and 2nd of the next
     * month.
     */
    private void initCalendar() {
        mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.MINUTE, 10);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        dayStrs[0] = (month + 1) + "月" + day + "日(今天)";
        days[0][0] = month;
        days[0][1] = day;
        days[0][2] = mCalendar.get(Calendar.YEAR);
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        dayStrs[1] = (month + 1) + "月" + day + "日(明天)";
        days[1][0] = month;
        days[1][1] = day;
        days[1][2] = mCalendar.get(Calendar.YEAR);
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);

        mCalendar.add(Calendar.DAY_OF_MONTH, 2);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        dayStrs[2] = (month + 1) + "月" + day + "日(后天)";
        days[2][0] = month;
        days[2][1] = day;
        days[2][2] = mCalendar.get(Calendar.YEAR);
        mCalendar.add(Calendar.DAY_OF_MONTH, -2);


        // For a start of 14:47, hour 14 gives todayHourStrs "14" to "23" (10 entries), and 47 / 5
        // = 9 gives nowMinuteStrs "45", "50", "55" (12 - 9 = 3 entries).
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        todayHourStrs = new String[24 - hour];
        fillArray(todayHourStrs, hour, 1);

        int minute = mCalendar.get(Calendar.MINUTE) / 5;
        nowMinuteStrs = new String[12 - minute];
        fillArray(nowMinuteStrs, minute, 5);

    }

    /**
     * The range 0 to 2 matches the three entries of dayStrs and the three rows of days.
     */
    private void initDayNumberPicker() {
        mDay = new NumberPicker(getContext());
        mDay.setMinValue(0);
        mDay.setMaxValue(2);
        mDay.setDisplayedValues(dayStrs);
        mDay.setOnValueChangedListener(valueChange);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when the init
     * methods attach it; the minute wheel gets no listener because nothing depends on it.
     */
    private NumberPicker.OnValueChangeListener valueChange = new NumberPicker.OnValueChangeListener() {


        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker == mDay) {
                changeDay(newVal);
            } else if (picker == mHour) {
                changeHour(newVal);
            }

        }
    };



    /**
     * Starts on today's hours to match the day wheel's initial index 0.
     */
    private void initHourNumberPicker() {
        mHour = new NumberPicker(getContext());
        mHour.setWrapSelectorWheel(true);
        mHour.setOnValueChangedListener(valueChange);
        mHour.setMinValue(0);
        mHour.setMaxValue(todayHourStrs.length - 1);
        mHour.setDisplayedValues(todayHourStrs);

    }

    /**
     * Starts on nowMinuteStrs because the wheels open on today and its first hour.
     */
    private void initMinuteNumberPicker() {
        mMinute = new NumberPicker(getContext());
        mMinute.setMinValue(0);
        mMinute.setMaxValue(nowMinuteStrs.length - 1);
        mMinute.setDisplayedValues(nowMinuteStrs);

    }

    /**
     * Called after every range change and once at the end of onCreate, once all three wheels
     * exist.
     */
    private void setWrapSelectorWheel() {
        mDay.setWrapSelectorWheel(false);
        mHour.setWrapSelectorWheel(false);
        mMinute.setWrapSelectorWheel(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The back key cancels the dialog; a touch outside does not.
        setCanceledOnTouchOutside(false);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setBackgroundColor(ll.getResources().getColor(R.color.white));

        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        TextView tv = new TextView(getContext());
        tv.setText("选择出发时间");
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20f);
        tv.setPadding(0, 30, 0, 30);
        tv.setBackgroundDrawable(ll.getResources().getDrawable(R.drawable.item_layout_default));
        ll.addView(tv);

        LinearLayout ll0 = new LinearLayout(getContext());
        ll0.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ll0.setOrientation(LinearLayout.HORIZONTAL);
        ll0.setGravity(Gravity.CENTER);
        initDayNumberPicker();
        ll0.addView(mDay);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_day = new TextView(getContext());
        tv_day.setText(" ");
        tv_day.setLayoutParams(param);
        ll0.addView(tv_day);
        initHourNumberPicker();
        ll0.addView(mHour);
        TextView tv_hour = new TextView(getContext());
        tv_hour.setText(":");
        tv_hour.setLayoutParams(param);
        tv_hour.setGravity(Gravity.CENTER);

        ll0.addView(tv_hour);
        initMinuteNumberPicker();
        ll0.addView(mMinute);
        ll.addView(ll0);
        TextView  btnOk = new TextView(getContext());
        btnOk.setText("确定");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOk.setLayoutParams(params);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setTextSize(20f);
        btnOk.setPadding(0, 30, 0, 30);
        Drawable dOk = ll.getResources().getDrawable(R.drawable.item_layout_default);
        // setBackground needs API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            btnOk.setBackgroundDrawable(dOk);
        } else {
            btnOk.setBackground(dOk);
        }
        btnOk.setOnClickListener(this);
        ll.addView(btnOk);
        // 设了 OnOkOrCancelSelectListener 时多一个“现在出发”，回调 0 表示不预约
        TextView btnNow = new TextView(getContext());
        btnNow.setText("现在出发");
        btnNow.setLayoutParams(params);
        btnNow.setGravity(Gravity.CENTER);
        btnNow.setTextSize(20f);
        btnNow.setPadding(0, 30, 0, 30);
        // Visibility is fixed when onCreate runs, so the listener must be set before the dialog is
        // first shown.
        btnNow.setVisibility(onOkOrCancelSelectListener != null ? View.VISIBLE : View.GONE);
        btnNow.setOnClickListener(v -> {
            // Sends mCalendar as it stands, normally the start time.
            onOkOrCancelSelectListener.onSelect(mCalendar, 0);
            dismiss();
        });
        ll.addView(btnNow);

        setWrapSelectorWheel();
        setContentView(ll);
    }

    /**
     * The date comes from the row of days for the chosen day, and the hour and minute come from
     * parsing the label at the current index, because on today's wheels index and value differ.
     * onSelectListener takes priority, and the dialog closes even when no listener is set.
     */
    @Override
    public void onClick(View v) {


        if (onSelectListener != null || onOkOrCancelSelectListener != null) {
            int dayVal = mDay.getValue();
            mCalendar.set(Calendar.YEAR, days[dayVal][2]);
            mCalendar.set(Calendar.MONTH, days[dayVal][0]);
            mCalendar.set(Calendar.DAY_OF_MONTH, days[dayVal][1]);
            mCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mHour.getDisplayedValues()[mHour.getValue()]));
            mCalendar.set(Calendar.MINUTE, Integer.parseInt(mMinute.getDisplayedValues()[mMinute.getValue()]));
            if (onSelectListener != null) {
                onSelectListener.onSelect(mCalendar);
            } else {
                onOkOrCancelSelectListener.onSelect(mCalendar, 1);
            }
        }
        dismiss();

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(Calendar mCalendar);
    }

    /**
     * Stored apart from onSelectListener; if both are set, OK goes only to onSelectListener.
     */
    public void setOnSelectListener(OnOkOrCancelSelectListener onOkOrCancelSelectListener) {
        this.onOkOrCancelSelectListener = onOkOrCancelSelectListener;
    }

    /**
     * okOrCancel 为 1 表示选定了时间（“确定”），0 表示“现在出发”。
     */
    public interface OnOkOrCancelSelectListener {
        void onSelect(Calendar time, int okOrCancel);
    }

    /**
     * Builds year-month-day from the current time, with a 1-based, unpadded month and day, so
     * March 7 ends in "-3-7".
     */
    private String getTodayData() {

        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";

        String data = year + "-" + month + "-" + day;

        return data;
    }


}
