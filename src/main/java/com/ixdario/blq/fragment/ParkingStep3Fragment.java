/*
 * Collects the customer's details for the third step of a parking booking and sends the
 * reservation to the server. newInstance packs the dates, parking and tour operator into the
 * arguments, and onCreate unpacks them into fields. onCreateView builds the form and prefills it
 * from the user profile fetched through APIClientManager. Its province, arrival and airline rows
 * open a ListFragment tagged with a request code, and onActivityResult stores the chosen item back
 * into a selection field. On submit, checkCampiObbligatori validates the form, addPhone saves the
 * phone number, and then setParkingReservations sends the booking; an accepted result moves on to
 * ParkingSuccessFragment. The selection fields and the passenger count are shared state between
 * the picker listeners and the submit path.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.ParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservationResult;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Classe fragment dei parcheggi (passo 3):
 *  in questo fragment è riportata la richiesta dei dati riguardanti il cliente
 *
 * Per il rilevamento degli eventi creati il nome del fragment formato da:
 *  - il nome del flusso in cui si trova => Parcheggi
 *  - il numero dello step => S3
 *  - il titolo => Dati cliente
 *  Per aiuto:
 * 		Parcheggi - S3 Dati Cliente
 * 		Per aggiungere un evento basta lanciare la seguente funzione:
 * 			logEvent("Nome_evento",null);
 */
public class ParkingStep3Fragment extends GenericFragment {

    /**
     * Labels showing the description of the chosen province, arrival and airline.
     * checkCampiObbligatori treats empty text in them as a missing choice, so they must only be
     * filled together with the matching selection field.
     */
    private TextView provincia, provenienza, compagnia;

    /**
     * Distinct request codes, set on each ListFragment as its target request code, let
     * onActivityResult tell which picker the returned item belongs to; two equal values would send
     * one picker's result into another's field.
     */
    private final int FRAGMENT_CODE_LIST_PROVINCIA = 123;
    private final int FRAGMENT_CODE_LIST_AIRLINES = 222;
    private final int FRAGMENT_CODE_LIST_ARRIVALS = 321;

    /**
     * Current picker selections; each stays null until the user picks an item, or, for the
     * province only, until the profile's state code is matched.
     */
    private ArrayOfParameter mProvinciaSelected;
    private ArrayOfParameter mAirlinesSelected;
    private ArrayOfParameter mArrivalsSelected;

    /**
     * Stays 0 until the passenger dialog's positive button is pressed; the picker itself is
     * limited to 1..10.
     */
    private int mNumPasseggeri;

    private Date mStartDate;
    private Date mEndDate;
    private Parking mSelectedParking;

    /**
     * Read from the form at submit time: it holds the typed number when the telepass switch is on,
     * and null otherwise.
     */
    private String mTelepassNumber;

    /**
     * Set only when getUserInfo succeeds, and passed to addPhone on submit.
     */
    private UserInfo userInfo;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_END_DATE = "endDate";
    private static final String ARG_SELECTED_PARKING = "selectedParking";
    private static final String ARG_TOUR_OPERATOR = "tourOperator";
    private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";
    private ArrayOfParameter mTourOperator;
    private boolean mFromMblUpselling;

    // costruttore
    public ParkingStep3Fragment() {}

    /**
     * Both dates must be non-null because getTime is called on them, and fromMblUpselling is
     * unboxed by putBoolean, so a null there also throws. Dates travel as epoch milliseconds; for
     * example, a Date at 1000 ms is stored as 1000L and rebuilt by new Date(1000L) in onCreate.
     */
    public static ParkingStep3Fragment newInstance(Date selectedStartDate, Date selectedEndDate, Parking selectedParking, ArrayOfParameter tourOperator, Boolean fromMblUpselling) {
        ParkingStep3Fragment fragment = new ParkingStep3Fragment();
        Bundle args = new Bundle();
        args.putLong(ARG_START_DATE, selectedStartDate.getTime());
        args.putLong(ARG_END_DATE, selectedEndDate.getTime());
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);
        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default. onCreateView calls
        // mSelectedParking.getTelepassAvailable() unconditionally, so the fragment has to be
        // created through newInstance.
        if (getArguments() != null) {
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);
            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //Impostazione titolo fragment per statistiche firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - S3 Dati Cliente", null);

