/*
 * Receives the address through newInstance's argument bundle, copies it to mEmail in onCreate and
 * formats it into the page text in onCreateView; the button then steps back twice. Because the
 * address travels in the arguments bundle, it can be read again when the system recreates the
 * fragment.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixdario.blq.R;

/**
 * Page shown once the password recovery mail is sent: it names the address it went to.
 */
public class PasswordRecoverySuccessFragment extends GenericFragment {

    private static final String ARG_EMAIL = "email";
    private String mEmail;

    public static PasswordRecoverySuccessFragment newInstance(String email) {
        PasswordRecoverySuccessFragment fragment = new PasswordRecoverySuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mEmail stays null, and the formatted text then shows null in place
            // of the address.
            mEmail = getArguments().getString(ARG_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Password dimenticata - Successo", null);
        rootView = inflater.inflate(R.layout.fragment_password_recovery_success, container, false);

        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(getString(R.string.recupero_password_inviata, mEmail));

        // Kept in a final local so the anonymous listener can call goBack on the fragment.
        final PasswordRecoverySuccessFragment fragment = this;
        Button button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two back steps, as on the sign-up success page, so the user leaves past the
                // recovery form too.
                fragment.goBack();
                fragment.goBack();
            }
        });

        return rootView;
    }
}
