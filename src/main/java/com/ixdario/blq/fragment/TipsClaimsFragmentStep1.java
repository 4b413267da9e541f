/*
 * First of two form steps for filing a suggestion or complaint. It builds a list of form rows in
 * mList, shown through the adapter, prefilled from the user's profile. populateData fetches the
 * suggestion and complaint parameters, meaning province and country lists, then the user info, and
 * only then calls populateData2 to build the rows. selectedArrayOfParameter adds or removes a
 * province row depending on the Nationality value. stepButton validates, copies each row's value
 * into a NewSuggestionsAndComplaints and opens TipsClaimsFragmentStep2 with it and the fetched
 * parameters. Rows are looked up by string keys, so the keys used when building and reading them
 * must match.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.NewSuggestionsAndComplaints;
import com.ixdario.blq.RESTClient.model.SuggestionsAndComplaintsParameters;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextGenderSpinner;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;

public class TipsClaimsFragmentStep1 extends AdapterDataGenericFragment {
    /**
     * Set only from a successful getUserInfo call; populateData2 reads it without a null check, so
     * it must run after this is assigned.
     */
    private UserInfo userInfo;
    /**
     * Kept so stepButton can pass the same parameters on to step 2.
     */
    private SuggestionsAndComplaintsParameters suggestionsAndComplaintsParameters;
    private GetPrivacySettingsResult privacySettings;

    public static TipsClaimsFragmentStep1 newInstance() {
        TipsClaimsFragmentStep1 fragment = new TipsClaimsFragmentStep1();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Reclami - S1 Dati anagrafici", null);

        mFirebaseAnalytics.logEvent("Reclami_view", null);

        resource = R.layout.fragment_tips_claims_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Both step indicators are numbered, and only the first is marked selected, showing that
        // step 1 of 2 is current.
        View step1 = rootView.findViewById(R.id.step1);
        TextView text = (TextView) step1.findViewById(R.id.text);
        text.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        text = (TextView) step2.findViewById(R.id.text);
        text.setText("2");

        return rootView;
    }

    @Override
    protected void populateData() {
        // The two requests are chained: user info is requested only after the parameters succeed,
        // so mStates and mCountries are filled before any row can open a list.
        APIClientManager.getInstance(context).getSuggestionsAndComplaintsParameters(new ResultsListener<SuggestionsAndComplaintsParameters>() {
            @Override
            public void onSuccess(SuggestionsAndComplaintsParameters result) {
                suggestionsAndComplaintsParameters = result;

                // Both lists are copied into new ArrayLists rather than kept as the objects inside
                // the result.
                mStates = new ArrayList<>(suggestionsAndComplaintsParameters.getProvinceParameters());
                mCountries = new ArrayList<>(suggestionsAndComplaintsParameters.getCountryParameters());

                APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        // If the fragment was detached or the result is null, no rows are built
                        // and no error is shown, leaving the form empty.
                        if (TipsClaimsFragmentStep1.this.isAdded() && result != null) {
                            userInfo = result;

                            populateData2();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showLoadError(e);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                showLoadError(e);
            }
        });
    }

    /**
     * Reports a failed load as an alert only while the fragment is attached, since getString needs
     * it. The message falls back to "" when the exception or its message is null.
     */
    private void showLoadError(Throwable e) {
        if (isAdded()) {
            String message = e != null && e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
            showAlert(getString(android.R.string.dialog_alert_title), message);
        }
    }

    /**
     * Row order matters. Assuming mList starts empty, the indices are title 0, Name 1, Surname 2,
     * Phone 3, Email 4, Nationality 5, Cap 6, Gender 7 and button 8. That order is what lets
     * selectedArrayOfParameter insert State at index 6.
     */
    private void populateData2() {
        mList.add(new AdapterDataTextStyle(getString(R.string.dati_anagrafici), R.style.TextAppearance_Blu_Bold20));
        mList.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_obbligatorio_text), userInfo.getName()), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_obbligatorio_text), userInfo.getSurname()), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<String>(getString(R.string.telefono_obbligatorio_text), userInfo.getPhone()), AdapterDataTextEditType.PHONE, true));
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), userInfo.getEmail()), AdapterDataTextEditType.TEXT , true));

        // The row's action asks the handler to show the selection list for this row, typed
        // PASSPORT_NATIONALITY; it starts with an empty value.
        mList.add(new AdapterDataTextToList("Nationality", new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler argone, AdapterDataGenericElement argtwo) {
                argone.showArrayOfParameterSelection((AdapterDataTextToList)argtwo);

                return null;
            }
        }, new AdapterDataGenericTextData<String>(getString(R.string.nazione_facoltativo), ""), AdapterDataTextToListType.PASSPORT_NATIONALITY));

        mList.add(new AdapterDataTextEdit("Cap", new AdapterDataGenericTextData<String>(getString(R.string.cap_facoltativo), ""), AdapterDataTextEditType.TEXT));

        mList.add(new AdapterDataTextGenderSpinner("Gender", new AdapterDataGenericTextData<Integer>(getString(R.string.sesso_text), userInfo.getDisplayGender())));
        // The Next button delegates to the handler's stepButton instead of validating here.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler argone, AdapterDataGenericElement argtwo) {
                argone.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void selectedArrayOfParameter() {
        AdapterDataTextToList nationality = (AdapterDataTextToList) findElementWithKeyForCurrentList("Nationality");

        if (nationality.getValue().getValue() != null) {
            if (!nationality.getValue().getValue().isEmpty()) {
                // The province field is shown only for Italy
                if (nationality.getValue().getValue().equals("Italia")) {
                    AdapterDataTextToList state = (AdapterDataTextToList) findElementWithKeyForCurrentList("State");

                    // The null check keeps a repeated choice of "Italia" from adding a second
                    // State row.
                    if (state == null) {
                        state = new AdapterDataTextToList("State", new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                            @Override
                            public Void call(AdapterDataActionHandler argone, AdapterDataGenericElement argtwo) {
                                argone.showArrayOfParameterSelection((AdapterDataTextToList)argtwo);

                                return null;
                            }
                        }, new AdapterDataGenericTextData<String>(getString(R.string.provincia_facoltativo), ""), AdapterDataTextToListType.STATES);

                        // Index 6 puts State right after Nationality at 5 and before Cap, which
                        // moves to 7.
                        mList.add(6, state);
                    }
                } else {
                    // Any other non-empty country removes the State row, so stepButton then sets
                    // no province code.
                    AdapterDataGenericElementWithValue state = findElementWithKeyForCurrentList("State");

                    if (state != null) {
                        mList.remove(state);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // checkData returns true when there are errors, so the success path is the else branch.
        boolean errors = checkData();

        if ( errors ) {
            // The list is refreshed before the alert, so any row changes checkData made are
            // redrawn.
            adapter.notifyDataSetChanged();

            showAlert(getString(R.string.form_error), getString(R.string.campi_obligatori));
        } else {
            mFirebaseAnalytics.logEvent("Reclami_completato_1", null);

            NewSuggestionsAndComplaints newComplaint = new NewSuggestionsAndComplaints();

            AdapterDataTextEdit name = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Name");
            newComplaint.setName(name.getValue().getValue());

            AdapterDataTextEdit surname = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname");
            newComplaint.setSurname(surname.getValue().getValue());

            AdapterDataTextEdit phone = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone");
            newComplaint.setPhone(phone.getValue().getValue());

            AdapterDataTextEdit email = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");
            newComplaint.setEmail(email.getValue().getValue());

            AdapterDataTextToList nationality = (AdapterDataTextToList) findElementWithKeyForCurrentList("Nationality");
            // The list row holds the displayed country description; the code sent in the complaint
            // is looked up from it.
            newComplaint.setCountryCode(getCodeOfCountryWithDescription(nationality.getValue().getValue()));

            AdapterDataTextToList state = (AdapterDataTextToList) findElementWithKeyForCurrentList("State");
            // The State row exists only when Italy was chosen, so the province code stays unset
            // for other nationalities.
            if (state != null) {
                newComplaint.setProvinceCode(getCodeOfStateWithDescription(state.getValue().getValue()));
            }

            AdapterDataTextEdit cap = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Cap");
            newComplaint.setPostalCode(cap.getValue().getValue());

            AdapterDataTextGenderSpinner sex = (AdapterDataTextGenderSpinner) findElementWithKeyForCurrentList("Gender");
            newComplaint.setSpinnerGender(sex.getValue().getValue());

            adapter.notifyDataSetChanged();

            // Step 2 receives the complaint with only the personal data filled in, plus the
            // parameters fetched in populateData.
            TipsClaimsFragmentStep2 fragment = TipsClaimsFragmentStep2.newInstance(suggestionsAndComplaintsParameters, newComplaint);
            mListener.goToFragment(fragment, getString(R.string.suggerimenti_e_reclami), true);
        }
    }

}
