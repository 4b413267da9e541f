/*
 * Handles the third and last step of a parking booking. It takes the dates, the chosen parking, an
 * optional tour operator and optional upselling data from its arguments, and fills the contact
 * form from the server's user info. The user can also pick an arrival, an airline, a passenger
 * count and a telepass number. On submit, checkCampiObbligatori validates the form, addPhone
 * stores the phone and telepass number, and a ParkingReservation is then sent to the server; a
 * matching NewParkingReservation, completed with the reply, goes to ParkingSuccessFragment.
 * Arrival and airline choices come back from ListFragment through onActivityResult, which fills
 * the fields the submit handler reads later.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.components.Utils;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ParkingLoginStep3Fragment extends GenericFragment {
    /**
     * Request codes handed to setTargetFragment, so that onActivityResult can tell which list is
     * answering.
     */
    private final int FRAGMENT_CODE_LIST_AIRLINES = 222;
    private final int FRAGMENT_CODE_LIST_ARRIVALS = 321;
    /**
     * Bundle keys shared by newInstance and onCreate; renaming a key on one side only makes
     * onCreate read default values.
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
    private Date mStartDate, mEndDate;
    private Parking mSelectedParking;
    /**
     * Both selections are null until the user picks from a list. They are passed back to
     * ListFragment as the current choice, and their codes are sent only when non-null.
     */
    ArrayOfParameter mAirlinesSelected;
    private ArrayOfParameter mArrivalsSelected;
    private ArrayOfParameter mTourOperator;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    /**
     * These upselling fields are not used here except to be forwarded unchanged to
     * ParkingSuccessFragment.newInstance.
     */
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;
    private boolean mFromMblUpselling;
    private TextView compagnia;
    private TextView provenienza;
    /**
     * Stays 0 until the passenger dialog's OK is pressed, and that 0 is what gets sent if the user
     * never opens the dialog.
     */
    private int mNumPasseggeri;
    /**
     * Null until getUserInfo succeeds; it is handed to addPhone on submit in whatever state it has
     * at that moment.
     */
    private UserInfo userInfo;

    /**
     * Set only when the submit button passes validation: the typed number if the telepass switch
     * is on, otherwise null.
     */
    private String mTelepassNumber;

    public ParkingLoginStep3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ParkingLoginStep3Fragment.
     */
    public static ParkingLoginStep3Fragment newInstance(Date startDate, Date endDate, Parking selectedParking, ArrayOfParameter tourOperator, Boolean fromMblUpselling, Reservation mblReservation, String mblReservationCode, Double mblPrice, Integer mblReservationId, ReservationPrice mblReservationPrice) {
        // Both dates are stored as epoch milliseconds, so they must be non-null. fromMblUpselling
        // is unboxed for putBoolean, so a null there throws NullPointerException. Each optional
        // upselling value is put only when non-null, and its key stays absent otherwise.
        ParkingLoginStep3Fragment fragment = new ParkingLoginStep3Fragment();
        Bundle args = new Bundle();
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
        if (getArguments() != null) {
            // Rebuilds the dates from the stored millisecond values, keeping the exact instants
            // passed to newInstance.
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);
            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // getDouble and getInt return 0 for a missing key. If newInstance skipped these
            // values, the fields hold 0.0 and 0 rather than null, while the Parcelable and String
            // fields read back as null.
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // rootView is kept across view recreation, so everything in this block runs once per
            // fragment instance: listeners, the dialog and the user-info request. Later calls just
            // return the same view.
            rootView = inflater.inflate(R.layout.fragment_parking_login_step3, container, false);

            // All three step markers are set to selected, showing the progress bar as fully
            // advanced.
            View step1 = rootView.findViewById(R.id.step1);
            TextView step1Text = step1.findViewById(R.id.text);
            step1Text.setText("1");
            step1.setSelected(true);

            View step2 = rootView.findViewById(R.id.step2);
            TextView step2Text = step2.findViewById(R.id.text);
            step2Text.setText("2");
            step2.setSelected(true);

            View step3 = rootView.findViewById(R.id.step3);
            TextView step3Text = step3.findViewById(R.id.text);
            step3Text.setText("3");
            step3.setSelected(true);

            provenienza = rootView.findViewById(R.id.provenienza);
            final View flightTitleView = rootView.findViewById(R.id.flightTitleView);
            final View provenienzaView = rootView.findViewById(R.id.provenienzaView);
            provenienzaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Arrivals are fetched again on every tap and copied into an ArrayList for
                    // ListFragment. A failure is ignored, so the tap simply has no effect.
                    APIClientManager.getInstance(context).getParkingArrivals(new ResultsListener<List<ArrayOfParameter>>() {
                        @Override
                        public void onSuccess(List<ArrayOfParameter> data) {
                            // The reply can arrive after the user has left. getString needs an
                            // attached fragment and throws IllegalStateException otherwise, so
                            // nothing runs unless the fragment is still added.
                            if (ParkingLoginStep3Fragment.this.isAdded()) {
                                ArrayList<ArrayOfParameter> arrivals = new ArrayList<ArrayOfParameter>(data.size());
                                arrivals.addAll(data);

                                ListFragment fragment = ListFragment.newInstance(arrivals, mArrivalsSelected);
                                // The target fragment and request code route the picked item back
                                // to onActivityResult, which stores it in mArrivalsSelected.
                                fragment.setTargetFragment(ParkingLoginStep3Fragment.this, FRAGMENT_CODE_LIST_ARRIVALS);
                                mListener.goToFragment(fragment, getString(R.string.seleziona_provenienza));
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                }
            });

            compagnia = rootView.findViewById(R.id.compagnia);
            final View compagniaView = rootView.findViewById(R.id.compagniaView);
            compagniaView.setOnClickListener(view -> {
                // Same flow as for arrivals: the list is fetched on each tap, failures are
                // ignored, and the result returns under FRAGMENT_CODE_LIST_AIRLINES.
                APIClientManager.getInstance(context).getAirlines(new ResultsListener<List<ArrayOfParameter>>() {
                    @Override
                    public void onSuccess(List<ArrayOfParameter> data) {
                        if (ParkingLoginStep3Fragment.this.isAdded()) {
                            ArrayList<ArrayOfParameter> airlines = new ArrayList<ArrayOfParameter>(data.size());
                            airlines.addAll(data);

                            ListFragment fragment = ListFragment.newInstance(airlines, mAirlinesSelected);
                            fragment.setTargetFragment(ParkingLoginStep3Fragment.this, FRAGMENT_CODE_LIST_AIRLINES);

                            mListener.goToFragment(fragment, getString(R.string.selezione_compagnia));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
            });

            final TextView numPasseggeri = rootView.findViewById(R.id.numPasseggeri);
            // The picker dialog is built once with a range of 1 to 10 and reused on every tap. The
            // picker therefore reopens on the last value chosen.
            View layout = inflater.inflate(R.layout.number_picker_dialog_layout, container, false);
            final NumberPicker picker = (NumberPicker) layout.findViewById(R.id.picker);
            picker.setMinValue(1);
            picker.setMaxValue(10);

            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.seleziona_passeggeri))
                    .setView(layout)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only OK copies the value. Choosing 3 shows "3" in the field and
                            // later sends 3 as the number of passengers.
                            mNumPasseggeri = picker.getValue();
                            numPasseggeri.setText(String.format(Locale.getDefault(), "%d", mNumPasseggeri));
                        }
                    })
                    .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling keeps the previous count and the previous text.
                            dialog.cancel();
                        }
                    })
                    .create();

            final View numPasseggeriView = rootView.findViewById(R.id.numPasseggeriView);
            numPasseggeriView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.show();
                }
            });

            // The flight section (arrival, airline, passengers) stays visible only for the parking
            // whose id equals 6. checkCampiObbligatori applies the same test, so both places must
            // change together.
            if (!mSelectedParking.getParkingId().equals(6)) {
                flightTitleView.setVisibility(View.GONE);
                provenienzaView.setVisibility(View.GONE);
                compagniaView.setVisibility(View.GONE);
                numPasseggeriView.setVisibility(View.GONE);
            }

            final TextView nome = rootView.findViewById(R.id.nome);
            final TextView cognome = rootView.findViewById(R.id.cognome);
            final TextView telefono = rootView.findViewById(R.id.telefono);
            final TextView email = rootView.findViewById(R.id.email);
            final TextView numero_telepass = rootView.findViewById(R.id.numero_telepass);
            final View telepassOptionalView = rootView.findViewById(R.id.telepassOptionalView);
            final View telepassViewTitle = rootView.findViewById(R.id.telepassViewTitle);
            final View telepassView = rootView.findViewById(R.id.telepassView);

            // True only when a tour operator is present, its code is non-empty and the code is not
            // "5" (ignoring case). A null operator, an empty code or "5" all give false. The same
            // expression is repeated in checkCampiObbligatori, and the two must stay identical.
            boolean partnerEnel = mTourOperator != null && ! mTourOperator.getCode().isEmpty() && ! mTourOperator.getCode().equalsIgnoreCase("5");

            // The telepass section appears only when the parking supports it and partnerEnel is
            // false; checkCampiObbligatori checks telepass fields under this same condition.
            if (mSelectedParking.getTelepassAvailable() && !partnerEnel) {
                telepassView.setVisibility(View.VISIBLE);
                telepassViewTitle.setVisibility(View.VISIBLE);
            } else {
                telepassView.setVisibility(View.GONE);
                telepassViewTitle.setVisibility(View.GONE);
            }

            final Switch utilizzo_telepass = rootView.findViewById(R.id.utilizzo_telepass);
            utilizzo_telepass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // The number field is kept unfocusable while its container appears, so it
                        // does not grab focus the moment it becomes visible. Both focus flags are
                        // restored on the next pass of the message loop.
                        numero_telepass.setFocusable(false);
                        telepassOptionalView.setVisibility(View.VISIBLE);

                        //Riabilita il focus dopo che la vista è diventata visibile
                        telepassOptionalView.post(new Runnable() {
                            @Override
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

            TextView foto_telepass_1_text = rootView.findViewById(R.id.foto_telepass_1_text);
            // OR-ing in the underline flag keeps any paint flags the text view already has.
            foto_telepass_1_text.setPaintFlags(foto_telepass_1_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            TextView foto_telepass_2_text = rootView.findViewById(R.id.foto_telepass_2_text);
            foto_telepass_2_text.setPaintFlags(foto_telepass_1_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            rootView.findViewById(R.id.foto_telepass_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each photo screen is opened with no arguments; this fragment passes it
                    // nothing about the current form.
                    FotoTelepass1Fragment fragment = FotoTelepass1Fragment.newInstance();
                    mListener.goToFragment(fragment, getString(R.string.telepass));
                }
            });

            rootView.findViewById(R.id.foto_telepass_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FotoTelepass2Fragment fragment = FotoTelepass2Fragment.newInstance();
                    mListener.goToFragment(fragment, getString(R.string.telepass));
                }
            });

            final View.OnClickListener buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation runs first. When it fails, only the form-error alert appears and
                    // no request is sent.
                    if (checkCampiObbligatori()) {
                        // The telepass number is read only while the switch is on; otherwise null
                        // is stored, so no number is sent.
                        if (utilizzo_telepass.isChecked()) {
                            mTelepassNumber = numero_telepass.getText().toString();
                        } else {
                            mTelepassNumber = null;
                        }

                        // The reservation is built only after addPhone reports success, and an
                        // addPhone failure ends the flow silently. userInfo can still be null here
                        // if getUserInfo has not answered yet.
                        addPhone(userInfo, telefono.getText().toString(), null, mTelepassNumber, new ResultsListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // Request body for the server. The form fields are read when this
                                // callback runs, not when the button was tapped.
                                ParkingReservation reservation = new ParkingReservation();
                                reservation.setParkingId(mSelectedParking.getParkingId());
                                reservation.setStartDate(mStartDate);
                                reservation.setEndDate(mEndDate);
                                if (mTourOperator != null) {
                                    reservation.setTourOperatorCode(mTourOperator.getCode());
                                }
                                reservation.setName(nome.getText().toString());
                                reservation.setSurname(cognome.getText().toString());
                                reservation.setPhone(telefono.getText().toString());
                                reservation.setEmail(email.getText().toString());
                                if (mAirlinesSelected != null) {
                                    reservation.setAirlineCode(mAirlinesSelected.getCode());
                                }
                                if (mArrivalsSelected != null) {
                                    reservation.setArrivalCode(mArrivalsSelected.getCode());
                                }
                                reservation.setNumberOfPassengers(mNumPasseggeri);
                                reservation.setTelepassNumber(mTelepassNumber);

                                // Repeats the request fields and adds display data (icon, total
                                // days, operator description). The server's reply is filled in
                                // later, and the object is then handed to the success screen.
                                final NewParkingReservation newReservation = new NewParkingReservation();
                                newReservation.setIcon(mSelectedParking.getIcon());
                                newReservation.setTotalDays(mSelectedParking.getTotalDays());
                                newReservation.setParkingId(mSelectedParking.getParkingId());
                                newReservation.setStartDate(mStartDate);
                                newReservation.setEndDate(mEndDate);
                                if (mTourOperator != null) {
                                    newReservation.setTourOperatorCode(mTourOperator.getCode());
                                    newReservation.setTourOperator(mTourOperator.getDescriptionValue());
                                }
                                newReservation.setName(nome.getText().toString());
                                newReservation.setSurname(cognome.getText().toString());
                                newReservation.setPhone(telefono.getText().toString());
                                newReservation.setEmail(email.getText().toString());
                                if (mAirlinesSelected != null) {
                                    newReservation.setAirlineCode(mAirlinesSelected.getCode());
                                }
                                if (mArrivalsSelected != null) {
                                    newReservation.setArrivalCode(mArrivalsSelected.getCode());
                                }
                                newReservation.setNumberOfPassengers(mNumPasseggeri);
                                newReservation.setTelepassNumber(mTelepassNumber);

                                // Logged before the reservation request is sent, so the event
                                // counts attempts whatever the server answers.
                                mFirebaseAnalytics.logEvent("Parcheggi_completato_3", null);

                                APIClientManager.getInstance(context).setParkingReservations(reservation, new ResultsListener<ParkingReservationResult>() {
                                    @Override
                                    public void onSuccess(ParkingReservationResult data) {
                                        // A null reply or a detached fragment ends the flow with
                                        // no message shown.
                                        if (data != null && ParkingLoginStep3Fragment.this.isAdded()) {
                                            // A status id of 0 or more counts as success. A
                                            // negative status shows the server's message as an
                                            // error, and the user stays on this screen.
                                            if (data.getStatusId() >= 0) {
                                                newReservation.setReservationId(data.getReservationId());
                                                newReservation.setPrice(data.getPrice());
                                                newReservation.setIsFromParking(true);
                                                newReservation.setPayable(data.getPayable());
                                                // The order status is set locally to the Payable
                                                // value rather than read from the reply.
                                                newReservation.setOrderStatus(OrderStatusEnum.Payable.getValue());
                                                newReservation.setMessage(data.getMessage());
                                                newReservation.setColorHex(mSelectedParking.getColorHex());

                                                // The upselling fields read in onCreate are
                                                // forwarded unchanged, alongside the completed
                                                // reservation.
                                                ParkingSuccessFragment fragment = ParkingSuccessFragment.newInstance(
                                                        newReservation,
                                                        mFromMblUpselling,
                                                        mMblReservation,
                                                        mMblReservationCode,
                                                        mMblPrice,
                                                        mMblReservationId,
                                                        mMblReservationPrice
                                                );

                                                mListener.goToFragment(fragment, getString(R.string.prenotazione_confermata));
                                            } else {
                                                showAlert(getString(R.string.errore_title), data.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        if (ParkingLoginStep3Fragment.this.isAdded()) {
                                            // Shows the throwable's localized message, or no
                                            // message when the throwable is null.
                                            showAlert(getString(R.string.errore_title), throwable != null ? throwable.getLocalizedMessage() : null);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable throwable) {

                            }
                        });
                    } else {
                        showAlert(getString(R.string.form_error), getString(R.string.compila_campi));
                    }
                }
            };

            Button button = (Button) rootView.findViewById(R.id.button);
            button.setOnClickListener(buttonListener);

            // Requested once per fragment instance to prefill the contact fields. A failure leaves
            // the fields as the layout defines them.
            APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    if (ParkingLoginStep3Fragment.this.isAdded()) {
                        userInfo = data;

                        // Name, surname and email are always overwritten; the phone is set only
                        // when non-null, keeping any existing text otherwise.
                        nome.setText(userInfo.getName());
                        cognome.setText(userInfo.getSurname());
                        email.setText(userInfo.getEmail());

                        if (userInfo.getPhone() != null) {
                            telefono.setText(userInfo.getPhone());
                        }

                        // A stored non-empty telepass number is placed in the number field, and
                        // the switch is set off. The number is therefore submitted only if the
                        // user turns the switch on.
                        if (userInfo.getTelepassNumber() != null && !userInfo.getTelepassNumber().equals("")) {
                            utilizzo_telepass.setChecked(false);
                            numero_telepass.setText(userInfo.getTelepassNumber());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });

            TextView inDate = rootView.findViewById(R.id.dataEntrataText);
            // Each %t conversion consumes its own argument, so the same date is passed three
            // times. The result is a two-digit day, month and year separated by slashes.
            inDate.setText(String.format(Locale.getDefault(), "%td/%tm/%ty",
                    mStartDate,
                    mStartDate,
                    mStartDate)
            );

            TextView outDate = rootView.findViewById(R.id.dataUscitaText);
            outDate.setText(String.format(Locale.getDefault(), "%td/%tm/%ty",
                    mEndDate,
                    mEndDate,
                    mEndDate)
            );

            TextView inHour = rootView.findViewById(R.id.oraEntrataText);
            // %tR prints the time as 24-hour hours and minutes, for example "14:30".
            inHour.setText(String.format(Locale.getDefault(), "%tR",
                    mStartDate)
            );

            TextView outHour = rootView.findViewById(R.id.oraUscitaText);
            outHour.setText(String.format(Locale.getDefault(), "%tR",
                    mEndDate)
            );

            ImageView parkingImage = rootView.findViewById(R.id.parkingImage);
            // The dimension resource is converted to pixels and truncated to int. resize with a
            // height of 0 sets the width to logoHeight and keeps the image's aspect ratio.
            int logoHeight = (int) context.getResources().getDimension(R.dimen.icon_parking_big);

            Picasso.with(context)
                    .load(mSelectedParking.getIcon())
                    .resize(logoHeight, 0)
                    .into(parkingImage);

            TextView totalPrice = rootView.findViewById(R.id.totalPrice);

            // The price is written only when positive; otherwise the layout's text stays.
            // Locale.ITALY gives a comma decimal separator, so 12.5 becomes "12,50 €".
            if (mSelectedParking.getPrice() > 0) {
                totalPrice.setText(String.format(Locale.ITALY, "%.2f €", mSelectedParking.getPrice()));
            }

            TextView totalDays = rootView.findViewById(R.id.totalDays);
            // The plural string is used only above 1, so 0 and 1 both take the singular form. For
            // example, 3 gives the plural string filled with "3".
            if (mSelectedParking.getTotalDays() > 1) {
                totalDays.setText(context.getString(R.string.totale_per_plurale, String.valueOf(mSelectedParking.getTotalDays())));
            } else {
                totalDays.setText(context.getString(R.string.totale_per_singolare, String.valueOf(mSelectedParking.getTotalDays())));
            }

            final View ryanairView = rootView.findViewById(R.id.ryanair_view);
            // partnerEnel already implies that mTourOperator is non-null, so its description can
            // be read here without a check.
            if (partnerEnel) {
                TextView ryanairText = rootView.findViewById(R.id.ryanair_text);
                ryanairText.setText(mTourOperator.getDescriptionValue());
                ryanairView.setVisibility(View.VISIBLE);
            } else {
                ryanairView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    /**
     * Scans the list in order and returns the first element whose code equals the given one. It
     * returns null when nothing matches or the list is empty. Every element's code must be
     * non-null, because equals is called on it.
     */
    protected ArrayOfParameter findArrayOfParameterWithCode(ArrayList<ArrayOfParameter> array, String code) {
        for (ArrayOfParameter mIterator: array) {
            if (mIterator.getCode().equals(code))
                return mIterator;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled only when resultCode equals 1, and data is expected to carry the picked item
        // under "item". The request code decides whether the arrival or the airline is updated,
        // and the text set here is what checkCampiObbligatori later tests.
        if (resultCode == 1) {
            if (requestCode == FRAGMENT_CODE_LIST_ARRIVALS) {
                mArrivalsSelected = data.getParcelableExtra("item");
                provenienza.setText(mArrivalsSelected.getDescriptionValue());
            } else if (requestCode == FRAGMENT_CODE_LIST_AIRLINES) {
                mAirlinesSelected = data.getParcelableExtra("item");
                compagnia.setText(mAirlinesSelected.getDescriptionValue());
            }
        }
    }

    /**
     * Checks every required field without stopping at the first failure, so all invalid labels
     * turn red together. A label whose field is valid is reset to its normal color, which clears a
     * mark left by an earlier attempt. Returns true only when every check passes.
     */
    private boolean checkCampiObbligatori() {
        boolean campiOk = true;

        TextView nomeText = rootView.findViewById(R.id.nomeText);
        EditText nome = rootView.findViewById(R.id.nome);
        // Any non-empty text passes, including text that is only spaces; the surname check below
        // follows the same rule.
        if (nome.getText().length() < 1) {
            nomeText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
            campiOk = false;
        } else {
            nomeText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        TextView cognomeText = rootView.findViewById(R.id.cognomeText);
        EditText cognome = rootView.findViewById(R.id.cognome);
        if (cognome.getText().length() < 1) {
            cognomeText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
            campiOk = false;
        } else {
            cognomeText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        TextView emailText = rootView.findViewById(R.id.emailText);
        TextView email = rootView.findViewById(R.id.email);
        // The email label is marked whenever Utils.isValidEmail rejects the text, including when
        // it is empty.
        if (!Utils.isValidEmail(email.getText().toString())) {
            emailText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
            campiOk = false;
        } else {
            emailText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
        }

        // Arrival and airline are required only for parking id 6, matching the visibility rule in
        // onCreateView. Their displayed text, set in onActivityResult, is what gets tested.
        if (mSelectedParking.getParkingId().equals(6)) {
            TextView provenienzaText = rootView.findViewById(R.id.provenienzaText);
            if (provenienza.getText().length() < 1) {
                provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
                campiOk = false;
            } else {
                provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
            }

            TextView compagniaText = rootView.findViewById(R.id.compagniaText);
            if (compagnia.getText().length() < 1) {
                compagniaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
                campiOk = false;
            } else {
                compagniaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
            }
        }

        boolean partnerEnel = mTourOperator != null && ! mTourOperator.getCode().isEmpty() && ! mTourOperator.getCode().equalsIgnoreCase("5");

        // Telepass fields are checked only when the section is shown and the switch is on. Both a
        // non-empty number and a checked confirmation switch are then needed.
        if (mSelectedParking.getTelepassAvailable() && !partnerEnel) {
            Switch utilizzoTelepass = rootView.findViewById(R.id.utilizzo_telepass);
            if (utilizzoTelepass.isChecked()) {
                TextView numTelepass = rootView.findViewById(R.id.numero_telepass);
                TextView numTelepassText = rootView.findViewById(R.id.numero_telepass_text);
                if (numTelepass.getText().length() < 1) {
                    numTelepassText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
                    campiOk = false;
                } else {
                    numTelepassText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
                }

                Switch confermaCheckbox = rootView.findViewById(R.id.conferma_numero_telepass);
                TextView confermaCheckboxText = rootView.findViewById(R.id.conferma_numero_telepass_text);
                if (!confermaCheckbox.isChecked()) {
                    confermaCheckboxText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
                    campiOk = false;
                } else {
                    // A valid confirmation label is reset to text_color_primary, not to the
                    // form-title color the other labels use.
                    confermaCheckboxText.setTextColor(ContextCompat.getColor(context, R.color.text_color_primary));
                }
            }
        }

        return campiOk;
    }
}
