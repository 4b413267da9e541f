/*
 * Second step of the lounge booking: it loads the user's profile, prefills a contact form with it,
 * and on the book button sends the booking. The reservation arrives in the fragment arguments and
 * is kept in mReservation. getUserInfo's callback stores userInfo and builds the rows in
 * populateData2, so the form and its button only exist once the profile is known. stepButton runs
 * the form check, saves the phone through addPhone, and only then copies the form values into
 * mReservation and submits it. A non-negative server status opens MblVipLoungeSuccessFragment with
 * the server's results.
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
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextGenderSpinner;
import com.ixdario.blq.utils.InvokeTwoData;

public class MblVipLoungeStep2Fragment extends AdapterDataGenericFragment {

    private static final String ARG_RESERVATION = "reservation";

    /**
     * Null when the fragment has no arguments. stepButton writes the form values into this same
     * object before submitting it and then passes it on to the success screen.
     */
    private Reservation mReservation;

    /**
     * Set only in the getUserInfo success callback. populateData2 reads it to prefill the rows,
     * and stepButton hands it to addPhone.
     */
    private UserInfo userInfo;

    /**
     * Android re-creates fragments through the empty constructor and restores their arguments, so
     * the reservation is stored in the Bundle rather than in a field.
     */
    public static MblVipLoungeStep2Fragment newInstance(Reservation reservation) {
        MblVipLoungeStep2Fragment fragment = new MblVipLoungeStep2Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, reservation);
        fragment.setArguments(args);
        return fragment;
    }
    public MblVipLoungeStep2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Vip Lounge - S2 Dati prenotazione", null);
        resource = R.layout.fragment_mbl_vip_lounge_step2;
        // resource is set first and the base onCreateView is called after it; the rootView it
        // returns is used below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Both step markers get a label in their child text view and are marked selected, so the
        // indicator shows steps 1 and 2 as reached.
        View step1 = rootView.findViewById(R.id.step1);
        TextView step1T = ((TextView)(step1.findViewById(R.id.text)));
        step1T.setText("1");
        step1.setSelected(true);

        View step2 = rootView.findViewById(R.id.step2);
        TextView step2T = ((TextView)(step2.findViewById(R.id.text)));
        step2T.setText("2");
        step2.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {

        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo object) {
                userInfo = object;
                populateData2();
            }

            @Override
            public void onFailure(Throwable e) {
                // The failure path only alerts, and only while the fragment is attached, because
                // getString fails on a detached fragment; the list then stays empty and no book
                // button appears.
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });


    }

    private void populateData2() {
        // The row keys Name, Surname, Phone and Email are the keys stepButton later looks up with
        // findElementWithKeyForCurrentList, so renaming one here means changing it there too.
        mList.add(new AdapterDataTextEdit("Name", new AdapterDataGenericTextData<String>(getString(R.string.nome_obbligatorio_text), userInfo.getName()), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextEdit("Surname", new AdapterDataGenericTextData<String>(getString(R.string.cognome_obbligatorio_text), userInfo.getSurname()), AdapterDataTextEditType.TEXT, true));
        mList.add(new AdapterDataTextGenderSpinner("Gender", new AdapterDataGenericTextData<>(getString(R.string.sesso_text), userInfo.getDisplayGender())));
        mList.add(new AdapterDataTextEdit("Phone", new AdapterDataGenericTextData<String>(getString(R.string.telefono_obbligatorio_text), userInfo.getPhone()), AdapterDataTextEditType.PHONE, true));
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<String>(getString(R.string.email_text), userInfo.getEmail()), AdapterDataTextEditType.TEXT, true));
        // The confirmation row is prefilled with the same email and receives the Email row's key
        // as its last argument.
        mList.add(new AdapterDataTextEdit("conferma_email", new AdapterDataGenericTextData<String>(getString(R.string.conferma_email_text), userInfo.getEmail()), AdapterDataTextEditType.TEXT, true, "Email"));
        // The button row's action calls stepButton on the handler the adapter passes in and
        // returns null to satisfy the Void type.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement data) {
                handler.stepButton();
                return null;
            }
        }, getString(R.string.prenota)));

        // All rows are added first, then the adapter is notified once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {


        // When checkData returns true, the list is redrawn, an alert about the mandatory fields is
        // shown, and nothing is sent.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            showAlert(getString(R.string.form_error), getString(R.string.campi_obligatori));
        }
        else {
            mFirebaseAnalytics.logEvent("Vip_Lounge_completato_2", null);
            adapter.notifyDataSetChanged();
            // The casts depend on these keys holding the AdapterDataTextEdit rows built in
            // populateData2.
            final AdapterDataTextEdit name = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Name");
            final AdapterDataTextEdit surname = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Surname");
            final AdapterDataTextEdit phone = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Phone");
            final AdapterDataTextEdit email = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");

            // The phone is saved first. The reservation is filled and sent only from this
            // listener's success callback; on failure nothing further happens.
            addPhone(userInfo, phone.getValue().getValue(), null, null, new ResultsListener<Boolean>() {
                @Override
                public void onSuccess(Boolean object) {


                    // The values are read from the rows at callback time and written into
                    // mReservation, the same object handed to the success screen.
                    mReservation.setName(name.getValue().getValue());
                    mReservation.setSurname(surname.getValue().getValue());
                    mReservation.setPhone(phone.getValue().getValue());
                    mReservation.setEmail(email.getValue().getValue());

                    APIClientManager.getInstance(context).setMblVipLoungeReservation(mReservation, new ResultsListener<ReservationResult>() {
                        @Override
                        public void onSuccess(ReservationResult object) {

                            // A negative status, for example -1, shows the server's message and
                            // stays on this screen; 0 or above opens the success screen.
                            if (object.getStatusId() < 0) {
                                showAlert(getString(R.string.errore_title), object.getMessage());
                            }
                            else {

                                // Besides the reservation, the success screen receives the
                                // server's code, price, id, parking-upselling flag and payable
                                // flag.
                                MblVipLoungeSuccessFragment mblVipLoungeSuccessFragment = MblVipLoungeSuccessFragment.newInstance(mReservation, object.getReservationCode(), object.getPrice(), object.getReservationId(), object.getParkingUpselling(), object.getPayable());
                                mListener.goToFragmentPopAllExceptTwo(mblVipLoungeSuccessFragment, getString(R.string.prenotazione_confermata));

                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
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
