/*
 * Asks for an email address, checks it locally, then sends a forgot-password request. A true reply
 * opens PasswordRecoverySuccessFragment through mListener. A false or null reply shows a failure
 * alert, and a request failure shows a network error alert.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ForgotPassword;
import com.ixdario.blq.components.Utils;

public class PasswordRecoveryFragment extends GenericFragment {

    private Button button;
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static PasswordRecoveryFragment newInstance() {

        return new PasswordRecoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Password dimenticata - Inser. email",
                null /* class override */);

        rootView = inflater.inflate(R.layout.fragment_password_recovery, container, false);

        button = rootView.findViewById(R.id.button);
        editText = rootView.findViewById(R.id.editText);

        // Addresses that fail Utils.isValidEmail never reach the server; they only produce an
        // alert.
        button.setOnClickListener(v -> {

            if (Utils.isValidEmail(editText.getText().toString())) {

                ForgotPassword forgotPassword = new ForgotPassword();
                forgotPassword.setEmail(editText.getText().toString());

                APIClientManager.getInstance(context).forgotPassword(forgotPassword, new ResultsListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The reply can arrive after the fragment is detached, when getString and
                        // alerts would fail, so it stops.
                        if (!isAdded()) return;

                        // null and false both show the same failure message; only true moves on.
                        if (aBoolean == null) {
                            showAlert(null, getString(R.string.recupero_password_failed));
                        } else if (aBoolean) {

                            PasswordRecoverySuccessFragment fragment = PasswordRecoverySuccessFragment.newInstance(forgotPassword.getEmail());
                            // Navigation goes through the host's listener; with no listener the
                            // success reply leads nowhere.
                            if (mListener != null) {
                                mListener.goToFragment(fragment, getString(R.string.password_dimenticata_title), false);
                            }
                        } else {
                            showAlert(null, getString(R.string.recupero_password_failed));
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network errors are shown only while the fragment is still attached.
                        if (isAdded()) showAlert(null, getString(R.string.errore_rete));
                    }
                });

            } else {
                showAlert(null, getString(R.string.email_non_valida));
            }
        });

        return rootView;
    }
}
