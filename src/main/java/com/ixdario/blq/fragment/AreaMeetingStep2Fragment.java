/*
 * Second step of the meeting-area booking. It receives the reservation built in step 1 as a
 * Parcelable argument and shows check rows for catering, guest parking and other requests, plus a
 * multi-line notes field. The next button copies these values into the same reservation object and
 * passes it on to AreaMeetingStep3Fragment. Rows are looked up by the keys given in populateData,
 * so those keys must match the ones read in stepButton.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.NewMblMeetingAreaReservation;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextCheck;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;

public class AreaMeetingStep2Fragment extends AdapterDataGenericFragment {

    private static final String ARG_RESERVATION = "reservation";

    private NewMblMeetingAreaReservation mReservation;

    public AreaMeetingStep2Fragment() {
        // Required empty public constructor
    }


    public static AreaMeetingStep2Fragment newInstance(NewMblMeetingAreaReservation reservation) {
        AreaMeetingStep2Fragment fragment = new AreaMeetingStep2Fragment();
        Bundle args = new Bundle();
        // The reservation is kept in the fragment arguments, and onCreate reads it back from there
        // into mReservation.
        args.putParcelable(ARG_RESERVATION,reservation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mReservation stays null when no arguments were set; newInstance always sets them.
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resource = R.layout.fragment_area_meeting_step2;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        View step1 = rootView.findViewById(R.id.step1);
        TextView tvNumber = (TextView)step1.findViewById(R.id.text);
        tvNumber.setText("1");
        // Steps 1 and 2 are both marked selected, so the indicator shows progress up to the
        // current step.
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        tvNumber = (TextView)step2.findViewById(R.id.text);
        tvNumber.setText("2");
        step2.setSelected(true);

        View step3 = rootView.findViewById(R.id.step3);
        tvNumber = (TextView)step3.findViewById(R.id.text);
        tvNumber.setText("3");

        return rootView;
    }

    @Override
    public void onResume() {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - S2 Servizi aggiunt.", null);
        super.onResume();
    }

    @Override
    protected void populateData() {

        // All three check rows start unchecked from the same Boolean initial value.
        Boolean b = false;
        mList.add(new AdapterDataTextCheck("Catering", new AdapterDataGenericTextData<Boolean>(getString(R.string.catering), b)));
        mList.add(new AdapterDataTextCheck("Parcheggio", new AdapterDataGenericTextData<Boolean>(getString(R.string.parcheggio_ospiti), b)));
        mList.add(new AdapterDataTextCheck("Altro", new AdapterDataGenericTextData<Boolean>(getString(R.string.altro_ulteriori_richieste), b)));
        mList.add(new AdapterDataTextEdit("Notes", new AdapterDataGenericTextData<String>(getString(R.string.note), ""), AdapterDataTextEditType.TEXT_MULTI_LINE));
        mList.add(new AdapterDataButton((actionHandler, data)->{
            actionHandler.stepButton();
            return null;
        }, getString(R.string.avanti), true));

        adapter.notifyDataSetChanged();
    }



    @Override
    public void stepButton() {
        // As in step 1, a true result from checkData shows the required-fields dialog. Only a
        // false result copies the values and moves on.
        if(checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.ok), (dialog,  id) -> {
                dialog.cancel();
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else {
            mFirebaseAnalytics.logEvent("Area_meeting_completato_2", null);
            AdapterDataTextCheck catering =  (AdapterDataTextCheck) findElementWithKeyForCurrentList("Catering");
            AdapterDataTextCheck parcheggio =  (AdapterDataTextCheck)findElementWithKeyForCurrentList("Parcheggio");
            AdapterDataTextCheck altro = (AdapterDataTextCheck)findElementWithKeyForCurrentList("Altro");
            AdapterDataTextEdit note = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Notes");

            // This changes the reservation received from step 1, so step 3 gets the data from both
            // steps in a single object.
            mReservation.setCatering(catering.getValue().getValue());
            mReservation.setParking(parcheggio.getValue().getValue());
            mReservation.setOtherService(altro.getValue().getValue());
            mReservation.setNotes(note.getValue().getValue());

            AreaMeetingStep3Fragment fragment = AreaMeetingStep3Fragment.newInstance(mReservation);
            mListener.goToFragment(fragment, getString(R.string.area_meeting), true);

            adapter.notifyDataSetChanged();
        }
    }
}
