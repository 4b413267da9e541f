/*
 * A 24-hour time picker dialog whose minute wheel moves in 15-minute steps and rejects times
 * outside a min-max range. The underlying picker works in step indexes from 0 to 3, while callers
 * pass and receive real minutes. The constructor, updateTime, onTimeChanged and the OK button
 * convert between the two by dividing or multiplying by the interval. The minute wheel is
 * relabelled once the dialog is attached to a window, and a change that breaks the bounds snaps
 * the picker back to the last accepted time.
 */
package com.ixdario.blq.components;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixdario.blq.adapter.model.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomTimePickerDialog extends TimePickerDialog {

    /**
     * With 15, the wheel has 60 / 15 = 4 entries, labelled 00, 15, 30 and 45.
     */
    private static final int TIME_PICKER_INTERVAL = 15;

    /**
     * The defaults -1 and 25:60 lie outside any real time, so without setMin or setMax every time
     * passes the checks.
     */
    private int minHour        = -1;
    private int minMinute      = -1;
    private int maxHour        = 25;
    private int maxMinute      = 60;
    /**
     * Last accepted time in real minutes, used to restore the picker when a change is rejected.
     */
    private int currentHour    = 0;
    private int currentMinute  = 0;

    private final TimePickerDialog.OnTimeSetListener mTimeSetListener;

    private TimePicker mTimePicker;

    /**
     * An explicit app-wide night mode setting wins; in any other mode, such as following the
     * system, the device configuration's night flag decides.
     */
    public static boolean isNightModeActive (Context context) {
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();

        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES)
            return true;

        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_NO)
            return false;

        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES;
    }


    @SuppressLint("WrongConstant")
    public CustomTimePickerDialog(
            Context context,
            OnTimeSetListener listener,
            int hourOfDay,
            int minute,
            String title
    ) {
        // The initial minute is passed as a step index, so 37 becomes 37 / 15 = 2 and is shown as
        // 30. The platform listener is null because OK clicks go through onClick to
        // mTimeSetListener, which converts the index back.
        super(
            context,
            isNightModeActive (context)
                ? THEME_HOLO_DARK
                : THEME_HOLO_LIGHT,
            null,
            hourOfDay,
            minute / TIME_PICKER_INTERVAL,
            true
        );
        super.setTitle (title);
        this.currentHour    = hourOfDay;
        this.currentMinute  = minute;
        mTimeSetListener    = listener;
    }

    @Override
    public void updateTime(int hourOfDay, int minutOfHour) {
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minutOfHour / TIME_PICKER_INTERVAL);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative cancels the dialog, and positive reports the picked time with the step index
        // turned back into minutes, so index 3 gives 45. Any other button does nothing.
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            cancel();
            break;

        case DialogInterface.BUTTON_POSITIVE:
            if (mTimeSetListener != null) {
                mTimeSetListener.onTimeSet(
                        mTimePicker,
                        mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute() * TIME_PICKER_INTERVAL
                );
            }
            break;

        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The picker and its minute wheel are found through the platform's internal view ids.
            // Any failure here is caught and printed, and the minute wheel stays as the platform
            // built it. Blocking descendant focus keeps the child wheels from taking focus.
            mTimePicker = (TimePicker) findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
            mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

            NumberPicker minuteSpinner = (NumberPicker) mTimePicker
                    .findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            minuteSpinner.setMinValue(0);
            // Limits the wheel to indexes 0 to 3 and gives each one a two-digit minute label.
            minuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
            minuteSpinner.setDisplayedValues(displayedValues.toArray (new String [displayedValues.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMin(int hour, int minute) {
        this.minHour = hour;
        this.minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        this.maxHour = hour;
        this.maxMinute = minute;
    }

    /**
     * A null time leaves the current bound unchanged.
     */
    public void setMin(Time time) {
        if (time != null)
            setMin(time.getHour(), time.getMinute());
    }

    public void setMax(Time time) {
        if (time != null)
            setMax(time.getHour(), time.getMinute());
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        boolean validTime = true;
        // Bounds are kept in real minutes, but the picker reports step indexes, so each bound is
        // divided first. With a minimum of 9:30, 9:15 (index 1 < 30 / 15 = 2) is rejected and 9:30
        // (index 2) is accepted.
        if (hour < minHour || hour == minHour && minute < minMinute / TIME_PICKER_INTERVAL){
            validTime = false;
        } else if (hour > maxHour || hour == maxHour && minute > maxMinute / TIME_PICKER_INTERVAL){
            // the upper bound is checked once the lower bound is met
            validTime = false;
        }

        // An accepted time is stored in real minutes; a rejected one moves the picker back to the
        // last accepted time.
        if (validTime) {
            currentHour = hour;
            currentMinute = minute * TIME_PICKER_INTERVAL;
        } else
            updateTime(currentHour, currentMinute);
    }
}
