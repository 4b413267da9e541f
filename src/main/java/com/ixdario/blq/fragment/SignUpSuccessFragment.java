/*
 * Confirmation screen shown after sign-up, created with the registered email in its arguments.
 * Building the view logs the screen and the success event, wires an underlined link that asks the
 * server to resend the verification email and reports the outcome in an alert, and wires a button
 * that goes back twice.
 */
package com.ixdario.blq.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LoginResult;

public class SignUpSuccessFragment extends GenericFragment {

    /**
     * Argument key, written by newInstance and read back in onCreate.
     */
    private static final String ARG_EMAIL = "email";
    private String mEmail;

    public SignUpSuccessFragment() {
    }

    public static SignUpSuccessFragment newInstance(String email) {
        SignUpSuccessFragment fragment = new SignUpSuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mEmail stays null.
        if (getArguments() != null) {
            mEmail = getArguments().getString(ARG_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String className = "Registrati - Successo";
        mFirebaseAnalytics.setCurrentScreen(getActivity(), className, null);
        mFirebaseAnalytics.logEvent("Registrazione_successo",null);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_signup_success, container, false);
        // Each tap on the link starts a new request; nothing stops repeated taps.
        TextView resendView = (TextView) rootView.findViewById(R.id.textResendMail);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIClientManager.getInstance(context).sendVerificationEmail(new ResultsListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // The callback may arrive after the fragment is detached, so no alert is
                        // shown then.
                        if (!isAdded()) return;
                        // A null result or a negative status id counts as failure and shows the
                        // same alert as a network failure. Example: a status id of -1 shows the
                        // fail text, while 0 shows the ok text.
                        if (result == null || result.getStatusId() < 0) {
                            showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                            return;
                        }
                        showAlert(getString(R.string.resend_mail_ok_title), getString(R.string.resend_mail_ok_text));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isAdded()) showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                    }
                });
            }
        });

        // The underline flag is ORed in, so the paint flags already set on the view are kept.
        resendView.setPaintFlags(resendView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final SignUpSuccessFragment fragment = this;
        Button button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack runs twice in a row; removing one call changes how many steps back the
                // button goes.
                fragment.goBack();
                fragment.goBack();
            }
        });

        return rootView;
    }

}
