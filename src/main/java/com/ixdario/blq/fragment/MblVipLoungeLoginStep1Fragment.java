/*
 * Runs the first step of a reservation flow for a guest: an adapter-driven form asks for one email
 * address, and the server is then asked whether it belongs to an account. An existing address goes
 * on to the login second step with the returned name; otherwise the flow moves to the sign-up
 * first step. The reservation, price and optional message from the arguments are passed unchanged
 * to either step. populateData builds the rows, and the button row calls stepButton back through
 * AdapterDataActionHandler.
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
import com.ixdario.blq.RESTClient.model.CheckEmailResult;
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
import com.ixdario.blq.utils.InvokeTwoData;

public class MblVipLoungeLoginStep1Fragment extends AdapterDataGenericFragment {
    /**
     * These three fields are restored from the arguments in onCreate and are only forwarded to the
     * next step.
     */
    private Reservation mReservation;
    private String mMessage;
    private ReservationPrice mCurrentPrice;

    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_PRICE = "price";
    private static final String ARG_MESSAGE = "message";

    public MblVipLoungeLoginStep1Fragment() { }

    @SuppressWarnings("unused")
    public static MblVipLoungeLoginStep1Fragment newInstance(Reservation reservation, ReservationPrice price, String message) {
        MblVipLoungeLoginStep1Fragment fragment = new MblVipLoungeLoginStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_RESERVATION, reservation);
        bundle.putParcelable(ARG_PRICE, price);
        // A null message is simply left out; getString then returns null in onCreate, so mMessage
        // stays null.
        if (message != null)
            bundle.putString(ARG_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mCurrentPrice = getArguments().getParcelable(ARG_PRICE);
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen through the resource field before the superclass call that returns
        // rootView.
        resource = R.layout.fragment_mbl_vip_lounge_login_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        View step1 = rootView.findViewById(R.id.step1);
        TextView step1Text = step1.findViewById(R.id.text);
        // Both step indicators are labeled and marked selected, "1" and "2".
        step1Text.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        TextView step2Text = step2.findViewById(R.id.text);
        step2Text.setText("2");
        step2.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        // Rows are added in display order: 24 padding, an uppercase profile title, the email
        // field, 12 padding, then the Avanti button.
        mList.add(new AdapterDataPadding(24));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        // The key "Email" is what stepButton later uses to look this row up again; the field
        // starts with an empty value.
        mList.add(new AdapterDataTextEdit("Email",
                new AdapterDataGenericTextData<>(getString(R.string.email_text), getString(R.string.email_hint), ""),  AdapterDataTextEditType.EMAIL, true));

        mList.add(new AdapterDataPadding(12));

        // The button passes its action handler in as t, and calling stepButton on it reaches the
        // override below.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler t, AdapterDataGenericElement u) {
                t.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // A true result from checkData leads to the required-fields dialog, and false proceeds to
        // the email lookup. The list is refreshed in both branches so the rows are redrawn after
        // the check.
        if (checkData()) {
            adapter.notifyDataSetChanged();

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            alertBuilder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            alertBuilder.setCancelable(true);
            alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog mDialog = alertBuilder.create();
            mDialog.show();
        }
        else {
            adapter.notifyDataSetChanged();
            // Reads the entered address back from the row with key "Email".
            String finalEmail = ((AdapterDataTextEdit)findElementWithKeyForCurrentList("Email")).getValue().getValue();

            APIClientManager.getInstance(context).checkEmail(finalEmail, new ResultsListener<CheckEmailResult>() {
                @Override
                public void onSuccess(CheckEmailResult result) {
                    if (!isAdded())
                        return;
                    // A null result is treated like an unknown address and leads to sign-up.
                    if (result != null && result.getExists()) {
                        mListener.goToFragment(MblVipLoungeLoginStep2Fragment.newInstance(mReservation, mCurrentPrice, finalEmail, result.getName(), mMessage), getString(R.string.dati_prenotazione_title), false);
                    }
                    else {
                        mListener.goToFragment(MblVipLoungeSignupStep1Fragment.newInstance(mReservation, mCurrentPrice, finalEmail, mMessage), getString(R.string.dati_prenotazione_title), false);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (!isAdded())
                        return;
                    // A network failure keeps the user on this step and shows the generic network
                    // error, but only while the fragment is attached.
                    showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }
}
