/*
 * Runs the first step of a parking booking login, showing a form with a single email field. On the
 * "avanti" button it checks the form, asks the server whether the email already has an account and
 * opens either ParkingLoginStep2Fragment (existing account, with the returned name) or
 * ParkingSignupStep1Fragment. The booking data arrives through the arguments Bundle built by
 * newInstance and is restored into fields in onCreate. It is not used here, only handed on
 * unchanged to whichever fragment comes next. populateData must add the "Email" element before
 * stepButton can look it up by that key.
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
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;

import java.util.Date;

public class ParkingLoginStep1Fragment extends AdapterDataGenericFragment {
    /**
     * Bundle keys for the fragment arguments; ParkingLoginStep2Fragment in this document uses the
     * same strings and adds keys for email and name.
     */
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

    /**
     * Filled only in onCreate from the arguments and read only when building the next fragment in
     * stepButton.
     */
    private Date mStartDate;
    private Date mEndDate;
    private Parking mSelectedParking;
    private ArrayOfParameter mTourOperator;

    private boolean mFromMblUpselling;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;

    /**
     * startDate and endDate must be non-null because getTime() is called on them, and
     * fromMblUpselling is auto-unboxed, so a null Boolean throws NullPointerException. The
     * nullable Mbl values are put only when non-null, so a missing key stands for a missing value.
     */
    public static ParkingLoginStep1Fragment newInstance(
            Date startDate,
            Date endDate,
            Parking selectedParking,
            ArrayOfParameter tourOperator,
            Boolean fromMblUpselling,
            Reservation mblReservation,
            String mblReservationCode,
            Double mblPrice,
            Integer mblReservationId,
            ReservationPrice mblReservationPrice
    ) {
        ParkingLoginStep1Fragment fragment = new ParkingLoginStep1Fragment();

        Bundle args = new Bundle();
        // Dates are stored as epoch milliseconds and rebuilt in onCreate, e.g. a Date at 1000 ms
        // is stored as 1000L and comes back as new Date(1000).
        args.putLong(ARG_START_DATE, startDate.getTime());
        args.putLong(ARG_END_DATE, endDate.getTime());
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);

        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);
        if (mblReservation != null) {
            args.putParcelable(ARG_MBL_RESERVATION, mblReservation);
        }
        if (mblReservationCode != null) {
            args.putString(ARG_MBL_RESERVATION_CODE, mblReservationCode);
        }
        if (mblPrice != null) {
            args.putDouble(ARG_MBL_PRICE, mblPrice);
        }
        if (mblReservationId != null) {
            args.putInt(ARG_MBL_RESERVATION_ID, mblReservationId);
        }
        if (mblReservationPrice != null) {
            args.putParcelable(ARG_MBL_RESERVATION_PRICE, mblReservationPrice);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default of null or false.
        if (getArguments() != null) {
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);

            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // Bundle.getDouble and getInt return 0.0 and 0 for a key newInstance skipped, so after
            // this branch mMblPrice and mMblReservationId are never null: a null price passed in
            // comes back as 0.0. The Parcelable and String getters return null instead.
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreateView runs, so any use of resource inside
        // that call sees this step's layout.
        resource = R.layout.fragment_parking_login_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Each of the three step indicators gets its number label, and all three are marked
        // selected.
        View step = rootView.findViewById(R.id.step1);
        TextView number = step.findViewById(R.id.text);
        number.setText("1");
        step.setSelected(true);

        step = rootView.findViewById(R.id.step2);
        number = step.findViewById(R.id.text);
        number.setText("2");
        step.setSelected(true);

        step = rootView.findViewById(R.id.step3);
        number = step.findViewById(R.id.text);
        number.setText("3");
        step.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        // Builds the list model the adapter renders: top padding, upper-cased title, the email
        // field, a gap and the submit button.
        mList.add(new AdapterDataPadding(24));
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        // The key "Email" must match the lookup in stepButton; the field starts empty.
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<>(getString(R.string.email_text), getString(R.string.email_hint), ""), AdapterDataTextEditType.EMAIL, true));

        mList.add(new AdapterDataPadding(12));

        // The button callback receives the action handler and calls stepButton on it; it returns
        // null because the callback type must return a value.
        mList.add(new AdapterDataButton((actionHandler, view) -> {
            actionHandler.stepButton();
            return null;
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // When the inherited checkData returns true, only the required-fields error dialog is
        // shown and no request is sent; otherwise the email is checked on the server. Both
        // branches first call notifyDataSetChanged so the list redraws the current element state.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            alertDialog.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // OK just cancels the dialog; setCancelable(true) also lets it close without a
                    // button.
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = alertDialog.create();
            alert11.show();
        } else {
            adapter.notifyDataSetChanged();

            // The cast holds because populateData added the "Email" key as an AdapterDataTextEdit.
            final AdapterDataTextEdit emailElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");

            String email = emailElement.getValue().getValue();

            // The request is asynchronous, so each callback first checks isAdded: getString and
            // navigation need the fragment to still be attached.
            APIClientManager.getInstance(context).checkEmail(email, new ResultsListener<CheckEmailResult>() {
                @Override
                public void onSuccess(CheckEmailResult result) {
                    if (!isAdded()) { return; }
                    // A null result or getExists() false leads to signup; an existing account goes
                    // to the password step with the server-provided name so it can be shown there.
                    if (result != null && result.getExists()) {
                        ParkingLoginStep2Fragment fragment = ParkingLoginStep2Fragment.newInstance(
                                email,
                                mStartDate,
                                mEndDate,
                                mSelectedParking,
                                mTourOperator,
                                mFromMblUpselling,
                                result.getName(),
                                mMblReservation,
                                mMblReservationCode,
                                mMblPrice,
                                mMblReservationId,
                                mMblReservationPrice
                        );
                        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), false);
                    } else {
                        // The signup path gets the same booking data but no name.
                        ParkingSignupStep1Fragment fragment = ParkingSignupStep1Fragment.newInstance(
                                email,
                                mStartDate,
                                mEndDate,
                                mSelectedParking,
                                mTourOperator,
                                mFromMblUpselling,
                                mMblReservation,
                                mMblReservationCode,
                                mMblPrice,
                                mMblReservationId,
                                mMblReservationPrice
                        );
                        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), false);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (!isAdded()) { return; }
                    // Any request failure shows the generic network error with no title.
                    showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }
}
