/*
 * Runs the first step of a parking booking: the user picks entry and exit dates and times and may
 * pick a tour operator, then the step is checked and parking availability is requested for the
 * chosen period. Date and list choices open other fragments that have this one as their target,
 * and their picks come back through onActivityResult, which also opens the matching time picker.
 * The fields startDay, endDay and the hour and minute ints hold the chosen period between these
 * callbacks, and the button handler combines them into two Calendars. When the screen is opened
 * for upselling, the tour operator section is hidden and the entry date is filled from the
 * reservation's departure date. A successful availability call passes the period, the results and
 * every upselling value on to ParkingStep2Fragment.
 */
package com.ixdario.blq.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.components.CustomTimePickerDialog;
import com.ixdario.blq.components.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for step one of the parking flow; it relies on GenericFragment for rootView, context,
 * mListener, mFirebaseAnalytics and showAlert.
 */
public class ParkingStep1Fragment extends GenericFragment {

    private static final String ARG_HEADER = "header";
    private static final String ARG_PARKING = "parking";

    /**
     * Argument keys for the upselling context, which is read in onCreate and passed unchanged to
     * step two.
     */
    private static final String ARG_MBL_RESERVATION = "ARG_MBL_RESERVATION";
    private static final String ARG_MBL_RESERVATION_CODE = "ARG_MBL_RESERVATION_CODE";
    private static final String ARG_MBL_PRICE = "ARG_MBL_PRICE";
    private static final String ARG_MBL_RESERVATION_ID = "ARG_MBL_RESERVATION_ID";
    private static final String ARG_MBL_RESERVATION_PRICE = "ARG_MBL_RESERVATION_PRICE";
    private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";

    private Parking mParking;
    private boolean mHideHeader;
    private boolean mFromMblUpselling;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private ReservationPrice mMblReservationPrice;
    private Double mMblPrice;
    private Integer mMblReservationId;

    /**
     * Request codes for setTargetFragment: FRAGMENT_CODE is shared by the entry and exit
     * calendars, and the returned extras tell them apart; FRAGMENT_CODE_LIST is for the tour
     * operator list.
     */
    final private int FRAGMENT_CODE = 111;
    final private int FRAGMENT_CODE_LIST = 222;

    TextView dataEntrata;
    TextView dataUscita;
    TextView oraEntrata;
    TextView oraUscita;
    TextView tourOperator;

    View hourInView;
    View hourOutView;

    View termOfUseView;

    /**
     * Chosen days, left null until a calendar returns or upselling fills startDay; the time of day
     * is applied later from the hour and minute fields.
     */
    Date startDay;
    Date endDay;

    /**
     * Time parts picked in the dialogs; they also seed the dialogs, so reopening one shows the
     * last pick.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;

    /**
     * Tour operator picked from the list; null until a pick, and it drives the visibility of the
     * terms of use.
     */
    ArrayOfParameter tourOperatorSelected;

    public ParkingStep1Fragment() {
        // Required empty public constructor
    }

    /**
     * Plain entry point: header shown and no upselling data.
     */
    public static ParkingStep1Fragment newInstance(Parking parking) {
        return ParkingStep1Fragment.newInstance(parking, false);
    }

    public static ParkingStep1Fragment newInstance(Parking parking, boolean hideHeader) {
        return ParkingStep1Fragment.newInstance(parking, hideHeader, false, null, null, null, null, null);
    }

    /**
     * Stores only the non-null values in the arguments, so the missing keys read back as null or
     * as defaults in onCreate.
     */
    public static ParkingStep1Fragment newInstance(Parking parking, boolean hideHeader,
                                                   boolean isGeniusClubReservation,
                                                   Reservation reservation,
                                                   String reservationCode,
                                                   Double price,
                                                   Integer reservationId,
                                                   ReservationPrice reservationPrice) {
        ParkingStep1Fragment fragment = new ParkingStep1Fragment();
        Bundle args = new Bundle();

        args.putBoolean(ARG_HEADER, hideHeader);
        args.putBoolean(ARG_FROM_MBL_UPSELLING, isGeniusClubReservation);

        if (parking != null) {
            args.putParcelable(ARG_PARKING, parking);
        }

        if(reservation != null){
            args.putParcelable(ARG_MBL_RESERVATION, reservation);
        }

        if(reservationCode != null){
            args.putString(ARG_MBL_RESERVATION_CODE, reservationCode);
        }

        if(price != null){
            args.putDouble(ARG_MBL_PRICE, price);
        }

        if(reservationId != null){
            args.putInt(ARG_MBL_RESERVATION_ID, reservationId);
        }

        if(reservationPrice != null){
            args.putParcelable(ARG_MBL_RESERVATION_PRICE, reservationPrice);
        }

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParking = getArguments().getParcelable(ARG_PARKING);
            mHideHeader = getArguments().getBoolean(ARG_HEADER);

            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode  = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // getDouble and getInt return 0 for absent keys, so mMblPrice and mMblReservationId
            // are 0 rather than null when no value was passed.
            mMblPrice  = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId  = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice  = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mFirebaseAnalytics != null) {

            mFirebaseAnalytics.setCurrentScreen(getActivity(),
                    "Parcheggi - S1 Seleziona periodo",
                    null /* class override */);
        }

