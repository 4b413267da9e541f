/*
 * Drives MainActivity and OfflineActivity under Robolectric against the backend replacement. It
 * checks the home dashboard, the tutorial, flights by time slot, a user's flight bookings, the
 * offline screen, the waiting-time box and the log-out of unverified users. Expected flight
 * numbers are computed from the same data file the backend loads and compared with the rows on
 * screen. waitRunningClock polls until the screen matches. Some tests change the backend's
 * in-memory data through reflection and restore it in a finally block, while sign-in state and
 * shared preferences carry state between steps.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.message;
import static com.ixdario.blq.AppTestSupport.newUser;
import static com.ixdario.blq.AppTestSupport.privacyAccepted;
import static com.ixdario.blq.AppTestSupport.settle;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signIn;
import static com.ixdario.blq.AppTestSupport.signUp;
import static com.ixdario.blq.AppTestSupport.verifyEmail;
import static com.ixdario.blq.AppTestSupport.waitRunningClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.fragment.ContactsFragment;
import com.ixdario.blq.fragment.FlightFragment;
import com.ixdario.blq.fragment.FlightListFragment;
import com.ixdario.blq.fragment.FlightReservationListFragment;
import com.ixdario.blq.fragment.HomeFragment;
import com.ixdario.blq.fragment.NewMblVipLoungeFragment;
import com.ixdario.blq.fragment.OfflineFragment;
import com.ixdario.blq.fragment.ParkingNewFragment;
import com.ixdario.blq.fragment.TutorialFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;

/** Jobs of the home screen, tutorial, flights by time slot, my flight bookings, offline screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeFlightsJobsTest {
    /** The backend's time slots in the order of the day, and the hours they start at. */
    private static final String[] SLOTS = {"00:00 - 10:00", "10:00 - 12:00", "12:00 - 16:00", "16:00 - 19:00", "19:00 - 24:00"};
    /**
     * Holds one more entry than SLOTS: the start hour of each of the five slots, then 24 as the
     * end of the last. This lets slotOf read the next slot's start at index slot + 1.
     */
    private static final int[] SLOT_HOURS = {0, 10, 12, 16, 19, 24};
    /**
     * The five slot buttons in screen order, read by index range − 1. Button 3, the middle one, is
     * labelled with the current slot.
     */
    private static final int[] RANGES = {R.id.range__1, R.id.range__2, R.id.range__3, R.id.range__4, R.id.range__5};
    /**
     * The Robolectric application context, used for sign-in, preferences and the connectivity
     * service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void homeShowsTheDashboardAndItsShortcutsOpenTheirTabs() throws Exception {
        // Signed in before launch, so the home screen loads this user's bookings into the
        // reservation box.
        signIn(app, "mario.rossi@example.com", AppTestSupport.PASSWORD);
        MainActivity activity = launch(false);
        RecyclerView list = activity.findViewById(R.id.list);
        // The count "2" is the signed-in user's bookings. The test also waits for list rows and
        // the waiting box, so every later assertion reads loaded data.
        waitRunningClock(() -> "2".equals(text(activity, R.id.reservation_flight_text)) && list.getChildCount() > 0
                && activity.findViewById(R.id.waitingView).isShown());
        assertTrue(shown(activity) instanceof HomeFragment);
        // The first tab shows departures, so its rows must match the next five departures computed
        // from the data file.
        assertEquals(upcoming("departures"), numbers(list));
        SliderLayout slider = activity.findViewById(R.id.slider);
        List<String> links = new ArrayList<>();
        // Each of the first two slider pages is shown without animation, and its description is
        // read as the link it opens.
        for (int i = 0; i < 2; i++) {
            slider.setCurrentPosition(i, false);
            links.add(slider.getCurrentSlider().getDescription());
        }
        String base = AppTestSupport.backend().baseUrl();
        assertTrue(links.contains(base + "/it/parcheggi/") && links.contains(base + "/it/rilassati-e-parti-in-prima-fila/"));
        assertTrue(text(activity, R.id.lastUpdate).startsWith("Ultimo aggiornamento "));
        assertEquals("fino a", text(activity, R.id.waitingLabel));
        assertEquals("15 min", text(activity, R.id.waitingMinutes));
        assertTrue(activity.findViewById(R.id.reservation_box).isShown());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab index 1 is arrivals, and the home list must switch to the upcoming arrivals.
        tabs.getTabAt(1).view.performClick();
        waitRunningClock(() -> numbers(list).equals(upcoming("arrivals")));

        // Shortcuts: real-time flights (arrivals, as chosen at home), parking, VIP lounge.
        activity.findViewById(R.id.tempoReale).performClick();
        waitRunningClock(() -> shown(activity) instanceof FlightListFragment && shown(activity).getView() != null);
        // Tab index 1 is still selected on the flights screen, so the home screen's arrivals
        // choice carries over.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertSelectedTab(activity, R.id.tab_flights);
        // Each shortcut is opened from a freshly shown home screen, so the tab bar is reset
        // between checks.
        activity.findViewById(R.id.tab_home).performClick();
        waitRunningClock(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        activity.findViewById(R.id.button_parcheggio).performClick();
        waitRunningClock(() -> shown(activity) instanceof ParkingNewFragment);
        assertSelectedTab(activity, R.id.tab_parking);
        activity.findViewById(R.id.tab_home).performClick();
        waitRunningClock(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        activity.findViewById(R.id.button_vip_lounge).performClick();
        waitRunningClock(() -> shown(activity) instanceof NewMblVipLoungeFragment);
        assertSelectedTab(activity, R.id.tab_other);
    }

    @Test
    public void tutorialShowsOnTheFirstLaunchOnlyAndItsButtonLeavesIt() {
        // The start button is hidden on the first page and shown only on the last.
        MainActivity activity = launch(true);
        waitRunningClock(() -> shown(activity) instanceof TutorialFragment && shown(activity).getView() != null);
        ViewPager pager = shown(activity).getView().findViewById(R.id.pager);
        View button = shown(activity).getView().findViewById(R.id.inizia);
        assertTrue(showsText(pager, activity.getString(R.string.tutorial_step_1_title)));
        assertFalse(button.isShown());
        // Pages 1 to count − 1 are visited in turn. The idle after each lets the pager's
        // page-change handling run before the next page.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppTestSupport.idle();
        }
        assertTrue(showsText(pager, activity.getString(R.string.tutorial_step_5_title)));
        assertTrue(button.isShown());
        button.performClick();
        waitRunningClock(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);

        // A second activity opens home directly with an empty back stack. The tutorial is not
        // shown again and nothing sits under home.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitRunningClock(() -> shown(next) instanceof HomeFragment && shown(next).getView() != null);
        assertEquals(0, next.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The middle slot is the current one; each slot, swiped to or tapped, lists the flights whose time falls in it. */
    @Test
    public void flightsTabListsEachSlotsFlightsAndOpensAFlight() {
        MainActivity activity = launch(false);
        activity.findViewById(R.id.tab_flights).performClick();
        // Buttons are labelled relative to this slot. With an hour of 20, for example, now is 4,
        // so button 3 reads the last slot.
        int now = slotOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        awaitSlot(activity, 3, now, "departures");
        RecyclerView list = activity.findViewById(R.id.list);
        // Swiping moves to the next slot, shown on button 4. When now is 4, floorMod(5, 5) wraps
        // it to slot 0.
        swipeLeft(list);
        awaitSlot(activity, 4, Math.floorMod(now + 1, 5), "departures");
        // Tapping a button keeps the labels fixed, and button r shows slot now + r − 3 modulo 5.
        // With now 0, button 1 gives floorMod(−2, 5) = 3.
        for (int range : new int[]{5, 1, 2}) {
            activity.findViewById(RANGES[range - 1]).performClick();
            awaitSlot(activity, range, Math.floorMod(now + range - 3, 5), "departures");
        }

        // V71402 leaves at 15:10 and is cancelled.
        int slot = slotOf(15);
        int range = Math.floorMod(slot - now + 2, 5) + 1;
        activity.findViewById(RANGES[range - 1]).performClick();
        awaitSlot(activity, range, slot, "departures");
        assertTrue(showsText(list, "Cancellato"));
        openFlight(activity, list, "V71402");
        View detail = shown(activity).getView();
        // The scheduled time is compared after conversion to Rome's zone, as the app shows it.
        assertEquals(rome(15, 10), text(detail, R.id.orarioProgrammato));
        assertEquals("In orario", text(detail, R.id.orarioStimato));
        assertEquals("A2", text(detail, R.id.gate));
        assertEquals("--", text(detail, R.id.check_in));
        assertEquals("Cancellato", text(detail, R.id.notes));

        // V71401 lands at 17:15, is postponed and its baggage comes on belt 2.
        activity.onBackPressed();
        waitRunningClock(() -> shown(activity) instanceof FlightListFragment && shown(activity).getView() != null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        awaitSlot(activity, range, slot, "arrivals");
        // Hour 17 falls in slot 3, and its button is found with the same inversion as above.
        slot = slotOf(17);
        range = Math.floorMod(slot - now + 2, 5) + 1;
        activity.findViewById(RANGES[range - 1]).performClick();
        awaitSlot(activity, range, slot, "arrivals");
        openFlight(activity, list, "V71401");
        detail = shown(activity).getView();
        assertEquals(rome(17, 15), text(detail, R.id.orarioProgrammato));
        assertEquals("2", text(detail, R.id.nastroBagagli));
        assertEquals("Rinviato", text(detail, R.id.notesArrival));
    }

    @Test
    public void myFlightBookingsShowTheUsersBookingsOrTheEmptyState() throws Exception {
        signIn(app, "mario.rossi@example.com", AppTestSupport.PASSWORD);
        MainActivity activity = launch(false);
        // Waits for the home count before tapping, so the bookings screen opens with the user
        // signed in.
        waitRunningClock(() -> "2".equals(text(activity, R.id.reservation_flight_text)));
        activity.findViewById(R.id.reservation_flight_container).performClick();
        waitRunningClock(() -> shown(activity) instanceof FlightReservationListFragment && showsText(shown(activity).getView(), "LM4PQA"));
        View screen = shown(activity).getView();
        // Every booking code, route and flight number of this user must show, along with the
        // booked and past labels.
        for (String s : new String[]{"QX7TRE", "BLQ - FCO", "AZ1302", "FCO - BLQ", "AZ1309", "BLQ - STN", "FR1234",
                activity.getString(R.string.booked), activity.getString(R.string.past)}) {
            assertTrue(s, showsText(screen, s));
        }

        // A new user has none: the user menu's "Voli" row shows the empty state.
        register("voli" + System.nanoTime() + "@example.com");
        MainActivity other = launch(false);
        // Opens the user menu as the toolbar's user action would.
        other.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
        RecyclerView menu = other.findViewById(R.id.user_menu).findViewById(R.id.list);
        // Lets the menu's list lay out its rows before clickRow reads them.
        AppTestSupport.idle();
        clickRow(menu, other.getString(R.string.user_menu_voli));
        waitRunningClock(() -> shown(other) instanceof FlightReservationListFragment && shown(other).getView().findViewById(R.id.noElement).isShown());
        assertFalse(shown(other).getView().findViewById(R.id.list).isShown());
    }

    @Test
    public void offlineScreenShowsContactsAndLeavesWhenTheNetworkReturns() throws Exception {
        MainActivity main = launch(false);
        // Waits for the home screen's data to load before the network is dropped.
        waitRunningClock(() -> "15 min".equals(text(main, R.id.waitingMinutes)));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast makes the main activity start OfflineActivity for
        // a result. Robolectric only records that start.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OfflineActivity.class.getName(), started.intent.getComponent().getClassName());
        // The recorded start is not run by Robolectric, so the offline activity is built from its
        // intent here.
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, started.intent).setup().get();
        assertTrue(shown(offline) instanceof OfflineFragment);

        offline.findViewById(R.id.buttonContatti).performClick();
        waitRunningClock(() -> shown(offline) instanceof ContactsFragment && shown(offline).getView() != null);
        WebView page = shown(offline).getView().findViewById(R.id.webView);
        // The contacts page is loaded as HTML data, and the phone line from the backend must be in
        // it.
        waitRunningClock(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Centralino: +39 051 000000"));

        // While offline the waiting time changed: the home screen shows the new one once back.
        JsonObject waiting = backendData().getAsJsonObject("waiting");
        // The old value is kept so the finally block can put it back even if an assertion fails.
        JsonElement minutes = waiting.get("Minutes");
        try {
            waiting.addProperty("Minutes", 25);
            // A connected Wi-Fi network, broadcast the same way, makes the offline screen finish.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppTestSupport.idle();
            assertTrue(offline.isFinishing());
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(offline).getResultCode());
            // The result is delivered to the main activity by hand, and it reloads the waiting
            // status from the changed data.
            shadowOf(main).receiveResult(started.intent, shadowOf(offline).getResultCode(), shadowOf(offline).getResultIntent());
            waitRunningClock(() -> "20 min".equals(text(main, R.id.waitingMinutes)));
            assertEquals("oltre", text(main, R.id.waitingLabel));
        } finally {
            // Restores the original minutes, so later tests read the data file's value.
            waiting.add("Minutes", minutes);
        }
    }

    /** Icon ic_timer{status+1}, "fino a"/"oltre" and minutes by status; a negative status shows the server's message. */
    @Test
    public void waitingBoxFollowsTheWaitingStatus() throws Exception {
        JsonObject waiting = backendData().getAsJsonObject("waiting");
        JsonElement minutes = waiting.get("Minutes");
        try {
            MainActivity activity = launch(false);
            // Each row is minutes, then the expected icon, label and minutes text. For example, 19
            // gives ic_timer4, "fino a" and "20 min".
            Object[][] cases = {{19, R.drawable.ic_timer4, "fino a", "20 min"}, {40, R.drawable.ic_timer5, "oltre", "20 min"}};
            for (Object[] c : cases) {
                waiting.addProperty("Minutes", (int) c[0]);
                // A new home screen is needed, because the status is loaded when home is shown.
                reopenHome(activity);
                assertEquals(c[1], shadowOf(((ImageView) activity.findViewById(R.id.imageWaiting)).getDrawable()).getCreatedFromResId());
                assertEquals(c[2], text(activity, R.id.waitingLabel));
                assertEquals(c[3], text(activity, R.id.waitingMinutes));
            }
            // A negative value hides the minutes and shows the unavailable title and the service
            // description instead.
            waiting.addProperty("Minutes", -1);
            reopenHome(activity);
            assertEquals(R.drawable.ic_timer0, shadowOf(((ImageView) activity.findViewById(R.id.imageWaiting)).getDrawable()).getCreatedFromResId());
            assertFalse(activity.findViewById(R.id.waitingTimeView).isShown());
            assertEquals("Tempi di attesa non disponibili", text(activity, R.id.waitingTitle));
            assertTrue(text(activity, R.id.waitingDescription).startsWith("Il servizio di rilevazione"));
        } finally {
            waiting.add("Minutes", minutes);
        }
    }

    @Test
    public void serviceNotAvailableMessageReplacesTheFlights() throws Exception {
        String message = "Informazioni sui voli momentaneamente non disponibili";
        // The old value is saved and put back in the finally block, so other tests see the flights
        // again.
        JsonElement old = backendData().get("flightServiceNotAvailableMessage");
        backendData().addProperty("flightServiceNotAvailableMessage", message);
        try {
            MainActivity activity = launch(false);
            // Home shows the message in place of the flight table.
            waitRunningClock(() -> message.equals(text(activity, R.id.noDataViewText)) && activity.findViewById(R.id.noDataView).isShown());
            assertFalse(activity.findViewById(R.id.table).isShown());
            // The flights tab shows the same message and hides its table too.
            activity.findViewById(R.id.tab_flights).performClick();
            waitRunningClock(() -> shown(activity) instanceof FlightListFragment && shown(activity).getView() != null
                    && message.equals(text(activity, R.id.noDataViewText)) && activity.findViewById(R.id.noDataView).isShown());
            assertFalse(activity.findViewById(R.id.table).isShown());
        } finally {
            backendData().add("flightServiceNotAvailableMessage", old);
        }
    }

    /** Registered over a day ago with the e-mail not verified: logged out and offered the resend; verified: stays in. */
    @Test
    public void homeLogsOutAnUnverifiedUserRegisteredOverADayAgo() throws Exception {
        // The unique address keeps each run's user new to the backend.
        String verified = "verificato" + System.nanoTime() + "@example.com";
        register(verified);
        verifyEmail(verified);
        // Moves the stored registration date past one day, which is the condition the home screen
        // checks.
        registeredTwoDaysAgo();
        MainActivity activity = launch(false);
        // The box shows once the key is checked; the progress bar hides once every counted call (user info too) is back.
        waitRunningClock(() -> activity.findViewById(R.id.reservation_box).isShown() && !activity.findViewById(R.id.progress_bar).isShown());
        settle();
        // No dialog means the verified user was not logged out.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(APIClientManager.getInstance(activity).isLoggedIn());

        String email = "nonverificato" + System.nanoTime() + "@example.com";
        register(email);
        // The first link is kept to check later that the resend produced a new one.
        String firstLink = AppTestSupport.backend().verificationLink(email);
        // The key is read before the log-out, so the backend can be asked about it afterwards.
        String key = APIClientManager.getInstance(app).getAccessToken();
        registeredTwoDaysAgo();
        MainActivity other = launch(false);
        // The user info and the key check go out together; a check answered after the log-out stores the key again
        // on the device, so the log-out is read on the backend once every call is back.
        waitRunningClock(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(other.getString(R.string.email_non_verificata), message(dialog));
        // A negative status from the key check shows the backend no longer accepts the key.
        assertTrue(AccountJobsTest.post("CheckKey", "{\"key\":\"" + key + "\"}").get("StatusId").getAsInt() < 0);
        // The positive button asks for the e-mail to be sent again, which opens a new dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitRunningClock(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(other.getString(R.string.resend_mail_ok_text), message(ShadowDialog.getLatestDialog()));
        // A different link proves the backend issued a new verification.
        assertNotEquals(firstLink, AppTestSupport.backend().verificationLink(email));
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static String text(Activity activity, int id) {
        // Returns null when the view is not in the layout yet, so polling conditions can call it
        // before the screen is built.
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String text(View root, int id) {
        // Unlike the activity version, a missing view here throws instead of returning null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertSelectedTab(MainActivity activity, int tab) {
        // Compares the bottom bar's selected item id with the expected tab id.
        assertEquals(tab, ((BottomNavigationView) activity.findViewById(R.id.bottom_bar)).getSelectedItemId());
    }

    /** The backend replacement's data (its data file as loaded), changed here to make it answer otherwise. */
    private static JsonObject backendData() throws Exception {
        // Reads the private field through reflection. The object is the one the backend answers
        // from, so changes to it change its later replies.
        Field field = BackendServer.class.getDeclaredField("data");
        field.setAccessible(true);
        return (JsonObject) field.get(AppTestSupport.backend());
    }

    /** The flights of the data file (departures or arrivals), as laid in the day by the backend. */
    private static List<JsonObject> flights(String kind) {
        // The data file is read again on each call, so the expected lists never depend on the
        // backend's changed in-memory copy.
        List<JsonObject> out = new ArrayList<>();
        try (FileReader reader = new FileReader("stubs/backend/data.json")) {
            for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray(kind)) {
                out.add(e.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static int minutes(JsonObject flight) {
        // Parses "HH:mm": for example, "15:10" becomes 15 × 60 + 10 = 910.
        String[] hm = flight.get("Time").getAsString().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** Home's preview: the next five flights from half an hour ago on, today then tomorrow. */
    static List<String> upcoming(String kind) {
        Calendar c = Calendar.getInstance();
        // Gets the current time of day in minutes. At 14:40, for example, that is 880, so flights
        // after 850 (14:10) count for today.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        List<String> out = new ArrayList<>();
        for (JsonObject f : flights(kind)) {
            // The first loop keeps today's flights later than half an hour ago. The second appends
            // the whole day again as tomorrow, so late in the day the list wraps.
            if (minutes(f) > now - 30) out.add(f.get("Number").getAsString());
        }
        for (JsonObject f : flights(kind)) {
            out.add(f.get("Number").getAsString());
        }
        // The list must hold at least five numbers, or subList throws.
        return out.subList(0, 5);
    }

    /**
     * Valid for hours 0 to 23; hour 24 would read past the array. For hour 15: 15 ≥ 10 and 15 ≥
     * 12, but 15 < 16, so the slot is 2.
     */
    private static int slotOf(int hour) {
        int slot = 0;
        while (hour >= SLOT_HOURS[slot + 1]) slot++;
        return slot;
    }

    /** Waits until button `range` is labelled with the slot and the list holds exactly the slot's flights. */
    private static void awaitSlot(MainActivity activity, int range, int slot, String kind) {
        List<String> expected = new ArrayList<>();
        for (JsonObject f : flights(kind)) {
            // The flight's hour is minutes / 60, for example 910 / 60 = 15, and it is then mapped
            // to its slot.
            if (slotOf(minutes(f) / 60) == slot) expected.add(f.get("Number").getAsString());
        }
        // Passes only when the button text and the whole row list match, in the data file's order.
        waitRunningClock(() -> shown(activity) instanceof FlightListFragment && shown(activity).getView() != null
                && SLOTS[slot].equals(text(activity.findViewById(RANGES[range - 1]), R.id.text))
                && expected.equals(numbers(activity.findViewById(R.id.list))));
    }

    private static List<String> numbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are read, so a slot longer than the screen would be cut
        // short.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.number));
        }
        return out;
    }

    private static void clickRow(RecyclerView list, String text) {
        // Clicks the first row that shows the text, and fails if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void openFlight(MainActivity activity, RecyclerView list, String number) {
        clickRow(list, number);
        // Waits for the flight screen, then checks it shows the flight that was tapped.
        waitRunningClock(() -> shown(activity) instanceof FlightFragment && shown(activity).getView() != null);
        assertTrue(showsText(shown(activity).getView(), number));
    }

    /** A finger dragged from the right edge of the first row to the left edge. */
    private static void swipeLeft(RecyclerView list) {
        View row = list.getChildAt(0);
        // The touch is made at the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // There are ten moves 16 ms apart, each 8% of the width further left. The tenth reaches
        // 0.9 − 0.8 = 0.1 of the width.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, width * (0.9f - 0.08f * i), y, 0));
        }
        // The release comes 176 ms (11 × 16) after the press, at the left edge reached by the last
        // move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
    }

    /** The scheduled time as the app shows it: the backend lays the hour in this zone, the app shows it in Rome's. */
    private static String rome(int hour, int minute) {
        // Today's date with the given hour and minute in the default zone is converted to Rome.
        // %tR formats it as 24-hour HH:MM, so a UTC default in winter turns 15:10 into "16:10".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        Calendar shown = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        shown.setTime(c.getTime());
        return String.format(Locale.getDefault(), "%tR", shown);
    }

    /** Leaves home for the flights tab and comes back: a new home screen reloads the waiting status. */
    private static void reopenHome(MainActivity activity) {
        activity.findViewById(R.id.tab_flights).performClick();
        waitRunningClock(() -> shown(activity) instanceof FlightListFragment);
        activity.findViewById(R.id.tab_home).performClick();
        // Waits until the new home screen's waiting view is shown, so its status has been loaded
        // again.
        waitRunningClock(() -> shown(activity) instanceof HomeFragment && activity.findViewById(R.id.waitingView) != null
                && activity.findViewById(R.id.waitingView).isShown());
    }

    /** Signs a new user up through the app's client: it is then logged in, its registration date now. */
    private void register(String email) {
        // Makes sure the backend is up, then logs out so the sign-up starts with no user.
        AppTestSupport.backend();
        APIClientManager.getInstance(app).logout();
        signUp(app, newUser(email, new UserData(), "Anna", "Bianchi", privacyAccepted()));
        assertTrue(APIClientManager.getInstance(app).isLoggedIn());
    }

    private void registeredTwoDaysAgo() {
        // Stores now minus two days (172800000 ms) as the registration date.
        app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putLong("registrationDate", System.currentTimeMillis() - 2 * 86400000L).commit();
    }
}
