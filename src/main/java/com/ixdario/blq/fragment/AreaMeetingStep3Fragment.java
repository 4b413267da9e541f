/*
 * Third and last step of a meeting-area reservation: it fetches the user's profile, builds a form
 * prefilled from it, and submits the completed reservation. populateData loads the profile and
 * then calls populateData2, which fills the inherited list with the edit rows, a privacy link, a
 * privacy switch and a send button. Tapping the button reaches stepButton through the action
 * handler, which validates, copies the form values into mReservation and sends it. When the user
 * is logged in and gave a phone number, the phone is saved first. A positive status then opens
 * AreaMeetingSuccessFragment.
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
import com.ixdario.blq.RESTClient.model.NewMblMeetingAreaReservation;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Keeps the reservation carried over from the earlier steps, plus the profile later passed to
 * addPhone.
 */
public class AreaMeetingStep3Fragment extends AdapterDataGenericFragment{

    private static final String ARG_RESERVATION = "reservation";

    private NewMblMeetingAreaReservation mReservation;
    private UserInfo userInfo;

    /**
     * Puts the reservation in the arguments bundle, so it is restored in onCreate.
     */
    public static AreaMeetingStep3Fragment newInstance(NewMblMeetingAreaReservation reservation){
        AreaMeetingStep3Fragment fragment = new AreaMeetingStep3Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION, reservation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReservation = getArguments().getParcelable(ARG_RESERVATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is stored in the inherited field before calling the superclass, and
        // rootView is taken from that call's result.
        resource = R.layout.fragment_area_meeting_step3;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // All three step indicators are marked selected, so the header shows every step as
        // reached.
        View vg = rootView.findViewById(R.id.step1);
        ((TextView) vg.findViewById(R.id.text)).setText("1");
        vg.setSelected(true);
        vg = rootView.findViewById(R.id.step2);
        ((TextView) vg.findViewById(R.id.text)).setText("2");
        vg.setSelected(true);
        vg = rootView.findViewById(R.id.step3);
        ((TextView) vg.findViewById(R.id.text)).setText("3");
        vg.setSelected(true);

        return rootView;
    }

    @Override
    public void onResume() {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - S3 Dati anagrafici", null);
        super.onResume();
    }

    @Override
    protected void populateData() {
        // The form is built only after the user info arrives. On failure an error alert is shown
        // and the list stays empty.
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // Stored before populateData2 runs, because that method reads its fields and
                // stepButton later passes it to addPhone.
                userInfo = result;
                populateData2();

            }

            @Override
            public void onFailure(Throwable e) {
                // getString fails on a fragment that is not attached, so the alert is skipped if
                // the fragment left while the request was pending.
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    /**
     * The keys given to the edit rows ("Company", "Name", "Surname", "Email", "Phone") must match
     * the ones updateReservation looks up. Renaming one on only one side breaks the copy into the
     * reservation.
     */
    private void populateData2(){
        mList.add(new AdapterDataPadding(18));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.compila_i_tuoi_dati),R.style.TextAppearance_Secondary_Title_Bold16));

        // Each row starts with the matching profile value. Company and Email pass an extra true
        // argument that the other rows do not, and Phone uses the PHONE input type.
        mList.add(new AdapterDataTextEdit("Company",new AdapterDataGenericTextData<String>(getString(R.string.ragione_sociale_text),getString(R.string.ragione_sociale_hint),userInfo.getCompany()),AdapterDataTextEditType.TEXT,true));
        mList.add(new AdapterDataTextEdit("Name",new AdapterDataGenericTextData<String>(getString(R.string.nome),getString(R.string.name_hint),userInfo.getName()),AdapterDataTextEditType.TEXT));
        mList.add(new AdapterDataTextEdit("Surname",new AdapterDataGenericTextData<String>(getString(R.string.cognome),getString(R.string.surname_hint),userInfo.getSurname()),AdapterDataTextEditType.TEXT));
        mList.add(new AdapterDataTextEdit("Email",new AdapterDataGenericTextData<String>(getString(R.string.email_text),getString(R.string.email_hint),userInfo.getEmail()),AdapterDataTextEditType.TEXT,true));
        mList.add(new AdapterDataTextEdit("Phone",new AdapterDataGenericTextData<String>(getString(R.string.cellulare),getString(R.string.phone_hint),userInfo.getPhone()),AdapterDataTextEditType.PHONE));

