/*
 * Lists the user's flight bookings, using the inherited rootView, listView, mList and adapter.
 * populateData fetches the reservations through APIClientManager. On success populateData2 appends
 * one AdapterDataFlightReservation per booking, or shows the noElement placeholder when there are
 * none.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.BookingReservation;
import com.ixdario.blq.RESTClient.model.BookingReservations;
import com.ixdario.blq.adapter.model.AdapterDataFlightReservation;

import java.util.ArrayList;
import java.util.List;

public class FlightReservationListFragment extends AdapterDataGenericFragment {
    private LinearLayout noElement;
    private List<BookingReservation> reservations;

    public static FlightReservationListFragment newInstance() {
        return new FlightReservationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Prenotazioni Volo", null);

        // Set before the superclass call, which builds rootView; the noElement lookup below reads
        // that view.
        resource = R.layout.fragment_flight_reservation_list;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        noElement = (LinearLayout) rootView.findViewById(R.id.noElement);

        return rootView;
    }

    @Override
    protected void populateData() {
        APIClientManager.getInstance(context).getBookingReservations(new ResultsListener<BookingReservations>() {
            @Override
            public void onSuccess(BookingReservations result) {
                // A missing list is treated as empty, so the placeholder is shown rather than a
                // null list being read.
                if (result.getReservations() == null) {
                    reservations = new ArrayList<>();
                } else {
                    reservations = result.getReservations();
                }
                populateData2();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void populateData2() {
        if (reservations.size() == 0) {
            listView.setVisibility(View.GONE);
            noElement.setVisibility(View.VISIBLE);
        } else {
            // Appends to mList without clearing it, then notifies the adapter to redraw the whole
            // list.
            for (BookingReservation reservation : reservations) {
                mList.add(new AdapterDataFlightReservation(reservation));
            }
            listView.setVisibility(View.VISIBLE);
            noElement.setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
        }
    }
}
