/*
 * Runs the login step of a VIP lounge booking: it builds a form of adapter rows, logs the user in,
 * checks that their email is verified, and only then opens the third step. populateData fills
 * mList with a greeting row, email and password fields, a forgot-password link and a next button.
 * The next button calls back into stepButton, which validates the fields and sends the credentials
 * through APIClientManager. A successful login leads to checkEmailValidation, which fetches the
 * user info. proceed then hands the reservation, price and message it received through its
 * arguments on to MblVipLoungeLoginStep3Fragment.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataPopupAlreadyRegistered;
import com.ixdario.blq.adapter.model.AdapterDataTextCenter;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.utils.InvokeTwoData;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MblVipLoungeLoginStep2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MblVipLoungeLoginStep2Fragment extends AdapterDataGenericFragment {

    /**
     * Argument keys for the bundle that newInstance writes and onCreate reads back; both methods
     * must use the same keys.
     */
    private static final String ARG_MESSAGE = "message";

    private static final String ARG_NAME = "ARG_NAME";

    private static final String ARG_EMAIL = "ARG_EMAIL";

    private static final String ARG_RESERVATION = "reservation";

    private static final String ARG_PRICE = "price";

    private String email;

    private String name;

    private Reservation mReservation;

    private ReservationPrice mCurrentPrice;

    private String mMessage;

    public MblVipLoungeLoginStep2Fragment() {
        // Required empty public constructor
    }

    /**
     * Reservation and price are required, while email, name and message may be null. The message
     * is stored only when non-null, but getString returns null for a missing key, so mMessage ends
     * up null either way.
     */
    public static MblVipLoungeLoginStep2Fragment newInstance(@NonNull Reservation reservation, @NonNull ReservationPrice price, @Nullable String email, @Nullable String name, @Nullable String message) {
        MblVipLoungeLoginStep2Fragment fragment = new MblVipLoungeLoginStep2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putParcelable(ARG_RESERVATION, reservation);
        args.putParcelable(ARG_PRICE, price);
        args.putString(ARG_NAME, name);
        if (message != null) {
            args.putString(ARG_MESSAGE, message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if the fragment was built without newInstance; the fields then
        // stay null, and proceed would pass null reservation and price to the next step.
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mCurrentPrice = getArguments().getParcelable(ARG_PRICE);
            name = getArguments().getString(ARG_NAME);
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before calling the superclass, which returns the rootView used
        // below.
        resource = R.layout.fragment_mbl_vip_lounge_login_step2;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Both step indicators, labelled 1 and 2, are marked selected, so the header shows the
        // first two steps as reached.
        View step1 = rootView.findViewById(R.id.step1);
        TextView text1 = step1.findViewById(R.id.text);
        text1.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        TextView text2 = step2.findViewById(R.id.text);
        text2.setText("2");
        step2.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        // Add line padding
        mList.add(new AdapterDataPadding(24));

        // Rows appear in the order they are added to mList. The keys "Email" and "password" given
        // to the two text fields below must match the lookups in stepButton; renaming either key
        // breaks that lookup.
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        // Add line padding
        mList.add(new AdapterDataPadding(12));

        // Add line
        mList.add(new AdapterDataPopupAlreadyRegistered(name));

        // Add line padding
        mList.add(new AdapterDataPadding(6));

        // Add  data
        AdapterDataTextEdit emailElement = new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email), getString(R.string.email_hint), email), AdapterDataTextEditType.EMAIL, true);
        mList.add(emailElement);

        // The password field always starts empty, while the email field is prefilled with the
        // email argument, which may be null.
        AdapterDataTextEdit passwordElement = new AdapterDataTextEdit("password", new AdapterDataGenericTextData<String>(getString(R.string.password), getString(R.string.password_hint), ""), AdapterDataTextEditType.PASSWORD, true);
        mList.add(passwordElement);

        // Add line padding
        mList.add(new AdapterDataPadding(6));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordRecoveryFragment fragment = PasswordRecoveryFragment.newInstance();
                // The forgot-password link leaves this flow and opens PasswordRecoveryFragment
                // with its own title.
                mListener.goToFragment(fragment, getString(R.string.password_dimenticata_title));
            }
        };

        mList.add(new AdapterDataTextCenter(getString(R.string.password_dimenticata), listener));

        // The button calls stepButton on the handler it is given and returns null, since the Void
        // result is unused.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler param1, AdapterDataGenericElement param2) {
                param1.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        // One refresh after all rows are added makes the adapter redraw the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // A true result from checkData leads to the required-fields error dialog, and false leads
        // to the login call. The list is refreshed in both branches after checkData has run.
        if (checkData()) {
            adapter.notifyDataSetChanged();


            // The dialog is cancelable, so back or an outside tap also closes it; OK just cancels
            // it and the form stays as it was.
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

            // The casts assume that the rows added in populateData under these keys are still in
            // the current list.
            AdapterDataTextEdit usernameElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");
            AdapterDataTextEdit passwordElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("password");

            // Login uses the raw text of both fields, and the result arrives asynchronously
            // through the listener.
            APIClientManager.getInstance(getContext()).login(usernameElement.getValue().getValue(), passwordElement.getValue().getValue(), new ResultsListener<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The callback can arrive after the fragment has been detached. getString
                    // would then throw IllegalStateException, so the callback returns early.
                    if (!isAdded()) {
                        return;
                    }
                    // A null result counts as a failed login. A non-empty server message is shown
                    // when there is one; a null or empty message falls back to the generic
                    // invalid-credentials text.
                    if (loginResult == null || loginResult.hasError()) {
                        if (loginResult != null && loginResult.getMessage() != null && !loginResult.getMessage().isEmpty()){
                            showAlert(getString(R.string.login_non_riuscito), loginResult.getMessage());
                        } else {
                            showAlert(getString(R.string.login_non_riuscito), getString(R.string.credenziali_non_valide));
                        }
                    } else {
                        // The email is checked only after a successful login.
                        checkEmailValidation();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (isAdded()) {
                        // A network failure gets an alert with no title.
                        showAlert(null, getString(R.string.errore_rete));
                    }
                }
            });
        }
    }

    /**
     * Runs after a login succeeds. The session is kept only if the server reports the email as
     * validated; otherwise the user is logged out again.
     */
    private void checkEmailValidation() {
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                if (isAdded()) {
                    // For an unverified email the user is logged out first, so no session is kept.
                    // A non-cancelable dialog then offers Cancel (a null listener, which just
                    // closes it) or resending the verification email.
                    if (!model.getEmailValidated()) {
                        APIClientManager.getInstance(context).logout();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                        builder.setCancelable(false)
                                .setMessage(R.string.email_non_verificata)
                                .setTitle(R.string.verifica_account)
                                .setNegativeButton(R.string.annulla, null)
                                .setPositiveButton(R.string.reinvia_mail, (di, i) -> APIClientManager.getInstance(context).sendVerificationEmail(
                                        new ResultsListener<LoginResult>() {
                                            @Override
                                            public void onSuccess(final LoginResult loginResult) {
                                                // The dialog is dismissed before the result alert is
                                                // shown, whether the resend succeeds or fails.
                                                di.dismiss();
                                                // A statusId of zero or more counts as a successful
                                                // resend; a null result or a negative id shows the
                                                // failure text.
                                                if (loginResult != null && loginResult.getStatusId() >= 0) {
                                                    showAlert(getString(R.string.resend_mail_ok_title), getString(R.string.resend_mail_ok_text));
                                                } else {
                                                    showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                di.dismiss();
                                                showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                                            }
                                        }));
                        builder.create().show();
                    } else {
                        proceed();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded()) {
                    // If the user info cannot be fetched, the login that just succeeded is also
                    // undone, so the user is not left logged in unchecked.
                    APIClientManager.getInstance(context).logout();
                    showAlert(null, getString(R.string.errore_rete));
                }
            }
        });
    }

    /**
     * When the host is MainActivity, the options menu is invalidated so that it is built again
     * after login.
     */
    final void proceed() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).supportInvalidateOptionsMenu();
        }

        // Only the reservation, price and message are forwarded; email and name are not used after
        // this step.
        MblVipLoungeLoginStep3Fragment fragment = MblVipLoungeLoginStep3Fragment.newInstance(mReservation, mCurrentPrice, mMessage);
        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), false);
    }

}
