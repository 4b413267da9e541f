/*
 * Runs the first step of the VIP lounge booking: a form with departure date, ticket count and
 * flight number, plus a Next button. Whenever updatePrice is invoked it asks the server for a
 * price for the current date and count. stepButton builds a Reservation and opens the login-step-3
 * fragment if the client is logged in, or the login-step-1 fragment if not. updatePrice and
 * stepButton share currentPrice and priceRequestId, so Next is refused until a price for the
 * latest inputs has arrived.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPicker;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Date;

public class MblVipLoungeStep1Fragment extends AdapterDataGenericFragment {

    private String message;
    /**
     * A null value means there is no price for the current inputs; updatePrice clears it at the
     * start of every call, and stepButton refuses to continue while it is null.
     */
    private ReservationPrice currentPrice;
    /**
     * A counter that tags each price request, so that only the newest response is kept.
     */
    private int priceRequestId;

    public MblVipLoungeStep1Fragment() {
        // Required empty public constructor
    }

    public static MblVipLoungeStep1Fragment newInstance() {
        MblVipLoungeStep1Fragment fragment = new MblVipLoungeStep1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The screen name and view event are logged each time the view is created.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Vip Lounge - S1 Dati prenotazione", null);
        mFirebaseAnalytics.logEvent("Vip_Lounge_view", null);

        resource = R.layout.fragment_mbl_vip_lounge_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void populateData() {
        // The keys "DateOfDeparture", "NumberOfTickets" and "FlightNumber" are the ones
        // updatePrice and stepButton look up, so they must match.
        mList.add(new AdapterDataPadding(38));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.compila_i_tuoi_dati), R.style.TextAppearance_Secondary_Title_Bold16));

        mList.add(new AdapterDataPadding(18));

        // The date row starts with a null date and opens the calendar through the action handler
        // when tapped.
        mList.add(new AdapterDataDate("DateOfDeparture", new AdapterDataGenericTextData<Date>(getString(R.string.data_partenza_obbligatorio), null), new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.showCalendar((AdapterDataDate) adapterDataGenericElement, true);
                return null;
            }
        }, true));
        // Tapping the ticket row opens a number picker through the action handler; the selected
        // count is stored as a string.
        mList.add(new AdapterDataTextPicker("NumberOfTickets", new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.showNumberPicker((AdapterDataTextPicker) adapterDataGenericElement, true);
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.n_persone_obbligatorio), getString(R.string.numero_persone_hint), new AdapterDataGenericTextData(getString(R.string.seleziona_numero_ingressi_richiesti), "")), true));
        mList.add(new AdapterDataTextEdit("FlightNumber", new AdapterDataGenericTextData<String>(getString(R.string.numero_del_volo), getString(R.string.numero_del_volo_hint), ""), AdapterDataTextEditType.TEXT));
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the price and bumps the counter before its early returns. A response still in flight
     * from an earlier call is therefore dropped even when the new inputs are incomplete.
     */
    @Override
    protected void updatePrice() {
        AdapterDataDate dateOfDeparture = (AdapterDataDate) findElementWithKeyForCurrentList("DateOfDeparture");
        AdapterDataTextPicker numbersOfTickets = (AdapterDataTextPicker) findElementWithKeyForCurrentList("NumberOfTickets");

        currentPrice = null;
        // Example: a first call gets id 1 and a second call gets id 2. If the reply to call 1
        // arrives afterwards, 1 != 2, so it is ignored and cannot overwrite the newer price.
        final int requestId = ++priceRequestId;

        if (dateOfDeparture.getValue().getValue() == null) {
            return;
        }
        if (numbersOfTickets.getValue().getValue().getValue().isEmpty()) {
            return;
        }

        // The ticket value is a numeric string parsed with Integer.parseInt. The date is sent in
        // the same string format that stepButton stores in the reservation. Each successful
        // response to the latest request sets currentPrice; a failure leaves it empty.
        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(dateOfDeparture.getValue().getValue(), null), Integer.parseInt(numbersOfTickets.getValue().getValue().getValue()), new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice dataResult) {
                if (requestId == priceRequestId) {
                    currentPrice = dataResult;
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    @Override
    public void stepButton() {
        // The error dialog covers both invalid rows and a missing price, for example while the
        // price request is still pending or after it has failed.
        if (checkData() || currentPrice == null) {

            adapter.notifyDataSetChanged();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);

            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        } else {

            adapter.notifyDataSetChanged();

            AdapterDataDate dateOfDeparture = (AdapterDataDate) findElementWithKeyForCurrentList("DateOfDeparture");
            AdapterDataTextPicker numberOfTickets = (AdapterDataTextPicker) findElementWithKeyForCurrentList("NumberOfTickets");
            AdapterDataTextEdit flightNumber = (AdapterDataTextEdit) findElementWithKeyForCurrentList("FlightNumber");

            Reservation reservation = new Reservation();

            // The date is stored in the same format that updatePrice sends, and the ticket string
            // is parsed to an int.
            reservation.setDateOfDeparture(Utils.getStringyyyyMMddForDate(dateOfDeparture.getValue().getValue(), null));
            reservation.setNumberOfTickets(Integer.parseInt(numberOfTickets.getValue().getValue().getValue()));
            reservation.setFlightNumber(flightNumber.getValue().getValue());

            // Both branches pass currentPrice and its promo to the next step; the completion event
            // is logged only on the logged-in branch.
            if (APIClientManager.getInstance(context).isLoggedIn()) {
                mFirebaseAnalytics.logEvent("Vip_Lounge_completato_1", null);
                MblVipLoungeLoginStep3Fragment fragment = MblVipLoungeLoginStep3Fragment.newInstance(reservation, currentPrice, currentPrice.getPromo());
                mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), true);
            } else {
                MblVipLoungeLoginStep1Fragment fragment = MblVipLoungeLoginStep1Fragment.newInstance(reservation, currentPrice, currentPrice.getPromo());
                mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), true);
            }
        }
    }
}
