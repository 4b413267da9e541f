/*
 * Marks a single calendar day, today by default, by drawing its label bold and one and a half
 * times larger; setDate moves the mark or, with null, removes it.
 */
package com.ixdario.blq.components;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class OneDayDecorator implements DayViewDecorator {

    /**
     * Day to emphasize; when null, shouldDecorate matches no day.
     */
    private CalendarDay mDate;

    public OneDayDecorator() {
        mDate = CalendarDay.today();
    }

    @Override public boolean shouldDecorate(CalendarDay day) {
        return mDate != null && day.equals(mDate);
    }

    @Override public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.5f));
    }

    public void setDate(CalendarDay date) {
        this.mDate = date;
    }
}
