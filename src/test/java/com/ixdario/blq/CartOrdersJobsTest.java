/*
 * Drives the cart, checkout and order screens end to end under Robolectric against the local
 * backend replacement, asserting on the views shown. Each test calls start() first, which launches
 * MainActivity and leaves a freshly signed-up, verified and logged-in user. Reservations and
 * orders are then made through APIClientManager's own calls, and screens are reached by tapping
 * through the user menu. The activity and email fields are shared by every helper, so start() must
 * run before any of them. Payment pages are fetched with redirects off, and their links are handed
 * to the WebView's client by hand.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.PASSWORD;
import static com.ixdario.blq.AppTestSupport.backend;
import static com.ixdario.blq.AppTestSupport.call;
import static com.ixdario.blq.AppTestSupport.click;
import static com.ixdario.blq.AppTestSupport.dialogMessage;
import static com.ixdario.blq.AppTestSupport.find;
import static com.ixdario.blq.AppTestSupport.idle;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.newUser;
import static com.ixdario.blq.AppTestSupport.privacyAccepted;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.rowOf;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signIn;
import static com.ixdario.blq.AppTestSupport.signUp;
import static com.ixdario.blq.AppTestSupport.tapIn;
import static com.ixdario.blq.AppTestSupport.verifyEmail;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.Orders;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.Status;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.fragment.CartFragment;
import com.ixdario.blq.fragment.MblVipLoungeReservationDetailFragment;
import com.ixdario.blq.fragment.MblVipLoungeReservationListFragment;
import com.ixdario.blq.fragment.OrderDetailFragment;
import com.ixdario.blq.fragment.OrderListFragment;
import com.ixdario.blq.fragment.ParkingReservationDetailFragment;
import com.ixdario.blq.fragment.ParkingReservationListFragment;
import com.ixdario.blq.fragment.PaymentFragment;
import com.ixdario.blq.fragment.PaymentSuccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs of the cart, the checkout (card, bank transfer, Satispay) and the orders, run from MainActivity against the
 * backend replacement. A fresh user is registered and logged in through the app's own calls; each reservation to pay
 * is made with the app's own call, then paid from its detail screen reached through the user menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CartOrdersJobsTest {
    /**
     * Set by start(). Every helper reads its screens through this activity, so it must be assigned
     * before any of them runs.
     */
    private MainActivity activity;
    /**
     * Built from System.nanoTime() so that each test signs up an address no earlier test in the
     * same backend used. vipReservation also books under it.
     */
    private String email;

    // ------------------------------------------------------------------------------------------------ jobs

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        // Without this, an answer to a call started in one test could reach the main looper while
        // the next test's activity runs, and be handled there.
        AppTestSupport.settle();
    }

    @Test
    public void payButtonOfAReservationFillsTheCart() {
        start();
        String earlier = vipReservation(1), code = vipReservation(2);
        // One reservation is put in the cart by the app's call before the second one's pay button
        // is tapped. The cart is therefore expected to list both: the summary reads the plural
        // total for 2, and the pay button carries the same price as the total.
        AppTestSupport.<Status>call(l -> APIClientManager.getInstance(activity).addCartMblVipLoungeReservation(id(earlier), l));
        openCartOf(code);
        View cart = screen();
        assertTrue(showsText(cart.findViewById(R.id.mbl_summary), activity.getString(R.string.mbl_totale_per_plurale, "2")));
        assertTrue(showsText(cart.findViewById(R.id.totale), Utils.getPriceInEuro(50.0)));
        assertEquals(activity.getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(50.0), ((TextView) cart.findViewById(R.id.button)).getText().toString());
        assertTrue(showsText(cart.findViewById(R.id.user_data), email));
        // Switching the invoice on shows the billing block, filled from the profile of the user
        // signed up by start(), hence the surname check.
        click(cart.findViewById(R.id.switchInvoice));
        assertTrue(showsText(cart.findViewById(R.id.invoice_data), "Verdi"));
        // the lounge costs what it did: no struck-through total
        assertEquals(View.GONE, cart.findViewById(R.id.totale).findViewById(R.id.discountedPrice).getVisibility());

        // a parking with Alpitour's 10 %: 2 days at 7,50 € struck through, 13,50 € to pay
        String parking = "" + ParkingJobsTest.reserve(activity, email, "ALP");
        // ParkingJobsTest.reserve returns a value that, made a string, is the text its row shows
        // in the parking list.
        openUserMenuRow(R.string.user_menu_parcheggi);
        waitUntil(() -> shown(activity) instanceof ParkingReservationListFragment && find(screen(), parking) != null);
        // rowOf climbs from the number's text view to the RecyclerView's direct child, and that
        // row's click opens the detail.
        rowOf(find(screen(), parking)).performClick();
        waitUntil(() -> shown(activity) instanceof ParkingReservationDetailFragment);
        click(screen().findViewById(R.id.buttonView).findViewById(R.id.button));
        // The fragment type alone is not enough: user_data is awaited too, so that the totals read
        // next come from the loaded cart.
        waitUntil(() -> shown(activity) instanceof CartFragment && screen().findViewById(R.id.user_data).isShown());
        TextView original = screen().findViewById(R.id.totale).findViewById(R.id.discountedPrice);
        assertTrue(original.isShown());
        assertEquals(Utils.getPriceInEuro(15.0), original.getText().toString());
        // The original price is told apart by the strike-through paint flag, tested as a bit mask.
        // The discounted total sits in the price view next to it.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(showsText(screen().findViewById(R.id.totale).findViewById(R.id.price), Utils.getPriceInEuro(13.5)));
    }

    @Test
    public void cardCheckoutStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        start();
        String code = vipReservation(1);
        openCartOf(code);
        // Card payment with no invoice. checkout returns the orderId read from the URL the payment
        // WebView loaded.
        int order = checkout(R.id.view_carta, false);
        // The URL is fetched outside the WebView with redirects off. While the order is unpaid,
        // the backend answers 200 with a page containing "non pagato". Once markOrderPaid
        // succeeds, the same URL answers 302.
        HttpURLConnection page = fetch(paymentUrl());
        assertEquals(200, page.getResponseCode());
        assertTrue(body(page).contains("non pagato"));
        assertTrue(backend().markOrderPaid(order));
        page = fetch(paymentUrl());
        assertEquals(302, page.getResponseCode());
        // The redirect's Location is handed to the WebView's client as a browser would follow it.
        // The app then opens PaymentSuccess with the reservation code, the order number and the
        // card mode.
        handToPaymentPage(page.getHeaderField("Location"));
        waitUntil(() -> shown(activity) instanceof PaymentSuccess && showsText(screen(), code));
        assertTrue(showsText(screen(), String.format(activity.getString(R.string.ordine_completato_text2), order)));
        assertTrue(showsText(screen(), activity.getString(R.string.carta_di_credito)));
    }

    @Test
    public void satispayOffersTheStoreOrStartsTheAppAndChecksTheOrder() {
        start();
        openCartOf(vipReservation(1));
        // Privacy must be switched on before paying; otherwise the terms alert checked in
        // paymentModeAndInvoiceChoice would show instead.
        click(screen().findViewById(R.id.switchPrivacy));
        click(screen().findViewById(R.id.view_satispay));
        click(screen().findViewById(R.id.button));
        // With no app yet registered for the package, the app asks through an alert. Accepting it
        // starts an activity whose data ends with id= and the package.
        assertEquals(activity.getString(R.string.satispay_alert_description), dialogMessage());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // a fragment starts activities through startActivityForResult, with no request code
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getDataString().endsWith("id=" + APIClientManager.SATISPAY_APP_PACKAGE));

        // the Satispay app installed: unpaid on return -> failure; paid -> success
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // An activity with a VIEW filter for the app's scheme lets the package manager resolve the
        // payment intent. From here on, the pay button starts that intent instead of showing the
        // alert.
        ComponentName satispay = new ComponentName(APIClientManager.SATISPAY_APP_PACKAGE, "Checkout");
        packages.addActivityIfNotPresent(satispay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(APIClientManager.SATISPAY_SCHEME);
        packages.addIntentFilterForActivity(satispay, filter);
        // The first pass leaves the order unpaid and expects the failure alert back on the
        // reservation detail. The second pass opens a new cart and marks the order paid before the
        // result arrives, so it expects PaymentSuccess.
        for (boolean paid : new boolean[]{false, true}) {
            // The first pass still sits on the cart opened above with privacy and mode already
            // chosen. Only the second needs a fresh reservation and cart.
            if (paid) {
                openCartOf(vipReservation(1));
                click(screen().findViewById(R.id.switchPrivacy));
                click(screen().findViewById(R.id.view_satispay));
            }
            click(screen().findViewById(R.id.button));
            // The start may follow network answers, so the test waits for it instead of reading it
            // at once.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(APIClientManager.SATISPAY_SCHEME, started.getData().getScheme());
            if (paid) {
                // The token query parameter carries the order number, which is what markOrderPaid
                // takes.
                assertTrue(backend().markOrderPaid(Integer.parseInt(started.getData().getQueryParameter("token"))));
            }
            // RESULT_OK is returned in both passes, so the outcome depends only on whether the
            // backend reports the order paid.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
            if (paid) {
                waitUntil(() -> shown(activity) instanceof PaymentSuccess && showsText(screen(), activity.getString(R.string.satispay)));
            } else {
                waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationDetailFragment);
                assertEquals(activity.getString(R.string.cart_fail_alert_message), dialogMessage());
            }
        }
    }

    @Test
    public void ordersListsThePaidOrdersAndOpensTheirReservations() {
        start();
        String paid = vipReservation(1), unpaid = vipReservation(2);
        APIClientManager api = APIClientManager.getInstance(activity);
        // order() clears the cart each time, so each order holds exactly one reservation; only the
        // first is then marked paid.
        int paidOrder = order(paid, api), unpaidOrder = order(unpaid, api);
        assertTrue(backend().markOrderPaid(paidOrder));
        openUserMenuRow(R.string.user_menu_ordini);
        waitUntil(() -> shown(activity) instanceof OrderListFragment && find(screen(), String.valueOf(paidOrder)) != null);
        // The unpaid order must not be listed at all, not even with another status.
        assertNull(find(screen(), String.valueOf(unpaidOrder)));
        assertTrue(showsText(screen(), "MBL VIP Lounge"));
        tapIn(screen(), String.valueOf(paidOrder));
        waitUntil(() -> shown(activity) instanceof OrderDetailFragment && find(screen(), paid) != null);
        assertTrue(showsText(screen(), activity.getString(R.string.tua_prenotazione_pagata)));
        // orderView inside the reservation's row opens that reservation's detail, which must now
        // state it is paid.
        row(screen(), paid).findViewById(R.id.orderView).performClick();
        waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationDetailFragment && showsText(screen(), activity.getString(R.string.tuo_vip_pagato)));
    }

    // ----------------------------------------------------------------------------------------------- rules

    /** Terms not accepted: no order; invoice without billing data: the billing alert; bank transfer with invoice. */
    @Test
    public void paymentModeAndInvoiceChoice() throws Exception {
        start();
        openCartOf(vipReservation(1));
        // Nothing is accepted yet, so the pay button only brings the terms alert and the cart
        // stays shown.
        click(screen().findViewById(R.id.button));
        assertEquals(activity.getString(R.string.accetta_le_condizioni_di_vendita_text), dialogMessage());
        assertTrue(shown(activity) instanceof CartFragment);
        click(screen().findViewById(R.id.switchPrivacy));
        click(screen().findViewById(R.id.switchInvoice));
        click(screen().findViewById(R.id.button));
        // The invoice is on but the profile has no billing data. The billing alert comes after a
        // call, so the test waits for it. The empty order list then proves that no order was made.
        waitUntil(() -> latestDialog() != null && activity.getString(R.string.alert_dati_fatturazione_text).equals(dialogMessage()));
        assertTrue(shown(activity) instanceof CartFragment);
        assertEquals(0, (int) AppTestSupport.<Orders>call(l -> APIClientManager.getInstance(activity).getOrders(l)).getOrders().size());

        // the billing page the alert opens, filled in as a browser would
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the alert starts an activity for the billing page. Its URL is posted to
        // directly with form fields, as a browser submitting the page would.
        String billingUrl = shadowOf(activity).getNextStartedActivity().getDataString();
        HttpURLConnection form = (HttpURLConnection) new URL(billingUrl).openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("TaxCode=VRDNNA80A41A944X&Address=Via+Indipendenza&AddressNumber=5&ZipCode=40121&City=Bologna".getBytes(StandardCharsets.UTF_8));
        }
        // The checkout below with invoice on relies on this post having stored the billing data.
        assertEquals(200, form.getResponseCode());

        // Bank transfer with invoice. The returned number is marked paid so that the payment URL
        // redirects.
        int order = checkout(R.id.view_bonifico, true);
        assertTrue(backend().markOrderPaid(order));
        handToPaymentPage(fetch(paymentUrl()).getHeaderField("Location"));
        waitUntil(() -> shown(activity) instanceof PaymentSuccess && showsText(screen(), activity.getString(R.string.bonifico_bancario)));
        assertTrue(showsText(screen(), activity.getString(R.string.pdf_text)));
        Order stored = AppTestSupport.<Orders>call(l -> APIClientManager.getInstance(activity).getOrders(l)).getOrders().get(0);
        // The stored order is read back through the app's call: invoice set, payment mode 2 for
        // the bank transfer chosen, and the street address starting with the Address and
        // AddressNumber posted above.
        assertTrue(stored.getInvoice() && stored.getPaymentMode() == 2 && stored.getStreetAddress().startsWith("Via Indipendenza 5"));
    }

    /** An ordinary link loads in place; "/cancel" and the failure URL leave the payment screen. */
    @Test
    public void paymentPageCancelAndFailureUrls() throws Exception {
        start();
        // Two reservations, one per pass. The first pass leaves through the page's cancel link,
        // the second through the app-scheme failure URL.
        String[] codes = {vipReservation(1), vipReservation(1)};
        for (int i = 0; i < 2; i++) {
            openCartOf(codes[i]);
            checkout(R.id.view_carta, false);
            // The cancel link is taken from the page's HTML: the first href containing /cancel,
            // captured in group 1.
            Matcher cancel = Pattern.compile("href=\"([^\"]*/cancel[^\"]*)\"").matcher(body(fetch(paymentUrl())));
            assertTrue(cancel.find());
            String other = backend().baseUrl() + "/it/aiuto";
            // An ordinary backend page is handed over first. The client loads it in place, which
            // the WebView's last loaded URL shows, and the payment screen stays.
            handToPaymentPage(other);
            assertEquals(other, shadowOf(webView()).getLastLoadedUrl());
            handToPaymentPage(i == 0 ? cancel.group(1) : "airportbologna://appnavigation?tab=5&action=3");
            // Both exits return to the reservation detail, so the next pass's openCartOf starts
            // again from the user menu.
            waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationDetailFragment);
        }
    }

    /** A cart emptied meanwhile (its reservation cancelled) shows the cart alert and goes back. */
    @Test
    public void emptyCartShowsTheAlertAndGoesBack() {
        start();
        String code = vipReservation(1);
        openCartOf(code);
        // The cart was opened first so that it holds this reservation; only then is the
        // reservation cancelled from its detail screen.
        openVipReservation(code);
        tapIn(screen(), "Annulla prenotazione");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(() -> !(shown(activity) instanceof MblVipLoungeReservationDetailFragment));
        // Going back walks the back stack toward the cart opened earlier. Finding its reservation
        // gone, the cart shows cart_fail_alert_message and returns to the reservation detail.
        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationListFragment);
        activity.onBackPressed();
        waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationDetailFragment);
        assertEquals(activity.getString(R.string.cart_fail_alert_message), dialogMessage());
    }

    // --------------------------------------------------------------------------------------------- helpers

    /** Starts the app and logs in a fresh user, signed up and verified as the app's own calls do. */
    private void start() {
        // launch(false) writes show_tutorial as false, so the app opens without the tutorial.
        activity = launch(false);
        email = "cart" + System.nanoTime() + "@example.com";
        PrivacySettings privacy = privacyAccepted();
        privacy.setElaboration(true);
        signUp(activity, newUser(email, new UserData(), "Anna", "Verdi", privacy));
        // verifyEmail opens the link the backend recorded for the address. signIn then asserts
        // that the client reports itself logged in.
        verifyEmail(email);
        signIn(activity, email, PASSWORD);
    }

    /** A lounge reservation for tomorrow made with the app's own call; its code. */
    private String vipReservation(int tickets) {
        Reservation r = new Reservation();
        // Tomorrow is now plus 86,400,000 ms, formatted as yyyy-MM-dd with Locale.US so the digits
        // stay ASCII whatever the default locale.
        r.setDateOfDeparture(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        r.setNumberOfTickets(tickets);
        r.setName("Anna");
        r.setSurname("Verdi");
        r.setEmail(email);
        // call blocks until the answer arrives and fails the test on an error, so a code is always
        // returned here.
        ReservationResult result = call(l -> APIClientManager.getInstance(activity).setMblVipLoungeReservation(r, l));
        return result.getReservationCode();
    }

    private static int id(String reservationCode) {
        // The id is whatever follows the first three characters. For a code XYZ42 that gives 42;
        // parseInt throws if that rest is not all digits.
        return Integer.parseInt(reservationCode.substring(3));
    }

    /** An order of one reservation made with the app's own calls; its number. */
    private int order(String code, APIClientManager api) {
        // Clearing first keeps the order to this one reservation, even if an earlier step left
        // items in the cart.
        AppTestSupport.<Status>call(l -> api.clearCart(l));
        AppTestSupport.<Status>call(l -> api.addCartMblVipLoungeReservation(id(code), l));
        OrderResult result = call(l -> api.createOrder(false, "1", l));
        // The number is the second hyphen-separated part of the id. For an id A-17-B, split gives
        // [A, 17, B] and 17 is returned.
        return Integer.parseInt(result.getId().split("-")[1]);
    }

    private void openUserMenuRow(int text) {
        // The user action is delivered by calling onOptionsItemSelected directly with a
        // RoboMenuItem carrying its id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
        idle();
        // the drawer slides open only when drawn, which Robolectric doesn't do: its rows are tapped where they are
        tapIn(((ViewGroup) activity.findViewById(R.id.user_menu)).getChildAt(0), activity.getString(text));
        idle();
    }

    /** User menu, lounge reservations, the reservation's row: its detail. */
    private void openVipReservation(String code) {
        openUserMenuRow(R.string.user_menu_vip_lounge);
        // The list is awaited by both type and the code's row, since its rows appear after the
        // fragment does.
        waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationListFragment && find(screen(), code) != null);
        tapIn(screen(), code);
        waitUntil(() -> shown(activity) instanceof MblVipLoungeReservationDetailFragment && find(screen(), code) != null);
    }

    /** The reservation's pay button: the cart filled from GetCart and the profile. */
    private void openCartOf(String code) {
        openVipReservation(code);
        // The pay button sits inside buttonView. click climbs to a clickable parent if the view
        // found is not clickable itself.
        click(screen().findViewById(R.id.buttonView).findViewById(R.id.button));
        waitUntil(() -> shown(activity) instanceof CartFragment && screen().findViewById(R.id.mbl_summary).isShown()
                && screen().findViewById(R.id.user_data).isShown());
    }

    /** Accepts the terms, picks the mode and the invoice choice, pays: the payment screen; the order's number. */
    private int checkout(int mode, boolean invoice) {
        View cart = screen();
        // The switches are clicked only when their state differs, because a click flips them. This
        // lets checkout run after earlier steps have already set them, as in
        // paymentModeAndInvoiceChoice.
        if (!((Switch) cart.findViewById(R.id.switchPrivacy)).isChecked()) {
            click(cart.findViewById(R.id.switchPrivacy));
        }
        click(cart.findViewById(mode));
        if (invoice != ((Switch) cart.findViewById(R.id.switchInvoice)).isChecked()) {
            click(cart.findViewById(R.id.switchInvoice));
        }
        click(cart.findViewById(R.id.button));
        // A URL must have been loaded, because the order number is read from its orderId query
        // parameter. A URL ending ?orderId=17 gives 17.
        waitUntil(() -> shown(activity) instanceof PaymentFragment && shadowOf(webView()).getLastLoadedUrl() != null);
        return Integer.parseInt(Uri.parse(paymentUrl()).getQueryParameter("orderId"));
    }

    private String paymentUrl() {
        // The last URL loaded into the WebView, which handToPaymentPage can change, so callers
        // read it right after the step they mean.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private WebView webView() {
        return screen().findViewById(R.id.webView);
    }

    /** What a browser does with a link of the payment page: hands it to the WebView's client. */
    @SuppressWarnings("deprecation")
    private void handToPaymentPage(String url) {
        WebView webView = webView();
        // Calls shouldOverrideUrlLoading of the client the app set, which decides whether the URL
        // loads in place or leaves the payment screen. idle then runs the resulting fragment
        // change.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle();
    }

    private static HttpURLConnection fetch(String url) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are off so that tests see the 302 and its Location header rather than the page
        // it leads to.
        c.setInstanceFollowRedirects(false);
        return c;
    }

    private static String body(HttpURLConnection c) throws java.io.IOException {
        // HttpURLConnection's getInputStream throws for error statuses, so this only serves pages
        // answered with success.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private View screen() {
        // Throws NullPointerException when R.id.container holds no fragment, which is why wait
        // conditions test the fragment type before calling it.
        return shown(activity).getView();
    }

    private static AlertDialog latestDialog() {
        // Returns null when no dialog has been shown yet. The cast assumes the latest dialog is an
        // androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

}
