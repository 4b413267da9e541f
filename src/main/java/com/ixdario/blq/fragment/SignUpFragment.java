/*
 * Builds the private and company registration forms after the server's privacy settings arrive,
 * then submits the visible form. populateData requests the settings, and populateData2 fills both
 * lists with the same kinds of rows: user type, a portal link, text fields, a privacy-policy link,
 * consent rows and a submit button. The company list adds a company-name field first. Row actions
 * call back into this fragment as the handler to switch the user type, open a URL, show the
 * privacy page or run signUp. signUp validates the form, reads the values by key into an AddUser
 * request, sends it, and opens SignUpSuccessFragment on success.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AddUser;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataText;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPrimary;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataUserType;
import com.ixdario.blq.utils.InvokeTwoData;

public class SignUpFragment extends SignUpAdapterDataGenericFragment {
    /**
     * Server result whose description strings become the text of the consent rows; populateData2
     * reads it directly, so it must be set before that method runs.
     */
    private GetPrivacySettingsResult privacySettings;

    public SignUpFragment() {
        super();
        this.setHiddenOptionsMenu(true);
    }

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen name and the view event are logged on every onCreateView call, even though
        // the superclass builds the view only once.
        String className = "Registrati - Dati personali";
        mFirebaseAnalytics.setCurrentScreen(getActivity(), className, null);
        mFirebaseAnalytics.logEvent("Registrazione_view",null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void populateData() {
        // Both lists stay empty until privacy settings arrive. On failure a network error is
        // shown; on a null result the form shows no rows. Nothing retries.
        APIClientManager.getInstance(context).getPrivacySettings(new ResultsListener<GetPrivacySettingsResult>() {
            @Override
            public void onSuccess(GetPrivacySettingsResult results) {
                if (results == null)
                    return;
                privacySettings = results;
                // populateData2 calls getString, so it runs only while the fragment is attached;
                // if the fragment is detached, the settings are stored but no rows are built.
                if (isAdded() && privacySettings != null)
                    populateData2();
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    private void populateData2() {

        // A single user-type row instance is shared by both lists, so its selected value survives
        // a list swap. Its initial value of 1 matches the private list the adapter starts on,
        // because changedUserType maps 1 to the private list. The action passes the row's current
        // value to changedUserType.
        AdapterDataUserType adapterDataUserType = new AdapterDataUserType(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                AdapterDataUserType element = (AdapterDataUserType) arg2;
                arg1.changedUserType(element.getValue());
                return null;
            }
        }, 1);

        mListPrivato.add(adapterDataUserType);
        // The link row keeps its URL as the value of its text data, and the action opens that URL.
        mListPrivato.add(new AdapterDataTextToPageGrey(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                AdapterDataTextToPageGrey element = (AdapterDataTextToPageGrey) arg2;
                arg1.openUrl(element.getValue().getValue());
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.pa_agenziaviaggi), "https://www.portal.example/Account/Registrazione.aspx")));
        // signUp looks these keys up ("Name", "Surname", "Email", "password"). If a key is
        // renamed, the lookup returns null and the cast row's getValue call throws a
        // NullPointerException.
        mListPrivato.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_obbligatorio_text), getString(R.string.name_hint), ""), AdapterDataTextEditType.TEXT, true));
        mListPrivato.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_obbligatorio_text), getString(R.string.surname_hint), ""), AdapterDataTextEditType.TEXT, true));
        mListPrivato.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), getString(R.string.email_hint), ""), AdapterDataTextEditType.EMAIL, true));
        // The trailing argument is the key of the field this one is paired with ("Email" here and
        // "password" below), so it must match that field's key exactly.
        mListPrivato.add(new AdapterDataTextEdit("conferma_email", new AdapterDataGenericTextData<String>(getString(R.string.conferma_email_text), getString(R.string.confirm_email_hint), ""), AdapterDataTextEditType.EMAIL, true, "Email"));
        mListPrivato.add(new AdapterDataTextEdit("password", new AdapterDataGenericTextData<String>(getString(R.string.password_text), getString(R.string.password_hint), ""), AdapterDataTextEditType.PASSWORD, true));
        mListPrivato.add(new AdapterDataTextEdit("conferma_password", new AdapterDataGenericTextData<String>(getString(R.string.conferma_password_text), getString(R.string.confirm_password_hint), ""), AdapterDataTextEditType.PASSWORD, true, "password"));
        mListPrivato.add(new AdapterDataText(getString(R.string.registrazione_warning), "subtitle"));

        // Before showing the privacy page, the soft keyboard is hidden if the activity has a
        // focused view; getActivity is null-checked because the fragment may be detached when the
        // row is tapped.
        mListPrivato.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                arg1.showPrivacy();
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy), null), R.style.TextAppearance_Primary_Regular17));
        // This switch starts at false, and signUp sends its value as the privacy flag.
        mListPrivato.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<Boolean>(getString(R.string.letto_privacy), false), true, "LettoPrivacy"));
        mListPrivato.add(new AdapterDataPadding(20));
        mListPrivato.add(new AdapterDataTextPrimary(getString(R.string.consenso_obbligatorio)));
        // The consent rows take their text from the server settings and start with a null value.
        // SpecialCategories sits under the mandatory heading, and Newsletter, Promotions and
        // Operative sit under the optional one.
        mListPrivato.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<Boolean>(privacySettings.getSpecialCategoriesDescription(), null)));
        mListPrivato.add(new AdapterDataPadding(20));
        mListPrivato.add(new AdapterDataTextPrimary(getString(R.string.consenso_facoltativo)));
        mListPrivato.add(new AdapterDataTextStyleNoPadding(getString(R.string.consenso_facoltativo_description), R.style.TextAppearance_Grigio_Regular14));
        mListPrivato.add(new AdapterDataTextPrivacy("Newsletter", new AdapterDataGenericTextData<Boolean>(privacySettings.getNewsletterDescription(), null)));
        mListPrivato.add(new AdapterDataTextPrivacy("Promotions", new AdapterDataGenericTextData<Boolean>(privacySettings.getPromotionDescription(), null)));
        mListPrivato.add(new AdapterDataTextPrivacy("Operative", new AdapterDataGenericTextData<Boolean>(privacySettings.getElaborationDescription(), null)));

        // The submit button calls signUp on the handler.
        mListPrivato.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                arg1.signUp();
                return null;
            }
        }, getString(R.string.crea_profilo)));

        // The company form repeats the private rows in the same order and shares the same
        // user-type row. It adds a "Company" field first and uses contact-person labels for Name
        // and Surname, so a row change in one form needs the same change here.
        mListAzienda.add(adapterDataUserType);
        mListAzienda.add(new AdapterDataTextToPageGrey(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                AdapterDataTextToPageGrey element = (AdapterDataTextToPageGrey) arg2;
                arg1.openUrl(element.getValue().getValue());
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.pa_agenziaviaggi), "https://www.portal.example/Account/Registrazione.aspx")));
        mListAzienda.add(new AdapterDataTextEdit("Company", new AdapterDataGenericTextData<String>(getString(R.string.ragione_sociale_text), getString(R.string.ragione_sociale_hint), ""), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_referente_text), getString(R.string.nome_referente_hint), ""), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_referente_text), getString(R.string.cognome_referente_hint), ""), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), getString(R.string.email_hint), ""), AdapterDataTextEditType.EMAIL, true));
        mListAzienda.add(new AdapterDataTextEdit("conferma_email", new AdapterDataGenericTextData<String>(getString(R.string.conferma_email_text), getString(R.string.confirm_email_hint), ""), AdapterDataTextEditType.EMAIL, true, "Email"));
        mListAzienda.add(new AdapterDataTextEdit("password", new AdapterDataGenericTextData<String>(getString(R.string.password_text), getString(R.string.password_hint), ""), AdapterDataTextEditType.PASSWORD, true));
        mListAzienda.add(new AdapterDataTextEdit("conferma_password", new AdapterDataGenericTextData<String>(getString(R.string.conferma_password_text), getString(R.string.confirm_password_hint), ""), AdapterDataTextEditType.PASSWORD, true, "password"));
        mListAzienda.add(new AdapterDataText(getString(R.string.registrazione_warning), "subtitle"));
        mListAzienda.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                arg1.showPrivacy();
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy), null), R.style.TextAppearance_Primary_Regular17));
        mListAzienda.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<Boolean>(getString(R.string.letto_privacy), false), true, "LettoPrivacy"));
        mListAzienda.add(new AdapterDataPadding(20));
        mListAzienda.add(new AdapterDataTextPrimary(getString(R.string.consenso_obbligatorio)));
        mListAzienda.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<Boolean>(privacySettings.getSpecialCategoriesDescription(), null)));
        mListAzienda.add(new AdapterDataPadding(20));
        mListAzienda.add(new AdapterDataTextPrimary(getString(R.string.consenso_facoltativo)));
        mListAzienda.add(new AdapterDataTextStyleNoPadding(getString(R.string.consenso_facoltativo_description), R.style.TextAppearance_Grigio_Regular14));
        mListAzienda.add(new AdapterDataTextPrivacy("Newsletter", new AdapterDataGenericTextData<Boolean>(privacySettings.getNewsletterDescription(), null)));
        mListAzienda.add(new AdapterDataTextPrivacy("Promotions", new AdapterDataGenericTextData<Boolean>(privacySettings.getPromotionDescription(), null)));
        mListAzienda.add(new AdapterDataTextPrivacy("Operative", new AdapterDataGenericTextData<Boolean>(privacySettings.getElaborationDescription(), null)));


        mListAzienda.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler arg1, AdapterDataGenericElement arg2) {
                arg1.signUp();
                return null;
            }
        }, getString(R.string.crea_profilo)));

        // One refresh after both lists are filled. The adapter already holds the private list
        // object, so its new rows appear without another setNewValues call.
        adapter.notifyDataSetChanged();
    }

    /**
     * A true result from checkData means validation failed: the rows are redrawn and the
     * required-fields dialog opens, and nothing is sent.
     */
    public void signUp() {
        if (checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori))
                    .setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                }
            });

            AlertDialog errorAlert = builder.create();
            errorAlert.show();
        } else {
            // The completion event is logged before the request goes out, so it is recorded even
            // if the request later fails.
            mFirebaseAnalytics.logEvent("Registrazione_completato",null);
            adapter.notifyDataSetChanged();

            AddUser registrationData = new AddUser();
            // Every value is read by key from the visible list, so it comes from the form the user
            // is currently looking at.
            registrationData.setPassword(((AdapterDataTextEdit) findElementWithKeyForCurrentList("password")).getValue().getValue());
            PrivacySettings privacy = new PrivacySettings();
            privacy.setNewsletter(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Newsletter")).getValue().getValue());
            privacy.setSpecialCategories(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("SpecialCategories")).getValue().getValue());
            privacy.setElaboration(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Operative")).getValue().getValue());
            privacy.setPrivacy(((AdapterDataTextSwitch) findElementWithKeyForCurrentList("LettoPrivacy")).getValue().getValue());
            privacy.setPromotions(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Promotions")).getValue().getValue());

            final UserData userData = new UserData();
            userData.setEmail(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Email")).getValue().getValue());

            // The company form sends user type 2 plus the Company field; the private form sends 1
            // and no company. Example: switching to the company form and submitting gives
            // userTypeId 2.
            if (adapter.getValues().equals(mListAzienda)) {
                userData.setUserTypeId(2);
                userData.setCompany(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Company")).getValue().getValue());

            } else {
                userData.setUserTypeId(1);
            }
            userData.setName(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Name")).getValue().getValue());
            userData.setSurname(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname")).getValue().getValue());

            registrationData.setUserData(userData);
            registrationData.setPrivacySettings(privacy);

            // A null result shows the network error, a result with hasError shows the server's
            // message, and any other result opens the success screen with the submitted email.
            APIClientManager.getInstance(context).addUser(registrationData, new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // The response can arrive after the fragment is detached; nothing is shown in
                    // that case.
                    if (!isAdded())
                        return;
                    if (result == null)
                        showAlert(null, getString(R.string.errore_rete));
                    else if (result.hasError())
                        showAlert(null, result.getMessage());
                    else {
                        // userData is final so that this callback can read the email that was
                        // submitted.
                        SignUpSuccessFragment fragment = SignUpSuccessFragment.newInstance(userData.getEmail());
                        mListener.goToFragment(fragment, getString(R.string.registrazione_confermata_title), false);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isAdded())
                        showAlert(null, getString(R.string.errore_rete));
                }
            });

        }
    }
}
