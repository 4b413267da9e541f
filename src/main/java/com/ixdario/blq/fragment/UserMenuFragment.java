/*
 * Builds the signed-in user's side menu as a fixed RecyclerView list of titles, headers,
 * separators and clickable entries. Each entry carries a lambda that receives a
 * UserMenuActionHandler. Clicks come from the adapter's stream, and the fragment passes itself as
 * that handler, so entries end in openFragment or logout here. The parking, flight and VIP lounge
 * entries are kept in fields so reservation counts fetched from the API can be shown as badges,
 * and logout resets them. The host context must be a MainActivity, since several methods cast it.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LogoutResult;
import com.ixdario.blq.RESTClient.model.ReservationCounters;
import com.ixdario.blq.adapter.UserMenuAdapter;
import com.ixdario.blq.adapter.model.UserMenuActionHandler;
import com.ixdario.blq.adapter.model.UserMenuElement;
import com.ixdario.blq.adapter.model.UserMenuGenericElement;
import com.ixdario.blq.adapter.model.UserMenuHeader;
import com.ixdario.blq.adapter.model.UserMenuSeparator;
import com.ixdario.blq.adapter.model.UserMenuTitle;
import com.ixdario.blq.adapter.support.EditUserSignleton;

import java.util.ArrayList;
import java.util.List;

public class UserMenuFragment extends GenericFragment implements UserMenuActionHandler {

    private RecyclerView listView;

    private ReservationCounters reservationCounters;
    /**
     * These entries show reservation badges. They are assigned while onCreateView builds the list,
     * so badge updates must come after that.
     */
    private UserMenuElement parking;
    private UserMenuElement flight;
    private UserMenuElement vipLounge;

    private UserMenuAdapter adapter;

    public static UserMenuFragment newInstance() {
        UserMenuFragment fragment = new UserMenuFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_menu, container, false);

        listView = (RecyclerView) rootView.findViewById(R.id.list);

        // Rows appear in the order they are added. Rows without an action are skipped by the click
        // subscriber below.
        final List<UserMenuGenericElement> mList = new ArrayList<>();

        mList.add(new UserMenuTitle(getString(R.string.myblq)));
        mList.add(new UserMenuSeparator());
        mList.add(new UserMenuHeader(getString(R.string.user_menu_dati)));
        mList.add(new UserMenuElement(getString(R.string.user_menu_profilo), R.drawable.ic_user_menu_account, (handler) -> {
            ProfileFragment profileFragment = ProfileFragment.newInstance();
            // Clears the user info held by the shared edit singleton before the profile opens.
            EditUserSignleton.getInstance().setUserInfo(null);
            handler.openFragment(profileFragment, getString(R.string.profilo_title));
            return null;
        }));
        mList.add(new UserMenuSeparator());
        mList.add(new UserMenuElement(getString(R.string.user_menu_privacy), R.drawable.ic_user_menu_privacy, (handler) -> {
            handler.openFragment(ChangePrivacySettingsFragment.newInstance(), getString(R.string.privacy_title));
            return null;
        }));
        mList.add(new UserMenuSeparator());
        mList.add(new UserMenuElement(getString(R.string.user_menu_password), R.drawable.ic_user_menu_password, (handler) -> {
            handler.openFragment(ChangePasswordFragment.newInstance(), getString(R.string.modifica_password_title));
            return null;
        }));
        mList.add(new UserMenuHeader(getString(R.string.user_menu_prenotazioni)));
        mList.add(parking = new UserMenuElement(getString(R.string.user_menu_parcheggi), R.drawable.ic_user_menu_parkings, (handler) -> {
            // Each reservation entry logs its own analytics event before navigating.
            mFirebaseAnalytics.logEvent("Prenetazioni_Parcheggio_Menu", null);

            handler.openFragment(ParkingReservationListFragment.newInstance(), getString(R.string.mie_prenotazioni_parcheggi_title));

            return null;
        }));
        mList.add(new UserMenuSeparator());
        mList.add(flight = new UserMenuElement(getString(R.string.user_menu_voli), R.drawable.ic_user_menu_flights, (handler) -> {
            mFirebaseAnalytics.logEvent("Prenetazioni_Voli_Menu", null);

            handler.openFragment(FlightReservationListFragment.newInstance(), getString(R.string.mie_prenotazioni_voli_title));
            return null;
        }));
        mList.add(new UserMenuSeparator());
        mList.add(vipLounge = new UserMenuElement(getString(R.string.user_menu_vip_lounge), R.drawable.ic_button_viplounge, (handler) -> {
            mFirebaseAnalytics.logEvent("Prenetazioni_Vip_Lounge_Menu", null);

            handler.openFragment(MblVipLoungeReservationListFragment.newInstance(), getString(R.string.mie_prenotazioni_vip_lounge_title));
            return null;
        }));
        mList.add(new UserMenuHeader(getString(R.string.user_menu_acquisti)));
        mList.add(new UserMenuSeparator());
        mList.add(new UserMenuElement(getString(R.string.user_menu_ordini), R.drawable.ic_user_menu_invoice, (handler) -> {
            handler.openFragment(OrderListFragment.newInstance(), getString(R.string.miei_ordini_title));
            return null;
        }));
        mList.add(new UserMenuSeparator());
        mList.add(new UserMenuElement(getString(R.string.user_menu_logout), R.drawable.ic_user_menu_logout, (handler) -> {
            handler.logout();
            return null;
        }));


        adapter = new UserMenuAdapter(mList);
        listView.setAdapter(adapter);

        UserMenuFragment fragment = this;

        // Every click on a row that has an action runs it, with this fragment as the handler.
        adapter.getPositionClicks().subscribe((textStyleElement) -> {
            if (textStyleElement.hasAction())
                textStyleElement.getAction().call(fragment);
        });

        // This is called only after the three badge entries exist, because its callback writes to
        // them.
        reloadReservationCounters();

        return rootView;
    }

    @Override
    public void logout() {
        // Nothing is sent until the user confirms; the negative button only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle).create();
        alertDialog.setTitle(getString(R.string.logout_title));
        alertDialog.setMessage(getString(R.string.logout_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.logout), (dialog, which) -> {
            // If the logout request succeeds the app goes home; if it fails, popAll is called
            // instead. Both paths reload the options menu.
            APIClientManager.getInstance(getContext()).logout(new ResultsListener<LogoutResult>() {
                @Override
                public void onSuccess(LogoutResult logoutResult) {
                    mListener.goToHome();

                    ((MainActivity) getContext()).reloadOptionsMenu();
                }

                @Override
                public void onFailure(Throwable error) {
                    ((MainActivity) getContext()).popAll();
                    ((MainActivity) getContext()).reloadOptionsMenu();
                }
            });

            // These steps run right after the request starts, without waiting for its result: the
            // badges are reset, then the menu is closed and locked.
            clearReservationCounters();

            ((MainActivity) getContext()).closeUserMenu();
            ((MainActivity) getContext()).lockUserMenu();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.annulla), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Closes the user menu first, then hands the fragment and its title to MainActivity for
     * navigation.
     */
    @Override
    public void openFragment(GenericFragment fragment, String title) {
        ((MainActivity) getContext()).closeUserMenu();
        ((MainActivity) getContext()).goToFragment(fragment, title);
    }

    public void scrollToTop() {
        // Relies on the RecyclerView having a layout manager set.
        this.listView.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Fetches the counts, sets them as badges on the three reservation entries, and refreshes the
     * list once. A null result or a failure leaves the badges unchanged.
     */
    public void reloadReservationCounters() {
        APIClientManager.getInstance(context).getReservationCounters(new ResultsListener<ReservationCounters>() {
            @Override
            public void onSuccess(ReservationCounters channel) {
                if (channel != null) {
                    reservationCounters = channel;
                    parking.setBadge(reservationCounters.getParkingReservationCount());
                    flight.setBadge(reservationCounters.getFlightReservationCount());
                    vipLounge.setBadge(reservationCounters.getMblVipLoungeReservationCount());

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Sets each reservation badge to -1 and refreshes the list; logout calls this when the user
     * confirms.
     */
    private void clearReservationCounters() {
        parking.setBadge(-1);
        flight.setBadge(-1);
        vipLounge.setBadge(-1);

        adapter.notifyDataSetChanged();
    }
}
