/*
 * Shows the details of one order, passed in as a Parcelable, and lets the user pay or cancel it.
 * The inherited populateData hook first fetches the user's info, then populateData2 appends rows
 * to the inherited mList: a success icon, a status message, an order summary, one row per reserved
 * item, a personal-data recap and padding. stepButton reacts to the buy and cancel action ids,
 * starting payment through PaymentFragment or asking for confirmation before cancelling.
 */
package com.ixdario.blq.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderItem;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.data.OrderRecapListValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataDetailOrderRecapList;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataOrderDetailText;
import com.ixdario.blq.adapter.model.AdapterDataOrderDetailText2;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends AdapterDataGenericFragment {
    private static final String ARG_ORDER = "order";
    /**
     * Action ids compared in stepButton: CANCEL_ACTION opens the cancel confirmation and
     * BUY_ACTION starts payment.
     */
    private static final Integer CANCEL_ACTION = 0x01;
    private static final Integer BUY_ACTION = 0x02;
    /**
     * Read from the arguments in onCreate; the rows and both actions use it.
     */
    private Order mOrder;
    /**
     * Filled when getUserInfo succeeds, before the rows are built, and handed to PaymentFragment
     * on purchase.
     */
    private UserInfo mUserInfo;

    public static OrderDetailFragment newInstance(Order order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrder = getArguments().getParcelable(ARG_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Ordini - Dettaglio", null);
        // The layout id is stored in the inherited resource field before super.onCreateView runs,
        // and the view it returns is kept as rootView.
        resource = R.layout.fragment_order_detail;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void populateData() {
        // Rows are built only after user info arrives, so mUserInfo is already set when the list
        // is filled; on failure no rows are added and an error alert shows if the fragment is
        // attached.
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                mUserInfo = result;
                populateData2();
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    private void populateData2() {
        // Cleared only for NotPayable; a status matching none of the four branches still gets the
        // summary sentence but no status line.
        boolean showDefaultMessage = true;

        mList.add(new AdapterDataIconSuccess());
        // The order's status code is compared with OrderStatusEnum values, and each match adds its
        // own message row.
        if (OrderStatusEnum.Payable.getValue() == mOrder.getOrderStatus()) {
            mList.add(new AdapterDataOrderDetailText(getString(R.string.tua_prenotazione_pagabile)));
        } else if (OrderStatusEnum.Canceled.getValue() == mOrder.getOrderStatus()) {
            mList.add(new AdapterDataOrderDetailText(getString(R.string.tua_prenotazione_cancellata)));
        } else if (OrderStatusEnum.Paid.getValue() == mOrder.getOrderStatus()) {
            mList.add(new AdapterDataOrderDetailText(getString(R.string.tua_prenotazione_pagata)));
        } else if (OrderStatusEnum.NotPayable.getValue() == mOrder.getOrderStatus()) {
            showDefaultMessage = false;
            mList.add(new AdapterDataOrderDetailText(getString(R.string.tua_prenotazione_non_acquistabile)));
        }

        if (showDefaultMessage) {
            // Bolds the order id with its surrounding spaces: if the prefix has 12 characters and
            // the id is 345, the span runs from index 12 to 17, covering the leading space, 345
            // and the trailing space.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.il_tuo_ordine_n));
            int lenght = stringBuilder.length();
            stringBuilder.append(" ").append(String.valueOf(mOrder.getId())).append(" ");
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), lenght, stringBuilder.length(), 0);
            stringBuilder.append(getString(R.string.ordine_del)).append(" ");
            // The order date is parsed as ISO 8601 with milliseconds, formatted by Utils, and any
            // '-' in the result becomes '/'.
            String orderDate = Utils.getStringForDate(Utils.getISO8601SSSDataForString(mOrder.getOrderDate())).replace("-", "/");
            stringBuilder.append(orderDate);
            stringBuilder.append(" ");
            stringBuilder.append(getString(R.string.e_stato_confermato));

            mList.add(new AdapterDataOrderDetailText2(stringBuilder));
        }

        for (final OrderItem item : mOrder.getItems()) {

            // Items with a parking reservation get a parking row; every other item is treated as a
            // VIP lounge reservation, so its getMblVipLoungeReservation is expected to be
            // non-null.
            if (item.getParkingReservation() != null) {
                // Of the two callbacks, the first returns null without acting, while the second
                // opens ParkingReservationDetailFragment titled with the reservation title string
                // and the reservation code.
                mList.add(new AdapterDataParkingReservation(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler first, AdapterDataGenericElement second) {
                        return null;
                    }
                }, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement second) {
                        ParkingReservationDetailFragment fragment = ParkingReservationDetailFragment.newInstance(item.getParkingReservation());
                        mListener.goToFragment(fragment, getString(R.string.prenotazione_title) + " " + item.getParkingReservation().getReservationCode());

                        return null;
                    }
                }, item.getParkingReservation().getReservationId().toString(), item.getParkingReservation(), false, true));
            } else {
                // Same shape as the parking row, opening MblVipLoungeReservationDetailFragment for
                // this item's VIP lounge reservation.
                mList.add(new AdapterDataMblVipLoungeReservation(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler first, AdapterDataGenericElement second) {
                        return null;
                    }
                }, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement second) {
                        MblVipLoungeReservationDetailFragment fragment1 = MblVipLoungeReservationDetailFragment.newInstance(item.getMblVipLoungeReservation());
                        mListener.goToFragment(fragment1, getString(R.string.prenotazione_title) + " " + item.getMblVipLoungeReservation().getReservationCode());


                        return null;
                    }
                }, item.getMblVipLoungeReservation().getReservationId().toString(), item.getMblVipLoungeReservation(), false, true));
            }
        }


        // Label-value pairs for the recap row: name, surname, tax code and street address from the
        // order.
        List<AdapterDataGenericTextData<String>> list2 = new ArrayList<>();

        list2.add(new AdapterDataGenericTextData(getString(R.string.nome), mOrder.getName()));
        list2.add(new AdapterDataGenericTextData(getString(R.string.cognome), mOrder.getSurname()));
        list2.add(new AdapterDataGenericTextData(getString(R.string.codice_fiscale), mOrder.getTaxCode()));
        list2.add(new AdapterDataGenericTextData(getString(R.string.indirizzo), mOrder.getStreetAddress()));

        // The recap row receives both these pairs and the whole order.
        mList.add(new AdapterDataDetailOrderRecapList(new OrderRecapListValue(list2, mOrder)));

        mList.add(new AdapterDataPadding16());
        // One notification after all rows are appended refreshes the whole list at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton(Integer id) {
        // Payment first asks the server to pay the order; the returned redirect URL, the order and
        // the user info go to PaymentFragment.
        if (id == BUY_ACTION) {
            APIClientManager.getInstance(context).payOrder(mOrder.getId(),
                    new ResultsListener<OrderResult>() {
                        @Override
                        public void onSuccess(OrderResult result) {
                            PaymentFragment fragment = PaymentFragment.newInstance(
                                    result.getRedirectUrl(),
                                    false,
                                    mOrder,
                                    mUserInfo);
                            mListener.goToFragment(fragment, getString(R.string.pagamento), false);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (isAdded())
                                showAlert(null, getString(R.string.errore_rete));
                        }
                    });
        }

        // Cancellation needs confirmation: the positive button sends cancelOrder with a
        // CancelOrderListener that returns to the previous screen on success, while the negative
        // button or the back key only dismisses the dialog.
        if (id == CANCEL_ACTION) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.BlqAlertDialogStyle);

            builder.setMessage(getString(R.string.annulla_ordine_text))
                    .setTitle(getString(R.string.annulla_ordine_title));
            builder.setCancelable(true);

            builder.setPositiveButton(
                    getString(R.string.conferma),
                    (dialog, id1) -> APIClientManager.getInstance(context).cancelOrder(mOrder.getId(), new CancelOrderListener(this)));

            builder.setNegativeButton(
                    R.string.annulla,
                    (dialog, id12) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
