/*
 * Drives MainActivity under Robolectric through the screens reached from the Transport and Other
 * tabs. Each test navigates with the AppTestSupport helpers, then waits for the fake backend's
 * data to appear. It then checks visible text, the toolbar title, started intents, what the
 * WebViews were asked to load, or the reports the backend stored. The private helpers at the
 * bottom open the suggestions form, fill its two steps through list pickers and consent controls,
 * and verify web screens and their link handling. Tests share only the backend, so each form test
 * uses a fresh e-mail to find its own stored report.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.PASSWORD;
import static com.ixdario.blq.AppTestSupport.await;
import static com.ixdario.blq.AppTestSupport.backend;
import static com.ixdario.blq.AppTestSupport.dialogMessage;
import static com.ixdario.blq.AppTestSupport.find;
import static com.ixdario.blq.AppTestSupport.idle;
import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.row;
import static com.ixdario.blq.AppTestSupport.settle;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.signIn;
import static com.ixdario.blq.AppTestSupport.tap;
import static com.ixdario.blq.AppTestSupport.tapIn;
import static com.ixdario.blq.AppTestSupport.type;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.fragment.ArrayOfFlightNumberFragment;
import com.ixdario.blq.fragment.ArrayOfFlightParameterFragment;
import com.ixdario.blq.fragment.ChangePrivacySettingsFragment;
import com.ixdario.blq.fragment.ContactsFragment;
import com.ixdario.blq.fragment.CreditsFragment;
import com.ixdario.blq.fragment.FAQFragment;
import com.ixdario.blq.fragment.FamiliesFragment;
import com.ixdario.blq.fragment.HomeFragment;
import com.ixdario.blq.fragment.NewsFragment;
import com.ixdario.blq.fragment.NewsListFragment;
import com.ixdario.blq.fragment.OtherFragment;
import com.ixdario.blq.fragment.PrivacyPolicyFragment;
import com.ixdario.blq.fragment.ShoppingFragment;
import com.ixdario.blq.fragment.SpecialAssistanceFragment;
import com.ixdario.blq.fragment.SuggestionsFragment;
import com.ixdario.blq.fragment.TipsClaimsFragmentStep1;
import com.ixdario.blq.fragment.TipsClaimsFragmentStep2;
import com.ixdario.blq.fragment.TipsClaimsFragmentSuccess;
import com.ixdario.blq.fragment.TransportDetailFragment;
import com.ixdario.blq.fragment.TransportFragment;
import com.ixdario.blq.fragment.TutorialFragment;
import com.ixdario.blq.fragment.YoufirstFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** Jobs of the Transport and Other tabs: news, shopping, transport, contacts, suggestions and complaints, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class InfoJobsTest {

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    @Test
    public void newsAndTweetsListRefreshAndNewsDetail() throws Exception {
        MainActivity a = otherTab();
        a.findViewById(R.id.news).performClick();
        View root = await(a, NewsListFragment.class).getView();
        // The list arrives asynchronously, so the test polls until the first tab's headline is
        // drawn before touching the tabs.
        waitUntil(() -> showsText(root, "Nuovo collegamento per Dubai"));
        TabLayout tabs = root.findViewById(R.id.tabs);
        // Switching to the second tab must replace the list, not add to it: the first tab's
        // headline has to disappear.
        tabs.getTabAt(1).view.performClick();
        waitUntil(() -> showsText(root, "Oggi traffico regolare"));
        assertFalse(showsText(root, "Nuovo collegamento per Dubai"));
        // pull to refresh: the list is fetched again and redrawn
        RecyclerView list = root.findViewById(R.id.list);
        // The refreshed rows carry the same text as before, so the refresh is detected by a new
        // adapter instance being set rather than by content.
        Object before = list.getAdapter();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener, so
        // reflection fetches the fragment's listener and the refresh can be fired without
        // simulating a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first mirrors the state a real pull leaves, so the wait below
        // also proves the fragment turns it off when the reload finishes.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Both conditions are needed: a new adapter alone could be set before the spinner is
        // cleared.
        waitUntil(() -> list.getAdapter() != before && !swipe.isRefreshing());
        assertTrue(showsText(root, "Oggi traffico regolare"));
        tabs.getTabAt(0).view.performClick();
        // Tapping a row opens NewsFragment, whose toolbar title is the tapped headline and whose
        // body text is loaded separately.
        tap(a, "Nuovo collegamento per Dubai");
        View news = await(a, NewsFragment.class).getView();
        waitUntil(() -> showsText(news, "Da questa stagione il volo giornaliero"));
        assertEquals("Nuovo collegamento per Dubai", toolbar(a));
        assertNotNull(news.findViewById(R.id.image));
    }

    @Test
    public void shoppingTabsListTheirCategorysShopsWithFloorAndMap() {
        MainActivity a = otherTab();
        a.findViewById(R.id.shopping).performClick();
        View root = await(a, ShoppingFragment.class).getView();
        TabLayout tabs = root.findViewById(R.id.tab);
        // Tabs are built from the backend's categories, so the test waits for both all three tabs
        // and the first page's rows before reading them.
        waitUntil(() -> tabs.getTabCount() == 3 && showsText(root, "Caffè Bolognese"));
        assertEquals("Moda e accessori", tabs.getTabAt(1).getText().toString());
        ViewPager pager = root.findViewById(R.id.pager);
        // The first page lists only its own category's shops, each with its floor and area line.
        View first = page(a, pager, 0);
        assertTrue(showsText(first, "Trattoria delle Torri") && showsText(first, "Piano terra - Area arrivi"));
        assertFalse(showsText(first, "Pelletteria Emiliana"));
        tabs.getTabAt(1).view.performClick();
        // The page is read only after the pager has actually moved to it.
        waitUntil(() -> pager.getCurrentItem() == 1);
        View page = page(a, pager, 1);
        assertTrue(showsText(page, "Pelletteria Emiliana") && showsText(page, "Occhiali & Co."));
        assertFalse(showsText(page, "Caffè Bolognese") || showsText(page, "Farmacia dell'Aeroporto"));
        // The search is limited to this page's view, so the tap lands on the row shown on page 1.
        tapIn(page, "Pelletteria Emiliana");
        Intent map = shadowOf(a).getNextStartedActivity();
        // Tapping a shop starts an outside activity whose data is the backend's map address for
        // that shop.
        assertEquals(backend().baseUrl() + "/mappa/shop-3", map.getDataString());
    }

    @Test
    public void transportTabListsSectionsAndOpensAnItem() {
        MainActivity a = launch(false);
        a.findViewById(R.id.tab_transport).performClick();
        View root = await(a, TransportFragment.class).getView();
        waitUntil(() -> showsText(root, "Marconi Express"));
        // The list shows upper-case section headers together with ordinary item titles such as the
        // car-rental one.
        assertTrue(showsText(root, "TRENO") && showsText(root, "TAXI E AUTO") && showsText(root, "Autonoleggi"));
        tap(a, "Marconi Express");
        View detail = await(a, TransportDetailFragment.class).getView();
        assertEquals("Marconi Express", toolbar(a));
        // The detail text goes through loadDataWithBaseURL, which the shadow records; the check
        // looks for a word from the item's description.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("monorotaia"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void contactsShowBackendTitleAndOpenTheSuggestionsPortal() throws Exception {
        MainActivity a = otherTab();
        a.findViewById(R.id.contatti).performClick();
        View root = await(a, ContactsFragment.class).getView();
        // The contacts text is a string resource, while the toolbar title checked next comes from
        // the backend.
        waitUntil(() -> showsText(root, a.getString(R.string.tutti_i_contatti)));
        assertEquals("Contatti e assistenza", toolbar(a));
        // The HTML is loaded with the asset folder as its base, so relative references inside it
        // resolve against the app's assets.
        assertEquals("file:///android_asset/", shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().baseUrl);
        tap(a, a.getString(R.string.suggerimenti_e_reclami));
        // The contacts link must open the same suggestions page as the row in the Other tab.
        assertWebPage(a, SuggestionsFragment.class, backend().baseUrl() + "/it/suggerimenti-e-reclami/");
    }

    @Test
    public void otherTabOpensSuggestionsPortalAndYoufirst() throws Exception {
        MainActivity a = otherTab();
        // left for home before the addresses come: nothing opens over home
        a.findViewById(R.id.tips_claims).performClick();
        a.findViewById(R.id.youfirst).performClick();
        a.findViewById(R.id.tab_home).performClick();
        // Committing the home switch here means the pending address responses arrive only after
        // the navigation, which is the case under test.
        a.getSupportFragmentManager().executePendingTransactions();
        // Once the late responses are handled, home must still be on screen.
        settle();
        assertTrue(shown(a) instanceof HomeFragment);
        a.findViewById(R.id.tab_other).performClick();
        await(a, OtherFragment.class);
        a.findViewById(R.id.tips_claims).performClick();
        assertWebPage(a, SuggestionsFragment.class, backend().baseUrl() + "/it/suggerimenti-e-reclami/");
        assertEquals(a.getString(R.string.segnalazioni), toolbar(a));
        a.onBackPressed();
        await(a, OtherFragment.class);
        a.findViewById(R.id.youfirst).performClick();
        assertWebPage(a, YoufirstFragment.class, backend().baseUrl() + "/it/youfirst-vip-service/");
    }

    @Test
    public void otherTabOpensInformationPagesTutorialAndMap() throws Exception {
        MainActivity a = otherTab();
        APIClientManager api = APIClientManager.getInstance(a);
        // These three lists are read by the same index i and must keep the same length and order.
        // Each URL comes from APIClientManager, and assertWebPage checks that it lies under the
        // backend.
        int[] rows = {R.id.faq, R.id.credits, R.id.assistenze, R.id.famiglie};
        List<Class<? extends Fragment>> screens = Arrays.asList(FAQFragment.class, CreditsFragment.class, SpecialAssistanceFragment.class, FamiliesFragment.class);
        String[] urls = {api.getFaqUrl(), api.getCreditsUrl(), api.getSpecialAssistanceUrl(), api.getFamiliesUrl()};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertWebPage(a, screens.get(i), urls[i]);
            assertOnlyLinksUnderThePageStay(a, urls[i]);
            a.onBackPressed();
            await(a, OtherFragment.class);
        }
        a.findViewById(R.id.tutorial).performClick();
        ViewPager pager = await(a, TutorialFragment.class).getView().findViewById(R.id.pager);
        // Jumps straight to the last tutorial page without smooth scrolling. The idle call then
        // runs the main looper, so the page-change callbacks have updated the start button before
        // it is checked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        View start = shown(a).getView().findViewById(R.id.inizia);
        assertEquals(View.VISIBLE, start.getVisibility());
        // The start button leaves the tutorial and returns to the Other tab.
        start.performClick();
        await(a, OtherFragment.class);
        // The map row starts an outside ACTION_VIEW intent rather than an in-app screen.
        a.findViewById(R.id.mappa).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().startsWith("https://www.google.it/maps/place/"));
    }

    /** The form as OtherFragment opens it for the tab "Suggerimenti", filled and sent by a user who is not logged in. */
    @Test
    public void suggestionsAndComplaintsFormIsSentAndStored() throws Exception {
        MainActivity a = openForm();
        // With every field empty, the next step is refused with a dialog. The required name label
        // turns status_negative, while the optional postcode label keeps its colour.
        tap(a, a.getString(R.string.avanti));
        assertEquals(a.getString(R.string.campi_obligatori), dialogMessage());
        int flagged = a.getColor(R.color.status_negative);
        assertEquals(flagged, find(shown(a).getView(), a.getString(R.string.nome_obbligatorio_text)).getCurrentTextColor());
        assertNotEquals(flagged, find(shown(a).getView(), a.getString(R.string.cap_facoltativo)).getCurrentTextColor());
        // nanoTime makes the address unique among the reports held by the shared backend, so
        // report() finds only this submission.
        String email = "form" + System.nanoTime() + "@example.com";
        fillStep1(a, email);
        // The country is chosen first because the province row is shown only for Italy.
        pick(a, a.getString(R.string.nazione_facoltativo), "Italia");
        pick(a, a.getString(R.string.provincia_facoltativo), "Bologna");
        tap(a, a.getString(R.string.avanti));
        await(a, TipsClaimsFragmentStep2.class);
        fillStep2(a, "Controlli di sicurezza", "Passeggero in partenza");
        pick(a, a.getString(R.string.motivo_del_viaggio_facoltativo), "Turismo");
        // The flight is picked in two levels, first a route and then a flight number, before the
        // form returns with the choice filled in.
        tap(a, a.getString(R.string.citta_numero_del_volo_facoltativo));
        await(a, ArrayOfFlightParameterFragment.class);
        tap(a, "Bologna - Londra Stansted");
        await(a, ArrayOfFlightNumberFragment.class);
        tap(a, "Ryanair - FR1234");
        await(a, TipsClaimsFragmentStep2.class);
        assertTrue(showsText(shown(a).getView(), "Ryanair - FR1234"));
        tap(a, a.getString(R.string.informativa_privacy));
        assertWebPage(a, PrivacyPolicyFragment.class, APIClientManager.getInstance(a).getPrivacyUrl());
        // Back must return to step 2 with its fields kept, because the values asserted in the
        // report below were entered before the privacy page opened.
        a.onBackPressed();
        await(a, TipsClaimsFragmentStep2.class);
        // Declining the health-data consent is accepted for this user type, unlike in
        // specialCategoriesConsentRule.
        consent(a, false);
        tap(a, a.getString(R.string.invia_segnalazione));
        View done = await(a, TipsClaimsFragmentSuccess.class).getView();
        waitUntil(() -> showsText(done, a.getString(R.string.segnalazione_inviata)));
        // The backend stores codes, not the picked labels: the country becomes ITA and the
        // province BO. The subject is the first AreaCodes entry, A2, and the travel reason is T2.
        // The flight choice is split into FlightNumber and FromTo.
        JsonObject report = report(email);
        assertEquals("ITA", report.get("CountryCode").getAsString());
        assertEquals("BO", report.get("ProvinceCode").getAsString());
        assertEquals("A2", report.getAsJsonArray("AreaCodes").get(0).getAsString());
        assertEquals("T2", report.get("TravelMotivationCode").getAsString());
        assertEquals("FR1234", report.get("FlightNumber").getAsString());
        assertEquals("Bologna - Londra Stansted", report.get("FromTo").getAsString());
    }

    @Test
    public void provinceRowOnlyForItaly() {
        MainActivity a = openForm();
        String province = a.getString(R.string.provincia_facoltativo);
        pick(a, a.getString(R.string.nazione_facoltativo), "Francia");
        assertFalse(showsText(shown(a).getView(), province));
        // After a choice, the row shows the chosen value instead of its label, so the next pick
        // opens the row by that value.
        pick(a, "Francia", "Italia");
        assertTrue(showsText(shown(a).getView(), province));
        pick(a, "Italia", "Spagna");
        assertFalse(showsText(shown(a).getView(), province));
    }

    /** User type 649804 needs the special-categories consent: from the form when logged out, from the profile when logged in. */
    @Test
    public void specialCategoriesConsentRule() throws Exception {
        MainActivity a = openForm();
        String email = "prm" + System.nanoTime() + "@example.com";
        fillStep1(a, email);
        tap(a, a.getString(R.string.avanti));
        await(a, TipsClaimsFragmentStep2.class);
        fillStep2(a, "Pulizia", "Passeggero a mobilità ridotta");
        consent(a, false);
        tap(a, a.getString(R.string.invia_segnalazione));
        // Declining while logged out is blocked with a dialog, and nothing reaches the backend.
        assertEquals(a.getString(R.string.no_privacy_prm_notlogged), dialogMessage());
        assertNull(report(email));
        consent(a, true);
        tap(a, a.getString(R.string.invia_segnalazione));
        await(a, TipsClaimsFragmentSuccess.class);
        JsonObject report = report(email);
        assertEquals("649804", report.get("UserTypeCode").getAsString());
        assertTrue(report.getAsJsonObject("PrivacySettings").get("SpecialCategories").getAsBoolean());

        // After signing in, a new activity opens the form prefilled with the user's name, so only
        // the phone needs typing.
        signIn(a, "mario.rossi@example.com", PASSWORD);
        MainActivity b = openForm();
        assertTrue(showsText(shown(b).getView(), "Mario"));
        type(b, b.getString(R.string.telefono_obbligatorio_text), "3331234567");
        tap(b, b.getString(R.string.avanti));
        await(b, TipsClaimsFragmentStep2.class);
        // The logged-in step 2 has no privacy-switch row, so consent() is not used below.
        assertFalse(showsText(shown(b).getView(), b.getString(R.string.letto_privacy)));
        fillStep2(b, "Pulizia", "Passeggero a mobilità ridotta");
        tap(b, b.getString(R.string.invia_segnalazione));
        // Polled rather than read at once, unlike the logged-out case above. The dialog's positive
        // button leads to the privacy settings screen, and no report is stored.
        waitUntil(() -> b.getString(R.string.no_privacy_prm_logged).equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(b, ChangePrivacySettingsFragment.class);
        assertNull(report("mario.rossi@example.com"));
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static MainActivity otherTab() {
        MainActivity a = launch(false);
        a.findViewById(R.id.tab_other).performClick();
        await(a, OtherFragment.class);
        return a;
    }

    /** MainActivity started with the tab "Suggerimenti": the form under the Other tab. */
    private static MainActivity openForm() {
        // The "tab" extra makes MainActivity open step 1 of the form directly, with the Other item
        // selected in the bottom bar. The wait for the next-step button ensures the form has been
        // drawn.
        MainActivity a = launch(false, new Intent().putExtra("tab", "Suggerimenti"));
        View root = await(a, TipsClaimsFragmentStep1.class).getView();
        waitUntil(() -> showsText(root, a.getString(R.string.avanti)));
        assertEquals(R.id.tab_other, ((BottomNavigationView) a.findViewById(R.id.bottom_bar)).getSelectedItemId());
        return a;
    }

    /**
     * Fills only the required fields of step 1, plus the e-mail used later to find the report.
     */
    private static void fillStep1(MainActivity a, String email) {
        type(a, a.getString(R.string.nome_obbligatorio_text), "Anna");
        type(a, a.getString(R.string.cognome_obbligatorio_text), "Bianchi");
        type(a, a.getString(R.string.telefono_obbligatorio_text), "3331234567");
        type(a, a.getString(R.string.email_text), email);
    }

    /**
     * Fills the two required step-2 fields and the airport-use type, which decides whether the
     * health-data consent is required.
     */
    private static void fillStep2(MainActivity a, String subject, String userType) {
        pick(a, a.getString(R.string.oggetto_della_segnalazione_obbligatorio), subject);
        type(a, a.getString(R.string.descrizione_obbligatorio), "Attesa lunga ai controlli.");
        pick(a, a.getString(R.string.uso_aeroporto_facoltativo), userType);
    }

    /**
     * Precondition: step 2 is shown with its privacy switch row, which appears only for a
     * logged-out user. The privacy switch is always turned on, and the argument selects the agree
     * or disagree radio of the health-data row.
     */
    private static void consent(MainActivity a, boolean specialCategories) {
        View root = shown(a).getView();
        ((CompoundButton) row(root, a.getString(R.string.letto_privacy)).findViewById(R.id.switchControl)).setChecked(true);
        // This row is found by its literal label text rather than by a string resource.
        row(root, "Acconsento al trattamento dei dati relativi alla salute per la gestione della segnalazione")
                .findViewById(specialCategories ? R.id.radio_agree : R.id.radio_notAgree).performClick();
    }

    /** A page of the shown screen's pager (FragmentPagerAdapter's tag). */
    private static View page(MainActivity a, ViewPager pager, int i) {
        // The page must already have been created; otherwise the tag lookup returns null and
        // getView() fails.
        return shown(a).getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
    }

    private static String toolbar(MainActivity a) {
        // Reads the title that the shown screen set on the activity's toolbar.
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The web screen shown asks its WebView for the URL, which the backend serves. */
    private static void assertWebPage(MainActivity a, Class<? extends Fragment> screen, String url) throws Exception {
        // Fails unless the expected screen is shown and its WebView was last asked to load exactly
        // this URL.
        WebView web = await(a, screen).getView().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url.startsWith(backend().baseUrl()));
        // A real HTTP request confirms the backend serves the page, not just that the WebView was
        // given its address.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** A link to another site opens outside, even as the first one tapped; a link under the page's path loads in place. */
    @SuppressWarnings("deprecation")
    private static void assertOnlyLinksUnderThePageStay(MainActivity a, String url) {
        WebView web = shown(a).getView().findViewById(R.id.webView);
        // The inside link is the page's path plus "orari/"; for example, a path "/it/faq/" gives
        // "/it/faq/orari/". This is a sub-path only when the page path ends with a slash.
        String outside = "https://elsewhere.example/pagina/", inside = backend().baseUrl() + Uri.parse(url).getPath() + "orari/";
        // Calls the String overload, which is deprecated, hence the warning suppression. The
        // outside link must start an outside activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside);
        assertEquals(outside, shadowOf(a).getNextStartedActivity().getDataString());
        // The inside link must be loaded by the WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, inside);
        assertEquals(inside, shadowOf(web).getLastLoadedUrl());
    }

    /** Opens a list row, then chooses a value in the picker it opens. */
    private static void pick(MainActivity a, String label, String choice) {
        // Keeps the form fragment so the wait below can tell when that same instance is back on
        // screen, rather than a new one.
        Fragment form = shown(a);
        tap(a, label);
        // The picker is another fragment; the test waits until it replaces the form and has a view
        // before tapping the choice.
        waitUntil(() -> shown(a) != form && shown(a).getView() != null);
        tap(a, choice);
        // Waits until the form is back and displays the chosen value in place of the label.
        waitUntil(() -> shown(a) == form && shown(a).getView() != null && showsText(form.getView(), choice));
    }

    private static JsonObject report(String email) {
        // Scans every stored report and returns the first whose Email matches, or null when none
        // does.
        for (JsonObject r : backend().reports()) if (email.equals(r.get("Email").getAsString())) return r;
        return null;
    }
}
