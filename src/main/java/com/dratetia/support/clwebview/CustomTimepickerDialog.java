/*
 * Time picker dialog that keeps the chosen time within an optional lower and upper bound set
 * through setMin and setMax. Each change in the picker is checked in onTimeChanged, and a time out
 * of range is replaced by the last valid time.
 */
package com.dratetia.support.clwebview;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * 修改版的系统时间选择对话框，用于设置时间选择的上下限范围
 */

class CustomTimepickerDialog extends TimePickerDialog {

    /**
     * Hours -1 and 25 lie outside 0–23, so neither bound has any effect until it is set.
     */
    private int minHour = -1, minMinute = -1;
    private int maxHour = 25, maxMinute = 25;
    private int currentHour = 0, currentMinute = 0;
    private Context mCtx;

    public CustomTimepickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
        mCtx = context;
        // The starting time counts as valid even if bounds set later would exclude it.
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time outside [min, max] is rejected by snapping the picker back to the last accepted
        // time, which starts at the constructor's time.
        boolean validTime = true;
        // With min 9:30, a time of 9:15 fails and 9:30 passes; 10:05 also passes because minutes
        // are compared only when the hour equals minHour.
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            validTime = false;
        }

        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
            validTime = false;
        }

        if (validTime) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }

        updateTime(currentHour, currentMinute);
    }

}
