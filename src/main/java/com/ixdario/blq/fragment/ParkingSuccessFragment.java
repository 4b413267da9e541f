/*
 * Shows the confirmation screen for a finished parking reservation and offers to add a VIP lounge
 * reservation (the "Mbl" upsell), with a pay button for parking, lounge or both. newInstance packs
 * the parking reservation and optional lounge data into a Bundle, and onCreate unpacks it into
 * fields. onCreateView uses the Telepass number, tour operator and isPayable to choose which
 * panels, prices and button handler to show. When the upsell flow reports success,
 * successUpselling overwrites the lounge fields, appends recap rows through populateData and
 * rebinds the button. Both paths end with setupHeader and setupPayButtonVisibility, which read the
 * same shared fields.
 */
package com.ixdario.blq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.PaymentTypeEnum;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.adapter.data.MblRecapReservationValue;
import com.ixdario.blq.adapter.data.TotalPriceValue;
import com.ixdario.blq.adapter.model.AdapterDataMblRecapReservation;
import com.ixdario.blq.adapter.model.AdapterDataTotalPrice;
import com.ixdario.blq.components.Utils;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;

/**
 * The fields resource, rootView, context, mList and adapter, and the cart and upsell helpers
 * called below, are inherited. The parent's onCreateView inflates the layout named by resource.
 */
public class ParkingSuccessFragment extends AdapterDataGenericFragment {

    /**
     * Parking reservation read from the arguments; onCreateView and every helper read it without a
     * null check, so it must be supplied.
     */
    private NewParkingReservation mReservation;

    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";
    private static final String ARG_MBL_RESERVATION = "ARG_MBL_RESERVATION";
    private static final String ARG_MBL_RESERVATION_CODE = "ARG_MBL_RESERVATION_CODE";
    private static final String ARG_MBL_PRICE = "ARG_MBL_PRICE";
    private static final String ARG_MBL_RESERVATION_ID = "ARG_MBL_RESERVATION_ID";
    private static final String ARG_MBL_RESERVATION_PRICE = "ARG_MBL_RESERVATION_PRICE";

    /**
     * Becomes true when a lounge reservation is attached, either from the arguments or through
     * successUpselling; it switches prices, header texts and the cart call to the combined
     * parking-plus-lounge case.
     */
    private boolean mFromMblUpselling;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;


    private View buttonView;
    private View upsellingView;
    private View addedUpselling;

    public ParkingSuccessFragment() {
        // Required empty public constructor
    }


