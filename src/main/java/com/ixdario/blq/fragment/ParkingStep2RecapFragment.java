/*
 * Shows a recap of one chosen parking before the booking continues: the dates, the length of stay,
 * the tour operator description, the name, the price and optional price notes. A three-step
 * indicator marks steps 1 and 2 as done. The factory packs the values into a Bundle and onCreate
 * unpacks them into fields. onCreateView fills the views and wires the continue button. The button
 * forwards all values to step 3 when the user is logged in, or to the login step otherwise.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;

import java.util.Date;
import java.util.Locale;

public class ParkingStep2RecapFragment extends GenericFragment {

    /**
     * Bundle keys; each must match between newInstance and onCreate or the value reads back as its
     * default.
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
     * Dates go into the Bundle as epoch-millisecond longs. A null date or fromMblUpselling throws
     * here. The five upselling values are only written when non-null, so their keys may be absent.
     */
    public static ParkingStep2RecapFragment newInstance(Date startDate,
                                                        Date endDate,
                                                        Parking selectedParking,
                                                        ArrayOfParameter tourOperator,
                                                        Boolean fromMblUpselling,
                                                        Reservation mblReservation,
                                                        String mblReservationCode,
                                                        Double mblPrice,
                                                        Integer mblReservationId,
                                                        ReservationPrice mblReservationPrice) {
        final ParkingStep2RecapFragment fragment = new ParkingStep2RecapFragment();
        final Bundle args = new Bundle();
        args.putLong(ARG_START_DATE, startDate.getTime());
        args.putLong(ARG_END_DATE, endDate.getTime());
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);
        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);
        if(mblReservation != null) args.putParcelable(ARG_MBL_RESERVATION, mblReservation);
        if(mblReservationCode != null) args.putString(ARG_MBL_RESERVATION_CODE, mblReservationCode);
        if(mblPrice != null) args.putDouble(ARG_MBL_PRICE, mblPrice);
        if(mblReservationId != null) args.putInt(ARG_MBL_RESERVATION_ID, mblReservationId);
        if(mblReservationPrice != null) args.putParcelable(ARG_MBL_RESERVATION_PRICE, mblReservationPrice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor lets Android re-create the fragment, which then restores
     * its state from the arguments Bundle.
     */
    public ParkingStep2RecapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For absent keys getDouble gives 0.0 and getInt gives 0, so mMblPrice and
        // mMblReservationId are never null after this block. The Parcelable and String fields stay
        // null when their keys are absent.
        if (getArguments() != null) {
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);
            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the recap screen name for analytics each time the view is built.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - S2 Riepilogo", null);

        // Unlike the list step, this layout is inflated directly rather than through a superclass.
        rootView = inflater.inflate(R.layout.fragment_parking_step2_recap, container, false);

        ((TextView) rootView.findViewById(R.id.step1).findViewById(R.id.text)).setText("1");
        // Selecting steps 1 and 2 while leaving step 3 unselected places the user at the second of
        // three steps.
        rootView.findViewById(R.id.step1).setSelected(true);
        ((TextView) rootView.findViewById(R.id.step2).findViewById(R.id.text)).setText("2");
        // Step 3 gets only its label, so it keeps the unselected look.
        rootView.findViewById(R.id.step2).setSelected(true);
        ((TextView) rootView.findViewById(R.id.step3).findViewById(R.id.text)).setText("3");

        ((TextView) rootView.findViewById(R.id.dataEntrata)).setText(String.format(Locale.getDefault(), "%ta %te %tb - %tR", mStartDate, mStartDate, mStartDate, mStartDate));
        ((TextView) rootView.findViewById(R.id.dataUscita)).setText(String.format(Locale.getDefault(), "%ta %te %tb - %tR", mEndDate, mEndDate, mEndDate, mEndDate));

        ((TextView) rootView.findViewById(R.id.giorniSosta)).setText(String.format(Locale.getDefault(), "%d", mSelectedParking.getTotalDays()));

        // When there is no tour operator this view keeps its text from the layout.
        final TextView convenzione = (TextView) rootView.findViewById(R.id.convenzione);

        if (mTourOperator != null) {
            convenzione.setText(mTourOperator.getDescriptionValue());
        }

        ((TextView) rootView.findViewById(R.id.parcheggio)).setText(mSelectedParking.getName());

        ((TextView) rootView.findViewById(R.id.costo)).setText(String.format(Locale.ITALY, "%.2f €", mSelectedParking.getPrice()));

        // The notes are hidden when null or empty, so no blank line takes up space. Otherwise the
        // view is shown with their text.
        final TextView priceNotes = (TextView) rootView.findViewById(R.id.priceNotes);
        if (mSelectedParking.getPriceNotes() != null && !mSelectedParking.getPriceNotes().isEmpty()) {
            priceNotes.setVisibility(View.VISIBLE);
            priceNotes.setText(mSelectedParking.getPriceNotes());
        } else {
            priceNotes.setVisibility(View.GONE);
        }

        ((Button) rootView.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the button is tapped, not when the view is built.
                if (APIClientManager.getInstance(context).isLoggedIn()) {
                    mFirebaseAnalytics.logEvent("Parcheggi_completato_2_riepilogo", null);
                    // The logged-in branch logs the completion event and goes to step 3 with the
                    // same ten values, including the 0.0 and 0 defaults from onCreate.
                    final ParkingLoginStep3Fragment fragment = ParkingLoginStep3Fragment.newInstance(mStartDate, mEndDate, mSelectedParking, mTourOperator, mFromMblUpselling, mMblReservation, mMblReservationCode, mMblPrice, mMblReservationId, mMblReservationPrice);
                    mListener.goToFragmentPark(fragment, getString(R.string.dati_prenotazione_title));
                } else {
                    // Users who are not logged in are sent to the login step with the same values.
                    // No analytics event is logged on this branch.
                    final ParkingLoginStep1Fragment fragment = ParkingLoginStep1Fragment.newInstance(mStartDate, mEndDate, mSelectedParking, mTourOperator, mFromMblUpselling, mMblReservation, mMblReservationCode, mMblPrice, mMblReservationId, mMblReservationPrice);
                    mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), true);
                }
            }
        });

        // The cost above always uses Locale.ITALY, so 12.5 shows as "12,50 €" whatever the device
        // locale. The dates use the device locale as abbreviated weekday, day, abbreviated month
        // and HH:MM.
        return rootView;
    }

}
