/*
 * Takes the current password and a new one typed twice, then sends the change to the server
 * through APIClientManager. A second button opens password recovery through mListener.goToFragment
 * instead. On save, checkData first marks each failing field's title, and the request goes out
 * only when no field failed. The callback shows the server's message, or a fallback wrong-password
 * text, on error. It shows a toast below the action bar on success and a network error dialog on
 * failure. In every case the screen stays open.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LoginResult;

public class ChangePasswordFragment extends GenericFragment {

    /**
     * Bound in onCreateView; checkData and the click handlers read them after inflation.
     */
    private Button button;
    private Button buttonPassword;
    private EditText passwordCorrente;
    private EditText nuovaPassword;
    private EditText confermaNuovaPassword;
    private TextView passwordCorrenteTitle;
    private TextView nuovaPasswordTitle;
    private TextView confermaNuovaPasswordTitle;

    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Modifica password", null);
        mFirebaseAnalytics.logEvent("Password_modifica_view", null);
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        button = (Button) rootView.findViewById(R.id.button);
        // Secondary action that leads away from this form to password recovery.
        buttonPassword = (Button)rootView.findViewById(R.id.button_forgot_password);
        passwordCorrente = (EditText) rootView.findViewById(R.id.password_corrente);
        nuovaPassword = (EditText) rootView.findViewById(R.id.nuova_password);
        confermaNuovaPassword = (EditText) rootView.findViewById(R.id.conferma_nuova_password);
        passwordCorrenteTitle = (TextView) rootView.findViewById(R.id.password_corrente_title);
        nuovaPasswordTitle = (TextView) rootView.findViewById(R.id.nuova_password_title);
        confermaNuovaPasswordTitle =  (TextView) rootView.findViewById(R.id.conferma_nuova_password_title);

        buttonPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new recovery fragment is made on each click, and the label passed with it
                // names the destination.
                PasswordRecoveryFragment fragmentPasswordRecovery = PasswordRecoveryFragment.newInstance();
                mListener.goToFragment(fragmentPasswordRecovery, "Password dimenticata");
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // True from checkData means at least one field failed, so only the generic form
                // error is shown.
                if (checkData()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                    builder.setMessage(getString(R.string.campi_obligatori))
                            .setTitle(getString(R.string.form_error));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    mFirebaseAnalytics.logEvent("Password_modifica_salva", null);
                    // Only the current and new passwords are sent; the confirmation field just
                    // gates the request through checkData.
                    APIClientManager.getInstance(getContext()).changePassword(passwordCorrente.getText().toString(), nuovaPassword.getText().toString(), new ResultsListener<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            // An answer flagged as an error shows a titled dialog with the best
                            // text available.
                            if (result.hasError()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                                builder.setTitle(getString(R.string.errore_title));
                                // A null server message falls back to the wrong-password text.
                                if (result.getMessage() != null) {
                                    builder.setMessage(result.getMessage());
                                } else {
                                    builder.setMessage(getString(R.string.password_errata_text));
                                }
                                builder.setCancelable(true);
                                builder.setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            } else {
                                // Unlike the email change, no local user data is updated here.
                                mFirebaseAnalytics.logEvent("Password_modifica_successo", null);
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View toastView = inflater.inflate(R.layout.modifiche_salvate_overlay, (ViewGroup)getActivity().findViewById(R.id.custom_toast_container));
                                TextView text = (TextView) toastView.findViewById(R.id.text);
                                text.setText(getString(R.string.password_modificata_title));
                                Toast successToast = new Toast(context);
                                // Place the toast just below the action bar
                                TypedValue tv = new TypedValue();
                                int actionBarHeight = 0;
                                // Same offset as the email screen: the theme's action bar height
                                // in pixels, or 0 if it does not resolve.
                                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                }
                                successToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
                                successToast.setDuration(Toast.LENGTH_LONG);
                                successToast.setView(toastView);
                                // The screen is not left after success, and the typed passwords
                                // remain in the fields.
                                successToast.show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // Transport failures show a generic network error with no title.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                            builder.setMessage(getString(R.string.errore_rete));
                            builder.setCancelable(true);
                            builder.setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                }
            }
        });
        return rootView;
    }

    /**
     * Applies three independent checks, each setting or clearing its title, and returns true if
     * any failed. Example: current "x", new "abc", confirm empty gives only the confirm check
     * failing, so the result is true.
     */
    private boolean checkData() {
        boolean errorsFound = false;

        if (passwordCorrente.getText().toString().isEmpty()) {
            errorsFound = true;
            setErrorFor(passwordCorrenteTitle, true);
        } else {
            setErrorFor(passwordCorrenteTitle, false);
        }

        if (nuovaPassword.getText().toString().isEmpty()) {
            errorsFound = true;
            setErrorFor(nuovaPasswordTitle, true);
        } else {
            setErrorFor(nuovaPasswordTitle, false);
        }

        boolean confirmPasswordOK = false;
        // The confirmation must be non-empty and equal to the new password exactly, character for
        // character.
        if (!confermaNuovaPassword.getText().toString().isEmpty() && nuovaPassword.getText().toString().equals(confermaNuovaPassword.getText().toString())) {
            confirmPasswordOK = true;
        }
        if (!confirmPasswordOK) {
            errorsFound = true;
            setErrorFor(confermaNuovaPasswordTitle, true);
        } else {
            setErrorFor(confermaNuovaPasswordTitle, false);
        }
        return errorsFound;
    }
}