    /**
     * Lounge values are stored only when non-null, so onCreate reads the missing ones back as
     * Bundle defaults. fromMblUpselling is unboxed by putBoolean, so passing null throws.
     */
    public static ParkingSuccessFragment newInstance(NewParkingReservation parking, Boolean fromMblUpselling, Reservation mblReservation,
                                                     String mblReservationCode, Double mblPrice, Integer mblReservationId, ReservationPrice mblReservationPrice) {
        ParkingSuccessFragment fragment = new ParkingSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, parking);
        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);

        if (parking != null) {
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
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // getDouble and getInt return 0 for a key that was never put, so an absent lounge
            // price or id arrives here as 0.0 or 0 rather than null.
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each time the view is built, the screen name and a success event are sent to Firebase
        // Analytics.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - Prenotaz. confermata",
                null /* class override */);

        mFirebaseAnalytics.logEvent("Parcheggi_successo", null);

        // resource must be set before the parent's onCreateView runs, because that call inflates
        // it into rootView.
        resource = R.layout.fragment_parking_success;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        getActivity().invalidateOptionsMenu();

        addedUpselling = rootView.findViewById(R.id.addedUpselling);
        upsellingView = rootView.findViewById(R.id.upsellingView);
        buttonView = rootView.findViewById(R.id.buttonView);

        View viewCovid = rootView.findViewById(R.id.viewCovid);

        // The optional server message is shown only when it is non-empty; otherwise its block is
        // removed from layout.
        if(mReservation.getMessage() != null && !mReservation.getMessage().isEmpty()) {
            TextView textCovid = rootView.findViewById(R.id.textCovid);
            textCovid.setText(mReservation.getMessage());

            viewCovid.setVisibility(View.VISIBLE);
        } else {
            viewCovid.setVisibility(View.GONE);
        }


        View telepass = rootView.findViewById(R.id.telepass);
        View status_container = rootView.findViewById(R.id.status_container);

        View ryanair_view = rootView.findViewById(R.id.ryanair_view);

        View telepassParkingView = rootView.findViewById(R.id.telepassParkingView);
        TextView telepassText = rootView.findViewById(R.id.telepassText);

        // Telepass branch: the parking is settled through Telepass, so with a lounge attached the
        // button charges only the lounge's full getPrice, not the parking.
        if (mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty()) {
            telepassParkingView.setVisibility(View.VISIBLE);

            telepassText.setText(mReservation.getTelepassNumber());

            if (!mFromMblUpselling) {
                initLoungePrice();
                upsellingView.setVisibility(View.VISIBLE);
            } else {
                upsellingView.setVisibility(View.GONE);

                Button button = rootView.findViewById(R.id.button);
                button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mMblReservationPrice.getPrice()));
                // The flag is read again at click time. In this branch it is already true and
                // nothing in this class sets it back, so the combined parking-and-lounge cart call
                // runs.
                button.setOnClickListener(v -> {
                    if (mFromMblUpselling) {
                        MblVipLoungeReservation reservationMbl = new MblVipLoungeReservation();
                        reservationMbl.setReservationId(mMblReservationId);
                        addCartParkingAndMblVipLoungeReservation(mReservation, reservationMbl);
                    } else {
                        addCartParkingReservation(mReservation);
                    }
                });
            }

            telepass.setVisibility(View.VISIBLE);
            status_container.setVisibility(View.GONE);
        } else {
            telepassParkingView.setVisibility(View.GONE);

            // Non-Telepass branch: the button is set up only for a payable parking. With a lounge
            // it charges parking plus the lounge bundle price, e.g. 30.00 + 15.00 shows 45.00;
            // without one it charges the parking price only.
            if (isPayable()) {
                if (!mFromMblUpselling) {
                    initLoungePrice();
                    upsellingView.setVisibility(View.VISIBLE);
                } else {
                    upsellingView.setVisibility(View.GONE);
                }

                Button button = rootView.findViewById(R.id.button);
                button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mFromMblUpselling ? Double.valueOf(mReservation.getPrice() + mMblReservationPrice.getBundlePrice()) : mReservation.getPrice()));
                button.setOnClickListener(v -> {
                    if (mFromMblUpselling) {
                        MblVipLoungeReservation reservationMbl = new MblVipLoungeReservation();
                        reservationMbl.setReservationId(mMblReservationId);
                        addCartParkingAndMblVipLoungeReservation(mReservation, reservationMbl);
                    } else {
                        addCartParkingReservation(mReservation);
                    }
                });
            } else {
                upsellingView.setVisibility(View.GONE);
            }

            telepass.setVisibility(View.GONE);
            status_container.setVisibility(View.VISIBLE);
        }

        // A tour operator overrides the choices made above. Telepass and status are hidden, the
        // operator name is shown, and the upsell offer is removed whichever branch ran.
        if (mReservation.getTourOperator() != null && !mReservation.getTourOperator().isEmpty()) {
            telepass.setVisibility(View.GONE);
            status_container.setVisibility(View.GONE);
            ryanair_view.setVisibility(View.VISIBLE);
            TextView ryanair_text = rootView.findViewById(R.id.ryanair_text);
            ryanair_text.setText(mReservation.getTourOperator());

            upsellingView.setVisibility(View.GONE);
        }

        // Start and end arrive as ISO 8601 strings and are shown as day/month/two-digit year and
        // 24-hour hours:minutes.
        Date startDate = Utils.getISO8601DataForString(mReservation.getStartDate());
        Date endDate = Utils.getISO8601DataForString(mReservation.getEndDate());

        TextView dataEntrataText = rootView.findViewById(R.id.dataEntrataText);
        dataEntrataText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", startDate, startDate, startDate));

        TextView dataUscitaText = rootView.findViewById(R.id.dataUscitaText);
        dataUscitaText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", endDate, endDate, endDate));

        TextView oraEntrataText = rootView.findViewById(R.id.oraEntrataText);
        oraEntrataText.setText(String.format(Locale.getDefault(), "%tR", startDate));

        TextView oraUscitaText = rootView.findViewById(R.id.oraUscitaText);
        oraUscitaText.setText(String.format(Locale.getDefault(), "%tR", endDate));

        ImageView parkingImage = rootView.findViewById(R.id.parkingImage);

        int parkingImageSize = (int) context.getResources().getDimension(R.dimen.icon_parking_big);

        // A target height of 0 lets Picasso keep the icon's aspect ratio while scaling it to the
        // dimension's width.
        Picasso.with(context)
                .load(mReservation.getIcon())
                .resize(parkingImageSize, 0)
                .into(parkingImage);

        TextView totalPrice = rootView.findViewById(R.id.totalPrice);
        // At a price of 0 or less the layout's own text stays. Otherwise Locale.ITALY gives a
        // comma decimal, e.g. 12.5 shows as "12,50 €".
        if (mReservation.getPrice() > 0) {
            totalPrice.setText(String.format(Locale.ITALY, "%.2f €", mReservation.getPrice()));
        }

        TextView totalDays = rootView.findViewById(R.id.totalDays);
        // The plural string is used only above one day; 1 and also 0 take the singular.
        if (mReservation.getTotalDays() > 1) {
            totalDays.setText(context.getString(R.string.totale_per_plurale, String.valueOf(mReservation.getTotalDays())));
        } else {
            totalDays.setText(context.getString(R.string.totale_per_singolare, String.valueOf(mReservation.getTotalDays())));
        }

        TextView codice = rootView.findViewById(R.id.codice);
        codice.setText(String.format(Locale.getDefault(), "%d", mReservation.getReservationId()));

        TextView status = rootView.findViewById(R.id.status);

        String prenotato = getString(R.string.prenotato);
        String da_pagare = getString(R.string.da_pagare);

        // da_pagare is shown only when the parking is payable and the payment type is neither
        // Telepass nor Ryanair, where a null payment type counts as neither; every other case
        // shows prenotato.
        status.setText((isPayable()) && (mReservation.getPaymentType() == null || PaymentTypeEnum.Telepass.getValue() != mReservation.getPaymentType()) && (mReservation.getPaymentType() == null || PaymentTypeEnum.Ryanair.getValue() != mReservation.getPaymentType()) ? da_pagare : prenotato);

        View line_view = rootView.findViewById(R.id.line_view);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse; a null colour
        // leaves the line transparent.
        if (mReservation.getColorHex() != null) {
            line_view.setBackgroundColor(Color.parseColor(mReservation.getColorHex()));
        } else {
            line_view.setBackgroundResource(android.R.color.transparent);
        }

        // Header and pay button come last because they read the flags and fields settled above;
        // successUpselling calls both again after the lounge is added.
        setupHeader();

        setupPayButtonVisibility();

        return rootView;
    }


    /**
     * Requests the lounge price asynchronously with today's date as yyyyMMdd and the argument 1,
     * then fills the upsell title when it returns. The choose button is wired at once and does not
     * wait for the request.
     */
    private void initLoungePrice() {
        Boolean hasTelepass = mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty();

        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(new Date(), null), 1, new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice reservationPrice) {

                // The reply can arrive after the fragment is detached, when getString and the
                // views can no longer be used, so it returns early.
                if (!isAdded()) {
                    return;
                }

                if (reservationPrice != null) {
                    TextView titleVip = rootView.findViewById(R.id.titleVip);

                    // With Telepass only the full lounge price is inserted into the title;
                    // otherwise both the bundle price and the full price are.
                    if (hasTelepass) {
                        titleVip.setText(String.format(getString(R.string.upselling_vip_loung_text_new_telepass), Utils.getPriceInEuro(reservationPrice.getPrice())));
                    } else {
                        titleVip.setText(String.format(getString(R.string.upselling_vip_loung_text_new), Utils.getPriceInEuro(reservationPrice.getBundlePrice()), Utils.getPriceInEuro(reservationPrice.getPrice())));
                    }
                }
            }

            // On failure the title keeps its layout text and the offer stays visible.
            @Override
            public void onFailure(Throwable e) {

            }
        });

        Button buttonChoose = rootView.findViewById(R.id.buttonChoose);
        buttonChoose.setOnClickListener(v -> openUpsellingFragment(mReservation));
    }

    /**
     * Stores the lounge data from the upsell result, appends the recap rows, swaps the offer panel
     * for the added panel and rebinds the pay button. The parent's successUpselling runs first.
     */
    @Override
    public void successUpselling(ReservationPrice mblReservationPrice, Reservation mblReservation, ReservationResult result) {
        super.successUpselling(mblReservationPrice, mblReservation, result);
        Boolean hasTelepass = mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty();

        mFromMblUpselling = true;
        mMblReservation = mblReservation;
        mMblReservationCode = result.getReservationCode();
        mMblPrice = result.getPrice();
        mMblReservationId = result.getReservationId();
        mMblReservationPrice = mblReservationPrice;

        populateData();

        addedUpselling.setVisibility(View.VISIBLE);
        upsellingView.setVisibility(View.GONE);

        // Telepass: the button charges the lounge price and carts both. Payable: it charges
        // parking plus the bundle price and carts both. Not payable: only the lounge reservation
        // goes to the cart.
        if (hasTelepass) {
            Button button = rootView.findViewById(R.id.button);
            button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mMblReservationPrice.getPrice()));
            button.setOnClickListener(v -> {
                MblVipLoungeReservation reservationMbl = new MblVipLoungeReservation();
                reservationMbl.setReservationId(mMblReservationId);
                addCartParkingAndMblVipLoungeReservation(mReservation, reservationMbl);
            });
        } else {

            Button button = rootView.findViewById(R.id.button);

            if (isPayable()) {
                button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mReservation.getPrice() + mMblReservationPrice.getBundlePrice()));
                button.setOnClickListener(v -> {
                    MblVipLoungeReservation reservationMbl = new MblVipLoungeReservation();
                    reservationMbl.setReservationId(mMblReservationId);
                    addCartParkingAndMblVipLoungeReservation(mReservation, reservationMbl);
                });
            } else {
                button.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mReservation.getPrice()));
                button.setOnClickListener(v -> {
                    MblVipLoungeReservation reservationMbl = new MblVipLoungeReservation();
                    reservationMbl.setReservationId(mMblReservationId);
                    addCartMblVipLoungeReservation(reservationMbl);
                });
            }
        }

        setupHeader();

        setupPayButtonVisibility();
    }

    /**
     * Does nothing until a lounge is attached. Then it appends a lounge recap row and a total row
     * to mList and refreshes the adapter.
     */
    @Override
    protected void populateData() {
        if (mFromMblUpselling) {
            Boolean hasTelepass = mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty();

            String totalPrice = Utils.getPriceInEuro(mReservation.getPrice() + mMblReservationPrice.getPrice());
            String totalPriceBundle = Utils.getPriceInEuro(mReservation.getPrice() + mMblReservationPrice.getBundlePrice());


            mList.add(new AdapterDataMblRecapReservation(new MblRecapReservationValue(mMblReservation, mMblReservationCode, isPayable(), mMblReservationPrice, !hasTelepass)));
            // With Telepass the total is the lounge price alone. Otherwise it passes parking plus
            // bundle first and parking plus full price second, e.g. parking 20, bundle 10 and full
            // 15 give 30 and 35.
            mList.add(new AdapterDataTotalPrice(hasTelepass ? new TotalPriceValue(Utils.getPriceInEuro(mMblReservationPrice.getPrice()), null) : new TotalPriceValue(totalPriceBundle, totalPrice)));

            adapter.notifyDataSetChanged();
        }
    }

    private String getVipDescriptionText(ReservationPrice mMblReservationPrice) {

        String bestPrice = Utils.getPriceInEuro(mMblReservationPrice.getBundlePrice());
        String activePrice = Utils.getPriceInEuro(mMblReservationPrice.getPrice());

        return String.format(getString(R.string.upselling_mbl_from_parking), bestPrice, activePrice);
    }

    /**
     * Telepass or tour-operator reservations hide the button unless a lounge is attached; every
     * other case shows it only when payable. For example, Telepass with a lounge but payable false
     * still hides it.
     */
    private void setupPayButtonVisibility() {
        Boolean hasMblReservationCode = (mMblReservationCode != null && !mMblReservationCode.isEmpty()) || mFromMblUpselling;
        Boolean hasTelepass = mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty();
        Boolean hasTourOperator = mReservation.getTourOperator() != null && !mReservation.getTourOperator().isEmpty();

        if ((hasTelepass || hasTourOperator) && !hasMblReservationCode) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility((!isPayable()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * isCompleted means nothing is left to pay for the parking itself. With a lounge attached the
     * booking code is hidden and the VIP texts are used; without one the code line is shown, and a
     * completed booking names the confirmation email address.
     */
    private void setupHeader() {
        TextView payOnlineText = rootView.findViewById(R.id.textPayOnline);
        TextView codeText = rootView.findViewById(R.id.textCode);
        TextView subtitleText = rootView.findViewById(R.id.textSubtitle);

        Boolean mblReservationCodeExists = (mMblReservationCode != null && !mMblReservationCode.isEmpty()) || mFromMblUpselling;
        Boolean telepassNumberExists = mReservation.getTelepassNumber() != null && !mReservation.getTelepassNumber().isEmpty();
        Boolean hasTourOperator = mReservation.getTourOperator() != null && !mReservation.getTourOperator().isEmpty();
        Boolean isCompleted = telepassNumberExists || hasTourOperator || !isPayable();

        if (mblReservationCodeExists) {
            codeText.setVisibility(View.GONE);
            if (isCompleted) {
                payOnlineText.setText(getString(R.string.ci_siamo_quasi_vip_telepass));
                subtitleText.setText(getString(R.string.parcheggio_vip_prenotati_telepass));
            } else {
                payOnlineText.setText(getString(R.string.ci_siamo_quasi));
                subtitleText.setText(getString(R.string.parcheggio_vip_prenotati));
            }
        } else {
            codeText.setVisibility(View.VISIBLE);
            codeText.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.codice_prenotazione), mReservation.getReservationId()));

            if (isCompleted) {
                payOnlineText.setText(getString(R.string.tuo_parcheggio_prenotato));
                subtitleText.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.conferma_prenotazione_mail), mReservation.getEmail()));
            } else {
                payOnlineText.setText(getString(R.string.ci_siamo_quasi));
                subtitleText.setText(getString(R.string.parcheggio_prenotato_attesa));
            }
        }
    }

    /**
     * An explicit payable flag takes precedence; only when it is null does the order status
     * decide, by comparing it with OrderStatusEnum.Payable's value.
     */
    private boolean isPayable() {
        if (mReservation.getPayable() != null) {
            return mReservation.getPayable();
        }
        return mReservation.getOrderStatus() == OrderStatusEnum.Payable.getValue();
    }

}
