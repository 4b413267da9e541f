/*
 * Drives the logged-in account screens of MainActivity end to end under Robolectric, and checks
 * both what the UI shows and what the backend replacement stores afterwards. Each test starts the
 * app and registers a fresh user through the statically imported AccountJobsTest helpers, which
 * also supply the shared activity field `a`. It then opens one screen, and for forms submits
 * invalid input first and valid input after. Stored records are read back with direct backend
 * posts rather than through the app. The last test calls addPhone on the home fragment directly,
 * with no screen in between.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AccountJobsTest.*;
import static com.ixdario.blq.AppTestSupport.PASSWORD;
import static com.ixdario.blq.AppTestSupport.await;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.tap;
import static com.ixdario.blq.AppTestSupport.type;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.fragment.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Account jobs on a logged-in user's data, from MainActivity against the backend replacement: profile,
 * e-mail, password, privacy settings, delete account; and addPhone's choice of message. Helpers: AccountJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2600dp")
public class AccountProfileJobsTest {

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void profileIsFilledFromTheBackendAndSaved() {
        start();
        // Every optional profile field is filled so each one can be checked on screen below; the
        // test expects gender 2 to appear as the "Femmina" label.
        UserData data = new UserData();
        data.setGender(2);
        data.setBirthDate("1990-03-04");
        data.setNationalityCountryIso3("FRA");
        data.setPhone("051 111");
        data.setMobile("333 222");
        data.setTelepassNumber("TP123");
        // The key returned by register is what the later GetUserInfo posts send to read this
        // user's stored record back.
        String email = fresh(), key = register(email, data, true);
        openProfile();
        // The birth date set in year-month-day order is expected in day/month/year form, and the
        // nationality code as its adjective; each value doubles as the assertion message, so a
        // failure names the missing text.
        for (String value : new String[]{"Laura Verdi", email, "Privato", "Laura", "Verdi", "Femmina", "04/03/1990", "Francese", "051 111", "333 222"})
            assertTrue(value, showsText(shown(a).getView(), value));
        assertEquals("TP123", ((EditText) shown(a).getView().findViewById(R.id.numero_telepass)).getText().toString());
        // The profile fragment instance is kept so the wait below can tell when the nationality
        // list has popped back to this same screen.
        Fragment profile = shown(a);
        tap(a, "Francese");
        await(a, NationalityFragment.class);
        row(shown(a).getView(), "Tedesca").findViewById(R.id.radioButton).performClick();
        // Both conditions are needed: the picker must have returned, and the profile must already
        // show the new choice, before its phone field is edited.
        waitUntil(() -> shown(a) == profile && showsText(profile.getView(), "Tedesca"));
        type(a, s(R.string.telefono), "051 999");
        tap(a, s(R.string.salva));
        // Saving is asynchronous, so the toast is awaited before its text is compared.
        waitUntil(() -> toast() != null);
        assertEquals(s(R.string.modifiche_salvate), toast());
        JsonObject user = post("GetUserInfo", "{\"key\":\"" + key + "\"}");
        // Joining the three fields lets one assertion check the edited phone, the code saved for
        // the nationality picked from the list, and the untouched telepass number together.
        assertEquals("051 999|DEU|TP123", user.get("Phone").getAsString() + "|" + user.get("NationalityCountryIso3").getAsString() + "|"
                + user.get("TelepassNumber").getAsString());
        // Clearing a required field must block saving, so three things are expected: the form
        // error dialog, a flag on the field label, and an unchanged stored name.
        type(a, "Nome*", "");
        tap(a, s(R.string.salva));
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        assertTrue(flagged("Nome*"));
        assertEquals("Laura", post("GetUserInfo", "{\"key\":\"" + key + "\"}").get("Name").getAsString());
    }

    @Test
    public void changeEmailFromTheProfile() {
        start();
        String email = fresh(), newEmail = fresh();
        register(email, new UserData(), true);
        openProfile();
        tap(a, s(R.string.edit_email));
        View form = await(a, ChangeEmailFragment.class).getView();
        assertTrue(showsText(form, email));
        ((EditText) form.findViewById(R.id.nuova_email)).setText(newEmail);
        ((EditText) form.findViewById(R.id.conferma_nuova_email)).setText(email);
        // The confirmation holds the old address on purpose, so the mismatch must be refused with
        // the required-fields dialog and a red confirmation title.
        form.findViewById(R.id.button).performClick();
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        assertEquals(a.getColor(R.color.blqRosso), ((TextView) form.findViewById(R.id.conferma_nuova_email_title)).getCurrentTextColor());
        ((EditText) form.findViewById(R.id.conferma_nuova_email)).setText(newEmail);
        form.findViewById(R.id.button).performClick();
        await(a, ProfileFragment.class);
        assertEquals(s(R.string.email_modificata), toast());
        // The test reads 0 from logIn as accepted and -1 as refused: the new address now works
        // with the unchanged password, and the old one no longer does.
        assertEquals(0, logIn(newEmail, PASSWORD));
        assertEquals(-1, logIn(email, PASSWORD));

        String third = fresh();
        tap(a, s(R.string.edit_email));
        View again = await(a, ChangeEmailFragment.class).getView();
        ((EditText) again.findViewById(R.id.nuova_email)).setText(third);
        ((EditText) again.findViewById(R.id.conferma_nuova_email)).setText(third);
        // The third change is submitted and the screen left before its answer; the request still
        // completes on the backend, so the third address logs in.
        backBeforeTheAnswer(again.findViewById(R.id.button));
        assertTrue(shown(a) instanceof ProfileFragment);
        assertEquals(0, logIn(third, PASSWORD));
    }

    @Test
    public void changePasswordFromTheUserMenu() {
        start();
        String email = fresh();
        register(email, new UserData(), true);
        openFromUserMenu(s(R.string.user_menu_password));
        View form = await(a, ChangePasswordFragment.class).getView();
        EditText current = form.findViewById(R.id.password_corrente), next = form.findViewById(R.id.nuova_password),
                again = form.findViewById(R.id.conferma_nuova_password);
        // Two faults are set at once, a wrong current password and a mismatched confirmation; the
        // local mismatch check is expected first, and the server's wrong-password message only
        // once the confirmation matches.
        current.setText("Sbagliata1");
        next.setText("Nuova123");
        again.setText("Nuova124");
        form.findViewById(R.id.button).performClick();
        assertEquals(s(R.string.form_error) + "\n" + s(R.string.campi_obligatori), dialog());
        again.setText("Nuova123");
        form.findViewById(R.id.button).performClick();
        // The text after the error title is the backend replacement's own reply.
        assertEquals(s(R.string.errore_title) + "\nLa password attuale non è corretta", dialog());
        current.setText(PASSWORD);
        form.findViewById(R.id.button).performClick();
        waitUntil(() -> toast() != null);
        assertEquals(s(R.string.password_modificata_title), toast());
        assertEquals(0, logIn(email, "Nuova123"));
        assertEquals(-1, logIn(email, PASSWORD));
    }

    @Test
    public void privacySettingsShowAndSaveTheConsents() {
        start();
        String key = register(fresh(), new UserData(), true);
        openFromUserMenu(s(R.string.user_menu_privacy));
        View list = await(a, ChangePrivacySettingsFragment.class).getView();
        // The consents arrive asynchronously, so the list is awaited before any row is read.
        waitUntil(() -> showsText(list, "Iscrizione alla newsletter"));
        // A freshly registered user is expected to have agreed to the newsletter but not to
        // promotions.
        assertTrue(checked(row(list, "Iscrizione alla newsletter"), R.id.radio_agree));
        assertTrue(checked(row(list, "Invio di offerte e promozioni"), R.id.radio_notAgree));
        row(list, "Iscrizione alla newsletter").findViewById(R.id.radio_notAgree).performClick();
        row(list, "Invio di offerte e promozioni").findViewById(R.id.radio_agree).performClick();
        list.findViewById(R.id.button).performClick();
        waitUntil(() -> toast() != null);
        assertEquals(s(R.string.privacy_modificata), toast());
        JsonObject stored = post("GetPrivacySettings", "{\"key\":\"" + key + "\"}").getAsJsonObject("Settings");
        // JsonElement.toString gives bare true or false for booleans; Privacy stays true because
        // only the two optional rows were changed.
        assertEquals("false|true|true", stored.get("Newsletter") + "|" + stored.get("Promotions") + "|" + stored.get("Privacy"));
    }

    @Test
    public void deleteAccountFromTheProfile() {
        start();
        String email = fresh();
        register(email, new UserData(), true);
        openProfile();
        tap(a, s(R.string.elimina_profilo));
        // The confirmation dialog opens asynchronously, so it is awaited before its text is read.
        waitUntil(() -> showing() != null);
        assertEquals(s(R.string.elimina_alert_title) + "\n" + s(R.string.elimina_alert_message), text(showing()));
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(a, HomeFragment.class);
        assertLoggedOut();
        assertEquals(-1, logIn(email, PASSWORD));
        // CheckEmail reporting false shows that the account record itself is gone, not just the
        // local session.
        assertFalse(post("CheckEmail", "{\"email\":\"" + email + "\"}").get("Exists").getAsBoolean());
    }

    /** addPhone's message follows which of city and telepass are passed; nothing missing means no dialog. */
    @Test
    public void addPhoneAsksWithTheMessageForWhatIsPassedAndSaves() {
        start();
        String key = register(fresh(), new UserData(), true);
        GenericFragment home = await(a, HomeFragment.class);
        AtomicReference<Object> result = new AtomicReference<>();
        // The user info is fetched through the app's API client, and the shared AtomicReference
        // carries this and every later asynchronous result.
        api().getUserInfo(into(result));
        waitUntil(() -> result.get() != null);
        UserInfo info = (UserInfo) result.get();
        // Each case is phone, city and telepass; the four combinations of city and telepass match
        // the four message strings index by index.
        String[][] cases = {{"051", null, null}, {"051", "BO", null}, {"051", null, "TP9"}, {"051", "BO", "TP9"}};
        int[] messages = {R.string.add_phone_message, R.string.add_phone_city_message, R.string.add_phone_telepass_message,
                R.string.add_phone_city_telepass_message};
        for (int i = 0; i < cases.length; i++) {
            home.addPhone(info, cases[i][0], cases[i][1], cases[i][2], into(result));
            assertEquals(s(R.string.add_phone_title) + "\n" + s(messages[i]), text(showing()));
            // The first three dialogs are cancelled; the last stays open so its positive button
            // saves phone, city and telepass together.
            if (i < 3) showing().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> Boolean.TRUE.equals(result.get()));
        JsonObject stored = post("GetUserInfo", "{\"key\":\"" + key + "\"}");
        assertEquals("051|BO|TP9", stored.get("Phone").getAsString() + "|" + stored.get("StateCode").getAsString() + "|"
                + stored.get("TelepassNumber").getAsString());
        // With a phone already on the user info, addPhone is expected to report false straight
        // away, with no dialog, because the assertion runs without waiting.
        info.setPhone("051");
        // Clearing the reference keeps the earlier TRUE from being mistaken for this call's
        // result.
        result.set(null);
        home.addPhone(info, "052", null, null, into(result));
        assertEquals(Boolean.FALSE, result.get());
        assertNull(showing());
    }
}
