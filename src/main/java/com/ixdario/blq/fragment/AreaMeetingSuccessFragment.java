/*
 * Confirmation screen shown after a meeting-area reservation is accepted. It is built from the
 * submitted reservation and the returned reservation code, both received through the arguments
 * bundle. populateData lists a success icon, thank-you texts, two tappable rows that open an email
 * composer, and a recap list. Dates, times and yes/no flags are turned into display strings before
 * they go into that recap.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.NewMblMeetingAreaReservation;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataRecapList;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessNoBottomPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessNoTopPadding;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AreaMeetingSuccessFragment extends AdapterDataGenericFragment{

    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_RESERVATION_CODE = "reservationCode";

    private NewMblMeetingAreaReservation mReservation;
    private String mReservationCode;

    /**
     * Both values are placed in the arguments so onCreate can restore them when the fragment is
     * rebuilt.
     */
    public static AreaMeetingSuccessFragment newInstance(NewMblMeetingAreaReservation reservation, String reservationCode){
        AreaMeetingSuccessFragment fragment = new AreaMeetingSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, reservation);
        args.putString(ARG_RESERVATION_CODE, reservationCode);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mReservationCode = getArguments().getString(ARG_RESERVATION_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These calls run on every view creation, so the screen and success event are logged again
        // whenever the view is recreated, for example after returning from the back stack.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - Richiesta inviata", null);
        mFirebaseAnalytics.logEvent("Area_meeting_successo", null);
        resource = R.layout.fragment_area_meeting_success;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    protected void populateData() {
        mList.add(new AdapterDataIconSuccess());
        mList.add(new AdapterDataTextSuccess(getString(R.string.richiesta_inviata),R.style.TextAppearance_PrimaryNightWhite_Bold16));
        mList.add(new AdapterDataTextSuccess(getString(R.string.area_meeting_success1),R.style.TextAppearance_Grigio_Regular14));
        // Both the explanatory text and the address row below open the composer with the same
        // address, so tapping either one works.
        mList.add(new AdapterDataTextSuccessNoBottomPadding(getString(R.string.area_meeting_success2),R.style.TextAppearance_Grigio_Regular14,new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler context1,
                             AdapterDataGenericElement method) {
                context1.openEmailComposer(getString(R.string.email_marconi_lounge));
                return null;
            }
        }));
        mList.add(new AdapterDataTextSuccessNoTopPadding(getString(R.string.email_marconi_lounge),R.style.TextAppearance_Link_Regular14,new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler context1,
                             AdapterDataGenericElement method) {

                context1.openEmailComposer(getString(R.string.email_marconi_lounge));
                return null;
            }
        }));
        mList.add(new AdapterDataTextStyle(getString(R.string.riepilogo),R.style.TextAppearance_PrimaryNightWhite_Bold16));
        // Recap rows are label/value pairs, shown together by AdapterDataRecapList.
        List<AdapterDataGenericTextData<String>> lista = new ArrayList<AdapterDataGenericTextData<String>>();

        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.ragione_sociale),mReservation.getCompany()));
        // An empty name or surname is shown as "/". The isEmpty call expects non-null values;
        // company is shown unchanged.
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.nome),mReservation.getName().isEmpty() ? "/" : mReservation.getName()));
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.cognome),mReservation.getSurname().isEmpty() ? "/" : mReservation.getSurname()));

        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.codice_prenotazione_list),mReservationCode));
        // The participant count is an object converted with toString, so a null count would throw
        // here.
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.n_persone),mReservation.getNumberOfPartecipants().toString()));

        // The stored date string is parsed to a Date and then formatted back for display.
        Date date = Utils.getDateForString(mReservation.getReservationDate());
        String dateString = Utils.getStringForDate(date);
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.data_prenotazione), dateString));


        // The start and end strings are parsed with the ISO-8601 helper and formatted as times.
        // They are joined by a hyphen, so start A and end B are shown as "A-B".
        String start = Utils.getStringForTime(Utils.getISO8601DataForString2(mReservation.getStartTime()));
        String end = Utils.getStringForTime(Utils.getISO8601DataForString2(mReservation.getEndTime()));
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.orario),
                start+"-"+end));
        // Each boolean service flag becomes the localized yes or no text; the getter result is
        // unboxed.
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.catering_short),mReservation.getCatering() ? getString(R.string.si) : getString(R.string.no)));
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.parcheggio_ospiti),mReservation.getParking() ? getString(R.string.si) : getString(R.string.no)));
        lista.add(new AdapterDataGenericTextData<String>(getString(R.string.altro),mReservation.getOtherService() ? getString(R.string.si) : getString(R.string.no)));
        mList.add(new AdapterDataRecapList(lista));

        mList.add(new AdapterDataPadding16());

        // Refreshes the list once, after all rows have been added.
        adapter.notifyDataSetChanged();
    }
}
