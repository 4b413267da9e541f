/*
 * Shows an email-and-password login form with underlined links to the password recovery and
 * sign-up screens, and sends the entered credentials to APIClientManager. A successful login is
 * followed by a user-info request: if the account's email is not validated, the session is logged
 * out and a dialog offers to resend the verification mail; otherwise goBack is called. checkData
 * guards both the button submit and the automatic login attempt in onCreateView. The login and
 * user-info callbacks check isAdded before touching strings or dialogs.
 */
package com.ixdario.blq.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.components.Utils;

public class LoginFragment extends GenericFragment {
    /**
     * Assigned only in the first branch of the check in onCreateView, so both fields stay null on
     * a fresh instance until that branch runs.
     */
    private EditText email;
    private EditText password;

    public LoginFragment() {
        setHiddenOptionsMenu(true);
    }

    @SuppressWarnings("unused")
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reports the screen name to Firebase Analytics each time the view is created.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Accedi a MyBLQ", null);
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        Button enter = rootView.findViewById(R.id.login_button);
        enter.setOnClickListener(v -> actionLogin());
        TextView forgot = rootView.findViewById(R.id.button_forgot_password);

        forgot.setOnClickListener(v -> {
            PasswordRecoveryFragment fragment = PasswordRecoveryFragment.newInstance();
            mListener.goToFragment(fragment, getString(R.string.recupera_password));
        });
        // OR-ing the flag keeps the paint flags the view already has and only adds underlining.
        forgot.setPaintFlags(forgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView signup = rootView.findViewById(R.id.signup_button);
        signup.setOnClickListener(v -> {
            SignUpFragment fragment = SignUpFragment.newInstance();
            mListener.goToFragment(fragment, getString(R.string.crea_profilo_myblq));
        });
        signup.setPaintFlags(forgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // On a fresh instance email is null, so checkData returns a message and the fields are
        // bound. The else branch runs actionLogin only when checkData returns null and a temporary
        // access token exists. That can happen on a re-created view of the same instance whose old
        // fields still hold a valid address and a non-empty password; the login is then resent
        // with the old field contents.
        if (checkData() != null || APIClientManager.getInstance(getContext()).getAccessTokenTemp() == null) {
            email = rootView.findViewById(R.id.email);
            password = rootView.findViewById(R.id.password);
        }
        else
            actionLogin();

        return rootView;
    }

    private void actionLogin() {
        // checkData returns null when the input passes, or else the localized message to show.
        String error = checkData();
        if (error == null) {
            APIClientManager.getInstance(getContext()).login(email.getText().toString(), password.getText().toString(), new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // The reply can arrive after the fragment is detached; getString and the alert
                    // need it attached, so the result is dropped in that case.
                    if (!isAdded()) {
                        return;
                    }
                    if (result.hasError()) {
                        // The server's own message is preferred; a null or empty message falls
                        // back to the generic invalid-credentials text.
                        if (result.getMessage() != null && !result.getMessage().isEmpty())
                            showAlert(getString(R.string.login_non_riuscito), result.getMessage());
                        else
                            showAlert(getString(R.string.login_non_riuscito), getString(R.string.credenziali_non_valide));
                    }
                    else {
                        // A successful login does not close the screen yet; the email-validation
                        // check below decides that.
                        checkValidation();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isAdded())
                        showAlert(null, getString(R.string.errore_rete));
                }
            });
        } else {
            showAlert(null, error);
        }
    }

    private String checkData() {
        if (email == null || !Utils.isValidEmail(email.getText().toString()))
            return getString(R.string.email_non_valida);
        if (password != null && password.getText().toString().isEmpty())
            return getString(R.string.password_non_valida);

        return null;
    }

    private void checkValidation() {
        checkEmailValidation();
    }

    private void checkEmailValidation() {
        // Fetches the profile of the user who has just logged in; its email-validated flag decides
        // whether the session is kept.
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (!isAdded())
                    return;
                // Logging out before the dialog is shown means the user leaves this branch logged
                // out, whichever button is pressed.
                if (!result.getEmailValidated()) {
                    APIClientManager.getInstance(context).logout();
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                    // Non-cancellable, so the dialog closes only through Annulla or the resend
                    // button. Resend calls sendVerificationEmail, and both of its callbacks
                    // dismiss the dialog before showing the outcome.
                    alertBuilder.setCancelable(false)
                            .setMessage(R.string.email_non_verificata)
                            .setTitle(R.string.verifica_account)
                            .setNegativeButton(R.string.annulla, null)
                            .setPositiveButton(R.string.reinvia_mail, (di, i) -> APIClientManager.getInstance(context).sendVerificationEmail(new ResultsListener<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult result) {
                                    di.dismiss();
                                    // A null result or a negative status id counts as failure; for
                                    // example, -1 shows the failure text, while 0 or any positive
                                    // id shows the success text.
                                    if (result == null || result.getStatusId() < 0) {
                                        showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                                    }
                                    else {
                                        showAlert(getString(R.string.resend_mail_ok_title), getString(R.string.resend_mail_ok_text));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    di.dismiss();
                                    showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                                }
                            }));
                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                }
                else {
                    // The email is validated, so the login is complete and the fragment navigates
                    // back.
                    goBack();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded()) {
                    // If the profile cannot be fetched, the session is also logged out, so a login
                    // whose validation cannot be confirmed is not kept.
                    APIClientManager.getInstance(context).logout();
                    showAlert(null, getString(R.string.errore_rete));
                }
            }
        });
    }

    /**
     * Builds a non-cancellable dialog from the alert message in result. Declining chains into
     * createNonAccettoPopup, and accepting opens ChangePrivacySettingsFragment with true.
     */
    private void createPrivacyPopup(GetPrivacySettingsResult result) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(result.getAlert().getMessage());
        alertBuilder.setNegativeButton(getString(R.string.non_accetto), (di, i) -> {
            createNonAccettoPopup(result);
        });
        alertBuilder.setPositiveButton(getString(R.string.aggiorna), (di, i) -> {
            mListener.goToFragment(ChangePrivacySettingsFragment.newInstance(true), getString(R.string.privacy_title));
        });
        alertBuilder.create().show();
    }

    private void createNonAccettoPopup(GetPrivacySettingsResult result) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(getString(R.string.avviso_importante));
        // Shows the text for the declined case. Aggiorna still leads to the privacy settings,
        // while Logout only calls goBack.
        alertBuilder.setMessage(result.getAlert().getMessageIfNotAccepted());
        alertBuilder.setNeutralButton(getString(R.string.aggiorna), (di, i) -> {
            mListener.goToFragment(ChangePrivacySettingsFragment.newInstance(true), getString(R.string.privacy_title));
        });
        alertBuilder.setNegativeButton(getString(R.string.logout), (di, i) -> {
            goBack();
        });
        alertBuilder.create().show();
    }
}
