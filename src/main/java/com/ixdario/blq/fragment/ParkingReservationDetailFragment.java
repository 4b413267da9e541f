/*
 * Shows one parking reservation, passed in as a Parcelable argument, as rows in the inherited
 * list, with a pay button for payable reservations. onCreateView builds the view through the
 * superclass and sets up the button. populateData fetches today's lounge price, and then
 * populateData2 appends the rows in a fixed order: QR code, status text, message, reservation
 * card, lounge upsell, customer data, cancel action and bottom padding. When an upsell purchase
 * succeeds, successUpselling moves to the confirmation screen.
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
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.adapter.data.MessageValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataCancelReservation;
import com.ixdario.blq.adapter.model.AdapterDataCovidMessage;
import com.ixdario.blq.adapter.model.AdapterDataDetailText;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.adapter.model.AdapterDataQRCode;
import com.ixdario.blq.adapter.model.AdapterDataRecapList;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParking;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reservation detail as a list of adapter rows. The rows are built only after today's lounge price
 * request has completed.
 */
public class ParkingReservationDetailFragment extends AdapterDataGenericFragment {
    private static final String ARG_RESERVATION = "reservation";
    /**
     * Filled in onCreate from the arguments; every later method reads it without a null check, so
     * the fragment must be created through newInstance.
     */
    private NewParkingReservation mReservation;
    /**
     * Price of one lounge entry for today; stays null when the request fails, which drops the
     * upsell row.
     */
    private ReservationPrice mReservationPriceOne;

