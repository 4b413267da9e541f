/*
 * Shows a VIP lounge upsell next to a parking booking passed in the arguments, then either books
 * the lounge and adds both bookings to the cart, or moves on to a separate lounge booking step. On
 * load it asks the API for today's one-ticket price, then builds the rows: a price heading, two
 * text rows, a departure date prefilled from the parking start, a ticket count and a flight
 * number. Each updatePrice call fetches the price for the chosen date and count, adds the price,
 * parking and total rows the first time and rewrites them afterwards, and relabels the pay button.
 * The click handler, updatePrice and stepButton find the form rows again by the keys set in
 * populateData2, so those keys must stay in step.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataSeparator;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPicker;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessUpsellingPrice;
import com.ixdario.blq.adapter.model.AdapterDataTextUpsellingPrice;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingPrice;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingTotalPrice;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * List-based form whose rows live in the inherited mList and are redrawn through the inherited
 * adapter; subclass hooks populateData, updatePrice and stepButton supply the lounge-specific
 * behaviour.
 */
public class MblVipLoungeUpsellingFragment extends AdapterDataGenericFragment {
    private static final String ARG_RESERVATION = "reservation";

    /**
     * Parking booking from the arguments; it supplies the contact details, the start date used as
     * the default departure, the parking price and the Telepass number that decides how totals are
     * summed.
     */
    private NewParkingReservation mParkingReservation;
    /**
     * Reused by every successful submit from the pay button, which overwrites its date, ticket
     * count, flight and contact fields each time.
     */
    private Reservation mReservation = new Reservation();
    /**
     * Price for one ticket on today's date, fetched once in populateData and used only for the
     * heading row.
     */
    private ReservationPrice mReservationPriceOne;

    private Button carrelloButton;
    private FrameLayout footerView;

