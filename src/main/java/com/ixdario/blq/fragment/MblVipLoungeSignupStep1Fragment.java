/*
 * First sign-up screen inside the VIP lounge booking flow: it collects an email, a confirmation
 * email, a password, a confirmation password and a user type. It then moves to
 * MblVipLoungeSignupStep2Fragment with those values plus the reservation, price and message it was
 * given. onCreate restores the arguments set by newInstance, populateData builds the form rows
 * under string keys, and stepButton reads fields back by those same keys. The user-type row is
 * kept in adut, so changedUserType and stepButton can update and read it directly. An email that
 * differs from the one passed in is checked with the API before moving on.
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
import com.ixdario.blq.adapter.model.AdapterDataTextToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataUserType;
import com.ixdario.blq.adapter.model.AdapterDataUserTypePadding;
import com.ixdario.blq.utils.InvokeTwoData;

public class MblVipLoungeSignupStep1Fragment extends AdapterDataGenericFragment {

    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_PRICE = "price";
    /**
     * Unlike the other keys, this one's string equals its constant name; the arguments are read
     * back only through these constants, so the difference has no effect.
     */
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_MESSAGE = "message";

    /**
     * Held as a field because populateData adds it to the list, changedUserType updates it and
     * stepButton reads the chosen value from it.
     */
    private AdapterDataUserType adut;

    private ReservationPrice mCurrentPrice;
    private Reservation mReservation;
    private String mMessage;
    /**
     * Email passed in by the caller; it prefills the Email field and is compared with the final
     * entry to decide whether the server check is needed.
     */
    private String email;

    public static MblVipLoungeSignupStep1Fragment newInstance(Reservation reservation, ReservationPrice currentPrice, String email, String message) {
        MblVipLoungeSignupStep1Fragment fragment = new MblVipLoungeSignupStep1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putParcelable(ARG_RESERVATION, reservation);
        args.putParcelable(ARG_PRICE, currentPrice);
        // The message is stored only when non-null; Bundle.getString returns null for a missing
        // key, so mMessage is null in that case either way.
        if (message != null) {
            args.putString(ARG_MESSAGE, message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mCurrentPrice = getArguments().getParcelable(ARG_PRICE);
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resource = R.layout.fragment_mbl_vip_lounge_signup_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        //Step1
        View step1 = rootView.findViewById(R.id.step1);
        // The two step indicators are labelled 1 and 2 and both marked selected.
        TextView text = (TextView)step1.findViewById(R.id.text);
        text.setText("1");
        step1.setSelected(true);

        //Step2
        View step2 = rootView.findViewById(R.id.step2);
        text = (TextView)step2.findViewById(R.id.text);
        text.setText("2");
        step2.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        // The user-type row starts with the value 1; its callback passes the row's current value
        // to the handler's changedUserType.
        adut = new AdapterDataUserTypePadding(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                dataActionHandler.changedUserType(((AdapterDataUserType)dataGenericElement).getValue());
                return null;
            }
        }, 1);

        mList.add(new AdapterDataPadding(24));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        // The keys given here ("Email", "password") are the ones stepButton later passes to
        // findElementWithKeyForCurrentList, so they must stay identical in both places.
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<>(getString(R.string.email), this.email), AdapterDataTextEditType.EMAIL, true));
        // Each confirmation field takes, as an extra argument, the key of the field above it
        // ("Email" or "password").
        mList.add(new AdapterDataTextEdit("conferma_email", new AdapterDataGenericTextData<>(getString(R.string.conferma_email_text), ""), AdapterDataTextEditType.EMAIL, true, "Email"));
        mList.add(new AdapterDataTextEdit("password", new AdapterDataGenericTextData<>(getString(R.string.password_text), ""), AdapterDataTextEditType.PASSWORD, true));
        mList.add(new AdapterDataTextEdit("conferma_password", new AdapterDataGenericTextData<>(getString(R.string.conferma_password_text), ""), AdapterDataTextEditType.PASSWORD, true, "password"));

        mList.add(adut);

        // Tapping this grey row sends the value stored in its text data to the handler's openUrl.
        mList.add(new AdapterDataTextToPageGrey(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                dataActionHandler.openUrl(((AdapterDataTextToPageGrey)dataGenericElement).getValue().getValue());
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.pa_agenziaviaggi), "https://www.portal.example/Account/Registrazione.aspx")));

        mList.add(new AdapterDataPadding(12));

        // The Next button sends its tap to the handler's stepButton, where validation and
        // navigation happen.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler dataActionHandler, AdapterDataGenericElement dataGenericElement) {
                dataActionHandler.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void changedUserType(Integer value) {
        // Overrides the handler method that the user-type row's callback calls, storing the new
        // value in adut and redrawing so the selection shows.
        adut.setValue(value);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // Returns early when detached, since the dialog builder below needs a context.
        if (getContext() == null) {
            return;
        }
        // When checkData returns true, the adapter is refreshed and a campi_obligatori dialog is
        // shown, so the screen does not advance; otherwise the entered values are used.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            alertDialogBuilder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            // Reads the current text of the fields by the keys set in populateData; the casts
            // assume those keys still belong to AdapterDataTextEdit rows.
            String email = ((AdapterDataTextEdit)super.findElementWithKeyForCurrentList("Email")).getValue().getValue();
            String password = ((AdapterDataTextEdit)super.findElementWithKeyForCurrentList("password")).getValue().getValue();
            Integer userTypeId = adut.getValue();

            if (this.email.equalsIgnoreCase(email)) {
                MblVipLoungeSignupStep2Fragment f = MblVipLoungeSignupStep2Fragment.newInstance(mReservation, mCurrentPrice, email, password, userTypeId, mMessage);
                mListener.goToFragment(f, getString(R.string.dati_prenotazione_title), true);
            } else {
                // A changed email is sent to checkEmail, and step 2 opens only if the result does
                // not report that the email already exists.
                APIClientManager.getInstance(context).checkEmail(email, new ResultsListener<CheckEmailResult>() {
                    @Override
                    public void onSuccess(CheckEmailResult result) {
                        // Callbacks arrive after the request finishes, so they act only if the
                        // fragment is still attached, before calling getString or navigating.
                        if (isAdded()) {
                            // A null result is treated as "not existing", so the user still
                            // advances to step 2.
                            if (result != null && result.getExists()) {
                                showAlert(null, getString(R.string.email_already_used));
                            } else {
                                MblVipLoungeSignupStep2Fragment f = MblVipLoungeSignupStep2Fragment.newInstance(mReservation, mCurrentPrice, email, password, userTypeId, mMessage);
                                mListener.goToFragment(f, getString(R.string.dati_prenotazione_title), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (isAdded()) {
                            // A network failure shows errore_rete and leaves the user on this
                            // screen to try again.
                            showAlert(null, getString(R.string.errore_rete));
                        }
                    }
                });
            }
        }
    }
}
