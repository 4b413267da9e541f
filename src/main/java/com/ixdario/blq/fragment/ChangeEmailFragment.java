/*
 * Shows the current user's email and takes a new address typed twice, then sends the change to the
 * server through APIClientManager. The save button runs checkData first. Only when checkData
 * reports no errors is the request sent. Its callback shows the server's message in a dialog on
 * error. On success it writes the new address into the user info held by EditUserSignleton, shows
 * a toast below the action bar and calls goBack. The same singleton supplies the email shown and
 * decides whether the validation link appears.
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
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.support.EditUserSignleton;
import com.ixdario.blq.components.Utils;

public class ChangeEmailFragment extends GenericFragment {

    /**
     * Bound in onCreateView; checkData and the click handler read them, so neither may run before
     * the view is inflated.
     */
    private Button button;
    private EditText nuovaEmail;
    private EditText confermaNuovaEmail;
    /**
     * Titles above the two inputs; checkData marks these through setErrorFor, not the input
     * fields.
     */
    private TextView nuovaEmailTitle;
    private TextView confermaNuovaEmailTitle;
    private TextView convalidaEmail;
    private TextView email;

    /**
     * Takes no arguments, because everything shown is read from EditUserSignleton when the view is
     * built.
     */
    public static ChangeEmailFragment newInstance() {
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        return fragment;
    }

    public ChangeEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView logs these each time it builds the view, so rebuilding the view logs the
        // screen again.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Modifica email", null);
        mFirebaseAnalytics.logEvent("Email_modifica_view", null);
        rootView = inflater.inflate(R.layout.fragment_change_email, container, false);
        button = (Button) rootView.findViewById(R.id.button);
        nuovaEmail = (EditText) rootView.findViewById(R.id.nuova_email);
        confermaNuovaEmail = (EditText) rootView.findViewById(R.id.conferma_nuova_email);
        email = (TextView) rootView.findViewById(R.id.email);
        // Needs getCurrentUserInfo to return a user here; the text is whatever the singleton
        // holds, which the success path below replaces.
        email.setText(EditUserSignleton.getInstance().getCurrentUserInfo().getEmail());
        nuovaEmailTitle = (TextView) rootView.findViewById(R.id.nuova_email_title);
        confermaNuovaEmailTitle =  (TextView) rootView.findViewById(R.id.conferma_nuova_email_title);
        convalidaEmail = (TextView) rootView.findViewById(R.id.textInviaMail);

        // Keeps the fragment reachable inside the nested callbacks, where this refers to the
        // anonymous listener.
        final ChangeEmailFragment ctx = this;

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // checkData returns true when a field failed, so this branch is the error path;
                // the titles it marked show which field.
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
                    mFirebaseAnalytics.logEvent("Email_modifica_salva", null);
                    // The address is read now for the request and read again in onSuccess, so an
                    // edit made while the call is pending changes what is stored locally.
                    APIClientManager.getInstance(getContext()).changeEmail(nuovaEmail.getText().toString(), new ResultsListener<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            // The call can succeed at transport level yet carry an error; then
                            // only the server's message is shown and nothing is stored.
                            if (result.hasError()) {
                                // The answer may come after the fragment is detached, when
                                // getContext and getString would have no host.
                                if (!isAdded()) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                                builder.setMessage(result.getMessage());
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
                                mFirebaseAnalytics.logEvent("Email_modifica_successo", null);
                                // The local user info is updated before the attach check, so the
                                // new email is kept even if the screen was already left.
                                UserInfo userInfo = EditUserSignleton.getInstance().getCurrentUserInfo();
                                userInfo.setEmail(nuovaEmail.getText().toString());
                                EditUserSignleton.getInstance().setUserInfo(userInfo);
                                // A screen left before the answer shows no toast and goes back no
                                // further.
                                if (!isAdded()) return;
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View toastView = inflater.inflate(R.layout.modifiche_salvate_overlay, (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));
                                TextView text = (TextView) toastView.findViewById(R.id.text);
                                text.setText(getString(R.string.email_modificata));
                                Toast successToast = new Toast(context);
                                // Place the toast just below the action bar
                                TypedValue tv = new TypedValue();
                                int actionBarHeight = 0;
                                // With resolve set to true, theme references are followed; if the
                                // attribute is missing the offset stays 0 and the toast sits at
                                // the very top.
                                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                                    // Converts the dimension to pixels, e.g. 56dp at a density of
                                    // 2.0 gives 112 px.
                                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                }
                                // FILL_HORIZONTAL stretches the toast across the width, and the y
                                // offset pushes it below the bar.
                                successToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
                                successToast.setDuration(Toast.LENGTH_LONG);
                                successToast.setView(toastView);
                                successToast.show();
                                // Only success leaves the screen; on error or failure the form
                                // stays filled for another try.
                                ctx.goBack();
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // Transport failures get a generic network message, since there is no
                            // server text to show.
                            if (!isAdded()) return;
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
        // A validated email hides the validation link; GONE also frees its space in the layout.
        if (EditUserSignleton.getInstance().getCurrentUserInfo().getEmailValidated()) {
            convalidaEmail.setVisibility(View.GONE);
        } else {
            convalidaEmail.setVisibility(View.VISIBLE);
            convalidaEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        return rootView;
    }

    private boolean checkData() {
        boolean errorsFound = false;

        boolean validMail = Utils.isValidEmail(nuovaEmail.getText().toString());
        if (!validMail) {
            errorsFound = true;
            setErrorFor(nuovaEmailTitle, true);
        } else {
            setErrorFor(nuovaEmailTitle, false);
        }

        boolean confirmMailOK = false;
        // The confirmation must be non-empty and match exactly, so two empty fields still fail
        // here.
        if (!confermaNuovaEmail.getText().toString().isEmpty() && nuovaEmail.getText().toString().equals(confermaNuovaEmail.getText().toString())) {
            confirmMailOK = true;
        }
        if (!confirmMailOK) {
            errorsFound = true;
            setErrorFor(confermaNuovaEmailTitle, true);
        } else {
            setErrorFor(confermaNuovaEmailTitle, false);
        }
        return errorsFound;
    }
}
