/*
 * Launches MainActivity under Robolectric and checks the navigation shell. The home screen fills
 * once backend data arrives, each bottom tab opens its root fragment with that tab selected, and
 * an inner screen survives recreation with its tab, title and back stack. Every test reaches the
 * UI through the AppTestSupport helpers and waits with waitUntil instead of fixed delays. After
 * each test, outstanding calls are settled so that none leaks into the next one.
 */
package com.ixdario.blq;

import static com.ixdario.blq.AppTestSupport.launch;
import static com.ixdario.blq.AppTestSupport.recreate;
import static com.ixdario.blq.AppTestSupport.shown;
import static com.ixdario.blq.AppTestSupport.showsText;
import static com.ixdario.blq.AppTestSupport.texts;
import static com.ixdario.blq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdario.blq.fragment.FAQFragment;
import com.ixdario.blq.fragment.FlightListFragment;
import com.ixdario.blq.fragment.HomeFragment;
import com.ixdario.blq.fragment.OtherFragment;
import com.ixdario.blq.fragment.ParkingNewFragment;
import com.ixdario.blq.fragment.TransportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The test's calls come back before the next test starts, so that none lands in it. */
    @After
    public void settleCalls() {
        AppTestSupport.settle();
    }

    /** The README's start command runs this: it prints what the home screen shows. */
    @Test
    public void startsOnHomeFilledFromTheBackend() {
        MainActivity activity = launch(false);
        View container = activity.findViewById(R.id.container);
        // The first upcoming departure is text the home screen can show only after the backend
        // answers, so waiting for it keeps the later checks off a half-filled screen.
        String next = HomeFlightsJobsTest.upcoming("departures").get(0);
        waitUntil(() -> showsText(container, next));
        assertTrue(shown(activity) instanceof HomeFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Printing the title and every text in the container gives a readable dump of the home
        // screen when the test runs on its own.
        System.out.println("Toolbar: " + toolbar.getTitle());
        for (String text : texts(container)) {
            System.out.println("  " + text);
        }
        assertEquals(activity.getString(R.string.menu_home), toolbar.getTitle().toString());
    }

    @Test
    public void eachBottomTabShowsItsRootScreen() {
        MainActivity activity = launch(false);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_bar);
        // tabs and screens are parallel arrays: index i pairs a tab id with the fragment class it
        // must show. Home comes last, so the loop also checks coming back to the starting tab.
        int[] tabs = {R.id.tab_parking, R.id.tab_flights, R.id.tab_transport, R.id.tab_other, R.id.tab_home};
        Class<?>[] screens = {ParkingNewFragment.class, FlightListFragment.class, TransportFragment.class, OtherFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            Class<?> screen = screens[i];
            // Matching the class is not enough, because getView() stays null until the fragment
            // has created its view, and the selected-item check must not run before then.
            waitUntil(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
            assertEquals(tabs[i], bar.getSelectedItemId());
        }
    }

    /** Recreated as on a rotation, the activity keeps the inner screen, its tab, its title and the way back. */
    @Test
    public void recreationKeepsTheScreenAndTheWayBack() {
        MainActivity activity = launch(false);
        activity.findViewById(R.id.tab_other).performClick();
        waitUntil(() -> shown(activity) instanceof OtherFragment && shown(activity).getView() != null);
        activity.findViewById(R.id.faq).performClick();
        waitUntil(() -> shown(activity) instanceof FAQFragment);
        // recreate() hands back a new activity instance, and the old reference no longer holds the
        // live views, so every check after this goes through again.
        MainActivity again = recreate();
        waitUntil(() -> shown(again) instanceof FAQFragment && shown(again).getView() != null);
        assertEquals(R.id.tab_other, ((BottomNavigationView) again.findViewById(R.id.bottom_bar)).getSelectedItemId());
        assertEquals(again.getString(R.string.faq), ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
        // Back from the restored FAQ screen must land on OtherFragment, which shows that the back
        // stack survived recreation and not only the top screen.
        again.onBackPressed();
        waitUntil(() -> shown(again) instanceof OtherFragment && shown(again).getView() != null);
    }
}
