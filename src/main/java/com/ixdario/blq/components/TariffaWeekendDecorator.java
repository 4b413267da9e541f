/*
 * Paints a background in the sky100 colour behind every Friday and Saturday in the calendar,
 * except the date passed to setDate, which a selection decorator can style instead. With a null
 * date, no weekend day is excluded. The day of the week is read through a single reused Calendar.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ixdario.blq.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class TariffaWeekendDecorator implements DayViewDecorator {

    private final Drawable highlightDrawable;
    /**
     * Overwritten on each shouldDecorate call to extract the day of the week.
     */
    private final Calendar calendar = Calendar.getInstance();
    private CalendarDay mDate;

    public TariffaWeekendDecorator(Context context) {
        // Context.getColor exists from API 23; older versions use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            highlightDrawable = new ColorDrawable(context.getColor(R.color.sky100));
        } else {
            highlightDrawable = new ColorDrawable(context.getResources().getColor(R.color.sky100));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // day.equals(null) is false, so a null mDate leaves every Friday and Saturday highlighted.
        return (weekDay == Calendar.FRIDAY || weekDay == Calendar.SATURDAY) && !day.equals(mDate);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }

    public void setDate(CalendarDay date) {
        this.mDate = date;
    }
}