        // Moves the host's step indicator to index 1 each time this view is built, including when
        // the fragment returns from the back stack.
        if (mListener != null)
            mListener.goToItemAtIndex(1);

        // The inflated view is kept and reused, so on return from a calendar or list the TextViews
        // still show the earlier choices.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_parking_step1, container, false);

        // With the header shown, the three step badges are numbered and only step 1 is marked as
        // selected.
        if (mHideHeader) {
            rootView.findViewById(R.id.header).setVisibility(View.GONE);
        } else {
            View step1 = rootView.findViewById(R.id.step1);
            TextView step1Text = step1.findViewById(R.id.text);
            step1Text.setText("1");
            step1.setSelected(true);

            View step2 = rootView.findViewById(R.id.step2);
            TextView step2Text = step2.findViewById(R.id.text);
            step2Text.setText("2");

            View step3 = rootView.findViewById(R.id.step3);
            TextView step3Text = step3.findViewById(R.id.text);
            step3Text.setText("3");
        }

        View dataEntrataView = rootView.findViewById(R.id.dataEntrataView);
        hourInView = rootView.findViewById(R.id.oraEntrataView);

        View dataUscitaView = rootView.findViewById(R.id.dataUscitaView);
        hourOutView = rootView.findViewById(R.id.oraUscitaView);

        View tourOperatorView = rootView.findViewById(R.id.tourOperatorView);

        dataEntrata = rootView.findViewById(R.id.dataEntrata);
        dataUscita = rootView.findViewById(R.id.dataUscita);

        oraEntrata = rootView.findViewById(R.id.oraEntrata);
        oraUscita = rootView.findViewById(R.id.oraUscita);

        tourOperator = rootView.findViewById(R.id.tourOperator);
        termOfUseView = rootView.findViewById(R.id.termOfUseView);

        // Sets the default time to 12 only while no time has been shown; the minutes keep their
        // default of 0, so the first dialog opens at 12:00.
        if (oraEntrata.getText().length() < 1)
            startHour = 12;
        if (oraUscita.getText().length() < 1)
            endHour   = 12;

        dataEntrataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry calendar opens on the chosen entry day, or on today, with today as the
                // lower bound and the exit day as the upper bound.
                CalendarDay day = startDay == null ? CalendarDay.today() : CalendarDay.from(startDay);

