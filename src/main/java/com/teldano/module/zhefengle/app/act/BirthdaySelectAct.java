/*
 * Lets a logged-in user pick a year, month and day from three chained spinners and hands the
 * choice back to the calling activity as a result. Each pick rebuilds the next spinner's options
 * from CalendarTable. Picking a year refills the months and falls through to the first month.
 * Picking a month refills the days and falls through to the first day. The year, month and date
 * fields hold the current picks: the initial setup and onItemSelected keep them up to date, and
 * confirmResult reads them. Optional "year", "month" and "date" intent extras preset the spinners.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.util.CalendarTable;
import app.util.DateFormatter;
import app.util.SafeParser;

import java.util.List;

public class BirthdaySelectAct extends GLParentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Result when the screen closes without confirming. It is set as soon as the layout loads, so
     * cancel or back leave this code in place.
     */
    public static final int RESULT_CODE_DEFAULT = 0;

    /**
     * Result that confirmResult sends together with the "birthday" extra.
     */
    public static final int RESULT_CODE_SELECTED = 1;

    public static final int RESULT_CODE_ERROR = 2;

    /**
     * Current selection. Each field is overwritten by the matching on*Selected method, and
     * confirmResult reads all three.
     */
    private int year, month, date;
    private TextView birthdayCancel, birthdayConfirm;
    private Spinner yearSpinner, monthSpinner, dateSpinner;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Without a session the activity closes before any layout or view is set up, so the rest
        // of initView must not run.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.birthday_select_popup);
        setResult(RESULT_CODE_DEFAULT);

        Intent i = getIntent();
        // -1 marks a missing extra; initSpinner falls back to the first entries if any of the
        // three is -1.
        int y = i.getIntExtra("year", -1);
        int m = i.getIntExtra("month", -1);
        int d = i.getIntExtra("date", -1);
        birthdayCancel = (TextView) findViewById(R.id.cancel);
        birthdayCancel.setOnClickListener(this);
        birthdayConfirm = (TextView) findViewById(R.id.confirm);
        birthdayConfirm.setOnClickListener(this);

        yearSpinner = (Spinner) findViewById(R.id.year_select);
        monthSpinner = (Spinner) findViewById(R.id.month_select);
        dateSpinner = (Spinner) findViewById(R.id.date_select);
        initSpinner(y, m, d);
    }

    /**
     * 点击确定时的回调
     */
    private void confirmResult() {
        Intent i = new Intent();
        // The result is "year-month-day", with each part passed through DateFormatter.formatTwoDigits.
        i.putExtra("birthday", DateFormatter.formatTwoDigits(this.year) + "-"
                + DateFormatter.formatTwoDigits(this.month) + "-" + DateFormatter.formatTwoDigits(this.date));
        // RESULT_CODE_SELECTED replaces the default result set in initView, and finish() then
        // returns it to the caller.
        setResult(RESULT_CODE_SELECTED, i);
        finish();
    }

    /**
     * 初始化Spinner的选项
     *
     * @param year  初始Year的值
     * @param month 初始Month的值
     * @param date  初始Date的值
     */
    private void initSpinner(int year, int month, int date) {
        List<Integer> yearList = CalendarTable.getYears();
        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(this,
                R.layout.standard_spinner, yearList);
        yearAdapter.setDropDownViewResource(R.layout.standard_spinner_item);
        yearSpinner.setAdapter(yearAdapter);
        // With no preset, the cascade picks the first year, its first month and that month's first
        // day. With a preset such as 1990/5/12, onYearSelected(1990, true) selects the year and
        // cascades to its first month and day. onMonthSelected then rebuilds the day list for May
        // and selects 5, and onDateSelected selects 12, each call overwriting what the earlier
        // cascade set.
        if (year == -1 || month == -1 || date == -1) {// 没有初始值
            onYearSelected(yearList.get(0), false);
        } else {
            onYearSelected(year, true);
            onMonthSelected(year, month, true);
            onDateSelected(date, true);
        }
        // Registered after the starting values are set, so the setSelection calls above run with
        // no listener attached.
        yearSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
        dateSpinner.setOnItemSelectedListener(this);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Cancel closes without touching the result, so the caller gets RESULT_CODE_DEFAULT and no
        // extra.
        switch (v.getId()) {
            case R.id.cancel:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.confirm:
                confirmResult();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 当选择了年份时调用
     *
     * @param year 被选择的年份
     */
    private void onYearSelected(int year, boolean select) {
        // Stored first, because a later month pick passes this.year and builds its days for this
        // year.
        this.year = year;
        List<Integer> monthList = CalendarTable.getMonths(year);
        ArrayAdapter<Integer> monthAdapter = new ArrayAdapter<Integer>(this,
                R.layout.standard_spinner, monthList);
        monthAdapter.setDropDownViewResource(R.layout.standard_spinner_item);
        monthSpinner.setAdapter(monthAdapter);

        // Only the preset path moves the spinner; when the call comes from onItemSelected, the
        // spinner already shows the year. If the value is not in the adapter, no position is
        // selected, yet the field still holds the value.
        if (select) {
            for (int i = 0; i < yearSpinner.getAdapter().getCount(); i++) {
                if ((Integer) yearSpinner.getAdapter().getItem(i) == year) {
                    yearSpinner.setSelection(i, true);
                }
            }
        }
        // The month resets to the first entry of the new list, and that in turn resets the day.
        onMonthSelected(year, monthList.get(0), false);
    }

    /**
     * 当选择了月份时调用
     *
     * @param year  年份
     * @param month 被选择的月份
     */
    private void onMonthSelected(int year, int month, boolean select) {
        this.month = month;
        // The days depend on both year and month, so a change of either one rebuilds this list.
        List<Integer> dateList = CalendarTable.getDays(year, month);
        ArrayAdapter<Integer> dateAdapter = new ArrayAdapter<Integer>(this,
                R.layout.standard_spinner, dateList);
        dateAdapter.setDropDownViewResource(R.layout.standard_spinner_item);
        dateSpinner.setAdapter(dateAdapter);
        if (select) {
            for (int i = 0; i < monthSpinner.getAdapter().getCount(); i++) {
                if ((Integer) monthSpinner.getAdapter().getItem(i) == month) {
                    monthSpinner.setSelection(i, true);
                }
            }
        }
        // The day resets to the first entry, so a stale day is never kept against a new month.
        onDateSelected(dateList.get(0), false);
    }

    /**
     * 当选择了日期时调用
     *
     * @param date 被选择的日期
     */
    private void onDateSelected(int date, boolean select) {
        // Only the field changes here, since no other spinner depends on the day.
        this.date = date;
        if (select) {
            for (int i = 0; i < dateSpinner.getAdapter().getCount(); i++) {
                if ((Integer) dateSpinner.getAdapter().getItem(i) == date) {
                    dateSpinner.setSelection(i, true);
                }
            }
        }
    }
    @SensorsDataInstrumented
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // With no row view there is no text to read the value from, so only tracking runs.
        if (view == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        try {
            // The value comes from the shown row's text, not from the position, and a month pick
            // pairs the new month with the stored year. Exceptions from parsing or the cast are
            // printed and swallowed, and tracking still runs afterwards.
            switch (parent.getId()) {
                case R.id.year_select:
                    int year = SafeParser.toInt(((TextView) view).getText().toString());
                    onYearSelected(year, false);
                    break;
                case R.id.month_select:
                    int month = SafeParser.toInt(((TextView) view).getText().toString());
                    onMonthSelected(this.year, month, false);
                    break;
                case R.id.date_select:
                    int date = SafeParser.toInt(((TextView) view).getText().toString());
                    onDateSelected(date, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }
}