    /**
     * The parking booking travels as a Parcelable in the arguments so that onCreate can read it
     * back.
     */
    public static MblVipLoungeUpsellingFragment newInstance(NewParkingReservation newParkingReservation) {
        MblVipLoungeUpsellingFragment fragment = new MblVipLoungeUpsellingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, newParkingReservation);
        fragment.setArguments(args);
        return fragment;
    }

    public MblVipLoungeUpsellingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParkingReservation stays null, and the later reads of its start date,
        // price and contacts would then fail.
        if (getArguments() != null) {
            mParkingReservation = getArguments().getParcelable(ARG_RESERVATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - Upselling Vip Lounge", null);
        mFirebaseAnalytics.logEvent("Upselling_view", null);

        // The layout id is assigned before the superclass onCreateView so that call sees the
        // lounge layout rather than a default.
        resource = R.layout.fragment_mbl_vip_lounge_discount;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        carrelloButton = rootView.findViewById(R.id.carrelloButton);
        carrelloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true result from checkData means the form is incomplete: the list is refreshed
                // and a dismissable required-fields dialog is shown instead of submitting.
                if (checkData()) {
                    adapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                    builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {
                    mFirebaseAnalytics.logEvent("Upselling_completato", null);

                    // The casts assume populateData2 has already added these keyed rows, which
                    // only happens after the first price request succeeded.
                    AdapterDataDate dateItem = (AdapterDataDate) findElementWithKeyForCurrentList("DateOfDeparture");
                    AdapterDataTextPicker pickerItem = (AdapterDataTextPicker) findElementWithKeyForCurrentList("NumberOfTickets");
                    AdapterDataTextEdit flightNumberItem = (AdapterDataTextEdit) findElementWithKeyForCurrentList("FlightNumber");
                    mReservation.setDateOfDeparture(Utils.getStringyyyyMMddForDate(dateItem.getValue().getValue(), null));
                    mReservation.setNumberOfTickets(Integer.parseInt(pickerItem.getValue().getValue().getValue()));
                    mReservation.setFlightNumber(flightNumberItem.getValue().getValue());
                    // Contact details are not asked for on this screen; they are copied from the
                    // parking booking so the lounge booking carries the same customer.
                    mReservation.setName(mParkingReservation.getName());
                    mReservation.setSurname(mParkingReservation.getSurname());
                    mReservation.setPhone(mParkingReservation.getPhone());
                    mReservation.setEmail(mParkingReservation.getEmail());
                    APIClientManager.getInstance(context).setMblVipLoungeReservation(mReservation, new ResultsListener<ReservationResult>() {
                        @Override
                        public void onSuccess(ReservationResult element) {
                            // A negative status id is treated as a booking refused by the server;
                            // its message is shown and nothing is added to the cart.
                            if (element.getStatusId() < 0) {
                                showAlert(getString(R.string.errore_title), element.getMessage());
                                return;
                            }
                            mFirebaseAnalytics.logEvent("Upselling_successo", null);
                            // Only the id returned by the server is placed in the lounge
                            // reservation handed to the cart with the parking booking.
                            MblVipLoungeReservation upsellingReservation = new MblVipLoungeReservation();
                            upsellingReservation.setReservationId(element.getReservationId());
                            addCartParkingAndMblVipLoungeReservation(mParkingReservation, upsellingReservation);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // The alert is skipped when the fragment is no longer attached, since
                            // getString needs an attached fragment.
                            if (isAdded())
                                showAlert(null, getString(R.string.errore_rete));
                        }
                    });
                }

            }
        });

        footerView = rootView.findViewById(R.id.footerView);

        return rootView;
    }


    @Override
    protected void populateData() {

        // The first price request always uses today's date and one ticket; the form rows are built
        // only in its success callback, so a failure leaves the list without them.
        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(new Date(), null), 1, new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice element) {
                mReservationPriceOne = element;
                populateData2();
            }

            @Override
            public void onFailure(Throwable error) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    private void populateData2() {
        // Heading row built from the one-ticket prices, with the plain price shown alongside.
        mList.add(new AdapterDataTextSuccessUpsellingPrice(getUpsellingTitle(mReservationPriceOne), Utils.getPriceInEuro(mReservationPriceOne.getPrice())));
        mList.add(new AdapterDataTextSuccess(getString(R.string.vip_lounge_upselling_title2), R.style.TextAppearance_Blu_Bold16));
        mList.add(new AdapterDataTextSuccess(getString(R.string.vip_lounge_upselling_title3), R.style.TextAppearance_Grigio_Regular14));

        Date parkingStartDate = null;
        // Parses the parking start in the pattern year-month-dayThour:minute:second; if parsing
        // fails the trace is printed and the date stays null, so the departure field starts empty.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            parkingStartDate = format.parse(mParkingReservation.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Departure date row, keyed DateOfDeparture and prefilled with the parking start; tapping
        // it asks the action handler to open a calendar for this row.
        mList.add(new AdapterDataDate("DateOfDeparture", new AdapterDataGenericTextData<Date>(getString(R.string.data_partenza_obbligatorio), parkingStartDate), new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler iAction, AdapterDataGenericElement element) {
                iAction.showCalendar((AdapterDataDate) element, true);
                return null;
            }
        }, true));
        // Ticket count row, keyed NumberOfTickets, starting with an empty value; tapping it opens
        // a number picker, and the chosen value is read back as a string and parsed to an int.
        mList.add(new AdapterDataTextPicker("NumberOfTickets", new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler iAction, AdapterDataGenericElement element) {
                iAction.showNumberPicker((AdapterDataTextPicker) element, true);
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.n_persone_obbligatorio), new AdapterDataGenericTextData<>(getString(R.string.seleziona_numero_ingressi_richiesti), "")), true));
        // Free-text flight number row, keyed FlightNumber, starting empty.
        mList.add(new AdapterDataTextEdit("FlightNumber", new AdapterDataGenericTextData<String>(
                getString(R.string.numero_del_volo), ""), AdapterDataTextEditType.TEXT));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updatePrice() {
        // Both keyed rows must already exist here; this method expects to run only after
        // populateData2.
        AdapterDataDate dateItem = (AdapterDataDate) findElementWithKeyForCurrentList("DateOfDeparture");
        AdapterDataTextPicker pickerItem = (AdapterDataTextPicker) findElementWithKeyForCurrentList("NumberOfTickets");

        // No request is sent until both a date and a ticket count are chosen, so partial input
        // never clears or changes the price rows.
        if (dateItem.getValue().getValue() == null || pickerItem.getValue().getValue().getValue().isEmpty()) {
            return;
        }

        APIClientManager.getInstance(context).getMblVipLoungePrice(
                Utils.getStringyyyyMMddForDate(dateItem.getValue().getValue(), null)
                , Integer.parseInt(pickerItem.getValue().getValue().getValue()), new ResultsListener<ReservationPrice>() {
                    @Override
                    public void onSuccess(ReservationPrice element) {
                        AdapterDataGenericElementWithValue oldElement = findElementWithKeyForCurrentList("price");
                        AdapterDataUpsellingTotalPrice totalPriceElement;

                        // Telepass counts as set only when the number is neither null nor an empty
                        // string; in that case totals leave out the parking price.
                        boolean isTelepass = true;
                        if (mParkingReservation.getTelepassNumber() == null || mParkingReservation.getTelepassNumber().equals("")) {
                            isTelepass = false;
                        }

                        // The price row doubles as a first-time flag: while it is missing, the
                        // whole price section is appended once; later responses only rewrite the
                        // existing rows, so nothing is duplicated.
                        if (oldElement == null) {
                            oldElement = new AdapterDataTextUpsellingPrice("price", new AdapterDataGenericTextData<>(
                                    getString(R.string.costo_ingressi_richiesti), Utils.getPriceInEuro(element.getBundlePrice())), Utils.getPriceInEuro(element.getPrice()));
                            // Index 6 places the price row right after the six rows populateData2
                            // adds, provided the list held nothing before them.
                            mList.add(6, oldElement);

                            // Dates are read as ISO 8601 strings from the parking booking and
                            // formatted to build the from–to text of the parking row.
                            String startDateStringParking = Utils.getParkingStringForDateAndTime(Utils.getISO8601DataForString(mParkingReservation.getStartDate()), "");
                            String endDateStringParking = Utils.getParkingStringForDateAndTime(Utils.getISO8601DataForString(mParkingReservation.getEndDate()), "");
                            mList.add(new AdapterDataUpsellingParkingPrice(
                                    new AdapterDataGenericTextData<>(getString(R.string.parcheggio), Utils.getPriceInEuro(mParkingReservation.getPrice())),
                                    getString(R.string.da) + " " + startDateStringParking + " " + getString(R.string.a) + " " + endDateStringParking,
                                    true,
                                    isTelepass));
                            mList.add(new AdapterDataSeparator());
                            mList.add(new AdapterDataSeparator());
                            // Example with bundle price 30, price 40 and parking 50: with Telepass
                            // the total shows 30 and detail 40, without it 80 and 90.
                            if (isTelepass) {
                                totalPriceElement = new AdapterDataUpsellingTotalPrice("TotalPrice", new AdapterDataGenericTextData<>(getString(R.string.totale), Utils.getPriceInEuro(element.getBundlePrice())), Utils.getPriceInEuro(element.getPrice()), false);
                            } else {
                                totalPriceElement = new AdapterDataUpsellingTotalPrice("TotalPrice", new AdapterDataGenericTextData<>(getString(R.string.totale), Utils.getPriceInEuro(element.getBundlePrice() + mParkingReservation.getPrice())), Utils.getPriceInEuro(element.getPrice() + mParkingReservation.getPrice()), false);
                            }
                            mList.add(totalPriceElement);
                            mList.add(new AdapterDataPadding16());
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            // On later responses the total row is looked up by its TotalPrice key
                            // and updated in place with the same Telepass rule.
                            totalPriceElement = (AdapterDataUpsellingTotalPrice) findElementWithKeyForCurrentList("TotalPrice");
                            if (isTelepass) {
                                ((AdapterDataGenericTextData) totalPriceElement.getValue()).setValue(Utils.getPriceInEuro(element.getBundlePrice()));
                                totalPriceElement.setDetail1(Utils.getPriceInEuro(element.getPrice()));

                                // The price row always shows only the lounge prices, whichever
                                // branch is taken; only the total adds the parking price.
                                AdapterDataTextUpsellingPrice oldItem = (AdapterDataTextUpsellingPrice) oldElement;
                                ((AdapterDataGenericTextData) oldItem.getValue()).setValue(Utils.getPriceInEuro(element.getBundlePrice()));
                                oldItem.setDetail1(Utils.getPriceInEuro(element.getPrice()));

                            } else {
                                ((AdapterDataGenericTextData) totalPriceElement.getValue()).setValue(Utils.getPriceInEuro(element.getBundlePrice() + mParkingReservation.getPrice()));
                                totalPriceElement.setDetail1(Utils.getPriceInEuro(element.getPrice() + mParkingReservation.getPrice()));

                                AdapterDataTextUpsellingPrice oldItem = (AdapterDataTextUpsellingPrice) oldElement;
                                ((AdapterDataGenericTextData) oldItem.getValue()).setValue(Utils.getPriceInEuro(element.getBundlePrice()));
                                oldItem.setDetail1(Utils.getPriceInEuro(element.getPrice()));
                            }
                        }

                        // The button label repeats the headline total: the bundle price alone with
                        // Telepass, otherwise plus the parking price.
                        String priceButton;
                        if (isTelepass) {
                            priceButton = getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(element.getBundlePrice());
                        } else {
                            priceButton = getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(element.getBundlePrice() + mParkingReservation.getPrice());
                        }
                        carrelloButton.setText(priceButton);
                        footerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A failed request hides the footer with the pay button, so stale totals
                        // cannot be paid.
                        footerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void stepButton() {

        // Same required-field check as the pay button; only a false result lets the user continue.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            adapter.notifyDataSetChanged();

            // A logged-in user goes on to the lounge booking step with the form values; anyone
            // else is sent to login instead.
            if (APIClientManager.getInstance(context).isLoggedIn()) {
                AdapterDataDate dateItem = (AdapterDataDate) findElementWithKeyForCurrentList("DateOfDeparture");
                AdapterDataTextPicker pickerItem = (AdapterDataTextPicker) findElementWithKeyForCurrentList("NumberOfTickets");
                AdapterDataTextEdit flightNumberItem = (AdapterDataTextEdit) findElementWithKeyForCurrentList("FlightNumber");
                // A fresh reservation is built here carrying only date, tickets and flight number;
                // unlike the pay button, no contact details from the parking booking are copied.
                Reservation reservation = new Reservation();
                reservation.setDateOfDeparture(Utils.getStringyyyyMMddForDate(dateItem.getValue().getValue(), null));
                reservation.setNumberOfTickets(Integer.parseInt(pickerItem.getValue().getValue().getValue()));
                reservation.setFlightNumber(flightNumberItem.getValue().getValue());
                MblVipLoungeStep2Fragment mblVipLoungeStep2Fragment = MblVipLoungeStep2Fragment.newInstance(reservation);
                mListener.goToFragment(mblVipLoungeStep2Fragment, getString(R.string.dati_prenotazione_title), true);
            } else {
                LoginFragment fragment = LoginFragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.accedi_title), true);
            }

        }

    }

    /**
     * Fills the formatted title resource with the bundle price first and the plain price second,
     * in that order.
     */
    private String getUpsellingTitle(ReservationPrice element) {
        String price1 = Utils.getPriceInEuro(element.getBundlePrice());
        String price2 = Utils.getPriceInEuro(element.getPrice());
        return String.format(getString(R.string.vip_lounge_upselling_title_price), price1, price2);
    }
}