        // rootView is an inherited field that survives when the fragment returns from the back
        // stack. Returning it here keeps the typed text, listeners and fetched profile instead of
        // rebuilding them. The screen name above is still logged each time the view is shown.
        if (rootView != null) return rootView;

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_parking_step3, container, false);

        // All three step indicators are selected, so the progress bar shows this as the third step
        // with the earlier two already completed.
        final View step1 = rootView.findViewById(R.id.step1);
        final TextView step1Text = step1.findViewById(R.id.text);
        step1Text.setText("1");
        step1.setSelected(true);

        final View step2 = rootView.findViewById(R.id.step2);
        final TextView step2Text = step2.findViewById(R.id.text);
        step2Text.setText("2");
        step2.setSelected(true);

        final View step3 = rootView.findViewById(R.id.step3);
        final TextView step3Text = step3.findViewById(R.id.text);
        step3Text.setText("3");
        step3.setSelected(true);

        // spinner sesso
        final Spinner sesso = rootView.findViewById(R.id.sesso);
        ArrayAdapter<CharSequence> adapterSex = ArrayAdapter.createFromResource(context, R.array.gender, R.layout.spinner_item);
        adapterSex.setDropDownViewResource(R.layout.spinner_dialog_item); // The drop down view
        sesso.setAdapter(adapterSex);
        // Index 1 is the default gender entry until the user profile arrives and may replace it.
        sesso.setSelection(1);

        provincia = rootView.findViewById(R.id.provincia);
        rootView.findViewById(R.id.provinciaView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View ignored) {
                        // The state list is fetched again on every tap. If the call fails, nothing
                        // is shown and the tap has no visible effect.
                        APIClientManager client = APIClientManager.getInstance(context);
                        client.getStates(
                                new ResultsListener<List<ArrayOfParameter>>() {
                                    @Override
                                    public void onSuccess(List<ArrayOfParameter> result) {
                                        // The callback is asynchronous; isAdded prevents getString
                                        // and navigation from running after the fragment has been
                                        // detached, where getString would throw
                                        // IllegalStateException.
                                        if(isAdded()) {
                                            // The result is copied into an ArrayList because
                                            // ListFragment.newInstance takes that type. The
                                            // current selection is passed along with it.
                                            ArrayList<ArrayOfParameter> itemList = new ArrayList<ArrayOfParameter>(result.size());
                                            itemList.addAll(result);
                                            ListFragment listFragment = ListFragment.newInstance(itemList, mProvinciaSelected);
                                            // The target fragment and request code route the
                                            // chosen item back to this fragment's onActivityResult
                                            // under FRAGMENT_CODE_LIST_PROVINCIA.
                                            listFragment.setTargetFragment(ParkingStep3Fragment.this, FRAGMENT_CODE_LIST_PROVINCIA);
                                            mListener.goToFragment(listFragment, getString(R.string.seleziona_provincia));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {

                                    }
                                });
                    }
                });

        provenienza = rootView.findViewById(R.id.provenienza);
        rootView.findViewById(R.id.provenienzaView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View ignored) {
                        APIClientManager client = APIClientManager.getInstance(context);
                        // Same flow as the province row, but with the arrivals list,
                        // mArrivalsSelected and FRAGMENT_CODE_LIST_ARRIVALS.
                        client.getParkingArrivals(
                                new ResultsListener<List<ArrayOfParameter>>() {
                                    @Override
                                    public void onSuccess(List<ArrayOfParameter> result) {
                                        if(isAdded()) {
                                            ArrayList<ArrayOfParameter> itemList = new ArrayList<ArrayOfParameter>(result.size());
                                            itemList.addAll(result);
                                            ListFragment listFragment = ListFragment.newInstance(itemList, mArrivalsSelected);
                                            listFragment.setTargetFragment(ParkingStep3Fragment.this, FRAGMENT_CODE_LIST_ARRIVALS);
                                            mListener.goToFragment(listFragment, getString(R.string.seleziona_provenienza));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {

                                    }
                                });
                    }
                });

        compagnia = rootView.findViewById(R.id.compagnia);
        rootView.findViewById(R.id.compagniaView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View ignored) {
                        APIClientManager client = APIClientManager.getInstance(context);
                        // Same flow as the province row, but with the airline list,
                        // mAirlinesSelected and FRAGMENT_CODE_LIST_AIRLINES.
                        client.getAirlines(
                                new ResultsListener<List<ArrayOfParameter>>() {
                                    @Override
                                    public void onSuccess(List<ArrayOfParameter> result) {
                                        if(isAdded()) {
                                            ArrayList<ArrayOfParameter> itemList = new ArrayList<ArrayOfParameter>(result.size());
                                            itemList.addAll(result);
                                            ListFragment listFragment = ListFragment.newInstance(itemList, mAirlinesSelected);
                                            listFragment.setTargetFragment(ParkingStep3Fragment.this, FRAGMENT_CODE_LIST_AIRLINES);
                                            mListener.goToFragment(listFragment, getString(R.string.selezione_compagnia));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {

                                    }
                                });
                    }
                });

        // numero passeggeri (picker)
        final TextView numPasseggeri = rootView.findViewById(R.id.numPasseggeri);

        // The picker dialog is built once per view creation and reused on every tap. Since the
        // picker keeps its last value between openings, reopening it shows the previous choice.
        View v = inflater.inflate(R.layout.number_picker_dialog_layout, container, false);
        final NumberPicker picker = (NumberPicker) v.findViewById(R.id.picker);
        picker.setMinValue(1);
        picker.setMaxValue(10);
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.seleziona_passeggeri))
                .setView(v)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button stores the value. For example, picking 3 sets
                        // mNumPasseggeri to 3 and the label to "3", formatted with the default
                        // locale. Cancelling keeps the earlier count.
                        mNumPasseggeri = picker.getValue();
                        numPasseggeri.setText(String.format(Locale.getDefault(), "%d", mNumPasseggeri));
                    }
                })
                .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();

        rootView.findViewById(R.id.numPasseggeriView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.show();
            }
        });

        final TextView nome = rootView.findViewById(R.id.nome);
        final TextView cognome = rootView.findViewById(R.id.cognome);
        final TextView telefono = rootView.findViewById(R.id.telefono);
        final TextView email = rootView.findViewById(R.id.email);
        final TextView confermaEmail = rootView.findViewById(R.id.confermaEmail);
        final TextView numero_telepass = rootView.findViewById(R.id.numero_telepass);

        final View telepassOptionalView = rootView.findViewById(R.id.telepassOptionalView);
        View telepassView = rootView.findViewById(R.id.telepassView);

        //Mostra il telepass se l'operatore è nullo, vuoto o con codice "5"
        boolean isNotIt = (mTourOperator == null || mTourOperator.getCode().isEmpty() || mTourOperator.getCode().equalsIgnoreCase("5"));
        // The telepass section needs both conditions: the parking must offer telepass and the
        // operator test above must pass. Otherwise the whole section is hidden, including the
        // switch.
        if (mSelectedParking.getTelepassAvailable() && isNotIt) {
            telepassView.setVisibility(View.VISIBLE);
        } else {
            telepassView.setVisibility(View.GONE);
        }

        final Switch utilizzo_telepass = rootView.findViewById(R.id.utilizzo_telepass);
        // Switching on shows the optional number field. Switching off only hides it; the typed
        // number stays in the field but is ignored on submit.
        utilizzo_telepass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                if (checked) {
                    // Focus is disabled before the view is shown and re-enabled in a runnable
                    // posted to the view. The field therefore becomes focusable only after the
                    // queued layout that makes it visible.
                    numero_telepass.setFocusable(false);
                    telepassOptionalView.setVisibility(View.VISIBLE);
                    telepassOptionalView.post(new Runnable() {
                        public void run() {
                            numero_telepass.setFocusable(true);
                            numero_telepass.setFocusableInTouchMode(true);
                        }
                    });
                }
                else {
                    telepassOptionalView.setVisibility(View.GONE);
                }
            }
        });

        final Button button = rootView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // checkCampiObbligatori also recolours each label, so a failed check both marks
                // the missing fields and shows the generic form alert in the else branch.
                if (checkCampiObbligatori()) {

                    // Keep this for later
                    if (utilizzo_telepass.isChecked()) {
                        mTelepassNumber = numero_telepass.getText().toString();
                    }
                    else {
                        mTelepassNumber = null;
                    }

                    // The province label is only filled where mProvinciaSelected is set, so the
                    // passed validation implies a non-null selection here. The same holds for the
                    // airline and arrival selections used below. The reservation is only built
                    // after addPhone reports success.
                    addPhone(userInfo, telefono.getText().toString(), mProvinciaSelected.getCode(), mTelepassNumber, new ResultsListener<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {

                            // ParkingReservation is the request sent to the server. Its fields
                            // come from the parking, the dates, the optional tour operator code
                            // and the form.
                            ParkingReservation parcheggioReservation = new ParkingReservation();
                            parcheggioReservation.setParkingId(mSelectedParking.getParkingId());

                            parcheggioReservation.setStartDate(mStartDate);
                            parcheggioReservation.setEndDate(mEndDate);

                            if (mTourOperator != null) {
                                parcheggioReservation.setTourOperatorCode(mTourOperator.getCode());
                            }

                            parcheggioReservation.setName(nome.getText().toString());
                            parcheggioReservation.setSurname(cognome.getText().toString());

                            parcheggioReservation.setPhone(telefono.getText().toString());
                            parcheggioReservation.setEmail(email.getText().toString());

                            parcheggioReservation.setStateCode(mProvinciaSelected.getCode());
                            parcheggioReservation.setAirlineCode(mAirlinesSelected.getCode());
                            parcheggioReservation.setArrivalCode(mArrivalsSelected.getCode());
                            // Any value from 0 (dialog never confirmed) to 10 can reach this
                            // point, because the passenger count is not among the fields
                            // validated.
                            parcheggioReservation.setNumberOfPassengers(mNumPasseggeri);

                            parcheggioReservation.setTelepassNumber(mTelepassNumber);

                            // NewParkingReservation is a parallel copy of the same data, plus the
                            // parking's icon and total days. It is completed with the server's
                            // reply and handed to the success screen.
                            final NewParkingReservation newParkingReservation = new NewParkingReservation();
                            newParkingReservation.setIcon(mSelectedParking.getIcon());
                            newParkingReservation.setTotalDays(mSelectedParking.getTotalDays());
                            newParkingReservation.setParkingId(mSelectedParking.getParkingId());

                            newParkingReservation.setStartDate(mStartDate);
                            newParkingReservation.setEndDate(mEndDate);

                            if (mTourOperator != null) {
                                newParkingReservation.setTourOperatorCode(mTourOperator.getCode());
                            }

                            newParkingReservation.setName(nome.getText().toString());
                            newParkingReservation.setSurname(cognome.getText().toString());

                            newParkingReservation.setPhone(telefono.getText().toString());
                            newParkingReservation.setEmail(email.getText().toString());

                            newParkingReservation.setStateCode(mProvinciaSelected.getCode());
                            newParkingReservation.setAirlineCode(mAirlinesSelected.getCode());
                            newParkingReservation.setArrivalCode(mArrivalsSelected.getCode());
                            newParkingReservation.setNumberOfPassengers(mNumPasseggeri);

                            newParkingReservation.setTelepassNumber(mTelepassNumber);

                            // Logged once the phone has been saved, before the reservation request
                            // goes out; the event fires even if the reservation later fails.
                            mFirebaseAnalytics.logEvent("Parcheggi_completato_3", null);

                            APIClientManager client = APIClientManager.getInstance(context);
                            client.setParkingReservations(
                                    parcheggioReservation,
                                    new ResultsListener<ParkingReservationResult>() {
                                        @Override
                                        public void onSuccess(ParkingReservationResult parkingReservationResult) {

                                            if (isAdded() && parkingReservationResult != null) {
                                                // A statusId of 0 or more means the reservation was
                                                // accepted. A negative value shows the server
                                                // message as an error. A null result leaves the
                                                // user on this screen with no feedback; a failed
                                                // call shows an error.
                                                if (parkingReservationResult.getStatusId() >= 0) {
                                                    // Server-assigned values (reservation id, price,
                                                    // payable flag, message) are copied in. The order
                                                    // status is forced to Payable and the colour comes
                                                    // from the selected parking.
                                                    newParkingReservation.setReservationId(parkingReservationResult.getReservationId());
                                                    newParkingReservation.setPrice(parkingReservationResult.getPrice());
                                                    newParkingReservation.setIsFromParking(true);
                                                    newParkingReservation.setPayable(parkingReservationResult.getPayable());
                                                    newParkingReservation.setOrderStatus(OrderStatusEnum.Payable.getValue());
                                                    newParkingReservation.setMessage(parkingReservationResult.getMessage());
                                                    newParkingReservation.setColorHex(mSelectedParking.getColorHex());

                                                    // The success screen receives the completed
                                                    // NewParkingReservation, false, and null for its
                                                    // remaining five parameters.
                                                    ParkingSuccessFragment parkingSuccessFragment = ParkingSuccessFragment.newInstance(newParkingReservation, false,  null, null , null, null, null);
                                                    mListener.goToFragment(parkingSuccessFragment, getString(R.string.prenotazione_confermata));
                                                }
                                                else {
                                                    showAlert(getString(R.string.errore_title), parkingReservationResult.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            if (isAdded()) {
                                                // A failed request shows the generic network error
                                                // with no title. The user stays on this screen and
                                                // can submit again.
                                                showAlert(null, getString(R.string.errore_rete));
                                            }
                                        }
                                    }
                            );

                        }

                        // When addPhone fails, the reservation is never sent and nothing is shown
                        // to the user.
                        @Override
                        public void onFailure(Throwable e) {

                        }
                    });



                }
                else {
                    showAlert(getString(R.string.form_error), getString(R.string.compila_campi));
                }

            }
        });

        // The profile is fetched once per fresh view. If it arrives after the user has typed, it
        // overwrites name, surname and email. On failure, the form simply stays empty.
        APIClientManager client = APIClientManager.getInstance(context);
        client.getUserInfo(
                new ResultsListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        if(isAdded()) {
                            userInfo = result; // TODO FORSE fare un controllo per vedere se l'oggetto è realmente cambiato prima di riacquisire l'oggetto da APIManager
                            nome.setText(userInfo.getName());
                            cognome.setText(userInfo.getSurname());

                            email.setText(userInfo.getEmail());
                            // The confirmation field is filled with the same address so that the
                            // email equality check in checkCampiObbligatori passes without
                            // retyping.
                            confermaEmail.setText(userInfo.getEmail());

                            if (userInfo.getGender() != null) {
                                // The profile gender is one-based while spinner positions are
                                // zero-based. For example, gender 2 selects position 1, and gender
                                // 1 selects position 0.
                                sesso.setSelection(userInfo.getGender() - 1);
                            }

                            if (userInfo.getPhone() != null) {
                                telefono.setText(userInfo.getPhone());
                            }

                            // The saved telepass number is placed in the field only when it is
                            // non-null and non-empty. The switch is set to unchecked, so the
                            // number is not sent unless the user turns the switch on.
                            if (userInfo.getTelepassNumber() != null && !userInfo.getTelepassNumber().equals("")) {
                                utilizzo_telepass.setChecked(false);
                                numero_telepass.setText(userInfo.getTelepassNumber());
                            }

                            // The profile holds only the state code, so the full list is fetched
                            // to find the matching item. This sets mProvinciaSelected and the
                            // label exactly as a manual pick would. With no match, the province
                            // stays unselected and the label keeps its text.
                            if (userInfo.getStateCode()  != null) {
                                APIClientManager client = APIClientManager.getInstance(context);
                                client.getStates(
                                        new ResultsListener<List<ArrayOfParameter>>() {
                                            @Override
                                            public void onSuccess(List<ArrayOfParameter> result) {
                                                if(isAdded()) {
                                                    ArrayList<ArrayOfParameter> itemList = new ArrayList<ArrayOfParameter>(result.size());
                                                    itemList.addAll(result);
                                                    ArrayOfParameter state = findArrayOfParameterWithCode(itemList, userInfo.getStateCode());
                                                    if (state != null) {
                                                        mProvinciaSelected = state;
                                                        provincia.setText(mProvinciaSelected.getDescriptionValue());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {

                                            }
                                        });
                            }

                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });

        return rootView;
    }

    /**
     * Linear search that returns the first item whose code equals the given code, or null when
     * none matches. A null code matches nothing, because equals(null) is false.
     */
    protected ArrayOfParameter findArrayOfParameterWithCode(ArrayList<ArrayOfParameter> list, String code) {
        for (ArrayOfParameter item : list) {
            if (item.getCode().equals(code))
                return item;
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled, and data must then carry the chosen item under the "item"
        // extra. Any other result code leaves the selections unchanged.
        if (resultCode == 1) {
            if (requestCode == FRAGMENT_CODE_LIST_PROVINCIA) {
                // Each branch updates the selection field and its label together, which keeps the
                // label-based check in checkCampiObbligatori in step with the field that submit
                // reads.
                mProvinciaSelected = data.getParcelableExtra("item");
                provincia.setText(mProvinciaSelected.getDescriptionValue());
            }
            else if (requestCode == FRAGMENT_CODE_LIST_ARRIVALS) {
                mArrivalsSelected = data.getParcelableExtra("item");
                provenienza.setText(mArrivalsSelected.getDescriptionValue());
            }
            else if (requestCode == FRAGMENT_CODE_LIST_AIRLINES) {
                mAirlinesSelected = data.getParcelableExtra("item");
                compagnia.setText(mAirlinesSelected.getDescriptionValue());
            }
        }

    }

    // fa il controllo al riempimento dei campi
    private boolean checkCampiObbligatori() {
        // Every check runs even after one fails, so all invalid labels turn red and all valid ones
        // turn back to blue in a single pass. The method returns true only when none failed.
        boolean checkStep = true;

        // nome
        TextView nomeText = rootView.findViewById(R.id.nomeText); // Find Label
        EditText nome = rootView.findViewById(R.id.nome);
        // A field counts as filled with at least one character; a single space passes.
        if (nome.getText().length() < 1) {
            nomeText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            nomeText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // cognome
        TextView cognomeText = rootView.findViewById(R.id.cognomeText); // Find Label
        EditText cognome = rootView.findViewById(R.id.cognome);
        if (cognome.getText().length() < 1) {
            cognomeText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            cognomeText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // telefono
        TextView telefonoText = rootView.findViewById(R.id.telefonoText); // Find Label
        EditText telefono = rootView.findViewById(R.id.telefono);
        if (telefono.getText().length() < 1) {
            telefonoText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            telefonoText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // provincia
        TextView provinciaText = rootView.findViewById(R.id.provinciaText); // Find Label
        // For the pickers, the label text stands for the selection. It is empty until
        // onActivityResult or the profile lookup fills it.
        if (provincia.getText().length() < 1) {
            provinciaText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            provinciaText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // email
        TextView emailText = rootView.findViewById(R.id.emailText); // Find Label
        TextView confermaEmailText = rootView.findViewById(R.id.confermaEmailText); // Find Label
        TextView email = rootView.findViewById(R.id.email);
        TextView confermaEmail = rootView.findViewById(R.id.confermaEmail);
        if (email.getText().length() < 1 || confermaEmail.getText().length() < 1 || !email.getText().toString().equals(confermaEmail.getText().toString())) {
            emailText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            confermaEmailText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else {
            emailText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));
            confermaEmailText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));
        }

        // provenienza
        TextView provenienzaText = rootView.findViewById(R.id.provenienzaText); // Find Label
        if (provenienza.getText().length() < 1) {
            provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // compagnia
        TextView compagniaText = rootView.findViewById(R.id.compagniaText); // Find Label
        if (compagnia.getText().length() < 1) {
            compagniaText.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
            checkStep = false;
        } else
            compagniaText.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));

        // telepass
        Switch telepassSwitch = (Switch) rootView.findViewById(R.id.utilizzo_telepass);
        // The telepass fields are checked only while the switch is on. Both a non-empty number and
        // the checked confirmation switch are required; when the switch is off, neither affects
        // the result.
        if (telepassSwitch.isChecked()) {
            TextView numero_telepass = (TextView) rootView.findViewById(R.id.numero_telepass);
            TextView numero_telepass_text = (TextView) rootView.findViewById(R.id.numero_telepass_text);
            if (numero_telepass.getText().length() < 1) {
                numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
                checkStep = false;
            } else
                numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));
            Switch conferma_numero_telepass = (Switch) rootView.findViewById(R.id.conferma_numero_telepass);
            TextView conferma_numero_telepass_text = (TextView) rootView.findViewById(R.id.conferma_numero_telepass_text);
            if (!conferma_numero_telepass.isChecked()) {
                conferma_numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.blqRosso));
                checkStep = false;
            } else
                conferma_numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.blqBlu));
        }

        return checkStep;
    }

}
