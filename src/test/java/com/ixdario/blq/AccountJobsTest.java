/*
 * Drives MainActivity under Robolectric through the account screens. It checks both what the
 * screens show and what the backend stored, the latter through raw HTTP calls made by post. Each
 * test starts the activity with start or openSignUp, which set the static field a that every
 * helper reads, so no helper works before one of them has run. Dialogs are read and closed by
 * dialog, which joins title and message with a newline. AppTestSupport supplies the typing,
 * tapping and waiting helpers and the backend itself.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.PASSWORD;
import static com.ixdario.blq.AppTestSupport.await;
import static com.ixdario.blq.AppTestSupport.backend;
import static com.ixdario.blq.AppTestSupport.find;
import static com.ixdario.blq.AppTestSupport.idle;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.message;
import static com.ixdario.blq.AppTestSupport.newUser;
import static com.ixdario.blq.AppTestSupport.privacyAccepted;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signIn;
import static com.ixdario.blq.AppTestSupport.signUp;
import static com.ixdario.blq.AppTestSupport.tap;
import static com.ixdario.blq.AppTestSupport.tapIn;
import static com.ixdario.blq.AppTestSupport.type;
import static com.ixdario.blq.AppTestSupport.verifyEmail;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.fragment.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Account jobs run from MainActivity against the backend replacement: sign up, log in, password recovery,
 * log out and the user menu; form validation and token storage. AccountProfileJobsTest holds the profile jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2600dp")
public class AccountJobsTest {
    /**
     * An account that already exists on the backend with PASSWORD: logging in with it succeeds,
     * signing up with it is refused, and its menu shows two flight bookings.
     */
    static final String MARIO = "mario.rossi@example.com";
    /** The activity of the running test (AccountProfileJobsTest shares these helpers). */
    static MainActivity a;

    // ------------------------------------------------------------------------------------------------ jobs

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void signUpPrivateUserThenResendTheLink() {
        // A new address each run, so the sign-up cannot clash with an account left by an earlier
        // test.
        String email = fresh();
        openSignUp();
        fillSignUp("Nome*", "Cognome*", email, PASSWORD);
        tap(a, s(R.string.crea_profilo));
        // The success page appears only after the backend accepted the sign-up, so the account
        // exists from here on.
        View success = await(a, SignUpSuccessFragment.class).getView();
        success.findViewById(R.id.textResendMail).performClick();
        assertEquals(s(R.string.resend_mail_ok_title) + "\n" + s(R.string.resend_mail_ok_text), dialog());
        // Sends a second resend and leaves at once, so its answer reaches a page that has already
        // gone. The test continues only if that late answer does no harm.
        backBeforeTheAnswer(success.findViewById(R.id.textResendMail));
        JsonObject user = post("GetUserInfo", "{\"key\":\"" + api().getAccessToken() + "\"}");
        // UserTypeId 1 is the private kind, and EmailValidated stays false because no verification
        // link was followed.
        assertEquals("Laura|Verdi|1|false", user.get("Name").getAsString() + "|" + user.get("Surname").getAsString() + "|"
                + user.get("UserTypeId").getAsInt() + "|" + user.get("EmailValidated").getAsBoolean());
        JsonObject privacy = post("GetPrivacySettings", "{\"key\":\"" + api().getAccessToken() + "\"}").getAsJsonObject("Settings");
        // Privacy comes from the switch, while Newsletter and Promotions come from the agree and
        // not-agree answers in fillSignUp.
        assertEquals("true|true|false", privacy.get("Privacy") + "|" + privacy.get("Newsletter") + "|" + privacy.get("Promotions"));
    }

    @Test
    public void signUpCompanyUserAfterTheFormAndServerRejectIt() {
        String email = fresh();
        openSignUp();
        // Switches the form to the company kind, whose name rows carry the referente labels and
        // which adds the Ragione sociale row.
        a.findViewById(R.id.layout_azienda).performClick();
        idle();
        fillSignUp("Nome referente*", "Cognome referente*", email, PASSWORD);
        tap(a, s(R.string.crea_profilo));
        // The first tap fails on the empty company name alone, since fillSignUp filled everything
        // else.
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        assertTrue(flagged("Ragione sociale*"));
        type(a, "Ragione sociale*", "Verdi Srl");
        type(a, "Conferma password*", "Password2");
        tap(a, s(R.string.crea_profilo));
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        // A mismatched confirmation flags only that row, and the company row, now filled, loses
        // its flag.
        assertTrue(flagged("Conferma password*") && !flagged("Ragione sociale*"));
        // Nothing has reached the backend yet, because the form's own checks stopped the failed
        // taps.
        assertFalse(post("CheckEmail", "{\"email\":\"" + email + "\"}").get("Exists").getAsBoolean());
        type(a, "Conferma password*", PASSWORD);
        type(a, "E-mail*", MARIO);
        type(a, "Conferma e-mail*", MARIO);
        tap(a, s(R.string.crea_profilo));
        // The server's refusal has no title, so the text starts with an empty title and a newline
        // before the server message.
        assertEquals("\nEsiste già un utente registrato con questo indirizzo e-mail", dialog());
        assertFalse(api().isLoggedIn());
        type(a, "E-mail*", email);
        type(a, "Conferma e-mail*", email);
        tap(a, s(R.string.crea_profilo));
        await(a, SignUpSuccessFragment.class);
        JsonObject user = post("GetUserInfo", "{\"key\":\"" + api().getAccessToken() + "\"}");
        // UserTypeId 2 is the company kind, and the company name is saved as typed.
        assertEquals("Verdi Srl|2", user.get("Company").getAsString() + "|" + user.get("UserTypeId").getAsInt());
    }

    @Test
    public void logInShowsTheUserMenuInsteadOfLogIn() {
        start();
        assertEquals(s(R.string.accedi_title), userItem().getTitle().toString());
        // Before log-in the end drawer is locked closed, so the user menu cannot be opened by a
        // swipe.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.END));
        logInFromTheMenu(MARIO, PASSWORD);
        await(a, HomeFragment.class);
        assertTrue(api().isLoggedIn());
        assertEquals(s(R.string.myblq), userItem().getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.END));
        // Once the user is logged in, the same toolbar item opens the drawer instead of the log-in
        // screen, and the home screen stays underneath.
        userAction();
        waitUntil(() -> drawer().isDrawerOpen(GravityCompat.END));
        assertTrue(shown(a) instanceof HomeFragment);
    }

    @Test
    public void logInRejectsBadInputWrongPasswordAndUnverifiedUser() {
        start();
        String email = fresh();
        // Leaves an account that was never verified, so the later log-in must be refused for that
        // reason.
        register(email, new UserData(), false);
        api().logout();
        // Kept to show that the verification dialog's button issues a new link.
        String link = backend().verificationLink(email);
        userAction();
        View login = await(a, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.email)).setText("mario.rossi@");
        login.findViewById(R.id.login_button).performClick();
        // Checked without waiting: the dialog is already up right after the click, so this check
        // runs in the app without a backend call.
        assertNotNull(showing());
        assertEquals("\n" + s(R.string.email_non_valida), dialog());
        ((EditText) login.findViewById(R.id.email)).setText(MARIO);
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(showing());
        assertEquals("\n" + s(R.string.password_non_valida), dialog());
        ((EditText) login.findViewById(R.id.password)).setText("Sbagliata1");
        login.findViewById(R.id.login_button).performClick();
        // Here the backend answers, and its message follows the app's title.
        assertEquals(s(R.string.login_non_riuscito) + "\nIndirizzo e-mail o password non corretti", dialog());
        assertFalse(api().isLoggedIn());
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> showing() != null);
        assertEquals(s(R.string.verifica_account) + "\n" + s(R.string.email_non_verificata), text(showing()));
        assertFalse(api().isLoggedIn());
        // The positive button asks the backend to resend the mail, which replaces the stored link.
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(s(R.string.resend_mail_ok_title) + "\n" + s(R.string.resend_mail_ok_text), dialog());
        assertNotEquals(link, backend().verificationLink(email));
    }

    @Test
    public void passwordRecoveryFromLogIn() {
        start();
        userAction();
        await(a, LoginFragment.class).getView().findViewById(R.id.button_forgot_password).performClick();
        View form = await(a, PasswordRecoveryFragment.class).getView();
        ((EditText) form.findViewById(R.id.editText)).setText("mario.rossi");
        form.findViewById(R.id.button).performClick();
        // Rejected as a malformed address, since it has no domain.
        assertEquals("\n" + s(R.string.email_non_valida), dialog());
        ((EditText) form.findViewById(R.id.editText)).setText("nessuno@example.com");
        form.findViewById(R.id.button).performClick();
        // A well-formed address with no account is refused by the backend.
        assertEquals("\n" + s(R.string.recupero_password_failed), dialog());
        // Sends again and goes back before the answer, after which the log-in screen must be back.
        backBeforeTheAnswer(form.findViewById(R.id.button));
        await(a, LoginFragment.class).getView().findViewById(R.id.button_forgot_password).performClick();
        form = await(a, PasswordRecoveryFragment.class).getView();
        ((EditText) form.findViewById(R.id.editText)).setText(MARIO);
        form.findViewById(R.id.button).performClick();
        View done = await(a, PasswordRecoverySuccessFragment.class).getView();
        // The success page names the address it was given.
        assertTrue(showsText(done, a.getString(R.string.recupero_password_inviata, MARIO)));
    }

    @Test
    public void logOutFromTheUserMenu() {
        start();
        // A verified, logged-in account whose key can be checked as dead after log-out.
        String key = register(fresh(), new UserData(), true);
        // Log-out is started from another screen reached through the menu, not from home.
        openFromUserMenu(s(R.string.user_menu_password));
        userAction();
        waitUntil(() -> drawer().isDrawerOpen(GravityCompat.END));
        tapIn(a.findViewById(R.id.user_menu), s(R.string.user_menu_logout));
        waitUntil(() -> showing() != null);
        assertEquals(s(R.string.logout_title) + "\n" + s(R.string.logout_message), text(showing()));
        // Confirming sends the user to home and drops the session.
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(a, HomeFragment.class);
        assertLoggedOut();
        // StatusId -1 shows that the backend no longer accepts the old key.
        assertEquals(-1, post("GetUserInfo", "{\"key\":\"" + key + "\"}").get("StatusId").getAsInt());
        userAction();
        // After log-out the toolbar item leads to log-in again.
        await(a, LoginFragment.class);
    }

    @Test
    public void userMenuShowsTheCountsAndOpensEachEntry() {
        start();
        signIn(a, MARIO, PASSWORD);
        userAction();
        View menu = a.findViewById(R.id.user_menu);
        // The counts load after the drawer opens, so the wait covers both; MARIO has two flight
        // bookings.
        waitUntil(() -> drawer().isDrawerOpen(GravityCompat.END) && "2".equals(badge(menu, s(R.string.user_menu_voli))));
        // The parking and lounge counts depend on the backend's data, so only their presence is
        // checked.
        assertNotNull(badge(menu, s(R.string.user_menu_parcheggi)));
        assertNotNull(badge(menu, s(R.string.user_menu_vip_lounge)));
        int[] entries = {R.string.user_menu_profilo, R.string.user_menu_privacy, R.string.user_menu_password, R.string.user_menu_parcheggi,
                R.string.user_menu_voli, R.string.user_menu_vip_lounge, R.string.user_menu_ordini};
        List<Class<? extends Fragment>> screens = Arrays.asList(ProfileFragment.class, ChangePrivacySettingsFragment.class, ChangePasswordFragment.class,
                ParkingReservationListFragment.class, FlightReservationListFragment.class, MblVipLoungeReservationListFragment.class,
                OrderListFragment.class);
        // entries and screens pair by index, so the two lists must keep the same length and order.
        for (int i = 0; i < entries.length; i++) {
            openFromUserMenu(s(entries[i]));
            await(a, screens.get(i));
            // Opening an entry also closes the drawer.
            assertFalse(drawer().isDrawerOpen(GravityCompat.END));
            // The screen's calls come back before the user leaves it.
            AppTestSupport.settle();
            // Going back from each screen returns to home, so every entry starts from the same
            // place.
            a.onBackPressed();
            await(a, HomeFragment.class);
        }
    }

    // ------------------------------------------------------------------------------------------------ rules

    /** checkData flags each row type by its rule in one pass and clears the flags of rows put right. */
    @Test
    public void formValidationFlagsEveryWrongRowAndClearsFixedOnes() {
        openSignUp();
        type(a, "Nome*", "Laura");
        type(a, "E-mail*", "laura@");
        type(a, "Conferma e-mail*", "laura@");
        type(a, "Password*", PASSWORD);
        type(a, "Conferma password*", "Password2");
        answer("Iscrizione alla newsletter", true);
        tap(a, s(R.string.crea_profilo));
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        View list = shown(a).getView();
        // Cognome is empty, E-mail is malformed, the password confirmation differs and promotions
        // has no answer.
        for (String label : new String[]{"Cognome*", "E-mail*", "Conferma password*", "Invio di offerte e promozioni"})
            assertTrue(label, flagged(label));
        // Nome is filled, newsletter is answered, and Password itself is accepted, since a
        // mismatch flags only its confirmation.
        for (String label : new String[]{"Nome*", "Password*", "Iscrizione alla newsletter"})
            assertFalse(label, flagged(label));
        // The privacy switch was left off, and its label turns the status_negative colour.
        assertEquals(a.getColor(R.color.status_negative), find(list, s(R.string.letto_privacy)).getCurrentTextColor());
        type(a, "E-mail*", "laura@example.com");
        tap(a, s(R.string.crea_profilo));
        // Only closes the error dialog, whose text was checked above.
        dialog();
        assertFalse(flagged("E-mail*"));
        // The confirmation still holds laura@, which no longer matches the corrected address.
        assertTrue(flagged("Conferma e-mail*"));
    }

    /** Sign-up and log-in store the key as access and temporary token; log-out drops only the access token. */
    @Test
    public void tokensAreStoredOnSignUpAndLogInAndDroppedOnLogOut() {
        start();
        String email = fresh(), key = register(email, new UserData(), false);
        // Sign-up alone leaves the app logged in, even before the address is verified.
        assertNotNull(key);
        assertEquals(key, api().getAccessTokenTemp());
        // A registration date is stored with the key, and log-out resets it to 0.
        assertTrue(api().getRegistrationDate() > 0);
        api().logout();
        assertNull(api().getAccessToken());
        // The temporary token outlives log-out and keeps the last key.
        assertEquals(key, api().getAccessTokenTemp());
        assertEquals(0, api().getRegistrationDate());
        signIn(a, email, PASSWORD);
        String second = api().getAccessToken();
        // Each log-in gets a new key from the backend.
        assertNotEquals(key, second);
        assertEquals(second, api().getAccessTokenTemp());
        AtomicReference<Object> done = new AtomicReference<>();
        // The listener form of logout: done is set once the backend answers, and by then the token
        // is already gone.
        api().logout(into(done));
        waitUntil(() -> done.get() != null);
        assertNull(api().getAccessToken());
        assertEquals(second, api().getAccessTokenTemp());
        assertEquals(-1, post("GetUserInfo", "{\"key\":\"" + second + "\"}").get("StatusId").getAsInt());
    }

    // ------------------------------------------------------------------------------------------------ helpers

    static MainActivity start() {
        // Keeps the launched activity in a, the field every helper reads.
        a = launch(false);
        return a;
    }

    static String s(int id) {
        return a.getString(id);
    }

    static String fresh() {
        return "u" + System.nanoTime() + "@example.com";
    }

    static APIClientManager api() {
        return APIClientManager.getInstance(a);
    }

    static DrawerLayout drawer() {
        return a.findViewById(R.id.drawer_layout);
    }

    static MenuItem userItem() {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_user);
    }

    /** The user taps the toolbar's log-in / MyBLQ item. The drawer slides as frames are drawn: one drawn late ends it. */
    static void userAction() {
        a.onOptionsItemSelected(userItem());
        // Uses this class's own settle, not AppTestSupport's, so the drawer's slide is finished
        // too.
        settle();
    }

    /**
     * The user sends and goes back at once. The backend answers one call at a time, holding itself: held here, it
     * answers once the screen's exit has played, so the answer comes to a screen that has gone.
     */
    static void backBeforeTheAnswer(View send) {
        // Holding the backend's monitor stops it from answering while the click is sent and the
        // back step runs; a second of main-looper time then lets the exit play.
        synchronized (backend()) {
            send.performClick();
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Once the monitor is released the answer arrives, and settling lets it be handled before
        // the test goes on.
        AppTestSupport.settle();
    }

    static void settle() {
        // A second of main-looper time runs delayed posts, such as the drawer's open or close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer's slide advances in computeScroll, and no drawn frame calls it here, so one
        // call after the elapsed second finishes the slide.
        drawer().computeScroll();
        idle();
    }

    static void openFromUserMenu(String entry) {
        userAction();
        waitUntil(() -> drawer().isDrawerOpen(GravityCompat.END));
        tapIn(a.findViewById(R.id.user_menu), entry);
        settle();
    }

    static void openProfile() {
        openFromUserMenu(s(R.string.user_menu_profilo));
        // The save label shows that the profile form has loaded, not only that the screen was
        // pushed.
        waitUntil(() -> shown(a) instanceof ProfileFragment && showsText(shown(a).getView(), s(R.string.salva)));
    }

    static void openSignUp() {
        start();
        userAction();
        await(a, LoginFragment.class).getView().findViewById(R.id.signup_button).performClick();
        View form = await(a, SignUpFragment.class).getView();
        // The form's rows appear after the screen itself, so waiting for the newsletter row means
        // the rows have been built.
        waitUntil(() -> showsText(form, "Iscrizione alla newsletter"));
    }

    static void fillSignUp(String name, String surname, String email, String password) {
        type(a, name, "Laura");
        type(a, surname, "Verdi");
        type(a, "E-mail*", email);
        type(a, "Conferma e-mail*", email);
        type(a, "Password*", password);
        type(a, "Conferma password*", password);
        // Privacy acceptance is a switch, while the other consents are agree or not-agree radio
        // buttons.
        row(shown(a).getView(), s(R.string.letto_privacy)).findViewById(R.id.switchControl).performClick();
        answer("Trattamento di dati relativi alla salute per l'assistenza ai passeggeri a mobilità ridotta", true);
        answer("Iscrizione alla newsletter", true);
        answer("Invio di offerte e promozioni", false);
        answer("Elaborazione dei dati per migliorare i servizi", true);
    }

    static void logInFromTheMenu(String email, String password) {
        userAction();
        View login = await(a, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    static void assertLoggedOut() {
        assertFalse(api().isLoggedIn());
        settle();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.END));
        assertFalse(drawer().isDrawerOpen(GravityCompat.END));
        assertEquals(s(R.string.accedi_title), userItem().getTitle().toString());
    }

    static void answer(String description, boolean agree) {
        // The row is found by its description text, and agree picks which of its two radio buttons
        // is clicked.
        row(shown(a).getView(), description).findViewById(agree ? R.id.radio_agree : R.id.radio_notAgree).performClick();
    }

    static boolean checked(View row, int id) {
        return ((CompoundButton) row.findViewById(id)).isChecked();
    }

    /** The row's label shows the error colour of its kind. */
    static boolean flagged(String label) {
        int color = find(shown(a).getView(), label).getCurrentTextColor();
        // Any other colour counts as not flagged.
        return color == a.getColor(R.color.status_negative) || color == a.getColor(R.color.blqRosso);
    }

    static String badge(View menu, String entry) {
        View badge = row(menu, entry).findViewById(R.id.badge_view);
        // A hidden badge gives null, so callers can tell a missing count from a shown one.
        return badge.getVisibility() == View.VISIBLE ? ((TextView) row(menu, entry).findViewById(R.id.badge_text)).getText().toString() : null;
    }

    static AlertDialog showing() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a dialog still on screen counts, so one dismissed earlier is not taken for a new
        // one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String text(AlertDialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        // A dialog without a title view gives an empty title, so the text then starts with the
        // newline.
        return (title == null ? "" : title.getText()) + "\n" + message(dialog);
    }

    /** Waits for a dialog, returns its title and message and closes it. */
    static String dialog() {
        waitUntil(() -> showing() != null);
        AlertDialog dialog = showing();
        // Closed before it is read, so the next wait for a dialog cannot find this one still
        // showing.
        dialog.dismiss();
        idle();
        return text(dialog);
    }

    static String toast() {
        // Gives the text of the latest toast's R.id.text view, or null when no toast has been
        // shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static <T> ResultsListener<T> into(AtomicReference<Object> result) {
        return new ResultsListener<T>() {
            @Override
            public void onSuccess(T value) {
                // A null result becomes the string null, so the reference is still set and a
                // waiting loop ends.
                result.set(value == null ? "null" : value);
            }

            @Override
            public void onFailure(Throwable e) {
                // A null error is replaced in the same way, so a failure always sets the
                // reference.
                result.set(e == null ? new Throwable() : e);
            }
        };
    }

    /**
     * Registers a user "Laura Verdi" through the app's own addUser, verifies the address through the backend's link
     * when asked and logs in again: the app ends logged in with the key returned.
     */
    static String register(String email, UserData data, boolean verify) {
        PrivacySettings privacy = privacyAccepted();
        // These are the same consent choices that fillSignUp makes on the form.
        privacy.setElaboration(true);
        privacy.setNewsletter(true);
        privacy.setPromotions(false);
        privacy.setSpecialCategories(false);
        signUp(a, newUser(email, data, "Laura", "Verdi", privacy));
        if (verify) {
            verifyEmail(email);
            signIn(a, email, PASSWORD);
        }
        // Without verify, this is the key that sign-up stored for the unverified account.
        return api().getAccessToken();
    }

    /** The backend's StatusId for a log-in with these credentials (0 = accepted). */
    static int logIn(String email, String password) {
        return post("LoginDevice", "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}").get("StatusId").getAsInt();
    }

    /** A call straight to the backend, to read what it stored. */
    static JsonObject post(String name, String json) {
        try {
            // Setting doOutput makes HttpURLConnection send a POST, with the JSON as its body.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend().baseUrl() + "/SOA/App.svc/" + name).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The \\A delimiter makes the whole body a single token, which is then parsed as a
            // JSON object.
            return JsonParser.parseString(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Any I/O failure fails the test at this call.
            throw new AssertionError(e);
        }
    }
}
