/*
 * Builds the first step of a meeting-area booking form as a list of rows (request type,
 * participant count, date, start time, end time and a next button) that the inherited adapter
 * shows. Rows are found again by string key through findElementWithKeyForCurrentList, so the keys
 * given in populateData must match the ones read later. Picker results come back through
 * onActivityResultCallback and timeElementChanged. These chain the date and time pickers, and they
 * add or drop a preference row depending on the chosen request type. stepButton checks the rows,
 * builds a NewMblMeetingAreaReservation from them and hands it to AreaMeetingStep2Fragment.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.NewMblMeetingAreaReservation;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextPicker;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextTime;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.model.Time;
import com.ixdario.blq.components.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AreaMeetingStep1Fragment extends AdapterDataGenericFragment {

    public AreaMeetingStep1Fragment() {
        // Required empty public constructor
    }


    public static AreaMeetingStep1Fragment newInstance() {
        AreaMeetingStep1Fragment fragment = new AreaMeetingStep1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resource has to be set before super.onCreateView, which uses it to inflate the layout
        // that holds the step indicators and the list.
        resource = R.layout.fragment_area_meeting_step1;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The three step indicators each contain a TextView with id text. Only step 1 is marked
        // selected, to show that the form is on its first step.
        View step1 = rootView.findViewById(R.id.step1);
        TextView tvNumber = (TextView)step1.findViewById(R.id.text);
        tvNumber.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        tvNumber = (TextView)step2.findViewById(R.id.text);
        tvNumber.setText("2");

        View step3 = rootView.findViewById(R.id.step3);
        tvNumber = (TextView)step3.findViewById(R.id.text);
        tvNumber.setText("3");

        return rootView;
    }

    @Override
    public void onResume() {
        // The screen name and the view event are logged before super.onResume runs.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - S1 Dati prenotazione", null);
        mFirebaseAnalytics.logEvent("Area_meeting_view", null);
        super.onResume();
    }

    @Override
    protected void populateData() {
        // Row order matters here. Padding sits at index 0, the title at 1 and the request type at
        // 2, so the fixed index 3 used by addPreferenceView puts the preference row straight after
        // the request type.
        mList.add(new AdapterDataPadding(18));
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.compila_i_tuoi_dati), R.style.TextAppearance_Secondary_Title_Bold16));
        // Request types are fetched again on every tap. Only a non-null result is stored in
        // mRequestTypeParameters and opens the selection. A failure or a null list leaves the tap
        // with no visible effect.
        mList.add(new AdapterDataTextToList("TipoRichiesta", (actionHandler, data)->{
            APIClientManager.getInstance(context).getMblMeetingAreaRequestTypes(new ResultsListener<List<ArrayOfParameter>>() {
                @Override
                public void onSuccess(List<ArrayOfParameter> res) {
                    if(res != null) {
                        mRequestTypeParameters = new ArrayList<>(res);
                        actionHandler.showArrayOfParameterSelection((AdapterDataTextToList) data);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // Do nothing (Callback is not called)
                }
            });

            return null;
        },new AdapterDataGenericTextData<String>(getString(R.string.tipo_richiesta_obbligatorio), getString(R.string.tipo_richiesta_hint),""), true, AdapterDataTextToListType.RequestTypeParameters));
        // The value nests a label pair inside the text data. The chosen count is read later three
        // getValue calls deep as a string and parsed to an int.
        mList.add(new AdapterDataTextPicker("NumberOfPartecipants", (actionHandler, data)->{

            actionHandler.showNumberPicker((AdapterDataTextPicker) data,true);
            return null;

        }, new AdapterDataGenericTextData<>(getString(R.string.n_persone_obbligatorio), getString(R.string.numero_persone_hint), new AdapterDataGenericTextData<String>(getString(R.string.n_persone),""))
          ,true));
        mList.add(new AdapterDataDate("ReservationDate", new AdapterDataGenericTextData<Date>(getString(R.string.data_prevista_obbligatorio),null),(actionHandler, data)->{
            actionHandler.showCalendar((AdapterDataDate)data,true);
            return null;
        },true));
        // The start picker is capped by the current value of the EndTime row. If no end time is
        // set yet, null is passed as the maximum.
        mList.add(new AdapterDataTextTime("StartTime", new AdapterDataGenericTextData<AdapterDataGenericTextData<Time>>(getString(R.string.ora_inizio_obbligatorio),new AdapterDataGenericTextData<Time>(getString(R.string.ora_inizio), null)), (actionHandler, data)->{
            AdapterDataTextTime end = (AdapterDataTextTime)findElementWithKeyForCurrentList("EndTime");
            actionHandler.showTimeWithMax((AdapterDataTextTime)data,end.getValue().getValue().getValue());
            return null;
        }, true));
        // This mirrors StartTime: the current start time becomes the lower bound of the end
        // picker.
        mList.add(new AdapterDataTextTime("EndTime",new AdapterDataGenericTextData<AdapterDataGenericTextData<Time>>(getString(R.string.ora_fine_obbligatorio),new AdapterDataGenericTextData<Time>(getString(R.string.ora_fine), null)), (actionHandler, data)->{
            // Iterate the list to get back information
            AdapterDataTextTime start = (AdapterDataTextTime)findElementWithKeyForCurrentList("StartTime");
            actionHandler.showTimeWithMin((AdapterDataTextTime)data, start.getValue().getValue().getValue());
            return null;
        },true));
        mList.add(new AdapterDataButton((actionHandler, data)->{
            actionHandler.stepButton();
            return null;
        }, getString(R.string.avanti), true));

        // The adapter is notified once, after all rows have been added, so the list is drawn with
        // the full form.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // A true result from checkData is treated as failed validation, and the required-fields
        // dialog is shown. Only a false result builds the reservation and moves on.
        if(checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                dialog.cancel();
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else {
            adapter.notifyDataSetChanged();
            mFirebaseAnalytics.logEvent("Area_meeting_completato_1", null);

            // Each row is fetched by the key it was created with. Preferenza exists only for some
            // request types, which is why it alone is null-checked below.
            AdapterDataTextPicker nperson =  (AdapterDataTextPicker)findElementWithKeyForCurrentList("NumberOfPartecipants");
            AdapterDataDate date =  (AdapterDataDate)findElementWithKeyForCurrentList("ReservationDate");
            AdapterDataTextTime startData = (AdapterDataTextTime)findElementWithKeyForCurrentList("StartTime");
            AdapterDataTextTime endData = (AdapterDataTextTime)findElementWithKeyForCurrentList("EndTime");
            AdapterDataTextToList requestTypeData = (AdapterDataTextToList)findElementWithKeyForCurrentList("TipoRichiesta");
            AdapterDataTextToList preferenceData = (AdapterDataTextToList)findElementWithKeyForCurrentList("Preferenza");

            NewMblMeetingAreaReservation reservation = new NewMblMeetingAreaReservation();
            // The row holds the description that was shown to the user. It is mapped back to its
            // code through the fetched request-type parameters.
            reservation.setRequestType(getCodeOfRequestTypeWithDescription(requestTypeData.getValue().getValue()));

            if(preferenceData != null) {
                reservation.setPreference(getCodeOfPreferenceWithDescription(preferenceData.getValue().getValue()));
            }


            // The picker stores the count as text, for example "12", which parseInt turns into 12.
            reservation.setNumberOfPartecipants(Integer.parseInt(nperson.getValue().getValue().getValue()));
            // Start and end are both combined with the same reservation date, so both timestamps
            // fall on the chosen day.
            reservation.setReservationDate(Utils.getStringyyyyMMddForDate(date.getValue().getValue(), null));
            reservation.setStartTime(Utils.getISO8601StringForDateTime(date.getValue().getValue(),startData.getValue().getValue().getValue()));
            reservation.setEndTime(Utils.getISO8601StringForDateTime(date.getValue().getValue(),endData.getValue().getValue().getValue()));


            // The partly filled reservation travels to step 2 as an argument, and step 2 adds its
            // own fields to it.
            AreaMeetingStep2Fragment fragment = AreaMeetingStep2Fragment.newInstance(reservation);
            mListener.goToFragment(fragment, getString(R.string.area_meeting), true);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, final Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        // The key tells which row the returned result belongs to. Choosing a date starts the
        // time-input sequence, so the time pickers follow without an extra tap.
        String outputKey = data.getStringExtra("key");

        if(outputKey != null && outputKey.equals("ReservationDate")) {
            showTimeInputSequence();
        }

        //request type changed?
        AdapterDataTextToList adapterData = (AdapterDataTextToList)findElementWithKeyForCurrentList("TipoRichiesta");
        String requestType = adapterData.getValue().getValue();
        String requestTypeCode = getCodeOfRequestTypeWithDescription(requestType);
        // Two codes are accepted, one for each wording of the meeting-room rental type. Either one
        // adds the preference row. Any other code, including a null one, removes it.
        boolean isNoleggioSala = requestTypeCode != null && requestTypeCode.equals("Noleggio sala meeting");
        boolean isMeetingRoomRental = requestTypeCode != null && requestTypeCode.equals("Meeting Room rental");

        if(isNoleggioSala || isMeetingRoomRental) {
            addPreferenceView();
        }
        else {
            removePreferenceView();
        }

    }

    @Override
    protected void timeElementChanged(AdapterDataTextTime data) {
        // Each time change runs the sequence again, so the picker for the time still missing opens
        // next.
        showTimeInputSequence();
    }

    private void showTimeInputSequence() {
        AdapterDataTextTime startTime = (AdapterDataTextTime)findElementWithKeyForCurrentList("StartTime");
        AdapterDataTextTime endTime = (AdapterDataTextTime)findElementWithKeyForCurrentList("EndTime");

        // If both times are empty, the start picker opens with the null end time as its maximum.
        // If only start is set, the end picker opens with start as its minimum. If only end is
        // set, or both are set, nothing opens. For example, picking a 10:00 start with no end
        // opens the end picker with a 10:00 minimum.
        if(startTime.getValue().getValue().getValue() == null) {
            if(endTime.getValue().getValue().getValue() == null) {
                showTimeWithMax(startTime, endTime.getValue().getValue().getValue());
            }
        }
        else {
            if (endTime.getValue().getValue().getValue() == null) {
                showTimeWithMin(endTime, startTime.getValue().getValue().getValue());
            }
        }
    }


    private void addPreferenceView() {

        // The existence check keeps repeated results from inserting a second preference row.
        if(!isExistPreferenceView()) {
            // Index 3 places this row right after the request type. removePreferenceView relies on
            // this same position. As with request types, preferences are fetched on each tap and
            // the selection opens only for a non-null result.
            mList.add(3, new AdapterDataTextToList("Preferenza", (actionHandler, data) -> {
                APIClientManager.getInstance(context).getMblMeetingAreaPreferences(new ResultsListener<List<ArrayOfParameter>>() {
                    @Override
                    public void onSuccess(List<ArrayOfParameter> res) {
                        if(res != null) {
                            mPreferenceParameters = new ArrayList<>(res);
                            actionHandler.showArrayOfParameterSelection((AdapterDataTextToList) data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Do nothing (Callback is not called)
                    }
                });

                return null;
            }, new AdapterDataGenericTextData<String>(getString(R.string.preferenza_obbligatorio), getString(R.string.preferenza_hint), ""), true, AdapterDataTextToListType.PreferenceParameters));

        }
    }

    private void removePreferenceView() {

        // The existence check keeps this from removing a different row when no preference row is
        // present.
        if(isExistPreferenceView()) {
            // The preference element is inserted at index 3 by addPreferenceView
            mList.remove(3);
        }
    }

    private boolean isExistPreferenceView() {
        // A null lookup means the row is not in the list.
        AdapterDataTextToList adapterData = (AdapterDataTextToList)findElementWithKeyForCurrentList("Preferenza");

        if(adapterData != null) {
            return true;
        }
        else {
            return false;
        }
    }
}