        mList.add(new AdapterDataPadding(12));
        mList.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler context1,
                             AdapterDataGenericElement v) {

                        // Hide the keyboard before showing the privacy notice
                        if (getActivity() != null) {
                            // The window token comes from the focused view, so the keyboard is
                            // hidden only when some view has focus.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (getActivity().getCurrentFocus() != null)
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                context1.showPrivacy(true);

                return null;
            }
        },new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy),null),R.style.TextAppearance_Primary_Regular17));

        // The privacy switch starts off (false).
        mList.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<Boolean>(getString(R.string.letto_privacy),false),true, "LettoPrivacy"));
        // The button does not call this fragment directly. It calls stepButton on the handler
        // passed in by the adapter.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler deleteHandler, AdapterDataGenericElement v) {
                ((AdapterDataActionHandler) deleteHandler).stepButton();
                return null;
            }
        }, getString(R.string.invia_richiesta), true));

        // A single refresh after all rows are added makes the whole form appear at once.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void stepButton(){
        adapter.notifyDataSetChanged();
        // A true result from checkData means the form is not acceptable. The error dialog is shown
        // and nothing is sent.
        if (checkData()) {
            showErrorAlert();
        }else{
            mFirebaseAnalytics.logEvent("Area_meeting_completato_3", null);

            // This must run before the phone check below, which reads the phone just copied from
            // the form.
            updateReservation();

            // A phone like "" or null, or a logged-out user, skips addPhone and sends at once.
            // Otherwise the reservation is sent only from addPhone's success callback, so it
            // always follows the phone update.
            if (mReservation.getPhone() != null && !mReservation.getPhone().isEmpty() && APIClientManager.getInstance(context).isLoggedIn()){
                addPhone(userInfo, mReservation.getPhone(), null, null, new ResultsListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        mblReservation(mReservation);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });

            }else{
                mblReservation(mReservation);
            }


        }
    }

    /**
     * Sends the reservation. A statusId of 0 or more counts as accepted: the success screen gets
     * the same reservation plus the returned code. A negative status, such as -1, shows the
     * server's message in an alert.
     */
    private void mblReservation(final NewMblMeetingAreaReservation reservation){
        APIClientManager.getInstance(context).setMblMeetingAreaReservation(reservation, new ResultsListener<ReservationResult>() {
            @Override
            public void onSuccess(ReservationResult result) {
                if (result.getStatusId() >=0){
                    AreaMeetingSuccessFragment fragment = AreaMeetingSuccessFragment.newInstance(reservation, result.getReservationCode());
                    mListener.goToFragmentPopAllExceptTwo(fragment, getString(R.string.richiesta_inviata_title));
                }else{
                    showAlert(
                            getString(R.string.errore_title),
                            result.getMessage());
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // A failure with no exception or no message shows nothing.
                if (e != null && e.getMessage() != null){
                    showAlert(
                            getString(R.string.errore_title),
                            e.getMessage());
                }

            }
        });
    }

    /**
     * Reads each form row back by its key and casts it to AdapterDataTextEdit. Each value is
     * written into mReservation, overwriting what the earlier steps set for these five fields.
     */
    private void updateReservation(){
        AdapterDataTextEdit company = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Company");
        AdapterDataTextEdit name = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Name");
        AdapterDataTextEdit surname = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Surname");
        AdapterDataTextEdit email = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Email");
        AdapterDataTextEdit phone = (AdapterDataTextEdit)findElementWithKeyForCurrentList("Phone");

        mReservation.setCompany(company.getValue().getValue());
        mReservation.setName(name.getValue().getValue());
        mReservation.setSurname(surname.getValue().getValue());
        mReservation.setEmail(email.getValue().getValue());
        mReservation.setPhone(phone.getValue().getValue());
    }

    /**
     * Modal warning that required fields are missing. It can be dismissed with OK or by
     * cancelling, and the form stays as it was.
     */
    private void showErrorAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setMessage(getString(R.string.campi_obligatori));
        builder.setTitle(getString(R.string.form_error));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.cancel();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();
    }

}
