/*
 * Drives MainActivity on a tall test screen through the VIP lounge and meeting request jobs: the
 * intro pages, booking as a logged-in, new or logged-out user, reservation detail and
 * cancellation, the empty list, the meeting wizard and its success page, and the price and
 * validation rules of both forms. The helpers find controls by their visible labels inside the
 * fragment container and wait for each expected fragment. Results are then checked against the
 * backend through APIClientManager's own requests (stored, reserveVip). loggedIn creates and signs
 * in the user before launch. Each test ends by settling outstanding calls.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.PASSWORD;
import static com.ixdario.blq.AppTestSupport.await;
import static com.ixdario.blq.AppTestSupport.backend;
import static com.ixdario.blq.AppTestSupport.call;
import static com.ixdario.blq.AppTestSupport.day;
import static com.ixdario.blq.AppTestSupport.dayOf;
import static com.ixdario.blq.AppTestSupport.dialogMessage;
import static com.ixdario.blq.AppTestSupport.idle;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.message;
import static com.ixdario.blq.AppTestSupport.newUser;
import static com.ixdario.blq.AppTestSupport.privacyAccepted;
import static com.ixdario.blq.AppTestSupport.recreate;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.setTime;
import static com.ixdario.blq.AppTestSupport.settle;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signIn;
import static com.ixdario.blq.AppTestSupport.signUp;
import static com.ixdario.blq.AppTestSupport.tapIn;
import static com.ixdario.blq.AppTestSupport.timePicker;
import static com.ixdario.blq.AppTestSupport.verifyEmail;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservations;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.fragment.*;
import com.ixdario.blq.components.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs of the VIP lounge (page, booking, reservations) and of the meeting area request, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class VipMeetingJobsTest {
    /**
     * Set by launch and replaced by recreate; screen, tap and type all read it, so it must point
     * at the live activity.
     */
    private MainActivity activity;

    // ------------------------------------------------------------------------------------------ jobs

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void vipLoungePageFromOtherTabAndHomeShortcutStartsTheBooking() {
        activity = launch(false);
        activity.findViewById(R.id.tab_other).performClick();
        await(activity, OtherFragment.class).getView().findViewById(R.id.vip_lounge).performClick();
        WebView web = await(activity, NewMblVipLoungeFragment.class).getView().findViewById(R.id.webView);
        // The page loaded is exactly the URL the client singleton reports, and that URL lies under
        // the test backend's base URL.
        assertEquals(APIClientManager.getInstance(null).getMBLUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend().baseUrl()));

        activity.findViewById(R.id.tab_home).performClick();
        await(activity, HomeFragment.class).getView().findViewById(R.id.button_vip_lounge).performClick();
        // The home shortcut opens the same intro page; its button leads to step 1, identified by
        // the departure date row's label.
        await(activity, NewMblVipLoungeFragment.class).getView().findViewById(R.id.button).performClick();
        await(activity, MblVipLoungeStep1Fragment.class);
        assertTrue(showsText(screen(), activity.getString(R.string.data_partenza_obbligatorio)));
    }

    @Test
    public void vipBookingLoggedInStoresTheReservationAndShowsCodeAndPrice() {
        // The user is signed in before launch, so Avanti on step 1 goes straight to LoginStep3
        // with no e-mail or password steps.
        loggedIn("vip");
        activity = launch(false);
        openVipStep1();
        pickDate(R.string.data_partenza_obbligatorio, 3);
        pickNumber(R.string.n_persone_obbligatorio, 2);
        type(R.string.numero_del_volo, "AZ1302");
        // Lets the form's pending calls return before Avanti reads the form's values.
        settle();
        tap(R.string.avanti);
        View step3 = await(activity, MblVipLoungeLoginStep3Fragment.class).getView();
        waitUntil(() -> showsText(step3, activity.getString(R.string.prenota)));
        // Two tickets three days ahead cost "50,00 €", with a comma decimal and the euro sign
        // after; three tickets give "75,00 €" in the price test, so 25,00 per ticket.
        assertEquals("50,00 €", ((TextView) step3.findViewById(R.id.totalPrice)).getText().toString());
        // "Anna" is the first name loggedIn registered, filled in from the account.
        assertTrue(showsText(step3, "Anna"));
        tap(R.string.prenota);

        View success = await(activity, MblVipLoungeSuccessFragment.class).getView();
        waitUntil(() -> showsText(success, activity.getString(R.string.prenotazione_confermata_mbl_vip_lounge)));
        // The user is freshly created, so the backend's first reservation is the one just made.
        String code = stored().get(0).getReservationCode();
        // The confirmation text and the code are separated by exactly one space.
        assertTrue(showsText(success, activity.getString(R.string.prenotazione_confermata_mbl_vip_lounge) + " " + code));
        assertTrue(((TextView) success.findViewById(R.id.carrelloButton)).getText().toString().startsWith(activity.getString(R.string.paga_ora_2)));
        assertTrue(showsText(success, "Prenota il parcheggio"));
        assertEquals(2, (int) stored().get(0).getNumberOfTickets());

        // the parking offered keeps the entry day and time picked before the exit
        tapIn(success, "Prenota il parcheggio");
        await(activity, ParkingStep1Fragment.class);
        ParkingJobsTest.pickDateTime(activity, R.id.dataEntrataView, 4, 10, 0);
        ParkingJobsTest.pickDateTime(activity, R.id.dataUscitaView, 5, 11, 0);
        activity.findViewById(R.id.button).performClick();
        // The expected entry is rebuilt from the same day helper, and both sides are formatted to
        // yyyy-MM-dd HH:mm, so seconds and milliseconds don't count.
        Calendar entry = day(4);
        entry.set(Calendar.HOUR_OF_DAY, 10);
        entry.set(Calendar.MINUTE, 0);
        Calendar start = Calendar.getInstance();
        // Step 2 receives the entry as epoch milliseconds in its "startDate" argument.
        start.setTimeInMillis(await(activity, ParkingStep2Fragment.class).getArguments().getLong("startDate"));
        assertEquals(String.format("%tF %<tR", entry), String.format("%tF %<tR", start));
    }

    @Test
    public void vipBookingAsNewUserSignsUpAndEndsOnTheSuccessScreen() {
        activity = launch(false);
        // nanoTime makes the e-mail new to the backend, so the flow must take the sign-up branch.
        String email = "vipnew" + System.nanoTime() + "@example.com";
        openVipStep1();
        pickNumber(R.string.n_persone_obbligatorio, 1);
        pickDate(R.string.data_partenza_obbligatorio, 3);
        settle();
        tap(R.string.avanti);
        // With no session, Avanti asks for the e-mail; an unknown address then leads to
        // SignupStep1.
        await(activity, MblVipLoungeLoginStep1Fragment.class);
        type(R.string.email_text, email);
        tap(R.string.avanti);
        await(activity, MblVipLoungeSignupStep1Fragment.class);
        type(R.string.conferma_email_text, email);
        type(R.string.password_text, "Password1");
        type(R.string.conferma_password_text, "Password1");
        tap(R.string.avanti);
        View step2 = await(activity, MblVipLoungeSignupStep2Fragment.class).getView();
        waitUntil(() -> showsText(step2, activity.getString(R.string.letto_privacy)));
        type(R.string.nome_obbligatorio_text, "Luca");
        type(R.string.cognome_obbligatorio_text, "Verdi");
        // The privacy switch is found through the row that carries the letto_privacy label.
        row(screen(), activity.getString(R.string.letto_privacy)).findViewById(R.id.switchControl).performClick();
        // Every radio_agree under step 2 is clicked, however many the form shows.
        for (View radio : all(step2, R.id.radio_agree)) radio.performClick();
        tap(R.string.prenota);

        View success = await(activity, MblVipLoungeSuccessFragment.class).getView();
        waitUntil(() -> showsText(success, activity.getString(R.string.prenotazione_confermata_mbl_vip_lounge)));
        // Signing up inside the booking flow leaves the client logged in, which stored() below
        // relies on.
        assertTrue(APIClientManager.getInstance(null).isLoggedIn());
        assertEquals("Luca", stored().get(0).getName());
    }

    @Test
    public void vipBookingLoggedOutWithAnAccountLogsInOnTheWay() {
        // The account exists, but the logout after launch means the flow must find it by e-mail
        // and ask for the password (LoginStep2) rather than sign up.
        String email = loggedIn("vipold");
        activity = launch(false);
        // The launch's calls come back before the session is dropped.
        settle();
        APIClientManager.getInstance(null).logout();
        openVipStep1();
        pickDate(R.string.data_partenza_obbligatorio, 4);
        pickNumber(R.string.n_persone_obbligatorio, 1);
        settle();
        tap(R.string.avanti);
        await(activity, MblVipLoungeLoginStep1Fragment.class);
        type(R.string.email_text, email);
        tap(R.string.avanti);
        await(activity, MblVipLoungeLoginStep2Fragment.class);
        // The password step's label is R.string.password, not password_text as on the sign-up
        // form.
        type(R.string.password, "Password1");
        tap(R.string.avanti);
        View step3 = await(activity, MblVipLoungeLoginStep3Fragment.class).getView();
        waitUntil(() -> showsText(step3, activity.getString(R.string.prenota)));
        tap(R.string.prenota);
        View success = await(activity, MblVipLoungeSuccessFragment.class).getView();
        // Passes only once the code read from the backend appears on the success screen.
        waitUntil(() -> showsText(success, stored().get(0).getReservationCode()));
    }

    @Test
    public void vipReservationFromHomeCountersOpensDetailAndCancels() {
        loggedIn("vipcancel");
        // Reserved before launch, so the home counter should read "1" on first load.
        String code = reserveVip();

        activity = launch(false);
        View home = await(activity, HomeFragment.class).getView();
        // getText is a CharSequence, hence contentEquals rather than equals.
        waitUntil(() -> "1".contentEquals(((TextView) home.findViewById(R.id.reservation_vip_text)).getText()));
        home.findViewById(R.id.reservation_vip_container).performClick();
        await(activity, MblVipLoungeReservationListFragment.class);
        waitUntil(() -> showsText(screen(), code));
        tapIn(screen(), code);
        View detail = await(activity, MblVipLoungeReservationDetailFragment.class).getView();
        waitUntil(() -> showsText(detail, activity.getString(R.string.tuo_vip_prenotato)));
        tap(R.string.annulla_prenotazione_title);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.annulla_prenotazione_vip_text), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity, CancelledReservationFragment.class);
        // Cancellation is asynchronous, so this polls until the backend reports status 3, the
        // value Order maps to annullata, and the reservation is no longer cancelable.
        waitUntil(() -> stored().get(0).getOrderStatus() == 3);
        assertFalse(stored().get(0).getCancelable());
    }

    @Test
    public void vipReservationsEmptyStateFromUserMenuOpensStep1() {
        loggedIn("vipempty");
        activity = launch(false);
        // Opening the user menu starts a drawer animation, which the loop below advances frame by
        // frame.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        waitUntil(() -> {
            drawer.computeScroll(); // the frames that slide the drawer in
            return drawer.isDrawerOpen(GravityCompat.END) && showsText(drawer, activity.getString(R.string.user_menu_vip_lounge));
        });
        tapIn(activity.findViewById(R.id.user_menu), activity.getString(R.string.user_menu_vip_lounge));
        View list = await(activity, MblVipLoungeReservationListFragment.class).getView();
        // A new user has no reservations, so the list shows its noElement panel, whose button
        // leads to step 1.
        waitUntil(() -> list.findViewById(R.id.noElement).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.button).performClick();
        await(activity, MblVipLoungeStep1Fragment.class);

        // booked meanwhile: back on the list, the reservation shows in place of the empty panel
        String code = reserveVip();
        // Waits until the drawer is fully closed before pressing back.
        waitUntil(() -> {
            drawer.computeScroll(); // the frames that slide the drawer out
            return !drawer.isDrawerOpen(GravityCompat.END);
        });
        activity.onBackPressed();
        // The same list view instance must be on screen again and now show the new code.
        waitUntil(() -> shown(activity).getView() == list && showsText(list, code));
    }

    @Test
    public void meetingRequestIsSentAndShowsTheRequestCode() {
        activity = launch(false);
        activity.findViewById(R.id.tab_other).performClick();
        await(activity, OtherFragment.class).getView().findViewById(R.id.area_meeting).performClick();
        WebView web = await(activity, NewAreaMeetingFragment.class).getView().findViewById(R.id.webView);
        assertEquals(APIClientManager.getInstance(null).getMeetingUrl(), shadowOf(web).getLastLoadedUrl());
        await(activity, NewAreaMeetingFragment.class).getView().findViewById(R.id.button).performClick();
        await(activity, AreaMeetingStep1Fragment.class);
        // choose waits for the backend's options before tapping, so these labels must match the
        // backend's entries.
        choose(R.string.tipo_richiesta_obbligatorio, "Noleggio sala meeting");
        choose(R.string.preferenza_obbligatorio, "Disposizione a platea");
        pickNumber(R.string.n_persone_obbligatorio, 12);
        pickDate(R.string.data_prevista_obbligatorio, 5);
        // The first call sets the start time and the second the end time; the success screen later
        // shows them as "10:00-12:00".
        setTime(10, 0);
        setTime(12, 0);
        tap(R.string.avanti);
        await(activity, AreaMeetingStep2Fragment.class);
        tap(R.string.catering);
        type(R.string.note, "Proiettore");
        tap(R.string.avanti);
        View step3 = await(activity, AreaMeetingStep3Fragment.class).getView();
        waitUntil(() -> showsText(step3, activity.getString(R.string.invia_richiesta)));
        // the meeting's privacy notice, the same page after a rotation
        tap(R.string.informativa_privacy);
        await(activity, PrivacyPolicyFragment.class);
        // Recreating the activity discards the old views, so the field takes the new instance and
        // the privacy fragment is looked up again.
        activity = recreate();
        WebView notice = await(activity, PrivacyPolicyFragment.class).getView().findViewById(R.id.webView);
        assertEquals(APIClientManager.getInstance(null).getPrivacyMeetingUrl(), shadowOf(notice).getLastLoadedUrl());
        activity.onBackPressed();
        // Back from the notice returns to step 3, where the remaining fields are filled in.
        await(activity, AreaMeetingStep3Fragment.class);
        type(R.string.ragione_sociale_text, "Rossi Srl");
        type(R.string.nome, "Giulia");
        type(R.string.email_text, "giulia" + System.nanoTime() + "@example.com");
        row(screen(), activity.getString(R.string.letto_privacy)).findViewById(R.id.switchControl).performClick();
        tap(R.string.invia_richiesta);

        View success = await(activity, AreaMeetingSuccessFragment.class).getView();
        waitUntil(() -> showsText(success, activity.getString(R.string.richiesta_inviata)));
        // The success screen shows "MT", the time range and the company name entered on step 3.
        assertTrue(showsText(success, "MT"));
        assertTrue(showsText(success, "10:00-12:00"));
        assertTrue(showsText(success, "Rossi Srl"));
    }

    // ------------------------------------------------------------------------------------------ rules

    @Test
    public void vipPriceFollowsDateAndTicketsAndMissingFieldsAreFlagged() {
        loggedIn("vipprice");
        activity = launch(false);
        openVipStep1();
        pickNumber(R.string.n_persone_obbligatorio, 2);
        // With no date picked, Avanti shows the campi_obligatori dialog and stays on step 1.
        tap(R.string.avanti);
        assertEquals(activity.getString(R.string.campi_obligatori), dialogMessage());

        pickDate(R.string.data_partenza_obbligatorio, 3);
        settle();
        tap(R.string.avanti);
        View step3 = await(activity, MblVipLoungeLoginStep3Fragment.class).getView();
        assertEquals("50,00 €", ((TextView) step3.findViewById(R.id.totalPrice)).getText().toString());
        settle();
        // Back returns to step 1 with the date kept; only the ticket count changes to 3 below.
        activity.onBackPressed();
        await(activity, MblVipLoungeStep1Fragment.class);
        pickNumber(R.string.n_persone_obbligatorio, 3);
        settle();
        tap(R.string.avanti);
        View again = await(activity, MblVipLoungeLoginStep3Fragment.class).getView();
        assertEquals("75,00 €", ((TextView) again.findViewById(R.id.totalPrice)).getText().toString());
        // The day line uses the plural string, with the count passed as the text "3".
        assertEquals(activity.getString(R.string.mbl_totale_per_plurale, "3"), ((TextView) again.findViewById(R.id.totalDays)).getText().toString());
    }

    @Test
    public void meetingPreferenceOnlyForRoomRentalAndTimesBoundEachOther() {
        activity = launch(false);
        activity.findViewById(R.id.tab_other).performClick();
        await(activity, OtherFragment.class).getView().findViewById(R.id.area_meeting).performClick();
        await(activity, NewAreaMeetingFragment.class).getView().findViewById(R.id.button).performClick();
        await(activity, AreaMeetingStep1Fragment.class);
        String preference = activity.getString(R.string.preferenza_obbligatorio);
        tap(R.string.avanti);
        // An empty form is refused with the same campi_obligatori dialog as the VIP form.
        assertEquals(activity.getString(R.string.campi_obligatori), dialogMessage());

        choose(R.string.tipo_richiesta_obbligatorio, "Riunione");
        // The preference row appears only for "Noleggio sala meeting" and hides again for each
        // other type.
        assertFalse(showsText(screen(), preference));
        choose(R.string.tipo_richiesta_obbligatorio, "Noleggio sala meeting");
        assertTrue(showsText(screen(), preference));
        choose(R.string.tipo_richiesta_obbligatorio, "Formazione");
        assertFalse(showsText(screen(), preference));

        pickDate(R.string.data_prevista_obbligatorio, 2);
        setTime(10, 0);
        // After the 10:00 start, the end picker is on screen; asking it for 9 leaves it at 10, so
        // an end before the start is not accepted.
        TimePicker end = timePicker();
        end.setHour(9);
        assertEquals(10, (int) end.getHour());
        setTime(12, 0);
        tap(R.string.ora_inizio_obbligatorio);
        // With the end at 12:00, the reopened start picker keeps 10 when asked for 13; 11:00 is
        // then accepted and both times show.
        TimePicker start = timePicker();
        start.setHour(13);
        assertEquals(10, (int) start.getHour());
        setTime(11, 0);
        assertTrue(showsText(screen(), "11:00"));
        assertTrue(showsText(screen(), "12:00"));
    }

    // ------------------------------------------------------------------------------------------ helpers

    private View screen() {
        // The container holds the current fragment, so every label search is limited to the screen
        // in front.
        return activity.findViewById(R.id.container);
    }

    private void openVipStep1() {
        activity.findViewById(R.id.tab_other).performClick();
        await(activity, OtherFragment.class).getView().findViewById(R.id.vip_lounge).performClick();
        await(activity, NewMblVipLoungeFragment.class).getView().findViewById(R.id.button).performClick();
        await(activity, MblVipLoungeStep1Fragment.class);
    }

    private void tap(int label) {
        tapIn(screen(), activity.getString(label));
    }

    private void type(int label, String value) {
        AppTestSupport.type(activity, activity.getString(label), value);
    }

    /** Views under root with the id (-1: all views). */
    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (id == -1 || root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    private void pickNumber(int label, int n) {
        tap(label);
        // The label tap must have opened a dialog holding a NumberPicker with id picker; the
        // latest dialog is taken.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.shawnlin.numberpicker.NumberPicker) dialog.findViewById(R.id.picker)).setValue(n);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the confirmed value reaches the form.
        idle();
    }

    /** Taps the date row, then the day that many days ahead in the calendar, then the calendar's button. */
    private void pickDate(int label, int days) {
        // The form's class is remembered so the helper can wait for the return from the calendar.
        Class<? extends Fragment> form = shown(activity).getClass();
        tap(label);
        View calendarScreen = await(activity, CalendarFragment.class).getView();
        MaterialCalendarView calendar = calendarScreen.findViewById(R.id.calendarView);
        CalendarDay target = CalendarDay.from(day(days));
        for (View v : all(calendar, -1)) {
            // Day cells are matched by their class's simple name; off-screen calendar pages also
            // hold cells for the same date, so only cells with a visible rect count.
            if (v.getClass().getSimpleName().equals("DayView") && v.getGlobalVisibleRect(new Rect()) && target.equals(dayOf(v))) {
                v.performClick();
                break;
            }
        }
        idle();
        // Fails here if no visible cell for the target day was found.
        assertEquals(target, calendar.getSelectedDate());
        calendarScreen.findViewById(R.id.button).performClick();
        await(activity, form);
    }

    /** Taps the list row, waits for the backend's list and taps the entry. */
    private void choose(int label, String entry) {
        Class<? extends Fragment> form = shown(activity).getClass();
        tap(label);
        await(activity, ArrayOfParameterSelectionFragment.class);
        waitUntil(() -> showsText(screen(), entry));
        tapIn(screen(), entry);
        await(activity, form);
    }

    /** Registers a fresh user through the app, verifies the e-mail and logs in; returns the e-mail. */
    private static String loggedIn(String tag) {
        // A unique address per call, so each test gets an account with no earlier reservations.
        String email = tag + System.nanoTime() + "@example.com";
        UserData data = new UserData();
        data.setPhone("+39 333 1234567");
        // The privacy consent is accepted at sign-up; the e-mail must be verified before signIn
        // with the shared PASSWORD.
        signUp(RuntimeEnvironment.getApplication(), newUser(email, data, "Anna", "Bianchi", privacyAccepted()));
        verifyEmail(email);
        signIn(RuntimeEnvironment.getApplication(), email, PASSWORD);
        return email;
    }

    /** The logged-in user's VIP reservations as the backend keeps them. */
    /** One ticket five days from now, reserved through the app's own client: the reservation code. */
    private static String reserveVip() {
        Reservation r = new Reservation();
        // The departure day is five days from now, written as yyyyMMdd text with a null second
        // argument.
        r.setDateOfDeparture(Utils.getStringyyyyMMddForDate(day(5).getTime(), null));
        r.setNumberOfTickets(1);
        r.setName("Anna");
        r.setSurname("Bianchi");
        r.setEmail("x@example.com");
        // The explicit type argument tells call which result type the listener-based request
        // returns.
        AppTestSupport.<ReservationResult>call(l -> APIClientManager.getInstance(null).setMblVipLoungeReservation(r, l));
        // The code is read back from the backend's list rather than from the request's result.
        return stored().get(0).getReservationCode();
    }

    private static List<MblVipLoungeReservation> stored() {
        // call turns the listener-based request into a returned value; getReservations gives the
        // list the tests index at 0.
        return call((ResultsListener<MblVipLoungeReservations> l) -> APIClientManager.getInstance(null).getMblVipLoungeReservations(l)).getReservations();
    }
}
