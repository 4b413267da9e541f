/*
 * Shows one VIP lounge reservation as a list of adapter rows, plus a pay button priced from the
 * reservation while its order is payable. onCreate reads the reservation from the fragment
 * arguments, and the later methods use mReservation without a null check, so the fragment has to
 * be built through newInstance. populateData asks the API for the current lounge price for the
 * departure date and ticket count. populateData2 then appends the status text, the reservation
 * card, an optional parking upsell, the customer data and an optional cancel row, and refreshes
 * the adapter once. mReservationPrice is the state that carries the fetched price from the first
 * step to the second.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationStatusEnum;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataCancelReservation;
import com.ixdario.blq.adapter.model.AdapterDataDetailText;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataRecapList;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingInMbl;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.List;

public class MblVipLoungeReservationDetailFragment extends AdapterDataGenericFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate, so both sides must use this
     * same constant.
     */
    private static final String ARG_RESERVATION = "reservation";

    /**
     * Set once in onCreate from the arguments; onCreateView, populateData and populateData2 all
     * read it afterwards.
     */
    private MblVipLoungeReservation mReservation;
    /**
     * Lounge price from the API; it stays null until onSuccess stores it, and populateData2 both
     * tests it for the upsell and hands it to parking step 1.
     */
    private ReservationPrice mReservationPrice;

    /**
     * Puts the reservation into the arguments as a parcelable, so it comes back when Android
     * recreates the fragment through the empty constructor and restores those arguments.
     */
    public static MblVipLoungeReservationDetailFragment newInstance(MblVipLoungeReservation reservation) {
        MblVipLoungeReservationDetailFragment fragment = new MblVipLoungeReservationDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, reservation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so all state
     * must come from the arguments.
     */
    public MblVipLoungeReservationDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reports this screen name to Firebase Analytics each time the view is created.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Prenotazioni Vip Lounge - Dettaglio", null);
        // Set before calling super.onCreateView, whose returned view becomes rootView and is
        // searched for the button bar below.
        resource = R.layout.fragment_mbl_vip_lounge_reservation_detail;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        View buttonView = rootView.findViewById(R.id.buttonView);
        // The pay bar appears only for Payable orders, and any other status hides it with GONE so
        // it takes no space; its label is paga_ora_2, a space, then the reservation price
        // formatted by Utils.getPriceInEuro.
        if(OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus()) {
            buttonView.setVisibility(View.VISIBLE);
            Button button = rootView.findViewById(R.id.button);
            button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mReservation.getPrice()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified with the fragment name because inside the anonymous listener a
                    // bare call would be resolved on the listener first; this runs the fragment's
                    // inherited add-to-cart for the shown reservation.
                    MblVipLoungeReservationDetailFragment.this.addCartMblVipLoungeReservation(mReservation);
                }
            });
        } else {
            buttonView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    protected void populateData() {
        // The stored departure date is parsed and reformatted as yyyyMMdd for the price request.
        // populateData2 runs from both callbacks; on failure mReservationPrice stays null and the
        // upsell row is left out.
        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(Utils.getDateForString(mReservation.getDateOfDeparture()), null), mReservation.getNumberOfTickets(), new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice result) {
                // Stored before populateData2 runs, so the upsell check there sees the fetched
                // price.
                MblVipLoungeReservationDetailFragment.this.mReservationPrice = result;

                MblVipLoungeReservationDetailFragment.this.populateData2();
            }

            @Override
            public void onFailure(Throwable error) {
                // Rebuilds only while attached, because populateData2 calls getString, which
                // throws IllegalStateException on a fragment with no context.
                if (isAdded())
                    MblVipLoungeReservationDetailFragment.this.populateData2();
            }
        });
    }

    private void populateData2() {
        // Picks the header by order status: Payable gives tuo_vip_prenotato, Canceled gives
        // tuo_vip_cancellato and Paid gives tuo_vip_pagato. NotPayable splits on the reservation
        // status, so a Booked reservation still shows tuo_vip_prenotato and any other shows
        // tuo_vip_non_acquistabile. An order status that matches none of the four adds no header
        // row.
        if(OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus()) {
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_vip_prenotato)));
        } else if(OrderStatusEnum.Canceled.getValue() == mReservation.getOrderStatus()) {
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_vip_cancellato)));
        } else if(OrderStatusEnum.Paid.getValue() == mReservation.getOrderStatus()) {
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_vip_pagato)));
        } else if(OrderStatusEnum.NotPayable.getValue() == mReservation.getOrderStatus()) {
            if(mReservation.getStatus() == ReservationStatusEnum.Booked.getValue()) {
                mList.add(new AdapterDataDetailText(getString(R.string.tuo_vip_prenotato)));
            } else {
                mList.add(new AdapterDataDetailText(getString(R.string.tuo_vip_non_acquistabile)));
            }
        }

        // Reuses the list's reservation card; both tap callbacks return null without doing
        // anything, so tapping the card on this screen has no effect. Its id is the reservation
        // id's toString.
        mList.add(new AdapterDataMblVipLoungeReservation(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                return null;
            }
        }, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                return null;
            }
        },mReservation.getReservationId().toString(), mReservation, true));
        // The upsell appears only when parking is offered, the order can still be paid and the
        // lounge price was fetched. Its tap
        // opens parking step 1 with the reservation code, price, id and the lounge price fetched
        // above.
        if (mReservationPrice != null && mReservation.getParkingUpselling() && OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus()) {
            mList.add(new AdapterDataUpsellingParkingInMbl(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                    ParkingStep1Fragment f = ParkingStep1Fragment.newInstance(null, false, true, mReservation, mReservation.getReservationCode(), mReservation.getPrice(), mReservation.getReservationId(), mReservationPrice);
                    // Pushes parking step 1 with seleziona_periodo as its title, going through the
                    // listener rather than replacing this fragment directly.
                    mListener.goToFragment(f, getString(R.string.seleziona_periodo));
                    return null;
                }
            }));
            mList.add(new AdapterDataPadding16());
        }

        mList.add(new AdapterDataTextStyle(getString(R.string.dati_cliente), R.style.TextAppearance_PrimaryNightWhite_Bold16));
        List<AdapterDataGenericTextData<String>> data = new ArrayList<>();
        // Any empty name, surname or email is shown as "--" instead of a blank value; isEmpty is
        // called directly on each getter, so these values must not be null.
        data.add(new AdapterDataGenericTextData<>(getString(R.string.nome), mReservation.getName().isEmpty() ? "--" : mReservation.getName()));
        data.add(new AdapterDataGenericTextData<>(getString(R.string.cognome), mReservation.getSurname().isEmpty() ? "--" : mReservation.getSurname()));
        data.add(new AdapterDataGenericTextData<>(getString(R.string.email), mReservation.getEmail().isEmpty() ? "--" : mReservation.getEmail()));
        mList.add(new AdapterDataRecapList(data));

        mList.add(new AdapterDataPadding16());

        // The cancel row appears only when the reservation reports it can be cancelled. Its tap
        // sends the handler a title built from prenotazione_title, a space and the reservation
        // code (code "X1" gives "<prenotazione_title> X1"), the dialog title and text, and the
        // reservation id.
        if(mReservation.getCancelable()) {
            mList.add(new AdapterDataCancelReservation(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                @Override
                public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                    dataActionHandler.cancelMblVipLoungeReservation(getString(R.string.prenotazione_title) + " " + mReservation.getReservationCode(), getString(R.string.annulla_prenotazione_title), getString(R.string.annulla_prenotazione_vip_text), mReservation.getReservationId());
                    return null;
                }
            }));
        }
        // Bottom spacing of 40, so the last row is not flush with the screen edge.
        mList.add(new AdapterDataPadding(40));

        // A single refresh after every row has been added, instead of one refresh per row.
        adapter.notifyDataSetChanged();
    }
}
