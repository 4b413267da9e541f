/*
 * Lists the user's VIP lounge reservations fetched from the API, or shows an empty-state layout
 * when there are none; two buttons both start the booking flow at step 1. populateData requests
 * the reservations, turns a null list into an empty one in the reservations field, and hands off
 * to populateData2, which rebuilds mList from scratch. populateDataReload goes through the same
 * path, so a reload replaces the rows rather than adding to them. Each row's callbacks either open
 * the detail screen or add that reservation to the cart.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservations;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.List;

public class MblVipLoungeReservationListFragment extends AdapterDataGenericFragment {

    /**
     * Empty-state layout; populateData2 shows it only when the fetched list is empty and hides it
     * otherwise.
     */
    private LinearLayout noElement;
    /**
     * Layout that holds the list, shown or hidden opposite to noElement.
     */
    private RelativeLayout element;
    /**
     * Written by the API callback and read by populateData2; after a successful fetch it is never
     * null.
     */
    private List<MblVipLoungeReservation> reservations;

    private Button prenota;
    private Button prenotaVip;

    public static MblVipLoungeReservationListFragment newInstance() {
        MblVipLoungeReservationListFragment fragment = new MblVipLoungeReservationListFragment();
        return fragment;
    }

    public MblVipLoungeReservationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Prenotazioni Vip Lounge - Home", null);
        resource = R.layout.fragment_mbl_vip_lounge_reservation_list;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        noElement = (LinearLayout) rootView.findViewById(R.id.noElement);
        element = (RelativeLayout) rootView.findViewById(R.id.element);

        // Both buttons have identical click handlers that open lounge booking step 1, so it makes
        // no difference which of the two layouts' buttons the user taps.
        prenota = (Button) rootView.findViewById(R.id.button);
        prenota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goToMblVipLoungeStep1();
            }
        });
        prenotaVip = (Button) rootView.findViewById(R.id.buttonVip);
        prenotaVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goToMblVipLoungeStep1();
            }
        });

        return rootView;
    }

    @Override
    protected void populateDataReload() {
        // A reload simply fetches again; populateData2 clears mList, so the rows are not
        // duplicated.
        populateData();
    }

    @Override
    protected void populateData() {
        APIClientManager.getInstance(context).getMblVipLoungeReservations(new ResultsListener<MblVipLoungeReservations>() {
            @Override
            public void onSuccess(MblVipLoungeReservations result) {
                // A response without a list is treated as an empty one, which sends populateData2
                // down the empty-state branch instead of failing on size().
                if (result.getReservations() == null) {
                    reservations = new ArrayList<>();
                }else {
                    reservations = result.getReservations();
                }

                populateData2();
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    private void populateData2() {
        // Cleared first because this runs on every fetch and reload and always re-adds every row.
        mList.clear();

        if (reservations.size() == 0) {
            element.setVisibility(View.GONE);
            noElement.setVisibility(View.VISIBLE);
        } else {
            // One card per reservation, keyed by the reservation id's toString; the callbacks cast
            // the element they receive back to AdapterDataMblVipLoungeReservation, so they expect
            // to be called with their own row.
            for (MblVipLoungeReservation reservation : reservations) {
                mList.add(new AdapterDataMblVipLoungeReservation(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                        dataActionHandler.openMblVipLoungeReservationDetailFragment((AdapterDataMblVipLoungeReservation)dataGenericElement);
                        return null;
                    }
                }, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                        // getValue on the row gives the reservation it was built with, which goes
                        // to the handler's add-to-cart.
                        dataActionHandler.addCartMblVipLoungeReservation(((AdapterDataMblVipLoungeReservation)dataGenericElement).getValue());
                        return null;
                    }
                }, reservation.getReservationId().toString(), reservation, false));
            }
            element.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            noElement.setVisibility(View.GONE);

            // Runs only on the non-empty branch, after every row has been added.
            adapter.notifyDataSetChanged();
        }
    }
}