    public static ParkingReservationDetailFragment newInstance(NewParkingReservation result){
        ParkingReservationDetailFragment fragment = new ParkingReservationDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, result);
        fragment.setArguments(args);
        return fragment;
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
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Prenotazioni Parcheggio - Dettaglio", null);
        // The layout id goes into the inherited field before the superclass call, and that call
        // returns the view used as rootView.
        resource = R.layout.fragment_parking_reservation_detail;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        View buttonView = rootView.findViewById(R.id.buttonView);
        // The pay button appears only when the order is payable and has no value from
        // getTelepassNumber; a payable order with such a value, and every other status, hides it.
        if (OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus()) {
            if (mReservation.getTelepassNumber() == null || mReservation.getTelepassNumber().equals("")) {
                buttonView.setVisibility(View.VISIBLE);
                Button button = (Button) rootView.findViewById(R.id.button);
                // The label is the pay text followed by the reservation price, formatted in euros
                // by Utils.getPriceInEuro.
                button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mReservation.getPrice()));
                button.setOnClickListener(v -> {
                    // Adds this reservation to the cart through the inherited method.
                    addCartParkingReservation(mReservation);
                });
            }
            else {
                buttonView.setVisibility(View.GONE);
            }
        }
        else {
            buttonView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    protected void populateData() {
        // The price is requested for today's date as yyyyMMdd. On a null result populateData2
        // never runs, so no rows are added. On failure the rows are built without the price.
        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(new Date(), null), 1, new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice result) {
                if (isAdded() && result != null) {
                    mReservationPriceOne = result;
                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded()) {
                    populateData2();
                }
            }
        });
    }

    private void populateData2(){
        // Empty strings count as absent, the same as null.
        Boolean hasTelepass = ((mReservation.getTelepassNumber() != null) && (!mReservation.getTelepassNumber().isEmpty()));
        Boolean hasTourOperator = ((mReservation.getTourOperator() != null) && (!mReservation.getTourOperator().isEmpty()));
        Boolean hasMessage = ((mReservation.getMessage() != null) && (!mReservation.getMessage().isEmpty()));

        // Qrcode
        if (mReservation.getTelepassNumber() == null || mReservation.getTelepassNumber().equals("")){
            // The QR row is added only when there is no such number; tapping it opens the
            // reservation's barcode URL.
            mList.add(new AdapterDataQRCode(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                @Override
                public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement obj) {
                    adapterDataActionHandler.goToQRCode(mReservation.getBarcodeUrl());
                    return null;
                }
            }, mReservation.getBarcodeUrl()));
        }
        // Status
        if (OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus()) {
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_parcheggio_prenotato)));
        }
        else if (OrderStatusEnum.Canceled.getValue() == mReservation.getOrderStatus()){
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_parcheggio_cancellato)));
        }
        else if (OrderStatusEnum.Paid.getValue() == mReservation.getOrderStatus()){
            mList.add(new AdapterDataDetailText(getString(R.string.tuo_parcheggio_pagato)));
        }
        else if (OrderStatusEnum.NotPayable.getValue() == mReservation.getOrderStatus()) {
            // A not-payable order reads as booked when it has a tour operator or a message, and as
            // not purchasable only when it has neither. Statuses other than the four checked add
            // no status row.
            String message = (!hasTourOperator && !hasMessage) ? getString(R.string.tuo_parcheggio_non_acquistabile) : getString(R.string.tuo_parcheggio_prenotato);
            mList.add(new AdapterDataDetailText(message));
        }
        if (mReservation.getMessage() != null && !mReservation.getMessage().isEmpty()){
            // The reservation's message gets its own row with the detail background color.
            mList.add(new AdapterDataCovidMessage(new MessageValue(mReservation.getMessage(), R.color.detail_background)));
        }
        // Both action callbacks just return null, so the reservation card has no tap actions here;
        // the id string comes from getReservationId, which must not be null.
        mList.add(new AdapterDataParkingReservation(
                ((adapterDataActionHandler, adapterDataGenericElement) -> {return null;}),
                ((adapterDataActionHandler, adapterDataGenericElement) -> {return null;}),
                mReservation.getReservationId().toString(),
                mReservation,
                true)
        );
        // Upselling
        if (OrderStatusEnum.Payable.getValue() == mReservation.getOrderStatus() && mReservationPriceOne != null) {
            mList.add(new AdapterDataUpsellingParking((adapterDataActionHandler, adapterDataGenericElement) -> {
                adapterDataActionHandler.openUpsellingFragment(mReservation);
                return null;
            }, hasTelepass ? String.format(getString(R.string.upselling_vip_loung_text_new_telepass), Utils.getPriceInEuro(mReservationPriceOne.getPrice())) :
                    String.format(getString(R.string.upselling_vip_loung_text_new), Utils.getPriceInEuro(mReservationPriceOne.getBundlePrice()), Utils.getPriceInEuro(mReservationPriceOne.getPrice()))));
            mList.add(new AdapterDataPadding16());
        }
        // Contact
        mList.add(new AdapterDataTextStyle(getString(R.string.dati_cliente), R.style.TextAppearance_PrimaryNightWhite_Bold16));
        List<AdapterDataGenericTextData<String>> adapterDataGenericTextDataList = new ArrayList<>();
        // Name, surname and email are read without a null check, so they must be non-null; an
        // empty value shows as "--". The phone also accepts null.
        adapterDataGenericTextDataList.add(new AdapterDataGenericTextData(getString(R.string.nome), mReservation.getName().isEmpty() ? "--" : mReservation.getName()));
        adapterDataGenericTextDataList.add(new AdapterDataGenericTextData(getString(R.string.cognome), mReservation.getSurname().isEmpty() ? "--" : mReservation.getSurname()));
        adapterDataGenericTextDataList.add(new AdapterDataGenericTextData(getString(R.string.email), mReservation.getEmail().isEmpty() ? "--" : mReservation.getEmail()));
        adapterDataGenericTextDataList.add(new AdapterDataGenericTextData(getString(R.string.telefono), mReservation.getPhone() == null || mReservation.getPhone().isEmpty() ? "--" : mReservation.getPhone()));
        mList.add(new AdapterDataRecapList(adapterDataGenericTextDataList));
        mList.add(new AdapterDataPadding16());
        // Cancel
        if (mReservation.getCancelable()) {
            mList.add(new AdapterDataCancelReservation((adapterDataActionHandler, adapterDataGenericElement) -> {
                // The dialog title joins the reservation title and the reservation code with a
                // space; the id tells the handler which reservation to cancel.
                adapterDataActionHandler.cancelParkingReservation(getString(R.string.prenotazione_title) + " " + mReservation.getReservationCode(),
                        getString(R.string.annulla_prenotazione_title),
                        getString(R.string.annulla_prenotazione_parking_text),
                        mReservation.getReservationId());
                return null;
            }));
        }
        mList.add(new AdapterDataPadding(40));
        // All rows were appended without individual notices, so the whole list is redrawn once
        // here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void successUpselling(ReservationPrice reservationPrice, Reservation trenitaliaPDFUrl, ReservationResult mReservationResult) {
        // The superclass runs first, and then the fragment navigates to the success screen. That
        // screen is built from this reservation, the result's code, price and id, the purchased
        // price and the second argument.
        super.successUpselling(reservationPrice, trenitaliaPDFUrl, mReservationResult);
        ParkingSuccessFragment updatedFragment = ParkingSuccessFragment.newInstance(mReservation, true, trenitaliaPDFUrl, mReservationResult.getReservationCode(), mReservationResult.getPrice(), mReservationResult.getReservationId(), reservationPrice);
        mListener.goToFragment(updatedFragment, getString(R.string.prenotazione_confermata));
    }
}