                CalendarFragment fragment = CalendarFragment.newInstance(day, true, CalendarDay.today(), CalendarDay.from(endDay));
                fragment.setTargetFragment(ParkingStep1Fragment.this, FRAGMENT_CODE);
                mListener.goToFragment(fragment, getString(R.string.seleziona_data_entrata));
            }
        });

        dataUscitaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earliest exit day is one day after the entry day, or tomorrow if no entry
                // day is set. For example, an entry on the 10th gives a minimum and a default of
                // the 11th.
                Calendar minDate = Calendar.getInstance();
                if (startDay == null) {
                    minDate.add(Calendar.DATE, 1);
                } else {
                    minDate.setTime(startDay);
                    minDate.add(Calendar.DATE, 1);
                }

                CalendarDay day = endDay == null ? CalendarDay.from(minDate) : CalendarDay.from(endDay);
                CalendarFragment fragment = CalendarFragment.newInstance(day, false, CalendarDay.from(minDate), null);
                fragment.setTargetFragment(ParkingStep1Fragment.this, FRAGMENT_CODE);
                mListener.goToFragment(fragment, getString(R.string.seleziona_data_uscita));
            }
        });

        hourInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog writes the picked time into the fields and shows it as zero-padded
                // HH:mm; for example, 9 and 5 give "09:05".
                CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {

                        startHour = h;
                        startMinute = m;
                        oraEntrata.setText(String.format(Locale.getDefault(), "%02d:%02d", startHour, startMinute));
                    }
                }, startHour, startMinute, getString(R.string.ora_entrata));
                customTimePickerDialog.show();
            }
        });

        hourOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {

                        endHour = h;
                        endMinute = m;
                        oraUscita.setText(String.format(Locale.getDefault(), "%02d:%02d", endHour, endMinute));
                    }
                }, endHour, endMinute, getString(R.string.ora_uscita));
                customTimePickerDialog.show();
            }
        });

        // Loads the tour operators each time the row is tapped, then opens the list with the
        // current pick so it can be marked.
        tourOperatorView.setOnClickListener(v -> APIClientManager.getInstance(context)
                .getTourOperators(new ResultsListener<List<ArrayOfParameter>>() {
                    @Override
                    public void onSuccess(List<ArrayOfParameter> result) {

                        // The reply can arrive after the fragment is detached, so it stops here
                        // before it uses getString or mListener.
                        if (!isAdded()) return;

                        // Copies the result into an ArrayList, the type ListFragment.newInstance
                        // accepts.
                        ArrayList<ArrayOfParameter> list = new ArrayList<>(result.size());
                        list.addAll(result);

                        ListFragment fragment = ListFragment.newInstance(list, tourOperatorSelected);
                        fragment.setTargetFragment(ParkingStep1Fragment.this, FRAGMENT_CODE_LIST);
                        mListener.goToFragment(fragment, getString(R.string.seleziona_tour_operator));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (isAdded())
                            showAlert(null, getString(R.string.errore_rete));
                    }
                }));

        Switch switchTour = rootView.findViewById(R.id.switchTour);
        Button button = rootView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks that all four fields are filled, then checks the tour operator rule, and
                // only after that checks the times.
                if (checkCampiObbligatori()) {

                    TextView tourOperatorText = rootView.findViewById(R.id.tourOperatorText);
                    // If the terms of use are showing, so a tour operator that needs them is
                    // chosen, the switch must be on before going on; otherwise the label turns
                    // red.
                    if (!switchTour.isChecked() && termOfUseView.getVisibility() == View.VISIBLE) {
                        tourOperatorText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));

                        showAlert(getString(R.string.tour_opeartor_alert_title),
                                getString(R.string.tour_opeartor_alert_text));

                    } else {
                        tourOperatorText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));

                        Calendar today = Calendar.getInstance();

                        // Combines each chosen day with its picked hour and minute. Seconds and
                        // milliseconds keep whatever the stored Date carried.
                        final Calendar start = GregorianCalendar.getInstance();
                        start.setTime(startDay);

                        start.set(Calendar.HOUR_OF_DAY, startHour);
                        start.set(Calendar.MINUTE, startMinute);

                        final Calendar end = GregorianCalendar.getInstance();
                        end.setTime(endDay);

                        end.set(Calendar.HOUR_OF_DAY, endHour);
                        end.set(Calendar.MINUTE, endMinute);

                        // Checks run in order, and only the first one that fails gives an alert:
                        // exit before entry, entry less than 21600000 ms (6 × 3600 × 1000, six
                        // hours) after now, and then a stay shorter than one day. For example,
                        // entering at 10:00 on one day and leaving at 09:00 the next gives 23
                        // hours, which fails the last check.
                        if (end.getTimeInMillis() - start.getTimeInMillis() < 0) {
                            showAlert(getString(R.string.sosta_error), getString(R.string.data_error));
                        } else if (start.getTimeInMillis() - today.getTimeInMillis() < 21600000) {
                            showAlert(getString(R.string.sosta_error),getString(R.string.anticipo_error));
                        }
                        else if (end.getTimeInMillis() - start.getTimeInMillis() < DateUtils.DAY_IN_MILLIS) {
                            showAlert(getString(R.string.sosta_error), getString(R.string.minimo_error));
                        } else {
                            // Sends both ends as ISO 8601 strings, with an empty operator code
                            // when none is chosen.
                            String ds = Utils.getISO8601StringForCalendar(start);
                            String de = Utils.getISO8601StringForCalendar(end);

                            String code = "";
                            if (tourOperatorSelected != null)
                                code = tourOperatorSelected.getCode();

                            // This call is not null-checked the way onCreateView checks
                            // mFirebaseAnalytics.
                            mFirebaseAnalytics.logEvent("Parcheggi_completato_1", null);

                            APIClientManager.getInstance(context)
                                    .getParkingAvailability(ds, de, code, new ResultsListener<List<Parking>>(){

                                        @Override
                                        public void onSuccess(List<Parking> aParkings) {
                                            // Skips navigation if the fragment was detached while
                                            // the request was running.
                                            if (!isAdded()) return;

                                            // The Date values are read from the final Calendars
                                            // built above, so step two gets the exact combined
                                            // times that were checked.
                                            ParkingStep2Fragment fragment = ParkingStep2Fragment.newInstance(
                                                    start.getTime(),
                                                    end.getTime(),
                                                    new ArrayList<>(aParkings),
                                                    mParking,
                                                    tourOperatorSelected,
                                                    mFromMblUpselling,
                                                    mMblReservation,
                                                    mMblReservationCode,
                                                    mMblPrice,
                                                    mMblReservationId,
                                                    mMblReservationPrice);
                                            mListener.goToFragmentPark(fragment, getString(R.string.seleziona_parcheggio));
                                        }

                                        @Override
                                        public void onFailure(Throwable error) {
                                            if (isAdded())
                                                showAlert(null, getString(R.string.errore_rete));
                                        }
                                    });
                        }
                    }
                } else {
                    showAlert(getString(R.string.form_error), getString(R.string.compila_campi));
                }
            }
        });

        // Sets the terms of use visibility for the current pick, which matters when the kept view
        // is rebuilt.
        showHideTermOfUse();

        if(mFromMblUpselling){
            rootView.findViewById(R.id.tourOperatorContainer).setVisibility(View.GONE);

            // In upselling mode mMblReservation must be non-null. The departure date is copied
            // only while startDay is unset, so a date the user later picks is not overwritten when
            // the view is rebuilt.
            if(startDay == null && mMblReservation.getDateOfDeparture() != null){

                startDay = Utils.getDateForString(mMblReservation.getDateOfDeparture());
                Calendar entrata = GregorianCalendar.getInstance();
                entrata.setTime(startDay);
                // Shows the date as day/month/two-digit year; the same pattern is used for the
                // calendar results.
                dataEntrata.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", entrata, entrata, entrata));
            }
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result code 1 is what the calendar and list fragments send back on selection
        if (resultCode == 1) {
            // Both calendars return through this request code: a non-zero startDate means the
            // entry calendar and a non-zero endDate means the exit calendar. If both are present,
            // startDate is used.
            if (requestCode == FRAGMENT_CODE) {
                long start = intent.getLongExtra("startDate", 0);
                long end = intent.getLongExtra("endDate", 0);
                if (start != 0) {
                    startDay = new Date(start);
                    Calendar entrata = GregorianCalendar.getInstance();
                    entrata.setTime(startDay);
                    dataEntrata.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", entrata, entrata, entrata));

                    // Opens the entry time picker right after the date is picked, so date and time
                    // are chosen in one flow.
                    hourInView.callOnClick();
                } else if (end != 0) {
                    endDay = new Date(end);
                    Calendar uscita = GregorianCalendar.getInstance();
                    uscita.setTime(endDay);
                    dataUscita.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", uscita, uscita, uscita));

                    hourOutView.callOnClick();
                }
            } else if (requestCode == FRAGMENT_CODE_LIST) {
                // Expects the "item" extra to be present, because its description is read right
                // away.
                tourOperatorSelected = intent.getParcelableExtra("item");

                tourOperator.setText(tourOperatorSelected.getDescriptionValue());
                // Updates the terms of use for the new operator; the button check depends on this
                // visibility.
                showHideTermOfUse();
            }
        }
    }

    /**
     * Checks each of the four fields separately, not stopping at the first empty one, so every
     * missing field's label turns red and filled ones go back to the normal color. Returns true
     * only if all four have text.
     */
    private boolean checkCampiObbligatori() {
        boolean checkOk = true;

        TextView dataEntrataText = rootView.findViewById(R.id.dataEntrataText);
        if (dataEntrata.getText().length() < 1) {
            checkOk = false;
            dataEntrataText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
        } else {
            dataEntrataText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        TextView dataUscitaText = rootView.findViewById(R.id.dataUscitaText);
        if (dataUscita.getText().length() < 1) {
            checkOk = false;
            dataUscitaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
        } else {
            dataUscitaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        TextView oraEntrataText = rootView.findViewById(R.id.oraEntrataText);
        if (oraEntrata.getText().length() < 1) {
            checkOk = false;
            oraEntrataText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
        } else {
            oraEntrataText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        TextView oraUscitaText = rootView.findViewById(R.id.oraUscitaText);
        if (oraUscita.getText().length() < 1) {
            checkOk = false;
            oraUscitaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
        } else {
            oraUscitaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        return checkOk;
    }

    /**
     * Hides the terms of use when no operator is chosen, when its code is empty, or when the code
     * equals "5" in any letter case; any other code shows them.
     */
    private void showHideTermOfUse() {

        if (tourOperatorSelected == null || tourOperatorSelected.getCode().isEmpty() ||
                tourOperatorSelected.getCode().equalsIgnoreCase("5")) {
            termOfUseView.setVisibility(View.GONE);
        } else {
            termOfUseView.setVisibility(View.VISIBLE);
        }
    }
}
