/*
 * First step of a parking signup wizard: it collects email, confirmation email, password,
 * confirmation password and user type, then forwards them to ParkingSignupStep2Fragment.
 * newInstance packs the booking context (dates, parking, tour operator) and optional upselling
 * data into the argument bundle. onCreate unpacks it into fields that stepButton passes on
 * unchanged. populateData builds the form rows in mList, and the adapter sends row actions back
 * through changedUserType and stepButton. When the entered email differs from the one passed in,
 * ignoring case, a server check for an existing account runs before moving on.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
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
import com.ixdario.blq.RESTClient.model.CheckEmailResult;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataUserType;
import com.ixdario.blq.adapter.model.AdapterDataUserTypePadding;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Date;

public class ParkingSignupStep1Fragment  extends AdapterDataGenericFragment {

    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_END_DATE = "endDate";
    private static final String ARG_SELECTED_PARKING = "selectedParking";
    private static final String ARG_TOUR_OPERATOR = "tourOperator";

    private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";
    private static final String ARG_MBL_RESERVATION = "ARG_MBL_RESERVATION";
    private static final String ARG_MBL_RESERVATION_CODE = "ARG_MBL_RESERVATION_CODE";
    private static final String ARG_MBL_PRICE = "ARG_MBL_PRICE";
    private static final String ARG_MBL_RESERVATION_ID = "ARG_MBL_RESERVATION_ID";
    private static final String ARG_MBL_RESERVATION_PRICE = "ARG_MBL_RESERVATION_PRICE";

    private String email;
    private Date mStartDate;
    private Date mEndDate;
    private Parking mSelectedParking;
    private ArrayOfParameter mTourOperator;

    /**
     * Upselling context: stored only so it can be handed to step 2 untouched.
     */
    private boolean mFromMblUpselling;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;

    /**
     * Kept as a field so changedUserType and stepButton can read and update the selection without
     * searching mList.
     */
    private AdapterDataUserType adut;

    /**
     * startDate and endDate are dereferenced and must not be null. aFromMblUpselling is unboxed
     * for putBoolean, so it must not be null either. The five upselling values are optional and
     * are written only when non-null.
     */
    public static ParkingSignupStep1Fragment newInstance(String email, Date startDate, Date endDate, Parking selectedParking, ArrayOfParameter tourOperator, Boolean aFromMblUpselling, Reservation aReservation, String aReservationCode, Double aMblPrice, Integer aMblReservationId, ReservationPrice aMblReservationPrice) {
        ParkingSignupStep1Fragment fragment = new ParkingSignupStep1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        // Dates travel as epoch milliseconds; onCreate rebuilds them with new Date(long).
        args.putLong(ARG_START_DATE, startDate.getTime());
        args.putLong(ARG_END_DATE, endDate.getTime());
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);
        args.putBoolean(ARG_FROM_MBL_UPSELLING,aFromMblUpselling);
        if(aReservation!=null)
            args.putParcelable(ARG_MBL_RESERVATION, aReservation);
        if(aReservationCode!=null)
            args.putString(ARG_MBL_RESERVATION_CODE, aReservationCode);
        if(aMblPrice!=null)
            args.putDouble(ARG_MBL_PRICE, aMblPrice);
        if(aMblReservationId!=null)
            args.putInt(ARG_MBL_RESERVATION_ID, aMblReservationId);
        if(aMblReservationPrice!=null)
            args.putParcelable(ARG_MBL_RESERVATION_PRICE, aMblReservationPrice);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            // newInstance always writes both date keys, so the rebuilt dates match the originals
            // to the millisecond.
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);

            mFromMblUpselling=getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // For a key that was never written, getDouble and getInt return 0. So when newInstance
            // received null for these, the boxed fields hold 0.0 and 0 rather than null, and that
            // is what step 2 receives.
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice=getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.resource = R.layout.fragment_parking_signup_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Each step indicator is a layout with a child text view. All three get their numeric
        // label and are marked selected.
        View step1 = (View) rootView.findViewById(R.id.step1);
        TextView step1Txt = (TextView) step1.findViewById(R.id.text);
        step1Txt.setText("1");
        step1.setSelected(true);

        View step2 = (View) rootView.findViewById(R.id.step2);
        TextView step2Txt = (TextView) step2.findViewById(R.id.text);
        step2Txt.setText("2");
        step2.setSelected(true);

        View step3 = (View) rootView.findViewById(R.id.step3);
        TextView step3Txt = (TextView) step3.findViewById(R.id.text);
        step3Txt.setText("3");
        step3.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        // User type row, starting at value 1. Its callback passes the chosen value to the
        // handler's changedUserType, which this fragment overrides below.
        this.adut = new AdapterDataUserTypePadding(new InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler t1, AdapterDataGenericElement t2) {
                t1.changedUserType(((AdapterDataUserType)t2).getValue());
                return null;
            }
        }, 1);

        this.mList.add(new AdapterDataPadding(24));
        this.mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));
        // The keys "Email" and "password" are the ones stepButton later uses to read values back
        // with findElementWithKeyForCurrentList. The email field starts filled with the email
        // passed in.
        this.mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email), getString(R.string.email_hint), email), AdapterDataTextEditType.EMAIL, true));
        // Confirmation rows pass, as their last argument, the key of the field they pair with
        // ("Email" here, "password" below).
        this.mList.add(new AdapterDataTextEdit("conferma_email", new AdapterDataGenericTextData<String>(getString(R.string.conferma_email_text), getString(R.string.confirm_email_hint), ""), AdapterDataTextEditType.EMAIL, true, "Email"));
        this.mList.add(new AdapterDataTextEdit("password", new AdapterDataGenericTextData<String>(getString(R.string.password_text), getString(R.string.password_hint), ""), AdapterDataTextEditType.PASSWORD, true));
        this.mList.add(new AdapterDataTextEdit("conferma_password", new AdapterDataGenericTextData<String>(getString(R.string.conferma_password_text), getString(R.string.confirm_password_hint), ""), AdapterDataTextEditType.PASSWORD, true, "password"));
        this.mList.add(adut);
        // Link row: its callback opens the URL stored as the value of the row's text data.
        this.mList.add(new AdapterDataTextToPageGrey(new InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler t1, AdapterDataGenericElement t2) {
                t1.openUrl(((AdapterDataTextToPageGrey)t2).getValue().getValue());
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.pa_agenziaviaggi), "https://www.travel-portal.example/Account/Registrazione.aspx")));
        this.mList.add(new AdapterDataPadding(12));
        // The forward button routes through the handler to stepButton.
        this.mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler t1, AdapterDataGenericElement t2) {
                t1.stepButton();
                return null;
            }}, getString(R.string.avanti)));
        // The adapter is notified once, after every row has been added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changedUserType(Integer value) {
        // Stores the new selection on the row itself, which stepButton later reads through
        // adut.getValue(), then redraws.
        adut.setValue(value);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // getContext() is null when the fragment is detached; the tap then does nothing.
        if(getContext() != null) {
            // A true result from checkData is treated as a form error. The adapter is refreshed
            // and a cancelable dialog with a single OK button is shown; the wizard stays on this
            // step.
            if (this.checkData()) {
                adapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                // email di riferimento
                String emailNew = ((AdapterDataTextEdit)this.findElementWithKeyForCurrentList("Email")).getValue().getValue();
                String password = ((AdapterDataTextEdit)this.findElementWithKeyForCurrentList("password")).getValue().getValue();
                Integer userType = adut.getValue();
                // The comparison ignores case, so "Foo" and "foo" count as the same email. In that
                // case step 2 opens at once without asking the server.
                if(email.equalsIgnoreCase(emailNew)) {
                    ParkingSignupStep2Fragment step2 = ParkingSignupStep2Fragment.newInstance(emailNew, password, userType, mStartDate, mEndDate, mSelectedParking, mTourOperator,mFromMblUpselling,mMblReservation,mMblReservationCode,mMblPrice,mMblReservationId,mMblReservationPrice);
                    mListener.goToFragment(step2, getString(R.string.dati_prenotazione_title), true);
                } else {
                    // eseguo il controllo su richiesta WS solo se la mail è diversa da quella iniziale
                    APIClientManager.getInstance(context).checkEmail(emailNew, new ResultsListener<CheckEmailResult>() {
                        @Override
                        public void onSuccess(CheckEmailResult response) {
                            // The callback can arrive after the fragment is detached; it then does
                            // nothing.
                            if (isAdded()) {
                                // Only a non-null response reporting an existing account blocks
                                // the user. A null response is treated like a free email and moves
                                // on to step 2.
                                if (response != null && response.getExists()) {
                                    showAlert(null, getString(R.string.email_already_used));
                                } else {
                                    ParkingSignupStep2Fragment step2 = ParkingSignupStep2Fragment.newInstance(emailNew, password, userType, mStartDate, mEndDate, mSelectedParking, mTourOperator,mFromMblUpselling,mMblReservation,mMblReservationCode,mMblPrice,mMblReservationId,mMblReservationPrice);
                                    mListener.goToFragment(step2, getString(R.string.dati_prenotazione_title), true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // On a network failure an error alert is shown and the user stays on
                            // this step to retry.
                            if (isAdded()) {
                                showAlert(null, getString(R.string.errore_rete));
                            }
                        }
                    });
                }


            }
        }
    }

}
