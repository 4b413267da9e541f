/*
 * Runs the signup step of the VIP lounge booking, for a reservation and price already chosen, and
 * takes the email, password, user type and an optional message from its arguments. onCreateView
 * fills a summary header, and populateData fetches privacy settings before populateData2 builds
 * the form rows in mList. The Book button calls signUp, which validates through checkData, creates
 * the account with addUser and then calls doReservation. On a successful reservation,
 * doReservation opens the success fragment. retryReservation carries state across taps, so once
 * the account exists a later tap only resends the reservation.
 */
package com.ixdario.blq.fragment;

import android.app.Activity;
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
import com.ixdario.blq.RESTClient.model.AddUser;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.adapter.data.MessageValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataCovidMessage;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPrimary;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.adapter.model.AdapterDataUserType;
import com.ixdario.blq.adapter.model.AdapterDataUserTypePadding;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Locale;

public class MblVipLoungeSignupStep2Fragment extends AdapterDataGenericFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_PRICE = "price";
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_PASSWORD = "ARG_PASSWORD";
    private static final String ARG_USER_TYPE_ID = "ARG_USER_TYPE_ID";
    private static final String ARG_MESSAGE = "message";

    private String email;
    private String password;
    /**
     * The value 2 selects the company variant: populateData2 adds a Company row and signUp reads
     * it back under the same check.
     */
    private Integer userTypeId;
    private Reservation mReservation;
    private ReservationPrice mCurrentPrice;
    /**
     * Set by the getPrivacySettings callback in populateData; populateData2 reads its
     * descriptions, so it must be non-null before that method runs.
     */
    private GetPrivacySettingsResult privacySettings;
    private AdapterDataUserType userTypeData;
    private String mMessage;
    /**
     * Becomes true once addUser has succeeded, so a later signUp goes straight to doReservation
     * instead of creating the account again.
     */
    private boolean retryReservation = false;

    public MblVipLoungeSignupStep2Fragment() {
        // Required empty public constructor
    }

    /**
     * userTypeId is unboxed by putInt, so it must not be null here. The message is stored only
     * when non-null, so onCreate reads null for it otherwise.
     */
    public static MblVipLoungeSignupStep2Fragment newInstance(Reservation reservation,
                                                              ReservationPrice price,
                                                              String email,
                                                              String password,
                                                              Integer userTypeId,
                                                              String message) {
        MblVipLoungeSignupStep2Fragment fragment = new MblVipLoungeSignupStep2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PASSWORD, password);
        args.putInt(ARG_USER_TYPE_ID, userTypeId);
        args.putParcelable(ARG_RESERVATION, reservation);
        args.putParcelable(ARG_PRICE, price);
        if (message != null) {
            args.putString(ARG_MESSAGE, message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and onCreateView then dereferences
        // mReservation and mCurrentPrice.
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            password = getArguments().getString(ARG_PASSWORD);
            userTypeId = getArguments().getInt(ARG_USER_TYPE_ID);
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mCurrentPrice = getArguments().getParcelable(ARG_PRICE);
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigns the inherited layout id before delegating to the base class, then fills the
        // header views inside the returned rootView.
        resource = R.layout.fragment_mbl_vip_lounge_signup_step2;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        View step1 = rootView.findViewById(R.id.step1);
        TextView textStep = (TextView) step1.findViewById(R.id.text);
        textStep.setText("1");
        // Both step indicators are marked selected, so the header shows steps 1 and 2 as reached.
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        textStep = (TextView) step2.findViewById(R.id.text);
        textStep.setText("2");
        step2.setSelected(true);

        TextView dataPartenzaText = (TextView) rootView.findViewById(R.id.dataPartenzaText);
        // The stored departure string is parsed to a date and formatted again, and any dashes
        // become slashes for display.
        dataPartenzaText.setText(Utils.getStringForDate(Utils.getDateForString(mReservation.getDateOfDeparture())).replace("-", "/"));

        TextView ingressiText = (TextView) rootView.findViewById(R.id.ingressiText);
        ingressiText.setText(String.valueOf(mReservation.getNumberOfTickets()));

        TextView totalPrice = (TextView) rootView.findViewById(R.id.totalPrice);
        // Only a positive price is written, so zero or less leaves the layout's own text. With
        // Locale.ITALY, 25.5 is shown as "25,50 €", using a comma as the decimal separator.
        if (mCurrentPrice.getPrice() > 0) {
            totalPrice.setText(String.format(Locale.ITALY, "%.2f €", mCurrentPrice.getPrice()));
        }

        TextView totalDays = (TextView) rootView.findViewById(R.id.totalDays);
        // More than one ticket picks the plural string: 3 tickets gives mbl_totale_per_plurale
        // with "3". A count of 1 or less uses the singular string.
        if (mReservation.getNumberOfTickets() > 1) {
            totalDays.setText(context.getString(R.string.mbl_totale_per_plurale, String.valueOf(mReservation.getNumberOfTickets())));
        } else {
            totalDays.setText(context.getString(R.string.mbl_totale_per_singolare, String.valueOf(mReservation.getNumberOfTickets())));
        }
        return rootView;
    }

    /**
     * The form is built only after the privacy settings arrive. A null result returns without
     * building, and a failure is ignored, so in both cases no rows are added.
     */
    @Override
    protected void populateData() {
        APIClientManager.getInstance(context).getPrivacySettings(new ResultsListener<GetPrivacySettingsResult>() {
            @Override
            public void onSuccess(GetPrivacySettingsResult dataResult) {
                if (dataResult != null) {
                    privacySettings = dataResult;
                } else {
                    return;
                }
                // isAdded guards populateData2, which calls getString and would throw if the
                // fragment had been detached while the request was in flight.
                if (MblVipLoungeSignupStep2Fragment.this.isAdded() && privacySettings != null) {
                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Rows are appended in display order. The string keys given to the rows ("Name", "Surname",
     * "Phone", "Company", "LettoPrivacy", and so on) are the ones signUp and doReservation look up
     * with findElementWithKeyForCurrentList, so renaming a key means changing both places.
     */
    protected void populateData2() {
        userTypeData = new AdapterDataUserTypePadding(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.changedUserType(((AdapterDataUserType) adapterDataGenericElement).getValue());
                return null;
            }
        }, 1);

        // The message banner, with its padding, appears only for a non-null, non-empty message.
        if (mMessage!= null && mMessage.isEmpty() == false) {
            mList.add(new AdapterDataPadding(12));
            mList.add(new AdapterDataCovidMessage(new MessageValue(mMessage, R.color.page_background)));
        }

        mList.add(new AdapterDataPadding(12));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.compila_i_tuoi_dati).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        mList.add(new AdapterDataPadding(12));

        // The email row is pre-filled with the address passed in the arguments.
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), email), AdapterDataTextEditType.EMAIL, true));

        mList.add(new AdapterDataPadding(12));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));
        // The Company row exists only for user type 2; signUp casts and reads it under the same
        // condition, so the two checks must stay in sync.
        if (userTypeId == 2) {
            mList.add(new AdapterDataTextEdit("Company", new AdapterDataGenericTextData<String>(getString(R.string.ragione_sociale_text), ""), AdapterDataTextEditType.TEXT, true));
        }
        mList.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_obbligatorio_text), ""), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_obbligatorio_text), ""), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<String>(getString(R.string.telefono), ""), AdapterDataTextEditType.PHONE, false));

        mList.add(new AdapterDataPadding(12));

        // Hides the soft keyboard first, when there is an activity and a focused view, and then
        // asks the handler to show the privacy text.
        mList.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                adapterDataActionHandler.showPrivacy();
                return null;
            }
        }, new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy), null), R.style.TextAppearance_Primary_Regular17));

        // The privacy-read switch starts at FALSE; signUp copies its value into
        // PrivacySettings.setPrivacy.
        mList.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<Boolean>(getString(R.string.letto_privacy), Boolean.FALSE), true, "LettoPrivacy"));

        mList.add(new AdapterDataPadding(20));

        mList.add(new AdapterDataTextPrimary(getString(R.string.consenso_obbligatorio)));

        // The consent rows take their text from the server's privacy settings and start with a
        // null value. In signUp, "Operative" maps to setElaboration and the other keys map to
        // fields of the same name.
        mList.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<Boolean>(privacySettings.getSpecialCategoriesDescription(), null)));
        mList.add(new AdapterDataTextPrimary(getString(R.string.consenso_facoltativo)));
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.consenso_facoltativo_description), R.style.TextAppearance_Grigio_Regular14));
        mList.add(new AdapterDataTextPrivacy("Newsletter", new AdapterDataGenericTextData<Boolean>(privacySettings.getNewsletterDescription(), null)));
        mList.add(new AdapterDataTextPrivacy("Promotions", new AdapterDataGenericTextData<Boolean>(privacySettings.getPromotionDescription(), null)));
        mList.add(new AdapterDataTextPrivacy("Operative", new AdapterDataGenericTextData<Boolean>(privacySettings.getElaborationDescription(), null)));

        // The Book button routes through the action handler back to this fragment's signUp.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.signUp();
                return null;
            }
        }, getString(R.string.prenota)));
        // The adapter is notified once, after all rows are in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void signUp() {
        // Returns early while detached, since both the dialog builder and getString need a
        // context.
        if (getContext() == null) {
            return;
        }
        // checkData returning true means the form is invalid: the rows are refreshed and an error
        // dialog is shown instead of sending anything.
        if (checkData()) {
            adapter.notifyDataSetChanged();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);

            builder.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        } else {

            // The user is already registered: only the reservation has to be sent again
            if (retryReservation) {
                doReservation();
                return;
            }

            // The completion event is logged before addUser is called, so it is recorded even when
            // account creation then fails.
            mFirebaseAnalytics.logEvent("Registrazione_completato", null);

            adapter.notifyDataSetChanged();

            // Values are read back from the form rows by key; the casts rely on the row types that
            // populateData2 created for those keys.
            String name = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Name")).getValue().getValue();
            String surname = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname")).getValue().getValue();

            AddUser user = new AddUser();
            // The password comes from the arguments, not from this form; the email does too.
            user.setPassword(this.password);

            PrivacySettings privacySettings = new PrivacySettings();
            privacySettings.setNewsletter(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Newsletter")).getValue().getValue());
            privacySettings.setSpecialCategories(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("SpecialCategories")).getValue().getValue());
            privacySettings.setElaboration(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Operative")).getValue().getValue());
            privacySettings.setPrivacy(((AdapterDataTextSwitch) findElementWithKeyForCurrentList("LettoPrivacy")).getValue().getValue());
            privacySettings.setPromotions(((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Promotions")).getValue().getValue());

            UserData userData = new UserData();
            userData.setEmail(this.email);
            userData.setUserTypeId(this.userTypeId);
            if (this.userTypeId == 2) {
                String company = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Company")).getValue().getValue();
                userData.setCompany(company);
            }
            userData.setName(name);
            userData.setSurname(surname);

            user.setUserData(userData);
            user.setPrivacySettings(privacySettings);

            // A null result or a result with an error shows an alert and leaves retryReservation
            // false, so the next tap tries addUser again. On success the flag is set before
            // doReservation, so a failed reservation can be retried without creating the account a
            // second time.
            APIClientManager.getInstance(context).addUser(user, new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult dataResult) {
                    if (dataResult == null) {
                        showAlert(null, getString(R.string.errore_rete));
                    } else if (dataResult.hasError()) {
                        showAlert(null, dataResult.getMessage());
                    } else {
                        retryReservation = true;
                        doReservation();
                    }
                }

                @Override
                public void onFailure(Throwable error) {

                    showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }

    /**
     * Name, surname and phone are read from the rows on every call, so edits made before a retry
     * are sent. They are written onto mReservation together with the argument email.
     */
    private void doReservation() {
        String name = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Name")).getValue().getValue();
        String surname = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname")).getValue().getValue();
        String phone = ((AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone")).getValue().getValue();

        mReservation.setName(name);
        mReservation.setSurname(surname);
        mReservation.setPhone(phone);
        mReservation.setEmail(email);

        APIClientManager.getInstance(context).setMblVipLoungeReservation(mReservation, new ResultsListener<ReservationResult>() {
            @Override
            public void onSuccess(ReservationResult dataResult) {
                // A negative statusId counts as a server-side rejection and shows its message. Any
                // other status builds the success fragment from the returned code, price, id,
                // parking upselling and payable values, and navigates with
                // goToFragmentPopAllExceptTwo.
                if (dataResult.getStatusId() < 0) {
                    showAlert(getString(R.string.errore_title), dataResult.getMessage());
                } else {
                    MblVipLoungeSuccessFragment fragment = MblVipLoungeSuccessFragment.newInstance(mReservation, dataResult.getReservationCode(), dataResult.getPrice(), dataResult.getReservationId(), dataResult.getParkingUpselling(), dataResult.getPayable());
                    mListener.goToFragmentPopAllExceptTwo(fragment, getString(R.string.prenotazione_confermata));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure shows an alert only while the fragment is still attached.
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }
}
