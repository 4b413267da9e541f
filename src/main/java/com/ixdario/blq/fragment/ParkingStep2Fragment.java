/*
 * Shows the entry and exit dates and times of a parking search and lists every available parking
 * as a tappable row. The factory packs the search data into a Bundle, onCreate unpacks it into
 * fields, and the inherited list and adapter show the rows built in populateData. Tapping a row
 * sends the dates, the tapped parking, the tour operator and the upselling values to the next
 * step. The user goes to step 3 if logged in, or to the login step otherwise.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.adapter.ParkingChooseAdapter;
import com.ixdario.blq.adapter.data.ParkingValue;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataParking;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ParkingStep2Fragment extends AdapterDataGenericFragment {

    /**
     * Keys shared by newInstance and onCreate; a value is only read back if both sides use the
     * same key.
     */
    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_END_DATE = "endDate";
    private static final String ARG_PARKINGS = "parkings";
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
    private ArrayList<Parking> mParkings;
    private Parking mSelectedParking;
    private ArrayOfParameter mTourOperator;
    private boolean mFromMblUpselling;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;

    /**
     * Dates are stored as epoch milliseconds because Bundle holds them as longs; onCreate rebuilds
     * Date objects from them. A null startDate, endDate or fromMblUpselling throws here, the last
     * through unboxing to putBoolean.
     */
    public static ParkingStep2Fragment newInstance(Date startDate,
                                                   Date endDate,
                                                   ArrayList<Parking> parkings,
                                                   Parking selectedParking,
                                                   ArrayOfParameter tourOperator,
                                                   Boolean fromMblUpselling,
                                                   Reservation mblReservation,
                                                   String mblReservationCode,
                                                   Double mblPrice,
                                                   Integer mblReservationId,
                                                   ReservationPrice mblReservationPrice) {
        final ParkingStep2Fragment fragment = new ParkingStep2Fragment();
        final Bundle args = new Bundle();
        args.putLong(ARG_START_DATE, startDate.getTime());
        args.putLong(ARG_END_DATE, endDate.getTime());
        args.putParcelableArrayList(ARG_PARKINGS, parkings);
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);
        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);
        // The five upselling values are optional: a null value leaves its key out of the Bundle
        // instead of storing null.
        if(mblReservation != null) args.putParcelable(ARG_MBL_RESERVATION, mblReservation);
        if(mblReservationCode != null) args.putString(ARG_MBL_RESERVATION_CODE, mblReservationCode);
        if(mblPrice != null) args.putDouble(ARG_MBL_PRICE, mblPrice);
        if(mblReservationId != null) args.putInt(ARG_MBL_RESERVATION_ID, mblReservationId);
        if(mblReservationPrice != null) args.putParcelable(ARG_MBL_RESERVATION_PRICE, mblReservationPrice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor and restores state from
     * the arguments, so the state lives in the Bundle and not in constructor parameters.
     */
    public ParkingStep2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent Parcelable and String keys read back as null. getDouble and getInt return 0.0 and
        // 0 for absent keys, so mMblPrice and mMblReservationId hold 0.0 and 0 rather than null
        // when no upselling values were passed.
        if (getArguments() != null) {
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mParkings = getArguments().getParcelableArrayList(ARG_PARKINGS);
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
        // Records the screen name for analytics each time the view is created.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - S2 Seleziona Parcheggio", null);

        // The layout id is set before the superclass call, so the inherited field holds this
        // layout when that call runs.
        resource = R.layout.fragment_parking_step2;

        // The dates below use two-digit day, month and year separated by slashes, and the times
        // use 24-hour HH:MM, such as 09:05, both in the device locale.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        ((TextView) rootView.findViewById(R.id.dataEntrataText)).setText(String.format(Locale.getDefault(), "%td/%tm/%ty", mStartDate, mStartDate, mStartDate));
        ((TextView) rootView.findViewById(R.id.dataUscitaText)).setText(String.format(Locale.getDefault(), "%td/%tm/%ty", mEndDate, mEndDate, mEndDate));
        ((TextView) rootView.findViewById(R.id.oraEntrataText)).setText(String.format(Locale.getDefault(), "%tR", mStartDate));
        ((TextView) rootView.findViewById(R.id.oraUscitaText)).setText(String.format(Locale.getDefault(), "%tR", mEndDate));

        return rootView;
    }

    /**
     * Rows are added in this order: 38 of padding, the bold title, 18 of padding, then one parking
     * row per entry in mParkings in list order. An empty list shows only the header rows. A null
     * list throws when the loop starts.
     */
    @Override
    protected void populateData() {
        mList.add(new AdapterDataPadding(38));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.scegli_il_tuo_parcheggio), R.style.TextAppearance_Secondary_Title_Bold16));

        mList.add(new AdapterDataPadding(18));

        // The loop variable is final, so each listener keeps its own parking rather than the last
        // one in the list.
        for (final Parking parking : mParkings) {
            mList.add(new AdapterDataParking(new ParkingValue(parking, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked at tap time, so a login that happens after the list
                    // is built still leads straight to step 3.
                    if (APIClientManager.getInstance(context).isLoggedIn()) {
                        mFirebaseAnalytics.logEvent("Parcheggi_completato_2_riepilogo", null);
                        // The tapped parking becomes the selected parking for the next step. The
                        // other nine values are passed on unchanged, including the 0.0 and 0
                        // defaults set in onCreate.
                        final ParkingLoginStep3Fragment fragment = ParkingLoginStep3Fragment.newInstance(mStartDate, mEndDate, parking, mTourOperator, mFromMblUpselling, mMblReservation, mMblReservationCode, mMblPrice, mMblReservationId, mMblReservationPrice);
                        mListener.goToFragmentPark(fragment, getString(R.string.dati_prenotazione_title));
                    } else {
                        // Users who are not logged in go to the login step. The analytics
                        // completion event is logged only on the logged-in branch above.
                        final ParkingLoginStep1Fragment fragment = ParkingLoginStep1Fragment.newInstance(mStartDate, mEndDate, parking, mTourOperator, mFromMblUpselling, mMblReservation, mMblReservationCode, mMblPrice, mMblReservationId, mMblReservationPrice);
                        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), true);
                    }
                }
            })));
        }

        // The adapter is notified after all rows are added, so one refresh draws the whole list.
        adapter.notifyDataSetChanged();
    }

    ParkingChooseAdapter.OnItemClickListener parkingClickListener;
}
