/*
 * Shows the signed-in user's profile as a list of adapter rows, in a private-person version and a
 * company version, and handles saving it and deleting the account. populateData loads
 * nationalities, countries and states one after another, then populateData2 takes the user from
 * EditUserSignleton or fetches it, and populateData3 builds both row lists and shows one of them.
 * profileLD is shared by both selector rows and the view observer, which forwards each type to
 * changedUserType. telepassNumero is shared by both telepass rows. Edits are copied back into
 * userInfo and the singleton before leaving for the nationality list, and sent to updateUser on
 * save.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.LogoutResult;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.data.ProfileEmailValue;
import com.ixdario.blq.adapter.data.ProfileSelectorValue;
import com.ixdario.blq.adapter.data.TelepassEditValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataProfileAvatar;
import com.ixdario.blq.adapter.model.AdapterDataProfileEmail;
import com.ixdario.blq.adapter.model.AdapterDataProfileSelectorSpinner;
import com.ixdario.blq.adapter.model.AdapterDataTelepassEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextGenderSpinner;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleWithBackground;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.model.AdapterDataTextToListUser;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.adapter.support.EditUserSignleton;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileFragment extends ProfileAdapterDataGenericFragment {

    /**
     * Both telepass rows are built on this one LiveData, and saveToSingleton and saveProfile read
     * the number from here rather than from a row.
     */
    private MutableLiveData<String> telepassNumero = new MutableLiveData<>();
    /**
     * Holds the selected user type: 0 for private, 1 for company. These match the ints given to
     * the two selector rows, and both rows receive this same instance.
     */
    private MutableLiveData<Integer> profileLD = new MutableLiveData<>();

    /**
     * Set by populateData2 from the singleton or the API. populateData3, initTelepassData and
     * saveToSingleton all dereference it without a null check, so they must run only after it is
     * set.
     */
    private UserInfo userInfo;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each time the view is created, logs the screen and a view event to Firebase Analytics,
        // then leaves layout creation to the superclass.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Profilo", null);
        mFirebaseAnalytics.logEvent("Profilo_view", null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound to the view lifecycle, so delivery stops when the view is destroyed. Null values
        // are ignored. populateData3 posts the first value only after userInfo is assigned, so the
        // initTelepassData call here has a user to read.
        profileLD.observe(getViewLifecycleOwner(), type -> {
            if (type != null) {
                changedUserType(type);
                initTelepassData();
            }
        });
    }

    @Override
    protected void populateData() {
            // The fetch runs only when all three lists are null; if any one is already loaded, the
            // code goes straight to populateData2. Each request starts from the previous one's
            // success. A failure or a null country or state list ends the chain silently, and the
            // profile is then never built.
            if (mNationalities == null && mCountries == null && mStates == null) {
                APIClientManager.getInstance(context).getNationalities(new ResultsListener<List<ArrayOfParameter>>() {
                    @Override
                    public void onSuccess(List<ArrayOfParameter> nationalityList) {
                        mNationalities = new ArrayList<>(nationalityList);
                        APIClientManager.getInstance(context).getCountries(new ResultsListener<List<ArrayOfParameter>>() {
                            @Override
                            public void onSuccess(List<ArrayOfParameter> countryList) {
                                if (countryList != null) {
                                    mCountries = new ArrayList<>(countryList);
                                    APIClientManager.getInstance(context).getStates(new ResultsListener<List<ArrayOfParameter>>() {
                                        @Override
                                        public void onSuccess(List<ArrayOfParameter> stateList) {
                                            if (stateList != null) {
                                                mStates = new ArrayList<>(stateList);
                                                // Reached only once nationalities, countries and
                                                // states have all been stored.
                                                populateData2();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable error) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            } else {
                populateData2();
            }
    }

    private void populateData2() {
        // The singleton copy takes priority over the server, so edits stored by saveToSingleton
        // reappear when the data is populated again.
        UserInfo info = EditUserSignleton.getInstance().getCurrentUserInfo();
        userInfo = info;

        if (info != null) {
            // populateData3 calls getString, which needs the fragment to be attached, so rows are
            // built only while isAdded is true.
            if (isAdded()) {
                populateData3();
            }
        } else {
            // CALL API
            APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    ProfileFragment.this.userInfo = userInfo;

                    // The fetched user is cached in the singleton even if it is null. In that case
                    // populateData3 is skipped because of the null check below.
                    EditUserSignleton.getInstance().setUserInfo(userInfo);
                    if (isAdded() && ProfileFragment.this.userInfo != null)
                        populateData3();

                }

                @Override
                public void onFailure(Throwable e) {
                    // The network error alert is shown only while the fragment is attached.
                    if (isAdded())
                        showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }

    /**
     * Fills telepassNumero from userInfo only when it is null or empty, so a number already
     * present survives a type change. Example: with current "" and a stored "123", it posts "123".
     * With current "456", nothing changes. postValue applies the value later, on the main thread.
     */
    private void initTelepassData() {
        boolean currentTelepassNumbler = telepassNumero.getValue() != null && !telepassNumero.getValue().isEmpty();
        boolean telepassNumber = userInfo.getTelepassNumber() != null && !userInfo.getTelepassNumber().isEmpty();
        if (!currentTelepassNumbler) {
            // set telepassNumber from userInfo
            telepassNumero.postValue(telepassNumber ? userInfo.getTelepassNumber() : "");
        }
    }

    /**
     * Appends a complete set of rows to both lists. Each editable row has a string key that
     * findElementWithKeyForCurrentList looks up later. The company list adds a Company row, uses
     * contact-person labels for Name and Surname, and starts its selector at 1 instead of 0.
     */
    private void populateData3() {
        initTelepassData();

        // The avatar title is "name surname" only when the type id is exactly 1. Any other value,
        // including null, shows the company name.
        mListPrivato.add(new AdapterDataProfileAvatar(userInfo.getUserTypeId() != null && userInfo.getUserTypeId() == 1 ? userInfo.getName() + " " + userInfo.getSurname() : userInfo.getCompany()));
        mListPrivato.add(new AdapterDataTextStyleWithBackground(getString(R.string.credenziali), R.style.TextAppearance_Blu_Medium20));
        mListPrivato.add(new AdapterDataProfileEmail(new ProfileEmailValue(userInfo.getEmail(), userInfo.getEmailValidated())));

        // Each action lambda gets the handler and the tapped row. Here it only calls the handler,
        // for example editEmail.
        mListPrivato.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            actionHondler.editEmail();
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.edit_email), null), R.style.TextAppearance_Primary_Regular16));

        mListPrivato.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            actionHondler.editPassword();
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.edit_password), null), R.style.TextAppearance_Primary_Regular16));

        mListPrivato.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            actionHondler.deleteAccount();
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.elimina_profilo), null), R.style.TextAppearance_Rosso_Regular16));

        mListPrivato.add(new AdapterDataTextStyleWithBackground(getString(R.string.profilo_title), R.style.TextAppearance_Blu_Medium20));
        // Passing profileLD into the selector value lets this row and the fragment share the
        // current type. The initial 0 marks this as the private selector.
        mListPrivato.add(new AdapterDataProfileSelectorSpinner("ProfileType", new ProfileSelectorValue(new AdapterDataGenericTextData<>(getString(R.string.seleziona_tipo_utente), 0), profileLD)));
        mListPrivato.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<>(getString(R.string.nome_obbligatorio_text), getString(R.string.name_hint), userInfo.getName()), AdapterDataTextEditType.TEXT, true));
        mListPrivato.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<>(getString(R.string.cognome_obbligatorio_text), getString(R.string.surname_hint), userInfo.getSurname()), AdapterDataTextEditType.TEXT, true));
        mListPrivato.add(new AdapterDataTextGenderSpinner("Gender", new AdapterDataGenericTextData<>(getString(R.string.sesso_text), userInfo.getDisplayGender())));
        // The stored birth date string is parsed into a Date by Utils.getDateForString.
        // saveToSingleton and saveProfile turn it back with Utils.getStringyyyyMMddForDate.
        mListPrivato.add(new AdapterDataDate("BirthDate", new AdapterDataGenericTextData<Date>(getString(R.string.data_nascita), getString(R.string.date_hint), Utils.getDateForString(userInfo.getBirthDate())), (actionHondler, element) -> {
            actionHondler.showDatePicker((AdapterDataDate) element);
            return null;
        }));
        // The row shows the description for the stored ISO3 code. On save,
        // getCodeOfNationalityWithDescription maps the shown description back to a code. A tap
        // goes to the showNationalityUser override below, which saves edits first.
        mListPrivato.add(new AdapterDataTextToListUser("NationalityCountryIso3", (actionHondler, element) -> {
            actionHondler.showNationalityUser((AdapterDataTextToListUser) element);
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.nazionalita_obbligatorio), getDescriptionOfNationalityWithCode(userInfo.getNationalityCountryIso3())), AdapterDataTextToListType.NATIONALITY, true));
        mListPrivato.add(new AdapterDataTextStyleWithBackground(getString(R.string.contatti), R.style.TextAppearance_Blu_Medium20));
        mListPrivato.add(new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<>(getString(R.string.telefono), getString(R.string.phone_hint), userInfo.getPhone()), AdapterDataTextEditType.PHONE));
        mListPrivato.add(new AdapterDataTextEdit("Mobile", new AdapterDataGenericTextData<>(getString(R.string.cellulare), getString(R.string.mobile_hint), userInfo.getMobile()), AdapterDataTextEditType.PHONE));
        // Forwards the row value's getIsImage1 flag to goToTelepassImage, so the handler knows
        // which telepass image was tapped.
        mListPrivato.add(new AdapterDataTelepassEdit("telepass", (actionHondler, element) -> {
            actionHondler.goToTelepassImage(((AdapterDataTelepassEdit)element).getValue().getIsImage1());
            return null;
        }, new TelepassEditValue(telepassNumero)));
        // The save button calls saveProfile, which is overridden below to validate and send the
        // form.
        mListPrivato.add(new AdapterDataButton((actionHondler, element) -> {
            actionHondler.saveProfile();
            return null;
        }, getString(R.string.salva), true));

        mListAzienda.add(new AdapterDataProfileAvatar(userInfo.getUserTypeId() != null && userInfo.getUserTypeId() == 1 ? userInfo.getName() + " " + userInfo.getSurname() : userInfo.getCompany()));
        mListAzienda.add(new AdapterDataTextStyleWithBackground(getString(R.string.credenziali), R.style.TextAppearance_Blu_Medium20));
        mListAzienda.add(new AdapterDataProfileEmail(new ProfileEmailValue(userInfo.getEmail(), userInfo.getEmailValidated())));

        mListAzienda.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            actionHondler.editEmail();
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.edit_email), null), R.style.TextAppearance_Primary_Regular16));

        mListAzienda.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            actionHondler.editPassword();
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.edit_password), null), R.style.TextAppearance_Primary_Regular16));

        mListAzienda.add(new AdapterDataTextToPageBlu((actionHondler, element) -> {
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.elimina_profilo), null), R.style.TextAppearance_Rosso_Regular16));

        mListAzienda.add(new AdapterDataTextStyleWithBackground(getString(R.string.profilo_title), R.style.TextAppearance_Blu_Medium20));
        // The initial 1 marks this as the company selector, matching the value posted for company
        // users below.
        mListAzienda.add(new AdapterDataProfileSelectorSpinner("ProfileType", new ProfileSelectorValue(new AdapterDataGenericTextData<>(getString(R.string.seleziona_tipo_utente), 1), profileLD)));
        mListAzienda.add(new AdapterDataTextEdit("Company", new AdapterDataGenericTextData<>(getString(R.string.ragione_sociale_text), getString(R.string.ragione_sociale_hint), userInfo.getCompany()), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<>(getString(R.string.nome_referente_text), getString(R.string.nome_referente_hint), userInfo.getName()), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<>(getString(R.string.cognome_referente_text), getString(R.string.cognome_referente_hint), userInfo.getSurname()), AdapterDataTextEditType.TEXT, true));
        mListAzienda.add(new AdapterDataTextGenderSpinner("Gender", new AdapterDataGenericTextData<>(getString(R.string.sesso_text), userInfo.getDisplayGender())));
        mListAzienda.add(new AdapterDataDate("BirthDate", new AdapterDataGenericTextData<Date>(getString(R.string.data_nascita), getString(R.string.date_hint), Utils.getDateForString(userInfo.getBirthDate())), (actionHondler, element) -> {
            actionHondler.showDatePicker((AdapterDataDate) element);
            return null;
        }));
        mListAzienda.add(new AdapterDataTextToListUser("NationalityCountryIso3", (actionHondler, element) -> {
            actionHondler.showNationalityUser((AdapterDataTextToListUser) element);
            return null;
        }, new AdapterDataGenericTextData<>(getString(R.string.nazionalita_obbligatorio), getDescriptionOfNationalityWithCode(userInfo.getNationalityCountryIso3())), AdapterDataTextToListType.NATIONALITY, true));
        mListAzienda.add(new AdapterDataTextStyleWithBackground(getString(R.string.contatti), R.style.TextAppearance_Blu_Medium20));
        mListAzienda.add(new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<>(getString(R.string.telefono), getString(R.string.phone_hint), userInfo.getPhone()), AdapterDataTextEditType.PHONE));
        mListAzienda.add(new AdapterDataTextEdit("Mobile", new AdapterDataGenericTextData<>(getString(R.string.cellulare), getString(R.string.mobile_hint), userInfo.getMobile()), AdapterDataTextEditType.PHONE));
        mListAzienda.add(new AdapterDataTelepassEdit("telepass", (actionHondler, element) -> {
            actionHondler.goToTelepassImage(((AdapterDataTelepassEdit)element).getValue().getIsImage1());
            return null;
        }, new TelepassEditValue(telepassNumero)));
        mListAzienda.add(new AdapterDataButton((actionHondler, element) -> {
            actionHondler.saveProfile();
            return null;
        }, getString(R.string.salva), true));

        // A null type id or 1 selects the private list and posts 0. Any other id, such as the 2
        // written on save, selects the company list and posts 1. The posted value reaches the
        // observer from onViewCreated.
        if (userInfo.getUserTypeId() == null || userInfo.getUserTypeId() == 1) {
            adapter.setNewValues(mListPrivato);
            profileLD.postValue(0);
        } else {
            adapter.setNewValues(mListAzienda);
            profileLD.postValue(1);
        }
        // Forces a full redraw after the adapter's list is replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * The visible list is identified by List.equals against mListAzienda, which compares elements
     * in order. Type id 2 is written for company and 1 for private. Company is read only for the
     * company list, because the private list has no Company row. Every other key read below exists
     * in both lists.
     */
    private void saveToSingleton() {
        if (adapter.getValues().equals(mListAzienda)) {
            userInfo.setUserTypeId(2);
            userInfo.setCompany(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Company")).getValue().getValue());
        } else {
            userInfo.setUserTypeId(1);
        }

        userInfo.setName(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Name")).getValue().getValue());
        userInfo.setGender(((AdapterDataTextGenderSpinner) findElementWithKeyForCurrentList("Gender")).getValue().getValue());
        userInfo.setSurname(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname")).getValue().getValue());

        // Converts the picked Date back to a string, passing null as the second argument.
        String birthDate = Utils.getStringyyyyMMddForDate(((AdapterDataDate) findElementWithKeyForCurrentList("BirthDate")).getValue().getValue(), null);

        userInfo.setBirthDate(birthDate);

        userInfo.setPhone(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone")).getValue().getValue());
        userInfo.setMobile(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Mobile")).getValue().getValue());
        // Stores the ISO3 code matched to the description shown in the row, not the description
        // itself.
        userInfo.setNationalityCountryIso3(getCodeOfNationalityWithDescription(((AdapterDataTextToListUser) findElementWithKeyForCurrentList("NationalityCountryIso3")).getValue().getValue()));
        // Copied straight from the LiveData, so it may be null. saveProfile, by contrast, sends an
        // empty string in that case.
        userInfo.setTelepassNumber(telepassNumero.getValue());

        // Writing back to the singleton means a later populateData2 rebuilds the rows from these
        // edited values instead of refetching the user.
        EditUserSignleton.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void showNationalityUser(AdapterDataTextToListUser element) {
        // Saves all current edits before the superclass handles the nationality row, so they are
        // restored when the profile is populated again.
        saveToSingleton();
        super.showNationalityUser(element);
    }

    /**
     * First syncs the singleton. It then reduces the telepass number to "" when it is null or
     * empty, so the request never carries null for it.
     */
    @Override
    public void saveProfile() {
        saveToSingleton();
        String telepass = "";
        boolean currentTelepassNumbler = telepassNumero.getValue() != null && !telepassNumero.getValue().isEmpty();
        if (currentTelepassNumbler) {
            telepass = telepassNumero.getValue();
        }

        // When checkData returns true, the form is treated as invalid: a required-fields dialog
        // appears and no request is sent. When it returns false, the update goes ahead.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.cancel());
            builder.create().show();
        } else {
            mFirebaseAnalytics.logEvent("Profilo_salva", null);
            adapter.notifyDataSetChanged();
            // Builds the request from the visible rows by the same key lookups as saveToSingleton.
            // Email comes from userInfo because no row edits it, and gender goes through
            // setSpinnerGender.
            UserData userData = new UserData();
            if (adapter.getValues().equals(mListAzienda)) {
                userData.setUserTypeId(2);
                userData.setCompany(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Company")).getValue().getValue());
            } else {
                userData.setUserTypeId(1);
            }

            userData.setName(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Name")).getValue().getValue());
            userData.setSpinnerGender(((AdapterDataTextGenderSpinner) findElementWithKeyForCurrentList("Gender")).getValue().getValue());
            userData.setSurname(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname")).getValue().getValue());
            String birthDate = Utils.getStringyyyyMMddForDate(((AdapterDataDate) findElementWithKeyForCurrentList("BirthDate")).getValue().getValue(), null);
            userData.setBirthDate(birthDate);
            userData.setPhone(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone")).getValue().getValue());
            userData.setMobile(((AdapterDataTextEdit) findElementWithKeyForCurrentList("Mobile")).getValue().getValue());
            userData.setNationalityCountryIso3(getCodeOfNationalityWithDescription(((AdapterDataTextToListUser) findElementWithKeyForCurrentList("NationalityCountryIso3")).getValue().getValue()));

            userData.setEmail(userInfo.getEmail());
            userData.setTelepassNumber(telepass);

            // The result handler returns early when the fragment is detached, since it uses
            // getActivity and getString. A result with hasError shows the server message.
            // Otherwise a custom toast confirms the save.
            APIClientManager.getInstance(getContext()).updateUser(userData, new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    if (!isAdded())
                        return;
                    if (result.hasError()) {
                        showAlert(getString(R.string.errore_title), result.getMessage());
                    } else {
                        mFirebaseAnalytics.logEvent("Profilo_modifica_successo", null);

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // Inflates the confirmation layout with the activity's
                        // custom_toast_container as parent. That layout becomes the toast's view
                        // below.
                        View layout = inflater.inflate(R.layout.modifiche_salvate_overlay,
                                (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText(getString(R.string.modifiche_salvate));

                        Toast toast = new Toast(context);

                        // The toast's vertical offset is the action bar height, taken from the
                        // theme's actionBarSize and converted to pixels. It stays 0 if the
                        // attribute does not resolve. Example: 56dp at density 3 gives 168 pixels,
                        // placing the toast just below the bar.
                        TypedValue tv = new TypedValue();
                        int actionBarHeight = 0;
                        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                        // TOP with FILL_HORIZONTAL stretches the toast across the screen width at
                        // that offset.
                        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }

    @Override
    public void deleteAccount() {
        // Deletion waits for explicit confirmation. Only the positive button starts the deleteUser
        // request.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setTitle(getString(R.string.elimina_alert_title)).setMessage(getString(R.string.elimina_alert_message));
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.procedi), (dialog, id) -> {
            APIClientManager.getInstance(context).deleteUser(new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // A statusId other than 0 is treated as a failed deletion and shows the server
                    // message. Only 0 continues to logout.
                    if (result.getStatusId() != 0) {
                        showAlert(getString(R.string.errore_title), result.getMessage());
                    } else {
                        // DELETE SUCCESS - LOGOUT
                        APIClientManager.getInstance(getContext()).logout(new ResultsListener<LogoutResult>() {
                            @Override
                            public void onSuccess(LogoutResult result) {
                                mListener.goToHome();
                                ((MainActivity) getContext()).reloadOptionsMenu();
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // popAll anyway
                                ((MainActivity) getContext()).popAll();
                                ((MainActivity) getContext()).reloadOptionsMenu();
                            }
                        });
                        ((MainActivity) getContext()).closeUserMenu();
                        ((MainActivity) getContext()).lockUserMenu();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A network error alert is shown only if the fragment is still attached.
                    if (isAdded())
                        showAlert(null, getString(R.string.errore_rete));
                }
            });
        });
        // Cancel only dismisses the dialog, and no request is made.
        builder.setNegativeButton(R.string.annulla, (dialog, id) -> dialog.cancel());
        builder.create().show();
    }
}
