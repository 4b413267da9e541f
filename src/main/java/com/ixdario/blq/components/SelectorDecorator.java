/*
 * Applies the standard selection drawable to every calendar day except the one passed to setDate,
 * which another decorator can style instead; with no date set it covers all days.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ixdario.blq.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private CalendarDay mDate;

    @SuppressWarnings("deprecation")
    public SelectorDecorator(Context context) {
        // Context.getDrawable exists only from API 21, so older devices use the deprecated
        // Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(R.drawable.my_selector);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.my_selector);
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null date excludes nothing; otherwise only the stored day is skipped.
        return mDate == null || !mDate.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

    public void setDate(CalendarDay date) {
        this.mDate = date;
    }
}
