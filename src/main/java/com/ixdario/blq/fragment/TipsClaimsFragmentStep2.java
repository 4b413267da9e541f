/*
 * Second step of a suggestion and complaint form. It receives the parameter lists and a partly
 * filled submission object through its arguments, and builds a list of form rows: subject,
 * description, airport use, travel reason, flight, privacy items for users who are not logged in,
 * and a send button. On send it validates the rows and, for one user-type code, checks
 * special-category privacy consent. It then copies the row values into the submission and posts it
 * through APIClientManager. A flight chosen through setFlightNumperParameter is written back into
 * the arguments, so onCreate restores it when the fragment is recreated.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.FlightParameter;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.NewSuggestionsAndComplaints;
import com.ixdario.blq.RESTClient.model.RequestResult;
import com.ixdario.blq.RESTClient.model.SuggestionsAndComplaintsParameters;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataText;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;

public class TipsClaimsFragmentStep2 extends AdapterDataGenericFragment {

    /**
     * Argument keys. ARG_DATA and ARG_DATA2 are set by newInstance, while ARG_FLIGHT and
     * ARG_FROMTO only appear once setFlightNumperParameter has rebuilt the bundle.
     */
    private static final String ARG_DATA = "data";
    private static final String ARG_DATA2 = "data2";
    private SuggestionsAndComplaintsParameters suggestionsAndComplaintsParameters;
    /**
     * Submission object handed over from the previous step; completeAction fills in the remaining
     * fields and sends this same instance.
     */
    private NewSuggestionsAndComplaints newSuggestionsAndComplaints;
    /**
     * Stays null until a flight is selected or restored from arguments; completeAction sets the
     * flight fields only when it is non-null.
     */
    private FlightParameter mFlight;
    private String mFlightFromTo;
    private static final String ARG_FLIGHT = "flight";
    private static final String ARG_FROMTO = "fromto";

    /**
     * The flight keys are not written here, so a fresh instance starts with no flight selected.
     */
    public static TipsClaimsFragmentStep2 newInstance(SuggestionsAndComplaintsParameters suggestionsAndComplaintsParameters, NewSuggestionsAndComplaints newSuggestionsAndComplaints) {
        TipsClaimsFragmentStep2 fragment = new TipsClaimsFragmentStep2();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA, suggestionsAndComplaintsParameters);
        args.putParcelable(ARG_DATA2, newSuggestionsAndComplaints);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // ARG_DATA is dereferenced without a check below, so the arguments must come from
            // newInstance or setFlightNumperParameter, which both put it.
            this.suggestionsAndComplaintsParameters = getArguments().getParcelable(ARG_DATA);
            this.newSuggestionsAndComplaints = getArguments().getParcelable(ARG_DATA2);

            // Each list is copied into a new ArrayList, so adding to or removing from the
            // inherited lists leaves the parcelled parameter object's lists untouched.
            this.mAreaParameters = new ArrayList<>(this.suggestionsAndComplaintsParameters.getAreaParameters());
            this.mTravelMotivationParameters = new ArrayList<>(this.suggestionsAndComplaintsParameters.getTravelMotivationParameters());
            this.mUserTypeParameters = new ArrayList<>(this.suggestionsAndComplaintsParameters.getUserTypeParameters());
            this.mFlightDetails = new ArrayList<>(this.suggestionsAndComplaintsParameters.getFlightDetails());

            // These keys are present only after setFlightNumperParameter replaced the arguments,
            // so a recreated fragment gets back the flight chosen before.
            if (getArguments().getParcelable(ARG_FLIGHT) != null) {
                this.mFlight = getArguments().getParcelable(ARG_FLIGHT);
            }
            if (getArguments().getString(ARG_FROMTO) != null) {
                this.mFlightFromTo = getArguments().getString(ARG_FROMTO);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Analytics screen name reported each time the view is created.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Reclami - S2 Dati segnalazione", null);

        // The layout id is assigned before super.onCreateView runs, which returns the root view
        // searched below.
        this.resource = R.layout.fragment_tips_claims_step2;
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Both progress markers are selected, so the header shows steps one and two as reached.
        View step1 = rootView.findViewById(R.id.step1);
        TextView step1Text = step1.findViewById(R.id.text);
        step1Text.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        TextView step2Text = step2.findViewById(R.id.text);
        step2Text.setText("2");
        step2.setSelected(true);

        return rootView;
    }

    /**
     * Rows are appended in display order. Their string keys are the lookup keys that stepButton
     * and completeAction pass to findElementWithKeyForCurrentList, so a renamed key makes those
     * casts and lookups fail.
     */
    @Override
    protected void populateData() {
        mList.add(new AdapterDataTextToList(
                "OggettoSegnalazione",
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                        // Every list row delegates to the same handler call, passing the row
                        // itself. Rows differ only by the AdapterDataTextToListType given at
                        // construction.
                        handler.showArrayOfParameterSelection((AdapterDataTextToList) value);
                        return null;
                    }
                },
                new AdapterDataGenericTextData<String>(
                        getString(R.string.oggetto_della_segnalazione_obbligatorio), ""
                ),
                true,
                AdapterDataTextToListType.VariousAreaParameters)
        );
        mList.add(new AdapterDataTextEdit(
                "Descrizione",
                new AdapterDataGenericTextData<String>(
                        getString(R.string.descrizione_obbligatorio), ""
                ),
                AdapterDataTextEditType.TEXT_MULTI_LINE,
                true)
        );
        mList.add(new AdapterDataTextToList(
                "UsoAeroporto",
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                        handler.showArrayOfParameterSelection((AdapterDataTextToList) value);
                        return null;
                    }
                },
                new AdapterDataGenericTextData<String>(
                        getString(R.string.uso_aeroporto_facoltativo), ""
                ),
                AdapterDataTextToListType.UserTypeParameters)
        );
        mList.add(new AdapterDataTextToList(
                "MotiviViaggio",
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                        handler.showArrayOfParameterSelection((AdapterDataTextToList) value);
                        return null;
                    }
                },
                new AdapterDataGenericTextData<String>(
                        getString(R.string.motivo_del_viaggio_facoltativo), ""
                ),
                AdapterDataTextToListType.TravelMotivationParameters)
        );
        // Flight row; the chosen flight is not read from this row's value but from mFlight and
        // mFlightFromTo.
        mList.add(new AdapterDataTextToList(
                "NumeroVolo",
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                        handler.showArrayOfParameterSelection((AdapterDataTextToList) value);
                        return null;
                    }
                },
                new AdapterDataGenericTextData<String>(
                        getString(R.string.citta_numero_del_volo_facoltativo), ""
                ),
                AdapterDataTextToListType.FlightNumberParameters)
        );
        // privacy consent items, only for users not logged in and only once
        if (!APIClientManager.getInstance(context).isLoggedIn() && findElementWithKeyForCurrentList("SpecialCategories") == null) {

            // Link row to the privacy notice. The soft keyboard is hidden first, when the fragment
            // is attached and a view has focus, before handler.showPrivacy runs.
            mList.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                @Override
                public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                    if (getActivity() != null) {
                        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getActivity().getCurrentFocus() != null) {
                            in.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    handler.showPrivacy();
                    return null;
                }
            }, new AdapterDataGenericTextData<String>(
                    getString(R.string.informativa_privacy), null
            ), R.style.TextAppearance_Blu_Regular12));
            // Read-privacy switch, starting unchecked.
            mList.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<Boolean>(getString(R.string.letto_privacy), false), true, "LettoPrivacy"));
            mList.add(new AdapterDataText(getString(R.string.consenso_obbligatorio)));
            // Special-category consent row, with the description text taken from the parameters.
            // stepButton reads this row for users who are not logged in.
            mList.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<Boolean>(suggestionsAndComplaintsParameters.getPrivacySpecialCategoriesDescription(), null)));
        }

        // Send button, which routes through handler.stepButton.
        mList.add(new AdapterDataButton(
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement value) {
                        handler.stepButton();
                        return null;
                    }
                },
                getString(R.string.invia_segnalazione)
        ));

        // Refreshes the adapter after all rows have been appended to mList.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setFlightNumperParameter(FlightParameter flightParameter, String fromTo) {
        // Kept in fields so completeAction can copy airline, flight number and route into the
        // submission.
        this.mFlight = flightParameter;
        this.mFlightFromTo = fromTo;
        adapter.notifyDataSetChanged();

        // The selection goes into fresh arguments so onCreate can read it back after recreation.
        // ARG_DATA and ARG_DATA2 are carried over because onCreate reads them whenever arguments exist.
        Bundle args = new Bundle();
        args.putParcelable(ARG_FLIGHT, flightParameter);
        args.putString(ARG_FROMTO, fromTo);

        args.putParcelable(ARG_DATA, this.suggestionsAndComplaintsParameters);
        args.putParcelable(ARG_DATA2, this.newSuggestionsAndComplaints);

        this.setArguments(args);
    }

    @Override
    protected void populateDataReload() {
    }

    @Override
    protected void goToFragment(GenericFragment fragment, String title) {
        // Navigation is forwarded unchanged to the hosting listener.
        mListener.goToFragment(fragment, title);
    }

    @Override
    public void stepButton() {
        // A true result from checkData is treated as a failure and shows the required-fields
        // dialog. Otherwise, if the airport-use row maps to user-type code "649804",
        // special-category consent is checked first. Any other code submits at once.
        if(checkData()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));

            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder.create();
            alert11.show();

        } else if(getCodeOfUserTypeWithDescription(((AdapterDataTextToList)findElementWithKeyForCurrentList("UsoAeroporto")).getValue().getValue()).equals("649804")) {

            // Logged-in users have no consent rows in the form, so their consent is read
            // asynchronously from the server-side privacy settings.
            if(APIClientManager.getInstance(getContext()).isLoggedIn()) {

                APIClientManager.getInstance(context).getPrivacySettings(new ResultsListener<GetPrivacySettingsResult>() {
                    @Override
                    public void onSuccess(GetPrivacySettingsResult dataResult) {
                        // With consent granted the form is sent. Otherwise a dialog offers to
                        // cancel or to open ChangePrivacySettingsFragment.
                        if(dataResult.getSettings().getSpecialCategories()) {
                            completeAction();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                            builder.setTitle(getString(R.string.attenzione))
                                    .setMessage(getString(R.string.no_privacy_prm_logged))
                                    .setNegativeButton(getString(R.string.annulla), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.aggiorna), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            mListener.goToFragment(ChangePrivacySettingsFragment.newInstance(true), getString(R.string.privacy_title));
                                        }
                                    })
                                    .setCancelable(true);
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // The isAdded guard matters because getString throws when the fragment is
                        // no longer attached, which can happen before this asynchronous failure
                        // arrives.
                        if (isAdded())
                            showAlert(getString(R.string.attenzione), getString(R.string.errore_rete));
                    }
                });

            } else {
                // Users who are not logged in have the SpecialCategories row from populateData,
                // and its Boolean value decides between the warning and submission.
                if(!((AdapterDataTextPrivacy)findElementWithKeyForCurrentList("SpecialCategories")).getValue().getValue()) {
                    showAlert(getString(R.string.attenzione), getString(R.string.no_privacy_prm_notlogged));
                } else {
                    completeAction();
                }
            }

        } else {
            completeAction();
        }

        // Runs right after the branch chosen above, before any asynchronous callback started there
        // has returned.
        adapter.notifyDataSetChanged();

    }

    /**
     * Maps the displayed descriptions back to codes through the inherited lookup helpers, writes
     * them with the description into newSuggestionsAndComplaints, and posts it. For example, with
     * no flight chosen mFlight is null, so airline, flight number and route keep whatever values
     * the object already held.
     */
    private void completeAction() {
        // Logged before the request is sent, so it counts every submission attempt whatever the
        // server answers.
        mFirebaseAnalytics.logEvent("Reclami_completato_2", null);

        this.newSuggestionsAndComplaints.setAreaCodes(getCodeOfAreaWithDescription(((AdapterDataTextToList)findElementWithKeyForCurrentList("OggettoSegnalazione")).getValue().getValue()));
        this.newSuggestionsAndComplaints.setDescription(((AdapterDataTextEdit)findElementWithKeyForCurrentList("Descrizione")).getValue().getValue());
        this.newSuggestionsAndComplaints.setUserTypeCode(getCodeOfUserTypeWithDescription(((AdapterDataTextToList)findElementWithKeyForCurrentList("UsoAeroporto")).getValue().getValue()));
        this.newSuggestionsAndComplaints.setTravelMotivationCode(getCodeOfTravelMotivationWithDescription(((AdapterDataTextToList)findElementWithKeyForCurrentList("MotiviViaggio")).getValue().getValue()));
        if(mFlight != null) {
            this.newSuggestionsAndComplaints.setAirline(mFlight.getAirline());
            this.newSuggestionsAndComplaints.setFlightNumber(mFlight.getFlightNumber());
            this.newSuggestionsAndComplaints.setFromTo(mFlightFromTo);
        }

        adapter.notifyDataSetChanged();

        // send data to API...
        APIClientManager.getInstance(getContext()).setSuggestionsAndComplaints(this.newSuggestionsAndComplaints, new ResultsListener<RequestResult>() {
            @Override
            public void onSuccess(RequestResult dataResult) {
                // A response can arrive but still report an error; its server message is shown and
                // the user stays on the form to retry.
                if(dataResult.hasError()) {

                    // show error
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                    builder.setMessage(dataResult.getMessage());
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder.create();
                    alert11.show();

                } else {
                    // Only an error-free response leads to the confirmation screen, opened through
                    // goToFragmentPopAll with the confirmation title.
                    TipsClaimsFragmentSuccess successFragment = TipsClaimsFragmentSuccess.newInstance();
                    mListener.goToFragmentPopAll(successFragment, getString(R.string.segnalazione_confermata));
                }
            }

            // Transport failures show a generic network error instead of a server message.
            @Override
            public void onFailure(Throwable ex) {
                // show error
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                builder.setMessage(getString(R.string.errore_rete));
                builder.setCancelable(true);
                builder.setPositiveButton(
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
    }

}
