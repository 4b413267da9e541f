/*
 * Checks the rules under the parking booking without a full booking run. Step 1 refuses bad date
 * and tour-operator input with a specific alert each time, the calendar decorators choose which
 * days to mark, and the Utils ISO 8601 helpers convert between local Calendar or Date values and
 * UTC strings. The step 1 test drives the real screen through the ParkingJobsTest helpers and
 * reads each alert with alertMessage, which also closes it so that the next alert becomes the
 * latest dialog. The other two tests call the decorators and helpers directly.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.day;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.ParkingJobsTest.alertMessage;
import static com.ixdario.blq.ParkingJobsTest.choose;
import static com.ixdario.blq.ParkingJobsTest.openBooking;
import static com.ixdario.blq.ParkingJobsTest.pickDateTime;
import static com.ixdario.blq.ParkingJobsTest.pickFromList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixdario.blq.adapter.model.Time;
import com.ixdario.blq.components.OneDayDecorator;
import com.ixdario.blq.components.SelectorDecorator;
import com.ixdario.blq.components.SelectorWeekendDecorator;
import com.ixdario.blq.components.TariffaWeekendDecorator;
import com.ixdario.blq.components.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The rules the parking booking rests on: step 1's checks, the calendar's decorators, the ISO date helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ParkingJobsRulesTest {

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void bookingStep1RefusesIncompleteOrInvalidStaysWithItsMessages() {
        MainActivity activity = launch(false);
        openBooking(activity);
        View next = activity.findViewById(R.id.button);
        // Sent with nothing filled in: besides the alert, the entry date label turns to the
        // negative status color.
        next.performClick();
        assertEquals(activity.getString(R.string.compila_campi), alertMessage());
        assertEquals(activity.getColor(R.color.status_negative), ((TextView) activity.findViewById(R.id.dataEntrataText)).getCurrentTextColor());

        // the exit picked first, then an entry later on the same day
        pickDateTime(activity, R.id.dataUscitaView, 3, 10, 0);
        pickDateTime(activity, R.id.dataEntrataView, 3, 14, 0);
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.data_error), alertMessage());

        // The entry is today at 00:00, a time that has already passed when the test runs.
        pickDateTime(activity, R.id.dataEntrataView, 0, 0, 0);
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.anticipo_error), alertMessage());

        pickDateTime(activity, R.id.dataEntrataView, 2, 10, 0);
        // Quarter 3 gives 9:45, so entry on day 2 at 10:00 to exit on day 3 at 9:45 lasts 23 h 45
        // min, just short of a full day.
        pickDateTime(activity, R.id.dataUscitaView, 3, 9, 3);
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.minimo_error), alertMessage());

        // Day 2 at 10:00 to day 3 at 10:00 is exactly one day, which passes the date checks, so
        // the tour operator rule is the next to fire.
        pickDateTime(activity, R.id.dataUscitaView, 3, 10, 0);
        pickFromList(activity, activity.findViewById(R.id.tourOperatorView), "Veratour");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.termOfUseView).getVisibility());
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.tour_opeartor_alert_text), alertMessage());
        ((Switch) activity.findViewById(R.id.switchTour)).setChecked(true);
        activity.findViewById(R.id.button).performClick();
        choose(activity, "300 m");
    }

    @Test
    public void calendarDecoratorsMarkFridaysAndSaturdaysAndTheChosenDay() {
        Context context = RuntimeEnvironment.getApplication();
        // Four consecutive days; the assertions below treat them as Thursday to Sunday.
        CalendarDay thu = CalendarDay.from(2024, 2, 7), fri = CalendarDay.from(2024, 2, 8), sat = CalendarDay.from(2024, 2, 9),
                sun = CalendarDay.from(2024, 2, 10);
        TariffaWeekendDecorator tariff = new TariffaWeekendDecorator(context);
        assertTrue(tariff.shouldDecorate(fri) && tariff.shouldDecorate(sat) && !tariff.shouldDecorate(sun) && !tariff.shouldDecorate(thu));
        // Once a date is set, the tariff decorator stops marking that day but keeps marking the
        // other weekend day.
        tariff.setDate(fri);
        assertTrue(!tariff.shouldDecorate(fri) && tariff.shouldDecorate(sat));

        // Marks nothing until a date is set, then only that date, and not a Sunday even when it is
        // the set date.
        SelectorWeekendDecorator weekendSelection = new SelectorWeekendDecorator(context);
        assertFalse(weekendSelection.shouldDecorate(sat));
        weekendSelection.setDate(sat);
        assertTrue(weekendSelection.shouldDecorate(sat) && !weekendSelection.shouldDecorate(fri));
        weekendSelection.setDate(sun);
        assertFalse(weekendSelection.shouldDecorate(sun));

        SelectorDecorator selection = new SelectorDecorator(context);
        // With no date set, every day is marked; after setDate, every day except the set one is
        // marked.
        assertTrue(selection.shouldDecorate(fri));
        selection.setDate(fri);
        assertTrue(!selection.shouldDecorate(fri) && selection.shouldDecorate(thu));

        OneDayDecorator today = new OneDayDecorator();
        assertTrue(today.shouldDecorate(CalendarDay.today()) && !today.shouldDecorate(CalendarDay.from(day(1))));
        // OneDayDecorator starts on today, and a null date leaves no day marked.
        today.setDate(null);
        assertFalse(today.shouldDecorate(CalendarDay.today()));
    }

    @Test
    public void isoDateHelpersWriteUtcAndReadTheirFormats() {
        TimeZone zone = TimeZone.getDefault();
        // Rome is pinned as the default zone so the offsets are known: on 5 March it is one hour
        // ahead of UTC, which turns 14:30 local time into 13:30Z.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            Calendar rome = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 0);
            Date instant = rome.getTime();
            assertEquals("2024-03-05T13:30:00Z", Utils.getISO8601StringForCalendar(rome));
            // The Time replaces the clock time of the date, so 9:15 Rome time on that day is
            // written as 08:15Z.
            assertEquals("2024-03-05T08:15:00Z", Utils.getISO8601StringForDateTime(instant, new Time(9, 15)));
            assertEquals(instant, Utils.getISO8601DataForString("2024-03-05T14:30:00+0100"));
            assertEquals(instant, Utils.getISO8601DataForString2("2024-03-05T13:30:00Z"));
            assertEquals(instant, Utils.getISO8601SSSDataForString("2024-03-05T14:30:00.000+0100"));
            // This parser accepts a numeric offset such as +0100; the Z form and the empty string
            // both give null rather than throwing.
            assertNull(Utils.getISO8601DataForString("2024-03-05T13:30:00Z"));
            assertNull(Utils.getISO8601DataForString(""));
            assertNull(Utils.getISO8601DataForString2(null));
            assertNull(Utils.getISO8601SSSDataForString(""));
            // A round trip through the current-date writer and the Z parser. The string keeps
            // whole seconds, so the two-second bound covers the truncation plus run time.
            Date now = Utils.getISO8601DataForString2(Utils.getISO8601StringForCurrentDate());
            assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 2000);
        } finally {
            // Restored in finally so that later tests in the same JVM do not run in Rome's zone,
            // even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
