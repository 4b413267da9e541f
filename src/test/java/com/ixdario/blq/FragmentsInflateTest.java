/*
 * Checks that every screen in the app can be created and can build its view. It makes sample
 * models from JSON with the same date pattern the app uses and maps each screen name to a
 * supplier, so every call makes a new fragment. For each entry it sets up a new MainActivity,
 * places the fragment in the container and lets pending calls return. It then records a missing
 * view, or any throwable with its stack trace, and moves on. Sign-in and the tutorial flag are set
 * once before the loop, and the edited-user singleton is cleared before each screen.
 */
package com.ixdario.blq;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdario.blq.RESTClient.model.*;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.support.EditUserSignleton;
import com.ixdario.blq.fragment.*;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Every screen of the first commit is created as its callers create it, shown in MainActivity's
 * container, and must build its view. No backend is started here: calls may fail, and must not
 * crash the screen.
 * Not here: GenericFragment, AdapterDataGenericActionFragment, AdapterDataGenericFragment,
 * AdapterDataGenericNationalityCountryFragment, ContentGenericFragment,
 * ProfileAdapterDataGenericFragment and SignUpAdapterDataGenericFragment are bases of the screens
 * below, never shown themselves; WifiFragment, WifiFreeFragment and WifiDesktopFragment are empty
 * classes with no view.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsInflateTest {
    /** Reads dates as ServiceGenerator's Gson does. */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    /**
     * Parses with the shared GSON, so model dates are read with its pattern. A string that fails
     * to parse throws while screens() runs. That call sits outside the per-screen try, so the
     * whole test fails instead of one entry being recorded.
     */
    private static <T> T json(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The sample models are built once and shared by the lambdas. Each supplier still returns a
     * new fragment on every get(). LinkedHashMap keeps insertion order, so screens run, and
     * failures are listed, in the order they are put. Each key is also used as the fragment's
     * title and its transaction tag.
     */
    private static Map<String, Supplier<GenericFragment>> screens() {
        // 86400000 ms is one day (24 × 60 × 60 × 1000). So start is one day after now and end is
        // three days after now, a span of two days, both in the future.
        Date start = new Date(System.currentTimeMillis() + 86400000L);
        Date end = new Date(System.currentTimeMillis() + 3 * 86400000L);
        // The image URLs in this and later samples point at the local host, so no outside network
        // is reached when screens load pictures.
        String parkingJson = "{\"ParkingId\":1,\"ContentId\":101,\"Name\":\"P1\",\"Icon\":\"http://localhost:1/p1.png\","
                + "\"ColorHex\":\"#E30613\",\"Alert\":\"\",\"AlertCode\":0,\"Price\":36.0,\"TotalDays\":3,\"TelepassAvailable\":true}";
        // One parking sample is used by the detail, login, signup, step and recap screens. The
        // list built next wraps it for the screens that take a list.
        Parking parking = json(parkingJson, Parking.class);
        ArrayList<Parking> parkings = new ArrayList<>();
        parkings.add(parking);
        Reservation reservation = json("{\"DateOfDeparture\":\"2030-03-05\",\"NumberOfTickets\":2,\"FlightNumber\":\"AZ1302\"}", Reservation.class);
        ReservationPrice price = json("{\"Price\":25.0,\"BundlePrice\":20.0}", ReservationPrice.class);
        // The reservation is parsed from a JSON string and is shared by the VIP lounge upselling,
        // parking reservation detail and parking success screens.
        NewParkingReservation parkingReservation = json("{\"ReservationId\":501,\"ParkingId\":1,"
                + "\"StartDate\":\"2030-03-05T14:30:00+0100\",\"EndDate\":\"2030-03-08T09:00:00+0100\",\"Status\":1,"
                + "\"OrderStatus\":1,\"Price\":36.0,\"TotalDays\":3,\"Name\":\"Mario\",\"Surname\":\"Rossi\",\"Email\":\"mario.rossi@example.com\",\"Phone\":\"+39 333\",\"Cancelable\":true,\"Icon\":\"http://localhost:1/p1.png\"}", NewParkingReservation.class);
        MblVipLoungeReservation mbl = json("{\"ReservationId\":77,\"ReservationCode\":\"MBL-77\",\"DateOfDeparture\":\"2030-03-05\","
                + "\"NumberOfTickets\":2,\"Status\":1,\"OrderStatus\":1,\"Price\":50.0,\"ParkingUpselling\":false,\"Cancelable\":true,"
                + "\"Name\":\"Mario\",\"Surname\":\"Rossi\",\"Email\":\"mario.rossi@example.com\"}", MblVipLoungeReservation.class);
        // An order with no items, used by the order detail, payment and payment success screens.
        Order order = json("{\"Id\":123,\"OrderDate\":\"2030-03-01T10:00:00.000+0100\",\"OrderStatus\":1,\"PaymentMode\":1,"
                + "\"Total\":36.0,\"Invoice\":false,\"Items\":[]}", Order.class);
        // A user with a nested billing block. It is passed to the payment screens and stored in
        // the edited-user singleton for the change-e-mail screen.
        UserInfo user = json("{\"Email\":\"mario.rossi@example.com\",\"EmailValidated\":true,\"Name\":\"Mario\",\"Surname\":\"Rossi\","
                + "\"UserTypeId\":1,\"Billing\":{\"Name\":\"Mario\",\"Surname\":\"Rossi\",\"TaxCode\":\"RSSMRA80E12A944X\","
                + "\"Address\":\"Via Emilia\",\"AddressNumber\":\"10\",\"ZipCode\":\"40100\",\"City\":\"Bologna\","
                + "\"StateCode\":\"BO\",\"Country\":\"Italia\"}}", UserInfo.class);
        // The meeting reservation shared by the second, third and success steps of the
        // meeting-area flow.
        NewMblMeetingAreaReservation meeting = json("{\"Name\":\"Mario\",\"Surname\":\"Rossi\",\"Company\":\"\","
                + "\"Email\":\"mario.rossi@example.com\",\"Phone\":\"+39 333\",\"NumberOfPartecipants\":4,"
                + "\"ReservationDate\":\"2030-03-05\",\"StartTime\":\"2030-03-05T09:00:00Z\",\"EndTime\":\"2030-03-05T11:00:00Z\","
                + "\"RequestType\":\"1\",\"Preference\":\"1\",\"Catering\":true}", NewMblMeetingAreaReservation.class);
        // A one-entry parameter list used by the selection, list and nationality screens.
        ArrayList<ArrayOfParameter> parameters = new ArrayList<>();
        parameters.add(json("{\"Code\":\"ITA\",\"DescriptionValue\":\"Italia\"}", ArrayOfParameter.class));
        // One flight detail with a single flight parameter. It is passed on its own to the
        // flight-number screen and inside a list to the flight-parameter screen.
        FlightDetail flightDetail = json("{\"FromTo\":\"Roma\",\"FlightParameters\":[{\"Airline\":\"AZ\",\"FlightNumber\":\"AZ1302\"}]}", FlightDetail.class);
        ArrayList<FlightDetail> flightDetails = new ArrayList<>();
        flightDetails.add(flightDetail);
        // A flight with a scheduled and an expected time, given to FlightFragment.
        FlightCommon flight = json("{\"Number\":\"AZ1302\",\"Code\":\"AZ\",\"Airline\":\"ITA Airways\",\"IATA\":\"FCO\","
                + "\"To\":\"Roma\",\"Time\":\"2030-03-05T06:45:00\","
                + "\"Expected\":\"2030-03-05T07:00:00\",\"FlightStatus\":0,\"PastFuture\":1,\"NotificationServiceAvailable\":true,\"Gate\":\"B12\"}", FlightCommon.class);
        Content content = json("{\"Id\":1101,\"Title\":\"Treno\",\"Text\":\"<p>Testo</p>\",\"Images\":[],\"Banners\":[]}", Content.class);

        // Screens whose factory takes no arguments are put as method references. Screens that need
        // data are put as lambdas over the samples above.
        Map<String, Supplier<GenericFragment>> s = new LinkedHashMap<>();
        s.put("AreaMeetingFragment", AreaMeetingFragment::newInstance);
        s.put("AreaMeetingStep1Fragment", AreaMeetingStep1Fragment::newInstance);
        s.put("AreaMeetingStep2Fragment", () -> AreaMeetingStep2Fragment.newInstance(meeting));
        s.put("AreaMeetingStep3Fragment", () -> AreaMeetingStep3Fragment.newInstance(meeting));
        s.put("AreaMeetingSuccessFragment", () -> AreaMeetingSuccessFragment.newInstance(meeting, "AM-1"));
        s.put("ArrayOfFlightNumberFragment", () -> ArrayOfFlightNumberFragment.newInstance(flightDetail, "FlightNumber", null));
        s.put("ArrayOfFlightParameterFragment", () -> ArrayOfFlightParameterFragment.newInstance(flightDetails, "FromTo", null));
        s.put("ArrayOfParameterSelectionFragment", () -> ArrayOfParameterSelectionFragment.newInstance(parameters, "CountryCode", null));
        s.put("BLQFitnessLoungeFragment", BLQFitnessLoungeFragment::newInstance);
        s.put("BaggagesFragment", BaggagesFragment::newInstance);
        // The calendar is opened on today, with today also passed as its second day argument.
        s.put("CalendarFragment", () -> CalendarFragment.newInstance(CalendarDay.today(), true, CalendarDay.today(), null));
        s.put("CancelledReservationFragment", CancelledReservationFragment::newInstance);
        s.put("CartFragment", CartFragment::newInstance);
        s.put("CartStep1Fragment", CartStep1Fragment::newInstance);
        s.put("CartStep2Fragment", () -> CartStep2Fragment.newInstance());
        s.put("ChangeEmailFragment", () -> {
            // Opened from the profile, which holds the user being edited.
            EditUserSignleton.getInstance().setUserInfo(user);
            // The user is stored inside the supplier, so it is set after the loop's per-screen
            // reset and before the fragment is created.
            return ChangeEmailFragment.newInstance();
        });
        s.put("ChangePasswordFragment", ChangePasswordFragment::newInstance);
        s.put("ChangePrivacySettingsFragment", () -> ChangePrivacySettingsFragment.newInstance());
        s.put("ContactsFragment", () -> ContactsFragment.newInstance());
        s.put("CreditsFragment", CreditsFragment::newInstance);
        s.put("FAQFragment", FAQFragment::newInstance);
        s.put("FamiliesFragment", FamiliesFragment::newInstance);
        s.put("FlightFragment", () -> FlightFragment.newInstance(true, flight));
        s.put("FlightListFragment", () -> FlightListFragment.newInstance(true));
        s.put("FlightReservationListFragment", FlightReservationListFragment::newInstance);
        s.put("HomeFragment", HomeFragment::newInstance);
        s.put("ListFragment", () -> ListFragment.newInstance(parameters, null));
        s.put("LoginFragment", LoginFragment::newInstance);
        s.put("MblVipLoungeFragment", MblVipLoungeFragment::newInstance);
        s.put("MblVipLoungeLoginStep1Fragment", () -> MblVipLoungeLoginStep1Fragment.newInstance(reservation, price, null));
        s.put("MblVipLoungeLoginStep2Fragment", () -> MblVipLoungeLoginStep2Fragment.newInstance(reservation, price, "mario.rossi@example.com", "Mario", null));
        s.put("MblVipLoungeLoginStep3Fragment", () -> MblVipLoungeLoginStep3Fragment.newInstance(reservation, price, null));
        s.put("MblVipLoungeReservationDetailFragment", () -> MblVipLoungeReservationDetailFragment.newInstance(mbl));
        s.put("MblVipLoungeReservationListFragment", MblVipLoungeReservationListFragment::newInstance);
        s.put("MblVipLoungeSignupStep1Fragment", () -> MblVipLoungeSignupStep1Fragment.newInstance(reservation, price, "mario.rossi@example.com", null));
        s.put("MblVipLoungeSignupStep2Fragment", () -> MblVipLoungeSignupStep2Fragment.newInstance(reservation, price, "mario.rossi@example.com", "Password1", 1, null));
        s.put("MblVipLoungeStep1Fragment", MblVipLoungeStep1Fragment::newInstance);
        s.put("MblVipLoungeStep2Fragment", () -> MblVipLoungeStep2Fragment.newInstance(reservation));
        s.put("MblVipLoungeSuccessFragment", () -> MblVipLoungeSuccessFragment.newInstance(reservation, "MBL-77", 50.0, 77, false, true));
        s.put("MblVipLoungeUpsellingFragment", () -> MblVipLoungeUpsellingFragment.newInstance(parkingReservation));
        s.put("NationalityFragment", () -> NationalityFragment.newInstance(AdapterDataTextToListType.NATIONALITY, parameters, null));
        s.put("NewAreaMeetingFragment", NewAreaMeetingFragment::newInstance);
        s.put("NewMblVipLoungeFragment", NewMblVipLoungeFragment::newInstance);
        s.put("NewsFragment", () -> NewsFragment.newInstance(1L));
        s.put("NewsListFragment", () -> NewsListFragment.newInstance(false));
        // This screen has no factory method, so its constructor is used.
        s.put("OfflineFragment", OfflineFragment::new);
        s.put("OrderDetailFragment", () -> OrderDetailFragment.newInstance(order));
        s.put("OrderListFragment", OrderListFragment::newInstance);
        s.put("OtherFragment", () -> OtherFragment.newInstance());
        s.put("ParkingDetailFragment", () -> ParkingDetailFragment.newInstance(parking));
        s.put("ParkingFragment", ParkingFragment::newInstance);
        s.put("ParkingListFragment", () -> ParkingListFragment.newInstance(parkings));
        // Only the dates and the parking are given here. The remaining arguments are null or
        // false, and the same pattern repeats in the parking step, login and signup entries below.
        s.put("ParkingLoginStep1Fragment", () -> ParkingLoginStep1Fragment.newInstance(start, end, parking, null, false, null, null, null, null, null));
        s.put("ParkingLoginStep2Fragment", () -> ParkingLoginStep2Fragment.newInstance("mario.rossi@example.com", start, end, parking, null, false, "Mario", null, null, null, null, null));
        s.put("ParkingLoginStep3Fragment", () -> ParkingLoginStep3Fragment.newInstance(start, end, parking, null, false, null, null, null, null, null));
        s.put("ParkingNewDetailFragment", () -> ParkingNewDetailFragment.newInstance(parking));
        s.put("ParkingNewFragment", ParkingNewFragment::newInstance);
        s.put("ParkingReservationDetailFragment", () -> ParkingReservationDetailFragment.newInstance(parkingReservation));
        s.put("ParkingReservationListFragment", ParkingReservationListFragment::newInstance);
        s.put("ParkingSignupStep1Fragment", () -> ParkingSignupStep1Fragment.newInstance("mario.rossi@example.com", start, end, parking, null, false, null, null, null, null, null));
        s.put("ParkingSignupStep2Fragment", () -> ParkingSignupStep2Fragment.newInstance("mario.rossi@example.com", "Password1", 1, start, end, parking, null, false, null, null, null, null, null));
        s.put("ParkingStep1Fragment", () -> ParkingStep1Fragment.newInstance(null));
        s.put("ParkingStep2Fragment", () -> ParkingStep2Fragment.newInstance(start, end, parkings, parking, null, false, null, null, null, null, null));
        s.put("ParkingStep2RecapFragment", () -> ParkingStep2RecapFragment.newInstance(start, end, parking, null, false, null, null, null, null, null));
        s.put("ParkingStep3Fragment", () -> ParkingStep3Fragment.newInstance(start, end, parking, null, false));
        s.put("ParkingSuccessFragment", () -> ParkingSuccessFragment.newInstance(parkingReservation, false, null, null, null, null, null));
        s.put("PasswordRecoveryFragment", PasswordRecoveryFragment::newInstance);
        s.put("PaymentFragment", () -> PaymentFragment.newInstance("http://localhost:1/pay", false, order, user));
        s.put("PaymentSuccess", () -> PaymentSuccess.newInstance(order, user));
        s.put("PrivacyPolicyFragment", () -> PrivacyPolicyFragment.newInstance(false));
        s.put("ProfileFragment", ProfileFragment::newInstance);
        s.put("QRCodeFragment", () -> QRCodeFragment.newInstance("http://localhost:1/qr.png"));
        s.put("ShoppingFragment", ShoppingFragment::newInstance);
        // A shopping content with empty category and shop lists, so the page builds with nothing
        // to show.
        s.put("ShoppingPageFragment", () -> ShoppingPageFragment.newInstance(json("{\"ShopCategories\":[],\"Shops\":[]}", ShoppingContent.class)));
        s.put("SignUpFragment", SignUpFragment::newInstance);
        s.put("SignUpSuccessFragment", () -> SignUpSuccessFragment.newInstance("mario.rossi@example.com"));
        s.put("SpecialAssistanceFragment", SpecialAssistanceFragment::newInstance);
        s.put("SuggestionsFragment", () -> SuggestionsFragment.newInstance("http://localhost:1/suggestions"));
        s.put("TipsClaimsFragmentStep1", TipsClaimsFragmentStep1::newInstance);
        // Every parameter list is empty, and a new empty suggestion object is passed along with
        // them.
        s.put("TipsClaimsFragmentStep2", () -> TipsClaimsFragmentStep2.newInstance(json("{\"CountryParameters\":[],"
                + "\"ProvinceParameters\":[],\"AreaParameters\":[],\"TravelMotivationParameters\":[],\"UserTypeParameters\":[],"
                + "\"FlightDetails\":[]}", SuggestionsAndComplaintsParameters.class), new NewSuggestionsAndComplaints()));
        s.put("TipsClaimsFragmentSuccess", TipsClaimsFragmentSuccess::newInstance);
        s.put("TransportDetailFragment", () -> TransportDetailFragment.newInstance(content));
        s.put("TransportFragment", TransportFragment::newInstance);
        s.put("TutorialFragment", TutorialFragment::newInstance);
        // The first tutorial page (index 0), with a title, text and a drawable resource.
        s.put("TutorialStepFragment", () -> TutorialStepFragment.newInstance(0, "Benvenuto", "Testo", R.drawable.logo_tutorial, false));
        s.put("UserMenuFragment", UserMenuFragment::newInstance);
        s.put("WebViewFragment", () -> WebViewFragment.newInstance("<p>Testo</p>"));
        return s;
    }

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        // Without this, replies to calls started in this test could arrive while the next test is
        // running.
        AppTestSupport.settle();
    }

    @Test
    public void everyScreenBuildsItsView() throws Exception {
        // The app's base URL is read once per test sandbox: point it at the backend replacement first.
        AppTestSupport.backend();
        // Screens behind a log-in (cart, reservations) run for a logged-in user, as in the app.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "mario.rossi@example.com", AppTestSupport.PASSWORD);
        // commit() writes synchronously, so the flag is stored before the first MainActivity is
        // set up in the loop.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("show_tutorial", false).commit();
        // Failures are collected instead of asserted one by one, so a single run reports every
        // screen that breaks.
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Supplier<GenericFragment>> screen : screens().entrySet()) {
            // Clears the user set for an earlier screen (the change-e-mail entry), so it cannot
            // leak into the next one.
            EditUserSignleton.getInstance().setUserInfo(null);
            // A new activity per screen, so no fragment or back stack from the previous entry is
            // left behind.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            try {
                // setup() runs the activity through create, start, resume and visible. The settle
                // after it lets the activity's own start-up calls return before the screen under
                // test is added.
                MainActivity activity = controller.setup().get();
                AppTestSupport.settle();
                GenericFragment fragment = screen.getValue().get();
                fragment.setTitle(screen.getKey());
                // commit() is asynchronous. The settle that follows runs the transaction and the
                // fragment's lifecycle before the view is checked.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, screen.getKey()).commit();
                AppTestSupport.settle();
                // A fragment that was attached but returned no view from its view-creation step
                // ends up here.
                if (fragment.getView() == null) {
                    failures.add(screen.getKey() + ": no view");
                }
                // Teardown sits inside the try, so an error while destroying is recorded for this
                // screen too. If an earlier step throws, this activity is not torn down.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.add(screen.getKey() + ": " + trace);
            }
        }
        // Passes only when the list is empty. The message joins every entry with a line break, so
        // two failing screens produce two entries, each followed by its trace.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
