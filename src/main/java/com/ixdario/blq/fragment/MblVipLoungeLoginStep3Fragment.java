/*
 * Shows the booking summary and a personal-data form for a VIP lounge reservation, then submits
 * the reservation. onCreateView fills the summary (date, ticket count, total price) from the
 * reservation and price in its arguments. populateData first fetches the user info asynchronously,
 * and only then does populateData2 build the form, prefilled from that info. stepButton validates
 * the form and saves the phone through addPhone. It then copies the form values into the
 * reservation, submits it, and on success opens MblVipLoungeSuccessFragment.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.data.MessageValue;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataCovidMessage;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MblVipLoungeLoginStep3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MblVipLoungeLoginStep3Fragment extends AdapterDataGenericFragment {

    private static final String ARG_MESSAGE = "message";

    private static final String ARG_RESERVATION = "reservation";

    private static final String ARG_PRICE = "price";

    private Reservation mReservation;

    private ReservationPrice mCurrentPrice;

    private String mMessage;

    /**
     * Stays null until getUserInfo succeeds. populateData2 and stepButton both read it, so they
     * depend on that call having completed first.
     */
    private UserInfo userInfo;

    public MblVipLoungeLoginStep3Fragment() {
        // Required empty public constructor
    }

    /**
     * Reservation and price are required; the message is stored only when non-null, and onCreate
     * reads it back as null when absent.
     */
    public static MblVipLoungeLoginStep3Fragment newInstance(@NonNull Reservation reservation, @NonNull ReservationPrice price, @Nullable String message) {
        MblVipLoungeLoginStep3Fragment fragment = new MblVipLoungeLoginStep3Fragment();
        Bundle args = new Bundle();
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
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
            mCurrentPrice = getArguments().getParcelable(ARG_PRICE);
            mMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before the superclass call that produces rootView.
        resource = R.layout.fragment_mbl_vip_lounge_login_step3;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        View step1 = rootView.findViewById(R.id.step1);
        TextView text1 = step1.findViewById(R.id.text);
        text1.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        TextView text2 = step2.findViewById(R.id.text);
        text2.setText("2");
        step2.setSelected(true);


        TextView date = rootView.findViewById(R.id.dataPartenzaText);
        // The departure date string is parsed into a date and formatted back to a string, and
        // every dash is then replaced by a slash for display.
        date.setText(Utils.getStringForDate(Utils.getDateForString(mReservation.getDateOfDeparture())).replace("-", "/"));

        TextView coupons = rootView.findViewById(R.id.ingressiText);
        coupons.setText(String.valueOf(mReservation.getNumberOfTickets()));

        TextView totalPrice = rootView.findViewById(R.id.totalPrice);
        // The price is written only when it is above zero; otherwise the view keeps its layout
        // text. For example, 12.5 formats with Locale.ITALY as "12,50 €", with a comma as the
        // decimal separator.
        if (mCurrentPrice.getPrice() > 0) {
            totalPrice.setText(String.format(Locale.ITALY, "%.2f €", +mCurrentPrice.getPrice()));
        }

        TextView totalDays = rootView.findViewById(R.id.totalDays);
        // One ticket selects the singular string and two or more the plural; a count of zero also
        // takes the singular branch.
        if (mReservation.getNumberOfTickets() > 1) {
            totalDays.setText(context.getString(R.string.mbl_totale_per_plurale, String.valueOf(mReservation.getNumberOfTickets())));
        } else {
            totalDays.setText(context.getString(R.string.mbl_totale_per_singolare, String.valueOf(mReservation.getNumberOfTickets())));
        }

        return rootView;
    }

    @Override
    protected void populateData() {

        // No rows are added until the user info arrives. On failure the list stays empty, and an
        // alert is shown only while the fragment is attached.
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                userInfo = model;
                populateData2();
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    protected void populateData2() {

        // The message card comes first and appears only for a non-null, non-empty message.
        if (mMessage != null && !mMessage.isEmpty()) {
            mList.add(new AdapterDataCovidMessage(new MessageValue(mMessage, R.color.page_background)));
        }

        // Add line padding
        mList.add(new AdapterDataPadding(24));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.compila_i_tuoi_dati).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        // Add  data

        AdapterDataTextEdit emailElement = new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), userInfo.getEmail()), AdapterDataTextEditType.EMAIL, true);
        // Keys "Email", "Name", "Surname" and "Phone" must match the lookups in stepButton. Of the
        // four fields, only phone is built with false as the last argument.
        mList.add(emailElement);

        // Add line padding
        mList.add(new AdapterDataPadding(24));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        AdapterDataTextEdit nameElement = new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_obbligatorio_text), userInfo.getName()), AdapterDataTextEditType.TEXT, true);
        mList.add(nameElement);

        AdapterDataTextEdit surnameElement = new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_obbligatorio_text), userInfo.getSurname()), AdapterDataTextEditType.TEXT, true);
        mList.add(surnameElement);

        AdapterDataTextEdit phoneElement = new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<String>(getString(R.string.telefono), userInfo.getPhone()), AdapterDataTextEditType.PHONE, false);
        mList.add(phoneElement);

        mList.add(new AdapterDataPadding(12));

        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler param1, AdapterDataGenericElement param2) {
                param1.stepButton();
                return null;
            }
        }, getString(R.string.prenota)));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // As in the login step, a true result from checkData shows the required-fields alert, and
        // false continues to submission.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            showAlert(getString(R.string.form_error), getString(R.string.campi_obligatori));
        } else {
            // The analytics event is logged before any network call, so it is recorded even if
            // saving the phone or the reservation later fails.
            mFirebaseAnalytics.logEvent("Vip_Lounge_completato_2", null);
            adapter.notifyDataSetChanged();

            // These are final because the anonymous listeners below read them after stepButton
            // returns.
            final AdapterDataTextEdit nameElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Name");
            final AdapterDataTextEdit surnameElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname");
            final AdapterDataTextEdit phoneElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone");
            final AdapterDataTextEdit emailElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");

            // The reservation is sent only from the success callback of addPhone, so the phone is
            // handled first.
            addPhone(userInfo, phoneElement.getValue().getValue(), null, null, new ResultsListener<Boolean>() {
                @Override
                public void onSuccess(Boolean object) {
                    // The form values are written into mReservation itself, and that same object
                    // is then submitted and passed to the success screen.
                    mReservation.setName(nameElement.getValue().getValue());
                    mReservation.setSurname(surnameElement.getValue().getValue());
                    mReservation.setPhone(phoneElement.getValue().getValue());
                    mReservation.setEmail(emailElement.getValue().getValue());


                    APIClientManager.getInstance(context).setMblVipLoungeReservation(mReservation, new ResultsListener<ReservationResult>() {
                        @Override
                        public void onSuccess(ReservationResult result) {
                            // A negative statusId is treated as a rejection, and the server
                            // message is shown; zero or more counts as a confirmed booking.
                            if (result.getStatusId() < 0) {
                                showAlert(getString(R.string.errore_title), result.getMessage());
                            } else {
                                // The success screen receives the updated reservation together
                                // with the code, price, id, parking upselling and payable values
                                // from the server result.
                                MblVipLoungeSuccessFragment fragment = MblVipLoungeSuccessFragment.newInstance(mReservation, result.getReservationCode(), result.getPrice(), result.getReservationId(), result.getParkingUpselling(), result.getPayable());

                                mListener.goToFragmentPopAllExceptTwo(fragment, getString(R.string.prenotazione_confermata));
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The network error alert is shown only while the fragment is
                            // attached, since getString needs a context.
                            if (isAdded())
                                showAlert(null, getString(R.string.errore_rete));
                        }
                    });

                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }

}
