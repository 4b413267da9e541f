/*
 * Fetches the user's parking reservations through the REST client and shows them as a list, or an
 * empty-state panel when there are none. onCreateView picks the layout, lets the base fragment
 * build the view, then wires two buttons that both open the new-parking screen. populateData and
 * populateDataReload request the reservations asynchronously. The success callback turns a null
 * list into an empty one and hands off to populateData2, which rebuilds mList and switches
 * visibility between the element and noElement containers.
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
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservations;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.List;

public class ParkingReservationListFragment  extends AdapterDataGenericFragment {

    private Button prenota, prenotaParcheggio;
    private RelativeLayout element;
    private LinearLayout noElement;

    private List<NewParkingReservation> reservations;

    public static ParkingReservationListFragment newInstance() {
        return new ParkingReservationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Prenotazioni Parcheggio - Home", null);
        // Assigned before the base onCreateView call, the only place this fragment chooses its
        // layout.
        this.resource = R.layout.fragment_parking_reservation_list;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        noElement = (LinearLayout) rootView.findViewById(R.id.noElement);
        element = (RelativeLayout) rootView.findViewById(R.id.element);

        prenota = (Button) rootView.findViewById(R.id.button);
        prenota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParkingNewFragment newParking = ParkingNewFragment.newInstance();
                // This button pushes the new-parking screen and then also selects item index 1.
                // The buttonPrenota handler below only pushes the screen.
                mListener.goToFragment(newParking, getString(R.string.menu_parcheggi), true);
                mListener.goToItemAtIndex(1);
            }
        });

        prenotaParcheggio = (Button) rootView.findViewById(R.id.buttonPrenota);
        prenotaParcheggio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParkingNewFragment newParking = ParkingNewFragment.newInstance();
                mListener.goToFragment(newParking, getString(R.string.menu_parcheggi), true);
            }
        });

        return rootView;
    }

    @Override
    protected void populateDataReload() {
        // A reload does a full fetch again; nothing is cached between calls.
        populateData();
    }

    @Override
    protected void populateData() {
        APIClientManager.getInstance(this.context).getParkingReservations(new ResultsListener<com.ixdario.blq.RESTClient.model.ParkingReservations>() {
            @Override
            public void onSuccess(ParkingReservations response) {
                // The response can arrive after the fragment is detached, when getString and the
                // views can no longer be used. A null response is ignored and leaves the current
                // list as it was.
                if(isAdded() && response != null) {
                    // correggo la risposta problematica della WS
                    if(response.getReservations() == null) {
                        // The service can return no list at all. Treating that as empty lets
                        // populateData2 show the empty state instead of calling size() on null.
                        reservations = new ArrayList<NewParkingReservation>();
                    } else {
                        reservations = response.getReservations();
                    }

                    // carico i dati
                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

    private void populateData2() {
        // Cleared first so that a reload replaces the rows instead of appending a second copy of
        // every reservation.
        this.mList.clear();
        if(reservations.size() == 0) {
            // With zero reservations the list container is hidden and only the noElement panel is
            // shown.
            element.setVisibility(View.GONE);
            noElement.setVisibility(View.VISIBLE);
        } else {
            for(NewParkingReservation n: reservations) {
                // Each row carries two callbacks that receive the action handler and the row
                // itself. The first opens that reservation's detail screen; the second adds the
                // row's reservation value to the cart. The reservation id, as a string, is the row
                // key.
                this.mList.add(new AdapterDataParkingReservation(new InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler t1, AdapterDataGenericElement t2) {
                        t1.openParkingReservationDetailFragment((AdapterDataParkingReservation) t2);
                        return null;
                    }
                }, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler t1, AdapterDataGenericElement t2) {
                        t1.addCartParkingReservation(((AdapterDataParkingReservation) t2).getValue());
                        return null;
                    }
                }, n.getReservationId().toString(), n, false));
            }
            // listView is made visible here as well as its container, and the adapter is notified
            // only after all rows have been added.
            element.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            noElement.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

}
