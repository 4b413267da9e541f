/*
 * Gives the weekend selection drawable to the date set through setDate, but only when that date
 * falls on a Friday or Saturday; with a null date no day is decorated.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ixdario.blq.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class SelectorWeekendDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private CalendarDay mDate;
    /**
     * Scratch calendar that every shouldDecorate call overwrites to read the day of the week.
     */
    private final Calendar calendar = Calendar.getInstance();

    @SuppressWarnings("deprecation")
    public SelectorWeekendDecorator(Context context) {
        // Context.getDrawable needs API 21; older versions fall back to the deprecated Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(R.drawable.my_selector_weekend);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.my_selector_weekend);
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Friday and Saturday count as weekend here; Sunday does not. day.equals(null) is false,
        // so a null mDate matches nothing.
        return (weekDay == Calendar.FRIDAY || weekDay == Calendar.SATURDAY) && day.equals(mDate);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

    public void setDate(CalendarDay date) {
        this.mDate = date;
    }

}
