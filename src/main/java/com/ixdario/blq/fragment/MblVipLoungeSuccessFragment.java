/*
 * Confirmation screen shown after a lounge booking succeeds. Its arguments carry the reservation
 * and the server's results. onCreateView shows a pay button with the price when the booking is
 * payable and hides the footer otherwise. populateData requests the lounge price twice for the
 * departure date, then populateData2 builds the success rows. The recap row and the parking offer
 * both depend on mReservationPrice, and the offer opens the parking flow carrying this booking's
 * data.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.adapter.data.MblRecapReservationValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataMblRecapReservation;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingInMbl;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

public class MblVipLoungeSuccessFragment extends AdapterDataGenericFragment{

    /**
     * Each key is written in newInstance and read back in onCreate, so the two must stay in step.
     */
    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_RESERVATION_CODE = "reservationCode";
    private static final String ARG_PRICE = "reservationPrice";
    private static final String ARG_RESERVATION_ID = "reservationId";
    private static final String ARG_UPSELLING = "upselling";
    private static final String ARG_PAYABLE = "payable";

    private Reservation mReservation;
    private String mReservationCode;
    private Double mPrice;
    private Integer mReservationId;
    private Boolean mParkUpselling;
    private Boolean mPayable;

    /**
     * Price for the booked number of tickets. It stays null when the first price request fails,
     * and populateData2 then leaves out the recap and the parking offer.
     */
    private ReservationPrice mReservationPrice;
    /**
     * Price for a single ticket, set from the second price request.
     */
    private ReservationPrice mReservationPriceOne;


    /**
     * putDouble, putInt and putBoolean unbox their arguments, so each boxed argument must be
     * non-null.
     */
    public static MblVipLoungeSuccessFragment newInstance(Reservation reservation, String reservationCode, Double reservationPrice, Integer reservationId, Boolean parkUpselling, Boolean payable) {
        MblVipLoungeSuccessFragment fragment = new MblVipLoungeSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, reservation);
        args.putString(ARG_RESERVATION_CODE, reservationCode);
        args.putDouble(ARG_PRICE, reservationPrice);
        args.putInt(ARG_RESERVATION_ID, reservationId);
        args.putBoolean(ARG_UPSELLING, parkUpselling);
        args.putBoolean(ARG_PAYABLE, payable);
        fragment.setArguments(args);
        return fragment;
    }
    public MblVipLoungeSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mReservationCode = getArguments().getString(ARG_RESERVATION_CODE);
            mPrice = getArguments().getDouble(ARG_PRICE);
            mReservationId = getArguments().getInt(ARG_RESERVATION_ID);
            // The true defaults apply only when a key is absent; newInstance always writes both
            // keys.
            mParkUpselling = getArguments().getBoolean(ARG_UPSELLING, true);
            mPayable = getArguments().getBoolean(ARG_PAYABLE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Vip Lounge - Prenotaz. confermata", null);
        mFirebaseAnalytics.logEvent("Vip_Lounge_successo", null);
        // Asks the hosting activity to rebuild its options menu when this screen's view is
        // created.
        getActivity().invalidateOptionsMenu();
        resource = R.layout.fragment_mbl_vip_lounge_success;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        Button carrelloButton = (Button)rootView.findViewById(R.id.carrelloButton);
        View view = rootView.findViewById(R.id.footerView);
        // When the booking is payable, the button shows the pay-now text, a space and the price
        // formatted by Utils.getPriceInEuro, and the footer holding it is visible; otherwise the
        // footer is gone.
        if (mPayable) {
            carrelloButton.setText(getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(mPrice));
            carrelloButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart request carries only the reservation id from the arguments, passed
                    // to the base class's addCartMblVipLoungeReservation.
                    MblVipLoungeReservation mblVipLoungeReservation = new MblVipLoungeReservation();
                    mblVipLoungeReservation.setReservationId(mReservationId);
                    addCartMblVipLoungeReservation(mblVipLoungeReservation);
                }
            });
            view.setVisibility(View.VISIBLE);
        }
        else
            view.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    protected void populateData() {

        // Two price requests go out for the same departure date, converted by Utils. The first is
        // for the booked number of tickets, the second for a single ticket. populateData2 runs
        // once the second has answered, or at once when the first fails; without the booked price
        // the recap and the parking offer are left out.
        APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(Utils.getDateForString(mReservation.getDateOfDeparture()), null), mReservation.getNumberOfTickets(), new ResultsListener<ReservationPrice>() {
            @Override
            public void onSuccess(ReservationPrice object) {
                mReservationPrice = object;

                APIClientManager.getInstance(context).getMblVipLoungePrice(Utils.getStringyyyyMMddForDate(Utils.getDateForString(mReservation.getDateOfDeparture()), null), 1, new ResultsListener<ReservationPrice>() {
                    @Override
                    public void onSuccess(ReservationPrice object) {
                        mReservationPriceOne = object;

                        populateData2();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // isAdded guards populateData2 here because it calls getString, which
                        // needs an attached fragment.
                        if (isAdded())
                            populateData2();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded())
                    populateData2();
            }
        });



    }

    private void populateData2() {

        mList.add(new AdapterDataIconSuccess());

        // The heading text depends on mPayable and ends with the reservation code after a space,
        // for example the confirmation text followed by " ABC123".
        mList.add(new AdapterDataTextSuccess(getString(mPayable ? R.string.prenotazione_confermata_mbl_vip_lounge : R.string.prenotazione_confermata_mbl_vip_lounge_notPayable) + " " + mReservationCode, R.style.TextAppearance_PrimaryNightWhite_Bold16));
        mList.add(new AdapterDataTextSuccess(getString(R.string.prenotazione_confermata_mbl_vip_lounge2), R.style.TextAppearance_PrimaryNightWhite_Regular14));
        mList.add(new AdapterDataTextSuccess(getString(R.string.prenotazione_confermata_mbl_vip_lounge3), R.style.TextAppearance_PrimaryNightWhite_Regular14));

        // Spacing row with value 12 between the texts and the recap.
        mList.add(new AdapterDataPadding(12));

        if (mReservationPrice != null)
            mList.add(new AdapterDataMblRecapReservation(new MblRecapReservationValue(mReservation, mReservationCode, mPayable, mReservationPrice)));


        // The parking offer appears only when the server allowed upselling and the booking can be
        // paid, and only with the booked price, which it passes on.
        if (mReservationPrice != null && mParkUpselling && mPayable) {
            // The action builds the first parking step with this booking's reservation, code,
            // price, id and booked price, then navigates to it through the listener.
            mList.add(new AdapterDataUpsellingParkingInMbl(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                @Override
                public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement data) {

                    ParkingStep1Fragment stepFragment = ParkingStep1Fragment.newInstance(null, false, true, mReservation, mReservationCode, mPrice, mReservationId, mReservationPrice);
                    mListener.goToFragment(stepFragment, getString(R.string.seleziona_periodo));
                    return null;
                }
            }));
        }

        // The adapter is notified once, after every row for this screen has been added.
        adapter.notifyDataSetChanged();



    }
}
