/*
 * Runs the parking jobs end to end as a user would, starting from MainActivity and talking to the
 * backend replacement. The tests cover browsing parkings, booking as a signed-in, new or
 * logged-out user, cancelling from the reservation list, and adding lounge tickets after a
 * booking. Each test taps real views and moves on only when waitFor sees the expected fragment
 * showing a matching view, so no step depends on timing. Accounts are made fresh with a nanoTime
 * e-mail, so each reservation list starts empty and get(0) is the test's own booking. Several
 * static helpers are reused by ParkingJobsRulesTest.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.call;
import static com.ixdario.blq.AppTestSupport.day;
import static com.ixdario.blq.AppTestSupport.dayOf;
import static com.ixdario.blq.AppTestSupport.find;
import static com.ixdario.blq.AppTestSupport.hasText;
import static com.ixdario.blq.AppTestSupport.idle;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.message;
import static com.ixdario.blq.AppTestSupport.newUser;
import static com.ixdario.blq.AppTestSupport.privacyAccepted;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.rowOf;
import static com.ixdario.blq.AppTestSupport.setTime;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signUp;
import static com.ixdario.blq.AppTestSupport.tap;
import static com.ixdario.blq.AppTestSupport.texts;
import static com.ixdario.blq.AppTestSupport.type;
import static com.ixdario.blq.AppTestSupport.verifyEmail;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservations;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservationResult;
import com.ixdario.blq.RESTClient.model.ParkingReservations;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.fragment.CalendarFragment;
import com.ixdario.blq.fragment.CancelledReservationFragment;
import com.ixdario.blq.fragment.HomeFragment;
import com.ixdario.blq.fragment.ListFragment;
import com.ixdario.blq.fragment.ParkingLoginStep1Fragment;
import com.ixdario.blq.fragment.ParkingLoginStep2Fragment;
import com.ixdario.blq.fragment.ParkingLoginStep3Fragment;
import com.ixdario.blq.fragment.ParkingNewDetailFragment;
import com.ixdario.blq.fragment.ParkingNewFragment;
import com.ixdario.blq.fragment.ParkingReservationDetailFragment;
import com.ixdario.blq.fragment.ParkingReservationListFragment;
import com.ixdario.blq.fragment.ParkingSignupStep1Fragment;
import com.ixdario.blq.fragment.ParkingSignupStep2Fragment;
import com.ixdario.blq.fragment.ParkingStep2Fragment;
import com.ixdario.blq.fragment.ParkingSuccessFragment;
import com.ixdario.blq.fragment.QRCodeFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/**
 * The parking jobs run as a user runs them: from MainActivity, against the backend replacement. Its
 * parkings: P1 (50 m, 18 €/day), P2 (300 m, 12 €/day) with Telepass, P3 (1,5 km, 7,50 €/day), P6 (800 m, 9 €/day)
 * asking for the flight.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ParkingJobsTest {

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void parkingTabShowsBannersBookingPageAndParkingsWithTheirDetail() {
        MainActivity activity = launch(false);
        activity.findViewById(R.id.tab_parking).performClick();
        // Waiting for the 300 m text makes sure the parking list has arrived from the backend
        // before the banner and label checks run.
        waitFor(activity, ParkingNewFragment.class, v -> hasText(v, "300 m"));
        SliderLayout slider = activity.findViewById(R.id.sliderBanner);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The current banner's description is the backend's parcheggi page, built from the same
        // base URL the app is pointed at.
        assertEquals(AppTestSupport.backend().baseUrl() + "/it/parcheggi/", slider.getCurrentSlider().getDescription());
        assertTrue(showsText(activity.findViewById(R.id.dataEntrataView), "Data di entrata"));

        tap(activity, "Parcheggi");
        // The 300 m row opens P2, whose detail screen must contain all four texts checked below.
        row(activity.findViewById(R.id.container), "300 m").performClick();
        waitFor(activity, ParkingNewDetailFragment.class, v -> true);
        assertTrue(texts(screen(activity)).containsAll(Arrays.asList("Parcheggio P2 Standard", "Scoperto", "300 m", "4")));
        // The detail's button leads back to the booking page.
        screen(activity).findViewById(R.id.button).performClick();
        waitFor(activity, ParkingNewFragment.class, v -> true);
    }

    @Test
    public void loggedInUserBooksAParkingWithATourOperator() {
        MainActivity activity = launch(false);
        // Signing in first means step 3 opens straight after the parking is chosen, skipping the
        // login steps.
        String email = signedInUser(activity);
        openBooking(activity);
        // Quarter 2 is half past, so the entry is day 2 at 10:30 and the exit day 5 at 10:30,
        // three full days.
        pickDateTime(activity, R.id.dataEntrataView, 2, 10, 2);
        pickDateTime(activity, R.id.dataUscitaView, 5, 10, 2);
        assertEquals("10:30", str(activity.findViewById(R.id.container), R.id.oraEntrata));
        pickFromList(activity, activity.findViewById(R.id.tourOperatorView), "Alpitour");
        ((Switch) activity.findViewById(R.id.switchTour)).setChecked(true);
        activity.findViewById(R.id.button).performClick();

        // 3 days at 12,00 € less Alpitour's 10 %
        View row = choose(activity, "300 m");
        // 3 × 12,00 € = 36,00 €; taking 10 % off leaves 32,40 €.
        assertTrue(showsText(row, "32,40 €"));
        row.findViewById(R.id.button).performClick();
        // Waiting for the e-mail text confirms that step 3 was filled from the signed-in profile;
        // the name field must also hold the profile's first name.
        waitFor(activity, ParkingLoginStep3Fragment.class, v -> hasText(v, email));
        View form = screen(activity);
        assertEquals("Anna", str(form, R.id.nome));
        // For this booking the pass block stays hidden, while the tour operator picked on step 1
        // is carried over into step 3.
        assertEquals(View.GONE, form.findViewById(R.id.telepassView).getVisibility());
        assertTrue(showsText(form.findViewById(R.id.ryanair_view), "Alpitour"));
        ((TextView) form.findViewById(R.id.telefono)).setText("3331234567");
        confirmStep3(activity);

        waitFor(activity, ParkingSuccessFragment.class, v -> true);
        View success = screen(activity);
        Calendar in = day(2);
        // The success page writes dates as day/month/two-digit year, so the expected text is built
        // from day(2) the same way.
        assertEquals(String.format("%td/%tm/%ty", in, in, in), str(success, R.id.dataEntrataText));
        assertEquals("10:30", str(success, R.id.oraUscitaText));
        assertEquals("32,40 €", str(success, R.id.totalPrice));
        assertTrue(showsText(success.findViewById(R.id.ryanair_view), "Alpitour"));
        // The account is new, so its only reservation is this booking, and the code shown on the
        // success page must be its id.
        NewParkingReservation stored = reservations(activity).get(0);
        assertEquals(str(success, R.id.codice), stored.getReservationId().toString());
        assertEquals("3331234567", stored.getPhone());
    }

    @Test
    public void newUserSignsUpWhileBookingAParkingWithTelepass() {
        MainActivity activity = launch(false);
        // nanoTime makes the e-mail unknown to the backend, so the login step sends the user to
        // signup instead of the password step.
        String email = "park" + System.nanoTime() + "@example.com";
        bookUntilStep2(activity);
        choose(activity, "300 m").findViewById(R.id.button).performClick();
        waitFor(activity, ParkingLoginStep1Fragment.class, v -> hasText(v, "Avanti"));
        type(activity, activity.getString(R.string.email_text), email);
        tap(activity, "Avanti");

        waitFor(activity, ParkingSignupStep1Fragment.class, v -> hasText(v, "Avanti"));
        type(activity, activity.getString(R.string.conferma_email_text), email);
        type(activity, activity.getString(R.string.password_text), "Password1");
        type(activity, activity.getString(R.string.conferma_password_text), "Password1");
        tap(activity, "Avanti");

        // Waiting for a radio_agree view ensures the consent questions have been drawn before the
        // form is filled.
        waitFor(activity, ParkingSignupStep2Fragment.class, v -> v.getId() == R.id.radio_agree);
        View form = screen(activity);
        // On this signup form for P2, the pass block is offered and the provenance field is
        // hidden; the e-mail is carried over from the login step.
        assertEquals(View.VISIBLE, form.findViewById(R.id.telepassView).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.provenienzaView).getVisibility());
        assertEquals(email, str(form, R.id.email));
        ((TextView) form.findViewById(R.id.nome)).setText("Luca");
        ((TextView) form.findViewById(R.id.cognome)).setText("Verdi");
        ((Switch) form.findViewById(R.id.utilizzo_telepass)).setChecked(true);
        ((TextView) form.findViewById(R.id.numero_telepass)).setText("TP123456");
        ((Switch) form.findViewById(R.id.conferma_numero_telepass)).setChecked(true);
        ((Switch) form.findViewById(R.id.switchControl)).setChecked(true);
        // Matches a consent option not yet checked. The loop searches again after each tap and
        // ends once every radio_agree is checked.
        Predicate<View> unanswered = x -> x.getId() == R.id.radio_agree && !((RadioButton) x).isChecked();
        for (View v = find(form, unanswered); v != null; v = find(form, unanswered)) {
            v.performClick();
        }
        form.findViewById(R.id.button).performClick();

        waitFor(activity, ParkingSuccessFragment.class, v -> true);
        View success = screen(activity);
        // 2 days at 12,00 € is 24,00 €; entering the pass number leaves the price unchanged here.
        assertEquals("24,00 €", str(success, R.id.totalPrice));
        // The number typed on the form must reach both the success page and the stored
        // reservation.
        assertEquals("TP123456", str(success, R.id.telepassText));
        NewParkingReservation stored = reservations(activity).get(0);
        assertEquals(str(success, R.id.codice), stored.getReservationId().toString());
        assertEquals("TP123456", stored.getTelepassNumber());
        assertEquals(email, stored.getEmail());
    }

    @Test
    public void loggedOutUserLogsInWhileBookingAParkingThatAsksForTheFlight() {
        MainActivity activity = launch(false);
        String email = signedInUser(activity);
        // Logging out through the client keeps the account on the backend, so the login step
        // recognises the e-mail and asks for the password.
        APIClientManager.getInstance(activity).logout();
        bookUntilStep2(activity);
        choose(activity, "800 m").findViewById(R.id.button).performClick();
        waitFor(activity, ParkingLoginStep1Fragment.class, v -> hasText(v, "Avanti"));
        type(activity, activity.getString(R.string.email_text), email);
        tap(activity, "Avanti");

        waitFor(activity, ParkingLoginStep2Fragment.class, v -> hasText(v, "Avanti"));
        // Step 2 greets the known account by its first name before asking for the password.
        assertTrue(showsText(screen(activity), "Anna"));
        type(activity, activity.getString(R.string.password), "Password1");
        tap(activity, "Avanti");

        waitFor(activity, ParkingLoginStep3Fragment.class, v -> hasText(v, email));
        View form = screen(activity);
        assertEquals(View.GONE, form.findViewById(R.id.telepassView).getVisibility());
        // The 800 m row is P6, which asks for the flight, so compagniaView is shown, and sending
        // step 3 before provenance and company are filled brings up the alert.
        assertEquals(View.VISIBLE, form.findViewById(R.id.compagniaView).getVisibility());
        form.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.compila_campi), alertMessage());
        pickFromList(activity, form.findViewById(R.id.provenienzaView), "Catania");
        pickFromList(activity, form.findViewById(R.id.compagniaView), "Volotea");
        // The picked city is written back into the provenance field of the same step 3 form.
        assertEquals("Catania", str(form, R.id.provenienza));
        confirmStep3(activity);

        waitFor(activity, ParkingSuccessFragment.class, v -> true);
        // 2 days at 9,00 €
        assertEquals("18,00 €", str(screen(activity), R.id.totalPrice));
        // The fresh account holds exactly one reservation, so the login detour ended in a single
        // booking.
        assertEquals(1, reservations(activity).size());
    }

    @Test
    public void reservationFromHomeCountersShowsQrCodeAndIsCancelled() {
        MainActivity activity = launch(false);
        String email = signedInUser(activity);
        // The booking is made through the client rather than the UI, so the test starts from the
        // home screen with a reservation already on the backend.
        String id = reserve(activity, email).toString();
        activity.findViewById(R.id.tab_home).performClick();
        // The home counter must read 1, the new account's single reservation, before its container
        // is tapped.
        waitFor(activity, HomeFragment.class, v -> v.getId() == R.id.reservation_park_text && hasText(v, "1"));
        activity.findViewById(R.id.reservation_park_container).performClick();
        // The list row whose text includes the id opens that reservation's detail.
        rowOf(waitFor(activity, ParkingReservationListFragment.class, v -> hasText(v, id))).performClick();

        // The returned imageView is the QR image, which is tapped next.
        View qr = waitFor(activity, ParkingReservationDetailFragment.class, v -> v.getId() == R.id.imageView);
        assertTrue(showsText(screen(activity), activity.getString(R.string.tuo_parcheggio_prenotato)));
        assertTrue(showsText(screen(activity), email));
        qr.performClick();
        waitFor(activity, QRCodeFragment.class, v -> true);
        // The QR screen receives its image address as the qrcode argument: the base URL,
        // /Barcode/PK, the reservation id and .png.
        assertEquals(AppTestSupport.backend().baseUrl() + "/Barcode/PK" + id + ".png", shown(activity).getArguments().getString("qrcode"));
        // Back returns to the detail screen, which must still offer the cancel action.
        activity.onBackPressed();

        waitFor(activity, ParkingReservationDetailFragment.class, v -> hasText(v, "Annulla prenotazione"));
        tap(activity, "Annulla prenotazione");
        assertEquals(activity.getString(R.string.annulla_prenotazione_parking_text),
                message(ShadowDialog.getLatestDialog()));
        // Confirming the dialog cancels the booking and opens CancelledReservationFragment.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity, CancelledReservationFragment.class, v -> true);
        activity.onBackPressed();
        // Back from the cancelled screen reloads the list, which now marks the reservation with
        // the annullata text.
        waitFor(activity, ParkingReservationListFragment.class, v -> hasText(v, activity.getString(R.string.annullata)));
        // The backend records the cancellation as order status 3.
        assertEquals(3, (int) reservations(activity).get(0).getOrderStatus());
    }

    @Test
    public void withoutReservationsTheListOffersBooking() {
        MainActivity activity = launch(false);
        String email = signedInUser(activity);
        activity.findViewById(R.id.tab_parking).performClick();
        // A new account has no bookings, so the counter in reservation_text reads 0.
        waitFor(activity, ParkingNewFragment.class, v -> v.getId() == R.id.reservation_text && hasText(v, "0"));
        activity.findViewById(R.id.reservation_box).performClick();
        waitFor(activity, ParkingReservationListFragment.class, v -> v.getId() == R.id.noElement);
        // The empty panel's button leads to booking, and the parking tab must stay selected.
        screen(activity).findViewById(R.id.button).performClick();
        waitFor(activity, ParkingNewFragment.class, v -> true);
        assertEquals(R.id.tab_parking, ((BottomNavigationView) activity.findViewById(R.id.bottom_bar)).getSelectedItemId());

        // The user drawer is opened through the options item, as tapping the toolbar action would
        // do.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
        idle();
        // the drawer isn't drawn under Robolectric: its rows are tapped where they are
        View menu = ((ViewGroup) activity.findViewById(R.id.user_menu)).getChildAt(0);
        // The drawer's parcheggi row leads to the same empty list.
        row(menu, activity.getString(R.string.user_menu_parcheggi)).performClick();
        waitFor(activity, ParkingReservationListFragment.class, v -> v.getId() == R.id.noElement);

        // booked meanwhile: back on the list, the reservation shows in place of the empty panel
        screen(activity).findViewById(R.id.button).performClick();
        waitFor(activity, ParkingNewFragment.class, v -> true);
        // reserve books on the backend while the booking page is showing.
        String id = reserve(activity, email).toString();
        // Going back must reload the list rather than keep the empty panel shown before.
        activity.onBackPressed();
        waitFor(activity, ParkingReservationListFragment.class, v -> hasText(v, id));
    }

    @Test
    public void vipLoungeTicketsAddedAfterAParkingBooking() {
        MainActivity activity = launch(false);
        String email = signedInUser(activity);
        bookUntilStep2(activity);
        // The 1,5 km row is P3, at 7,50 € a day.
        choose(activity, "1,5 km").findViewById(R.id.button).performClick();
        waitFor(activity, ParkingLoginStep3Fragment.class, v -> hasText(v, email));
        confirmStep3(activity);
        // today's lounge price from the backend: 20,00 € with the parking instead of 25,00 €
        waitFor(activity, ParkingSuccessFragment.class, v -> v.getId() == R.id.titleVip && showsText(v, "25"));

        View success = screen(activity);
        // buttonChoose opens a dialog with a number picker for the ticket count.
        success.findViewById(R.id.buttonChoose).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker)).setValue(2);
        // Setting 2 and confirming adds two tickets; the offer then hides and the added block
        // shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> success.findViewById(R.id.addedUpselling).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, success.findViewById(R.id.upsellingView).getVisibility());
        // parking 2 days at 7,50 € plus two lounge tickets at 20,00 €
        assertEquals(activity.getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(55.0), str(success, R.id.button));
        List<MblVipLoungeReservation> lounge = call((ResultsListener<MblVipLoungeReservations> l) ->
                APIClientManager.getInstance(activity).getMblVipLoungeReservations(l)).getReservations();
        assertEquals(1, lounge.size());
        assertEquals(2, (int) lounge.get(0).getNumberOfTickets());
        // The lounge reservation takes the parking's entry day, day(2), as its departure date in
        // yyyyMMdd form.
        assertEquals(Utils.getStringyyyyMMddForDate(day(2).getTime(), null), lounge.get(0).getDateOfDeparture());
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** A fresh verified account (unique e-mail), signed in through the app's own client. */
    static String signedInUser(MainActivity activity) {
        // nanoTime keeps the address unique across tests and runs, so the backend holds no account
        // for it yet.
        String email = "park" + System.nanoTime() + "@example.com";
        signUp(activity, newUser(email, new UserData(), "Anna", "Neri", privacyAccepted()));
        verifyEmail(email);
        return email;
    }

    /** Two days at P3 from the day after tomorrow, reserved through the app's own client: the reservation id. */
    static Integer reserve(MainActivity activity, String email) {
        return reserve(activity, email, null);
    }

    /** The same, with a tour operator's code. */
    static Integer reserve(MainActivity activity, String email, String tourOperator) {
        ParkingReservation r = new ParkingReservation();
        // A null code books without a tour operator.
        r.setTourOperatorCode(tourOperator);
        r.setParkingId(3);
        Calendar start = day(2);
        // Only the hour is set; the other fields keep what day(2) gave.
        start.set(Calendar.HOUR_OF_DAY, 10);
        r.setStartDate(start.getTime());
        // The end is two days after the start, at the same time of day.
        start.add(Calendar.DATE, 2);
        r.setEndDate(start.getTime());
        r.setName("Anna");
        r.setSurname("Neri");
        r.setEmail(email);
        // The reservation id comes from the result the client reports through the listener.
        return call((ResultsListener<ParkingReservationResult> l) -> APIClientManager.getInstance(activity).setParkingReservations(r, l)).getReservationId();
    }

    static List<NewParkingReservation> reservations(MainActivity activity) {
        // Reads the account's reservations from the backend as the app's own client sees them.
        return call((ResultsListener<ParkingReservations> l) -> APIClientManager.getInstance(activity).getParkingReservations(l)).getReservations();
    }

    /** The Parking tab's booking page (step 1). */
    static void openBooking(MainActivity activity) {
        activity.findViewById(R.id.tab_parking).performClick();
        // Waiting for the entry date row means step 1 is drawn and ready to be tapped.
        waitFor(activity, ParkingNewFragment.class, v -> v.getId() == R.id.dataEntrataView);
    }

    /** Taps a date row of step 1, picks the day in the calendar, then hour and quarter in the time picker that follows. */
    static void pickDateTime(MainActivity activity, int row, int fromToday, int hour, int quarter) {
        activity.findViewById(row).performClick();
        // Tapping a date row opens CalendarFragment; its calendar must be drawn before pages are
        // turned.
        waitFor(activity, CalendarFragment.class, v -> v.getId() == R.id.calendarView);
        MaterialCalendarView calendar = screen(activity).findViewById(R.id.calendarView);
        CalendarDay day = CalendarDay.from(day(fromToday));
        // Turns forward one month at a time until the shown month is the target's, idling so each
        // page change finishes. Turning only forward is enough because every target is today or
        // later.
        while (calendar.getCurrentDate().getMonth() != day.getMonth()) {
            calendar.goToNext();
            idle();
        }
        // Day cells are matched by their simple class name and by the day they carry, so the exact
        // cell for the target is tapped.
        find(calendar, v -> v.getClass().getSimpleName().equals("DayView") && day.equals(dayOf(v))).performClick();
        // The calendar's button confirms the day and brings up the time picker, which setTime then
        // answers with the hour and the quarter index.
        screen(activity).findViewById(R.id.button).performClick();
        idle();
        setTime(hour, quarter);
    }

    /** Step 1 filled in (entry in two days at 10:00, exit two days later) and sent. */
    private static void bookUntilStep2(MainActivity activity) {
        openBooking(activity);
        pickDateTime(activity, R.id.dataEntrataView, 2, 10, 0);
        pickDateTime(activity, R.id.dataUscitaView, 4, 10, 0);
        // Sending step 1 leads to step 2, where callers pick a parking with choose.
        activity.findViewById(R.id.button).performClick();
    }

    /** Taps the row that opens a ListFragment, then the item; back on the screen that asked. */
    static void pickFromList(MainActivity activity, View opener, String item) {
        // The fragment showing now must come back after the pick; the identity comparison checks
        // that it is the same instance and not a new one.
        Fragment asking = shown(activity);
        opener.performClick();
        // Waits until the list contains the item, then taps its row.
        rowOf(waitFor(activity, ListFragment.class, v -> hasText(v, item))).performClick();
        waitUntil(() -> shown(activity) == asking);
    }

    /** On step 2, the row of the parking showing the text (its distance). */
    static View choose(MainActivity activity, String rowText) {
        // Returns the whole row, so callers can read its price or tap its own button.
        return rowOf(waitFor(activity, ParkingStep2Fragment.class, v -> hasText(v, rowText)));
    }

    /** Confirms the reservation data, declining to save the phone number into the profile. */
    private static void confirmStep3(MainActivity activity) {
        screen(activity).findViewById(R.id.button).performClick();
        // idle lets the phone-number dialog open before its button is tapped.
        idle();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
    }

    /** The message of the alert shown last, which is then closed. */
    static String alertMessage() {
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the last dialog has already closed, rather than reading a stale
        // message.
        assertTrue(dialog.isShowing());
        String message = message(dialog);
        // Dismissed so that the next check finds the next alert as the latest dialog.
        dialog.dismiss();
        idle();
        return message;
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static View screen(MainActivity activity) {
        // Null until the shown fragment has created its view; callers use it only after a waitFor.
        return shown(activity).getView();
    }

    /** Waits until the screen shown is of the class and shows a view that matches, which it returns. */
    static View waitFor(MainActivity activity, Class<? extends Fragment> screen, Predicate<View> p) {
        // A one-cell array carries the match out of the lambda, which can only read effectively
        // final locals.
        View[] found = {null};
        // Because of &&, the view search runs only once the fragment class matches, and the
        // assignment keeps the match so it can be returned.
        waitUntil(() -> screen.isInstance(shown(activity)) && (found[0] = find(activity.findViewById(R.id.container), p)) != null);
        return found[0];
    }

    private static String str(View root, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
